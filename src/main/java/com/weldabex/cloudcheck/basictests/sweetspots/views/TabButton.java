/*
 * A tab button that inflates its title and value views into itself and shows the value only when
 * it is non-empty; reset hides the value by setting it to an empty string.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

public class TabButton extends LinearLayout {

	private TextView mTitleTextView;
	private TextView mValueTextView;


	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Attaches the layout to this view, so the findViewById calls below can find its children.
		inflate(context, R.layout.button_tab, this);
		
		mTitleTextView = (TextView) findViewById(R.id.button_tab_title_text_view);
		mValueTextView = (TextView) findViewById(R.id.button_tab_value_text_view);
	}

	public void setText(String text) {
		mTitleTextView.setText(text);
	}

	public void setValue(String value) {

		// A null or empty value uses GONE, so the title takes up the freed space.
		if (value == null || value.length() == 0) {
			mValueTextView.setVisibility(View.GONE);
		} else {
			mValueTextView.setVisibility(View.VISIBLE);
		}

		mValueTextView.setText(value);
	}

	public void reset() {
		setValue("");
	}


}
