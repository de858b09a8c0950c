/*
 * Runs a multi-session upload test against URLs from the first Bundle argument, writing into a
 * SpeedTestResult supplied at construction. execute itself always returns null, so callers read
 * the outcome from their own result object. With no bundle the test is skipped and that object is
 * left untouched.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.IUploadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession.MultisessionUploadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;

public class UploadDiagnosticCommand implements Command<Bundle, Void>{
    
    private SpeedTestResult mSpeedResult;
    
    
    public UploadDiagnosticCommand(SpeedTestResult pSpeedResult){
        mSpeedResult = pSpeedResult;
    }

    @Override
    public Void execute(Bundle... params) throws DiagnosticException {
        
        Bundle bundle = null;
        if (params != null && params.length > 0){
            bundle = params[0];
        }
        
        if (bundle != null){
            // Here the value is cast before the null check. A missing key still yields null and
            // the exception below, while a non-array value fails with ClassCastException.
            String[] urls = (String[]) bundle.getSerializable("URLS_TO_USE");
            if (urls == null){
                throw new DiagnosticException("URL to use in the download test can not be null");
            }
            IUploadDiagnostic mUploadDiagnostic = new MultisessionUploadDiagnostic();
            
            //Optional parameters.
            int duration = bundle.getInt("UPLOAD_DIAGNOSTIC_DURATION", 0);
            int dataLenght = bundle.getInt("UPLOAD_DIAGNOSTIC_DATA_LENGHT", 0);
            int timeOut = bundle.getInt("UPLOAD_DIAGNOSTIC_TIME_OUT", 0);
            
            // The tuned overload is used only when duration, data length and timeout are all
            // non-zero. With any one of them at 0, the two-argument execute runs instead.
            if (duration != 0 &&
                    dataLenght != 0 &&
                    timeOut != 0){
                mUploadDiagnostic.execute(urls, duration, dataLenght, timeOut, mSpeedResult);
            }
            else{
                mUploadDiagnostic.execute(urls, mSpeedResult);
            }
        }
        return null;
    }

}
