/*
 * Keeps named, persisted groups of Wi-Fi spot results, each tagged with an SSID, a date and a
 * counter, and lets callers save, fetch, delete and compare them. All storage goes through one
 * shared BaseLocalData: every write loads the whole name-keyed map, changes one entry and saves
 * the map back. Comparison marks a set as comparable when its spot labels overlap another set's
 * labels, and stores the outcome in each instance's flag for callers to read with isComparable.
 * Each instance also carries a sorting mode, which toggleSorting cycles and getSortedSpots applies
 * to a copy of its spots.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This model class defines a set of spots and other data for one diagnostic cycle.
 */
public class HistoricalResultSpotsSet implements Serializable {

    /**
     * Defines 3 options for sorting:<br>
     *     <ul><li>NONE</li><li>ASCENDING</li><li>DESCENDING</li></ul>
     */
    public enum Sorting{
        NONE, DESCENDING, ASCENDING
    }

    /**
     * Created lazily by getLocalData from the first Context passed in, then shared by the static
     * methods; later contexts are not used to rebuild it.
     */
    private static BaseLocalData localData;

    private String name;
    private String ssid;
    private Date date;
    private List<WifiHotSpot> wifiDataList;
    /**
     * Holds the result of the last comparison run by allSpotsSets or
     * allSpotsSetsWithTargetSetToCompare, so it is only as current as that call.
     */
    private boolean mComparable;
    /**
     * Starts at NONE, so getSortedSpots orders by date, newest first, until toggleSorting changes
     * it.
     */
    private Sorting mSorting = Sorting.NONE;
    private int counter;

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so sets equal by name and SSID share a
        // hash and HashSet lookups in the comparison methods find them.
        return name.hashCode()^ssid.hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        // Requires the exact class, so an instance of a subclass is never equal to this one.
        if(other.getClass().equals(HistoricalResultSpotsSet.class)){
            HistoricalResultSpotsSet otherSet = ((HistoricalResultSpotsSet)other);
            return name.equals(otherSet.name) && ssid.equals(otherSet.ssid);
        }
        return false;
    }

    public List<WifiHotSpot> getSortedSpots() {
        // Sorts a copy, so the stored spot order stays as it was saved.
        List<WifiHotSpot> sorted = new ArrayList<>(wifiDataList);
        Collections.sort(sorted, new Comparator<WifiHotSpot>() {
            @Override
            public int compare(WifiHotSpot lhs, WifiHotSpot rhs) {
                WifiHotSpot a = lhs;
                WifiHotSpot b = rhs;
                if (mSorting != Sorting.NONE) {
                    // DESCENDING swaps the operands, which reverses both the label order and the
                    // date tie-break below.
                    if(mSorting != Sorting.ASCENDING) {//descending
                        a = rhs;
                        b = lhs;
                    }
                    // Labels compare case-insensitively, so "Kitchen" and "kitchen" tie and fall
                    // through to the date tie-break.
                    int compare = a.getLabel().compareToIgnoreCase(b.getLabel());
                    if (compare != 0) {
                        return compare;
                    }
                    // equal labels are ordered by date opposite to the label order
                    WifiHotSpot tmp = a;
                    a = b;
                    b = tmp;
                }
                // Traced through the swaps: NONE gives newest first; ASCENDING sorts labels A to Z
                // with ties oldest first; DESCENDING sorts labels Z to A with ties newest first.
                // Example in ASCENDING with two "Hall" spots dated 100 and 200 ms: the one at 100
                // comes first.
                return Long.compare(b.getDateInMillis(), a.getDateInMillis());
            }
        });

        return sorted;
    }

    /* Static part of this class */

    public static void saveSpotsSet(Context context, String name, String ssid, Date date, List<WifiHotSpot> set, int counter) {
        HistoricalResultSpotsSet spotsSet = new HistoricalResultSpotsSet();
        spotsSet.name = name;
        spotsSet.ssid = ssid;
        spotsSet.date = date;
        spotsSet.wifiDataList = set;
        spotsSet.counter = counter;

        saveSpotSet(context, spotsSet);
    }

    public static void deleteSpotsSet(Context context, HistoricalResultSpotsSet set) {
        Map<String, HistoricalResultSpotsSet> setMap = allSpotsSetsMap(context);
        // Removes by name only, so a stored set with this name is deleted whatever its SSID; the
        // whole map is then written back.
        setMap.remove(set.name);
        getLocalData(context).saveAllSpotsSets(setMap);
    }

    public static HistoricalResultSpotsSet getSpotsSet(Context context, String name) {
        Map<String, HistoricalResultSpotsSet> sets = allSpotsSetsMap(context);
        // Returns null when no set was saved under this name.
        return sets.get(name);
    }

    /**
     * Clears any saved historical spots data on the persistent level
     */
    public static void deleteAllSpotsSets() {
        localData.removeAllHistoricalResultSpotsSets();
    }

    /**
     * @param context
     * @return collection of all spot sets
     */
    public static Collection<HistoricalResultSpotsSet> allSpotsSets(Context context) {
        Collection<HistoricalResultSpotsSet> allSets = allSpotsSetsMap(context).values();
        // A HashSet keyed by name and SSID, so a set found through several partners is counted
        // once.
        Set<HistoricalResultSpotsSet> comparableSets = new HashSet<>();

        int i = 0;
        for (HistoricalResultSpotsSet set : allSets) {
            Collection<HistoricalResultSpotsSet> comparableToSet = allSpotsSetsWithTargetSetToCompare(context, set, allSets, true /*exclude set itself*/);
            // A non-empty result means the set shares at least one label with another set; both it
            // and its partners are marked, because overlap works both ways.
            if (comparableToSet.size() > 0) {
                comparableSets.add(set);
                comparableSets.addAll(comparableToSet);
            }
            i++;
            if(i== allSets.size() - 1){
                break;
            }
        }
        for (HistoricalResultSpotsSet set : allSets) {
            set.setComparable(comparableSets.contains(set));
        }
        // Returns every stored set, not only the comparable ones; callers filter with
        // isComparable.
        return allSets;
    }

    /**
     * Filters and selects a set of spots to be compared with the <b>set</b> param
     * @param context the android device context
     * @param set the provided target set to be compared with
     * @return the collection of selected spots set for comparison with the <b>set</b> param
     */
    public static Collection<HistoricalResultSpotsSet> allSpotsSetsWithTargetSetToCompare(Context context, HistoricalResultSpotsSet set) {
        Collection<HistoricalResultSpotsSet> allSets = allSpotsSetsMap(context).values();

        // Passes false, so a stored set equal to the target is not skipped and is marked
        // comparable when its labels overlap the target's.
        Collection<HistoricalResultSpotsSet> comparableSets = allSpotsSetsWithTargetSetToCompare(context, set, allSets, false);
        for (HistoricalResultSpotsSet s : allSets) {
            s.setComparable(comparableSets.contains(s));
        }
        return allSets;
    }


    /**
     * Collects the sets in allSets whose spot labels share at least one entry with the target's
     * labels. Example: with target labels {A, B}, a set with {B, C} intersects in {B} and is kept,
     * while a set with {C} is not. The context parameter is not read here.
     */
    static Collection<HistoricalResultSpotsSet> allSpotsSetsWithTargetSetToCompare(Context context, HistoricalResultSpotsSet set, Collection<HistoricalResultSpotsSet> allSets, boolean excludeTargerSet) {
        Set<String> namesWithTargerSet = set.spotsNames();

        Set<HistoricalResultSpotsSet> comparableSets = new HashSet<>();
        for (HistoricalResultSpotsSet s : allSets) {
            // Skipping uses equals, so any set with the target's name and SSID is left out, not
            // just the same object.
            if (excludeTargerSet && s.equals(set)) {
                continue;
            }
            Set<String> names = s.spotsNames();
            // spotsNames builds a fresh set on each call, so retainAll narrows only this copy.
            names.retainAll(namesWithTargerSet);
            if (!names.isEmpty()) {
                comparableSets.add(s);
            }
        }
        return comparableSets;
    }


    public Collection<WifiHotSpot> getSpots() {
        return wifiDataList;
    }

    private Set<String> spotsNames() {
        // Duplicate labels collapse to one entry; an empty spot list gives an empty set, which
        // overlaps nothing.
        Set<String> names = new HashSet<>(wifiDataList.size());
        for (WifiHotSpot data : wifiDataList) {
            names.add(data.getLabel());
        }
        return names;
    }

    private static Map<String, HistoricalResultSpotsSet> allSpotsSetsMap(Context context) {
        return getLocalData(context).getAllHistoricalResultSpotsSets();
    }

    private static BaseLocalData getLocalData(Context context) {
        if (localData == null) {
            localData = new BaseLocalData(context);
        }
        return localData;
    }

    private static void saveSpotSet(Context context, HistoricalResultSpotsSet set) {
        Map<String, HistoricalResultSpotsSet> setMap = allSpotsSetsMap(context);
        // Puts by name, so saving a new set under an existing name replaces the old one.
        setMap.put(set.name, set);
        getLocalData(context).saveAllSpotsSets(setMap);
    }

    /* helper methods */

    public void setComparable(boolean comparable) {
        this.mComparable = comparable;
    }

    public boolean isComparable() {
        return mComparable;
    }

    public String getName() {
        return name;
    }

    public String getSsid() {
        return ssid;
    }

    public Date getDate() {
        return date;
    }

    public void toggleSorting() {
        // Cycles NONE, DESCENDING, ASCENDING and back to NONE, so three calls restore the starting
        // mode.
        switch (mSorting) {
            case NONE:
                mSorting = Sorting.DESCENDING;
                break;
            case DESCENDING:
                mSorting = Sorting.ASCENDING;
                break;
            case ASCENDING:
                mSorting = Sorting.NONE;
                break;
        }
    }

    public Sorting getSorting() {
        return mSorting;
    }

    public int getCounter() {
        return counter;
    }
}
