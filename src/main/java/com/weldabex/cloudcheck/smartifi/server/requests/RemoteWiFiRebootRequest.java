/*
 * Asks the server to reboot one router, identified by a Wi-Fi device id, through a call with no
 * body built with ServicesAPI.RemoteRebootWifi.VERB. prepareUrl builds the target path, and
 * executeRequestImpl sends to the inherited mUrl and casts the reply to RemoteWiFiRebootResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiRebootResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

@SuppressWarnings("unchecked")

public class RemoteWiFiRebootRequest extends BaseRequest<RemoteWiFiRebootResponse> {

	private String mWifiDeviceId;

	public RemoteWiFiRebootRequest(String aWifiDeviceId) {
		super();
		this.mWifiDeviceId = aWifiDeviceId;
	}

	@Override
	protected RemoteWiFiRebootResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(null);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RemoteRebootWifi.VERB);

		return (RemoteWiFiRebootResponse) mHttpManager.execute(RemoteWiFiRebootResponse.class);
	}

	@Override
	protected String prepareUrl() {
		// Plain concatenation with no try/catch, so an exception from the environment lookup
		// propagates to the caller. Id r1 gives <base>api/v2/remotemgmt/routers/r1/reboot.
		String strURL = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/remotemgmt/routers/"
				+ this.mWifiDeviceId + "/reboot";
		return strURL;

	}

}
