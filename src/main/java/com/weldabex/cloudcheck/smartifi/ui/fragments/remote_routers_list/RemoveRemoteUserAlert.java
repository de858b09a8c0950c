/*
 * Confirmation dialog for removing one user from a remote router's managers; its constructor
 * builds, creates and shows the dialog in one step, so callers only call new. Remove dismisses the
 * dialog and then passes the router id, user id and own-user flag to
 * RemoteRouterUsersController.removeUserAsRemoteManager, while Cancel only dismisses.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.users_controller.RemoteRouterUsersController;

public class RemoveRemoteUserAlert extends AlertDialog.Builder {

    public RemoveRemoteUserAlert(Context context, String title, String msg,
                                 final RemoteRouterUsersController mRemoteRouterUsersController,
                                 final String wifiDeviceId, final String userId,
                                 final boolean isMyOwnUser) {
        super(context);

        setTitle(title);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        setMessage(msg).setCancelable(false);

        // Remove Button
        setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.remove_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mRemoteRouterUsersController.removeUserAsRemoteManager(wifiDeviceId, userId, isMyOwnUser);
                    }
                });

        // Cancel Button
        setNegativeButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing needs a context that can host a window, such as an activity; the users fragment
        // passes getActivity().
        create().show();
    }
}
