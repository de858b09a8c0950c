/*
 * Button callbacks for a GenericDialogFragment, one for each of the positive, negative and neutral
 * buttons.
 */
package com.weldabex.cloudcheck.smartifi;

/**
 * Receives the button presses of a GenericDialogFragment. Only the buttons the dialog was built
 * with can be pressed, so an implementation may leave the other callbacks empty.
 */
public interface IGenericDialogFragmentEventListener {

    void onPositiveButtonClicked();

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
