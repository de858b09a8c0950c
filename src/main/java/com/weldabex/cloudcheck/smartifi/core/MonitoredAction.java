package com.weldabex.cloudcheck.smartifi.core;

/**
 * This enum is filled with incremental values of each possible action
 */
public enum MonitoredAction {
    /**
     * Fake value when no action is taking
     */
    ACTION_NO_ACTION,

    // ##################################################
    // SERVER ACTIONS
    // ##################################################
    /**
     * Run a Wifi Diagnostic
     */
    ACTION_SERVER_WIFI_DIAGNOSTIC,
    /**
     * Run a broadband Diagnostic
     */
    ACTION_SERVER_BROADBAND_DIAGNOSTIC,
    /**
     * Run a content Diagnostic
     */
    ACTION_SERVER_CONTENT_DIAGNOSTIC,
    /**
     * Submitting the equipment consent to the server
     */
    ACTION_SERVER_SUBMIT_EQUIPMENT_CONSENT,
    /**
     * Check the current equipment access consent
     */
    ACTION_SERVER_GET_EA_CONSENT,
    /**
     * Update the current equipment access consent
     */
    ACTION_SERVER_UPDATE_EQUIPMENT_CONSENT,
    /**
     * Update the current wifi credentials
     */
    ACTION_SERVER_UPDATE_EQUIPMENT_CREDENTIALS,
    /**
     * Login with user credentials
     */
    ACTION_SERVER_LOGIN_USER,
    /**
     * Check if the user has data collection consent associated
     */
    ACTION_SERVER_IS_USER_CONSENT_PRESENT,
    /**
     * Checks if there is an offer available
     */
    ACTION_SERVER_GET_AVAILABLE_OFFER,
    /**
     * Accepts the current available offer
     */
    ACTION_SERVER_ACCEPT_OFFER,
    /**
     * Updates the settings of an accepted offer
     */
    ACTION_SERVER_UPDATE_OFFER,
    /**
     * Gets the current connection status
     */
    ACTION_SERVER_GET_CONNECTION,
    /**
     * Start real time optimization
     */
    ACTION_SERVER_START_REALTIME_OPTIMIZATION,
    /**
     * Get the wifi wrapper
     */
    ACTION_SERVER_GET_WIFI_WRAPPER,
    /**
     * Signup a new user associated with the equipment
     */
    ACTION_SERVER_SIGNUP_NEW_USER,
    /**
     * Resend the email to the current user
     */
    ACTION_SERVER_RESEND_EMAIL,
    /**
     * Send a recovery email to the specified email
     */
    ACTION_SERVER_SEND_RECOVERY_EMAIL,
    /**
     * Check if there is any data collection consent for this end user
     */
    ACTION_SERVER_IS_DC_USER_CONSENT_PRESENT,
    /**
     * Get data collection consent
     */
    ACTION_SERVER_GET_DC_CONSENT,
    /**
     * Submit data collection consent
     */
    ACTION_SERVER_SUBMIT_DATA_COLLECTION_CONSENT,
    /**
     * Get Wifi optimization result
     */
    ACTION_SERVER_GET_WIFI_RESULT,


    /**
     * Block MAC address
     */
    ACTION_SERVER_BLOCK_STATION,

