/*
 * Asks the user to confirm stopping the wifi speed boost and leaves the stopping to the target
 * fragment. Each button calls a method on it after casting it to AccountFragment, so it must be
 * set before the dialog is shown.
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
 * This dialog asks for confirmation of stopping wifi speed boost.
 */

public class StopBoostAlertDialog extends DialogFragment {
    /**
     * Resource Provider
     */
    private IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

    /**
     * @return StopBoostAlertDialog instance
     */
    public static StopBoostAlertDialog newInstance() {
        return new StopBoostAlertDialog();
    }

    /**
     * The builder is cancelable, so back or an outside touch dismisses the dialog without reaching
     * either fragment method, and the fragment hears of a refusal only through the cancel button.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * build dialog (title, content, button labels)
         */
        return new AlertDialog.Builder(getActivity())
                .setTitle(resourceProvider.getString(ResourceConstants.wifi_speed_boost_alert_title))
                .setMessage(resourceProvider.getString(ResourceConstants.wifi_speed_boost_alert_desc))
                .setCancelable(true)
                .setPositiveButton(resourceProvider.getString(ResourceConstants.stop_now),
                        new DialogInterface.OnClickListener() {
                            // The positive listener does not close the dialog itself; the
                            // builder's button handling dismisses it after this call.
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).stopSmartifiPositiveAction();
                            }
                        })
                .setNegativeButton(resourceProvider.getString(ResourceConstants.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).stopSmartifiNegativeAction();
                                // After notifying the fragment the dialog is cancelled, so closing
                                // counts as a cancellation rather than a plain dismissal.
                                dialog.cancel();
                            }
                        })
                .create();
    }
}
