package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.DownloadDiagnosticCommand;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.UploadDiagnosticCommand;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

/**
 * This class manage the download/upload broadband speed command. This class
 * cannot be called in ui thread
 */
public class BroadbandDiagnosticInvoker extends AndroidDiagnosticInvoker {

	/**
	 * Error code when a download has fail
	 */
	public static final int ERROR_CODE_DOWNLOAD = 1;

	/**
	 * Error code when a upload has fail
	 */
	public static final int ERROR_CODE_UPLOAD = 2;

	/**
	 * Error code when the device doesn't have internet connection when starting
	 * the diagnostic
	 */
	public static final int ERROR_INTERNET_NOT_AVAILABLE = 3;

	private static final String TAG = "BroadbandDiagnosticInvoker";

	// The number of step for the diagnotic
	private static final int STEP_NUMBER = 2;

	// The take result of the download diagnotic
	private SpeedTestResult mSpeedResult;

	// Checker to verify the internet connection
	private InternetReachabilityChecker mInternetChecket = null;

	/**
	 * Constructor of this class
	 * 
	 * @param context
	 *            The Android Context
	 * @param extras
	 *            The parameters sent by services
	 * @param internetChecker
	 *            The internet checker to verify the internet connection
	 */
	public BroadbandDiagnosticInvoker(Context context, Bundle extras,
			InternetReachabilityChecker internetChecker) {
		super(context, extras);
		mInternetChecket = internetChecker;
	}

	@Override
	public void prepareExecution() {
		// Nothing to do here
	}

	@Override
	public void executeStepInBackground(int stepNumber) {
		switch (stepNumber) {
		case 0:
			// verify the internet connection
			if (!mInternetChecket.isInternetAvailable()) {
				// With no connection the step stops before any download, leaving the error code
				// and STATE_ERROR as the only output.
				mExtraData.putInt(
						DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE,
						ERROR_INTERNET_NOT_AVAILABLE);
				mState = ActionController.State.STATE_ERROR;

				return;
			}

			try {

				BaseCloudcheckLogger.debug(TAG, "init download diagnostic");
				mSpeedResult = new DownloadDiagnosticCommand().execute(mExtraData);

				// The result is written only while execution may go on, so a stop requested during
				// the download leaves SPEED_RESULT unset.
				if (canContinueExecution()) {
					// populate extradata with download results
					mExtraData.putSerializable(
							DiagnosticReturnParams.BroadbandDiagnosticParams.SPEED_RESULT,
							mSpeedResult);
				}

			} catch (Exception e) {
				// fail to execute download
				BaseCloudcheckLogger.debug(TAG,"#### error while executing Download diagnostic #### "	+ e.getMessage());

				// Any exception from the download, including one from storing the result, is
				// reported as ERROR_CODE_DOWNLOAD.
				mExtraData.putInt(
						DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE,
						ERROR_CODE_DOWNLOAD);
				mState = ActionController.State.STATE_ERROR;
			}

			break;

		case 1:
			try {
				//execute the upload diagnostic
				BaseCloudcheckLogger.debug(TAG, "init upload diagnostic");
				// The upload command gets the download result object, so step 1 depends on step 0
				// having set mSpeedResult; if step 0 failed it may still be null.
				new UploadDiagnosticCommand(mSpeedResult).execute(mExtraData);

				if (canContinueExecution()) {
					// The same download result object is stored again under SPEED_RESULT, so any
					// upload data has to reach the caller through that object.
					mExtraData.putSerializable(
							DiagnosticReturnParams.BroadbandDiagnosticParams.SPEED_RESULT,
							mSpeedResult);

					// update the current state to stop the diagnotic
					mState = ActionController.State.STATE_DONE;
				}

			} catch (Exception e) {
				// fail to execute upload
				BaseCloudcheckLogger.debug(TAG, "#### error while executing Upload diagnostic #### "	+ e.getMessage());

				mExtraData.putInt(
						DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE,
						ERROR_CODE_UPLOAD);
				mState = ActionController.State.STATE_ERROR;
			}

		// Step 1 has no break, so it falls through into default, which only breaks; adding code to
		// default would also run after every upload step.
		default:
			break;
		}
	}

	@Override
	public int getStepsToExecute() {
		return STEP_NUMBER;
	}

	/**
	 * Marks the action STATE_REMOVE; steps check canContinueExecution only after their command
	 * returns, so a running command is not interrupted.
	 */
	public synchronized void stop() {

		mState = ActionController.State.STATE_REMOVE;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_BROADBAND_DIAGNOSTIC;
	}
}
