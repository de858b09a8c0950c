/*
 * Asks the server to send a password recovery e-mail. prepareUrl puts the user id into the path,
 * and executeRequestImpl adds the language as the cc_user_lang header before building the call
 * with ServicesAPI.SendRecoveryEmail.VERB.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.SendRecoveryEmailResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

@SuppressWarnings("unchecked")
public class SendRecoveryEmailRequest extends BaseRequest<SendRecoveryEmailResponse> {

	private String userId;
	private String language;

	/*
	 * CONSTRUCTOR
	 */

	public SendRecoveryEmailRequest(String aUserId, String language) {
		super();
		this.userId = aUserId;
		this.language = language;
	}

	@Override
	protected SendRecoveryEmailResponse executeRequestImpl(Token accessToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHeaderParameter.put("cc_user_lang", this.language);
        mHttpBuilder.headerParams(mHeaderParameter);
		// bodyValue is not called before build, so this class sets no body for the call.
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.SendRecoveryEmail.VERB);

		return (SendRecoveryEmailResponse) mHttpManager.execute(SendRecoveryEmailResponse.class);
	}

	@Override
	protected String prepareUrl() {
		// The user id is appended without encoding, so user id a gives
		// <base>api/v2/account/forgotpassword/a.
		String strURL = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/account/forgotpassword/"
				+ this.userId;
		return strURL;
	}
}
