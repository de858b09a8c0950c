/*
 * Tracks changes of the account-level connection by keeping a history of ConnectionInfo entries,
 * and broadcasts through the base class when the picture changes. updateMethod appends each new
 * entry unless it equals the latest one. It then decides from the SSID, connection and state
 * checks whether to notify.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.Context;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class AccountReachabilityManager extends ReachabilityManager{
	private static final String NotificationId = AccountReachabilityManager.class.getSimpleName();
	
	private static final String TAG = AccountReachabilityManager.class.getSimpleName();

	private boolean mNewInfoIsSameAsPrevious;
	
    public AccountReachabilityManager(final Context ctx) {
    	super(TAG, ctx, NotificationId);
    	mCurrentState = ReachabilityState.DISCONNECTED;
    	mPrevState = ReachabilityState.DISCONNECTED;
    	
    }
    
    @Override
	protected void updateMethod(final ConnectionInfo info) {
    	BaseCloudcheckLogger.debug(TAG, "Update with info " + info);
    	// An entry equal to the last one is not appended again, so the current index keeps
    	// pointing at the existing entry.
    	if( info != null && !mInterfaces.isEmpty()) {
    		mNewInfoIsSameAsPrevious = mInterfaces.lastIndexOf(info) == (mInterfaces.size() - 1);
    		if( !mNewInfoIsSameAsPrevious ) {
    			mInterfaces.add(info);
    			mCurrentInterfaceInfoIdx = mInterfaces.size() - 1;
    		} 
    	} else if( info != null ){
    		mInterfaces.add(info);
        	mCurrentInterfaceInfoIdx = mInterfaces.size() - 1;
    	}
    	
    	BaseCloudcheckLogger.debug(TAG, this.toString());
    	
    	final boolean haveSsidChanged = hasSsidChange();
    	final boolean connectionExists = hasConnection();
    	final boolean stateHaveChanged = hasStateChanged();
    	// Notification is skipped only when all three checks say nothing moved; a null info still
    	// reaches this decision.
    	if (connectionExists && !stateHaveChanged && !haveSsidChanged) {

    	} else {
    		notifyStateChanged();
    	}
    	
    }
    
    
    public boolean hasSsidChange() {
    	if( !mInterfaces.isEmpty()) {
    		// With a single entry both indices are 0, so the entry is compared with itself.
    		final int prevInfoIdx = Math.max(mCurrentInterfaceInfoIdx - 1, 0);
    		final ConnectionInfo prevInfo = mInterfaces.get(prevInfoIdx);
    		final ConnectionInfo curInfo = mInterfaces.get(mCurrentInterfaceInfoIdx); 
    		return !prevInfo.hasSameSsid(curInfo);

    	} else {
    		return false;
    	}
    }
    
    private boolean hasConnection() {
    	// True only while both states are DISCONNECTED and no entry has been recorded yet.
    	return mPrevState == ReachabilityState.DISCONNECTED && mCurrentState == ReachabilityState.DISCONNECTED && mInterfaces.isEmpty();
    }
   
    @Override
    public void reset() {
    	 BaseCloudcheckLogger.debug(TAG, "Reset.");
    	 super.reset();
    }
}
