/*
 * A list row showing a saved spot set's name, its formatted date and a marker for whether
 * comparable spots exist. Its checked state is stored as the view's selected state, so Checkable
 * callers and selected-state drawables agree. The text views are looked up after inflation, so
 * setupView must not run before onFinishInflate.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

import java.text.Format;
import java.text.SimpleDateFormat;

public class SavedSpotRowView extends LinearLayout implements Checkable {

	private TextView nameTextView;
	private TextView dateTextView;
	
	public SavedSpotRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		// Cached once here; setupView uses these and would throw NullPointerException if it ran
		// earlier.
		nameTextView = (TextView) findViewById(R.id.savedSpotRowNameTextView);
		dateTextView = (TextView) findViewById(R.id.savedSpotRowDateTextView);
	}

	@Override
	public void setChecked(boolean checked) {
		// Checked and selected are the same flag, so toggle and isChecked stay consistent with
		// setSelected.
		setSelected(checked);
	}


	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void toggle() {
		setSelected(!isSelected());
	}

	/**
	 * Reads the visibility set by setupView; it is true only after setupView ran with
	 * comparableSpotsExist true.
	 */
	public boolean isComparable() {
		return findViewById(R.id.savedSpotRowComparableImageView).getVisibility() == View.VISIBLE;
	}

	public void setupView(HistoricalResultSpotsSet historicalResultSpotsSet, boolean comparableSpotsExist) {
		
		ImageView comparableImageView = (ImageView) findViewById(R.id.savedSpotRowComparableImageView);
		nameTextView.setText(historicalResultSpotsSet.getName());
		// Two-digit year and 12-hour clock with an AM/PM marker, in the default locale; for
		// example, five past two in the afternoon prints as 02:05 PM.
		Format formatter = new SimpleDateFormat("yy-MM-dd hh:mm aa");
		String dateText = formatter.format(historicalResultSpotsSet.getDate());
		dateTextView.setText(dateText);

		if (comparableSpotsExist) {
			comparableImageView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the row gives up the marker's space.
			comparableImageView.setVisibility(View.GONE);	
		}
	}
	
}
