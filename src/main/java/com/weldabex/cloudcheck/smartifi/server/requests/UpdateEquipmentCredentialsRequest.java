/*
 * Sends new admin credentials for the equipment. The constructor wraps username and password in a
 * serializable body object, and prepareUrl puts the URL-encoded Wi-Fi MAC address in the path.
 * executeRequestImpl adds the device id as the wifi_device_id header, calls setSensitiveUrl(true)
 * on the builder and attaches the body. It then builds the HTTP manager with the
 * UpdateEquipmentCredentials verb and parses an UpdateEquipmentCredentialsResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateEquipmentCredentialsResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Update the equipment admin credentials
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UpdateEquipmentCredentialsResponse }.
 *
 */
public class UpdateEquipmentCredentialsRequest extends BaseRequest<UpdateEquipmentCredentialsResponse> {

    /**
     * Body serialized with the keys adminUsername and adminPassword.
     */
    private class UpdateEquipmentCredentialsRequestBody implements Serializable {

        /**
         * A fixed serialVersionUID keeps Java serialization compatible across recompilations of
         * this class.
         */
        private static final long serialVersionUID = 7465191474267347234L;

        @SerializedName("adminUsername")
        public String mAdminUsername;

        @SerializedName("adminPassword")
        public String mAdminPassword;

        @Override
        public String toString() {
            // Formats as [user, password], for example [admin, secret]; a null field prints as
            // null.
            return new StringBuffer().append("[").append(mAdminUsername).append(", ").append(mAdminPassword).append("]").toString();
        }
    }

    /**
     * Replaced by a filled instance in the constructor, so executeRequestImpl never sees the null
     * initial value.
     */
    private UpdateEquipmentCredentialsRequestBody body = null;

    /**
     * Default constructor
     * @param pAdminUsername The new admin username
     * @param pAdminPassword The new admin password
     */
    public UpdateEquipmentCredentialsRequest(String pAdminUsername, String pAdminPassword) {
        super();
        body = new UpdateEquipmentCredentialsRequestBody();
        body.mAdminUsername = pAdminUsername;
        body.mAdminPassword = pAdminPassword;
    }

    @Override
    protected UpdateEquipmentCredentialsResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        // The header carries the device id while the path carries the Wi-Fi MAC address; the two
        // come from different manager getters.
        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);

        // Set before build, so the flag is part of the builder state used for the manager built
        // below.
        mHttpBuilder.setSensitiveUrl(true);
        mHttpBuilder.bodyValue(body);

        mHttpManager = mHttpBuilder.build(ServicesAPI.UpdateEquipmentCredentials.VERB);

        final UpdateEquipmentCredentialsResponse lResponse = mHttpManager.execute(UpdateEquipmentCredentialsResponse.class);
        return lResponse;
    }

    /**
     * Build url
     *
     * {@inheritDoc}
     */
    @Override
    protected String prepareUrl() {
        StringBuilder lStringBuilder = new StringBuilder();
        try {
            lStringBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            lStringBuilder.append("api/v2/misc").append("/").append("consent").append("/");
            // The MAC is URL-encoded, so colons become %3A, and the route ends in
            // /routercredentials; a null MAC throws NullPointerException, which the catch does not
            // handle.
            lStringBuilder.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiMacAddress(),"UTF-8")).append("/").append("routercredentials");
        } catch (UnsupportedEncodingException pE) {
            // An encoding failure is printed and the partial URL is returned; UTF-8 is always
            // available in Java.
            pE.printStackTrace();
        }
        return lStringBuilder.toString();
    }

}
