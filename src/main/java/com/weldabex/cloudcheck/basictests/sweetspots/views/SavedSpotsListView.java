/*
 * A ListView that lets an optional callback veto taking over touches from its rows. With a
 * callback set, a gesture is intercepted only when both the callback and the normal ListView logic
 * agree. With no callback, the view behaves like a plain ListView.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that asks its intercepter whether it may take a touch from its rows, so a row swipe is
 * not turned into a list scroll.
 */
public class SavedSpotsListView extends ListView {

    public interface TouchEventIntercepter {
        boolean scrollViewShouldInterceptTouch(MotionEvent event);
    }

    /**
     * Null means default ListView interception.
     */
    private TouchEventIntercepter mTouchEventIntercepter;

    public SavedSpotsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventIntercepter(TouchEventIntercepter touchEventIntercepter) {
        mTouchEventIntercepter = touchEventIntercepter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mTouchEventIntercepter != null) {
            // Short-circuit: when the callback answers false, the superclass is not consulted at
            // all for that event.
            return mTouchEventIntercepter.scrollViewShouldInterceptTouch(event)
                    && super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
