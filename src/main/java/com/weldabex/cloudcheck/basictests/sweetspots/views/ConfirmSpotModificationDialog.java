/*
 * A dialog built on OptionsDialog that asks the user to confirm a change to a spot. It offers an
 * always-confirm switch and two option buttons, and the row can grow to three buttons. Once the
 * options are added, it stretches its content layout to the dialog's width.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

public class ConfirmSpotModificationDialog extends OptionsDialog {
	
	public ConfirmSpotModificationDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void finishedAddingOptions() {
		View content = this.findViewById(R.id.confirmModificationOptionsLayout);
		// This runs as the finishedAddingOptions hook, so the width is matched only after all
		// options are in place.
		ensureViewSameWidthAsDialog(content);
	}
	
	/**
	 * The switch is looked up on each call, so the result is its current state.
	 */
	public boolean isConfirmAlwaysChecked() {
		SwitchCompat confirmSwitch = (SwitchCompat) findViewById(R.id.confirmSpotModificationSwitch);
		return confirmSwitch.isChecked();
	}
	
	public void enableMiddleOptionButton() {
		// change the weights and enable the middle button
		TextView leftButton = (TextView) findViewById(R.id.confirmSpotModificationFirstOptionTextView);
		TextView middleButton = (TextView) findViewById(R.id.confirmSpotModificationMiddleOptionTextView);
		TextView rightButton = (TextView) findViewById(R.id.confirmSpotModificationSecondOptionTextView);
		
		LinearLayout.LayoutParams leftButtonParams = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
		LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		
		// The outer buttons get weight 2 each, so their share of the row relative to the middle
		// button depends on the middle button's weight in the layout.
		leftButtonParams.weight = 2f;
		rightButtonParams.weight = 2f;
		
		// Setting the params back requests a new layout, so the changed weights take effect.
		leftButton.setLayoutParams(leftButtonParams);
		rightButton.setLayoutParams(rightButtonParams);
		
		middleButton.setVisibility(View.VISIBLE);
	}
}
