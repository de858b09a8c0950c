/*
 * Asks a redirector service which server URL to use and exposes the answer through getUrl. The
 * request carries the token that TokenManager holds for the redirector URL. HTTP failures are
 * mapped to statuses instead of being thrown.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetCloudcheckEffectiveServerUrlRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetCloudcheckEffectiveServerUrlResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetCloudcheckEffectiveServerUrlRequester extends BaseAbstractRequester<GetCloudcheckEffectiveServerUrlResponse> {

    private static String TAG = GetCloudcheckEffectiveServerUrlRequester.class.getSimpleName();
    private final String mRedirectorUrl;


    public GetCloudcheckEffectiveServerUrlRequester(final String redirectorUrl) {
        super(TAG);

        this.mRedirectorUrl = redirectorUrl;
    }

    @Override
    protected Status executeImplementation(final Context context) throws Exception {

        try {
            final GetCloudcheckEffectiveServerUrlRequest request =
                    new GetCloudcheckEffectiveServerUrlRequest(context, mRedirectorUrl);
            // The token is looked up by the redirector URL itself, the same string this requester
            // was built with.
            final Token token = TokenManager.sharedInstance(context).getToken(mRedirectorUrl);

            final GetCloudcheckEffectiveServerUrlResponse response = request.executeRequest(token);
            if (null != response) {
                setResponse(response);
                setStatus(Status.DONE);
            } else {
                setStatus(Status.ERROR);
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Codes 500 to 599 become CONNECTION_ERROR, so callers can tell an unreachable server
            // apart from other failures such as 401 or 404, which become ERROR.
            if( e.getCode() >= 500 && e.getCode() <= 599) {
                setStatus(Status.CONNECTION_ERROR);
            } else {
                setStatus(Status.ERROR);
            }
            e.printStackTrace();
        }

        return getStatus();
    }

    /**
     * Returns null when no response has been stored; this requester stores one only when the
     * request returned a non-null reply.
     */
    public String getUrl() {
        final GetCloudcheckEffectiveServerUrlResponse response = getResponse();
        return response != null ? response.getData().getUrl() : null;
    }

    @Override
    public String toString() {
        return "[" + super.toString() + ", " + mRedirectorUrl + "]";
    }
}
