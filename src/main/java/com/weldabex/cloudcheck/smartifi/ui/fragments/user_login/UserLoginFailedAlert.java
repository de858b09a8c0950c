/*
 * Builds and at once shows a dialog with a given title and message that offers to complete
 * registration or to cancel. Its positive button dismisses the dialog and asks the login
 * controller to pick the complete-registration screen for the flow in the given parameters. The
 * negative button only dismisses it.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.user_login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

public class UserLoginFailedAlert extends AlertDialog.Builder {

    public UserLoginFailedAlert(Context context, final String title, final String message, final UserLoginController userLoginController,final UserLoginParameters mParams) {
        super(context);
        this.setTitle(title);
        // Not cancelable, so the back key or a tap outside cannot close it; the user must press
        // one of the two buttons.
        this.setMessage(message).setCancelable(false);
        this.setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.login_router_button_text), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                userLoginController.onCompleteRegistration(mParams);
            }
        });
        this.setNegativeButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The constructor shows the dialog itself, so callers only construct it; calling show on
        // this builder afterwards would create and show a second dialog.
        final AlertDialog alert = this.create();
        alert.show();
    }
}
