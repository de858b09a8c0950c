/*
 * Runs the account setup flow by acting as the delegate of a shared state machine. Each state
 * calls back into delegate methods such as getAgentStatus, checkUserLoginStatus,
 * getSmartifiStatus, getUserData, askForUserLogin and flowEnd. Those methods start asynchronous
 * work on managers or commands, and the receivers and listeners that get the results report back
 * by firing events on mCurrentState, while the machine swaps mCurrentState through
 * CCAccountFlowSMChangeState. The overall status and error are exposed to callers through getters
 * plus a local broadcast on every change. The agent check is a fixed chain: Wi-Fi IP lookup, agent
 * presence, maximum supported agent version from the server with a stored fallback, then the
 * device's system info and a version comparison.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine.CCAccountFlowSMBaseState;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine.CCAccountFlowSMConfigurator;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine.CCAccountFlowSMInitialState;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine.CCAccountFlowSMStateDelegate;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.server.commands.GetMaxAgentVersionCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetMaxAgentVersionResponse;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.utils.InvalidVersionException;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Serves as both the public flow handle (run, reset, receivers, status) and the callback target of
 * every state machine state, so all flow state lives in this one object.
 */
public class AcccountInitializationFlowImpl implements CCAccountFlowSMStateDelegate, AccountInitializationFlow {

	/** App log TAG */
	private static final String TAG = "AcccountInitializationFlowImpl";

	/** The notification id */
	private static String NotificationId = "AcccountInitializationFlowImpl";

	/**
	 * Collaborators copied from the dependencies object. Each is driven the same way: a receiver
	 * is registered first, then an update or command starts, and the receiver unregisters itself
	 * once it sees a final status.
	 */
	private final WifiIpManager mWifiIpManager;
	private final AgentPresenceManager mAgentPresenceManager;
	private final WifiDeviceManager mWifiDeviceManager;
	private final ConsentsManager mConsentsManager;
	private final LoginManager mLoginManager;
	private final OfferManager mOfferManager;
	private final CanGoOfflineManager mCanGoOfflineManager;

	/** The application context */
	private final Context mContext;

	/** The storage manager */
	private final StoreManager mStoreManager;

	/** Registered receivers */
    private final HashSet<BroadcastReceiver> mReceivers;

	/** Max supported agent version */
	private String mMaxSupportedAgentVersion;

	/**
	 * Starts as Initilized, becomes Running in run and Done in flowEnd, and returns to Initilized
	 * on reset. It is only changed through changeStatus, so every change is broadcast.
	 */
	private AccountInitializationFlow.Status mStatus;

	/** The error code */
	private AccountInitializationFlow.Error mError;

	/**
	 * Set only by run, reset and CCAccountFlowSMChangeState. The receivers and delegate methods
	 * fire events on it, so it must have been set by run or reset before any of them are
	 * triggered.
	 */
	private CCAccountFlowSMBaseState mCurrentState;

	// Time of the last state transition, used to log elapsed time
	private long mStateDeltaTime;

	/**
	 * Package-private, so instances come from within this package. mError is not assigned here and
	 * stays null until the first changeStatus, so getError returns null before run or reset.
	 */
	AcccountInitializationFlowImpl(AcccountInitializationFlowDependencies dependencies) {
		mContext = dependencies.mContext;
		mStoreManager = dependencies.mStorageManager;
		mWifiIpManager = dependencies.mWifiIpManager;
		mAgentPresenceManager = dependencies.mAgentPresenceManager;
		mWifiDeviceManager = dependencies.mWifiDeviceManager;
		mConsentsManager = dependencies.mConsentsManager;
		mLoginManager = dependencies.mLoginManager;
		mOfferManager = dependencies.mOfferManager;
		mCanGoOfflineManager = dependencies.mCanGoOfflineManager;
		mReceivers = new HashSet<BroadcastReceiver>();
		mStatus = Status.Initilized;
	}

	@Override
	public void run() {
		BaseCloudcheckLogger.debug(TAG, "External action run.");
		// A second run while Running is only logged. Calling it after Done or in the Initilized
		// state starts the machine again from the initial state.
		if (getStatus() != Status.Running) {
			changeStatus(Status.Running, Error.None);
			// The delegate must be set before initialize below, because the initial state may call
			// straight back into this object's delegate methods.
			CCAccountFlowSMConfigurator.sharedInstance().setAllStatesDelegate(this);
			// Starts the clock that the first transition log in CCAccountFlowSMChangeState
			// measures against.
			mStateDeltaTime = System.nanoTime();
			mCurrentState = CCAccountFlowSMInitialState.sharedInstance();
			mCurrentState.initialize(null);
		} else {
			BaseCloudcheckLogger.debug(TAG, "Already running. Wait for done notification.");
		}
	}

