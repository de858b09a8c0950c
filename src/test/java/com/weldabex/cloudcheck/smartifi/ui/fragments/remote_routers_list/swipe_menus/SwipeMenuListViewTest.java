/*
 * Builds a three-row swipe list inside a Robolectric activity, drives it with synthetic touch
 * events and records every listener callback as a string in events, then checks the order of those
 * strings. The swipe listener opens the menu itself, so a swipe start is what makes the row's
 * buttons tappable. The test then expects a tap on a menu button and a tap on another row to give
 * a menu click and a plain click, in that order. The main looper is idled after each gesture so
 * layout and any animated opening can finish before the next event.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The swipe list wired as the remote routers list wires it: a swipe opens the row's menu, a menu
 * button reports the row and the button's index, and a plain tap reports a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

    /**
     * Written by the anonymous listeners below; JUnit makes a new test instance per test method,
     * so each run starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void swipeOpensTheMenuAndTapsReachTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView list = new SwipeMenuListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setSwipeDirection(1);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Adding order sets each button's index: "remove" is index 0 and "rename" index 1,
                // which is why the expected menu event ends in 0.
                for (String title : new String[]{"remove", "rename"}) {
                    SwipeMenuItem item = new SwipeMenuItem(activity);
                    item.setBackground(android.R.color.holo_red_dark);
                    // Two buttons of 80 px make a 160 px menu, so "remove" covers from right - 160
                    // to right - 80.
                    item.setWidth(80);
                    item.setTitle(title);
                    menu.addMenuItem(item);
                }
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Position is the row whose menu was tapped and index the button within it, so a
                // tap on row 1's "remove" records "menu 1 0".
                events.add("menu " + position + " " + index);
                return false;
            }
        });
        list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                events.add("swipe " + position);
                // The test relies on this call to open the menu; the later tap at right - 120 only
                // reaches a menu button if the menu is open by then.
                list.smoothOpenMenu(position);
            }

            @Override
            public void onSwipeEnd(int position) {
            }

            @Override
            public void onClicked(int position) {
                events.add("click " + position);
            }
        });
        activity.setContentView(list);
        // Lets the list lay out its rows, so that getChildAt and the row sizes below return real
        // values.
        idle(100);

        // The second row ("b"); y is its vertical centre, in the list's coordinates, because the
        // events are dispatched to the list.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        int right = list.getWidth();
        // The drag starts 20 px inside the right edge and moves 80 px left, then lifts at that
        // point.
        touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(list, MotionEvent.ACTION_UP, right - 100, y);
        // Gives smoothOpenMenu time to finish before the menu is tapped.
        idle(500);

        // the open menu sits at the row's right end: "rename" is the last 80 px, "remove" before it
        touch(list, MotionEvent.ACTION_DOWN, right - 120, y);
        touch(list, MotionEvent.ACTION_UP, right - 120, y);
        idle(500);

        View first = list.getChildAt(0);
        // x = 20 is far left of any menu, so the tap lands on row 0 itself and is expected to
        // report "click 0".
        touch(list, MotionEvent.ACTION_DOWN, 20, first.getTop() + first.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, 20, first.getTop() + first.getHeight() / 2f);
        idle(500);

        assertEquals(List.of("swipe 1", "menu 1 0", "click 0"), events);
    }

    /**
     * Each event takes the current uptime as both its down time and its event time, has no meta
     * state, and is recycled once the synchronous dispatch returns.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
