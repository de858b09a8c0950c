/*
 * Records a user's data-collection consent for the current Wi-Fi device. The constructor fills a
 * Gson-serialized body with the verification data and user id. prepareUrl reads the device id from
 * the Wi-Fi device manager and URL-encodes it into the provisioning path. executeRequestImpl sends
 * that device id again, unencoded, as the wifi_device_id header, and posts the body with the verb
 * from ServicesAPI.SubmitEquipmentConsent.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressWarnings("unchecked")
public class SubmitDataCollectionConsentRequest extends BaseRequest<SubmitDataCollectionConsentResponse> {
    /**
     * Gson writes this object as {"verificationData":...,"userId":...}, and toString shows the
     * same two values as [data, user].
     */
    private class SubmitDataCollectionConsentRequestBody implements Serializable {
        private static final long serialVersionUID = 845766734790559676L;

        /**
         * The credentials to use in the consent request.
         */
        @SerializedName("verificationData")
        public String mVerificationData;

        /**
         * The UserId of a remote user
         */
        @SerializedName(value = "userId")
        public String mUserId;

        @Override
        public String toString() {
            return "[" + this.mVerificationData + ", " + this.mUserId + "]";
        }
    }

    private SubmitDataCollectionConsentRequestBody body = null;

    /**
     * This constructor is private, so it only seeds empty strings for the public constructor,
     * which then overwrites both fields. Passing null there leaves null in the body, not an empty
     * string.
     */
    private SubmitDataCollectionConsentRequest() {
        this.body = new SubmitDataCollectionConsentRequestBody();
        this.body.mVerificationData = "";
        this.body.mUserId = "";
    }

    /**
     * New instantiation of the Submit consent request with the given values.
     * 
     * @param aVerificationData
     *            - the value to set for the verification data parameter of the
     *            request body.
     * @param aUserId
     *            the Id of the user who is giving the consent.
     */
    public SubmitDataCollectionConsentRequest(String aVerificationData, String aUserId) {
        this();
        this.body.mVerificationData = aVerificationData;
        this.body.mUserId = aUserId;
    }

    @Override
    protected SubmitDataCollectionConsentResponse executeRequestImpl(Token accessToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // The device id is read when the request is sent, separately from the value prepareUrl
        // encodes into the path.
        mHeaderParameter.put("wifi_device_id",
                Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(this.body);
        this.mHttpManager = mHttpBuilder.build(ServicesAPI.SubmitEquipmentConsent.VERB);

        return (SubmitDataCollectionConsentResponse) mHttpManager.execute(SubmitDataCollectionConsentResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder strBuilder = new StringBuilder();
        try {
            strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            strBuilder.append("api/v2/wifi");
            strBuilder.append("/");
            strBuilder.append("provisioning");
            strBuilder.append("/");
            // UTF-8 URL encoding turns a device id of a b into a+b and each colon into %3A. A null
            // id makes URLEncoder.encode throw NullPointerException, which the catch for
            // UnsupportedEncodingException does not stop.
            strBuilder.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
            strBuilder.append("/");
            strBuilder.append("consent");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strBuilder.toString();
    }

}
