// Stand-in for Twitter Kit's TwitterException: why a login or an API call failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
