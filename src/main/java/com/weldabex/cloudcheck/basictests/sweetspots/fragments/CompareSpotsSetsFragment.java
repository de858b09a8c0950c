/*
 * Shows a comparison of two saved spot sets as a three-column table: spot name, then the matching
 * spot from the first set and from the second. The ResultSpotsSetsComparison arrives as a
 * Serializable argument, onCreate prepares it with setComparableData, and the adapter reads rows
 * from it by index. A checkbox toggles hiding identical matches, and a tap on the header's name
 * cell toggles sorting by name. Each toggle is followed by notifyDataSetChanged so the list
 * re-reads the comparison, and the header's sort arrow follows the comparison's current order.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ResultSpotsSetsComparison;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiHotSpot;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CompareSpotsSetsFragment extends BaseSavedSpotsListViewFragment {

    /**
     * The adapter, the checkbox listener and the header click handler all read or change this same
     * object.
     */
    private ResultSpotsSetsComparison mSpotsSetsComparison;

    public static final String RESULT_SPOTS_SET_COMPARISON = "RESULT_SPOTS_SET_COMPARISON";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as showCompareSpotsSets does, when onCreate runs.
        ResultSpotsSetsComparison resultSpotsSetsComparison = (ResultSpotsSetsComparison) getArguments().getSerializable(RESULT_SPOTS_SET_COMPARISON);
        mSpotsSetsComparison = resultSpotsSetsComparison;
        // This runs before onCreateView, so the adapter built there sees prepared data.
        mSpotsSetsComparison.setComparableData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        View checkboxParentLayout = view.findViewById(R.id.savedSpotsCheckboxParentLayout);
        checkboxParentLayout.setVisibility(View.VISIBLE);
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.savedSpotsCheckbox);
        // The box starts checked. The listener ignores isChecked and calls
        // toggleExcludeIdenticalMatches on every change, so each state change flips the
        // comparison's setting once.
        checkbox.setChecked(true);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSpotsSetsComparison.toggleExcludeIdenticalMatches();
                mSpotsSetsAdapter.notifyDataSetChanged();
            }
        });

        TextView checkboxTextView = (TextView) checkboxParentLayout.findViewById(R.id.hideIdenticalDataTextView);
        checkboxTextView.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_historical_compare_hide_identical_data));

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compare_saved_spots_sets_list_view;
    }

    @Override
    protected ResourceConstants getTitleResourceConstant() {
        return ResourceConstants.sweetspots_spots_comparison_title;
    }

    @Override
    protected BaseSpotsSetsAdapter createAdapter() {
        return new CompareSpotsSetsAdapter();
    }

    @Override
    protected void onCellClick(int rowIndex, int columnIndex) {
        // Only the spot-name cell of the header (row -1) reacts; data cells and the set columns
        // ignore clicks.
        if (rowIndex == -1 && columnIndex == CompareSpotsSetsAdapter.SPOT_NAME_COLUMN_INDEX) {
            mSpotsSetsComparison.toggleSortByName();
            mSpotsSetsAdapter.notifyDataSetChanged();
            // The header lives outside the adapter's rows, so notifyDataSetChanged does not touch
            // it. updateHeaderRowView makes it re-query getCellRightDrawableId and swap the arrow.
            mSpotsSetsAdapter.updateHeaderRowView();
        }
    }

    @Override
    protected int getCellRightDrawableId(int position, int columnIndex) {
        if (position == -1 && columnIndex == CompareSpotsSetsAdapter.SPOT_NAME_COLUMN_INDEX) {
            // Ascending order shows the down arrow and descending shows the up arrow; every other
            // cell returns 0, meaning no drawable.
            return mSpotsSetsComparison.isSortedByNameAscending()
                    ? R.drawable.historical_results_comparison_arrow_down
                    : R.drawable.historical_results_comparison_arrow_up;
        }
        return 0;
    }

    private class CompareSpotsSetsAdapter extends BaseSpotsSetsAdapter {
        public static final int SPOT_NAME_COLUMN_INDEX = 0;
        public static final int FIRST_SPOT_COLUMN_INDEX = 1;
        public static final int SECOND_SPOT_COLUMN_INDEX = 2;

        @Override
        public int getCount() {
            // Re-read on every notifyDataSetChanged, including after either toggle.
            return mSpotsSetsComparison.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows a list slot rather than a
            // particular spot.
            return position;
        }

        @Override
        protected int getRowViewId() {
            return R.layout.view_compare_spots_sets_row;
        }

        @Override
        protected int getColumnCount() {
            // One name column plus one column for each of the two compared sets.
            return 3;
        }

        @Override
        protected List<SpannableString> getCellText(int rowIndex, int columnIndex) {
            List<SpannableString> cellSpannableList;
            if (columnIndex == SPOT_NAME_COLUMN_INDEX) {
                String spotName = mSpotsSetsComparison.spotNameAtIndex(rowIndex);
                cellSpannableList = headerColumnSpannable(spotName);
            } else {
                // Column 1 takes the row's spot from the first set, and column 2 takes it from the
                // second.
                WifiHotSpot wifiHotSpot = (columnIndex == FIRST_SPOT_COLUMN_INDEX)
                        ? mSpotsSetsComparison.firstComparableSpotAtIndex(rowIndex)
                        : mSpotsSetsComparison.secondComparableSpotAtIndex(rowIndex);

                // Two-digit year, month and day, then a 12-hour clock with an AM/PM marker, all in
                // the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd hh:mm aa");
                String dateString = simpleDateFormat.format(wifiHotSpot.getDate());

                // Two decimals come from the default locale. For example, a speed of 12.345 gives
                // "12.35", a space, the unit string and a newline.
                String speedText = String.format("%.2f %s\n", wifiHotSpot.getSpeed(), ResourceManager.getResourceProvider().getString(ResourceConstants.mbps));
                String cellText = speedText +
                        String.format("%s\n", wifiHotSpot.getSsid()) +
                        String.format("(%s)\n", wifiHotSpot.getBssid()) +
                        dateString;

                SpannableString cellSpannable = new SpannableString(cellText);
                StyleSpan boldFont = new StyleSpan(Typeface.BOLD);
                // Bold covers only the speed line, including its newline, from 0 to mbpsLength.
                // The rest, which is the SSID, the BSSID in parentheses and the date, is drawn at
                // 80% size from mbpsLength to the end.
                int mbpsLength = speedText.length();
                cellSpannable.setSpan(boldFont, 0, mbpsLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                RelativeSizeSpan smallFontSpan = new RelativeSizeSpan(0.8f);
                cellSpannable.setSpan(smallFontSpan, mbpsLength, cellText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                cellSpannableList = new ArrayList<>();
                cellSpannableList.add(cellSpannable);
            }
            // Every cell, name or spot, gets the shared data text colour over its whole length, on
            // top of the bold and size spans.
            for (SpannableString spannableString : cellSpannableList) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(MAIN_CELL_DATA_COLOR_TEXT_COLOR));
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return cellSpannableList;
        }

        @Override
        protected List<SpannableString> getColumnTitle(int columnIndex) {
            // Column 0 gets a fixed localized title; columns 1 and 2 ask the comparison for the
            // set's name, passing the column index unchanged.
            String title = (columnIndex == SPOT_NAME_COLUMN_INDEX)
                    ? ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_historical_results_spot)
                    : mSpotsSetsComparison.nameForSetIndex(columnIndex);
            return headerColumnSpannable(title);
        }

        /**
         * Wraps the text in a one-element list, bold over its full length; both the header titles
         * and the name-column cells use it.
         */
        private List<SpannableString> headerColumnSpannable(CharSequence columnText) {
            StyleSpan boldFont = new StyleSpan(Typeface.BOLD);
            SpannableString titleSpannable = new SpannableString(columnText);
            titleSpannable.setSpan(boldFont, 0, titleSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            List<SpannableString> titles = new ArrayList<>();
            titles.add(titleSpannable);

            return titles;
        }
    }
}
