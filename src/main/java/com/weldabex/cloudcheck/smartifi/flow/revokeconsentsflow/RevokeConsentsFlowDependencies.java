/*
 * Carries the collaborators a flow needs as plain public fields; every field must be set before
 * the object reaches the factory, because the flow copies each reference once in its constructor
 * and never reads this object again.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow;

import android.content.Context;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.PrebundledAgentDisablerManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

/**
 * This class is used in {@link RevokeConsentsFlowFactory} to inject the dependencies of the revoke consents flow
 */
public class RevokeConsentsFlowDependencies {
    public Context mContext;
    public StoreManager mStoreManager;
    public ConsentsManager mConsentsManager;
    public PrebundledAgentDisablerManager mPrebundledAgentDisablerManager;
    public LoginManager mLoginManager;
    public WifiIpManager mWifiIpManager;

}
