/*
 * Requests a restart of one remote Wi-Fi device, identified by the id given at construction. The
 * single background step builds a RemoteWiFiDeviceRestartRequest from that id and executes it with
 * the inherited user access token. The outcome is recorded in the inherited mState, and the
 * response object is kept in mExtraData when one comes back.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoteWiFiDeviceRestartRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiDeviceRestartResponse;

import java.net.HttpURLConnection;

public class RemoteWiFiDeviceRestartCommand extends AsyncAPICallCommand<RemoteWiFiDeviceRestartResponse> {
	private static final String TAG = RemoteWiFiDeviceRestartCommand.class.getSimpleName();
	/**
	 * Sole input of the command; it is sent unchanged in the restart request.
	 */
	private String mWifiDeviceId;
	
	public RemoteWiFiDeviceRestartCommand(final String wifiDeviceId) {
		super(TAG);
		this.mWifiDeviceId = wifiDeviceId;
	}
	
	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_RESTART_REMOTE_WIFI_DEVICE;
	}

	@Override
	public void prepareExecution() {

	}

	@Override
	protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);

		BaseAbstractRequest<RemoteWiFiDeviceRestartResponse> requestRenameRouter = new RemoteWiFiDeviceRestartRequest(mWifiDeviceId);
		try {
			// Preset to error; only a non-null response below moves it to done.
			mState = ActionController.State.STATE_ERROR;
			
			RemoteWiFiDeviceRestartResponse renameRemoteRouterResponse = requestRenameRouter.executeRequest(mUserAccessToken);

			if ( renameRemoteRouterResponse != null ){
				mExtraData = renameRemoteRouterResponse;

				// Done is set only after the response is stored, so a done state always comes with
				// a result in mExtraData.
				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Unable to restart remote wifi device, object is null.");
			}
		}  catch (HttpManager.HttpManagerResponseException e) {
			// 401 maps to unauthorized; other response codes keep the error state.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch ( Exception e ) {
			// Any other exception is only printed, and mState remains error.
			e.printStackTrace();
		}
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
	}

	@Override
	public int getStepsToExecute() {
		return 1;
	}

}
