/*
 * Runs one background step of a server API command after making sure the running environment and
 * the application and user access tokens are current. executeStepInBackground refreshes the
 * redirector application token, updates the environment, and refreshes the environment's
 * application token and then the user token. It calls the subclass's
 * executeStepForApiCallInBackground only while mState is still in progress. Each helper may move
 * the shared mState to a connection error, error or unauthorized state, and later helpers check
 * it, so work stops at the first failure. The final state is then broadcast as server
 * reachability.
 */
package com.weldabex.cloudcheck.smartifi.core;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;
import com.weldabex.cloudcheck.smartifi.server.requesters.GetApplicationTokenRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public abstract class AsyncAPICallCommand<K> extends AsyncCommand<K>{

	/**
	 * When false, no token refresh is attempted but the environment update still runs, so a
	 * subclass can clear it to skip both application and user tokens.
	 */
	protected boolean                    mRefreshTokens = true;
	
	protected Token mApplicationAccessToken;
	protected Token mUserAccessToken;
	private String  TAG;
	
	/**
	 * Creates a command that calls the API in background
	 * @param name The name of the command
	 */
	protected AsyncAPICallCommand(String name) {
		TAG = name;
		mName = name;
	}
	
	@Override
	public void executeStepInBackground(int step) {
		updateCloudcheckEffectiveUrl();
		// False only when the user token refresh failed; the state then becomes unauthorized and
		// the step itself never runs.
		if(refreshTokens())
		{
			executeStep(step);
			// Called after the step so the state left by the subclass decides which reachability
			// broadcast is sent.
			notifyServerReachability();
			BaseCloudcheckLogger.debug(TAG,"Command state is " + mState + " and data is " + mExtraData);
		}else{
			mState = State.STATE_UNAUTHORIZED;
			notifyServerReachability();
		}
	}
	
	// ##################################################
	// UPDATE ENVIORMENT AND TOKENS
	// ##################################################
	private void updateCloudcheckEffectiveUrl() {
		if(mRefreshTokens){
			// Runs before the environment update; if it fails it sets an error state, and the
			// in-progress check below then skips the update.
			refreshTokenForRedirectorUrl();
		}
		if(mState == State.STATE_IN_PROGRESS){
			updateRunningEnviorment();
		}
	}
	
	private boolean refreshTokens() {
		if(mState == State.STATE_IN_PROGRESS && mRefreshTokens){
			// Uses the environment URL from the update above. The next check re-reads mState, so a
			// failed application token skips the user refresh and returns true, leaving the error
			// state to stop the step.
			refreshApplicationAccessTokenIfNeeded(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
		}
		if(mState == State.STATE_IN_PROGRESS && mRefreshTokens && !refreshUserAccessTokenIfNeeded()){
			return false;
		}
		return true;
	}
	
	private void executeStep(int step) {
		if(mState == State.STATE_IN_PROGRESS){
			executeStepForApiCallInBackground(step);
		}
	}
	
	private void notifyServerReachability() {
		// A connection error means the server was not reached, while done, error and unauthorized
		// all mean it answered; an in-progress or other state broadcasts nothing.
		if(mState == State.STATE_CONNECTION_ERROR){
			LocalBroadcastNotify.notifyCloudcheckServerUnreachable();
		}
		else if (mState == State.STATE_DONE || mState == State.STATE_ERROR || mState == State.STATE_UNAUTHORIZED){
			LocalBroadcastNotify.notifyCloudcheckServerReachable();
		}
		if(mState == State.STATE_UNAUTHORIZED){
			// Notification request code for an unauthorized user
			LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.NOTIFICATION,42));
		}
	}

	
	/**
	 * Refreshes the application token for the redirector url
	 */
	private void refreshTokenForRedirectorUrl() {
		refreshApplicationAccessTokenIfNeeded(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getRedirectorUrl());
	}
	
	protected void refreshApplicationAccessTokenIfNeeded(String url) {
		Token applicationToken;
		boolean expired;
		// CHECK IF TOKEN IS EXPIRED OR EMPTY
		applicationToken = Cloudcheck.APPLICATION
				.getApplicationTokenManager().getToken(url);
		
		// A null token (none stored for this URL) or an expired one triggers a new request. A
		// still-valid token goes through gotTokenOk too, so mApplicationAccessToken always matches
		// the manager's copy.
		if(applicationToken == null || applicationToken.isExpired()){
			expired = true;
		}else{
			expired = false;
		}
		
		// IF IT'S EMPTY OR EXPIRED GET A NEW ONE
		if(expired){
			BaseAbstractRequester<Token> getApplicationTokenRequest = new GetApplicationTokenRequester(url);
			Requester.Status appTokRequestStatus = getApplicationTokenRequest.execute(Cloudcheck.APPLICATION.getApplicationContext());
			switch (appTokRequestStatus) {
			case DONE:
				applicationToken = getApplicationTokenRequest.getResponse();
				gotTokenOk(applicationToken);
				break;
			case CONNECTION_ERROR:
				applicationToken = null;
				gotTokenConnectionError();
				break;
			case ERROR:
				applicationToken = null;
				gotTokenError();
				break;
			// Any other status leaves the manager, mApplicationAccessToken and mState unchanged.
			default:
				break;
			}
		}else{
			gotTokenOk(applicationToken);
		}		
	}

	private void gotTokenOk(Token applicationToken) {
		Cloudcheck.APPLICATION
				.getApplicationTokenManager().update(applicationToken);
		mApplicationAccessToken = applicationToken;
	}
	
	private void gotTokenConnectionError() {
		BaseCloudcheckLogger.error(TAG, "Unable to get application token. Connection error.");
		mState = State.STATE_CONNECTION_ERROR;
	}

	private void gotTokenError() {
		BaseCloudcheckLogger.error(TAG, "Unable to get application token.");
		mState = State.STATE_ERROR;
	}
	
	private void updateRunningEnviorment() {
		boolean connectionError;
		boolean otherError;
		BaseRunningEnvironmentManager.Error updateResult = Cloudcheck.APPLICATION.getRunningEnvironmentManager().update();
		connectionError = updateResult == BaseRunningEnvironmentManager.Error.Connection;
		// otherError is also true for a connection error, which is why the connection case is
		// tested first.
		otherError = updateResult != BaseRunningEnvironmentManager.Error.None;
		
		if(connectionError){
			BaseCloudcheckLogger.error(TAG, "Unable to update running enviorment. Connection error.");
			mState = State.STATE_CONNECTION_ERROR;
		}else if(otherError){
			BaseCloudcheckLogger.error(TAG, "Unable to update running enviorment.");
			mState = State.STATE_ERROR;
		}
	}
	
	protected boolean refreshUserAccessTokenIfNeeded() {
		LoginManager loginManager = Cloudcheck.APPLICATION.getLoginManager();
		// With no login manager this counts as success, so the command runs with only the
		// application token.
		if(loginManager != null){
			boolean userTokenUpdated = loginManager.refreshUserTokenIfNeeded(mApplicationAccessToken);
			if(userTokenUpdated){
				mUserAccessToken = loginManager.getUserToken();
				return true;
			}else{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the user token when a user is logged in, also caching it in mUserAccessToken;
	 * otherwise returns the application token, which is null if none was obtained during this
	 * command.
	 */
	protected Token getAvailableToken() {
		LoginManager loginManager = Cloudcheck.APPLICATION.getLoginManager();
		Token availableToken;
		// Without a login manager the application token is used, as in
		// refreshUserAccessTokenIfNeeded.
		if(loginManager != null && loginManager.isLogged()){
			availableToken = loginManager.getUserToken();
			mUserAccessToken = availableToken;
		}else{
			availableToken = mApplicationAccessToken;
		}
		return availableToken;
	}
	
	
	// ##################################################
	// ABSTRACT METHODS
	// ##################################################
	protected abstract void executeStepForApiCallInBackground(int step);

	

}
