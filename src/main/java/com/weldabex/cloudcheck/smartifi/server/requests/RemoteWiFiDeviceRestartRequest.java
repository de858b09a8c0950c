/*
 * Asks the server to restart one Wi-Fi device. The constructor stores the device id, and
 * prepareUrl builds the restart path from the current environment's base URL. executeRequestImpl
 * then sends a call with no body to mUrl, inherited from BaseRequest, using the verb from
 * ServicesAPI.RemoteWiFiDeviceRestart, and casts the parsed reply to
 * RemoteWiFiDeviceRestartResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiDeviceRestartResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class RemoteWiFiDeviceRestartRequest extends BaseRequest<RemoteWiFiDeviceRestartResponse> {

	private String wifiDeviceId;

	public RemoteWiFiDeviceRestartRequest(String wifiDeviceId) {
		super();
		this.wifiDeviceId = wifiDeviceId;
	}

	@Override
	protected RemoteWiFiDeviceRestartResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		mHttpBuilder.headerParams(mHeaderParameter);
		// The restart sends no payload, and the device id travels only in the path.
		mHttpBuilder.bodyValue(null);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RemoteWiFiDeviceRestart.VERB);

		return (RemoteWiFiDeviceRestartResponse) mHttpManager.execute(RemoteWiFiDeviceRestartResponse.class);
	}

	@Override
	protected String prepareUrl() {
		StringBuilder strBuilder = new StringBuilder();

		try {
			strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			strBuilder.append("api/v2/remotemgmt");
			strBuilder.append("/");
			strBuilder.append("rtactions");
			strBuilder.append("/");
			strBuilder.append("restartwifi");
			strBuilder.append("/");
			// The id is appended as is, without URL encoding, so for a base ending in '/' and id
			// abc the result is <base>api/v2/remotemgmt/rtactions/restartwifi/abc. Any exception
			// above is only printed, so a partly built string, possibly empty, is returned.
			strBuilder.append(this.wifiDeviceId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strBuilder.toString();
	}

}
