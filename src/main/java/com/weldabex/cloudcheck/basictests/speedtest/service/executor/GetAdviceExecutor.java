/*
 * Fetches advice for one advice code in a chosen language and returns the Advice array under
 * "ADVICE_LIST". parseParams must set the code and language before executeImpl builds the request
 * and sends it with the access token prepared by the base class.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.AdviceRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.AdviceResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class GetAdviceExecutor extends BaseAbstractExecutor {

    /**
     * Runs after a 1000 response only when a callback has been set through setOnPostExecute.
     */
    private static BaseAbstractExecutor.OnPostExecute<AdviceResponse> onPostExecute;
    private static final String TAG = GetAdviceExecutor.class.getSimpleName();
    private static final String DEFAULT_LANGUAGE = "en";
    private String mAdviceCode;
    private String mLanguage;

    public static void setOnPostExecute(BaseAbstractExecutor.OnPostExecute<AdviceResponse> onPostExecute) {
        GetAdviceExecutor.onPostExecute = onPostExecute;
    }

    @Override
    protected void parseParams(Bundle bundle) throws ServiceException {
        mAdviceCode = bundle.getString("ADVICE_CODE");
        mLanguage = bundle.getString("LANGUAGE");

        // A missing code fails with IllegalArgumentException rather than ServiceException; a
        // missing language falls back to "en".
        if (mAdviceCode == null ) {
            throw new IllegalArgumentException("You must provide a valid advice code to execute this request");
        } else if (mLanguage == null) {
            mLanguage = DEFAULT_LANGUAGE;
        }
    }

    @Override
    protected Bundle executeImpl(Context context) throws ServiceException {

        // Built outside the try, so a failure in the constructor escapes without being turned into
        // ERROR_GETTING_ADVICE.
        BaseAbstractRequest<AdviceResponse> adviceRequest =
                new AdviceRequest(context, mAdviceCode, mLanguage );

        try {

            AdviceResponse response = adviceRequest.executeRequest(mAccessToken);

            if (response.getCode() == 1000) {

                Advice[] adviceArray = response.getData();
                mReturnValues.putSerializable("ADVICE_LIST", adviceArray);

                if (onPostExecute != null) {
                    onPostExecute.onPostExecute(response, context);
                }

            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_ADVICE);
            }

        } catch (Exception e) {
            // Every exception in the try, including the ServiceException for a non-1000 code, is
            // logged at debug level and replaced by ERROR_GETTING_ADVICE. Callers therefore see
            // one error for both server and transport failures.
            BaseCloudcheckLogger.debug(TAG, e.getMessage());
            throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_ADVICE);
        }

        return mReturnValues;
    }
}
