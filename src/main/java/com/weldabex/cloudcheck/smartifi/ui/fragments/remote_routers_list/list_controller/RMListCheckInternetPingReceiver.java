/*
 * Finishes a swipe action on a remote router row once the internet check broadcast arrives,
 * branching on the swipe operation fixed when the receiver was built. Network summary navigates at
 * once. The users action first looks up a saved login in a per-device preference file, then chains
 * two ActionController commands, an agent version check and, if it passes, a credential check,
 * each with a listener that unregisters itself on any terminal state. Most paths that cannot
 * confirm the login fall back to the credentials screen; a completed credential check that does
 * not return TRUE shows an error instead.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterListScreenActions;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAdminCredentialCorrectCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentVersionEqualsOrAboveCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAdminCredentialCorrectResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentVersionEqualsOrAboveResponse;

public class RMListCheckInternetPingReceiver extends BroadcastReceiver {
	private static final String TAG = RMListCheckInternetPingReceiver.class.getSimpleName();

	private final RemoteRoutersManagers mRemoteRoutersManagers;
	private final IRemoteRouterListScreenActions mRemoteRouterListScreenActions;
	private final IResourceProvider mResourceProvider;
	/**
	 * Set once in the constructor, so one receiver instance only ever completes the operation it
	 * was created for.
	 */
	private final RemoteRouterListController.SwipeOperation mCurrentSwipeOperation;
	private final String mSelectedWifiDeviceId;
	private final String mSelectedFriendlyName;

	public RMListCheckInternetPingReceiver(final RemoteRoutersManagers remoteRoutersManagers, final IRemoteRouterListScreenActions remoteRouterListScreenActions,
										   final IResourceProvider resourceProvider, final RemoteRouterListController.SwipeOperation operation, final String selectedWifiDeviceId,
										   final String selectedFriendlyName) {
		this.mRemoteRoutersManagers = remoteRoutersManagers;
		this.mRemoteRouterListScreenActions = remoteRouterListScreenActions;
		this.mResourceProvider = resourceProvider;
		this.mCurrentSwipeOperation = operation;
		this.mSelectedWifiDeviceId = selectedWifiDeviceId;
		this.mSelectedFriendlyName = selectedFriendlyName;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Status is read from the manager, not the intent; any status besides Updated or Error
		// leaves the receiver registered and does nothing.
		switch (mRemoteRoutersManagers.getStatus()) {
			case Updated:
				mRemoteRoutersManagers.unregisterReceiver(this);
				switch (mCurrentSwipeOperation) {
					case NETWORK_SUMMARY:
						mRemoteRouterListScreenActions.showRemoteNetworkSummaryScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						break;
					case REMOTE_ROUTER_USERS:
						/**
						 * Before navigating to the Remote Router Users list screen,
						 * check whether login credentials have been saved for this router.
						 */
						final SharedPreferences sharedPreferences = context.getSharedPreferences(mSelectedWifiDeviceId, Context.MODE_PRIVATE);
						// True if either key is missing, so a half-saved login is treated like no
						// login at all; the saved values are used only when both keys exist.
						final boolean needLoginSaved = !sharedPreferences.contains("user") || !sharedPreferences.contains("password");
						if (needLoginSaved) {
							mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						} else {
							// The empty-string defaults cannot take effect here, since both keys
							// were just confirmed present.
							String savedUserName = sharedPreferences.getString("user", "");
							String savedUserPassword = sharedPreferences.getString("password", "");

							// The listener is registered before the command executes so the
							// command's outcome can reach it; the saved user and password are
							// captured for the later credential command.
							ActionController.INSTANCE.registerListener(createIsAgentVersionEqualsOrAboveCommandListener(savedUserName, savedUserPassword, ""), MonitoredAction.ACTION_WIFIDEVICE_IS_VERSION_EQUALS_OR_ABOVE);
							(new IsAgentVersionEqualsOrAboveCommand("2.3")).execute();
						}
						break;
					default:
						break;
				}
				break;
			case Error:
				mRemoteRoutersManagers.unregisterReceiver(this);
				switch (mRemoteRoutersManagers.getError()) {
					// Only a connection error produces a message; any other error kind just ends
					// the receiver's work after unregistering.
					case Connection:
						mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.check_internet_connectivity));
						break;
					default:
						break;
				}
				break;
		}
	}


	/**
	 * Builds the first listener of the chain, capturing the saved user and password so the
	 * credential command is issued only after the agent version check reports TRUE.
	 */
	private IActionStatusListener<IsAgentVersionEqualsOrAboveResponse> createIsAgentVersionEqualsOrAboveCommandListener(final String routerUser, final String routerPassword, final String version) {
		return new IActionStatusListener<IsAgentVersionEqualsOrAboveResponse>() {

			@Override
			public void actionStatusChange(MonitoredAction action,
										   final ActionController.State state, final IsAgentVersionEqualsOrAboveResponse response) {
				switch (state) {
					case STATE_DONE:
						// Unregistering on each terminal state keeps this listener from reacting
						// to later results of the same monitored action.
						ActionController.INSTANCE.unregisterListener(this);
						if (response.isSuccess()) {
							// Only a successful response whose data is TRUE goes on to the
							// credential check; a false result or an unsuccessful response sends
							// the user to the credentials screen.
							if (response.getData() == Boolean.TRUE) {
								IActionStatusListener<IsAdminCredentialCorrectResponse> isAdminCredentialCorrectCommandListener = createIsAdminCredentialCorrectCommandListener();
								// As with the version listener, registration comes before the
								// command executes so the credential result reaches this second
								// handler.
								ActionController.INSTANCE.registerListener(isAdminCredentialCorrectCommandListener, MonitoredAction.ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT);
								(new IsAdminCredentialCorrectCommand(routerUser, routerPassword)).execute();
							} else {
								// Agent version too old to verify credentials: send to Log in page
								mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
							}
						} else {
							// Agent version check failed: send to Log in page
							mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						}
						BaseCloudcheckLogger.debug(TAG, "Is Agent Version Equals Or Above Done");
						break;
					// Both error states behave alike: log, unregister, and fall back to the
					// credentials screen so the user can enter a login.
					case STATE_ERROR:
						BaseCloudcheckLogger.error(TAG, "Unable to perform Is Agent Version Equals Or Above.");
						ActionController.INSTANCE.unregisterListener(this);
						mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						break;
					case STATE_CONNECTION_ERROR:
						BaseCloudcheckLogger.error(TAG, "Unable to Is Agent Version Equals Or Above. Connection error.");
						ActionController.INSTANCE.unregisterListener(this);
						mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						break;
				}
			}
		};
	}


	/**
	 * Builds the second listener, which chooses between the users screen and an error message from
	 * the credential check result.
	 */
	private IActionStatusListener<IsAdminCredentialCorrectResponse> createIsAdminCredentialCorrectCommandListener() {
		return new IActionStatusListener<IsAdminCredentialCorrectResponse>() {

			@Override
			public void actionStatusChange(MonitoredAction action,
										   final ActionController.State state, final IsAdminCredentialCorrectResponse response) {
				switch (state) {
					case STATE_DONE:
						ActionController.INSTANCE.unregisterListener(this);
						if (response.isSuccess()) {
							// Only TRUE leads to the users screen; unlike the version step, a
							// negative or unsuccessful result here shows the invalid-credentials
							// message instead of the credentials screen.
							if (response.getData() == Boolean.TRUE) {
								// Send to Remote Router users list as credentials are valid
								mRemoteRouterListScreenActions.showRemoteRouterUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
							} else {
								// Show error as credentials are not valid
								mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.login_router_invalid_credentials_message));

							}
						} else {
							// Show error as credentials could not be verified
							mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.login_router_invalid_credentials_message));
						}
						BaseCloudcheckLogger.debug(TAG, "Is Admin Credential Correct Done");
						break;
					// A failed or unreachable credential check is not reported as wrong
					// credentials; it sends the user to the credentials screen instead of showing
					// the error message.
					case STATE_ERROR:
						BaseCloudcheckLogger.error(TAG, "Unable to Is Admin Credential Correct wifi device.");
						ActionController.INSTANCE.unregisterListener(this);
						mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						break;
					case STATE_CONNECTION_ERROR:
						BaseCloudcheckLogger.error(TAG, "Unable to Is Admin Credential Correct wifi device.. Connection error.");
						ActionController.INSTANCE.unregisterListener(this);
						mRemoteRouterListScreenActions.showCredentialsFragmentToUsersScreen(mSelectedWifiDeviceId, mSelectedFriendlyName);
						break;
				}
			}
		};
	}
}
