/*
 * Holds the ordered buttons of one row's swipe menu, together with the row's view type and the
 * context used to build the button views.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items behind one row of a SwipeMenuListView. An item's index in menu clicks is the order in
 * which it was added, starting at 0.
 */
public class SwipeMenu {

    private final Context mContext;
    private final int mViewType;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    /**
     * Package-private, so menus are only created by SwipeMenuListView, one per built row.
     */
    SwipeMenu(Context context, int viewType) {
        mContext = context;
        mViewType = viewType;
    }

    /**
     * @return the list adapter's view type of the row this menu belongs to
     */
    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /**
     * Returns the live list. A row reads it once when the row is built, so items added later do
     * not appear on that row.
     */
    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    Context getContext() {
        return mContext;
    }
}
