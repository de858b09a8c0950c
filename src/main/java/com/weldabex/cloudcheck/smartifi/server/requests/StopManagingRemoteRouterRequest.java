/*
 * Stops management of a remote router. prepareUrl appends the router id to the routers path, and
 * executeRequestImpl sends a call with no body to the inherited mUrl using
 * ServicesAPI.StopManagingRemoteRouter.VERB.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.StopManagingRemoteRouterResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

@SuppressWarnings("unchecked")
public class StopManagingRemoteRouterRequest extends BaseRequest<StopManagingRemoteRouterResponse> {

	private String mRouterId;

	public StopManagingRemoteRouterRequest(String aRouterId) {
		super();
		this.mRouterId = aRouterId;
	}

	@Override
	protected StopManagingRemoteRouterResponse executeRequestImpl(Token accessToken) throws Exception {
		mHttpBuilder.urlTarget(mUrl);
		mHttpBuilder.headerParams(mHeaderParameter);
		mHttpBuilder.bodyValue(null);
		this.mHttpManager = mHttpBuilder.build(ServicesAPI.StopManagingRemoteRouter.VERB);

		return (StopManagingRemoteRouterResponse) mHttpManager.execute(StopManagingRemoteRouterResponse.class);
	}

	@Override
	protected String prepareUrl() {
		// This is the same routers path as the reboot request but without a trailing action
		// segment, so the action is set only by the verb. Router r1 gives
		// <base>api/v2/remotemgmt/routers/r1.
		String strURL = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/remotemgmt/routers/"
				+ this.mRouterId;
		return strURL;

	}

}
