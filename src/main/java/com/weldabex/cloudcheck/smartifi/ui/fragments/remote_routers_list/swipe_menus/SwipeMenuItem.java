/*
 * Holds the look and width of one swipe menu button. The setters fill it in while the menu creator
 * runs, and SwipeMenuListView reads the getters once, when it builds the row's button views.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.swipe_menus;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: a background (a color or drawable resource), an optional icon above
 * an optional title, and a width in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private Drawable mIcon;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;
    /**
     * Defaults to 0; a row counts as having a menu only if its items' widths add up to more than
     * 0.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        mBackground = ContextCompat.getDrawable(mContext, resId);
    }

    public void setIcon(int resId) {
        mIcon = ContextCompat.getDrawable(mContext, resId);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * @param size the title size in sp
     */
    public void setTitleSize(int size) {
        // 0, the default, keeps the text view's own size.
        mTitleSize = size;
    }

    public void setTitleColor(int color) {
        // The default of 0 is a fully transparent color, so a title needs a color set in order to
        // be seen.
        mTitleColor = color;
    }

    /**
     * @param width the item width in pixels
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    Drawable getBackground() {
        return mBackground;
    }

    Drawable getIcon() {
        return mIcon;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getWidth() {
        return mWidth;
    }
}
