// Stand-in for the Facebook Android SDK 3 Session: a sign-in service that opens a session only with the login that the start command or a test supplied through supplyLogin; otherwise the login ends in CLOSED_LOGIN_FAILED. Nothing is sent anywhere.
package com.facebook;

import android.content.Context;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session sActiveSession;
    private static String sSuppliedToken;
    private static Date sSuppliedExpiration;
    private static GraphUser sSuppliedUser;
    /** Callbacks of the resumed UiLifecycleHelpers. */
    private static final List<StatusCallback> sCallbacks = new ArrayList<>();

    private SessionState mState = SessionState.CREATED;
    private String mAccessToken;
    private Date mExpirationDate = new Date(0);
    private GraphUser mUser;

    /**
     * The context is ignored, as this stub keeps no token cache to load from.
     */
    public Session(Context context) {
    }

    /**
     * The account that the following logins open: set by the start command or by a test. A null
     * token takes it back, so logins fail again.
     */
    public static void supplyLogin(String accessToken, Date expirationDate, final String userId, final String userName) {
        sSuppliedToken = accessToken;
        sSuppliedExpiration = expirationDate;
        sSuppliedUser = accessToken == null ? null : new GraphUser() {
            @Override
            public String getId() {
                return userId;
            }

            @Override
            public String getName() {
                return userName;
            }
        };
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    /**
     * There is no token cache here: only a session that is still open is answered.
     */
    public static Session openActiveSessionFromCache(Context context) {
        return sActiveSession != null && sActiveSession.isOpened() ? sActiveSession : null;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public void closeAndClearTokenInformation() {
        mAccessToken = null;
        mExpirationDate = new Date(0);
        mUser = null;
        if (mState != SessionState.CLOSED) {
            setState(SessionState.CLOSED, null);
        }
    }

    boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    /** The user of the /me request: only an open session has one. */
    GraphUser getUser() {
        return isOpened() ? mUser : null;
    }

    /** The login that LoginButton starts. */
    public void openForRead() {
        // The SDK's openForRead takes an OpenRequest and starts a login activity; here the
        // supplied login is taken at once and no permission is asked for.
        if (sSuppliedToken == null) {
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("No Facebook login was supplied"));
            return;
        }
        mAccessToken = sSuppliedToken;
        mExpirationDate = sSuppliedExpiration == null ? new Date(Long.MAX_VALUE) : sSuppliedExpiration;
        mUser = sSuppliedUser;
        setState(SessionState.OPENED, null);
    }

    /**
     * The callback list is static and shared, so every callback hears the changes of every
     * session, unlike the SDK, where each Session keeps its own callbacks.
     */
    static void addCallback(StatusCallback callback) {
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    static void removeCallback(StatusCallback callback) {
        sCallbacks.remove(callback);
    }

    private void setState(SessionState state, Exception exception) {
        mState = state;
        for (StatusCallback callback : new ArrayList<>(sCallbacks)) {
            callback.call(this, state, exception);
        }
    }
}
