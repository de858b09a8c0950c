/*
 * Shows one saved spots set as a three-column table, filling the base list fragment's hooks for
 * layout, title, adapter, cell taps and header arrows. The set comes from the "SPOTS_SET" argument
 * in onCreate, and its sorted spots are cached in mSortedSpots. SpotsAdapter reads that cache for
 * every row. A tap on the spot-name header toggles the set's sorting, re-reads the cache and
 * redraws the rows and the header, whose arrow follows the current sorting. The action bar button
 * hands the same set object back to the calling activity as its result under the same key, then
 * finishes that activity.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.app.Activity;
import android.content.Intent;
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

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiHotSpot;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One saved spots set as a table (spot, speed, network and date), sortable by spot name. The
 * action bar button continues recording into the set: it is handed back to the caller under
 * "SPOTS_SET".
 */
public class SpotsSetFragment extends BaseSavedSpotsListViewFragment {

    /**
     * One key serves both as the fragment argument read in onCreate and as the result extra put in
     * the button's intent.
     */
    private static final String SPOTS_SET = "SPOTS_SET";

    /**
     * Column 0 holds spot names; it is the only column whose header sorts and shows an arrow.
     */
    private static final int SPOT_NAME_COLUMN_INDEX = 0;

    /**
     * Read from the arguments in onCreate; getTitle and every adapter method dereference it, so
     * onCreate must run first.
     */
    private HistoricalResultSpotsSet mSpotsSet;
    /**
     * A snapshot from getSortedSpots: the adapter indexes rows into it, so it must be re-read
     * whenever the set's sorting changes.
     */
    private List<WifiHotSpot> mSortedSpots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a serializable HistoricalResultSpotsSet under SPOTS_SET.
        mSpotsSet = (HistoricalResultSpotsSet) getArguments().getSerializable(SPOTS_SET);
        mSortedSpots = mSpotsSet.getSortedSpots();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mActionBarView.setRightButtonDrawable(R.drawable.edit_icon);
        mActionBarView.setRigthButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // The set goes back with RESULT_OK, and the activity is finished so the screen
                // that opened it can act on the result.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SPOTS_SET, mSpotsSet));
                activity.finish();
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compare_saved_spots_sets_list_view;
    }

    @Override
    protected String getTitle() {
        return mSpotsSet.getName();
    }

    @Override
    protected BaseSpotsSetsAdapter createAdapter() {
        return new SpotsAdapter();
    }

    @Override
    protected void onCellClick(int rowIndex, int columnIndex) {
        // A row index of -1 marks the header row; a tap on any other cell, or on another header,
        // does nothing.
        if (rowIndex == -1 && columnIndex == SPOT_NAME_COLUMN_INDEX) {
            mSpotsSet.toggleSorting();
            // toggleSorting does not change the cached list, so it is fetched again before the
            // redraw.
            mSortedSpots = mSpotsSet.getSortedSpots();
            mSpotsSetsAdapter.notifyDataSetChanged();
            // notifyDataSetChanged redraws the data rows only; the header is redrawn separately so
            // its arrow matches the new sorting.
            mSpotsSetsAdapter.updateHeaderRowView();
        }
    }

    @Override
    protected int getCellRightDrawableId(int position, int columnIndex) {
        if (position == -1 && columnIndex == SPOT_NAME_COLUMN_INDEX) {
            // ASCENDING gets the down arrow and DESCENDING the up arrow; any other sorting state,
            // and every data cell, return 0, used here for no drawable.
            switch (mSpotsSet.getSorting()) {
                case ASCENDING:
                    return R.drawable.historical_results_comparison_arrow_down;
                case DESCENDING:
                    return R.drawable.historical_results_comparison_arrow_up;
                default:
                    return 0;
            }
        }
        return 0;
    }

    private class SpotsAdapter extends BaseSpotsSetsAdapter {

        @Override
        public int getCount() {
            // The row count follows the cached list, so it stays in step only while mSortedSpots
            // is refreshed along with the sorting.
            return mSortedSpots.size();
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as item ids.
            return position;
        }

        @Override
        protected int getRowViewId() {
            return R.layout.view_compare_spots_sets_row;
        }

        @Override
        protected int getColumnCount() {
            // Spot, speed, and a combined network and date column, matching the three titles in
            // getColumnTitle.
            return 3;
        }

        @Override
        protected List<SpannableString> getCellText(int rowIndex, int columnIndex) {
            // rowIndex is a position in the sorted cache, not in the set's stored order.
            WifiHotSpot spot = mSortedSpots.get(rowIndex);
            SpannableString cell;
            if (columnIndex == SPOT_NAME_COLUMN_INDEX) {
                cell = new SpannableString(spot.getLabel());
                cell.setSpan(new StyleSpan(Typeface.BOLD), 0, cell.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (columnIndex == 1) {
                // Two decimals in the default locale, followed by the unit string: a speed of
                // 12.3456 shows as 12.35 (12,35 in locales that use a decimal comma).
                cell = new SpannableString(String.format(Locale.getDefault(), "%.2f %s", spot.getSpeed(),
                        ResourceManager.getResourceProvider().getString(ResourceConstants.mbps)));
                cell.setSpan(new StyleSpan(Typeface.BOLD), 0, cell.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Two-digit year and a 12-hour clock with an AM/PM marker; a spot with no date
                // gets an empty third line.
                String date = spot.getDate() != null
                        ? new SimpleDateFormat("yy-MM-dd hh:mm aa", Locale.getDefault()).format(spot.getDate()) : "";
                // SSID, BSSID in parentheses and the date are stacked on three lines and shrunk to
                // 80% so the taller cell fits.
                cell = new SpannableString(String.format("%s\n(%s)\n%s", spot.getSsid(), spot.getBssid(), date));
                cell.setSpan(new RelativeSizeSpan(0.8f), 0, cell.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Every cell, whatever its column, gets the shared data color across its whole text.
            cell.setSpan(new ForegroundColorSpan(getResources().getColor(MAIN_CELL_DATA_COLOR_TEXT_COLOR)),
                    0, cell.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Each cell is returned as a one-element list, the shape the base adapter's
            // getCellText signature requires.
            List<SpannableString> cells = new ArrayList<>(1);
            cells.add(cell);
            return cells;
        }

        @Override
        protected List<SpannableString> getColumnTitle(int columnIndex) {
            // Indexed by column, so columnIndex must be 0 to 2, matching getColumnCount.
            ResourceConstants[] titles = {
                    ResourceConstants.sweetspots_historical_result_saved_spot,
                    ResourceConstants.sweetspots_historical_result_saved_speed,
                    ResourceConstants.sweetspots_historical_result_saved_ssid_bssid};
            String title = ResourceManager.getResourceProvider().getString(titles[columnIndex]);
            // The third title gets the date heading on a second line, mirroring that column's cell
            // layout.
            if (columnIndex == 2) {
                title += "\n" + ResourceManager.getResourceProvider().getString(ResourceConstants.sweetspots_historical_result_saved_date);
            }
            SpannableString titleSpannable = new SpannableString(title);
            titleSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            List<SpannableString> cells = new ArrayList<>(1);
            cells.add(titleSpannable);
            return cells;
        }
    }
}
