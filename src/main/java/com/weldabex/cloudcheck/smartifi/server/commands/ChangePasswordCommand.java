/*
 * Changes the logged-in user's password with a single background API call. The constructor reads
 * the user id and current password from the application's login manager, so those values are fixed
 * when the command is built, not when it runs. The one step builds the request from the three
 * values, runs it with the base class's access token, and turns the outcome into the command
 * state. A non-null response becomes DONE and is kept as extra data, a 401 becomes UNAUTHORIZED,
 * an I/O failure becomes CONNECTION_ERROR, and every other outcome stays ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ChangePasswordRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ChangePasswordResponse;

import java.net.HttpURLConnection;

public class ChangePasswordCommand extends AsyncAPICallCommand<ChangePasswordResponse> {

    /**
     * Static tag information (useful for logging).
     */
    private final static String TAG = ChangePasswordCommand.class.getSimpleName();

    /**
     * User Id.
     */
    private String userId;

    /**
     * Current user password.
     */
    private String currentPassword ;

    /**
     * New password to set.
     */
    private String newPassword;

    /**
     * Constructor of the command.
     */
    public ChangePasswordCommand(final String pNewPassword) {
        super(TAG);

        // The credentials are captured once here; if the logged-in user changes before execution,
        // the request still carries these earlier values.
        final LoginManager loginManager = Cloudcheck.APPLICATION.getLoginManager();
        userId = loginManager.getLoggedUserId();
        currentPassword = loginManager.getLoggedUserPassword();

        newPassword = pNewPassword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //DO-NOTHING
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeStepForApiCallInBackground(final int stepNumber) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepNumber);

        //Instantiate request
        BaseAbstractRequest<ChangePasswordResponse> request = new ChangePasswordRequest(userId, currentPassword, newPassword);

        //By default this command has Error status to signal errors.
        mState = ActionController.State.STATE_ERROR;

        //Execute the request
        try {
            // State was preset to ERROR just above, so a null response or an unhandled exception
            // leaves the command in ERROR without further work.
            final ChangePasswordResponse changePasswordResponse = request.executeRequest(mUserAccessToken);
            if(changePasswordResponse != null) {

                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = changePasswordResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to change password, response object is null.");
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only HTTP 401 maps to UNAUTHORIZED; any other status code, for example 400 or 500,
            // leaves the preset ERROR in place.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }
            e.printStackTrace();

        } catch (final HttpManager.HttpManagerIOException e) {
            // Separating I/O failures from server errors lets callers tell a lost connection apart
            // from a rejected request.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_CHANGE_PASSWORD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        return 1;
    }

}
