/*
 * Determines whether the monitoring agent is on the router and publishes each step as a local
 * broadcast. Calling update with CheckAgentPresence moves the status to Updating and runs an
 * asynchronous presence command. A present agent leads to wifi device initialization. An absent
 * agent or a failed check leads to a prebundled-agent check, whose result is saved to preferences.
 * Each command's result arrives through a listener that is registered on the shared
 * ActionController before the command runs and that removes itself on done or error, and every
 * status change goes through changeStatus so receivers are told.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.InitWifiDeviceManagerCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPrebundledCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPresentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPresentInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentPresentInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

import java.util.HashSet;

public class AgentPresenceManager {	
	private final Context mContext;
    /**
     * Also serves as the broadcast action string, so receivers are registered with exactly this
     * name.
     */
    private static String NotificationId = AgentPresenceManager.class.getSimpleName();
    private static String TAG = AgentPresenceManager.class.getSimpleName();
    /**
     * Records the receivers registered here, so duplicates are skipped and only known receivers
     * are unregistered.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    private boolean mIsPresent;
    private boolean mIsPreBundleAgentPresent;
    /**
     * When false, a router that reports a prebundled agent is still recorded as not prebundled.
     */
    private boolean mShouldConsiderIfPrebundle = true;
    
    private StoreManager mStoreManager;
    
    
    /**
     * Status and error are only written together, in changeStatus.
     */
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;
    
        
	public enum UpdateOperations {
		None,
		CheckAgentPresence,
	}	
	
	public enum Error {
		None,
		Connection,
		CannotCheckAgentPresence,
	}
	
	public enum Status {
		NotInitilized,
		Initilized,
		Updating,
		Updated,
		Error,
		
		
	}

    public AgentPresenceManager(final Context ctx, final StoreManager storeManager) {
    	mContext = ctx;
    	mReceivers = new HashSet<BroadcastReceiver>();
    	this.mIsPresent = false;
    	this.mIsPreBundleAgentPresent = false;
    	this.mStoreManager = storeManager;
    	// init already broadcasts, but at this point no receiver has been registered through this
    	// class, so later receivers read getStatus instead.
    	init();
    }
	
    private void init() {
    	changeStatus(Status.Initilized, Error.None);
    }

    public void registerReceiver(BroadcastReceiver receiver) {
    	if( !mReceivers.contains(receiver)) {
    		IntentFilter filter = new IntentFilter(NotificationId);        
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
    	} else {
    		BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
    	}
    }
    
    public void unregisterReceiver(BroadcastReceiver receiver) {
    	if( mReceivers.contains(receiver)) {
    		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
    	} else {
    		BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
    	}
    }
    
    public void update(final UpdateOperations operations) {
		// Only Updating blocks a new run; Initilized, Updated and Error all allow one. For
		// example, a second CheckAgentPresence while the first is still waiting for its command
		// only logs and returns.
		final boolean readyToProccessUpdate = mStatus != Status.Updating;
		if (readyToProccessUpdate) {
			changeStatus(Status.Updating, Error.None);
			BaseCloudcheckLogger.debug(TAG,"Updating using operation " + operations.name());
			runOperation(operations);
		} else {
			BaseCloudcheckLogger.debug(TAG,"Updating status, wait for updated notification.");
		}
    }
    
    private void changeStatus(final Status updateState, final Error error) {
    	this.mStatus = updateState;
    	this.mError = error;
    	notifyChange();	
    	BaseCloudcheckLogger.info(TAG, this.toString());
    }
    
    /**
     * The intent carries no extras, so receivers learn the outcome by calling getStatus, getError
     * and isPresent.
     */
    private void notifyChange() {
    	Intent intent = new Intent(NotificationId);       
    	LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    	BaseCloudcheckLogger.info(TAG, "Change notified | " + this.toString());
    }
    
    private void runOperation(final UpdateOperations operations) {
		switch (operations) {
		case CheckAgentPresence:
			runCheckAgentPresent();
			break;
		case None:
		default:
			break;
		}
    }
    
    private void runCheckAgentPresent() {
    	// Instantiate callback
    	IActionStatusListener<IsAgentPresentInfoResponse> statusChangeListener = new IActionStatusListener<IsAgentPresentInfoResponse>() {
    		@Override
    		public void actionStatusChange(MonitoredAction action, com.weldabex.cloudcheck.smartifi.core.ActionController.State state, IsAgentPresentInfoResponse response) {
    			// Only done and error end the wait; other states leave the listener registered. It
    			// unregisters itself before handling the result.
    			switch (state) {
    			case STATE_DONE:
    				ActionController.INSTANCE.unregisterListener(this);
    				// A done state without a response is handled as a failure.
    				if (response != null)
    					isAgentPresentOk(response);
    				else 
    					isAgentPresentFail();
    				break;
    			case STATE_ERROR:
    				ActionController.INSTANCE.unregisterListener(this);
    				isAgentPresentFail();
    				break;
    			default:
    				break;
    			}
    		}

    		private void isAgentPresentOk(IsAgentPresentInfoResponse response) {
				// A response that is not successful counts as absent, whatever its data.
				if (response.isSuccess()) {
					AgentPresentInfo data = response.getData();
					mIsPresent = data == AgentPresentInfo.PRESENT;					
					BaseCloudcheckLogger.debug(TAG, !mIsPresent ? "Agent is not present."
							: "Agent is present.");
				} else {
					mIsPresent = false;
					BaseCloudcheckLogger.debug(TAG, !mIsPresent ? "Agent is not present."
							: "Agent is present.");
				}
				// A present agent goes on to wifi device initialization. An absent one falls back
				// to the prebundled check, which also ends the update.
				if (mIsPresent) {
					initializeWifiDevice();
				} else {
					checkIsPreBundleAgent();
				}
			}
    		
    		private void isAgentPresentFail() {
	    		// Failure is handled like absence, so the prebundled check still runs and sets the
	    		// final status.
	    		mIsPresent = false;
	    		checkIsPreBundleAgent();
	    		BaseCloudcheckLogger.error(TAG, "Unable to check agent presence.");
    		}
    	};
    	
    	// Register callback
    	ActionController.INSTANCE.registerListener(statusChangeListener, MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);
    	// Execute command
    	new IsAgentPresentCommand().execute();
    }
    
    
    
	private void initializeWifiDevice() {
		BaseCloudcheckLogger.debug(TAG, "Initializing wifi device internal state...");
		
		IActionStatusListener<Void> statusChangeListener = new IActionStatusListener<Void>() {
			@Override
			public void actionStatusChange(final MonitoredAction action,
					final com.weldabex.cloudcheck.smartifi.core.ActionController.State state, final Void result) {
				switch (state) {
				case STATE_DONE:
				// Done and error are treated alike: the status becomes Updated with no error, and
				// mIsPresent keeps the true value set before this step.
				case STATE_ERROR:
					ActionController.INSTANCE.unregisterListener(this);
					BaseCloudcheckLogger.info(TAG, state == ActionController.State.STATE_ERROR ?
							"Initializing wifi device internal done with error."
							: "Initializing wifi device internal done."
							);
					changeStatus(Status.Updated, Error.None);		
					break;
				default:
					break;
				}
			}
		};
		
		// Register callback
		ActionController.INSTANCE.registerListener(statusChangeListener, MonitoredAction.ACTION_WIFIDEVICE_INITIALIZE);
		
		// Execute command
        new InitWifiDeviceManagerCommand().execute();
    }
	

    
    public Status getStatus() {
    	return mStatus;
    }
    
    public Error getError() {
    	return mError;
    }
    
    /**
     * Keeps the previous result while a new check is running; false until the first successful
     * PRESENT response.
     */
    public boolean isPresent() {
    	return mIsPresent;
    }   
    
    @Override
    public String toString() {
    	return "[" + mStatus.name() + 
    			", " + mError.name() +
    			", " + mIsPresent +
    			"]";
    }
    
    private void checkIsPreBundleAgent() {
    	BaseCloudcheckLogger.debug(TAG, "Check if is agent pre bundle...");
    	
    	// Instantiate callback
    	IActionStatusListener<IsAgentPrebundledInfoResponse> listener = new IActionStatusListener<IsAgentPrebundledInfoResponse>() {
    		@Override
    		public void actionStatusChange(MonitoredAction action, com.weldabex.cloudcheck.smartifi.core.ActionController.State state, IsAgentPrebundledInfoResponse response) {
    			switch (state) {
    			case STATE_DONE:
    			{
    				ActionController.INSTANCE.unregisterListener(this);
    				// A successful PRESENT response is recorded as prebundled only while
    				// mShouldConsiderIfPrebundle is true. For example, the same response with the
    				// flag false takes the else branch and saves false. Both branches end in
    				// Updated with no error; only the saved flag differs.
    				boolean isPrebundled = response != null && (response.getData() == PrebundledAgentPresentInfo.PRESENT);
    				if (response != null && response.isSuccess() && isPrebundled && mShouldConsiderIfPrebundle) {
    					BaseCloudcheckLogger.debug(TAG, "Agent is prebundled in the router.");
    					mIsPreBundleAgentPresent = true;  			
    					changeStatus(Status.Updated, Error.None);
    				} else {
    					BaseCloudcheckLogger.debug(TAG,"Agent is not prebundled in the router.");
    					mIsPreBundleAgentPresent = false;
    					changeStatus(Status.Updated, Error.None);
    				}  
    				// Save to preferences
    				mStoreManager.saveBooleanInPreference("prebundled_agent", mIsPreBundleAgentPresent);
    				break;
    			}
    			case STATE_ERROR:
    			{
    				ActionController.INSTANCE.unregisterListener(this);
					BaseCloudcheckLogger.debug(TAG, "Couldn't determine if agent is prebundled in the router. Error.");
					// This is the only path in the class that sets Status.Error. The prebundled
					// flag is still saved, as false.
					mIsPreBundleAgentPresent = false;
					changeStatus(Status.Error, Error.CannotCheckAgentPresence);
					// Save to preferences
    				mStoreManager.saveBooleanInPreference("prebundled_agent", mIsPreBundleAgentPresent);
    				break;
    			}
    			default:
    				break;
    			}
    		}
    	};
    	
    	// Register callback and execute command
    	ActionController.INSTANCE.registerListener(listener, MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE);
    	// The listener was registered just above, so it is already attached when this command
    	// runs.
    	new IsAgentPrebundledCommand("admin", "admin").execute();
    }

	public boolean isShouldConsiderIfPrebundle() {
		return mShouldConsiderIfPrebundle;
	}

	public void setShouldConsiderIfPrebundle(boolean mShouldConsiderIfPrebundle) {
		this.mShouldConsiderIfPrebundle = mShouldConsiderIfPrebundle;
	}
    
    /**
     * Reflects only the last prebundled check; a later run that finds the agent present does not
     * reset it.
     */
    public boolean issPreBundleAgentPresent() {
    	return mIsPreBundleAgentPresent;
	}
}
