/*
 * Asks the user to confirm revoking consents and passes the answer back to the target fragment,
 * which is cast to AccountFragment on every click. Showing it without such a target set makes a
 * button press fail on the cast or on a null target. The dialog itself revokes nothing.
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
 * Dialog to revoke consents
 */

public class RevokeConsentsDialog extends DialogFragment {
    /**
     * Resource Provider
     */
    private IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

    /**
     * @return RevokeConsentsDialog instance
     */
    public static RevokeConsentsDialog newInstance() {
        // No arguments bundle is set, so the fragment carries nothing to restore.
        return new RevokeConsentsDialog();
    }

    /**
     * Title, message and labels are resolved on each creation, so they follow the provider's
     * current strings.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * build dialog
         */
        return new AlertDialog.Builder(getActivity())
                .setTitle(resourceProvider.getString(ResourceConstants.revoke_consents_text))
                .setMessage(resourceProvider.getString(ResourceConstants.revoke_user_consent_desc))
                .setCancelable(true)
                .setPositiveButton(resourceProvider.getString(ResourceConstants.revoke_consent),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).revokeConsentPositiveAction();
                            }
                        })
                .setNegativeButton(resourceProvider.getString(ResourceConstants.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).revokeConsentsNegativeAction();
                                // The cancel branch reports to the fragment first and then calls
                                // cancel(). A back press or outside touch, allowed by
                                // setCancelable(true), closes the dialog with no callback.
                                dialog.cancel();
                            }
                        })
                .create();
    }
}
