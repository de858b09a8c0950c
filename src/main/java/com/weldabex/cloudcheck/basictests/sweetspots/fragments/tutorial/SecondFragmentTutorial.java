/*
 * Supplies the second tutorial page as a fragment. It inflates its layout and sets the text view
 * to a string fetched by key from the shared resource provider before handing the view back.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class SecondFragmentTutorial extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The container is used only for layout parameters; false keeps the view detached so the
        // framework can attach it.
        View result = inflater.inflate(R.layout.tutorial_second, container, false);
        IResourceProvider resources = ResourceManager.getResourceProvider();
        ((TextView) result.findViewById(R.id.tutorial_txt_2))
                .setText(resources.getString(ResourceConstants.sweetspots_tutorial_2));
        return result;
    }

    /**
     * Declared as the base Fragment type; no arguments bundle is set, so the page carries no
     * state.
     */
    public static Fragment newInstance() {
        Fragment result = new SecondFragmentTutorial();
        return result;
    }
}
