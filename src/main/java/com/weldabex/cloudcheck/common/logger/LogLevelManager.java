/*
 * Waits for the server to become reachable, then asks it once for the application log level and
 * applies the answer. The constructor registers a broadcast receiver. The first broadcast seen
 * while the server is reachable unregisters that receiver, registers a listener for the log-level
 * action and runs the command. On a done or error state the listener unregisters itself. It then
 * applies the server's value or falls back to the environment's current level, pushing the result
 * to the app logger and the client SDK.
 */
package com.weldabex.cloudcheck.common.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.RunningEnvironment;
import com.weldabex.cloudcheck.smartifi.ServerReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetApplicationLogLevelCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetApplicationLogLevelResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItem;

/**
 * LogLevelManager
 * The purpose of the class is to set Application log level depending on server instruction<br/>
 * The log level is requested from the server once it becomes reachable.
 */
public class LogLevelManager {

	private static final String TAG = LogLevelManager.class.getSimpleName();

	private final ServerReachabilityManager mServerReachabilityManager;
	private final BroadcastReceiver mServerReachabilityReceiver;
	private GetApplicationLogLevelCommandListener mGetApplicationLogLevelCommandListener;

	public LogLevelManager(ServerReachabilityManager serverReachability) {
		mServerReachabilityManager = serverReachability;
		mServerReachabilityReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts received while the server is unreachable are ignored, and the
				// receiver stays registered for the next one.
				if (mServerReachabilityManager.isReachable()) {
					BaseCloudcheckLogger.info(TAG, "Server is reachable, updating log level.");
					mServerReachabilityManager.unregisterReceiver(mServerReachabilityReceiver);
	                updateLoggingMode();
				}
            }
		};
		
		init();
	}

    private void init() {
        mServerReachabilityManager.registerReceiver(mServerReachabilityReceiver);
    }

    /**
     * The method runs only once
     */
	private void updateLoggingMode() {
	    // The listener is registered before execute, so it is in place for any state change the
	    // command reports.
	    mGetApplicationLogLevelCommandListener = new GetApplicationLogLevelCommandListener();
        ActionController.INSTANCE.registerListener(mGetApplicationLogLevelCommandListener,
                MonitoredAction.ACTION_SERVER_GET_LOG_LEVEL);

        new GetApplicationLogLevelCommand().execute();
    }

    private void getApplicationLogLevelFail() {
        BaseCloudcheckLogger.error(TAG, "Unable to get logging level from server.");
        // Falls back to whatever level the running environment already holds and applies it to
        // both this logger and the client SDK.
        BaseCloudcheckLogger.setLoggingLevel(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getLoggingLevel());

        Cloudcheck.APPLICATION.getWifiDeviceManager()
                .setClientSdkLoggingLevel(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getLoggingLevel());
    }

    private void getApplicationLogLevelOk(GetApplicationLogLevelResponse response) {
        BaseCloudcheckLogger.LoggingLevel level;
        
        PreferenceItem[] preferenceItemsDTO = response.getData().getPreferenceItemsDTO();
        // Only the first preference item is read. A value of exactly "DEBUG" selects DEVELOPMENT;
        // any other value, such as "INFO", selects PRODUCTION.
        if (preferenceItemsDTO[0].getValue().equals("DEBUG")) {
            BaseCloudcheckLogger.info(TAG, "Log level set to DEBUG");
            level = BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT;
        } else {
            BaseCloudcheckLogger.info(TAG, "Log level set to PRODUCTION");
            level = BaseCloudcheckLogger.LoggingLevel.PRODUCTION;
        }
        RunningEnvironment env = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment();
        // The level is saved on the environment first and then read back, so the logger, the SDK
        // and the stored preference all follow the environment's value.
        env.setLoggingLevel(level);

        BaseCloudcheckLogger.setLoggingLevel(env.getLoggingLevel());
        Cloudcheck.APPLICATION.getWifiDeviceManager().setClientSdkLoggingLevel(env.getLoggingLevel());

        // Stored as a boolean preference: true for DEVELOPMENT, false for PRODUCTION.
        boolean isDebug = BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT == env.getLoggingLevel();
        Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference(
                "cobranding_debug_status", isDebug);
    }

    private class GetApplicationLogLevelCommandListener 
    implements IActionStatusListener<GetApplicationLogLevelResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                GetApplicationLogLevelResponse response) {
            switch (state) {
            // A done state with a failed or empty response takes the same fallback as an error.
            case STATE_DONE:
                // Unregistering on each terminal state keeps later results of the same action from
                // reaching this manager.
                ActionController.INSTANCE.unregisterListener(mGetApplicationLogLevelCommandListener,
                        MonitoredAction.ACTION_SERVER_GET_LOG_LEVEL);
                if (response.isSuccess() && response.hasData()) {
                    getApplicationLogLevelOk(response);
                } else {
                    getApplicationLogLevelFail();
                }
                break;
            case STATE_ERROR:
            case STATE_CONNECTION_ERROR:
                ActionController.INSTANCE.unregisterListener(mGetApplicationLogLevelCommandListener,
                        MonitoredAction.ACTION_SERVER_GET_LOG_LEVEL);
                getApplicationLogLevelFail();
                break;
            // Any other state leaves the listener registered for the next change.
            default:
                break;
            }
        }
    }
}
