// Stand-in for Twitter Kit's TwitterSession: a signed-in user's token; only the start command or a test makes one.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken mAuthToken;

    /** The user's id and name are not read here. */
    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        mAuthToken = authToken;
    }

    public TwitterAuthToken getAuthToken() {
        return mAuthToken;
    }
}
