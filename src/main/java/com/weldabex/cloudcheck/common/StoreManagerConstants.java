/*
 * Repeats the string constants also declared on StoreManager in a class that has no store
 * behaviour and no constructor dependencies.
 */
package com.weldabex.cloudcheck.common;

public class StoreManagerConstants {

    /**
     * Values match StoreManager's same-named constants exactly; the two are separate declarations,
     * so a changed string has to be changed in both places.
     */
    public static final String STORAGE_LANGUAGE = "acc_language";
    public static final String STORAGE_SUBMISSION_MODE_IS_MANUAL = "isSubmissionManual";
    public static final String STORAGE_AGENT_VERSION = "agent_version";
    public static final String STORAGE_MAX_AGENT_VERSION = "max_agent_version";
    public static final String STORAGE_AGENT_COMPATIBLE = "agent_compatible";
    public static final String STORAGE_PREBUNDLED_AGENT_PRESENCE = "prebundled_agent";
    public static final String STORAGE_PRIORITIZED_DEVICES_LIST = "prioritizedDevicesList";
    public static final String LOAD_BALANCER_INFO = "load_balancer_info";
    public static final String SERVER_VERSION = "server_version";

    // Cobranding
    public static final String STORAGE_COBRANDING_DEBUG_STATUS = "cobranding_debug_status";
    /**
     * STORAGE_COBRANDING_SELECTED_INDEX, present on StoreManager, has no counterpart in this
     * class.
     */
    public static final String STORAGE_DEFAULT_ROUTER_USERNAME = "default_router_username";
    public static final String STORAGE_CURRENT_ROUTER_USERNAME = "current_router_username";

    public static final String STORAGE_DEFAULT_ROUTER_PASSWORD = "default_router_password";
    public static final String STORAGE_CURRENT_ROUTER_PASSWORD = "current_router_password";
    public static final String FIRST_ATTEMPT_TO_LOGIN_WAS_DONE = "first_attempt_to_login_with_invalid_credentials_was_done";
}
