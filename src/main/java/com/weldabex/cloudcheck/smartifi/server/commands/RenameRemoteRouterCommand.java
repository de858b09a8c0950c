/*
 * Renames the router associated with the user account by sending a new friendly name and the Wi-Fi
 * device id to the server. Both values are captured at construction and used in the single
 * background step. That step executes a RenameRemoteRouterRequest with the inherited user access
 * token. The outcome goes to mState, and the response object goes to mExtraData when the call
 * returns one.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RenameRemoteRouterRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RenameRemoteRouterResponse;

import java.net.HttpURLConnection;

/**
 * This command class call the Cloudcheck SmartiFi API with the right params to rename the associated router of the user account
 *
 */
public class RenameRemoteRouterCommand extends AsyncAPICallCommand<RenameRemoteRouterResponse> {
	private static final String TAG = RenameRemoteRouterCommand.class.getSimpleName();

	/**
	 * New display name for the router, sent as given; this class does not validate or trim it.
	 */
	private String mFriendlyName;
	private String mWifiDeviceId;

	public RenameRemoteRouterCommand(String friendlyName, String wifiDeviceId) {
		super(TAG);
		mFriendlyName = friendlyName;
		mWifiDeviceId = wifiDeviceId;
	}
	
	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_RENAME_REMOTE_ROUTER;
	}

	@Override
	public void prepareExecution() {

	}

	@Override
	protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug(TAG, "++ " + TAG + " Step " + currentStep);
		
		// The friendly name comes first and the device id second, in the order the request's
		// constructor takes them.
		BaseAbstractRequest<RenameRemoteRouterResponse> requestRenameRouter = new RenameRemoteRouterRequest(mFriendlyName, mWifiDeviceId);
		try {
			// Preset to error; a null response or any unhandled status leaves it there.
			mState = ActionController.State.STATE_ERROR;
			RenameRemoteRouterResponse renameRemoteRouterResponse = requestRenameRouter.executeRequest(mUserAccessToken);

			if ( renameRemoteRouterResponse != null ){
				mExtraData = renameRemoteRouterResponse;

				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Unable to rename remote router, response object is null.");
			}
		}  catch (HttpManager.HttpManagerResponseException e) {
			// The stack trace is printed for every response error, not only 401, before the status
			// code is checked.
			e.printStackTrace();
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (HttpManager.HttpManagerIOException e) {
			// An I/O failure is recorded as a connection error rather than a generic one.
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch ( Exception e ) {
			e.printStackTrace();
		}

        BaseCloudcheckLogger.debug("-- " + TAG);
	}

	@Override
	public int getStepsToExecute() {
		return 1;
	}

}
