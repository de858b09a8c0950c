/*
 * Removes a remote user from one Wi-Fi device. The constructor keeps the device id and the user
 * id, and prepareUrl puts both in the path. executeRequestImpl sends a call with no body to the
 * inherited mUrl, using ServicesAPI.RemoveRemoteUsers.VERB.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoveRemoteUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

@SuppressWarnings("unchecked")
public class RemoveRemoteUserRequest extends BaseRequest<RemoveRemoteUserResponse> {

	private String mWiFiDeviceId;
	private String mUserId;

	public RemoveRemoteUserRequest(final String aWiFiDeviceId, final String aUserName) {
		super();
		this.mWiFiDeviceId = aWiFiDeviceId;
		// The second argument, named aUserName, is stored as the user id and becomes the last path
		// segment.
		this.mUserId = aUserName;
	}

	@Override
	protected RemoveRemoteUserResponse executeRequestImpl(Token accessToken) throws Exception {

		mHttpBuilder.urlTarget(mUrl);
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(null);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RemoveRemoteUsers.VERB);
		return (RemoveRemoteUserResponse) mHttpManager.execute(RemoveRemoteUserResponse.class);
	}

	@Override
	protected String prepareUrl() {
		StringBuilder strBuilder = new StringBuilder();

		try {
			strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			strBuilder.append("api/v2/remotemgmt");
			strBuilder.append("/");
			strBuilder.append("users");
			strBuilder.append("/");
			strBuilder.append(this.mWiFiDeviceId);
			strBuilder.append("/");
			// Device id comes first, then user id, and neither is encoded, so d1 and u1 give
			// <base>api/v2/remotemgmt/users/d1/u1. On an exception the trace is printed and the
			// string built so far is returned.
			strBuilder.append(this.mUserId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strBuilder.toString();

	}

}
