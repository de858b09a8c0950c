// Stand-in for Twitter Kit's TwitterAuthClient: no Twitter login screen runs; authorize answers the session that the start command or a test put in Twitter.getSessionManager(), and fails otherwise.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final TwitterSession session = Twitter.getSessionManager().getActiveSession();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    callback.success(new Result<>(session));
                } else {
                    callback.failure(new TwitterException("No Twitter login was supplied"));
                }
            }
        });
    }

    /** No login activity runs here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
