/*
 * Changes a user's password by calling the changepassword endpoint for that user id. The current
 * and new passwords travel as request headers, and the body stays empty.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.ChangePasswordResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 *         api/v2/account/changepassword/{userId}
 */
public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse> {

	private String currentPassword;

	private String newPassword;

	private String userId;

	public ChangePasswordRequest(final String userId, final String currentPassword, final String newPassword) {
		super();

		this.userId = userId;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;

	}

	@Override
	protected ChangePasswordResponse executeRequestImpl(final Token token) throws Exception {

		mHttpBuilder.urlTarget(mUrl);
		// Both passwords are added to the shared header map only when the request executes, under
		// cc_user_password and cc_user_new_password.
		mHeaderParameter.put("cc_user_password", currentPassword);
		mHeaderParameter.put("cc_user_new_password", newPassword);

		mHttpBuilder.headerParams(mHeaderParameter);

		/*
		 * no body is required
		 */
		mHttpBuilder.bodyValue(null);

		mHttpManager = mHttpBuilder.build(ServicesAPI.ChangePassword.VERB);
		return mHttpManager.execute(ChangePasswordResponse.class);
	}

	@Override
	protected String prepareUrl() {
		final StringBuilder targetUrl = new StringBuilder();

		try {
			targetUrl.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			targetUrl.append("api/v2/account");
			targetUrl.append("/").append("changepassword");
			// The user id is form-encoded, so id a b yields base plus
			// api/v2/account/changepassword/a+b.
			targetUrl.append("/").append(URLEncoder.encode(userId, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			BaseCloudcheckLogger.debug("This JVM doesnt support UTF-8 encoding.");
		}

		return targetUrl.toString();
	}
}
