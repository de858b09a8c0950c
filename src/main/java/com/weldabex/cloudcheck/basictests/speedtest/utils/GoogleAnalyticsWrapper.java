/*
 * Wraps Firebase Analytics behind a lazily created single instance that the rest of the app
 * reaches through getInstance. The constructor picks the QA product when the build is signed with
 * the debug certificate and CLOUDCHECK otherwise, and logs the chosen ID. Callers use the named
 * wrapper methods at the bottom, which all funnel into sendEvent; screen tracking goes through
 * sendScreenView. InitiateProductUA only updates the remembered product.
 */
package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * This class wraps Firebase Analytics with a PRODUCT_UA ID
 */
public class GoogleAnalyticsWrapper {
    private static final String TAG = GoogleAnalyticsWrapper.class.getSimpleName();

    /**
     * Each constant carries a fixed analytics ID string; getGoogleAnalyticsUA returns it
     * unchanged.
     */
    public enum PRODUCT_UA {
        CLOUDCHECK("UA-00000000-1"),
        TEST_TALLER("UA-00000000-2"),
        QA("UA-00000000-2");

        String mUA;

        PRODUCT_UA(String mUA) {
            this.mUA = mUA;
        }

        public String getGoogleAnalyticsUA() {
            return mUA;
        }
    }

    private static GoogleAnalyticsWrapper mInstance;
    private PRODUCT_UA mLastUA;

    private FirebaseAnalytics mFirebaseAnalytics;

    /********************************************************************************************************************
     * FIREBASE ANALYTICS STUFF
     ********************************************************************************************************************/
    private GoogleAnalyticsWrapper(Context context) {
        // The application context is passed to Firebase, so the Activity handed in is not held.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        PRODUCT_UA productUA = BaseRunningEnvironmentManager.isBuildSignedWithDebugCertificate(context) ?
                PRODUCT_UA.QA : PRODUCT_UA.CLOUDCHECK;

        mLastUA = productUA;

        BaseCloudcheckLogger.info(String.format("GA: Using ID: %s", productUA.getGoogleAnalyticsUA()));
    }

    public static GoogleAnalyticsWrapper getInstance(Context context) {
        // Only the first call builds the instance, so the Context from that call decides the
        // product, and later Contexts are ignored.
        if (mInstance == null) {
            mInstance = new GoogleAnalyticsWrapper(context);
        }

        return mInstance;
    }

    /**
     * Set the Product UA to be used as Google Firebase ID
     * @param analytics_ua
     *          Product UA
     */
    public void InitiateProductUA(PRODUCT_UA analytics_ua) {
        analytics_ua.getGoogleAnalyticsUA();
        // Only the stored product changes here; nothing is sent to Firebase.
        if(analytics_ua != mLastUA) {
            mLastUA = analytics_ua;
        }
    }

    public void sendEvent(String category, String action, String label, long value) {
        try {
            BaseCloudcheckLogger.debug(TAG, "#sendEvent(" + "category=" + category + ", " + "action=" + action + ", label=" + label + ", value=" + value + ")");

            // Arguments map to SELECT_CONTENT parameters: category becomes ITEM_ID, action becomes
            // ITEM_NAME, value becomes VALUE, and CONTENT_TYPE is always "image". The label is
            // written only to the debug log.
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, category);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
            params.putLong(FirebaseAnalytics.Param.VALUE, value);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendScreenView(Activity currentActivity, String view, String classScreen) {
        try {
            BaseCloudcheckLogger.debug(TAG, "#sendScreenView(view=" + view + ")");

            mFirebaseAnalytics.setCurrentScreen(currentActivity, view, classScreen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************************************************
     * WRAPPING METHODS FOR EACH SIDE EVENTS
     ********************************************************************************************************************/

    public void sendResponseCreateConnection(String message) {
        // Each wrapper sends category "Services", a fixed action name, the message as label and
        // value 1.
        sendEvent("Services", "ResponseCreateConnection", message, 1);
    }

    public void sendDiagnosticResult(String message) {
        sendEvent("Services", "ResponseFinalDiagnosis", message, 1);
    }

    public void sendTokenReceived(boolean tokenReceived) {
        // The boolean selects the label, for example false gives "TokenNotReceived".
        if (tokenReceived) {
            sendEvent("Services", "ResponseAuthorizationToken", "TokenReceived", 1);
        } else {
            sendEvent("Services", "ResponseAuthorizationToken", "TokenNotReceived", 1);
        }
    }

    public void postCommentFeedback(String message) {
        sendEvent("Services", "ResponsePostComment", message, 1);
    }

    public void sendStartCheckup(String message) {
        sendEvent("Services", "ResponseStartCheckUp", message, 1);
    }

    public void sendSubmitTest(String message) {
        sendEvent("Services", "ResponseSubmitData", message, 1);
    }
}
