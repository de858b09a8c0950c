/*
 * Holds an OAuth-style token response, with access_token, expires_in, error and error_description,
 * plus the request URL and time that the client records. fromJson and toJson move it to and from
 * JSON text, so the stored copy keeps requested_at_timestamp and isExpired can be evaluated after
 * a reload. getError turns the server's error_description text into the Error enum.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("token_type")
    private String mTokenType;

    @SerializedName("expires_in")
    private int mExpiresIn;

    @SerializedName("scope")
    private String mScope;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("requested_by_url")
    private String mRequestedByUrl;

    /**
     * Epoch milliseconds, set by the caller through setRequestedAtTimestamp. If it is never set,
     * it stays 0.
     */
    @SerializedName("requested_at_timestamp")
    private long mRequestedAtTimestamp;

    @SerializedName("error")
    private String mError;

    @SerializedName("error_description")
    private String mErrorDescription;

    public static String toJson(Token token) {
        Gson gson = new Gson();
        String res = gson.toJson(token);
        return res;
    }

    /**
     * Returns null instead of throwing when the text is malformed JSON, and logs only a fixed
     * message.
     */
    public static Token fromJson(String json) {
        Gson gson = new Gson();
        Token res = null;
        try {
            res = gson.fromJson(json, Token.class);
        } catch (JsonSyntaxException ex) {
            BaseCloudcheckLogger.debug("Invalid json format.");
            res = null;
        }
        return res;
    }

    public String getRequestedByUrl() {
        return mRequestedByUrl;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public void setRequestedAtTimestamp(long requestedAtTimestamp) {
        mRequestedAtTimestamp = requestedAtTimestamp;
    }

    public boolean isExpired() {
        // The 1000L forces long arithmetic, so a large expires_in can't overflow an int. For
        // example, requested at 1,000,000 ms with expires_in 3600 expires at 3,601,000 ms.
        long expiryTimestamp = mRequestedAtTimestamp + mExpiresIn * 1000L;
        // A token whose requested timestamp was never set counts from 0, so any realistic current
        // time makes it expired.
        boolean expired = System.currentTimeMillis() >= expiryTimestamp;
        return expired;
    }

    public void setRequestedByUrl(String requestedByUrl) {
        mRequestedByUrl = requestedByUrl;
    }

    /**
     * Only error_description is consulted, and the comparison ignores case. A null description
     * gives None, and any unlisted text gives Unknown. The error field plays no part.
     */
    public Error getError() {
        Error res = Error.None;
        if (mErrorDescription != null) {
            if (mErrorDescription.equalsIgnoreCase("User is disabled")) {
                res = Error.UserIsDisable;
            } else if (mErrorDescription.equalsIgnoreCase("User account has expired")) {
                res = Error.UserAccountHasExpired;
            } else if (mErrorDescription.equalsIgnoreCase("Bad credentials")) {
                res = Error.InvalidCredentials;
            } else if (mErrorDescription.equalsIgnoreCase("User account is locked")) {
                res = Error.UserAccountIsLocked;
            } else {
                res = Error.Unknown;
            }
        }
        return res;
    }

    public enum Error {
        /**
         * getError yields only None, Unknown and the four matched constants. The other values are
         * never produced in this class.
         */
        None, UnableToLogin, Connection, EmptyCredentials, InvalidCredentials, UserNotValidated,UserIsDisable, UserAccountHasExpired, UserAccountIsLocked, Unknown
    }

    @Override
    public String toString() {
        // The access and refresh token strings are not part of this text.
        return "[" + mRequestedByUrl + ", " + mTokenType + ", " + mExpiresIn + ", " + mScope + ", " + mRequestedAtTimestamp + ", " + mError + ", " + mErrorDescription + "]";
    }
}
