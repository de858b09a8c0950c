/*
 * Asks the user to confirm a restart of a remote WiFi device. Building the object also creates and
 * shows the dialog, so each construction puts a new dialog on screen. The positive button
 * dismisses the dialog and asks the controller to restart the device with the given id, while the
 * negative button only dismisses it.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller.RemoteWifiDeviceExtraInfoController;

public class RestartRemoteWiFiDeviceAlert extends AlertDialog.Builder {

    
    public RestartRemoteWiFiDeviceAlert(Context context, String title, String message, final RemoteWifiDeviceExtraInfoController mRemoteWifiDeviceExtraInfoController, final String wiFiDeviceId) {
        super(context);
        this.setTitle(title);
        // Not cancelable, so the back key or a touch outside cannot close it; only the two buttons
        // do.
        setMessage(message).setCancelable(false);
        setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.carry_on), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the restart request is passed to the controller.
                dialog.dismiss();
                mRemoteWifiDeviceExtraInfoController.restartWifi(wiFiDeviceId);
            }
        });
        setNegativeButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Created and shown inside the constructor, so callers never call show themselves.
        AlertDialog alert = create();
        alert.show();
    }
}
