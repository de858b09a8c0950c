/*
 * Error notice shown when revoking consents fails. Its single button tells the target fragment,
 * cast to AccountFragment, that the user acknowledged it, so that target must be set before
 * showing.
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
 * Dialog to be shown when revoking consents failed
 */

public class RevokeErrorDialog extends DialogFragment{
    /**
     * Resource Provider
     */
    private IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

    /**
     * @return RevokeErrorDialog instance
     */
    public static RevokeErrorDialog newInstance() {
        return new RevokeErrorDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * build dialog
         */
        setCancelable(false);
        // Cancelability is turned off on both the fragment and the builder, because the fragment's
        // own flag is applied over the dialog's. With both off, back and outside touches are
        // ignored and only the button closes it.
        return new AlertDialog.Builder(getActivity())
                .setMessage(resourceProvider.getString(ResourceConstants.revoke_error_alert_text))
                .setCancelable(false)
                .setNeutralButton(resourceProvider.getString(ResourceConstants.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ((AccountFragment) getTargetFragment()).revokeErrorDialogNeutralAction();
                                // cancel() runs after the callback, closing the dialog as a
                                // cancellation.
                                dialog.cancel();
                            }
                        }).create();
    }
}
