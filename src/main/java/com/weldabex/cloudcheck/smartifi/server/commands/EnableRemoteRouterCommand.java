package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.EnableRemoteRouterRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.EnableRemoteRouterResponse;

import java.net.HttpURLConnection;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} can be used to enable a remote router.
 */
public class EnableRemoteRouterCommand extends AsyncAPICallCommand<EnableRemoteRouterResponse> {

    //################################################
    //### STATIC FIELD(S)
    //################################################

    /**
     *   Static tag information (useful for logging).
     */
    private final static String TAG = EnableRemoteRouterCommand.class.getSimpleName();


    //################################################
    //### MEMBER FIELD(S)
    //################################################

    /**
     * Router id.
     */
    private String mRouterId;

    /**
     * Friendly name of the router.
     */
    private String mFriendlyName;

    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Constructor of the command.
     * @param routerId id of the router to enable.
     * @param friendlyName friendly name of the router.
     */
    public EnableRemoteRouterCommand(final String routerId, String friendlyName) {
        // Both values are passed to the request unchanged; nothing here checks them for null.
        super(TAG);

        mRouterId = routerId;
        mFriendlyName = friendlyName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //DO-NOTHING
    }


    //################################################
    //### PROTECTED METHOD(S)
    //################################################

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeStepForApiCallInBackground(final int stepNumber) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepNumber);

        //Instantiate request
        BaseAbstractRequest<EnableRemoteRouterResponse> request = new EnableRemoteRouterRequest(mRouterId,
                mFriendlyName);

        //Execute the request
        try {
            //By default this command has Error status to signal errors.
            mState = ActionController.State.STATE_ERROR;

            // STATE_ERROR is set just before this call, so a throw or a null response ends the
            // step as an error.
            final EnableRemoteRouterResponse enableRemoteRouterResponse = request.executeRequest(mUserAccessToken);
            // A null response counts as a failure even with no exception.
            if(enableRemoteRouterResponse != null) {
                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = enableRemoteRouterResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to enable remote router, response object is null.");
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 is mapped to STATE_UNAUTHORIZED; other HTTP codes keep STATE_ERROR, and
            // no stack trace is printed here.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }

        } catch (final HttpManager.HttpManagerIOException e) {
            // I/O failures get a connection-error state apart from server rejections.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            // Any other exception leaves STATE_ERROR and no extra data.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_ENABLE_REMOTE_ROUTER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step: the enable is a single request.
        return 1;
    }

}
