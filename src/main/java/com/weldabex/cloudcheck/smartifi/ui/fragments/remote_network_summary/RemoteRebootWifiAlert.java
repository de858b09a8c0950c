/*
 * Confirmation dialog for rebooting a remote WiFi device, which its constructor builds and shows
 * immediately.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class RemoteRebootWifiAlert extends AlertDialog.Builder {

    /**
     * Creating an instance already shows the dialog, and calling show on this builder again would
     * create and show a second dialog; all texts come from the shared resource provider.
     */
    public RemoteRebootWifiAlert(Context context, final IRemoteWifiDeviceExtraInfoScreenActions activity) {
        super(context);
        IResourceProvider factory = ResourceManager.getResourceProvider();
        setTitle(factory.getString(ResourceConstants.reboot_wifi_device_alert_title));
        setMessage(factory.getString(ResourceConstants.reboot_wifi_device_alert_confirmation_desc));
        // Confirm dismisses the dialog first and then calls rebootWifi on the given callback.
        setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.carry_on), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.rebootWifi();
            }
        });

        // Cancel only dismisses the dialog and calls no callback.
        setNegativeButton(ResourceManager.getResourceProvider().getString(ResourceConstants.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        create().show();
    }
}
