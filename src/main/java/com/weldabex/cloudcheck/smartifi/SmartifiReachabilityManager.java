package com.weldabex.cloudcheck.smartifi;

import android.content.Context;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Track the wifi connection and working ssid and notify if anything changes.
 */
public class SmartifiReachabilityManager extends ReachabilityManager {

    /**
     * Notification id.
     */
    public static final String NotificationId = "SmartifiReachabilityManager";

    /**
     * Tag for logging.
     */
    private static final String TAG = "SmartifiReachabilityManager";

    private boolean mIsFirstTime;

    public SmartifiReachabilityManager(final Context context) {
        super(TAG, context, NotificationId);

        mIsFirstTime = true;
    }

    /**
     * Keeps mInterfaces as the history of interfaces seen, with mCurrentInterfaceInfoIdx pointing
     * at the current one; it notifies only after the first call.
     */
    @Override
    protected void updateMethod(final ConnectionInfo currentInfo) {
        boolean stateChanged = false;
        boolean interfaceChanged = false;
        //!< Remember the current index to detect an interface change
        int myCurrentInterfaceInfoIdxBackup = mCurrentInterfaceInfoIdx;

        //!< If the new info doesn't exist inside the list of interface infos, check how to treat it
        int idxOfCurrentInfo = mInterfaces.indexOf(currentInfo);
        // A null info that is not in the list gives idx -1, which is less than any non-negative
        // index and cuts the list to sub-list (0, 0), leaving it empty.
        if (idxOfCurrentInfo == -1 && currentInfo != null) {
            //!< A new, non-null info: add it to the list of reported interfaces
            mInterfaces.add(currentInfo);
            mCurrentInterfaceInfoIdx = mInterfaces.size() - 1;
        } else if (idxOfCurrentInfo < mCurrentInterfaceInfoIdx) {
            //!< If it is one of the items before the current index, cut the tail off the list
            mInterfaces = mInterfaces.subList(0, idxOfCurrentInfo + 1);
            mCurrentInterfaceInfoIdx = idxOfCurrentInfo;
        } else {
            mCurrentInterfaceInfoIdx = idxOfCurrentInfo;
        }

        boolean isNoWifi = mPrevState == ReachabilityState.DISCONNECTED && mCurrentState ==
                ReachabilityState.DISCONNECTED && mInterfaces.isEmpty();
        stateChanged = hasStateChanged();
        interfaceChanged = myCurrentInterfaceInfoIdxBackup != mCurrentInterfaceInfoIdx;

        //!< Send a message only if the state or the ssid has changed
        if (!mIsFirstTime && isNoWifi) {
            notifyStateChanged();
            BaseCloudcheckLogger.info(TAG, "There is no wifi connection.");
        } else if (!mIsFirstTime && (stateChanged || interfaceChanged)) {
            notifyStateChanged();
            BaseCloudcheckLogger.info(TAG, "Wifi connection has changed.");
        }
        mIsFirstTime = false;
        BaseCloudcheckLogger.debug(TAG, this.toString());
    }

    @Override
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "Reset.");
        super.reset();
        mIsFirstTime = true;
    }

    public void setCurrentSsidAsTheWorkingSsid() {
        // The check is 0 < idx, so an index of 0 also gives null here and returns early.
        ConnectionInfo currentInterface = 0 < mCurrentInterfaceInfoIdx ? mInterfaces.get(mCurrentInterfaceInfoIdx) : null;
        if (currentInterface == null) {
            BaseCloudcheckLogger.error(TAG, "Null interface info at given idx | " + mCurrentInterfaceInfoIdx);
            return;
        }

        mInterfaces.clear();

        mInterfaces.add(currentInterface);
        mCurrentInterfaceInfoIdx = 0;

        BaseCloudcheckLogger.debug(TAG, toString());
    }

    /**
     * The working ssid is always the first entry in the history, or null when the list is empty or
     * the entry is null.
     */
    public String getWorkingSsid() {
        final int interfacesSize = mInterfaces.size();
        final ConnectionInfo connectionInfo = interfacesSize > 0 ? mInterfaces.get(0) : null;

        return null != connectionInfo ? connectionInfo.getSsid() : null;
    }
}
