/*
 * Base for the sweet-spot screens. onCreateView inflates the subclass's layout, finds its action
 * bar, shows a back button, hides the right button and sets the title. A subclass supplies the
 * layout id and may supply a resource constant from which the title string is looked up.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.sweetspots.views.ActionBarView;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public abstract class BaseSavedSpotsFragment extends Fragment {

    protected ActionBarView mActionBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain an ActionBarView with id start_top_bar, because the cast and the
        // calls below depend on it.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mActionBarView = (ActionBarView)rootView.findViewById(R.id.start_top_bar);
        mActionBarView.setLeftButtonAsBack();
        mActionBarView.hideRightButton();
        updateActionBarTitle();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected String getTitle() {
        ResourceConstants titleResourceConstant = getTitleResourceConstant();
        // A null title is passed on when the subclass gives no constant or when no resource
        // provider is registered.
        if (titleResourceConstant == null || ResourceManager.getResourceProvider() == null) {
            return null;
        }
        return ResourceManager.getResourceProvider().getString(titleResourceConstant);
    }

    protected ResourceConstants getTitleResourceConstant() {
        return null;
    }

    /**
     * Re-reads getTitle each time, so calling it again refreshes the bar after the title source
     * changes.
     */
    protected void updateActionBarTitle() {
        mActionBarView.setTitle(getTitle());
    }
}
