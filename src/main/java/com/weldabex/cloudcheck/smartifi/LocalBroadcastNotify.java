/*
 * Static helpers that send and subscribe to in-process broadcasts without the caller supplying a
 * Context, taking it from Cloudcheck.APPLICATION instead. UI actions travel as an Intent with the
 * "event_ui" action and carry a Parameters extra. The server-reachability and language-preference
 * helpers hand the application context to the inherited overloads that take a Context.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.core.BaseLocalBroadcastNotify;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class LocalBroadcastNotify extends BaseLocalBroadcastNotify {
    public static void notifyUIAction(Parameters parameters) {
        // The action string must match the IntentFilter in registerUIReceiver, or registered
        // receivers never see these UI actions.
        Intent implicit = new Intent("event_ui");
        implicit.putExtra("action_ui", parameters);
        // LocalBroadcastManager delivers only inside this app process, and delivery happens after
        // this call returns rather than during it.
        LocalBroadcastManager.getInstance(Cloudcheck.APPLICATION).sendBroadcast(implicit);
    }

    /**
     * The receiver gets every Intent sent by notifyUIAction and finds the Parameters object under
     * the "action_ui" extra key.
     */
    public static void registerUIReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(Cloudcheck.APPLICATION).registerReceiver(receiver, new IntentFilter("event_ui"));
    }

    /**
     * Each wrapper reads Cloudcheck.APPLICATION on every call, so that field must be set before
     * any of these helpers runs.
     */
    public static void registerLangPrefUpdatedReceiver(BroadcastReceiver receiver) {
        registerLangPrefUpdatedReceiver(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void unregisterLangPrefUpdatedReceiver(BroadcastReceiver receiver) {
        unregisterLangPrefUpdatedReceiver(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void registerCloudcheckServerReachable(BroadcastReceiver receiver) {
        registerCloudcheckServerReachable(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void registerCloudcheckServerUnreachable(BroadcastReceiver receiver) {
        registerCloudcheckServerUnreachable(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    /**
     * To remove a receiver, pass the same instance that was given to the matching register method.
     */
    public static void unregisterCloudcheckServerReachable(BroadcastReceiver receiver) {
        unregisterCloudcheckServerReachable(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void unregisterCloudcheckServerUnreachable(BroadcastReceiver receiver) {
        unregisterCloudcheckServerUnreachable(receiver, Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void notifyCloudcheckServerReachable() {
        notifyCloudcheckServerReachable(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static void notifyCloudcheckServerUnreachable() {
        notifyCloudcheckServerUnreachable(Cloudcheck.APPLICATION.getApplicationContext());
    }

    /**
     * Takes no arguments, so any payload comes from the inherited Context overload.
     */
    public static void notifyLanguagePreferencesUpdated() {
        notifyLanguagePreferencesUpdated(Cloudcheck.APPLICATION.getApplicationContext());
    }
}
