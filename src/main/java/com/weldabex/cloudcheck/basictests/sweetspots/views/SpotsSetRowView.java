/*
 * A row of table cells whose TextViews are collected depth-first from the whole hierarchy and
 * filled in order from a list of styled strings. setup sets each cell's text, padding, size and a
 * click handler that reports the cell index, then calls updateDrawables. updateDrawables asks the
 * CellDrawableProvider for each cell's right-hand icon and can be called on its own to refresh the
 * icons.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.basictests.speedtest.utils.DesignUtil;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

import java.util.ArrayList;
import java.util.List;

public class SpotsSetRowView extends LinearLayout {

	private OnCellClickListener mListener;
	private CellDrawableProvider mCellDrawableProvider;


	public interface OnCellClickListener {
		public void onCellClick(int cellIndex);
	}
	// Provides the right drawable of each cell by its index
	public interface CellDrawableProvider {
		public int getCellRightDrawableId(int cellIndex);
	}

	public SpotsSetRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(List<SpannableString> cellValueList) {

		// 3dp of padding converted to pixels for the current screen density.
		int margin = DesignUtil.dpToPx(getContext(), 3);

		List<TextView> textViewCellList = new ArrayList<TextView>();
		getAllTextViews(textViewCellList, this);

		// The list must not be longer than the number of TextViews, or get(i) throws; TextViews
		// beyond the list keep their old text.
		for (int i = 0; i < cellValueList.size(); i++) {

			TextView textView = textViewCellList.get(i);
			textView.setText(cellValueList.get(i));
			textView.setPadding(margin, margin, margin, margin);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					getResources().getDimension(R.dimen.spots_set_row_text_size));

			// A final copy of i, so each click handler reports its own cell's index.
			final int index = i;
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored until a listener is set.
					if (mListener != null) {
						mListener.onCellClick(index);
					}
				}
			});
		}


		updateDrawables();

	}

	public void updateDrawables() {

		List<TextView> textViewCellList = new ArrayList<TextView>();
		getAllTextViews(textViewCellList, this);

		for (int i = 0; i < textViewCellList.size(); i++) {

			TextView textView = textViewCellList.get(i);
			// An id of 0 clears the right-hand drawable, which is what happens when no provider is
			// set.
			int rightDrawableId = 0;
			if (mCellDrawableProvider != null) {
				rightDrawableId = mCellDrawableProvider.getCellRightDrawableId(i);
			}

			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
		}
	}

	/**
	 * Depth-first in child order: ViewGroups are searched but never added, so [A, Group[B, C], D]
	 * yields A, B, C, D.
	 */
	private void getAllTextViews(List<TextView> textViewCellList, ViewGroup viewGroup) {

		for (int i = 0; i < viewGroup.getChildCount(); i++) {

			View childView = viewGroup.getChildAt(i);
			if (childView instanceof ViewGroup) {

				getAllTextViews(textViewCellList, (ViewGroup) childView);

			} else if (childView instanceof TextView) {

				TextView textView = (TextView) childView;
				textViewCellList.add(textView);
			}
		}

	}



	public void setOnCellClickListener(OnCellClickListener listener) {
		mListener = listener;
	}

	public void setCellDrawableProvider(CellDrawableProvider provider) {
		mCellDrawableProvider = provider;
	}

}
