/*
 * Sends and subscribes to app-local broadcasts through LocalBroadcastManager for two kinds of
 * event: language preferences being updated, and the server becoming reachable or unreachable.
 * Each notify method sends an Intent carrying one of the public action strings. Each register
 * method subscribes a receiver with an IntentFilter on that same string, so sender and receiver
 * only meet when the strings match.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseLocalBroadcastNotify {

    /**
     * Broadcast action identifier will be used to identify when the language preferences are updated.
     */
    public static String UPDATED = "updated";

    public static void notifyLanguagePreferencesUpdated(Context context) {

        Intent intent = new Intent(UPDATED);

        // Only receivers registered through LocalBroadcastManager for this action receive it; one
        // registered with Context.registerReceiver does not.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerLangPrefUpdatedReceiver(BroadcastReceiver receiver,
                                                       Context context) {

        LocalBroadcastManager.getInstance(context).
                registerReceiver(receiver, new IntentFilter(UPDATED));
    }

    public static void unregisterLangPrefUpdatedReceiver(BroadcastReceiver receiver,
                                                         Context context) {

        // LocalBroadcastManager removes the receiver from every filter it was registered with, not
        // only the language-update one.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Broadcast action identifier will be used to identify when server is reachable.
     */
    public static String CLOUDCHECK_SERVER_REACHABLE = "cloudcheck_server_reachable";

    /**
     * A receiver that needs both the reachable and unreachable states must register for each
     * action separately.
     */
    public static String CLOUDCHECK_SERVER_UNREACHABLE = "cloudcheck_server_unreachable";

    public static void notifyCloudcheckServerReachable(Context context) {

        Intent intent = new Intent(CLOUDCHECK_SERVER_REACHABLE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyCloudcheckServerUnreachable(Context context) {

        Intent intent = new Intent(CLOUDCHECK_SERVER_UNREACHABLE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerCloudcheckServerReachable(BroadcastReceiver receiver,
                                                   Context context) {

        LocalBroadcastManager.getInstance(context).
                registerReceiver(receiver, new IntentFilter(CLOUDCHECK_SERVER_REACHABLE));
    }

    public static void registerCloudcheckServerUnreachable(BroadcastReceiver receiver,
                                                         Context context) {

        LocalBroadcastManager.getInstance(context).
                registerReceiver(receiver, new IntentFilter(CLOUDCHECK_SERVER_UNREACHABLE));
    }

    public static void unregisterCloudcheckServerReachable(BroadcastReceiver receiver,
                                                     Context context) {

        // A receiver registered for both reachable and unreachable is removed from both by either
        // unregister method.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void unregisterCloudcheckServerUnreachable(BroadcastReceiver receiver,
                                                           Context context) {

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