    /**
     * Unblock MAC address
     */
    ACTION_SERVER_UNBLOCK_STATION,
    /**
     * Get equipment detail by wifi device type
     */
    ACTION_SERVER_GET_EQUIPMENT_DETAIL_BY_WIFI_DEVICE_TYPE,
    /**
     * Exit an offer claim
     */
    ACTION_SERVER_EXIT_OFFER,
    /**
     * Get overall wifi recommendations
     */
    ACTION_SERVER_GET_OVERALL_RECOMMENDATIONS,
    /**
     * Revoke equipment access consent
     */
    ACTION_SERVER_REVOKE_EQUIPMENT_ACCESS_CONSENT,
    /**
     * Revoke data collection consent
     */
    ACTION_SERVER_REVOKE_DATA_COLLECTION_CONSENT,
    /**
     * Get the current email preference
     */
    ACTION_SERVER_GET_EMAIL_PREFERENCE,
    /**
     * Update the email preference
     */
    ACTION_SERVER_UPDATE_EMAIL_PREFERENCE,
    /**
     * Get all supported equipments detail
     */
    ACTION_SERVER_GET_ALL_SUPPORTED_EQUIPMENT_DETAIL,
    /**
     * Login with facebook
     */
    ACTION_SERVER_LOGIN_USER_WITH_FACEBOOK,
    /**
     * When an availability change component needs the list of locales for its
     * notifications
     */
    ACTION_SERVER_GET_AVAILABILITY_CHANGE_INFORMATION_RESOURCE_BUNDLE,
    /**
     * Fetches the specific locale message bundle for a locale
     */
    ACTION_SERVER_GET_SPECIFIC_MESSAGE_RESOURCE_FOR_LANGUAGE,
    /**
     * Fetches the default locale message bundle for the SDK
     */
    ACTION_SERVER_GET_DEFAULT_RESOURCE_LANGUAGE,
    /**
     * Change the user password
     */
    ACTION_SERVER_CHANGE_PASSWORD,
    /**
     * Get the current user account
     */
    ACTION_SERVER_GET_USER_ACCOUNT,

    /**
     * Get the user language preference
     */
    ACTION_SERVER_GET_USER_LANGUAGE_PREFERENCE,

    /**
     * Update the user language preference
     */
    ACTION_SERVER_UPDATE_USER_LANGUAGE_PREFERENCE,

    /**
     * Asks to server the current version
     */
    ACTION_SERVER_GET_CLOUDCHECK_SERVER_VERSION,

    /**
     * Asks to reach the load balancer
     */
    ACTION_SERVER_GET_LOAD_BALANCER_INFO,

    /**
     * Sends a log to the server
     */
    ACTION_SERVER_SUBMIT_LOG,

    /**
     * Sends the logs stored in the device queue
     */
    ACTION_SERVER_SUBMIT_QUEUED_LOG,

    /**
     * Get the application token
     */
    ACTION_SERVER_GET_APPLICATION_TOKEN,

    /**
     * Get the log level to be used
     */
    ACTION_SERVER_GET_LOG_LEVEL,

    /**
     * Get the maximum agent version
     */
    ACTION_SERVER_GET_MAX_AGENT_VERSION,


    /**
     * Associates a user to a Wifi device
     */
    ACTION_SERVER_ASSOCIATE_USER_TO_WIFI_DEVICE,

    /**
     * Ping Cloudcheck server
     */
    ACTION_SERVER_PING,

    /**
     * Check internet connectivity
     */
    ACTION_CHECK_INTERNET_PING,
    /**
     * Fetches the managed routers for the logged in user
     */
    ACTION_SERVER_GET_REMOTE_ROUTERS,

    /**
     * Enables the remote router
     */
    ACTION_SERVER_ENABLE_REMOTE_ROUTER,

    /**
     * Renames the remote router
     */
    ACTION_SERVER_RENAME_REMOTE_ROUTER,

    /**
     * Get the remote network summary information
     */
    ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY,

    /**
     * Stops managing the current router
     */
    ACTION_SERVER_STOP_MANAGING_REMOTE_ROUTER,

    /**
     * Fetches the users that can access the network
     */
    ACTION_SERVER_GET_REMOTE_USERS,

    /**
     * Remove the specified remote user
     */
    ACTION_SERVER_REMOVE_REMOTE_USER,

    /**
     * Adds a new remote user as manager
     */
    ACTION_SERVER_ADD_USER_AS_MANAGER,

    /**
     * Block remote station
     */
    ACTION_SERVER_BLOCK_REMOTE_STATION,

    /**
     * Unblock remote station
     */
    ACTION_SERVER_UNBLOCK_REMOTE_STATION,

