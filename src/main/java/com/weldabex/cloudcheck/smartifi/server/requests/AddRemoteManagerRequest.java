/*
 * Registers a user as manager of a wifi device. The device id goes into the URL path and the user
 * id into the JSON body as userId. It adds no wifi_device_id header of its own, so headers are
 * whatever mHeaderParameter already holds.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.AddRemoteManagerResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * add the manager of <code>mWiFiDeviceId</code>
 * <p/>
 * api/v2/remotemgmt/users/{cc_wifi_dev_id}
 *
 */
public class AddRemoteManagerRequest extends BaseRequest<AddRemoteManagerResponse> {

    private class AddRemoteManagerRequestBody {
        @SerializedName("userId")
        public String mUserId;
    }

    private String mWiFiDeviceId;
    private AddRemoteManagerRequestBody mBody;

    /**
     * There is no explicit super() here, but Java still runs BaseRequest's no-argument
     * constructor, which binds the application context.
     */
    public AddRemoteManagerRequest(String wifiDevId, String userId) {
        mBody = new AddRemoteManagerRequestBody();
        mWiFiDeviceId = wifiDevId;
        mBody.mUserId = userId;
    }

    @Override
    protected AddRemoteManagerResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mBody);

        mHttpManager = mHttpBuilder.build(ServicesAPI.AddRemoteManager.VERB);
        return mHttpManager.execute(AddRemoteManagerResponse.class);
    }

    @Override
    protected String prepareUrl() {
        final StringBuilder targetUrl = new StringBuilder();
        try {
            targetUrl.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            targetUrl.append("api/v2/remotemgmt");
            targetUrl.append("/").append("users");
            // The device id is appended as given, without URL encoding; for example, id abc yields
            // base plus api/v2/remotemgmt/users/abc.
            targetUrl.append("/").append(mWiFiDeviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetUrl.toString();
    }
}
