package com.weldabex.cloudcheck.smartifi.ui.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UIStateMachine class implements the various states of the UI flow enabling moving from one flow screen to another,
 * it maintains the current UIState and its parameters and provides functionality to
 * register and notify any listeners in the application of any changes.
 */
public class UIStateMachine {

    private static final String TAG = UIStateMachine.class.getSimpleName();

    /**
     * List of UIState of Smartifi section
     */
    private static List<UIState> smartifiUIStatesList = new ArrayList<>(Arrays.asList(
    		UIState.INITIALIZING_SCREEN,
    		UIState.EA_USER_CONSENT_SCREEN,
    		UIState.COLLECTION_DATA_SCREEN,
    		UIState.LOGIN_USER_SCREEN,
    		UIState.LOGIN_ROUTER_SCREEN,
            UIState.STATIONS_SCREEN,
            UIState.OPTIMIZING_SCREEN,
            UIState.INSTALL_AGENT_SCREEN,
            UIState.ERROR_INSTALLING_AGENT,
            UIState.OOPS_INITIALIZING_AGENT_SCREEN,
            UIState.DETAILED_DEVICE_SCREEN,
            UIState.NOT_SUPPORTED_SCREEN,
            UIState.OVERALL_RECOMMENDATIONS_SCREEN,
            UIState.GOTIT_SCREEN,
            UIState.SIGN_UP_SCREEN,
            UIState.DEVICE_EXTRA_INFO_SCREEN,
            UIState.FORGOT_PASSWORD_SCREEN,
            UIState.CHANGE_PASSWORD_SCREEN,
            UIState.WIFI_DEVICE_EXTRA_INFO_SCREEN,
            UIState.AGENT_NOT_SUPPORTED_DIALOG,
            UIState.COMPLETE_REGISTRATION_SCREEN,
            UIState.NOT_CONNECTED_SCREEN,
            UIState.DIFF_SSID_SCREEN
        ));

    /**
     * List of UIState of Settings section
     */
    private static List<UIState> settingsUIStateList = new ArrayList<>(Arrays.asList(
            UIState.ABOUT_SCREEN,
            UIState.FEEDBACK_SCREEN,
            UIState.ACCOUNT,
            UIState.SETTINGS,
            UIState.LOGIN_USER_SCREEN,
            UIState.FORGOT_PASSWORD_SCREEN,
            UIState.CHANGE_PASSWORD_SCREEN,
            UIState.SIGN_UP_SCREEN,
            UIState.COMPLETE_REGISTRATION_SCREEN
        ));

    /**
     * List of UIState of Remote Management section
     */
    private static List<UIState> remoteManagementUIStateList = new ArrayList<>(Arrays.asList(
            UIState.REMOTE_ROUTERS_LIST_SCREEN,
            UIState.REMOTE_ROUTERS_CREDENTIALS_SCREEN,
            UIState.REMOTE_ROUTERS_RENAME_SCREEN,
            UIState.REMOTE_ROUTERS_USERS_SCREEN,
            UIState.REMOTE_STATIONS_SCREEN,
            UIState.LOGIN_USER_SCREEN,
            UIState.REMOTE_WIFI_DEVICE_EXTRA_INFO,
            UIState.REMOTE_NETWORK_ADVICES_SCREEN,
            UIState.REMOTE_DETAILED_DEVICE_SCREEN
        ));

    /**
     * List of UIState of Initialization section
     */
    private static List<UIState> initializationUIStateList = new ArrayList<>(Arrays.asList(
            UIState.SPLASH_INITIALIZING_SCREEN
        ));

    /**
     * The {@link UIStateMachine.UIState} enum represents all the possible application states that the SDK flow supports,
     * they currently represent each instance of each fragment/View that may be used in the SDK UI.
     */
    public enum UIState {

        /**
         * Represents the initializing screen.
         */
    	INITIALIZING_SCREEN,
        
