package com.weldabex.cloudcheck.common.logger;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.ServerInfoManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.SubmitLogCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.SubmitQueuedLogCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitLogResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.io.File;

/**
 * Outbox Factory is responsible for submitting Log to Cloudcheck Server.
 * In case submitting fails Log will be saved and submitted in further application launch.
 * Stores application version and agent version in generated log.
 *
 */
public class LogOutbox {

    private static final String TAG = "LogOutbox";

    /** submit log command listener for intercepting the respective commands */
    private static SubmitLogCommandListener mSubmitLogCommandListener = new SubmitLogCommandListener();

    /** submit queued log command listener for intercepting the respective commands */
    private static SubmitQueuedLogCommandListener mSubmitQueuedLogCommandListener = new SubmitQueuedLogCommandListener();

    /** reason for submitting log */
    private static SubmitLogReason mSubmitLogReason = SubmitLogReason.OTHER;

    /** the last submit log request was automatic or manual */
    private static RequestMode mLastRequestMode = RequestMode.AUTOMATIC;

    /**
     * Set reason for submitting log.
     *
     * @param submitReason reason for submitting log
     */
    public static void setSubmitLogReason(SubmitLogReason submitReason) {
        // Null falls back to OTHER so the submit_reason parameter always has a value.
        if (submitReason == null) {
            mSubmitLogReason = SubmitLogReason.OTHER;
        } else {
            mSubmitLogReason = submitReason;
        }
    }

    /**
     * Submit Log to Cloudcheck Server.
     *
     * @param requestMode submit was from user interaction
     */
    public static void submitLog(RequestMode requestMode) {

        // Versions are logged first so they appear inside the log file generated next.
        logComponentsInfo();

        // The log file is regenerated before it is read below, so the submission carries the
        // entries written just above.
        CloudcheckLogFileGenerator logFileGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);
        logFileGenerator.generateLogFile();

        // The listener is registered before execute so that a status change reported during
        // execution is not missed; each terminal state unregisters it again.
        ActionController.INSTANCE.registerListener(mSubmitLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_LOG);

        String log = CloudcheckLogFileReader.getLogFileString(new File(CloudcheckLogger.LOG_FILE_PATH));
        String additionalParameters = createAdditionalParametersForHTTPRequest(requestMode);

        // Kept so the failure listener can persist the mode of this request if the submission
        // errors and the log is queued.
        mLastRequestMode = requestMode;

