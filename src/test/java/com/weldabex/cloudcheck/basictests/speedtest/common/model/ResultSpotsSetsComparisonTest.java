package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

/**
 * Comparing two saved spot sets: one row per label in both sets, identical rows hidden at first,
 * sorted by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultSpotsSetsComparisonTest {

    private static WifiHotSpot spot(String label, float speed, long time) {
        WifiHotSpot spot = new WifiHotSpot();
        spot.setLabel(label);
        spot.setSpeed(speed);
        spot.setSsid("home");
        spot.setBssid("aa:bb");
        spot.setDate(new Date(time));
        spot.setDateInMillis(time);
        return spot;
    }

    @Test
    public void pairsSharedLabelsHidingIdenticalOnes() {
        Context context = RuntimeEnvironment.getApplication();
        HistoricalResultSpotsSet.saveSpotsSet(context, "Monday", "home", new Date(1), Arrays.asList(
                spot("Kitchen", 10, 1), spot("Kitchen", 12, 5), spot("Hall", 20, 2), spot("Attic", 1, 3)), 4);
        HistoricalResultSpotsSet.saveSpotsSet(context, "Tuesday", "home", new Date(2), Arrays.asList(
                spot("kitchen2", 3, 1), spot("Kitchen", 15, 6), spot("Hall", 20, 7)), 3);
        ResultSpotsSetsComparison comparison = new ResultSpotsSetsComparison(
                HistoricalResultSpotsSet.getSpotsSet(context, "Monday"),
                HistoricalResultSpotsSet.getSpotsSet(context, "Tuesday"));

        comparison.setComparableData();
        assertEquals(1, comparison.size());
        assertEquals("Kitchen", comparison.spotNameAtIndex(0));
        // The latest measurement of a label in each set is compared.
        assertEquals(12f, comparison.firstComparableSpotAtIndex(0).getSpeed(), 0f);
        assertEquals(15f, comparison.secondComparableSpotAtIndex(0).getSpeed(), 0f);
        assertEquals("Tuesday", comparison.nameForSetIndex(2));

        comparison.toggleExcludeIdenticalMatches();
        assertEquals(2, comparison.size());
        assertEquals("Hall", comparison.spotNameAtIndex(0));

        comparison.toggleSortByName();
        assertEquals("Kitchen", comparison.spotNameAtIndex(0));
    }
}