    	/**
         * Represents the EA User Consent screen.
         */
        EA_USER_CONSENT_SCREEN,
        
        /**
         * Represents the Collection Data Screen.
         */
        COLLECTION_DATA_SCREEN,
        
        /**
         * Represents the screen that allows the user to enter the login credentials.
         */
        LOGIN_USER_SCREEN,

        /**
         * Represents the screen that allows the user to enter the router login credentials.
         */
        LOGIN_ROUTER_SCREEN,

        /**
         * Represents the screen that show the list of device connected to the Router
         */
        STATIONS_SCREEN,
        
        /**
         * Represents the optimizing screen.
         */
        OPTIMIZING_SCREEN,
        
        /**
         * Represents the screen that allow a user to install the android agent on the device when the agent is not installed
          */
        INSTALL_AGENT_SCREEN,

        /**
         * Represents that something went wrong when installing the agent
          */
        ERROR_INSTALLING_AGENT,
        
        /**
         * Represents the screen that show the details of the device selected.
         */
        DETAILED_DEVICE_SCREEN,
        
        /**
         * Represents a settings view in the SDK.
         */
        ABOUT_SCREEN,

        /**
         * Represents a settings view in the SDK.
         */
        FEEDBACK_SCREEN,

        /**
         * Represents the speed test screen.
         */
        SPEED_TEST,

        /**
         * Represents the sweets spots view, that draws heat maps of the user's Wi-Fi speeds within a user-selected location map.
         */
        WIFI_SWEETSPOTS,

        /**
         * Represents the screen before start a Wi-Fi test.
         */
        WIFI_SWEETSPOTS_START_TEST_SCREEN,
        
        /**
         * Represents the user account flow.
         */
        ACCOUNT,

        /**
         * Represents the global settings view.
         */
        SETTINGS,

        /**
         * This constant has no case in the event switch, so it cannot become the current state
         * through a broadcast.
         */
        FEEDBACK,

        /**
         * Represents the Social flow.
         */
        SOCIAL,

        /**
         * Represents the "not supported" screen.
         */
        NOT_SUPPORTED_SCREEN,
        
        /**
         * Represents the "DisabledRouter" screen.
         */
        DISABLED_ROUTER_SCREEN,
        
        /**
         * Represents the "not supported Stations list" screen.
         */
        NOT_SUPPORTED_LIST_SCREEN,

        /**
         * Represents the screen of the recommendations
         */
        OVERALL_RECOMMENDATIONS_SCREEN,

        /**
         * Represents the screen when the device is not connected
         */
        NOT_CONNECTED_SCREEN,

        /**
         * Represents the screen when the device is connected to a wrong SSID
         */
        DIFF_SSID_SCREEN,

        /**
         * Represents the "got it" screen
         */
        GOTIT_SCREEN,

        /**
         * Represents the screen when we have some error
         */
        STH_WENT_WRONG_SCREEN,

        /**
         * Represents the screen that allow a user to enter its account information and create a new account
         */
        SIGN_UP_SCREEN,

        /**
         * Represents the device extra info screen
         */
        DEVICE_EXTRA_INFO_SCREEN,

        /**
         * Represents the screen that show the info before start speed test.
         */
        SPEED_START_TEST_SCREEN,
        
        /**
         * Represents the screen that show the forgot password flow.
         */
        FORGOT_PASSWORD_SCREEN,
        
        /**
         * Represents the screen that show the change password flow.
         */
        CHANGE_PASSWORD_SCREEN,

        /**
         * Represents the screen that show the WiFi_sweet spots device extra info screen for the selected device.
         */
        WIFI_DEVICE_EXTRA_INFO_SCREEN,

        /**
         * Represents the screen when the agent is not supported.
         */
        AGENT_NOT_SUPPORTED_DIALOG,
        
        /**
         * Represents the screen when the user log in and it is not register on the Wifiboost cloud.
         */
        COMPLETE_REGISTRATION_SCREEN,
        
