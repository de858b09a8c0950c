/*
 * Asks the server to reboot a SmartiFi router identified by its Wi-Fi device id. The command runs
 * one background step. That step sends a RemoteWiFiRebootRequest with the inherited user access
 * token and turns the result into the inherited mState. On success the response is kept in
 * mExtraData.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoteWiFiRebootRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiRebootResponse;

import java.net.HttpURLConnection;

/**
 * This command class call the Cloudcheck SmartiFi API with the right params to reboot a Wi-Fi SmartiFi router
 *
 */
public class RemoteWiFiRebootCommand extends AsyncAPICallCommand<RemoteWiFiRebootResponse> {
	private static final String TAG = RemoteWiFiRebootCommand.class.getSimpleName();

	private String mWifiDeviceId;

	public RemoteWiFiRebootCommand(String wifiDeviceId) {
		super(TAG);
		mWifiDeviceId = wifiDeviceId;
	}
	
	@Override
	protected MonitoredAction getAction() {
		// Reported under the reboot action, which is a separate value from the device-restart
		// action.
		return MonitoredAction.ACTION_SERVER_REMOTE_WIFI_REBOOT;
	}

	@Override
	public void prepareExecution() {

	}

	@Override
	protected void executeStepForApiCallInBackground(int currentStep) {
		BaseAbstractRequest<RemoteWiFiRebootResponse> requestRemoteRouterRestart = new RemoteWiFiRebootRequest(mWifiDeviceId);

		try {
			// Preset to error before the call, so a null response, a response exception other than
			// 401 or any other exception all leave the command failed.
			mState = ActionController.State.STATE_ERROR;
			RemoteWiFiRebootResponse remoteRouterRestartResponse = requestRemoteRouterRestart.executeRequest(mUserAccessToken);
			// Success needs only a non-null response object.
			if ( remoteRouterRestartResponse != null ){
				mExtraData = remoteRouterRestartResponse;
				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Unable to enable remote router, response object is null.");
			}
		}  catch (HttpManager.HttpManagerResponseException e) {
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (HttpManager.HttpManagerIOException e) {
			// Connection-level failures get a state distinct from server-side errors.
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public int getStepsToExecute() {
		// The reboot is one request, hence a single step.
		return 1;
	}

}
