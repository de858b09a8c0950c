package com.weldabex.cloudcheck.basictests.speedtest;

import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

/**
 * Feedback choices offered after a speed test. The position matches the adapter row, and the
 * server identifier is the string sent for the choice.
 */
public enum ConnectivityComments
{
    CONNECTION_UNSTABLE(0, ResourceConstants.connectivity_comment_connection_unstable, "1"),
    CONNETION_SLOWER_THAN_USUAL(1, ResourceConstants.connectivity_comment_connection_slower, "2"),
    CONNECTION_REGULAR(2, ResourceConstants.connectivity_comment_connection_regular, "3"),
    CONNECTION_WIRELESS_POOR(3, ResourceConstants.connectivity_comment_wireless, "4");
    
    private int mPosition;
    private ResourceConstants mNameResource;
    private String mServerIdentifier;
    /**
     * Selection state is held on the enum constants themselves, so it is shared process-wide by
     * every adapter and screen until cleared.
     */
    private boolean isSelected;
    
    private ConnectivityComments(final int pposition, final ResourceConstants pname, final String serverIdentifier) {
        this.mPosition = pposition;
        this.mNameResource = pname;
        this.mServerIdentifier = serverIdentifier;
    }
    
    public ResourceConstants getNameResourceId() {
        return this.mNameResource;
    }
    
    public void setSelected(final boolean pSelected) {
        this.isSelected = pSelected;
    }
    
    public boolean isSelected() {
        return this.isSelected;
    }
    
    public int getPosition() {
        return this.mPosition;
    }
    
    public String getServerIdentifier() {
        return this.mServerIdentifier;
    }
}
