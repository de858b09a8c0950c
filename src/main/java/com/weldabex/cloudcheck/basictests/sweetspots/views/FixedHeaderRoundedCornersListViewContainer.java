/*
 * A vertical LinearLayout that guarantees two children: a header FrameLayout with id
 * fixedHeaderContainerView placed first, and a ListView that fills the remaining height.
 * ensureChildren runs after inflation and again on every getListView call, so both children exist
 * even when the view is built in code. It only adds what it cannot find, and it keeps any header
 * or ListView that the layout already supplied.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

/**
 * A list with a header row that stays on top while the rows scroll: a FrameLayout with id
 * fixedHeaderContainerView, then a ListView. Either may come from the layout; missing ones are
 * created.
 */
public class FixedHeaderRoundedCornersListViewContainer extends LinearLayout {

    /**
     * Found among the direct children or created, then cached so later calls skip the search.
     */
    private ListView mListView;

    public FixedHeaderRoundedCornersListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    public ListView getListView() {
        ensureChildren();
        return mListView;
    }

    private void ensureChildren() {
        // findViewById also matches deeper descendants, so a nested header counts and no second
        // one is added.
        if (findViewById(R.id.fixedHeaderContainerView) == null) {
            FrameLayout header = new FrameLayout(getContext());
            header.setId(R.id.fixedHeaderContainerView);
            // Index 0 puts the header above any inflated children.
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mListView == null) {
            // Only direct children are checked, and there is no break, so with two ListViews the
            // last one wins.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                }
            }
        }
        if (mListView == null) {
            mListView = new ListView(getContext());
            // Height 0 with weight 1 gives the list whatever height the wrap_content header
            // leaves.
            addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