        /**
         * Represents the screen when prepare the agent installation in background. If some problem arises, the user can retry.
         */
        OOPS_INITIALIZING_AGENT_SCREEN,
        
        /**
         * Represents the error variant of the complete registration screen.
         */
        COMPLETE_REGISTRATION_SCREEN_ERROR,
        
        /**
         * Represents the screen shown when app starts.
         */
        SPLASH_INITIALIZING_SCREEN,
        
        
        /***
         * Represents the screen shown when a wifiboost device is not enabled and the user should install the mobile app on the router
         */
        ENABLE_AGENT_SCREEN,

        /**
         * Represents the screen when the user want to use a new router on the account context.
         */
        ACCOUNT_LOGIN_ROUTER_SCREEN,

        /**
         * Represents the rate app pop up on the wifi-sweet-spots flow
         */
        RATE_APP_POP_UP,

        /**
         * Represents the error activating agent pop up on the Smartifi flow
         */
        ERROR_ACTIVATING_AGENT_DIALOG,

        /**
         * Refresh facebook token dialog
         */
        REFRESH_FACEBOOK_TOKEN,

        /**
         * Represents the Remote routers list screen.
         */
        REMOTE_ROUTERS_LIST_SCREEN,

        /**
         * Represents the Remote routers credentials screen.
         */
        REMOTE_ROUTERS_CREDENTIALS_SCREEN,

        /**
         * Represents the Remote routers rename screen.
         */
        REMOTE_ROUTERS_RENAME_SCREEN,

        /**
         * Represents the Remote routers users screen.
         */
        REMOTE_ROUTERS_USERS_SCREEN,

        /**
         * Represents the Remote Stations screen.
         */
        REMOTE_STATIONS_SCREEN,

        /**
         * Represents the screen that show the Wi-Fi device extra info screen for the selected Wi-Fi device.
         */
        REMOTE_WIFI_DEVICE_EXTRA_INFO,

        /**
         * Represents the screen that show the network advices screen.
         */
        REMOTE_NETWORK_ADVICES_SCREEN,

        /**
         * Represents the screen that show the remote device detailed view.
         */
        REMOTE_DETAILED_DEVICE_SCREEN,

        /**
         * Represents the screen that show the device extra info screen for the selected mobile devices working with Smartifi.
         */
        REMOTE_DEVICE_EXTRA_INFO_SCREEN,

        /**
         * Represents the add new user screen that shown on the remote section
         */
        REMOTE_ROUTER_ADD_NEW_USER,

        /**
         * Represents the BSSID list screen.
         */
        BSSID_LIST_SCREEN

    }

    /**
     * This is the Intent extra key under which the receiver looks up the Parameters payload.
     */
    public static final String ACTION_UI = "action_ui";
    public static final String EVENT_UI = "event_ui";
    
    /**
     * This is null only if read before the constructor sets it. It can later be null again after
     * backToPreviousState() if no broadcast has yet set the previous state.
     */
    private UIState mCurrentState = null;
    private UIState mPrevState = null;

    private Parameters mCurrentParameters = null;
    /**
     * This is kept separately from the current parameters, so it stays available while other
     * sections drive the state.
     */
    private Parameters mCurrentParametersSectionSmartifi = null;
    /**
     * This holds the parameters as they were just before the last broadcast was handled, and is
     * restored by backToPreviousState().
     */
    private Parameters mPrevParameters = null;

    private CopyOnWriteArrayList<UIStateMachineHandler> mHandlers;

