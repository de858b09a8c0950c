/*
 * Drives router agent setup as a chain of asynchronous steps. Each step registers a listener with
 * ActionController.INSTANCE for one MonitoredAction and runs a command. When the command ends, the
 * listener unregisters itself and either starts the next step or reports a failure to the
 * delegate. The chain first asks whether the router ships with an agent. If it does and
 * AgentPresenceManager says to consider it, the agent is enabled and awaited; otherwise the router
 * model, a wrapper URL from the server, a launch, a readiness wait and a device id are fetched in
 * turn. Both paths end with an AgentPresenceManager presence check whose broadcast reports
 * completion or failure.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetWifiWrapperCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetWifiAgentWrapperResponse;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.EnablePrebundledAgentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceModelCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPrebundledCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.LaunchAgentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.ObtainWifiDeviceIdCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.WaitForAgentToBeReadyCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceModelResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledEnabledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LaunchAgentResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WaitForAgentToBeReadyResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;

/**
 * Keeps no step index; where the chain stands is carried only by which listener or receiver is
 * registered at the moment.
 */
final class AgentInitializer {

    /**
     * Simple class name, used as the tag for every log line written here.
     */
    private static final String TAG = AgentInitializer.class.getSimpleName();

    /**
     * Null when built with the delegate-only constructor. Every use checks for null first, so
     * without a handler each gated failure goes straight to the delegate.
     */
    private final SmartifiInitializationFlowImpl.SmartifiInitializationReachabilityHandler mInitializationFlowReachabilityHandler;
    /**
     * Receives every progress, failure and completion callback, and supplies router credentials
     * for the bundled-agent commands.
     */
    private final AgentInitializerDelegate mDelegate;

    /**
     * Values passed to agentInitializerStepFail. UNKNOWN_WILL_TRY_INSTALL is raised only by the
     * readiness wait after enabling a bundled agent. NOT_CONNECTED_TO_SAME_ROUTER is raised only
     * by the same-router checks before the launch, wait and device id steps.
     */
    public enum InitializeAgentFailReasons {
        UNKNOWN,
        UNKNOWN_WILL_TRY_INSTALL,
        CLIENT_NOT_IDENTIFIED,
        CLIENT_NOT_ALLOWED,
        NOT_CONNECTED_TO_SAME_ROUTER,
        AGENT_NOT_COMPATIBLE,
        COULD_NOT_ENABLE_PRE_BUNDLED_AGENT,
        COULD_NOT_DISABLE_PRE_BUNDLED_AGENT,
        SERVER_NOT_REACHABLE

    }

    /**
     * Callback surface of the owning flow; all calls come from the listener and receiver callbacks
     * here, never synchronously from the constructor.
     */
    public interface AgentInitializerDelegate {

        /**
         * Called only from the presence receiver when AgentPresenceManager reports Updated, which
         * ends both paths.
         */
        void agentInitializerStepDone();

        /**
         * Used on the install path with GETTING_ROUTER_INFO, then INSTALL_AGENT (reported twice,
         * by the wrapper and launch steps), then CHECK_AGENT_PRESENT.
         */
        void agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress progress);

        /**
         * Used only on the bundled-agent path, first with ENABLING_PRE_BUNDLED_AGENT and then with
         * CHECK_AGENT_ENABLED.
         */
        void agentInitializerEnableStart(InitializeAgentParameter.InitializationProgress progress);

        void agentInitializerStepFail(InitializeAgentFailReasons reason);

        /**
         * Only the SERVER_NOT_REACHABLE case uses this overload, passing the message from the
         * wrapper response.
         */
        void agentInitializerStepFail(InitializeAgentFailReasons reason, String reasonMessage);

        /**
         * Read again each time a bundled-agent command is built, so the values are not cached
         * here.
         */
        String getRouterUsername();

