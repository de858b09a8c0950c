// Stand-in for Twitter Kit's TwitterApiClient: no Twitter server is reached; each call of a service succeeds, with no data, when the client has a session (which only the start command or a test supplies), and fails otherwise.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TwitterApiClient {
    private final TwitterSession mSession;

    public TwitterApiClient(TwitterSession session) {
        mSession = session;
    }

    /** The service's calls answer their Callback (the last argument) on the main thread. */
    protected <T> T getService(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A service method whose last argument is not a Callback gets no answer at
                        // all.
                        Object last = args == null || args.length == 0 ? null : args[args.length - 1];
                        if (last instanceof Callback) {
                            answer((Callback<?>) last);
                        }
                        return null;
                    }
                }));
    }

    private <T> void answer(final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mSession != null && mSession.getAuthToken() != null) {
                    callback.success(new Result<T>(null));
                } else {
                    callback.failure(new TwitterException("No Twitter session"));
                }
            }
        });
    }
}
