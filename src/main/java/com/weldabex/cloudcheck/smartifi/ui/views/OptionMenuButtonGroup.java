/*
 * Keeps a list of OptionMenuButton rows and gives each one a touch handler that behaves as a
 * single-choice switch. A press shows the focused color; a release marks the touched row pressed,
 * resets every other row to normal, then runs the click listener read from the row's tag.
 */
package com.weldabex.cloudcheck.smartifi.ui.views;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import java.util.ArrayList;

/**
 * This class used for manage group of OptionMenuButton,
 * it changes button state automatically - when a button pressed other will goes to normal state.
 */
public class OptionMenuButtonGroup {
    private ArrayList<OptionMenuButton> group;

    public OptionMenuButtonGroup() {
        group = new ArrayList<OptionMenuButton>();
    }

    /**
     *  add a button to group
     * @param button
     */
    public void addButton(OptionMenuButton button) {
        // The listener is read once, when the button is added, so a listener set afterwards is
        // never called by this handler.
        final View.OnClickListener buttonClick = (View.OnClickListener)button.getTag();

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        ((OptionMenuButton) view).changeState(OptionMenuButton.STATE_FOCUSED);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        ((OptionMenuButton) view).changeState(OptionMenuButton.STATE_PRESSED);
                        // The group list is read at release time, so buttons added later are also
                        // reset.
                        for (OptionMenuButton button : group){
                            if (!(button.equals((OptionMenuButton) view)))
                                button.changeState(OptionMenuButton.STATE_NORMAL);
                        }
                        // Null when setOnClickListener was not called before addButton; the state
                        // changes still happen.
                        if (buttonClick != null) {
                            buttonClick.onClick(view);
                        }
                        break;
                    }
                    // Returning true consumes these events, so the view's own click handling never
                    // runs and the listener is called only from the release branch.
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_OUTSIDE: {
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        ((OptionMenuButton) view).changeState(OptionMenuButton.STATE_NORMAL);
                        break;
                    }
                    // Other actions are left unconsumed for default handling.
                    default:
                        return false;
                }
                return true;
            }
        });
        group.add(button);
    }

}
