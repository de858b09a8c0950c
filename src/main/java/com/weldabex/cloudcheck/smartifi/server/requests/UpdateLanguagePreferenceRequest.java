/*
 * Sends the user's language preference. The constructor copies the given string into a one-field
 * body. executeRequestImpl attaches only the inherited header parameters and the body, builds the
 * HTTP manager with the SetLanguagePreference verb and parses an UpdateLanguagePreferenceResponse.
 * prepareUrl appends a fixed path to the environment base URL.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateLanguagePreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Update the Language Preference for the user
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UpdateLanguagePreferenceResponse }.
 *
 */
public class UpdateLanguagePreferenceRequest extends BaseRequest<UpdateLanguagePreferenceResponse> {

    /**
     * Created eagerly so the constructor can fill it directly.
     */
    private UpdateLanguagePreferenceRequesttBody mBody = new UpdateLanguagePreferenceRequesttBody();

    /**
     * Default constructor
     * @param pLanguagePref The language preference param
     */
    public UpdateLanguagePreferenceRequest(String pLanguagePref) {
        super();
        // Stored unchanged, so null or empty input is sent as given.
        mBody.mValue = pLanguagePref;
    }

    @Override
    protected UpdateLanguagePreferenceResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        // No wifi_device_id is added here; only the headers already in the map are sent.
        mHttpBuilder.headerParams(mHeaderParameter);

        // body
        mHttpBuilder.bodyValue(mBody);

        mHttpManager = mHttpBuilder.build(ServicesAPI.SetLanguagePreference.VERB);

        final UpdateLanguagePreferenceResponse lResponse = mHttpManager.execute(UpdateLanguagePreferenceResponse.class);
        return lResponse;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String prepareUrl() {
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() +
                        "api/v2/preferences/language/user";
    }

    /**
     * Serialized with the key value, for example {"value":"fr"}.
     */
    private class UpdateLanguagePreferenceRequesttBody{

        @SerializedName("value")
        public String mValue;
    }
}
