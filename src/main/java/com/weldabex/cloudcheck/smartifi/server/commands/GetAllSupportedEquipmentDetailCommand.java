/*
 * Fetches details of every supported equipment type from the server in one background step. The
 * step sends a GetAllSupportedEquipmentDetailRequest with the token returned by getAvailableToken.
 * It stores a non-null response in the inherited mExtraData and records the outcome in the
 * inherited mState. Failures are caught instead of thrown: a 401 becomes STATE_UNAUTHORIZED, an
 * I/O failure becomes STATE_CONNECTION_ERROR, and anything else STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetAllSupportedEquipmentDetailRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetAllSupportedEquipmentDetailResponse;

import java.net.HttpURLConnection;

/**
 * The Class GetAllSupportedEquipmentDetailCommand.
 */
public class GetAllSupportedEquipmentDetailCommand extends AsyncAPICallCommand<GetAllSupportedEquipmentDetailResponse> {

	/** The Constant TAG. */
	private static final String TAG = GetAllSupportedEquipmentDetailCommand.class.getSimpleName();

	/**
	 * Instantiates a new gets the all supported equipment detail command.
	 */
	public GetAllSupportedEquipmentDetailCommand() {

		super(TAG);
	}

	/**
	 * Prepare execution.
	 */
	@Override
	public void prepareExecution() {
	}

	@Override
	protected void executeStepForApiCallInBackground(final int TASK_STEP) {
		BaseCloudcheckLogger.debug("++ GetAllSupportedEquipmentDetail Step " + TASK_STEP);

		final BaseAbstractRequest<GetAllSupportedEquipmentDetailResponse> obj = new GetAllSupportedEquipmentDetailRequest();

		// This is the default outcome, and it survives a null response, a non-401 HTTP error or an
		// unexpected exception.
		mState = ActionController.State.STATE_ERROR;

		try {

			// The token comes from getAvailableToken, unlike the sibling commands here that pass
			// mUserAccessToken directly.
			final GetAllSupportedEquipmentDetailResponse response = obj.executeRequest(getAvailableToken());

			if (response == null) {
				BaseCloudcheckLogger.debug("Unable to get supported equipments, response object is null.");
			} else {

				mExtraData = response;
				// mExtraData is written only on this path, so the step never stores anything on a
				// failure.
				mState = ActionController.State.STATE_DONE;
			}

		} catch (final HttpManager.HttpManagerResponseException e) {

			// HTTP_UNAUTHORIZED is 401. Other codes, such as 404, fall through with STATE_ERROR.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
			e.printStackTrace();
		} catch (final HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch (final Exception e) {
			// This general catch must stay after the two HttpManager catches, or they would be
			// unreachable; it keeps STATE_ERROR.
			e.printStackTrace();
		}
		BaseCloudcheckLogger.debug("-- GetAllSupportedEquipmentDetail " + TASK_STEP);

	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_GET_ALL_SUPPORTED_EQUIPMENT_DETAIL;
	}

	@Override
	public int getStepsToExecute() {
		// The command runs in one step only.
		return 1;
	}
}
