/*
 * Obtains an application token from the given base URL and stamps it with when and where it was
 * requested before storing it as the response. It extends the context-taking base directly because
 * the token request is built from an Android context.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.ObtainApplicationTokenRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Gets the application token
 *
 *
 */
public class GetApplicationTokenRequester extends BaseAbstractRequester<Token> {

    private static String TAG = GetApplicationTokenRequester.class.getSimpleName();
    private final String mBaseUrl;

    public GetApplicationTokenRequester(final String baseUrl) {
        super(TAG);

        this.mBaseUrl = baseUrl;
    }

    @Override
    protected Status executeImplementation(final Context context) throws Exception {

        final ObtainApplicationTokenRequest obtainToken = new ObtainApplicationTokenRequest(context, mBaseUrl);
        // The request is run with a null token.
        final Token token = obtainToken.executeRequest(null);

        if (null != token) {
            // The request time in milliseconds and the base URL are set only on success, so later
            // code can tell when and for which server the token was issued.
            token.setRequestedAtTimestamp(System.currentTimeMillis());
            token.setRequestedByUrl(mBaseUrl);
            setResponse(token);
            setStatus(Status.DONE);
        } else {
            setStatus(Status.ERROR);
        }

        return getStatus();
    }

    @Override
    public String toString() {
        return "[" + super.toString() + ", " + mBaseUrl + "]";
    }
}
