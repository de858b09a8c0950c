/*
 * Removes a user from a remote Wi-Fi device on the server. The device id and user id given to the
 * constructor go into a RemoveRemoteUserRequest, which the single background step executes with
 * the inherited user access token. The result reaches callers only through inherited fields.
 * mExtraData is set to the response on success, and mState ends as done, unauthorized, connection
 * error or error.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoveRemoteUserRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoveRemoteUserResponse;

import java.net.HttpURLConnection;

public class RemoveRemoteUserCommand extends AsyncAPICallCommand<RemoveRemoteUserResponse> {
	private static final String TAG = RemoveRemoteUserCommand.class.getSimpleName();

	private String mWiFiDeviceId;
	/**
	 * Id of the user to remove, forwarded unchanged to the request.
	 */
	private String mUserId;
	
	public RemoveRemoteUserCommand(final String wifiDeviceId, final String mUserId) {
		super(TAG);
		mWiFiDeviceId = wifiDeviceId;
		this.mUserId = mUserId;
	}
	
	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_REMOVE_REMOTE_USER;
	}

	@Override
	public void prepareExecution() {

	}

	@Override
	protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
		
		// Device id first, then user id, matching the order the constructor received them in.
		BaseAbstractRequest<RemoveRemoteUserResponse> requestRemoteRouterRestart = new RemoveRemoteUserRequest(mWiFiDeviceId, mUserId);

		try {
			// Preset to error so that only a non-null response reaches done.
			mState = ActionController.State.STATE_ERROR;
			
			RemoveRemoteUserResponse remoteRouterRestartResponse = requestRemoteRouterRestart.executeRequest(mUserAccessToken);

			if ( remoteRouterRestartResponse != null ){
				mExtraData = remoteRouterRestartResponse;

				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Unable to enable remote router, response object is null.");
			}
		}  catch (HttpManager.HttpManagerResponseException e) {
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				// Only a 401 status is singled out; any other HTTP error code stays as generic
				// error.
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch ( Exception e ) {
			// Unexpected exceptions are printed and swallowed, so the step always returns normally
			// with mState at error.
			e.printStackTrace();
		}
        BaseCloudcheckLogger.debug("-- " + TAG +" Step " + currentStep);
	}

	@Override
	public int getStepsToExecute() {
		return 1;
	}

}
