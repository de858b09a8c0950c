/*
 * Confirmation dialog for no longer managing a remote router, built, created and shown entirely by
 * its constructor. Remove dismisses it and calls
 * RemoteRouterListController.stopManagingRemoteRouter with the router id and the application-wide
 * remote routers manager, while Cancel only dismisses. It is not cancelable, so one of the two
 * buttons must be pressed to close it.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller.RemoteRouterListController;

public class StopManagingRemoteRouterAlert extends AlertDialog.Builder {

    public StopManagingRemoteRouterAlert(Context context, String title, String msg,
                                         final RemoteRouterListController remoteRouterListController,
                                         final String wifiDeviceId) {
        super(context);

        setTitle(title);
        setMessage(msg).setCancelable(false);

        // Remove Button
        setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.remove_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The manager is fetched from the application object at click time, not
                        // when the dialog was built.
                        remoteRouterListController.stopManagingRemoteRouter(wifiDeviceId,
                                Cloudcheck.APPLICATION.getRemoteRoutersManager());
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

        // create() returns the AlertDialog and show() displays it right away; the returned dialog
        // is not stored, so only its buttons close it.
        create().show();
    }
}
