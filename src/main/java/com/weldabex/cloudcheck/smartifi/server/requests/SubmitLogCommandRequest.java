/*
 * Uploads a log message. The constructor wraps the message in a one-field body and keeps an
 * additional-parameters string, and prepareUrl returns the fixed misc/log path. executeRequestImpl
 * puts the parameters and the logged-in user name into headers, sets GZIP content encoding and
 * sends the body using the verb from ServicesAPI.SubmitEquipmentConsent.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitLogResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unchecked")
public class SubmitLogCommandRequest extends BaseRequest<SubmitLogResponse> {
    /**
     * Gson serializes this as {"value":message}, and toString renders it as [message].
     */
    private class SubmitLogRequestBody implements Serializable {
        @SerializedName("value")
        public String mValue;

        @Override
        public String toString() {
            return new StringBuffer().append("[").append(mValue).append("]").toString();
        }
    }

    private SubmitLogRequestBody body = null;
    private String mAdditionalParms = null;

    /**
     * Constructor of the submit log command, which takes in the additional
     * parameters to append to the request, and the message to send in the body.
     * 
     * @param aAdditionalParms
     *            - Additional parameters
     * @param aLogMessage
     *            - the message to report in the body of the request.
     */
    public SubmitLogCommandRequest(String aAdditionalParms, String aLogMessage) {
        super();
        this.body = new SubmitLogRequestBody();
        this.body.mValue = aLogMessage;
        this.mAdditionalParms = aAdditionalParms;
    }

    @Override
    protected SubmitLogResponse executeRequestImpl(Token accessToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHeaderParameter.put("additional_parameters", this.mAdditionalParms);
        // This header carries the name returned by the login manager's getLoggedUserName.
        mHeaderParameter.put("wifi_device_id", 
                Cloudcheck.APPLICATION.getLoginManager().getLoggedUserName());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(this.body);
        // The encoding is set on the builder before build, so the HttpManager created on the next
        // line is built with GZIP as its content encoding.
        mHttpBuilder.setContentEncoding(HttpManager.Builder.ContentEncodings.GZIP);
        this.mHttpManager = mHttpBuilder.build(ServicesAPI.SubmitEquipmentConsent.VERB);

        return (SubmitLogResponse) mHttpManager.execute(SubmitLogResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The path carries no identifiers: a base ending in '/' gives <base>api/v2/misc/log, and
        // all per-call data goes in the headers and the body.
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/misc/log";
    }

}
