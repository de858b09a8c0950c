/*
 * Confirmation dialog for signing out or switching account that only relays the choice. Each
 * button calls a method on the target fragment cast to AccountFragment, so the caller must set
 * such a target before showing it, or a click fails on the cast or on a null target.
 */
package com.weldabex.cloudcheck.smartifi.ui.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.AccountFragment;

/**
 * Dialog to sign out from the app or change account
 */

public class LogOutDialog extends DialogFragment {

    /**
     * Resource Provider
     */
    private IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

    /**
     * @return LogOutDialog instance
     */
    public static LogOutDialog newInstance() {
        return new LogOutDialog();
    }

    /**
     * Strings come from the resource provider fetched when the fragment is created. Since the
     * dialog is cancelable, back or an outside touch closes it without calling either fragment
     * method.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * build dialog
         */
        return new AlertDialog.Builder(getActivity())
                .setTitle(resourceProvider.getString(ResourceConstants.change_user_alert_title))
                .setMessage(resourceProvider.getString(ResourceConstants.change_user_alert_message))
                .setCancelable(true)
                .setPositiveButton(resourceProvider.getString(ResourceConstants.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).logOutPositiveAction();
                            }
                        })
                .setNegativeButton(resourceProvider.getString(ResourceConstants.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).logOutNegativeAction();
                                // cancel() closes the dialog as a cancellation here, while the
                                // positive branch leaves closing to the button's default
                                // dismissal.
                                dialog.cancel();
                            }
                        })
                .create();
    }
}
