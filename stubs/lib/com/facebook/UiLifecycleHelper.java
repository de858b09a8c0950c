// Stand-in for the Facebook Android SDK 3 UiLifecycleHelper: hands the stand-in Session's state changes to the callback while the screen is resumed; no login activity runs, so there is no result to take.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Activity mActivity;
    private final Session.StatusCallback mCallback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session(mActivity));
        }
    }

    public void onResume() {
        Session.addCallback(mCallback);
    }

    public void onPause() {
        Session.removeCallback(mCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing is saved here, unlike the SDK; the session lives on only in Session's static field.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        Session.removeCallback(mCallback);
    }
}
