package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization;

import android.content.Context;

import com.weldabex.cloudcheck.smartifi.LoginManager;

/**
 * Remote Management Initialization flow dependencies.
 */
public class RemoteManagementInitializationFlowDependencies {

    /**
     * Context.
     */
    public Context mContext;
    /**
     * Login Manager.
     */
    public LoginManager mLoginManager;

}
