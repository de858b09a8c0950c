/*
 * Follows a fixed Twitter account on the user's behalf. The constructor checks the SDK's active
 * session. With no session or an expired token it starts an OAuth login, and otherwise it goes
 * straight to the follow request. A successful login passes its new session into followUs, and a
 * failed login falls back to ShareManager.followOnTwitter. followUs posts a friendship request
 * through a Retrofit service built on a session-bound TwitterApiClient. Success hands off to
 * ShareManager, and failure shows an error dialog.
 */
package com.weldabex.cloudcheck.common.utils;

import android.app.Activity;
import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.GenericDialogFragment;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ShareManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.lang.ref.WeakReference;

import retrofit.http.POST;
import retrofit.http.Query;

public final class TwitterFollowUsHelper {
    private static final String TAG = TwitterFollowUsHelper.class.getSimpleName();
    private static final int MESSAGE_NO_TITLE = -1;
    private TwitterAuthClient mTwitterAuthClient;
    private static final long CLOUDCHECK_TWITTER_ID = 1538847026L;
    /**
     * Holds the activity weakly so the helper does not keep it alive; get() can return null once
     * it is collected, and that null is passed to ShareManager unchanged.
     */
    private WeakReference<Context> mCachedCtx;


    public TwitterFollowUsHelper(final Activity theActivity) {
        mCachedCtx = new WeakReference<>((Context) theActivity);
        TwitterSession activeSession = (TwitterSession) Twitter.getSessionManager().getActiveSession();
        TwitterAuthToken authToken = activeSession == null ? null : activeSession.getAuthToken();
        // A missing session and an expired token both lead to a fresh login rather than a follow
        // request.
        if (authToken == null || authToken.isExpired()) {
            login(theActivity);
        } else {
            followUs(activeSession);
        }
    }

    /**
     * Stays null when the constructor took the follow path directly, since only login creates the
     * client.
     */
    public TwitterAuthClient getTwitterAuthClient() {
        return mTwitterAuthClient;
    }

    private void login(final Activity theActivity) {
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterAuthClient.authorize(theActivity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> result) {
                BaseCloudcheckLogger.debug(TAG, "Logged with twitter");
                followUs(result.data);

            }

            @Override
            public void failure(final TwitterException e) {
                BaseCloudcheckLogger.error(TAG, "Failed login with twitter", e);
                // The anonymous callback captures the activity strongly, so this fallback always
                // has a non-null context.
                ShareManager.followOnTwitter(theActivity);
            }
        });
    }


    private void followUs(TwitterSession activeSession) {

        TwitterFollowApiClient twitterApiClient = new TwitterFollowApiClient(activeSession);
        FollowService followService = twitterApiClient.getFollowService();
        followService.follow(CLOUDCHECK_TWITTER_ID, new Callback<User>() {

            @Override
            public void success(Result<User> result) {
                BaseCloudcheckLogger.debug(TAG, "FOLLOW_SUCCESS values: " + result.toString());
                ShareManager.followOnTwitter(mCachedCtx.get());
            }

            @Override
            public void failure(TwitterException exception) {

                BaseCloudcheckLogger.error(TAG, "FOLLOW US failed", exception);
                // Passing MESSAGE_NO_TITLE means the dialog gets only the dictionary text for
                // follow_us_error.
                showMessage(ResourceConstants.follow_us_error, MESSAGE_NO_TITLE);
            }
        });

    }


    /**
     * A messageId other than MESSAGE_NO_TITLE first supplies an Android string resource; the
     * dictionary text is then supplied too, and the dialog is shown on the application's fragment
     * manager with a single OK button.
     */
    private void showMessage(ResourceConstants dict, int messageId) {
        GenericDialogFragment.GenericDialogFragmentBuilder builder = new GenericDialogFragment.GenericDialogFragmentBuilder();
        builder.neutralButtonText(Cloudcheck.APPLICATION.getString(android.R.string.ok));
        if (messageId != MESSAGE_NO_TITLE) {
            builder.message(Cloudcheck.APPLICATION.getString(messageId));
        }
        builder.message(ResourceManager.getResourceProvider().getString(dict));
        builder.build().show(Cloudcheck.APPLICATION.getFragmentManager(), GenericDialogFragment.TAG);
    }

    private interface FollowService {
        /**
         * The twitterId argument is sent as the "id" query parameter next to the fixed query in
         * the path; Retrofit delivers the response asynchronously to the callback.
         */
        @POST("/1.1/friendships/create.json?user_id=&follow=true")
        void follow(
                @Query("id") long twitterId,
                Callback<User> cb);

    }


    /**
     * getService builds a Retrofit implementation of FollowService whose requests are signed with
     * the session given to the constructor.
     */
    private class TwitterFollowApiClient extends TwitterApiClient {

        public TwitterFollowApiClient(TwitterSession session) {
            super(session);
        }

        private FollowService getFollowService() {
            return getService(FollowService.class);
        }
    }

}
