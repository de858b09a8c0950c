/*
 * Declares named string constants for entries such as language, agent version, cobranding and
 * router credentials, and offers two constructors for the BaseStoreManager it extends: one with an
 * explicit context, one with the application context from Cloudcheck.APPLICATION.
 */
package com.weldabex.cloudcheck.common;

public class StoreManager extends BaseStoreManager {

    /**
     * Each value here equals the same-named constant in StoreManagerConstants, which has no
     * STORAGE_COBRANDING_SELECTED_INDEX; editing one value without the other makes the two classes
     * name different strings.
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
    public static final String STORAGE_COBRANDING_SELECTED_INDEX = "cobranding_selected_index";
    public static final String STORAGE_COBRANDING_DEBUG_STATUS = "cobranding_debug_status";

    public static final String STORAGE_DEFAULT_ROUTER_USERNAME = "default_router_username";
    public static final String STORAGE_CURRENT_ROUTER_USERNAME = "current_router_username";

    public static final String STORAGE_DEFAULT_ROUTER_PASSWORD = "default_router_password";
    public static final String STORAGE_CURRENT_ROUTER_PASSWORD = "current_router_password";

    public static final String FIRST_ATTEMPT_TO_LOGIN_WAS_DONE = "first_attempt_to_login_with_invalid_credentials_was_done";

    /**
     * The context is handed to BaseStoreManager unchanged.
     */
    public StoreManager(Object context) {
        super(context);
    }

    /**
     * Reads Cloudcheck.APPLICATION at call time, so it throws NullPointerException if that field
     * is still null.
     */
    public StoreManager() {
        super(Cloudcheck.APPLICATION.getApplicationContext());
    }
}
