/*
 * Runs a multi-session download test against URLs from the first Bundle argument and returns a
 * SpeedTestResult that the test fills in. With no bundle the test is skipped and a fresh, unfilled
 * result is returned. A bundle without "URLS_TO_USE" raises DiagnosticException.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.IDownloadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession.MultisessionDownloadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;

import java.io.Serializable;

public class DownloadDiagnosticCommand implements Command<Bundle, SpeedTestResult>{

	@Override
	public SpeedTestResult execute(Bundle... params) throws DiagnosticException {
		SpeedTestResult mLocalResult = new SpeedTestResult();
		
		Bundle bundle = null;
		if (params != null && params.length > 0){
			bundle = params[0];
		}
		
		if (bundle != null){
			Serializable serializable = bundle.getSerializable("URLS_TO_USE");
			if (serializable == null){
				throw new DiagnosticException("URL to use in the download test can not be null");
			}
			// The cast requires a String array under "URLS_TO_USE". Any other serializable type
			// fails with ClassCastException.
			String[] urls = (String[]) serializable;
			IDownloadDiagnostic mDownloadDiagnostic = new MultisessionDownloadDiagnostic();
			
			//Optional parameters.
			int duration = bundle.getInt("DOWNLOAD_DIAGNOSTIC_DURATION", 0);
			int samplingInterval = bundle.getInt("DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL", 0);
			int samplingBufferSize = bundle.getInt("DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE", 0);
			int timeOut = bundle.getInt("DOWNLOAD_DIAGNOSTIC_TIME_OUT", 0);
			
			// The tuned overload is used only when all four optional values are non-zero. If even
			// one is missing, for example a timeout of 0, all four are dropped and the
			// two-argument execute runs instead.
			if (duration != 0 &&
					samplingBufferSize != 0 &&
					samplingInterval != 0 &&
					timeOut != 0){
				mDownloadDiagnostic.execute(urls, duration, samplingInterval, samplingBufferSize, timeOut, mLocalResult);
			}
			else{
				mDownloadDiagnostic.execute(urls, mLocalResult);
			}
		}
		
		return mLocalResult;
	}

}
