/*
 * Submits a user's data collection consent to the server in one background step. It builds an
 * authorization string from the user access token and passes that string, with the user id, to the
 * request. The same token object is also passed to executeRequest. A non-null response is stored
 * in mExtraData and marks the command done. Failures become unauthorized, connection error or
 * plain error depending on the exception type.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.SubmitDataCollectionConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitDataCollectionConsentResponse;

import java.net.HttpURLConnection;

public class SubmitDataCollectionConsentCommand extends AsyncAPICallCommand<SubmitDataCollectionConsentResponse>
{
    public static final String TAG = SubmitDataCollectionConsentCommand.class.getSimpleName();
    /**
     * Final, and set only by the constructor. It is sent unchanged on every run of the step.
     */
    private final String mUserId;

    public SubmitDataCollectionConsentCommand(final String userId)
    {
        super(TAG);
        this.mUserId = userId;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_SUBMIT_DATA_COLLECTION_CONSENT;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SubmitDataCollectionConsentCommand Step " + step);
        // The header value is the token type and the access token joined by a single space. For
        // example, type "T" with token "X" produces "T X".
        final String authorization = mUserAccessToken.getTokenType() + " " + mUserAccessToken.getAccessToken();
        final BaseAbstractRequest<SubmitDataCollectionConsentResponse> submitDataCollectionConsentRequest = new SubmitDataCollectionConsentRequest(authorization, mUserId);
        // The error state is set before the call, so a null response and any unexpected exception
        // both end as STATE_ERROR.
        mState = ActionController.State.STATE_ERROR;

        try
        {
            // The token object is handed to executeRequest as well, in addition to the
            // authorization string built above.
            final SubmitDataCollectionConsentResponse res = submitDataCollectionConsentRequest.executeRequest(mUserAccessToken);

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to submit consent, response object is null.");
            }
        }
        catch (final HttpManager.HttpManagerResponseException e)
        {
            e.printStackTrace();

            // A 401 maps to unauthorized. Other HTTP codes keep STATE_ERROR.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            // Failures at the I/O level are reported as connection errors.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- SubmitDataCollectionConsentCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // Consent is submitted in a single step.
        return 1;
    }
}
