/*
 * Supplies the first tutorial page as a fragment. It inflates its own layout and fills that
 * layout's single text view with a string looked up by key in the shared resource provider, so the
 * shown text comes from the provider rather than the layout.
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

public class FirstFragmentTutorial extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment framework; the container
        // only supplies layout parameters.
        View result = inflater.inflate(R.layout.tutorial_first, container, false);
        IResourceProvider resources = ResourceManager.getResourceProvider();
        ((TextView) result.findViewById(R.id.tutorial_txt_1))
                .setText(resources.getString(ResourceConstants.sweetspots_tutorial_1));
        return result;
    }

    public static FirstFragmentTutorial newInstance() {
        FirstFragmentTutorial fragment = new FirstFragmentTutorial();
        return fragment;
    }
}