    /**
     * Restart remote wifi device
     */
    ACTION_SERVER_RESTART_REMOTE_WIFI_DEVICE,

    /**
     * Fake action to do a reboot asking the server to send a message to the wifi device
     */
    ACTION_SERVER_REMOTE_WIFI_REBOOT,

    /**
     * Fake action to do re-establish link in remote
     */
    ACTION_SERVER_REMOTE_RE_ESTABLISH_LINK,


    // ##################################################
    // WIFIDEVICE ACTIONS
    // ##################################################

    /**
     * Check if there is an agent running on the device
     */
    ACTION_WIFIDEVICE_IS_AGENT_PRESENT,
    /**
     * Login on the wifi device
     */
    ACTION_WIFIDEVICE_LOGIN,
    /**
     * Retrieves the model of the wifi device
     */
    ACTION_WIFIDEVICE_GET_MODEL,
    /**
     * Get the station real time data
     */
    ACTION_WIFIDEVICE_GET_STATION_REALTIME_DATA,
    /**
     * Retrieves the connection information from the wifi device
     */
    ACTION_WIFIDEVICE_GET_CONNECTION_INFO_DETAIL,
    /**
     * Get all connected wifi stations for this wifi device
     */
    ACTION_WIFIDEVICE_GET_STATIONS,
    /**
     * Launch the wifi device agent
     */
    ACTION_WIFIDEVICE_LAUNCH_AGENT,
    /**
     * Start the MAC Address blocker
     */
    ACTION_WIFIDEVICE_MACADDRESS_BLOCKER,
    /**
     * Request a connection with the wifi device
     */
    ACTION_WIFIDEVICE_REQUEST_CONNECTION,
    /**
     * Re-establishes the link against the wifi device in case needed
     */
    ACTION_WIFIDEVICE_REESTABLISH_LINK,
    /**
     * Get the wifi device system information
     */
    ACTION_WIFIDEVICE_GET_SYSTEM_INFO,
    /**
     * Waits until the agent is ready in the wifi device
     */
    ACTION_WIFIDEVICE_WAIT_FOR_AGENT_TO_BE_READY,
    /**
     * Get the wifi device id
     */
    ACTION_WIFIDEVICE_GET_ID,
    /**
     * Restart the wifi service on the wifi device
     */
    ACTION_WIFIDEVICE_RESTART_WIFI,
    /**
     * Reboot the wifi device
     */
    ACTION_WIFIDEVICE_REBOOT,
    /**
     * Discover the wifi device IP
     */
    ACTION_WIFIDEVICE_DICOVERY_IP,
    /**
     * Get data collection consent of the wifi device
     */
    ACTION_WIFIDEVICE_GET_DATA_COLLECTION_CONSENT,
    /**
     * Initialize the wifi device
     */
    ACTION_WIFIDEVICE_INITIALIZE,

    /**
     * Get prebundled presence of the wifi device
     */
    ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE,
    /**
     * Enables the prebundled agent
     */
    ACTION_WIFIDEVICE_ENABLE_PREBUNDLED_AGENT,
    /**
     * Disables the prebundled agent
     */
    ACTION_WIFIDEVICE_DISABLE_PREBUNDLED_AGENT,
    /**
     * Check if an ip is valid
     */
    ACTION_WIFIDEVICE_IS_IP_VALID,

    /**
     * Checks if the credentials for the router are valid
     */
    ACTION_WIFIDEVICE_VERIFY_ROUTER_CREDENTIALS,

    /**
     * Runs the agent with the credentials if available
     */
    ACTION_WIFIDEVICE_WEB_LOGIN,

    /**
     * Checks if the credentials are correct
     */
    ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT,

    /**
     * Checks if the installed agent is the same version or above than the given one
     */
    ACTION_WIFIDEVICE_IS_VERSION_EQUALS_OR_ABOVE,


    // ##################################################
    // AGENTS SCANNER ACTIONS
    // ##################################################
    /**
     * Local network agents scanner
     */
    ACTION_AGENTS_SCANNER,
}