    /**
     * This receiver is the only path by which broadcast events change the state. Every transition
     * triggered by it runs on whatever thread delivers the broadcast.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without a Parameters extra under ACTION_UI are ignored entirely, so
            // neither the state nor the previous-state snapshot changes.
            Parameters params = intent.getParcelableExtra(ACTION_UI);
            
            if (params != null) {
                
                // The state transition and its handler notifications run before the section
                // bookkeeping. During stateChanged, getCurrentParametersSectionSmartifi() still
                // returns the value from the previous SMARTIFI broadcast.
                handleAction(params);

                handleSection(params);
            }
        }
    };
    
    /**
     * Creates a new UIStateMachine object and registers it with the LocalBroadcastNotify object as an internal event listener, enabling it to received locally-broadcasted events.
     */
    public UIStateMachine() {
        
        // A copy-on-write list lets handlers add or remove themselves from inside stateChanged or
        // doAction without breaking the loop in progress. A handler added during a notification
        // only receives the following ones.
        mHandlers = new CopyOnWriteArrayList<>();

        // The machine starts in the launch splash, so the first activity's refresh shows it; no
        // handlers are notified of this initial value. reset() is the call that moves it to
        // INITIALIZING_SCREEN and announces that.
        mCurrentState = UIState.SPLASH_INITIALIZING_SCREEN;
        
        // Registration happens in the constructor and no matching unregister is shown in this
        // class. Each new instance adds another receiver that will react to the same broadcasts.
        LocalBroadcastNotify.registerUIReceiver(mEventReceiver);
    }

