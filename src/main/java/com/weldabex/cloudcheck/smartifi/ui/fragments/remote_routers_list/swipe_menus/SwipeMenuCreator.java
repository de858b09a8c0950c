/*
 * Callback that fills each new row's menu, letting rows get items by their view type.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus;

/**
 * Fills the swipe menu of a row. SwipeMenuListView calls it once for each row view it builds,
 * with a menu whose view type is the row's (the list adapter's getItemViewType), so rows of
 * different kinds can get different items. A menu left empty means the row cannot be swiped open.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
