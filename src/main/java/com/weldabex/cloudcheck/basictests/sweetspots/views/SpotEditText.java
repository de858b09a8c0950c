/*
 * An AutoCompleteTextView for spot labels that records its text each time it gains focus. After
 * resetValueIfEmpty has been called, it puts that text back when focus leaves with blank text.
 * isFocused reports true during the restore.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Spot label field with name suggestions. A label left empty when editing ends gets its previous
 * value back.
 */
public class SpotEditText extends AutoCompleteTextView {

    /**
     * Text captured at the last focus gain; stays "" until the field is first focused.
     */
    private CharSequence mLastValue = "";
    private boolean mResetValueIfEmpty;
    private boolean mRestoring;

    public SpotEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Suggestions show from the first typed character.
        setThreshold(1);
    }

    /**
     * Restores the previous label when the field loses focus empty.
     */
    public void resetValueIfEmpty() {
        mResetValueIfEmpty = true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        if (focused) {
            // Overwritten on every focus gain, so what gets restored is the text from the start of
            // the latest edit.
            mLastValue = getText().toString();
        } else if (mResetValueIfEmpty && getText().toString().trim().isEmpty()) {
            // The row keeps only what a focused field shows: the restored label counts as typed.
            mRestoring = true;
            setText(mLastValue);
            mRestoring = false;
        }
        // Called after the restore, so focus-change listeners notified by the superclass already
        // see the restored text.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean isFocused() {
        return mRestoring || super.isFocused();
    }
}
