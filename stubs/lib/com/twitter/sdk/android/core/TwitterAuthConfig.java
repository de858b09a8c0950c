// Stand-in for Twitter Kit's TwitterAuthConfig: no Twitter server is reached, so the app's keys are not used.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
