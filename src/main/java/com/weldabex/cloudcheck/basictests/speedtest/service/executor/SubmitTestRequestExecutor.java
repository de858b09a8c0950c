/*
 * Assembles and sends the submission of a test's results. parseParams puts the test id, a
 * home-network check built from the device's current connection plus the ping result, and the
 * speed and diagnostic results from the params Bundle into a request builder. executeImpl then
 * builds and runs that request. The builder factory, the extra params hook and the post-response
 * listener are static, so whatever is set through their setters applies to every instance.
 * parseParams has to run before executeImpl, since only parseParams assigns mRequestBuilder.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkCheckResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.SubmitTestBasicRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;

/**
 * Builds and sends the submit test request with the home network, ping,
 * speed test and diagnostic results.
 */
public class SubmitTestRequestExecutor extends BaseAbstractExecutor {

	private static final String TAG = SubmitTestRequestExecutor.class.getSimpleName();

	/**
	 * the test id to submit
	 */
	private String mTestId;

	/**
	 * creates the submit test request to send
	 */
	private SubmitTestBasicRequest.Builder mRequestBuilder;

	/**
	 * Factory for the request builder, so that a subtype of SubmitTestBasicRequest.Builder can be
	 * used in place of the default one.
	 */
	interface RequestBuilderCreator<T extends SubmitTestBasicRequest.Builder> {
		T create();
	}

	private static RequestBuilderCreator<SubmitTestBasicRequest.Builder> requestBuilderCreator;

	public static void setRequestBuilderCreator(final RequestBuilderCreator<SubmitTestBasicRequest.Builder> requestBuilderCreator) {
		SubmitTestRequestExecutor.requestBuilderCreator = requestBuilderCreator;
	}


	/**
	 * Hook that receives the raw params and the already filled builder, so it can add or replace
	 * builder values after the defaults are set.
	 */
	interface ParseParamsHelper<T extends SubmitTestBasicRequest.Builder> {
		void parseParams(Bundle params, T requestBuilder);
	}

	private static ParseParamsHelper<SubmitTestBasicRequest.Builder> parseParamsHelper;

	public static void setParseParamsHelper(final ParseParamsHelper<SubmitTestBasicRequest.Builder> parseParamsHelper) {
		SubmitTestRequestExecutor.parseParamsHelper = parseParamsHelper;
	}

	static {
		// Defaults applied when the class loads: a plain SubmitTestBasicRequest.Builder and no
		// params hook.
		setRequestBuilderCreator(new RequestBuilderCreator<SubmitTestBasicRequest.Builder>() {
			@Override
			public SubmitTestBasicRequest.Builder create() {
				return new SubmitTestBasicRequest.Builder();
			}
		});

		setParseParamsHelper(null);
	}

	/**
	 * Called with the response after its code is read but before that code is checked, so it also
	 * sees rejected submissions.
	 */
	private static OnPostExecute<GenericServerResponse> onPostExecute;

	public static void setOnPostExecute(final OnPostExecute<GenericServerResponse> onPostExecute) {
		SubmitTestRequestExecutor.onPostExecute = onPostExecute;
	}

	@Override
	protected void parseParams(Bundle params) throws ServiceException {
		mTestId = params.getString("TEST_ID");

		// Build HomeNetworkCheckResult
		boolean mobileMode = BaseNetworkUtils.isCellular(mContext);

		HomeNetworkCheckResult homeNetworkCheckResult = new HomeNetworkCheckResult();

		// On cellular, the four Wi-Fi checks are reported false and the gateway, BSSID, SSID, MAC
		// and IP fields are not set. Otherwise those fields are filled from the current Wi-Fi
		// connection and the checks are reported true.
		if (mobileMode) {
			homeNetworkCheckResult.setWifiDgReachable(Boolean.FALSE);
			homeNetworkCheckResult.setWifiIpAssigned(Boolean.FALSE);
			homeNetworkCheckResult.setWifiConnected(Boolean.FALSE);
			homeNetworkCheckResult.setWifiDgAssigned(Boolean.FALSE);
		} else {
			// Both link rates are sent as 0 rather than measured.
			homeNetworkCheckResult.setRxRate(0);
			homeNetworkCheckResult.setWifiDefaultGateway(BaseNetworkUtils.getGatewayIP(mContext));
			homeNetworkCheckResult.setBssid(BaseNetworkUtils.getBssIdConnection(mContext));
			homeNetworkCheckResult.setSsid(BaseNetworkUtils.getWifiConnectedInterfaceSsid(mContext));
			homeNetworkCheckResult.setClientMacAddress(BaseNetworkUtils.getMyMacAddress());
			homeNetworkCheckResult.setWifiIpAddress(BaseNetworkUtils.getIpAddressInNetworkByteOrder(mContext));
			homeNetworkCheckResult.setTxRate(0);

			// Set wifi/homenetwork checks OK
			homeNetworkCheckResult.setWifiDgReachable(Boolean.TRUE);
			homeNetworkCheckResult.setWifiIpAssigned(Boolean.TRUE);
			homeNetworkCheckResult.setWifiConnected(Boolean.TRUE);
			homeNetworkCheckResult.setWifiDgAssigned(Boolean.TRUE);
		}


		// ping
		PingResult lastWifiPing = (PingResult) params.getSerializable("PING_RESULT");
		// The ping result is attached on both paths, so a cellular submission still carries
		// latency when PING_RESULT is present.
		homeNetworkCheckResult.setWifiLatencyResult(lastWifiPing);

		// Build SpeedTestResult
		SpeedTestResult dummySpeedTestResult = (SpeedTestResult) params.getSerializable("SPEED_RESULT");

		// Build HomeNetworkDiagnosticResult
		HomeNetworkDiagnosticResult homeNetworkDiagnosticResult = (HomeNetworkDiagnosticResult) params.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");

		// Build submit test request
		SubmitTestBasicRequest.Builder requestBuilder = requestBuilderCreator.create();
		this.mRequestBuilder = requestBuilder;
		requestBuilder.homeNetworkCheckResult(homeNetworkCheckResult);
		requestBuilder.speedTestResult(dummySpeedTestResult);
		requestBuilder.homeNetworkDiagnosticResult(homeNetworkDiagnosticResult);



		// Runs last so that a hook can override any of the values set above.
		if (parseParamsHelper != null) {
			parseParamsHelper.parseParams(params, requestBuilder);
		}
	}

	@Override
	protected Bundle executeImpl(Context context) throws ServiceException {

		// mTestId is null when TEST_ID was absent from the params, and it is passed to build as
		// is.
		BaseAbstractRequest request = this.mRequestBuilder.build(context, mTestId);

		try {
			GenericServerResponse response = (GenericServerResponse) request.executeRequest(mAccessToken);
			int code = response.getCode();
			if (onPostExecute != null) {
				onPostExecute.onPostExecute(response, mContext);
			}

			if (code != 1000) {
				throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
			}
			mReturnValues.putInt("RETURN_VALUE", code);
		} catch (Exception e) {
			BaseCloudcheckLogger.debug(TAG, e.getMessage());
			// A ServiceException, such as the bad-code one above, is rethrown unchanged. Anything
			// else, including a cast failure or a null response, becomes
			// ERROR_SUBMIT_TEST_RESULT_CONNECTION.
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			} else {
				throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION);
			}
		}
		return mReturnValues;
	}
}
