/*
 * Revokes a user's data collection consent on the server. This command builds an authorization
 * string from the inherited access token itself and passes it to
 * RevokeDataCollectionConsentRequest along with the user id. It still hands the token object to
 * executeRequest as well. As in the other commands, the single background step leaves the response
 * in mExtraData and the outcome in mState.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RevokeDataCollectionConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeDataCollectionConsentResponse;

import java.net.HttpURLConnection;

/**
 * This command class call the Cloudcheck SmartiFi API with the right params to revoke the user's data consent
 *
 */
public class RevokeDataCollectionConsentCommand extends AsyncAPICallCommand<RevokeDataCollectionConsentResponse> {
    /**
     * Public, so other classes can read the tag.
     */
    public static final String TAG = RevokeDataCollectionConsentCommand.class.getSimpleName();

    /**
     * Set once in the constructor and sent on every execution of the step.
     */
    private final String mUserId;

    public RevokeDataCollectionConsentCommand(String userId) {
        super(TAG);
        mUserId = userId;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_REVOKE_DATA_COLLECTION_CONSENT;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
        // Joins token type and token value with one space: a type of Bearer and a token of abc
        // give "Bearer abc". This runs before the error state is set and outside the try block.
        final String token = mUserAccessToken.getTokenType() + " " + mUserAccessToken.getAccessToken();
        BaseAbstractRequest<RevokeDataCollectionConsentResponse> request = new RevokeDataCollectionConsentRequest(token, mUserId);
        // Set just before the try rather than inside it, so every failing path below already finds
        // the state at error.
        mState = ActionController.State.STATE_ERROR;
        try {
            final RevokeDataCollectionConsentResponse revokeDataResponse = request.executeRequest(mUserAccessToken);

            // A non-null response is taken as a completed revocation; its contents are not
            // checked.
            if (revokeDataResponse != null) {
                mExtraData = revokeDataResponse;

                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to revoke data collection consent, response object is null.");
            }
        } catch ( HttpManager.HttpManagerResponseException e ) {
            e.printStackTrace();
            // Only 401 becomes unauthorized; other codes keep the error state after the trace is
            // printed.
            if ( e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED ) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch ( Exception e ) {
            // Any other exception is printed and absorbed, leaving mState at error.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + currentStep);
    }

    @Override
    public int getStepsToExecute() {
        // One request covers the whole revocation, so the command runs a single step.
        return 1;
    }

}
