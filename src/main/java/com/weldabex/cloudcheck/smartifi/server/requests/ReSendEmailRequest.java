/*
 * Asks the server to resend the verification email for one user. The user id goes into the path.
 * The language is sent as the "cc_user_lang" header, and the reply is parsed into a
 * ReSendEmailResponse using the ReSendVerificationEmail verb.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.ReSendEmailResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class ReSendEmailRequest extends BaseRequest<ReSendEmailResponse> {

    private String userId;
    private String language;

    public ReSendEmailRequest(String userId, String language){
        this.userId = userId;
        // Both values are stored unchecked; they are used only when the URL is prepared and the
        // request executes.
        this.language = language;
    }
    @Override
    protected ReSendEmailResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // Put before headerParams so the builder receives the language; a null language is stored
        // in the map as a null value.
        mHeaderParameter.put("cc_user_lang", language);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpManager = mHttpBuilder.build(ServicesAPI.ReSendVerificationEmail.VERB);
        return mHttpManager.execute(ReSendEmailResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("api/v2/account/resendemail");
        sb.append("/");
        // The id is appended raw, so user "u7" gives base + "api/v2/account/resendemail/u7"; a
        // null id becomes "null".
        sb.append(userId);
        return sb.toString();
    }

}
