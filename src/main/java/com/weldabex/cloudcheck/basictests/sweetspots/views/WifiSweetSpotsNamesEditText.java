/*
 * An EditText holding spot names, one per line. getSpots splits the text into its non-blank lines,
 * and sortSpots rewrites the text from that list in case-insensitive order. BACK key releases seen
 * before the input method are forwarded to an optional listener.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-line editor of spot names, one name a line.
 */
public class WifiSweetSpotsNamesEditText extends EditText {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener mOnBackPressedListener;

    public WifiSweetSpotsNamesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    /**
     * BACK while the keyboard is up is reported to the listener, e.g. to end editing.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers the listener, so one press reports once, not once for down and
        // once for up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackPressed();
        }
        // The event still goes to the superclass, so the keyboard handles BACK as usual after the
        // listener runs.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * @return the names, one per non-blank line
     */
    public List<String> getSpots() {
        List<String> spots = new ArrayList<>();
        // Lines are kept untrimmed and blank ones are skipped: "b\n\n A\n" gives ["b", " A"].
        for (String line : getText().toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                spots.add(line);
            }
        }
        return spots;
    }

    /**
     * Sorts the names alphabetically, ignoring case.
     */
    public void sortSpots() {
        List<String> spots = getSpots();
        // Case-insensitive: ["beta", "Alpha"] sorts to ["Alpha", "beta"]; a leading space sorts
        // before letters.
        Collections.sort(spots, String.CASE_INSENSITIVE_ORDER);
        StringBuilder text = new StringBuilder();
        for (String spot : spots) {
            // Newlines go only between names, so blank lines and any trailing newline disappear
            // after sorting.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(spot);
        }
        setText(text.toString());
    }
}
