/*
 * Shows three checkboxes that edit the replace, delete and copy confirmation settings kept in
 * BaseLocalData, where a checked box means the matching "always" flag is false. onCreateView loads
 * each flag, tags each box with its constant and registers the fragment as the listener.
 * onCheckedChanged maps the tag back to a setter and writes the inverted state. After every change
 * the copy and replace boxes are enabled or disabled against each other.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.basictests.sweetspots.views.ActionBarView;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class WifiMiscSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

	private CheckBox mReplaceCheckBox;
	
	private BaseLocalData localData;
	
	private CheckBox mCopyCheckBox;

	private static final int REPLACE_CHECKBOX = 0;
	private static final int DELETE_CHECKBOX = 1;
	private static final int COPY_CHECKBOX = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(
				R.layout.fragment_misc_settings, null);
		
		localData = new BaseLocalData(getActivity());
		
		mReplaceCheckBox = (CheckBox)fragmentView.findViewById(R.id.miscSettingsReplaceMeasurementCheckBox);
		// setChecked runs before the listener is attached, so loading the stored value does not
		// write it straight back through onCheckedChanged.
		mReplaceCheckBox.setChecked(!localData.getAlwaysReplaceSpeedRecord());
		mReplaceCheckBox.setOnCheckedChangeListener(this);
		mReplaceCheckBox.setTag(Integer.valueOf(REPLACE_CHECKBOX));
		mReplaceCheckBox.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_settings_misc_confirm_replacement));
		
		
		mCopyCheckBox = (CheckBox)fragmentView.findViewById(R.id.miscSettingsCopyMeasurementCheckBox);
		mCopyCheckBox.setChecked(!localData.getAlwaysCopySpeedRecord());
		mCopyCheckBox.setOnCheckedChangeListener(this);
		mCopyCheckBox.setTag(Integer.valueOf(COPY_CHECKBOX));
		mCopyCheckBox.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_settings_misc_confirm_copy));
		
		// This call must come after both copy and replace boxes are assigned, because it reads
		// each one; with mCopyCheckBox still null it would throw.
		updateCopyAndReplaceCheckboxes();
		
		CheckBox deleteCheckBox = (CheckBox)fragmentView.findViewById(R.id.miscSettingsDeleteMeasurementCheckBox);
		deleteCheckBox.setChecked(!localData.getAlwaysDeleteSpeedRecord());
		deleteCheckBox.setOnCheckedChangeListener(this);
		deleteCheckBox.setTag(Integer.valueOf(DELETE_CHECKBOX));
		deleteCheckBox.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_settings_misc_confirm_deletion));
		
		ActionBarView actionBarView = (ActionBarView)fragmentView.findViewById(R.id.start_top_bar);
		actionBarView.setTitle(ResourceConstants.sweetspots_settings_miscellaneous);
		actionBarView.setLeftButtonAsBack();
		actionBarView.hideRightButton();
		
		actionBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		return fragmentView;
	}
	
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in onCreateView tells the three boxes apart. A tag outside the three
		// constants matches no case and only updates the enabled states.
		int checkboxID = ((Integer)buttonView.getTag()).intValue();
		
		switch (checkboxID) {
			case REPLACE_CHECKBOX:
				// The value is stored inverted: unchecking "confirm replacement" saves
				// alwaysReplace as true.
				localData.setAlwaysReplaceSpeedRecord(!buttonView.isChecked());
				break;
			case DELETE_CHECKBOX:
				localData.setAlwaysDeleteSpeedRecord(!buttonView.isChecked());
				break;
			case COPY_CHECKBOX:
				localData.setAlwaysCopySpeedRecord(!buttonView.isChecked());
				break;
		}
		
		updateCopyAndReplaceCheckboxes();
	}
	
	/**
	 * Each box is enabled only while the other is checked. For example, with replace unchecked the
	 * copy box is disabled and cannot be changed here until replace is checked again.
	 */
	private void updateCopyAndReplaceCheckboxes() {
		mCopyCheckBox.setEnabled(mReplaceCheckBox.isChecked());
		mReplaceCheckBox.setEnabled(mCopyCheckBox.isChecked());
	}

}
