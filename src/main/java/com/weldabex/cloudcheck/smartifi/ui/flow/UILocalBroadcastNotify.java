/*
 * Sends and receives UI actions inside the app through LocalBroadcastManager on the application
 * context. It uses the single action string event_ui and carries the Parameters under the extra
 * action_ui.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class UILocalBroadcastNotify {

    public static void notifyUIAction(Parameters parameters) {
        Intent intent = new Intent("event_ui");
        intent.putExtra("action_ui", parameters);
        // Local broadcasts reach only receivers registered in this process, such as those added
        // through registerUIReceiver.
        LocalBroadcastManager.getInstance(Cloudcheck.APPLICATION).sendBroadcast(intent);
    }

    public static void registerUIReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(Cloudcheck.APPLICATION).registerReceiver(receiver, new IntentFilter("event_ui"));
    }
}
