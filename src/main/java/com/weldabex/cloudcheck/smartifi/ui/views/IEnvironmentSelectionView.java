package com.weldabex.cloudcheck.smartifi.ui.views;

/**
 * Interface for the environment selection view, allows the refresh of the view
 * to be fired to this view.
 * 
 */
public abstract interface IEnvironmentSelectionView {

    /**
     * Refreshes the view.
     * 
     * @param showValuesWhenNull
     */
    public void updateView(boolean showValuesWhenNull);    

    /**
     * Called when the current operation is finished.
     * 
     */
    public void done();
}
