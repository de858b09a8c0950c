package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.EnableRemoteRouterResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Defines a new request for enabling the remote management of a router.
 */
public class EnableRemoteRouterRequest extends BaseRequest<EnableRemoteRouterResponse> {

    /** Holds the body to send with the request. */
    private EnableRemoteRouterRequestBody mBody;

    /**
     * Creates a EnableRemoteRouterRequest.
     * @param _wifiDeviceId The id.
     * @param _friendlyName The name.
     */
    public EnableRemoteRouterRequest(final String _wifiDeviceId, final String _friendlyName) {
        // Get parameters.
        this.mBody = new EnableRemoteRouterRequestBody();
        // The device id lives only in the body object, and prepareUrl reads it from there, so the
        // id is sent in both the URL and the JSON body.
        this.mBody.mWifiDeviceId = _wifiDeviceId;
        // The field names come from the SerializedName values, giving a body like
        // {"friendlyName":"Home","wifiDeviceId":"abc"}.
        this.mBody.mFriendlyName = _friendlyName;
    }

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected EnableRemoteRouterResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // The body object is passed unserialized, and the builder is left to convert it.
        this.mHttpBuilder.bodyValue(this.mBody);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.EnableRemoteRouter.VERB);
        // Executing.
        return this.mHttpManager.execute(EnableRemoteRouterResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // Append environment.
        res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        // Append root.
        res.append("api/v2/remotemgmt/routers").append("/").append(this.mBody.mWifiDeviceId);
        // Return url.
        return res.toString();
    }

    /**
     * Defines the object that will be used to send in the body.
     */
    private class EnableRemoteRouterRequestBody {
        /** Holds the friendly name. */
        @SerializedName("friendlyName") public String mFriendlyName;
        /** Holds the wifi device id. */
        @SerializedName("wifiDeviceId") public String mWifiDeviceId;
    }

}