        SubmitLogCommand submitLogCommand = new SubmitLogCommand(additionalParameters, log);
        submitLogCommand.execute();
    }

    /**
     * Save request mode in preferences.
     *
     * @param requestMode the request mode
     */
    private static void saveRequestModeInPreferences(RequestMode requestMode) {
        // Only MANUAL stores true; any other mode stores false, so it loads back as AUTOMATIC.
        if (requestMode == RequestMode.MANUAL) {
            Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("isSubmissionManual", true);
            BaseCloudcheckLogger.debug(TAG, "Save last request mode in preferences: MANUAL");

        } else {
            Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("isSubmissionManual", false);
            BaseCloudcheckLogger.debug(TAG, "Save last request mode in preferences: AUTOMATIC" + requestMode.toString());

        }
    }

    /**
     * Load request mode from preferences.
     *
     * @return the request mode
     */
    private static RequestMode loadRequestModeFromPreferences() {

        // The stored flag is read back as a boolean; anything other than true is treated as
        // AUTOMATIC.
        boolean isSubmissionManual = Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference("isSubmissionManual");

        if (isSubmissionManual) {
            BaseCloudcheckLogger.debug(TAG, "Load last request mode in preferences: MANUAL");
            return RequestMode.MANUAL;
        } else {
            BaseCloudcheckLogger.debug(TAG, "Load last request mode in preferences: AUTOMATIC");
            return RequestMode.AUTOMATIC;
        }
    }

    /**
     * This method creates a string with additional parameters to enrich the diagnostics log.
     * <ul>
     * <li> {@code submission_mode} shows if the log is from Manual Submission or automatic</li>
     * <li> {@code submit_reason} shows the reason that was set for the submission</li>
     * </ul>
     *
     * @param requestMode the request mode
     * @return a string containing a list of the additional parameters
     */
    public static String createAdditionalParametersForHTTPRequest(RequestMode requestMode) {
        String applicationVersion = Cloudcheck.APPLICATION.getApplicationVersion();

        ServerInfoManager serverInfoManager = Cloudcheck.APPLICATION.getServerInfoManager();
        String cloudcheckServerUrl = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl();

        WifiDeviceSystemInfo wifiDeviceSystemInfo = null;
        WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        // Router info is read only once the device manager is initialized; until then the device
        // fields are sent as empty values.
        if (wifiDeviceManager.isIsWifiDeviceManagerInitialized()) {
            wifiDeviceSystemInfo = wifiDeviceManager.getRouterSystemInfo();
        }

        //**************************************************************************
        // create the additional parameters to send to server
        // format: key1=value1; key2=value2;
        //**************************************************************************
        StringBuffer additionalParameters = new StringBuffer()
                .append("cc_server=").append(cloudcheckServerUrl).append("; ")
                .append("cc_version=").append((serverInfoManager.hasServerVersion()) ? serverInfoManager.getServerInfo().getVersion() : "").append("; ")
                .append("build_number=").append((serverInfoManager.hasServerVersion()) ? serverInfoManager.getServerInfo().getBuildNumber() : "").append("; ")
                .append("build_date=").append((serverInfoManager.hasServerVersion()) ? serverInfoManager.getServerInfo().getBuildDate() : "").append("; ")
                .append("load_balancer=").append((serverInfoManager.hasLoadBalancerInfo()) ? serverInfoManager.getLoadBalancerVersion().getWifiLoadBalancer() : "").append("; ")
                .append("wifi_server=").append((serverInfoManager.hasLoadBalancerInfo()) ? serverInfoManager.getLoadBalancerVersion().getWifiServer() : "").append("; ")
                .append("device_id=").append((wifiDeviceSystemInfo != null) ? wifiDeviceSystemInfo.getRouterId() : "").append("; ")
                .append("agent_version=").append((wifiDeviceSystemInfo != null) ? wifiDeviceSystemInfo.getCurrentAgentVersion() : "").append("; ")
                .append("wifi_server_connected=").append((wifiDeviceSystemInfo != null) ? wifiDeviceSystemInfo.getServerHost() + ":" + wifiDeviceSystemInfo.getServerPort() : "").append("; ")
                .append("submission_mode=").append((requestMode == RequestMode.MANUAL) ? 1 : 0).append("; ")
                .append("application_version=").append(applicationVersion).append(";")
                .append("submit_reason=");
        // A manual request overwrites the stored reason with NONE before it is appended, and the
        // overwrite persists, so later automatic submissions also report "none" until
        // setSubmitLogReason is called again.
        if (requestMode == RequestMode.MANUAL) {
            setSubmitLogReason(SubmitLogReason.NONE);
        }
        // The reason is written through its toString, so the server sees the lowercase hyphenated
        // form such as "sm-initialization", not the constant name.
        additionalParameters.append(mSubmitLogReason).append(";");

        return additionalParameters.toString();
    }

    /**
     * Create a list of additional parameters for the email body, separated by new lines (\n).
     *
     * @param requestMode the request mode
     * @return a string containing a list of additional parameters
     */
    public static String createAdditionalParametersForEmailBody(RequestMode requestMode) {
        // Every ";" becomes a newline, so each key ends on its own line; a ";" inside a value such
        // as the server URL would also split that value.
        return createAdditionalParametersForHTTPRequest(requestMode).replace(";", "\n");
    }

    /**
     * Log components versions.
     * If the application version is not available, log this information,
     * and the same for the agent version: if the agent version is not available, log this new information in the debug log.
     */
    private static void logComponentsInfo() {
        String applicationVersion = Cloudcheck.APPLICATION.getApplicationVersion();
        // An empty version string is logged as unavailable instead of as an empty value.
        BaseCloudcheckLogger.info(TAG, (!applicationVersion.isEmpty()) ? "Application version is " + applicationVersion : "No application version available at the moment.");

        WifiDeviceSystemInfo wifiDeviceSystemInfo = null;
        WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        if (wifiDeviceManager.isIsWifiDeviceManagerInitialized()) {
            wifiDeviceSystemInfo = wifiDeviceManager.getRouterSystemInfo();
        }
        BaseCloudcheckLogger.info(TAG, (wifiDeviceSystemInfo != null) ? "Agent information is " + wifiDeviceSystemInfo.getCurrentAgentVersion() + " "
                + wifiDeviceSystemInfo.getServerHost() + ":" + wifiDeviceSystemInfo.getServerPort() : "No agent info available at the moment.");
    }

    /**
     * Clear Log outbox from pending submissions.
     */
    public static void clearLogOutbox() {
        CloudcheckLogFileGenerator logFileGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);

        // checking if the queue file exists
        if (logFileGenerator.existQueuedLog()) {

            // Registered only when a queue file exists, so no listener is left behind when there
            // is nothing to resend.
            ActionController.INSTANCE.registerListener(mSubmitQueuedLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_QUEUED_LOG);


            String queuedLog = CloudcheckLogFileReader.getLogFileString(new File(CloudcheckLogger.QUEUED_LOG_FILE_PATH));

            // An existing but empty queue file is left in place and nothing is sent; the listener
            // registered above stays registered in that case.
            if (!queuedLog.isEmpty()) {
                //submit non empty queued log
                RequestMode oldRequestMode = loadRequestModeFromPreferences();
                // The mode of the queued log is restored from preferences rather than taken from
                // the caller, so the resubmission reports how the log was originally requested.
                mLastRequestMode = oldRequestMode;
                String additionalParameters = createAdditionalParametersForHTTPRequest(oldRequestMode);
                SubmitQueuedLogCommand submitLogCommand = new SubmitQueuedLogCommand(additionalParameters, queuedLog);
                submitLogCommand.execute();

                BaseCloudcheckLogger.debug(TAG, "Submitting log from queue.");
            } else {
                BaseCloudcheckLogger.debug(TAG, "Log Queue is empty.");
            }
        } else {
            BaseCloudcheckLogger.debug(TAG, "Log Queue does not exist.");
        }

    }

    /**
     * The enumeration of SubmitLog reasons.
     */
    public enum SubmitLogReason {
        SM_INITIALIZATION {public String toString() {return "sm-initialization";}},
        SM_AGENT_INSTALLATION {public String toString() {return "sm-agent-installation";}},
        SM_NET_OPT_OFFER_ACCEPT {public String toString() {return "sm-netopt-offer-accept";}},
        SM_NET_OPT_COMPLETE_OPTIMIZATION {public String toString() {return "sm-netopt-completeoptimization";}},
        SM_OTHER {public String toString() {return "sm-other";}},
        // Settings
        SETTINGS_ACCT {public String toString() {return "settings-acct";}},
        SETTINGS_OTHER {public String toString() {return "settings-other";}},
        // Basic Test
        BASIC_TEST {public String toString() {return "basictest";}},
        // WifiSpot
        WIFI_SPOT {public String toString() {return "wifispot";}},
        // Other
        OTHER {public String toString() {return "other";}},
        // No reason/manual submission
        NONE {public String toString() {return "none";}}
    }

    /**
     * The enumeration of the request mode.
     */
    public enum RequestMode {
        MANUAL,
        AUTOMATIC
    }


    /**
     * Listener for the SubmitLog action. Queues the log when the submission fails.
     */
    private static class SubmitLogCommandListener implements IActionStatusListener<SubmitLogResponse> {

        @Override
        public void actionStatusChange(MonitoredAction monitoredAction,
                ActionController.State state,
                SubmitLogResponse submitLogResponse) {
            CloudcheckLogFileGenerator logFileGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);
            switch (state) {
                // Success only releases the listener; the generated log file is not queued.
                case STATE_DONE:
                    BaseCloudcheckLogger.debug(TAG, "Log submitted to the server successfully.");
                    ActionController.INSTANCE.unregisterListener(mSubmitLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_LOG);
                    break;
                case STATE_ERROR:
                    // On an error the current log is appended to the queue and the request mode is
                    // stored, so clearLogOutbox can resend it with the same submission_mode on a
                    // later launch.
                    BaseCloudcheckLogger.debug(TAG, "Log submission failed. Saving log to Queue.");
                    logFileGenerator.addLogToQueue();
                    saveRequestModeInPreferences(mLastRequestMode);
                    ActionController.INSTANCE.unregisterListener(mSubmitLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_LOG);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.debug(TAG, "Log submission failed. Saving log to Queue.");
                    logFileGenerator.addLogToQueue();
                    saveRequestModeInPreferences(mLastRequestMode);
                    ActionController.INSTANCE.unregisterListener(mSubmitLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_LOG);
                    break;
                // Any non-terminal state keeps the listener registered until a final state
                // arrives.
                default:
                    break;
            }
        }
    }


    /**
     * Listener for the SubmitQueuedLog action. Removes the queued log when the submission succeeds.
     */
    private static class SubmitQueuedLogCommandListener implements IActionStatusListener<SubmitLogResponse> {

        @Override
        public void actionStatusChange(MonitoredAction monitoredAction,
                ActionController.State state,
                SubmitLogResponse submitLogResponse) {
            CloudcheckLogFileGenerator logFileGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);
            switch (state) {
                case STATE_DONE:
                    BaseCloudcheckLogger.debug(TAG, "Queued Log submitted to the server successfully.");
                    // The queue file is removed only after the server confirms, so a failed resend
                    // keeps the log for the next attempt.
                    logFileGenerator.removeQueuedLogFile();
                    ActionController.INSTANCE.unregisterListener(mSubmitQueuedLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_QUEUED_LOG);
                    break;
                case STATE_ERROR:
                    // Failure keeps the queued log file untouched; only the listener is released.
                    BaseCloudcheckLogger.debug(TAG, "Queued Log submission failed.");
                    ActionController.INSTANCE.unregisterListener(mSubmitQueuedLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_QUEUED_LOG);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.debug(TAG, "Queued Log submission failed.");
                    ActionController.INSTANCE.unregisterListener(mSubmitQueuedLogCommandListener, MonitoredAction.ACTION_SERVER_SUBMIT_QUEUED_LOG);
                    break;
                default:
                    break;
            }
        }
    }

}
