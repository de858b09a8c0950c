/*
 * Registers a new account. The user id is the last path segment, while the password, language and
 * display name travel as the cc_user_password, cc_user_lang and cc_user_name headers. The call is
 * built with ServicesAPI.SignUpNewUser.VERB without setting a body.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.SignUpNewUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

@SuppressWarnings("unchecked")
public class SignUpNewUserRequest extends BaseRequest<SignUpNewUserResponse> {

	private String userId;
	private String password;
	private String userName;
	private String language;

	/*
	 * CONSTRUCTOR
	 */

	public SignUpNewUserRequest(String aUserId, String language, String password, String aUserName) {
		super();
		// The parameter order is id, language, password, name, which differs from the field order,
		// so callers must pass the arguments in that order.
		this.userId = aUserId;
		this.password = password;
		this.userName = aUserName;
		this.language = language;
	}

	@Override
	protected SignUpNewUserResponse executeRequestImpl(Token accessToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // These go into the inherited header map, so they replace any earlier values stored under
        // the same keys.
        mHeaderParameter.put("cc_user_password", this.password);
        mHeaderParameter.put("cc_user_lang", this.language);
        mHeaderParameter.put("cc_user_name", this.userName);        
        mHttpBuilder.headerParams(mHeaderParameter);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.SignUpNewUser.VERB);

		return (SignUpNewUserResponse) mHttpManager.execute(SignUpNewUserResponse.class);
	}

	@Override
	protected String prepareUrl() {
		String strURL = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/account/signup/"
				+ this.userId;
		return strURL;
	}
}
