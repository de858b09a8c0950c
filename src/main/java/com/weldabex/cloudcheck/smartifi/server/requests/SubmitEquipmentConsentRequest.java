package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unchecked")
public class SubmitEquipmentConsentRequest extends BaseRequest<SubmitEquipmentConsentResponse> {
    private class SubmitEquipmentConsentRequestBody {
        /**
         * The Id of the user who is giving the consent.
         */
        @SerializedName("userId")
        public String mUserId;

        /**
         * The equipment model.
         */
        @SerializedName(value = "model")
        public String mModel;

        @Override
        public String toString() {
            // toString shows the user id and model in brackets, for example "[u1, m2]".
            return new StringBuffer().append("[").append(mUserId).append(", ").append(mModel).append("]").toString();
        }
    }

    private SubmitEquipmentConsentRequestBody body = null;

    /**
     * Private default constructor: instances always come from the two-argument constructor, which
     * overwrites both empty defaults.
     */
    private SubmitEquipmentConsentRequest() {
        this.body = new SubmitEquipmentConsentRequestBody();
        this.body.mUserId = "";
        this.body.mModel = "";
    }

    /**
     * New instantiation of the Submit consent request with the given values.
     * 
     * @param aUserId
     *            the Id of the user who is giving the consent.
     * @param aModel
     *            - the value to set for the model parameter of the request
     *            body.
     */
    public SubmitEquipmentConsentRequest(String aUserId, String aModel) {
        this();
        this.body.mUserId = aUserId;
        this.body.mModel = aModel;
    }

    @Override
    protected SubmitEquipmentConsentResponse executeRequestImpl(Token accessToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // The header carries the device id, while the path uses the Wi-Fi MAC address.
        mHeaderParameter.put("wifi_device_id",
                Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(this.body);
        this.mHttpManager = mHttpBuilder.build(ServicesAPI.SubmitEquipmentConsent.VERB);

        return (SubmitEquipmentConsentResponse) mHttpManager.execute(SubmitEquipmentConsentResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder strBuilder = new StringBuilder();
        // The path ends with the Wi-Fi MAC address.
        try {
            strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            strBuilder.append("api/v2/misc");
            strBuilder.append("/");
            strBuilder.append("consent");            
            strBuilder.append("/");
            // Unlike the revoke request, there is no fallback to system info here; the Wi-Fi MAC
            // address is always used.
            strBuilder.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiMacAddress(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strBuilder.toString();
    }

}