	/**
	 * Both fields are set before the broadcast, so a receiver that reads getStatus and getError in
	 * onReceive sees a matching pair.
	 */
	private void changeStatus(AccountInitializationFlow.Status status, AccountInitializationFlow.Error error) {
		mStatus = status;
		mError = error;
		notifyChange();
	}

	private void notifyChange() {
		// The intent carries no extras, so listeners must query getStatus and getError. Its action
		// equals the filter used in registerReceiver, which is how registered receivers get it.
		Intent i = new Intent(NotificationId);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
		BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
	}

	@Override
	public String toString() {
		return "[" + mStatus + ", " + mError + "]";
	}

	@Override
    public void reset() {
		BaseCloudcheckLogger.debug(TAG, "External action reset.");
		CCAccountFlowSMConfigurator.sharedInstance().setAllStatesDelegate(this);
		mStateDeltaTime = System.nanoTime();
		mCurrentState = CCAccountFlowSMInitialState.sharedInstance();
		changeStatus(Status.Initilized, Error.None);
    }

	@Override
	public void registerReceiver(BroadcastReceiver receiver) {
        // mReceivers prevents a second LocalBroadcastManager registration of the same receiver,
        // which would otherwise deliver each change to it twice. A duplicate call is only logged.
        if (!mReceivers.contains(receiver)) {
        	LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
        	// Unregistering through LocalBroadcastManager drops the receiver from every filter it
        	// was registered with. It is then removed from mReceivers so it can be registered
        	// again later.
        	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
	}

	@Override
	public Status getStatus() {
		return mStatus;
	}

	@Override
	public Error getError() {
		return mError;
	}

	/**
	 * @see com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AccountInitializationFlow#userLoginWithCloudcheckCredentials(java.lang.String, java.lang.String)
	 */
	@Override
	public void userLoginWithCloudcheckCredentials(String username, String password) {
		BaseCloudcheckLogger.debug(TAG, "External action login with cloudcheck credentials.");
		// The receiver is registered before login starts, so a result broadcast sent during login
		// is not missed.
		mLoginManager.registerReceiver(mLoginWithCloudcheckReceiver);
		mLoginManager.setCloudcheckCredentials(username, password);
		mLoginManager.login();
	}

	private BroadcastReceiver mLoginWithCloudcheckReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on every login manager change. Only Logged and Error are final; any other
			// status leaves the receiver registered and waiting.
			switch (mLoginManager.getStatus()) {
			case Logged:
				BaseCloudcheckLogger.debug(TAG, "Login with cloudcheck credentials success.");
				mLoginManager.unregisterReceiver(this);
				// The account screen is requested before the state event, so the UI action goes
				// out even if the state reacts at once.
				showAccount();
				mCurrentState.userLogInOK(null);
				break;
			case Error:
				BaseCloudcheckLogger.error(TAG, "Login with cloudcheck credentials error. " + mLoginManager.toString());
				mLoginManager.unregisterReceiver(this);
				// On a failed Cloudcheck login the login screen is shown again before the state is
				// told the login was cancelled.
				showLoginToCloudcheck();
				mCurrentState.userLoginCancelled(null);
			default:
				break;
			}
		}
	};

	/**
	 * @see com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AccountInitializationFlow#userLoginWithFecabookCredentials(java.lang.String, java.lang.String, java.lang.String, long)
	 */
	@Override
	public void userLoginWithFecabookCredentials(String facebookId, String accessToken, String displayName, long expires) {
		BaseCloudcheckLogger.debug(TAG, "External action login with facebook credentials.");
		mLoginManager.registerReceiver(mLoginWithFacebookReceiver);
		mLoginManager.setFacebookCredentials(facebookId, accessToken, displayName, expires);
		mLoginManager.login();
	}

	private BroadcastReceiver mLoginWithFacebookReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same handling as the Cloudcheck receiver, except that on Error only the cancel event
			// is sent and no login screen is pushed from here.
			switch (mLoginManager.getStatus()) {
			case Logged:
				BaseCloudcheckLogger.debug(TAG, "Login with facebook credentials success.");
				mLoginManager.unregisterReceiver(this);
				showAccount();
				mCurrentState.userLogInOK(null);
				break;
			case Error:
				BaseCloudcheckLogger.error(TAG, "Login with facebook credentials error. " + mLoginManager.toString());
				mLoginManager.unregisterReceiver(this);
				mCurrentState.userLoginCancelled(null);
			default:
				break;
			}
		}
	};

	private void showAccount() {
	    // Tells the UI, through a local broadcast helper, to open the account screen in the
	    // settings section.
	    LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.SHOW_ACCOUNT_SCREEN));
	}

	@Override
	public void askForUserLogin(HashMap<Object, Object> settings) {
		BaseCloudcheckLogger.debug(TAG, "Asking user manager for login to cloudcheck.");
		showLoginToCloudcheck();
	}

	private void showLoginToCloudcheck() {
	    // The login screen is tagged with the Account flow type so the UI can tell which flow
	    // asked for it.
	    LocalBroadcastNotify.notifyUIAction(new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Account));
	}

	@Override
	public void getAgentStatus(HashMap<Object, Object> settings) {
		BaseCloudcheckLogger.debug(TAG, "Getting agent status.");
		// Entry point of the agent chain. The IP update leads to the presence check, then the
		// version checks, and the chain ends with an agent event on the current state.
		updateWifiDeviceIp();
	}

	private void updateWifiDeviceIp() {
		BaseCloudcheckLogger.debug(TAG, "Updating wifi device ip.");
		// The receiver is registered before update is called so the result cannot arrive
		// unobserved.
		mWifiIpManager.registerReceiver(mWifiIpManagerReceiver);
		mWifiIpManager.update();
	}

	private BroadcastReceiver mWifiIpManagerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The status is read from the application-wide WifiIpManager, and the receiver is also
			// unregistered from that same instance.
			WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
			WifiIpManager.Status status = wifiIpManager.getStatus();
			switch (status) {
			case Updated:
				BaseCloudcheckLogger.error(TAG, "Got wifi device ip. Ip is " + mWifiIpManager.getIp());
				wifiIpManager.unregisterReceiver(this);
				// When an IP was found, the device manager is pointed at it before the presence
				// check. On NoIp or Error the presence check still runs, using whatever address
				// the device manager already holds.
				mWifiDeviceManager.resetWithIP(mWifiIpManager.getIp());
				updateAgentPresence();
				break;
			case NoIp:
			case Error:
				BaseCloudcheckLogger.error(TAG, "Unable to find wifi device ip.");
				wifiIpManager.unregisterReceiver(this);
				updateAgentPresence();
				break;
			default:
				break;
			}
		}
	};

	private void updateAgentPresence() {
		BaseCloudcheckLogger.debug(TAG, "Checking agent presence.");
		mAgentPresenceManager.registerReceiver(mAgentPresenceManagerReceiver);
		mAgentPresenceManager.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
	}

	private BroadcastReceiver mAgentPresenceManagerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Error is treated the same as an absent agent, so the flow always moves on with
			// agentNotPresent instead of stalling.
			switch (mAgentPresenceManager.getStatus()) {
			case Updated:
				mAgentPresenceManager.unregisterReceiver(this);
				if (mAgentPresenceManager.isPresent()) {
					BaseCloudcheckLogger.debug(TAG, "Agent is present");
					// Only a present agent goes on to the version checks. An absent one ends the
					// chain at once with agentNotPresent.
					checkAgentVersion();
				} else {
					BaseCloudcheckLogger.debug(TAG, "Agent is not present.");
					mCurrentState.agentNotPresent(null);
				}
				break;

			case Error:
				BaseCloudcheckLogger.error(TAG, "Unable to check if agent is present. Assuming not present.");
				mAgentPresenceManager.unregisterReceiver(this);
				mCurrentState.agentNotPresent(null);
				break;
			default:
				break;
			}

		}
	};

	private void checkAgentVersion() {
		BaseCloudcheckLogger.debug(TAG, "Checking agent version support.");
		getMaxSupportedAgentVersion();
	}

	private void getMaxSupportedAgentVersion() {
		BaseCloudcheckLogger.debug(TAG, "Getting max supported agent version from server.");
		// The listener is registered for this one monitored action before the command is executed,
		// so the completion callback is not lost.
		ActionController.INSTANCE.registerListener(mMaxAgentVersionListener, MonitoredAction.ACTION_SERVER_GET_MAX_AGENT_VERSION);
		GetMaxAgentVersionCommand cmd = new GetMaxAgentVersionCommand();
		cmd.execute();
	}

	private IActionStatusListener<GetMaxAgentVersionResponse> mMaxAgentVersionListener = new IActionStatusListener<GetMaxAgentVersionResponse>() {
		@Override
		public void actionStatusChange(MonitoredAction monitoredItem, ActionController.State state, GetMaxAgentVersionResponse response) {
			switch (state) {
			case STATE_DONE:
				ActionController.INSTANCE.unregisterListener(this);
				// Success needs both the success flag and data. A successful response with no data
				// also falls back to the stored version.
				if (response.isSuccess() && response.hasData()) {
					getMaxAgentVersionOk(response);
				} else {
					getMaxAgentVersionFail();
				}
				break;
			case STATE_CONNECTION_ERROR:
			case STATE_ERROR:
				ActionController.INSTANCE.unregisterListener(this);
				// In offline mode a failure shows the something-went-wrong screen and sends no
				// state event, so the machine stays in its current state. Otherwise the
				// stored-version fallback is tried.
				if (mCanGoOfflineManager.canWorkOffline()) {
					BaseCloudcheckLogger.error(TAG, "Unable to get max supported agent version. We are in offline mode. Show something went wrong screen.");
					showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
				} else {
					getMaxAgentVersionFail();
				}
				break;
			default:
				break;
			}
		};
	};

	private void getMaxAgentVersionOk(GetMaxAgentVersionResponse maxAgentVersionResponse) {
		// Only the value of the first preference item is used. It is saved under
		// "max_agent_version" so a later server failure can fall back to it in
		// getMaxAgentVersionFail.
		mMaxSupportedAgentVersion = maxAgentVersionResponse.getData().getPreferenceItemsDTO()[0].getValue();
		BaseCloudcheckLogger.debug(TAG, "Got max agent version " + mMaxSupportedAgentVersion);
		mStoreManager.saveStringInPreferences("max_agent_version", mMaxSupportedAgentVersion);
		getAgentVersion();
	}

	private void getAgentVersion() {
		BaseCloudcheckLogger.error(TAG, "Getting agent version.");
		// Second command in the version check. It asks the Wi-Fi device for its system info, which
		// carries the agent version that is compared against mMaxSupportedAgentVersion.
		ActionController.INSTANCE.registerListener(mRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
		GetWifiDeviceSystemInfoCommand cmd = new GetWifiDeviceSystemInfoCommand();
		cmd.execute();
	}

	private IActionStatusListener<GetWifiDeviceSystemInfoResponse> mRouterSystemInfoCommandListener = new IActionStatusListener<GetWifiDeviceSystemInfoResponse>() {
		@Override
		public void actionStatusChange(MonitoredAction monitoredItem, ActionController.State state, GetWifiDeviceSystemInfoResponse response) {
			switch (state) {
			case STATE_DONE:
				// Only STATE_DONE and STATE_ERROR are acted on. Any other state, including
				// STATE_CONNECTION_ERROR, leaves this listener registered and waiting.
				ActionController.INSTANCE.unregisterListener(mRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
				if (response.isSuccess()) {
					getRouterSystemInfoOk(response.getData());
				} else {
					getRouterSystemInfoFail();
				}
				break;
			case STATE_ERROR:
				ActionController.INSTANCE.unregisterListener(mRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
				getRouterSystemInfoFail();
				break;
			default:
				break;
			}
		};
	};

	private void getMaxAgentVersionFail() {
		BaseCloudcheckLogger.error(TAG, "Get max agent version fail. Trying to use a stored one.");
		// A null result means no maximum version was ever saved successfully. In that case the
		// agent is reported incompatible without asking the device.
		mMaxSupportedAgentVersion = mStoreManager.getStringFromPreferences("max_agent_version");
		if (mMaxSupportedAgentVersion != null) {
			BaseCloudcheckLogger.debug(TAG, "Got stored max agent version " + mMaxSupportedAgentVersion);
			getAgentVersion();
		} else {
			BaseCloudcheckLogger.error(TAG, "There is no stored max agent version. You will need to assume agent not compatible.");
			mCurrentState.agentPresentAndIncompatible(null);
		}
	}

	private void showSWW(SomethingWentWrongParameters.SomethingWentWrongReason reason) {
		// The log submission reason is set before the screen is shown, so logs sent from that
		// screen are labelled as coming from the settings account flow.
		LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SETTINGS_ACCT);
		BaseCloudcheckLogger.debug(TAG, "Showing something went wrong screen.");
		LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SETTINGS, UIActions.SHOW_STH_WENT_WRONG_SCREEN, reason));
	}

	private void getRouterSystemInfoOk(WifiDeviceSystemInfo systemInfo) {
		final String agentVersion = systemInfo.getCurrentAgentVersion();
		BaseCloudcheckLogger.debug(TAG, "Got agent version. " + agentVersion);
		// The agent version is kept in memory only, unlike the maximum version, which is saved to
		// preferences.
		mStoreManager.saveObjectInMemory("agent_version", agentVersion);
		try {
            // An agent version up to and including the maximum is compatible. An unparsable
            // version throws InvalidVersionException and is handled in the catch below.
            if (Utils.compareVersion(agentVersion, mMaxSupportedAgentVersion) <= 0) {
				// Equal versions, with a comparison result of 0, count as compatible, so an agent
				// exactly at the maximum passes.
				BaseCloudcheckLogger.debug(TAG, "Agent version is compatible. " + agentVersion + " <= " + mMaxSupportedAgentVersion);
				// "agent_compatible" is written on all three outcomes here, including the
				// exception path, before the matching state event fires.
				mStoreManager.saveObjectInMemory("agent_compatible", Boolean.valueOf(true));
				mCurrentState.agentPresentAndCompatible(null);
			} else {
				BaseCloudcheckLogger.error(TAG, "Agent version is not compatible." + agentVersion + " > " + mMaxSupportedAgentVersion);
				mStoreManager.saveObjectInMemory("agent_compatible", Boolean.valueOf(false));
				mCurrentState.agentPresentAndIncompatible(null);
			}
		} catch (InvalidVersionException e) {
			BaseCloudcheckLogger.error(TAG, "Exception in version check, assuming agent incompatible. | " + e);
			mStoreManager.saveObjectInMemory("agent_compatible", Boolean.valueOf(false));
			mCurrentState.agentPresentAndIncompatible(null);
		}
	}
	
	private void getRouterSystemInfoFail() {
		BaseCloudcheckLogger.error(TAG, "Unable to get agent version. You will need to assume agent not compatible.");
		// Unlike getRouterSystemInfoOk, this path writes no "agent_compatible" value. It only
		// sends the incompatible event.
		mCurrentState.agentPresentAndIncompatible(null);
	}

	@Override
	public void checkUserLoginStatus(HashMap<Object, Object> settings) {
		BaseCloudcheckLogger.debug(TAG, "Checking user manager for login to cloudcheck.");
		// A synchronous check that sends exactly one of the two login events, with no receiver
		// involved.
		if (mLoginManager.isLogged()) {
			BaseCloudcheckLogger.debug(TAG, "User logged.");
			mCurrentState.userIsLogged(null);
		} else {
			BaseCloudcheckLogger.debug(TAG, "User not logged. Asking user for credentials.");
			mCurrentState.userIsNotLogged(null);
		}
	}

	@Override
	public void flowEnd(HashMap<Object, Object> settings) {
		// Marks the flow Done and broadcasts it. Since the status is no longer Running, a later
		// run starts a new pass.
		changeStatus(Status.Done, Error.None);
	}

	@Override
	public void getSmartifiStatus(HashMap<Object, Object> settings) {
		BaseCloudcheckLogger.debug(TAG, "Getting smartifi status.");
		// Starts the status chain: equipment access consent, then data collection consent, then
		// the available offer, which ends in gotSmartifiStatus or unableToGetSmartifiStatus.
		getConsents();
	}

	private void getConsents() {
		BaseCloudcheckLogger.debug(TAG, "Getting consents.");
		getEquipmentAccessConsent();
	}

	private void getEquipmentAccessConsent() {
		// A new anonymous receiver is created on each call. It unregisters itself through this on
		// a final status, and it is registered before update is called below.
		mConsentsManager.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (mConsentsManager.getStatus()) {
				case Updated:
					mConsentsManager.unregisterReceiver(this);
					BaseCloudcheckLogger.debug(TAG, "Got equipment access consent.");
					getDataCollectionConsent();
					break;
				case Error:
					mConsentsManager.unregisterReceiver(this);
					// In offline mode a failure shows the something-went-wrong screen and the
					// chain stops with no state event. Online, the error is tolerated and the
					// chain goes on to the next consent.
					if (mCanGoOfflineManager.canWorkOffline()) {
						BaseCloudcheckLogger.error(TAG, "Unable to get equipment access consent. We are in offline mode. Show something went wrong screen.");
						showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
					} else {
						BaseCloudcheckLogger.error(TAG, "Unable to get equipment access consent.");
						getDataCollectionConsent();
					}
					break;
				default:
					break;
				}
			}
		});
		mConsentsManager.update(ConsentsManager.UpdateOperations.GetEquipmentAccessConsent);
	}

	private void getDataCollectionConsent() {
		// Same pattern as the equipment consent step. A fresh self-unregistering receiver is
		// registered before update, and on success the chain goes on to the offer.
		mConsentsManager.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (mConsentsManager.getStatus()) {
				case Updated:
					BaseCloudcheckLogger.debug(TAG, "Got data collection consent.");
					mConsentsManager.unregisterReceiver(this);
					getOffer();
					break;
				case Error:
					mConsentsManager.unregisterReceiver(this);
					// Same offline rule as the first consent. Online, the error is tolerated and
					// the offer is still requested.
					if (mCanGoOfflineManager.canWorkOffline()) {
						BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent. We are in offline mode. Show something went wrong screen.");
						showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
					} else {
						BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent.");
						getOffer();
					}
					break;
				default:
					break;
				}
			}
		});
		mConsentsManager.update(ConsentsManager.UpdateOperations.GetDataCollectionConsent);
	}

	private void getOffer() {
		BaseCloudcheckLogger.debug(TAG, "Getting available offer.");
		// The receiver is registered for the available-offer operation only, before the request
		// starts.
		mOfferManager.registerReceiver(mGetOfferReceiver, OfferManager.GET_AVAILABLE_OFFER_OPERATION);
		mOfferManager.getAvailableOffer();
	}

	private BroadcastReceiver mGetOfferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mOfferManager.getStatus()) {
            case Updated:
                mOfferManager.unregisterReceiver(this);
                BaseCloudcheckLogger.debug(TAG, "Got available offer.");
				mCurrentState.gotSmartifiStatus(null);
                break;
            case Error:
                mOfferManager.unregisterReceiver(this);
                // In offline mode an error shows the something-went-wrong screen with no state
                // event. Online, the state is told the smartifi status could not be obtained.
                if (mCanGoOfflineManager.canWorkOffline()) {
                    BaseCloudcheckLogger.error(TAG, "Unable to get available offer. We are in offline mode. Show something went wrong screen.");
                    showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get available offer.");
					mCurrentState.unableToGetSmartifiStatus(null);
                }
                break;
            default:
                break;
            }
        }
	};

	@Override
	public void getUserData(HashMap<Object, Object> settings) {
		BaseCloudcheckLogger.debug(TAG, "Getting user data.");

		// Uses the application-wide UserAccountManager, not an injected one. The receiver below
		// fetches the same instance again for status and unregistering.
		final UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();

		// The receiver is bound to the "GetUserAccountOperation" operation name and registered
		// before the request starts.
		userAccountManager.registerReceiver(mGetUserAccountCommandReceiver, "GetUserAccountOperation");

		userAccountManager.getUserAccount();
	}

	private BroadcastReceiver mGetUserAccountCommandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();

			// Done input action, on the final status only
			switch (userAccountManager.getStatus()) {
			case Updated:
				userAccountManager.unregisterReceiver(this);
				// Both Updated and Error send gettingUserDataDone, so the machine advances whether
				// or not the account data arrived.
				mCurrentState.gettingUserDataDone(null);
				BaseCloudcheckLogger.debug(TAG, "Account information was retrieved ok. Proceeding to get language preference.");
				break;
			case Error:
				userAccountManager.unregisterReceiver(this);
				mCurrentState.gettingUserDataDone(null);
				BaseCloudcheckLogger.debug(TAG, "Failed to retrieve account information. Connection Error.");
				// On error, the something-went-wrong screen is shown in addition to the
				// gettingUserDataDone event sent above.
				showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void CCAccountFlowSMChangeState(CCAccountFlowSMBaseState state) {
		// Logs the time since the previous transition, or since run or reset for the first one.
		// For example, a transition 1,500,000 ns after the last one logs 1 ms, because toMillis
		// truncates.
		BaseCloudcheckLogger.debug(TAG, "State transition " + mCurrentState.getStateName() + " to " + state.getStateName() + ". Elapsed time " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mStateDeltaTime) + " [ms].");
		mStateDeltaTime = System.nanoTime();
		// From here on, every result receiver and delegate callback fires its event on the new
		// state.
		mCurrentState = state;
	}

}
