/*
 * Supplies the fourth tutorial page as a fragment. Unlike the other tutorial pages, its text is
 * set in onViewCreated, after onCreateView has returned the inflated layout, and the text view is
 * found on the view the framework passes back.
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

public class FourthFragmentTutorial extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_fourth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The text lookup must follow inflation, since the text view only exists once onCreateView
        // has returned.
        super.onViewCreated(view, savedInstanceState);
        IResourceProvider resources = ResourceManager.getResourceProvider();
        ((TextView) view.findViewById(R.id.tutorial_txt_4))
                .setText(resources.getString(ResourceConstants.sweetspots_tutorial_4));
    }

    /**
     * Declared as the base Fragment type, so callers need a cast to reach subclass members; no
     * arguments bundle is set.
     */
    public static Fragment newInstance() {
        Fragment result = new FourthFragmentTutorial();
        return result;
    }
}
