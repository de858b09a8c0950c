/*
 * Runs one authenticated server call that revokes equipment access consent and turns its outcome
 * into a command state. The background step builds a request that takes no arguments and sends it
 * with the user access token. On success it stores the parsed response in mExtraData. The type of
 * exception caught decides whether the state becomes unauthorized, connection error or plain
 * error.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RevokeEquipmentConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeEquipmentConsentResponse;

import java.net.HttpURLConnection;

/**
 * The type argument is the response type that the step stores in mExtraData when the call
 * succeeds.
 */
public class RevokeEquipmentConsentCommand extends AsyncAPICallCommand<RevokeEquipmentConsentResponse>
{
    public static final String TAG = RevokeEquipmentConsentCommand.class.getSimpleName();

    public RevokeEquipmentConsentCommand()
    {
        super(TAG);
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_REVOKE_EQUIPMENT_ACCESS_CONSENT;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ RevokeEquipmentConsentCommand Step " + step);
        final BaseAbstractRequest<RevokeEquipmentConsentResponse> revokeEcoConsentRequest = new RevokeEquipmentConsentRequest();
        // The state is set to error before the call, so a null response, a non-401 HTTP failure or
        // any unexpected exception all end in STATE_ERROR without another assignment.
        mState = ActionController.State.STATE_ERROR;

        try
        {
            // The request is authorized with the user access token, not the application token.
            final RevokeEquipmentConsentResponse res = revokeEcoConsentRequest.executeRequest(mUserAccessToken);

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to unblock device, response object is null.");
            }
        }
        catch (final HttpManager.HttpManagerResponseException e)
        {
            e.printStackTrace();

            // Only 401 is singled out. Every other HTTP code keeps the error state set before the
            // try.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- RevokeEquipmentConsentCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // There is one step, so the whole revoke call happens inside a single
        // executeStepForApiCallInBackground invocation.
        return 1;
    }
}
