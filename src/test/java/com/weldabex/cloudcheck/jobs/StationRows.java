/*
 * Scrolls a network summary's device list until a given MAC's row is fully on screen, and taps
 * that row, finding it by matching the MAC the caller's function pulls from each adapter item.
 * scrollTo must run before tap, since tap takes the row's view from the list's current children.
 */
package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.stubs.AppHost;

import java.util.function.Function;

/**
 * A network summary's device list (stations_list) on a phone's screen, reached as a user does: the page
 * scrolled to its end, then the list to the device's row, until that row shows whole.
 */
final class StationRows {

    private final AppHost host;
    private final Function<Object, String> macOf;

    /** macOf gives the MAC address of an item of the list's adapter. */
    StationRows(AppHost host, Function<Object, String> macOf) {
        this.host = host;
        this.macOf = macOf;
    }

    /** Waits up to millis for the list to hold the device, then scrolls to its row until it shows whole. */
    void scrollTo(String mac, long millis) {
        // The wait for the adapter to hold the MAC comes first, so scrolling always starts on a
        // list that has the row.
        assertTrue(host.screen(), host.run(millis, s -> row(mac) >= 0));
        ListView stations = host.top().findViewById(R.id.stations_list);
        // a reload of the list stops a smooth scroll: it is scrolled again
        for (int attempt = 0; attempt < 3 && !shownWhole(stations, mac); attempt++) {
            for (ViewParent page = stations.getParent(); page != null; page = page.getParent()) {
                if (page instanceof ScrollView) {
                    ((ScrollView) page).smoothScrollTo(0, ((ScrollView) page).getChildAt(0).getHeight());
                }
            }
            // The position is looked up again on every attempt, since a reload may move the device
            // to another index.
            stations.smoothScrollToPosition(row(mac));
            host.run(5000, s -> shownWhole(stations, mac));
        }
        assertTrue(host.screen(), shownWhole(stations, mac));
    }

    /** Taps the device's row, which scrollTo brought on the screen. */
    void tap(String mac) {
        int row = row(mac);
        ListView stations = host.top().findViewById(R.id.stations_list);
        stations.performItemClick(stations.getChildAt(row - stations.getFirstVisiblePosition()), row, stations.getItemIdAtPosition(row));
    }

    /** Whether the device's row of the list is on the screen whole. */
    private boolean shownWhole(ListView stations, String mac) {
        // A ListView holds children only for visible rows, so the position is offset by the first
        // visible one: row 7 with 5 first visible is child 2, and a row off screen gives null.
        View row = stations.getChildAt(row(mac) - stations.getFirstVisiblePosition());
        Rect shown = new Rect();
        // A clipped row's visible rect is smaller than its size, so only equal height and width
        // mean the whole row shows.
        return row != null && row.isShown() && row.getGlobalVisibleRect(shown)
                && shown.height() == row.getHeight() && shown.width() == row.getWidth();
    }

    /** The device's row in the list, -1 when not listed. */
    private int row(String mac) {
        ListView stations = host.top().findViewById(R.id.stations_list);
        // A missing list, as on another screen, yields -1 instead of a null dereference.
        for (int i = 0; stations != null && i < stations.getAdapter().getCount(); i++) {
            if (mac.equalsIgnoreCase(macOf.apply(stations.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }
}
