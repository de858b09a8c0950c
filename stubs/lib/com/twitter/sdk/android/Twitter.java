// Stand-in for Twitter Kit's Twitter kit: holds the session manager, where only the start command or a test puts a session; no Twitter server is reached.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<>();

    /**
     * The auth config is ignored; nothing is set up.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSION_MANAGER;
    }
}
