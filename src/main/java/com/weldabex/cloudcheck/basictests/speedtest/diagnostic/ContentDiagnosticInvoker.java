package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticRequestParams;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command.ContentDiagnosticCommand;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

/**
 * This class represents the content diagnostic command
 *
 */
public class ContentDiagnosticInvoker extends AndroidDiagnosticInvoker {

	private static final String TAG = "ContentDiagnosticInvoker";
	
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


	// the number of step for the diagnotic
	private static final int STEP_NUMBER = 1;


	/**
	 * Constructor of the Content diagnotic
	 * @param context The Android Context
	 * @param extras The parameters sent by the services
	 */
	public ContentDiagnosticInvoker(Context context, Bundle extras) {
		super(context, extras);
		BaseCloudcheckLogger.info(TAG, "ContentDiagnosticInvoker#construct()");
	}

	@Override
	public void prepareExecution() {
	}

	@Override
	public void executeStepInBackground(int stepNumber) {
		// stepNumber is ignored; with STEP_NUMBER of 1 the whole content diagnostic runs in this
		// one call.
		try {
			// get sites to test an execute the diagnotic
			ContentDownloadResult result = new ContentDiagnosticCommand(mContext).execute(mExtraData);

			// If execution may no longer go on, no result is stored and the state is left as it
			// is.
			if (canContinueExecution()) {
				// save on extradata the result
				mExtraData.putSerializable(DiagnosticReturnParams.ContentDiagnosticParams.CONTENT_DOWNLOAD, result);
				// update the state of the diagnotic
				mState = ActionController.State.STATE_DONE;
			}


		} catch (Exception e) {
			BaseCloudcheckLogger.debug(TAG,"#### error while executing Content Diagnostic #### "	+ e.getMessage());
			ContentDownloadResult result = new ContentDownloadResult();
			
			// On failure a blank result carrying only the requested site URL is still stored, so
			// callers always find CONTENT_DOWNLOAD after an exception.
			ContentSites site = (ContentSites) mExtraData.getSerializable(DiagnosticRequestParams.ContentDiagnositicsParams.CONTENT_SITE_PARAM);
			if(site != null) {
				result.setUrl(site.getUrl());
			}
			
			mExtraData.putSerializable(
					DiagnosticReturnParams.ContentDiagnosticParams.CONTENT_DOWNLOAD, 
					result);
			
			// Every exception is reported as ERROR_CODE_DOWNLOAD, whatever step or cause raised
			// it.
			mExtraData.putInt(
					DiagnosticReturnParams.ContentDiagnosticParams.ERROR_CODE,
					ERROR_CODE_DOWNLOAD);
			mState = ActionController.State.STATE_ERROR;

		}
	}

	@Override
	public int getStepsToExecute() {
		return STEP_NUMBER;
	}

	/**
	 * Marks the action STATE_REMOVE; a download already running is not interrupted by this.
	 */
	public synchronized void stop() {
		mState = ActionController.State.STATE_REMOVE;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_CONTENT_DIAGNOSTIC;
	}

}