    private void handleAction(Parameters params) {
        
        // The previous state and parameters are captured for every broadcast with a non-null
        // payload, including the action codes CHANGE_ENABLE_MENU_OPTION and
        // UPDATE_MENU_OPTION_TEXTS and unknown codes that leave the current state unchanged. In
        // those cases the previous values end up equal to the current ones, so a later
        // backToPreviousState() becomes a no-op.
        mPrevState = mCurrentState;
        mPrevParameters = mCurrentParameters;

        // Each numeric event code maps to exactly one UIState; the integer values are not in enum
        // order and have gaps. Most cases store the incoming Parameters as the current parameters
        // before notifying, so handlers receive the broadcast payload. A code not listed falls to
        // default and changes nothing except the previous-state snapshot taken above.
        switch (params.getEvenState()) {
            case UIActions.SHOW_INITIALIZING_SCREEN:

                mCurrentState = UIState.INITIALIZING_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_LOGIN_USER_SCREEN:

                mCurrentState = UIState.LOGIN_USER_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_LOGIN_WIFIDEVICE_SCREEN:
                mCurrentState = UIState.LOGIN_ROUTER_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
                break;

            case UIActions.SHOW_STATIONS_SCREEN:
                mCurrentState = UIState.STATIONS_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
                break;

            case UIActions.SHOW_OPTIMIZING_SCREEN:
                mCurrentState = UIState.OPTIMIZING_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.SHOW_INSTALL_AGENT_SCREEN:
                mCurrentState = UIState.INSTALL_AGENT_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_DETAILED_DEVICE_SCREEN:
                mCurrentState = UIState.DETAILED_DEVICE_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_ABOUT_SCREEN:
                mCurrentState = UIState.ABOUT_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_NOT_SUPPORTED_SCREEN:

                mCurrentState = UIState.NOT_SUPPORTED_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_OVERALL_RECOMMENDATIONS_SCREEN:
                
                mCurrentState = UIState.OVERALL_RECOMMENDATIONS_SCREEN;
                mCurrentParameters = params;
                
                notifyStateChange();
                
                break;

            case UIActions.SHOW_NOT_CONNECTED_SCREEN:

                mCurrentState = UIState.NOT_CONNECTED_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_DIFF_SSID_SCREEN:

                mCurrentState = UIState.DIFF_SSID_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_GOTIT_SCREEN:

                mCurrentState = UIState.GOTIT_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_WIFI_SPEED_START_SCREEN:

                mCurrentState = UIState.WIFI_SWEETSPOTS_START_TEST_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_SPEED_TEST_SCREEN:

                mCurrentState = UIState.SPEED_TEST;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_WIFI_SPEED_SCREEN:

                mCurrentState = UIState.WIFI_SWEETSPOTS;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_SPEED_START_TEST_SCREEN:
                mCurrentState = UIState.SPEED_START_TEST_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
                break;

            case UIActions.SHOW_ACCOUNT_SCREEN:

                mCurrentState = UIState.ACCOUNT;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_SETTINGS_SCREEN:
                mCurrentState = UIState.SETTINGS;
                mCurrentParameters = params;
                notifyStateChange();
                break;
                
            case UIActions.SHOW_SIGN_UP_SCREEN:

                mCurrentState = UIState.SIGN_UP_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_FORGOT_PASSWORD_SCREEN:

                mCurrentState = UIState.FORGOT_PASSWORD_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;  
                
            // SHOW_EQUIPMENT_ACCESS_CONSENT_SCREEN and SHOW_DATA_COLLECTION_CONSENT_SCREEN
            // deliberately set the current parameters to null even though a payload arrived.
            // Handlers for EA_USER_CONSENT_SCREEN and COLLECTION_DATA_SCREEN must therefore accept
            // null params.
            case UIActions.SHOW_EQUIPMENT_ACCESS_CONSENT_SCREEN:

                mCurrentState = UIState.EA_USER_CONSENT_SCREEN;
                mCurrentParameters = null;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_DATA_COLLECTION_CONSENT_SCREEN:
            	
                mCurrentState = UIState.COLLECTION_DATA_SCREEN;
                mCurrentParameters = null;
                
                notifyStateChange();

                break;
            
            case UIActions.SHOW_ERROR_INSTALLING_AGENT:

                mCurrentState = UIState.ERROR_INSTALLING_AGENT;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_CHANGE_PASSWORD_SCREEN:

                mCurrentState = UIState.CHANGE_PASSWORD_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_WIFI_DEVICE_EXTRA_INFO_SCREEN:
                mCurrentState = UIState.WIFI_DEVICE_EXTRA_INFO_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_DEVICE_EXTRA_INFO_SCREEN:
                mCurrentState = UIState.DEVICE_EXTRA_INFO_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_AGENT_NOT_SUPPORT_DIALOG:

                mCurrentState = UIState.AGENT_NOT_SUPPORTED_DIALOG;
                mCurrentParameters = params;

                notifyStateChange();
                
                break;
                
            // SHOW_COMPLETE_REGISTRATION_SCREEN_ERROR and SHOW_COMPLETE_REGISTRATION_SCREEN both
            // lead to COMPLETE_REGISTRATION_SCREEN. Handlers can only tell them apart through the
            // Parameters they carry.
            case UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN_ERROR:
                
                mCurrentState = UIState.COMPLETE_REGISTRATION_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
                
                break;
                
            case UIActions.SHOW_OOPS_INITIALIZING_AGENT_SCREEN:
            	
            	mCurrentState = UIState.OOPS_INITIALIZING_AGENT_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
            	
            	break;
            	
            case UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN:

                mCurrentState = UIState.COMPLETE_REGISTRATION_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_ENABLING_AGENT_SCREEN:
                
                mCurrentState = UIState.ENABLE_AGENT_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_SPLASH_INITIALIZING_SCREEN:
                
                mCurrentState = UIState.SPLASH_INITIALIZING_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_RATE_APP_POP_UP:

                mCurrentState = UIState.RATE_APP_POP_UP;
                mCurrentParameters = params;

                notifyStateChange();

                break;

            case UIActions.SHOW_FEEDBACK_SCREEN:

                mCurrentState = UIState.FEEDBACK_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
                
            case UIActions.SHOW_ERROR_ACTIVATING_AGENT_DIALOG:
            	
            	mCurrentState = UIState.ERROR_ACTIVATING_AGENT_DIALOG;
                mCurrentParameters = params;

                notifyStateChange();
            	
            	break;

            case UIActions.REFRESH_FACEBOOK_TOKEN:
                mCurrentState = UIState.REFRESH_FACEBOOK_TOKEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_ROUTER_LIST_SCREEN:
                mCurrentState = UIState.REMOTE_ROUTERS_LIST_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_ROUTER_CREDENTIALS_SCREEN:
                mCurrentState = UIState.REMOTE_ROUTERS_CREDENTIALS_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_ROUTER_RENAME_SCREEN:
                mCurrentState = UIState.REMOTE_ROUTERS_RENAME_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.SHOW_BSSID_LIST_SCREEN:
                mCurrentState = UIState.BSSID_LIST_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_ROUTER_USERS_SCREEN:
                mCurrentState = UIState.REMOTE_ROUTERS_USERS_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_STATIONS_SCREEN:
                mCurrentState = UIState.REMOTE_STATIONS_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_WIFI_DEVICE_EXTRA_INFO:
                mCurrentState = UIState.REMOTE_WIFI_DEVICE_EXTRA_INFO;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_NETWORK_ADVICES_SCREEN:
                mCurrentState = UIState.REMOTE_NETWORK_ADVICES_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_DETAILED_DEVICE_SCREEN:
                mCurrentState = UIState.REMOTE_DETAILED_DEVICE_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_DEVICE_EXTRA_INFO_SCREEN:
                mCurrentState = UIState.REMOTE_DEVICE_EXTRA_INFO_SCREEN;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.REMOTE_ROUTER_ADD_NEW_USER:
                mCurrentState = UIState.REMOTE_ROUTER_ADD_NEW_USER;
                mCurrentParameters = params;
                notifyStateChange();
                break;

            case UIActions.SHOW_NOT_SUPPORTED_LIST_SCREEN:

                mCurrentState = UIState.NOT_SUPPORTED_LIST_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
            
            case UIActions.SHOW_DISABLED_ROUTER_SCREEN:

            	mCurrentState = UIState.DISABLED_ROUTER_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();

                break;
               
            case UIActions.SHOW_STH_WENT_WRONG_SCREEN:
            	
            	mCurrentState = UIState.STH_WENT_WRONG_SCREEN;
                mCurrentParameters = params;

                notifyStateChange();
            	
            	break;
                
            // Action events are forwarded to the handlers without a state change
            case UIActions.CHANGE_ENABLE_MENU_OPTION:
                
                notifyAction(UIActions.CHANGE_ENABLE_MENU_OPTION, params);

                break;
                
            case UIActions.UPDATE_MENU_OPTION_TEXTS:
                
                notifyAction(UIActions.UPDATE_MENU_OPTION_TEXTS, params);

                break;

            default:
                break;
        }
    }

