/*
 * Runs one content download test for a site taken from the first Bundle argument and returns its
 * result. A missing bundle raises DiagnosticException. A missing site is not an error: the command
 * then returns null without running any test.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.ContentDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Command to wrap {@link ContentDiagnostic} command calls.
 */
public class ContentDiagnosticCommand implements
		Command<Bundle, ContentDownloadResult> {
	/**
	 * Log tag.
	 */
	private static final String TAG = "ContentDiagnosticCommand";
	/**
	 * Context calling this command.
	 */
	private Context mContent;

	/**
	 * Command constructor.
	 * @param context the context calling the command.
	 */
	public ContentDiagnosticCommand(Context context) {
		super();
		BaseCloudcheckLogger.info(TAG, "ContentDiagnosticCommand#create()");
		mContent = context;
	}

	/**
	 * @see com.weldabex.cloudcheck.basictests.speedtest.common.core.Command#execute(java.lang.Object[])
	 */
	@Override
	public ContentDownloadResult execute(Bundle... params) throws DiagnosticException {
		Bundle bundle = null;
		if (params != null && params.length > 0){
			bundle = params[0];
		}

		// No arguments, an empty array and a null first element all reach this check, so callers
		// get the same exception for each.
		if (bundle == null){
			throw new DiagnosticException("You MUST provide the bundle to extract the information at this point");
		}

		// The cast requires the value under "CONTENT_SITE_PARAM" to be a ContentSites. Any other
		// serialized type raises ClassCastException.
		ContentSites content = (ContentSites) bundle.getSerializable("CONTENT_SITE_PARAM");

		ContentDownloadResult mLocalResult = null;
		
		if (content != null){
			mLocalResult = new ContentDownloadResult();
			// The URL is copied onto the result before the test runs, since the result object is
			// the only thing passed to executeContentTest.
			mLocalResult.setUrl(content.getUrl());
			
			BaseCloudcheckLogger.info(TAG, "ContentDiagnosticCommand#execute()");
			ContentDiagnostic mLocalDiagnostic = new ContentDiagnostic();
			mLocalDiagnostic.executeContentTest(mLocalResult);
		}
		
		return mLocalResult;
	}

}
