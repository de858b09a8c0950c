/*
 * Builds a table screen on a ListView. The fragment inflates its base layout, takes the list from
 * a container that has a fixed header frame, installs the adapter returned by createAdapter and
 * makes the back button finish the activity. The adapter builds each row from getColumnCount
 * cells, where each cell is a list of SpannableStrings, and hands the flattened list to a
 * SpotsSetRowView. The header row is built from getColumnTitle. Clicks and right-hand drawables
 * for every row, including the header, are routed to onCellClick and getCellRightDrawableId, with
 * row index -1 marking the header.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.weldabex.cloudcheck.basictests.sweetspots.views.FixedHeaderRoundedCornersListViewContainer;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SpotsSetRowView;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSavedSpotsListViewFragment extends BaseSavedSpotsFragment {
    private ListView mCompareListView;

    protected BaseSpotsSetsAdapter mSpotsSetsAdapter;

    /**
     * Text colour resource id for cell data, shared with subclasses that colour their cells.
     */
    protected static final int MAIN_CELL_DATA_COLOR_TEXT_COLOR = R.color.weldabex_gray_8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        FixedHeaderRoundedCornersListViewContainer listViewContainer = (FixedHeaderRoundedCornersListViewContainer)rootView.findViewById(R.id.savedSpotsFragmentListView);
        mCompareListView = listViewContainer.getListView();

        // createAdapter runs during onCreateView, after onCreate, so subclass state set up in
        // onCreate is available to it.
        mSpotsSetsAdapter = createAdapter();
        mCompareListView.setAdapter(mSpotsSetsAdapter);

        mActionBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping a fragment.
                getActivity().finish();
            }
        });

        // The header goes into the container's own frame, not into the ListView, so it is not one
        // of the adapter's getCount positions.
        mSpotsSetsAdapter.addHeaderView(listViewContainer);

        return rootView;
    }

    protected abstract BaseSpotsSetsAdapter createAdapter();

    /**
     * Adapter whose rows are built by subclasses one column at a time. It keeps the header view so
     * the header's drawables can be refreshed later.
     */
    protected abstract class BaseSpotsSetsAdapter extends BaseAdapter {
        private SpotsSetRowView mHeaderView;

        public void addHeaderView(FixedHeaderRoundedCornersListViewContainer listViewContainer) {
            mHeaderView = createRowView();
            FrameLayout fixedHeaderLayout = (FrameLayout) listViewContainer.findViewById(R.id.fixedHeaderContainerView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(layoutParams);
            fixedHeaderLayout.addView(mHeaderView);

            // The capacity of 3 is only a starting size; the list grows when columns return more
            // strings.
            List<SpannableString> titles = new ArrayList<>(3);

            int textColor = R.color.weldabex_gray_5;

            // Each column title gets a centre-alignment span and then a gray foreground span over
            // its full length. Titles are collected flat in column order, so a column that returns
            // two strings takes two consecutive slots.
            for (int i = 0; i < getColumnCount(); i++) {
                List<SpannableString> columnTitle = getColumnTitle(i);
                for (SpannableString s : columnTitle) {
                    titles.add(s);
                    AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                    s.setSpan(alignmentSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                for (SpannableString s : columnTitle) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(textColor));
                    s.setSpan(foregroundColorSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }


            // Passing -1 as the position lets subclass hooks tell header clicks and drawable
            // queries apart from data rows, which start at 0.
            setupRowViewListeners(mHeaderView, -1);
            mHeaderView.setup(titles);
            mHeaderView.setBackgroundColor(getResources().getColor(R.color.weldabex_gray_10));

            // Only the top and bottom padding are replaced; the left and right padding from the
            // inflated layout are kept.
            int headerViewPadding = (int) getResources().getDimension(R.dimen.saved_spots_list_view_header_vertical_padding);
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(), headerViewPadding, mHeaderView.getPaddingRight(), headerViewPadding);
        }

        /**
         * Asks the header to re-query its right-hand drawables; this does nothing before
         * addHeaderView has run.
         */
        public void updateHeaderRowView() {
            if (mHeaderView == null) {
                return;
            }
            mHeaderView.updateDrawables();
        }

        @Override
        public List<SpannableString> getItem(int position) {
            // Flattens the cell lists of all columns in order. For example, with 3 columns that
            // each return one string, the row list holds 3 entries.
            List<SpannableString> row = new ArrayList<>(3);
            for (int i = 0; i < getColumnCount(); i++) {
                List<SpannableString> spannableStringList = getCellText(position, i);
                for (SpannableString str : spannableStringList) {
                    row.add(str);
                }
            }
            return row;
        }

        @Override
        public View getView(final int position,View convertView, ViewGroup parent) {
            SpotsSetRowView spotsSetRowView;
            // A recycled view keeps its old listeners, background and text, and all three are
            // reset below for the new position.
            if (convertView != null) {
                spotsSetRowView = (SpotsSetRowView) convertView;
            } else {
                spotsSetRowView = createRowView();
            }

            // Rows alternate between two colours: positions 0, 2 and 4 share one colour, and 1, 3
            // and 5 share the other.
            int rowBackgroundColor = position % 2 == 0
                    ? R.color.weldabex_gray_26_dark_mode
                    : R.color.weldabex_gray_27_dark_mode;

            rowBackgroundColor = getResources().getColor(rowBackgroundColor);

            // The listeners are rebound on every getView because a recycled view's listeners still
            // hold its previous position.
            setupRowViewListeners(spotsSetRowView, position);

            spotsSetRowView.setBackgroundColor(rowBackgroundColor);
            spotsSetRowView.setup(getItem(position));

            return spotsSetRowView;
        }

        /**
         * Each listener captures the position, so clicks and drawable queries report the row index
         * the view was last bound to.
         */
        private void setupRowViewListeners(SpotsSetRowView rowView, final int position) {
            rowView.setOnCellClickListener(new SpotsSetRowView.OnCellClickListener() {
                @Override
                public void onCellClick(int columnIndex) {
                    BaseSavedSpotsListViewFragment.this.onCellClick(position, columnIndex);
                }
            });
            rowView.setCellDrawableProvider(new SpotsSetRowView.CellDrawableProvider() {
                @Override
                public int getCellRightDrawableId(int columnIndex) {
                    return BaseSavedSpotsListViewFragment.this.getCellRightDrawableId(position, columnIndex);
                }
            });
        }

        private SpotsSetRowView createRowView() {
            // Inflating with a null parent drops the root layout params from the row layout. The
            // header is given explicit params in addHeaderView.
            return (SpotsSetRowView)getActivity().getLayoutInflater().inflate(getRowViewId(), null, false);
        }

        protected abstract int getRowViewId();
        protected abstract int getColumnCount();
        protected abstract List<SpannableString> getCellText(int rowIndex, int columnIndex);
        protected abstract List<SpannableString> getColumnTitle(int columnIndex);
    }

    /**
     * The default hooks ignore clicks and return 0 to show no drawable; subclasses override them
     * for interactive cells.
     */
    protected void onCellClick(int rowIndex, int columnIndex) {
    }

    protected int getCellRightDrawableId(int position, int columnIndex) {
        return 0;
    }
}