    /**
     * Only broadcasts whose section is SMARTIFI are remembered here. The stored value is replaced
     * on every SMARTIFI broadcast, including action-only codes and unknown codes.
     */
    private void handleSection(Parameters params) {

        switch (params.getSection()) {

            case SMARTIFI:
                setCurrentParametersSectionSmartifi(params);
                break;

            default:
                break;
        }
    }
    
    /**
     * Adds an {@link UIStateMachineHandler} object to the list of objects that get notified of UI state changes.  An {@link UIStateMachineHandler}
     * may be used by any UI components that not being actual fragments may still need notifications of UI state transitions.
     * @param handler the handler to add to the list
     */
    public void addHandler(UIStateMachineHandler handler) {
        
        mHandlers.add(handler);
    }
    
    /**
     * Removes an {@link UIStateMachineHandler} object from the list of objects that get notified of UI state changes.  An {@link UIStateMachineHandler}
     * may be used by any UI components that not being actual fragments may still need notifications of UI state transitions.
     * @param handler the handler to remove from the list
     */
    public void removeHandler(UIStateMachineHandler handler) {

        mHandlers.remove(handler);
    }
    
    /**
     * Handlers are called in registration order with the state and parameters as they stand at
     * call time. If a handler triggers another transition synchronously, the handlers after it in
     * the loop see the newer state.
     */
    private void notifyStateChange() {
    	
    	// The log line shows the previous state even for refresh() and reset(). For refresh()
    	// right after a transition it therefore repeats the same arrow.
    	BaseCloudcheckLogger.info("UI State transition | " + mPrevState + " --> " + mCurrentState);
        
        for (UIStateMachineHandler handler : mHandlers) {
            handler.stateChanged(mCurrentState, mCurrentParameters);
        }
    }

