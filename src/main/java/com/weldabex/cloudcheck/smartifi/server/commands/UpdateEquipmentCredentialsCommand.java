package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.UpdateEquipmentCredentialsRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateEquipmentCredentialsResponse;

import java.net.HttpURLConnection;

/**
 * This command is responsible of updating the router credentials.
 */
public class UpdateEquipmentCredentialsCommand extends AsyncAPICallCommand<UpdateEquipmentCredentialsCommand.UpdateEquipmentCredentialsCommandResult> {

    /**
     * The possible results of this command.
     */
    public enum UpdateEquipmentCredentialsCommandResult {
        Ok,
        Fail,
        NetworkError,

    }


    private static final String TAG = UpdateEquipmentCredentialsCommand.class.getSimpleName();

    //The router password & user
    private final String mRouterUserName;
    private final String mRouterUserPassword;


    /**
     * Instantiates a new Update equipment credentials command.
     *
     * @param userName the user name
     * @param password the password
     */
    public UpdateEquipmentCredentialsCommand(final String userName, final String password){
        super(TAG);
        mRouterUserName = userName;
        mRouterUserPassword = password;
    }


    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int stepIndex) {
        BaseCloudcheckLogger.debug(TAG, "++ " + TAG + " Step "+stepIndex);
        // Unlike the other commands, the state starts as done, and each failure path below
        // replaces it.
        mState = ActionController.State.STATE_DONE;
        try {
            final UpdateEquipmentCredentialsResponse response = new UpdateEquipmentCredentialsRequest(mRouterUserName, mRouterUserPassword).executeRequest(mUserAccessToken);
            // The result is set to Ok first and downgraded below, so it is Ok only when the
            // response is present and reports success.
            mExtraData = UpdateEquipmentCredentialsCommandResult.Ok;
            // A null response and an unsuccessful response are handled the same way: both give
            // Fail and the error state.
            if (response == null || !response.isSuccess()) {
                mExtraData = UpdateEquipmentCredentialsCommandResult.Fail;
                mState = ActionController.State.STATE_ERROR;
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            e.printStackTrace();
            // On an HTTP error other than 401, the result is Fail with the error state.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            } else {
                mExtraData = UpdateEquipmentCredentialsCommandResult.Fail;
                mState = ActionController.State.STATE_ERROR;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            // The state changes, but the extra data is not set to NetworkError on this path.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            mExtraData = UpdateEquipmentCredentialsCommandResult.Fail;
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug(TAG, "-- " + TAG + " Step "+stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        //Return the correct action
        return MonitoredAction.ACTION_SERVER_UPDATE_EQUIPMENT_CREDENTIALS;
    }



}
