// Stand-in for the Facebook Android SDK 3 Request: the /me request answers the user of an open stand-in Session and no user otherwise; nothing goes over the network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    /** A request's callback; the callers hand a GraphUserCallback on as one. */
    public interface Callback {
    }

    public interface GraphUserCallback extends Callback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session mSession;
    private final Callback mCallback;

    private Request(Session session, Callback callback) {
        mSession = session;
        mCallback = callback;
    }

    public static Request newMeRequest(Session session, Callback callback) {
        return new Request(session, callback);
    }

    /** Answers on the main thread, as the SDK does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a GraphUserCallback is answered; any other callback is never called here,
                // whereas the SDK calls a plain Callback's onCompleted with the Response.
                if (mCallback instanceof GraphUserCallback) {
                    GraphUser user = mSession == null ? null : mSession.getUser();
                    ((GraphUserCallback) mCallback).onCompleted(user, new Response());
                }
            }
        });
    }
}
