/*
 * Runs a Wi-Fi diagnostic as three background steps that share state through fields. Step 0 builds
 * a WifiDiagnostic from the extra parameters. Step 1 measures latency with it and keeps the
 * PingResult. Step 2 combines both into a home network speed result, writes it with the ping
 * result into the extra bundle, and marks the action done. Steps 1 and 2 read the fields set by
 * earlier steps, so the steps must run in order, and each DiagnosticException sets the error state
 * instead of propagating.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.BuildWifiDiagnosticCommand;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.LatencyCommand;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.NetworkSpeedDiagnosticCommand;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

/**
 * This class represents the invoker for wifi diagnostic command
 *
 */
public class WifiDiagnosticInvoker extends AndroidDiagnosticInvoker {

	private static final String TAG = "WifiDiagnosticInvoker";
	
	private static final int STEP_NUMBER = 3;

	// diagnotic object
	private WifiDiagnostic mDiagnostic;
	// ping results to save globally
	private PingResult mPingResult;

	/**
	 * Constructor for the wifi diagnostic invoker
	 * 
	 * @param context
	 *            The Android context
	 * @param extraData
	 *            The extra parameters
	 */
	public WifiDiagnosticInvoker(Context context, Bundle extraData) {
		super(context, extraData);

		// The parent constructor copies extraData into mExtraData, so a null bundle is replaced
		// here; the later steps write their results into it.
		if (mExtraData == null) {
			mExtraData = new Bundle();
		}
	}

	@Override
	public void prepareExecution() {
		//nothing to do here
	}

	@Override
	public void executeStepInBackground(int stepNumber) {
		switch (stepNumber) {
		case 0:
			BuildWifiDiagnosticCommand command = new BuildWifiDiagnosticCommand(mContext);
			try {
				mDiagnostic = command.execute(mExtraData);
			} catch (DiagnosticException e) {
				// error creating diagnostic
				BaseCloudcheckLogger.debug(TAG,"#### error while creating diagnostic #### "	+ e.getMessage());

				mState = ActionController.State.STATE_ERROR;
			}

			break;

		case 1:
			try {
				// Uses the mDiagnostic built in step 0, so this step depends on step 0 having run
				// first.
				mPingResult = new LatencyCommand(mContext).execute(mDiagnostic);

				if (canContinueExecution()) {
					mExtraData
							.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.PING_RESULT,
									mPingResult);
				}
			} catch (DiagnosticException e) {
				// error executing latency diagnostic
				BaseCloudcheckLogger.debug(TAG,"#### error while executing latency diagnostic #### "+ e.getMessage());

				mState = ActionController.State.STATE_ERROR;
			}

			break;

		case 2:
			try {
				// Needs both the ping result from step 1 and the diagnostic from step 0.
				HomeNetworkDiagnosticResult speedResult = new NetworkSpeedDiagnosticCommand(
						mPingResult, mContext).execute(mDiagnostic);

				// A null speed result leaves the state unchanged and writes nothing here; the ping
				// result is stored again so the bundle holds both results together.
				if (canContinueExecution() && speedResult != null) {
					// update the diagnostic state
					mState = ActionController.State.STATE_DONE;

					mExtraData
							.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.HOME_NETWORK_DIAGNOSTIC_RESULT,
									speedResult);
					mExtraData
							.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.PING_RESULT,
									mPingResult);
				}

			} catch (DiagnosticException e) {
				// error executing latency diagnostic
				BaseCloudcheckLogger.debug(TAG,"#### error while executing latency diagnostic #### "+ e.getMessage());

				mState = ActionController.State.STATE_ERROR;
			}

			break;

		default:
			break;
		}

	}

	@Override
	public int getStepsToExecute() {
		// Matches cases 0 to 2; any other step number falls into the default case and does
		// nothing.
		return STEP_NUMBER;
	}

	/**
	 * Setting mDiagnostic to null after done() means a second finish() call does not release it
	 * again.
	 */
	public synchronized void finish() {
		if (mDiagnostic != null) {
			mDiagnostic.done();
			mDiagnostic = null;
		}
		
		mState = ActionController.State.STATE_REMOVE;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_WIFI_DIAGNOSTIC;
	}

}
