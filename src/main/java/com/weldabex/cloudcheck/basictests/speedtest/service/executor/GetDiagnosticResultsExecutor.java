/*
 * Fetches the overall analysis for one test id and returns it under "OVERAL_ANALYSIS_RESULTS",
 * with the response code under "RETURN_VALUE". The test id comes from parseParams, and the request
 * carries the access token prepared by the base class. A bad response code and a transport failure
 * surface as two different ServiceException codes.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.DiagnosticResultsRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.DiagnosticResultsResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class GetDiagnosticResultsExecutor extends BaseAbstractExecutor {

    private String mTestId;

    private static final String TAG = GetDiagnosticResultsExecutor.class.getSimpleName();

    /**
     * Set by BaseExecutor's static initializer to send the response code to analytics; null until
     * then, in which case it is skipped.
     */
    private static BaseAbstractExecutor.OnPostExecute<DiagnosticResultsResponse> mOnPostExecute;

    public static void setOnPostExecute(BaseAbstractExecutor.OnPostExecute<DiagnosticResultsResponse> onPostExecute) {
        mOnPostExecute = onPostExecute;
    }

    public GetDiagnosticResultsExecutor() {
        super();
        // mTestId stays null until parseParams reads TEST_ID.
        mTestId = null;
    }

    @Override
    protected void parseParams(Bundle bundle) throws ServiceException {

        mTestId = bundle.getString("TEST_ID");

        // A missing TEST_ID is rejected with IllegalArgumentException before any request is made.
        if (mTestId == null) {
            throw new IllegalArgumentException("You must provide a valid test id to execute this request");
        }
    }

    @Override
    protected Bundle executeImpl(Context context) throws ServiceException {

        try {
            DiagnosticResultsRequest diagnosticResultsRequest =
                    new DiagnosticResultsRequest(context, mTestId);
            DiagnosticResultsResponse getDiagnosticResultResponse = diagnosticResultsRequest.executeRequest(mAccessToken);

            int code = getDiagnosticResultResponse.getCode();

            if (code != 1000) {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE);
            }

            OverallAnalysisResult result = getDiagnosticResultResponse.getData();

            // Only code 1000 reaches this line, so RETURN_VALUE always holds 1000.
            mReturnValues.putInt("RETURN_VALUE", code);
            mReturnValues.putSerializable("OVERAL_ANALYSIS_RESULTS", result);

            if (mOnPostExecute != null) {
                // Passes mContext rather than executeImpl's context argument.
                mOnPostExecute.onPostExecute(getDiagnosticResultResponse, mContext);
            }

        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, e.getMessage());

            // The bad-code ServiceException is rethrown unchanged so it keeps
            // ERROR_SUBMIT_TEST_RESULT_BAD_CODE. Any other exception, including one thrown by the
            // callback, becomes ERROR_SUBMIT_TEST_RESULT_CONNECTION.
            if (e instanceof  ServiceException) {
                throw (ServiceException) e;
            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION);
            }
        }
        return mReturnValues;
    }


}
