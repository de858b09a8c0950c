/*
 * Builds a side-by-side comparison of two saved spot sets for display. setComparableData must run
 * first: it reduces each set to its latest spot per label, keeps only labels present in both, and
 * fills the full row list. updateRows then filters and sorts that list into the shown rows. The
 * toggles flip a flag and rebuild the shown rows, and the index accessors read only those shown
 * rows.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs the spots of two saved sets by label, one row per label found in both sets.
 */
public class ResultSpotsSetsComparison implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HistoricalResultSpotsSet mFirstSet;
    private final HistoricalResultSpotsSet mSecondSet;

    /** All rows sharing a label, in label order. */
    private final List<Row> mAllRows = new ArrayList<>();
    /** The rows shown, after the identical-match filter and the sort. */
    private final List<Row> mRows = new ArrayList<>();

    /**
     * Both flags start true, so identical rows are hidden and names sort A to Z until toggled.
     */
    private boolean mExcludeIdenticalMatches = true;
    private boolean mSortedByNameAscending = true;

    public ResultSpotsSetsComparison(HistoricalResultSpotsSet first, HistoricalResultSpotsSet second) {
        mFirstSet = first;
        mSecondSet = second;
    }

    /**
     * Builds the rows: for each label present in both sets, the latest spot of each set.
     */
    public void setComparableData() {
        Map<String, WifiHotSpot> first = latestSpotByLabel(mFirstSet);
        Map<String, WifiHotSpot> second = latestSpotByLabel(mSecondSet);
        mAllRows.clear();
        // Rows follow the label order of the first set, and labels are matched exactly, including
        // case.
        for (Map.Entry<String, WifiHotSpot> entry : first.entrySet()) {
            WifiHotSpot other = second.get(entry.getKey());
            if (other != null) {
                mAllRows.add(new Row(entry.getKey(), entry.getValue(), other));
            }
        }
        updateRows();
    }

    public int size() {
        return mRows.size();
    }

    /**
     * Indexes the shown rows only. Before setComparableData runs there are no rows, so any index
     * throws.
     */
    public String spotNameAtIndex(int index) {
        return mRows.get(index).name;
    }

    public WifiHotSpot firstComparableSpotAtIndex(int index) {
        return mRows.get(index).first;
    }

    public WifiHotSpot secondComparableSpotAtIndex(int index) {
        return mRows.get(index).second;
    }

    /**
     * @param setIndex 1 for the first set, 2 for the second
     */
    public String nameForSetIndex(int setIndex) {
        // Any value other than 1 selects the second set.
        return setIndex == 1 ? mFirstSet.getName() : mSecondSet.getName();
    }

    /** Hides or shows rows whose two spots have the same speed, SSID and BSSID. */
    public void toggleExcludeIdenticalMatches() {
        mExcludeIdenticalMatches = !mExcludeIdenticalMatches;
        updateRows();
    }

    public void toggleSortByName() {
        mSortedByNameAscending = !mSortedByNameAscending;
        updateRows();
    }

    public boolean isSortedByNameAscending() {
        return mSortedByNameAscending;
    }

    private void updateRows() {
        mRows.clear();
        for (Row row : mAllRows) {
            if (!mExcludeIdenticalMatches || !row.isIdentical()) {
                mRows.add(row);
            }
        }
        // Names are compared ignoring case, and the result is negated for descending order. The
        // sort is stable, so names that are equal ignoring case keep their full-list order.
        Collections.sort(mRows, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                int compare = a.name.compareToIgnoreCase(b.name);
                return mSortedByNameAscending ? compare : -compare;
            }
        });
    }

    /**
     * LinkedHashMap keeps each label at its first position even when a later spot replaces it.
     */
    private static Map<String, WifiHotSpot> latestSpotByLabel(HistoricalResultSpotsSet set) {
        Map<String, WifiHotSpot> spots = new LinkedHashMap<>();
        for (WifiHotSpot spot : set.getSpots()) {
            WifiHotSpot known = spots.get(spot.getLabel());
            // Only a strictly greater time wins, so on equal dateInMillis the earlier spot in the
            // set is kept. For example, spots at 2000, 5000 and 5000 for one label keep the first
            // of the two 5000 spots.
            if (known == null || spot.getDateInMillis() > known.getDateInMillis()) {
                spots.put(spot.getLabel(), spot);
            }
        }
        return spots;
    }

    private static class Row implements Serializable {
        private static final long serialVersionUID = 1L;

        final String name;
        final WifiHotSpot first;
        final WifiHotSpot second;

        Row(String name, WifiHotSpot first, WifiHotSpot second) {
            this.name = name;
            this.first = first;
            this.second = second;
        }

        boolean isIdentical() {
            // Speeds are compared exactly as floats, and a null SSID or BSSID counts as equal only
            // to another null.
            return first.getSpeed() == second.getSpeed()
                    && equal(first.getSsid(), second.getSsid())
                    && equal(first.getBssid(), second.getBssid());
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }
}
