/*
 * A ScrollView whose interception of touches from its children is gated by an optional callback.
 * With a callback set, it scrolls only when both the callback and the normal ScrollView logic
 * agree. With no callback, it behaves like a plain ScrollView.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that asks its intercepter whether it may take a touch from its children, so a spot
 * row tap or swipe is not turned into a scroll.
 */
public class SpotsScrollView extends ScrollView {

    public interface TouchEventIntercepter {
        boolean scrollViewShouldInterceptTouch(MotionEvent motionEvent);
    }

    /**
     * Null means default ScrollView interception.
     */
    private TouchEventIntercepter mTouchEventIntercepter;

    public SpotsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventIntercepter(TouchEventIntercepter touchEventIntercepter) {
        mTouchEventIntercepter = touchEventIntercepter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mTouchEventIntercepter != null) {
            // When the callback answers false, the superclass is skipped for that event, so the
            // child keeps the touch.
            return mTouchEventIntercepter.scrollViewShouldInterceptTouch(event)
                    && super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