        String getRouterPassword();

    }


    /**
     * Constructor with a reachability handler.
     * @param initializationFlowReachabilityHandler The parent object to call for reachability issues from. not null.
     * @param delegate  The delegate for progress and failure callback methods. Not null.
     */
    public AgentInitializer(SmartifiInitializationFlowImpl.SmartifiInitializationReachabilityHandler initializationFlowReachabilityHandler, AgentInitializerDelegate delegate){
        this.mInitializationFlowReachabilityHandler = initializationFlowReachabilityHandler;
        this.mDelegate = delegate;
    }

    /**
     * Constructor without a reachability handler.
     * @param delegate  The delegate for progress and failure callback methods. Not null.
     */
    public AgentInitializer(AgentInitializerDelegate delegate){
        // With no handler, every reachability-gated failure below is reported to the delegate.
        this.mInitializationFlowReachabilityHandler = null;
        this.mDelegate = delegate;
    }

    /**
     * Public entry point; starts the chain at the bundled-agent check.
     */
    public void initializeAgentStepStart(){
        BaseCloudcheckLogger.debug(TAG, "Initialize agent start step.");
        initializeAgent();
    }

    private void initializeAgent(){
        BaseCloudcheckLogger.debug(TAG, "Checking if agent is pre bundled.");

        // The listener is registered before the command runs, so the command's status changes can
        // reach it.
        ActionController.INSTANCE.registerListener(new IsAgentPrebundledCommandListener(),
                MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE);

        // Reachability notifications are off during the check. Among the steps here, only
        // enablePrebundledAgentStep turns them back on.
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(false);

        (new IsAgentPrebundledCommand(mDelegate.getRouterUsername(), mDelegate.getRouterPassword())).execute();
    }


    private class IsAgentPrebundledCommandListener implements IActionStatusListener<IsAgentPrebundledInfoResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, IsAgentPrebundledInfoResponse response) {
            boolean isPresent;

            // Only DONE and ERROR end this step. Any other state leaves the listener registered
            // and waiting.
            switch (newState) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    final PrebundledAgentPresentInfo data = response.getData();
                    // isPresent is true only for PRESENT; any other value sends the flow to the
                    // install path.
                    isPresent = data == PrebundledAgentPresentInfo.PRESENT;
                    AgentPresenceManager agentPresenceManager = Cloudcheck.APPLICATION.getAgentPresenceManager();
                    // All three conditions must hold. For example, a successful response with
                    // PRESENT but isShouldConsiderIfPrebundle false still installs.
                    // installAgentStep sets that flag to true after a successful launch.
                    if (null != response && response.isSuccess() && isPresent
                            && agentPresenceManager.isShouldConsiderIfPrebundle()) {
                        BaseCloudcheckLogger.debug(TAG, "Agent is prebundled in the router.");
                        enablePrebundledAgentStep();
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "Agent is not prebundled in the router.");
                        installAgentGetRouterInfoStep();
                    }
                    break;

                // An error while checking does not fail the flow; it falls back to installing the
                // agent.
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    BaseCloudcheckLogger.debug(TAG, "Couldn't determine if agent is prebundled in the router. Error.");
                    installAgentGetRouterInfoStep();
                    break;

            }

        }
    }


    private void enablePrebundledAgentStep(){
        BaseCloudcheckLogger.debug(TAG, "Enabling pre bundled agent.");
        // Notifications come back on before the enable command, which differs from the install
        // path.
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(true);
        mDelegate.agentInitializerEnableStart(InitializeAgentParameter.InitializationProgress.ENABLING_PRE_BUNDLED_AGENT);

        ActionController.INSTANCE.registerListener(new EnablePrebundledAgentCommandListener(),
                MonitoredAction.ACTION_WIFIDEVICE_ENABLE_PREBUNDLED_AGENT);
        (new EnablePrebundledAgentCommand(mDelegate.getRouterUsername(), mDelegate.getRouterPassword())).execute();
    }

    private class EnablePrebundledAgentCommandListener implements IActionStatusListener<IsAgentPrebundledEnabledInfoResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, IsAgentPrebundledEnabledInfoResponse response) {
            // States other than DONE and ERROR are ignored, and the listener stays registered
            // until one of them arrives.
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (null != response && response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Prebundled agent is successfully enabled in the router.");
                        waitForAgentToBeEnabled();
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "FAILED to enable pre bundled agent in the router.");
                        sendScriptInstallErrorLogToServer();//Do one last upload attempt.
                        mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.COULD_NOT_ENABLE_PRE_BUNDLED_AGENT); //Fail the process
                    }
                    break;

                case STATE_ERROR:
                    BaseCloudcheckLogger.debug(TAG, "Couldn't enable prebundled router. Error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    sendScriptInstallErrorLogToServer();//Do one last upload attempt.
                    mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.COULD_NOT_ENABLE_PRE_BUNDLED_AGENT); //Fail the process
                    break;
            }
        }
    }


    /**
     * Reports CHECK_AGENT_ENABLED and runs the same readiness command the install path uses, but
     * with a listener that maps outcomes differently.
     */
    private void waitForAgentToBeEnabled(){

        mDelegate.agentInitializerEnableStart(InitializeAgentParameter.InitializationProgress.CHECK_AGENT_ENABLED);
        ActionController.INSTANCE.registerListener(new WaitForAgentToBeEnabledCommandListener(), MonitoredAction.ACTION_WIFIDEVICE_WAIT_FOR_AGENT_TO_BE_READY);
        (new WaitForAgentToBeReadyCommand()).execute();
    }

    /**
     * Unlike the install-path readiness listener, Ready goes straight to the presence update, and
     * an unmatched status yields UNKNOWN_WILL_TRY_INSTALL instead of UNKNOWN.
     */
    private class WaitForAgentToBeEnabledCommandListener implements IActionStatusListener<WaitForAgentToBeReadyResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, WaitForAgentToBeReadyResponse response) {
            // Any other state is only logged and leaves this listener registered for later state
            // changes.
            if (newState == ActionController.State.STATE_DONE) {
                ActionController.INSTANCE.unregisterListener(this);
                // When the reachability handler takes over the failure, no result is reported to
                // the delegate here. Without a handler, the readiness result is always reported
                // to the delegate.
                if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                    switch (response.getData()) {

                        case Ready:
                            intializeAgentUpdateAgentPresenceManager();
                            break;

                        case NotIdentified:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.CLIENT_NOT_IDENTIFIED);
                            break;

                        case NotAllowed:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.CLIENT_NOT_ALLOWED);
                            break;

                        // Covers every readiness status other than Ready, NotIdentified and
                        // NotAllowed.
                        default:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN_WILL_TRY_INSTALL);
                            break;
                    }

                } else {

                    // Logged when the handler has taken over; the delegate gets nothing from this
                    // step.
                    BaseCloudcheckLogger.info(TAG, "!mInitializationFlowReachabilityHandler.handleReachability() - ELSE");
                }

            } else {
                BaseCloudcheckLogger.info(TAG, "State is: " + newState.toString());
            }
        }
    }



    /**
     * First install step: reads the router model, with reachability notifications off, before
     * asking the server for a wrapper.
     */
    private void installAgentGetRouterInfoStep(){

        BaseCloudcheckLogger.debug(TAG, "Install agent get wifi device info step.");
        // start with router get info

        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiDeviceModelResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState,
                                           GetWifiDeviceModelResponse response) {

                switch (newState) {

                    // DONE and ERROR share one branch, so only the response decides. An ERROR with
                    // a null or unsuccessful response fails with UNKNOWN.
                    case STATE_DONE:
                    case STATE_ERROR:

                        ActionController.INSTANCE.unregisterListener(this);

                        if (response != null && response.isSuccess()) {

                            installAgentGetWifiWrapperStep();

                        } else {

                            // This failure, unlike most later ones, does not upload the error log
                            // first.
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                        }



                        break;

                    // Intermediate states keep the listener registered.
                    default:
                        break;
                }

            }
        }, MonitoredAction.ACTION_WIFIDEVICE_GET_MODEL);

        //disable notifications for the smartifi reachability manager
        (Cloudcheck.APPLICATION.getSmartifiReachabilityManager()).enableNotifications(false);
        // Progress is reported before the command starts, so the delegate sees GETTING_ROUTER_INFO
        // while the model is fetched.
        mDelegate.agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress.GETTING_ROUTER_INFO);
        (new GetWifiDeviceModelCommand()).execute();
    }


    /**
     * Asks the server for the agent wrapper; its URL feeds installAgentStep.
     */
    private void installAgentGetWifiWrapperStep(){
        BaseCloudcheckLogger.debug(TAG, "Install agent get wifi wrapper step.");

        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiAgentWrapperResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetWifiAgentWrapperResponse response) {

                switch (newState) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        // Both success and data are required before the URL is read. A success
                        // without data takes the failure branch and is classified by its code.
                        if (response.isSuccess() && response.hasData()) {

                            final String url = response.getData().getUrl();
                            installAgentStep(url);

                        } else {

                            // Classifies a failed response by its code: an incompatible agent and
                            // an unreachable server get their own reasons, and any other code
                            // becomes UNKNOWN.
                            if (response.getCode() == GetWifiAgentWrapperResponse.CODE_AGENT_NOT_COMPATIBLE) {
                                sendScriptInstallErrorLogToServer();
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.AGENT_NOT_COMPATIBLE);

                            } else if (response.getCode() == GetWifiAgentWrapperResponse.CODE_WIFI_SERVER_NOT_REACHABLE) {
                                sendScriptInstallErrorLogToServer();
                                // The server's message is forwarded so the delegate can show why
                                // the server was unreachable.
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.SERVER_NOT_REACHABLE, response.getMessage());

                            } else {
                                sendScriptInstallErrorLogToServer();
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);

                            }
                        }

                        break;

                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        sendScriptInstallErrorLogToServer();
                        mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                        break;

                    // A connection error uploads the log even when the reachability handler then
                    // takes the failure over.
                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        sendScriptInstallErrorLogToServer();
                        if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                        }
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_GET_WIFI_WRAPPER);

        // INSTALL_AGENT is reported here and again just before the launch, so the delegate may see
        // it twice.
        mDelegate.agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress.INSTALL_AGENT);
        (new GetWifiWrapperCommand()).execute();
    }

    /**
     * Launches the agent from the wrapper URL, but only while the phone is still on the working
     * network.
     */
    private void installAgentStep(final String wrapperUrl) {
        BaseCloudcheckLogger.debug(TAG, "Install agent step.");
        // Checked again here because the wrapper came from the server and the phone may have
        // changed network in the meantime.
        if (isConnectedToSameRouter()) {
            ActionController.INSTANCE.registerListener(new IActionStatusListener<LaunchAgentResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState, LaunchAgentResponse response) {
                    switch (newState) {
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this);

                            if (response != null && response.isSuccess()) {
                                // Marks the bundled agent as worth considering, so a later run's
                                // first check can take the enable path.
                                Cloudcheck.APPLICATION.getAgentPresenceManager().setShouldConsiderIfPrebundle(true);
                                installAgentWaitForAgentStep();
                            } else {
                                sendScriptInstallErrorLogToServer();
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                            }

                            break;
                        // A launch error always uploads the log; whether the delegate hears of it
                        // depends on the reachability handler.
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            sendScriptInstallErrorLogToServer();
                            if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                            }
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_LAUNCH_AGENT);

            mDelegate.agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress.INSTALL_AGENT);

            (new LaunchAgentCommand(wrapperUrl)).execute();

        } else {

            // Fails at once without registering a listener or running the launch command.
            BaseCloudcheckLogger.error(TAG, "Not connected to same wifi device.");
            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.NOT_CONNECTED_TO_SAME_ROUTER);
        }
    }

    /**
     * True only when, after a refresh, the reachability manager reports a connection and the
     * current SSID is the working SSID. A connection to any other network gives false.
     */
    private boolean isConnectedToSameRouter(){

        boolean isConnectedToSameDevice = false;

        final ReachabilityManager smartifiReachMan = (Cloudcheck.APPLICATION.getSmartifiReachabilityManager());
        // Refreshed first so that both checks below read the current network state instead of a
        // stale one.
        smartifiReachMan.refresh();
        if (smartifiReachMan.isConnected() && smartifiReachMan.isCurrentSsidTheWorkingSsid()) {
            isConnectedToSameDevice = true;
        }

        return isConnectedToSameDevice;
    }

    /**
     * Waits for the launched agent to report readiness, after one more same-router check.
     */
    private void installAgentWaitForAgentStep(){

        BaseCloudcheckLogger.debug(TAG, "Install agent wait for agent step.");
        if (isConnectedToSameRouter()) {
            ActionController.INSTANCE.registerListener(new WaitForAgentToBeReadyCommandListener(),
                    MonitoredAction.ACTION_WIFIDEVICE_WAIT_FOR_AGENT_TO_BE_READY);
            // CHECK_AGENT_PRESENT is reported only after the listener is registered and just
            // before the command runs.
            mDelegate.agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress.CHECK_AGENT_PRESENT);
            (new WaitForAgentToBeReadyCommand()).execute();
        } else {
            BaseCloudcheckLogger.debug(TAG, "Not connected to same router.");
            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.NOT_CONNECTED_TO_SAME_ROUTER);
        }
    }

    /**
     * Install-path readiness listener: Ready continues to the device id step, and any other status
     * fails after uploading the log.
     */
    private class WaitForAgentToBeReadyCommandListener implements IActionStatusListener<WaitForAgentToBeReadyResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                                       final WaitForAgentToBeReadyResponse response) {

            // Non-DONE states are only logged, and the listener stays registered.
            if (state == ActionController.State.STATE_DONE) {
                ActionController.INSTANCE.unregisterListener(this);
                if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                    switch (response.getData()) {
                        case Ready:

                            installAgentGetWifiDeviceIdStep();
                            break;
                        case NotIdentified:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.CLIENT_NOT_IDENTIFIED);
                            break;
                        case NotAllowed:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.CLIENT_NOT_ALLOWED);
                            break;
                        // Unmatched statuses fail with plain UNKNOWN here; the bundled-agent wait
                        // uses UNKNOWN_WILL_TRY_INSTALL instead.
                        default:
                            sendScriptInstallErrorLogToServer();
                            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);

                            break;
                    }
                } else {

                    BaseCloudcheckLogger.info(TAG, "!mInitializationFlowReachabilityHandler.handleReachability() - ELSE");
                }
            } else {
                BaseCloudcheckLogger.info(TAG, "State is: " + state.toString());
            }

        }
    }


    /**
     * Last install step before the presence check. It reports no progress, and its failures skip
     * the log upload.
     */
    private void installAgentGetWifiDeviceIdStep() {
        BaseCloudcheckLogger.debug(TAG, "Install agent  get wifi device id step.");

        if (isConnectedToSameRouter()) {
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiDeviceIdResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State newState,
                                               GetWifiDeviceIdResponse response) {
                    switch (newState) {
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this);
                            if (response != null && response.isSuccess()) {

                                // Both paths converge here once the agent is ready and identified.
                                intializeAgentUpdateAgentPresenceManager();

                            } else {
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                            }

                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                                mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                            }
                            break;
                    }

                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_ID);

            (new ObtainWifiDeviceIdCommand()).execute();

        } else {
            BaseCloudcheckLogger.debug(TAG, "Not connected to same router.");
            mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.NOT_CONNECTED_TO_SAME_ROUTER);
        }
    }

    /**
     * Registers the receiver before requesting the update, so a broadcast triggered by the update
     * is not missed.
     */
    private void intializeAgentUpdateAgentPresenceManager() {
        BaseCloudcheckLogger.debug(TAG, "Install agent update agent presence step.");
        final AgentPresenceManager buddy = (Cloudcheck.APPLICATION.getAgentPresenceManager());
        buddy.registerReceiver(mUpdateAgentPresenceReceiver);
        buddy.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
    }

    /**
     * One receiver per instance, shared by both paths. It unregisters itself on a final status and
     * keeps listening on any other.
     */
    private BroadcastReceiver mUpdateAgentPresenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final AgentPresenceManager buddy = Cloudcheck.APPLICATION.getAgentPresenceManager();
            // Only Updated and Error are final. Other statuses leave the receiver registered for
            // the next broadcast.
            switch (buddy.getStatus()) {
                case Updated:
                    buddy.unregisterReceiver(this);
                    mDelegate.agentInitializerStepDone();
                    break;
                case Error:
                    buddy.unregisterReceiver(this);
                    if (mInitializationFlowReachabilityHandler == null || !mInitializationFlowReachabilityHandler.handleReachability()) {
                        mDelegate.agentInitializerStepFail(InitializeAgentFailReasons.UNKNOWN);
                    }
                    break;
            }
        }
    };


    /**
     * Logs the router model, firmware and driver version at error level, then asks LogOutbox to
     * send the collected logs. It runs just before most failure reports.
     */
    private void sendScriptInstallErrorLogToServer() {
        WifiDeviceModel model = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceModel();
        // Yields three lines, for example "router model: X", "firmware: Y" and "wifi driver
        // version: Z", separated by newlines.
        StringBuffer str = new StringBuffer();
        if (model != null) {
            str.append("router model: ");
            str.append(model.getFullModelName());
            str.append("\n");
            str.append("firmware: ");
            str.append(model.getFirmwareVersion());
            str.append("\n");
            str.append("wifi driver version: ");
            str.append(model.getWifiDriverVersion());
        } else {

            // Used when the device manager has no model, such as when the router-info step did not
            // succeed.
            str.append("Wifi device model info is not available");

        }

        BaseCloudcheckLogger.error(TAG, "Wifi data " + str.toString());

        // Called with AUTOMATIC mode right after the device data has been written to the log.
        LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
    }


}
