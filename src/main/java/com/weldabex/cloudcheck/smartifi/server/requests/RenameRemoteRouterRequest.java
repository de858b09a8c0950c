/*
 * Renames a remote router. The constructor packs the new friendly name and the device id into a
 * body object, and prepareUrl reads the device id back from that body to build the path.
 * executeRequestImpl sends the body with ServicesAPI.RenameRemoteRouterPreference.VERB, so the
 * device id appears both in the URL and in the JSON payload.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RenameRemoteRouterResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unchecked")
public class RenameRemoteRouterRequest extends BaseRequest<RenameRemoteRouterResponse> {

	private RenameRemoteRouterRequestBody mBodyRequest;

	/**
	 * The name comes first and the device id second; swapping the arguments would put the name
	 * into the URL path.
	 */
	public RenameRemoteRouterRequest(String aFriendlyName, String aWifiDeviceId) {
		super();
		this.mBodyRequest = new RenameRemoteRouterRequestBody();
		this.mBodyRequest.mFriendlyName = aFriendlyName;
		this.mBodyRequest.mWifiDeviceId = aWifiDeviceId;
	}

	@Override
	protected RenameRemoteRouterResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(mBodyRequest);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.RenameRemoteRouterPreference.VERB);

		return (RenameRemoteRouterResponse) mHttpManager.execute(RenameRemoteRouterResponse.class);
	}

	@Override
	protected String prepareUrl() {
		StringBuilder strBuilder = new StringBuilder();

		try {
			strBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
			strBuilder.append("api/v2/remotemgmt");
			strBuilder.append("/");
			strBuilder.append("routers");
			strBuilder.append("/");
			strBuilder.append(this.mBodyRequest.mWifiDeviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strBuilder.toString();
	}

	private class RenameRemoteRouterRequestBody {
		@SerializedName("friendlyName")
		public String mFriendlyName;

		@SerializedName("wifiDeviceId")
		public String mWifiDeviceId;
	}

}