    /**
     * The action code is passed through as received, together with the full broadcast payload.
     */
    private void notifyAction(int action, Parameters params) {
        for (UIStateMachineHandler handler : mHandlers) {
            handler.doAction(action, params);
        }
    }
    
    /**
     * Returns the current UIState of the application
     * @return Returns the current UIState of the application
     */
    public UIState getCurrentState() {

        // This returns null only if a backToPreviousState() has restored a null previous state.
        return mCurrentState;
    }
    
    /**
     * Returns the current Params of the application
     * @return Returns the current Params of the application
     */
    public Parameters getCurrentParams() {

        return mCurrentParameters;
    }
    
    /**
     * Causes the current state to be refreshed.  It fires up to all event listeners as though the state had actually been changed.
     */
    public void refresh() {
        
        notifyStateChange();
    }
    
    /**
     * Resets the UIStateMachine, returning it to the initializing screen state.
     */
    public void reset() {
        
    	BaseCloudcheckLogger.debug(TAG, "Reset.");
        
        // The parameters are cleared before the state is set, so the INITIALIZING_SCREEN
        // notification always carries null params.
        mCurrentParameters = null;
        mCurrentState = UIState.INITIALIZING_SCREEN;
        
        refresh();
    }

    public Parameters getCurrentParametersSectionSmartifi() {
        return mCurrentParametersSectionSmartifi;
    }

    /**
     * This can be called directly and is also overwritten by every SMARTIFI-section broadcast. A
     * value set here survives only until the next such broadcast.
     */
    public void setCurrentParametersSectionSmartifi(Parameters currentParametersSectionSmartifi) {
        this.mCurrentParametersSectionSmartifi = currentParametersSectionSmartifi;
    }

    /**
     * Check if the current state is from Smartifi flow
     * @param currentState the state to check
     * @return true if the state belongs to the Smartifi flow
     */
    public static boolean isCurrentStateFromSmartifiFlow(UIState currentState) {

        return smartifiUIStatesList.contains(currentState);
    }

    /**
     * Check if the current state is from Settings flow
     * @param currentState the state to check
     * @return true if the state belongs to the Settings flow
     */
    public static boolean isCurrentStateFromSettingsFlow(UIState currentState) {

        return settingsUIStateList.contains(currentState);
    }

    /**
     * Check if the current state is from Remote Management flow
     * @param currentState the state to check
     * @return true if the state belongs to the Remote Management flow
     */
    public static boolean isCurrentStateFromRemoteManagementFlow(UIState currentState) {

        return remoteManagementUIStateList.contains(currentState);
    }

    /**
     * Check if the current state is from initialization flow
     * @param currentState the state to check
     * @return true if the state belongs to the initialization flow
     */
    public static boolean isCurrentStateFromInitialization(UIState currentState) {

        return initializationUIStateList.contains(currentState);
    }

    /**
     * Back to the previous UI state without send it to the handlers
     */
    public void backToPreviousState() {

        // Only one level of history is kept, and it is not cleared here. Calling this twice in a
        // row therefore leaves the state where the first call put it rather than going back
        // further. Handlers are not notified, so any UI driven by stateChanged keeps showing the
        // screen it was last told about until the next notification or refresh().
        mCurrentState = mPrevState;
        mCurrentParameters = mPrevParameters;
    }
}
