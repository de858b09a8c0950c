/*
 * Keeps tokens in memory keyed by the url each token reports it was requested by, behind one
 * process-wide shared instance. getToken, update, reset and getStatus synchronize on a single
 * lock; update replaces any token for the same url and marks the manager Updated, while reset
 * empties the map and returns it to Initilized.
 */
package com.weldabex.cloudcheck.common.enviroment;

import android.content.Context;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.util.HashMap;

public class TokenManager {

    private static String TAG = "TokenManager";

    private static TokenManager sharedInstance;

    public static TokenManager sharedInstance(final Context context) {
        return sharedInstance(context, null);
    }

    /**
     * The first call decides the instance: a creator passed on any later call is ignored, and with
     * no creator a plain TokenManager is built.
     */
    public static TokenManager sharedInstance(final Context context, final TokenManagerCreator creator) {
        if (sharedInstance == null) {
            if (creator != null) {
                sharedInstance = creator.create(context);
            } else {
                sharedInstance = new TokenManager(context);
            }
        }

        return sharedInstance;
    }

    public interface TokenManagerCreator {
        TokenManager create(Context context);
    }

    private final Object mLock = new Object();
    private final HashMap<String, Token> mTokens;
    private Status mStatus = Status.NotInitilized;

    protected final Context mContext;

    public TokenManager(final Context context) {
        super();
        mContext = context;
        mTokens = new HashMap<String, Token>();
        init();
    }

    private void init() {
        this.changeStatus(Status.Initilized);
    }

    public void reset() {
        synchronized (mLock) {
            mTokens.clear();
            this.init();
        }
    }

    /**
     * Returns null when no token has been stored for that url.
     */
    public Token getToken(final String url) {
        synchronized (mLock) {
            return mTokens.get(url);
        }
    }

    public void update(final Token token) {
        synchronized (mLock) {
            // A token whose requested-by url is null is stored under the null key, which HashMap
            // permits, and getToken(null) returns it.
            mTokens.put(token.getRequestedByUrl(), token);
            this.changeStatus(Status.Updated);
        }
    }

    private void changeStatus(final Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    @Override
    public String toString() {
        return "[" + mStatus + ", " + mTokens + "]";
    }
}
