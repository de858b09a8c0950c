/*
 * A menu row that builds its own white, left-aligned label and recolors itself by state. Its click
 * listener is also kept as the view tag, so OptionMenuButtonGroup can call it from its own touch
 * handler. changeState expects the parent to be a RelativeLayout with a second child, whose
 * visibility it toggles.
 */
package com.weldabex.cloudcheck.smartifi.ui.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.DesignUtil;

/**
 * Menu entry (a RelativeLayout) holding a text label. Its background and the
 * visibility of the parent's second child change with the button state:
 * NORMAL - medium blue, second child visible
 * FOCUSED - light blue
 * PRESSED - dark blue, second child invisible
 *
 */
public class OptionMenuButton extends RelativeLayout {
    private static final String LOG_TAG = "OptionMenuButton";

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PRESSED = 2;
    public static final int STATE_FOCUSED = 1;
    public static final int STATE_DISABLE = 3;

    private int currentState = STATE_NORMAL;
    private TextView text;
    private Context context;

    public OptionMenuButton(Context context) {
        super(context);
        this.context = context;
        addEditText();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Replaces any existing tag. The group reads this tag once in addButton, so the listener
        // must be set before the button is added.
        setTag(l);
        super.setOnClickListener(l);
    }

    private void addEditText() {
        this.text = new TextView(this.context);
        this.text.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.text.setTextColor(getResources().getColor(R.color.weldabex_white_1));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The 60dp left margin is converted to pixels for the current screen density.
        layoutParams.leftMargin = DesignUtil.dpToPx(this.context,60);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(this.text,layoutParams);
    }

    public TextView getText() {
        return this.text;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Casting the parent throws if it is not a RelativeLayout, and NORMAL or PRESSED fail if there
     * is no second child. FOCUSED leaves that child as it is, and STATE_DISABLE or any other value
     * changes nothing.
     */
    public void changeState(int state) {
        View imageView = ((RelativeLayout)this.getParent()).getChildAt(1);
        switch (state) {
            case STATE_NORMAL:
                setBackgroundResource(R.color.medium_blue);
                imageView.setVisibility(VISIBLE);
                break;
            case STATE_PRESSED:
                setBackgroundResource(R.color.dark_blue);
                imageView.setVisibility(INVISIBLE);
                break;
            case STATE_FOCUSED:
                setBackgroundResource(R.color.light_blue);
                break;
        }
    }
    @Override
    public void setEnabled(boolean enabled) {
        // The label turns gray when disabled and white when enabled, on top of the normal enabled
        // handling.
        super.setEnabled(enabled);
        if (enabled == true) {
            text.setTextColor(getResources().getColor(R.color.weldabex_white_1));
        } else {
            text.setTextColor(getResources().getColor(R.color.weldabex_gray_1));
        }
    }
}
