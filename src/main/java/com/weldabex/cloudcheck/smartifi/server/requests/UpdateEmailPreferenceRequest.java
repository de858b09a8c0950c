/*
 * Sends the user's email preference as a body with one string field. The constructor turns the
 * boolean into "true" or "false" in the body object. executeRequestImpl adds the current
 * wifi_device_id header, attaches the body, builds the HTTP manager with the SetEmailPreference
 * verb and parses an UpdateEmailPreferenceResponse. prepareUrl is a fixed path under the
 * environment base URL.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateEmailPreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Update the Email Preference for the user
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UpdateEmailPreferenceResponse }.
 *
 */
public class UpdateEmailPreferenceRequest extends BaseRequest<UpdateEmailPreferenceResponse> {

    /**
     * Created together with the request and filled by the constructor, so it is never null when
     * attached.
     */
    private UpdateEmailPreferenceRequestBody mBody = new UpdateEmailPreferenceRequestBody();

    /**
     * Default constructor
     * @param pEmailPref The Email preference param
     */
    public UpdateEmailPreferenceRequest(boolean pEmailPref) {
        super();
        // The flag is stored as text, so the serialized value is the string "true" or "false", not
        // a JSON boolean.
        if(pEmailPref)
            mBody.mValue = "true";
        else
            mBody.mValue = "false";
    }

    @Override
    protected UpdateEmailPreferenceResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);

        // body
        mHttpBuilder.bodyValue(mBody);

        mHttpManager = mHttpBuilder.build(ServicesAPI.SetEmailPreference.VERB);

        final UpdateEmailPreferenceResponse lResponse = mHttpManager.execute(UpdateEmailPreferenceResponse.class);
        return lResponse;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String prepareUrl() {
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl()
                + "api/v2/preferences/send.email/user";
    }

    private class UpdateEmailPreferenceRequestBody{

        @SerializedName(value = "value")
        public String mValue;
    }
}
