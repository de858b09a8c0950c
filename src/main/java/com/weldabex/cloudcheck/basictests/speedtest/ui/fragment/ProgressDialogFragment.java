/*
 * Shows a non-cancellable, indeterminate progress dialog with a message given to newInstance,
 * which is kept in a field.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.weldabex.cloudcheck.common.utils.BaseUIUtility;

public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    private String mText;

    public static ProgressDialogFragment newInstance(String text) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.mText = text;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog progressDialog = new ProgressDialog(getbuilder());
        progressDialog.setMessage(mText);
        progressDialog.setIndeterminate(true);
        // The DialogFragment and the dialog are both set non-cancellable, so outside touches do
        // not dismiss it.
        setCancelable(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true for the back key consumes it so the dialog stays; other keys go
                // on to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return progressDialog;
    }

    @SuppressLint("InlinedApi")
    private ContextThemeWrapper getbuilder() {

        ContextThemeWrapper contextThemeWrapper;

        // The theme is chosen by BaseUIUtility's check: Holo light dialog when it passes, else
        // plain light without a title bar.
        if (BaseUIUtility.runningOnHoneycomb()) {
            contextThemeWrapper = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            contextThemeWrapper = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
        }

        return contextThemeWrapper;

    }

}
