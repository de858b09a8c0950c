/*
 * Holds, as constants, the text segments, parameter names and HTTP request type for each call the
 * services API makes, grouped into one nested interface per call. Every nested interface extends
 * Common, and Common extends BaseServicesAPI.Common, so each group reaches the shared roots and
 * parameter names by simple name alongside its own fields. Many groups pair a SERVICE_NAME root
 * with one or more resource words and a VERB taken from HttpManager.RequestTypes. Several groups
 * hold the same words and differ only in VERB. There are no methods or mutable state here, and the
 * String constants, being compile-time constants, are copied into the classes that read them when
 * those classes are compiled.
 */
package com.weldabex.cloudcheck.smartifi.server;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;

/**
 * Static classes defining the Services API.
 *
 */
public final class ServicesAPI extends BaseServicesAPI {

    //
    // Constant values
    //
    public static interface Common extends BaseServicesAPI.Common {
        /**
         * Root that IspNameSearch, ServicePlanSearch, GetAllSupportedEquipmentDetail and the
         * message groups build on. The other *_SERVICE_NAME_2 values below repeat the "api/v2"
         * prefix as literal text instead of concatenating this constant, so editing API_V2_NAME
         * alone changes only the values built from it.
         */
        public static final String API_V2_NAME              = "api/v2";
        /**
         * Referenced by simple name from the email, language, log-level and agent-version groups
         * further down, since each of them inherits Common.
         */
        public static final String PREFERENCES_SERVICE_NAME_2 = "api/v2/preferences";
        /**
         * The groups under the wifi root, such as BlockStation and ObtainWifiResult, spell
         * "api/v2/wifi" as their own literal rather than pointing here, so a change to this value
         * does not reach them.
         */
        public static final String WIFI_SERVICE_NAME_2        = "api/v2/wifi";
        public static final String OFFER_SERVICE_NAME_2       = "api/v2/offer";
        /**
         * ChangePassword, SignUpNewUser, ReSendVerificationEmail and SendRecoveryEmail point at
         * this constant, while ObtainLoginUserAccount repeats the same text as a separate literal.
         */
        public static final String ACCOUNT_SERVICE_NAME_2     = "api/v2/account";
        /**
         * Every remote-management group at the end of the file sets its SERVICE_NAME from this
         * constant, so changing it moves all of them together.
         */
        public static final String REMOTE_MANAGEMENT_SERVICE_NAME_2 = "api/v2/remotemgmt";

        //
        // Commons parameters
        //
        public static final String PARAM_WIFI_DEVICE_ID         = "wifi_device_id";
        /**
         * These fields and the one above hold parameter key names, not values. Because every group
         * inherits Common, any group name can be used to qualify them, and each such reference
         * gives the same string.
         */
        public static final String PARAM_CC_USER_NAME           = "cc_user_name";
        public static final String PARAM_CURRENT_USER_PASSWORD  = "cc_user_password";
        public static final String PARAM_NEW_USER_PASSWORD      = "cc_user_new_password";
        public static final String PARAM_CACHE_DATA_OK          = "cache_data_ok";
        public static final String PARAM_CC_STATIONS            = "cc_station_list";
        public static final String PARAM_CC_USER_LANG           = "cc_user_lang";
    }

    /**
     * GRANT_TYPE holds "client_credentials", the OAuth 2.0 grant_type value for the
     * client-credentials grant. This group declares no SERVICE_NAME or RESOURCE of its own.
     */
    public static interface ObtainApplicationToken extends ServicesAPI.Common {
        public static final String CLIENT_ID        = "YOUR_CLIENT_ID";
        public static final String CLIENT_SECRET    = "YOUR_CLIENT_SECRET";
        public static final String GRANT_TYPE       = "client_credentials";

        /**
         * Unlike the String fields, VERB refers to an enum constant and so is not a compile-time
         * constant. Readers load it at run time instead of having the value copied into them when
         * they are compiled.
         */
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Declares only a GET verb, so any other value read through this type comes from Common or its
     * base.
     */
    public static interface ObtainRefreshedUserToken extends ServicesAPI.Common {
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Shares RESOURCE "checkup" with SubmitTest, and POST here against PUT there is the only
     * difference between the two groups.
     */
    public static interface StartCheckup extends ServicesAPI.Common {
        public static final String RESOURCE     = "checkup";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Holds the same word, "connections", as ObtainConnection.CONNECTIONS, and both use POST. This
     * group sets no SERVICE_NAME, whereas ObtainConnection sets "api/v2/general".
     */
    public static interface Connections extends ServicesAPI.Common {
        public static final String RESOURCE     = "connections";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface SubmitTest extends ServicesAPI.Common {
        public static final String RESOURCE     = "checkup";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.PUT;
    }

    /**
     * RESOURCE here holds two segments joined by a slash. The group shares its SERVICE_NAME with
     * WifiScanData and differs from it in using GET.
     */
    public static interface DiagnostiocResults extends ServicesAPI.Common {
        public static final String RESOURCE     = "checkup/result";
        public static final String SERVICE_NAME = "api/v2/diagnostics";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * The only group that uses the "api/v2/feedback" root.
     */
    public static interface Comment extends ServicesAPI.Common {
        public static final String RESOURCE     = "comment";
        public static final String SERVICE_NAME = "api/v2/feedback";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Same diagnostics root as DiagnostiocResults, but uses PUT with its own two-segment RESOURCE.
     */
    public static interface WifiScanData extends ServicesAPI.Common {
        public static final String RESOURCE     = "wifi/scanning";
        public static final String SERVICE_NAME = "api/v2/diagnostics";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.PUT;
    }

    /**
     * ObtainEquipmentConsent and SubmitEquipmentConsent hold the same SERVICE_NAME and CONSENT and
     * differ only in GET against POST.
     */
    public static interface ObtainEquipmentConsent extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/misc";
        public static final String CONSENT = "consent";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface SubmitEquipmentConsent extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/misc";
        public static final String CONSENT = "consent";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Uses POST, like SubmitEquipmentConsent, so the extra REVOKE word is the only value that sets
     * the two groups apart.
     */
    public static interface RevokeEquipmentConsent extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/misc";
        public static final String CONSENT = "consent";
        public static final String REVOKE = "revoke";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Adds the CREDENTIALS word to the consent segment under the same misc root, and uses POST.
     */
    public static interface UpdateEquipmentCredentials extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/misc";
        public static final String CONSENT = "consent";
        public static final String CREDENTIALS = "routercredentials";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * GRANT_TYPE "password" is the OAuth 2.0 resource-owner password grant_type. USERNAME and
     * PASSWORD hold parameter names, not credentials, and PASSWORD holds the same text as
     * GRANT_TYPE.
     */
    public static interface ObtainLoginUser extends ServicesAPI.Common {
        public static final String CLIENT_ID        = "YOUR_CLIENT_ID";
        public static final String CLIENT_SECRET    = "YOUR_CLIENT_SECRET";
        public static final String GRANT_TYPE       = "password";
        public static final String USERNAME         = "username";
        public static final String PASSWORD         = "password";


        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Its SERVICE_NAME holds the same text as ACCOUNT_SERVICE_NAME_2 but is written as its own
     * literal, so it will not follow a change to that constant.
     */
    public static interface ObtainLoginUserAccount extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/account";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * One of four offer groups that share the "api/v2/offer" root. They are told apart by their
     * words and verbs: INFO with GET, ACCEPT with POST, UPDATE with PUT and EXIT with POST.
     */
    public static interface ObtainInfoOfferAvailable extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/offer";
        public static final String INFO = "info";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * One of three groups on the wifi root that share PROVISIONING: GET alone here, POST with
     * CONSENT in SubmitDataCollectionConsent, and POST with REVOKE in RevokeConsents.
     */
    public static interface ObtainDataCollectionConsent extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/wifi";
        public static final String PROVISIONING = "provisioning";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface SubmitDataCollectionConsent extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/wifi";
        public static final String CONSENT = "consent";
        public static final String PROVISIONING = "provisioning";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Differs from SubmitDataCollectionConsent only in holding REVOKE instead of CONSENT, since
     * both use POST.
     */
    public static interface RevokeConsents extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/wifi";
        public static final String PROVISIONING = "provisioning";
        public static final String REVOKE = "revoke";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * ObtainConnection and ObtainConnectionInfoDetail hold identical CONNECTIONS and SERVICE_NAME
     * values, so POST here against GET there is their only difference.
     */
    public static interface ObtainConnection extends ServicesAPI.Common {
        public static final String CONNECTIONS = "connections";
        public static final String SERVICE_NAME = "api/v2/general";
        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface ObtainConnectionInfoDetail extends ServicesAPI.Common {
        public static final String CONNECTIONS = "connections";
        public static final String SERVICE_NAME = "api/v2/general";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface AcceptOffer extends ServicesAPI.Common {
        public static final String ACCEPT = "accept";
        public static final String SERVICE_NAME = "api/v2/offer";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface UpdateOffer extends ServicesAPI.Common {
        public static final String SERVICE_NAME = "api/v2/offer";
        public static final String UPDATE = "update";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.PUT;
    }
    public static interface ExitOffer extends ServicesAPI.Common {
        public static final String EXIT = "exit";
        public static final String SERVICE_NAME = "api/v2/offer";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * The value of COMPLETE_REAL_OPTIMIZATION keeps its mixed letter case exactly as written.
     * INTERFACE is a second word carried by the same POST group.
     */
    public static interface CompleteRealtimeOptimization extends ServicesAPI.Common {
        public static final String COMPLETE_REAL_OPTIMIZATION = "completeRealTimeOptimization";
        public static final String INTERFACE = "interface";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Holds exactly the same three values as ObtainOverallRecommendations, so the two types name
     * the same request.
     */
    public static interface ObtainWifiResult extends ServicesAPI.Common {
        public static final String RESULT = "result";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Identical in value to ObtainWifiResult, so changing one does not change the other.
     */
    public static interface ObtainOverallRecommendations extends ServicesAPI.Common {
        public static final String RESULT = "result";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * A POST group on the wifi root that carries only the AGENT word.
     */
    public static interface GetWifiAgentWrapp extends ServicesAPI.Common {
        public static final String AGENT = "agent";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }
    /**
     * BlockStation and UnblockStation share STATION and the wifi root and both use POST, so only
     * BLOCK against UNBLOCK separates them.
     */
    public static interface BlockStation extends ServicesAPI.Common {
        public static final String BLOCK         = "block";
        public static final String STATION = "station";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }
    public static interface UnblockStation extends ServicesAPI.Common {
        public static final String UNBLOCK      = "unblock";
        public static final String STATION = "station";
        public static final String SERVICE_NAME = "api/v2/wifi";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }
    /**
     * Its SERVICE_NAME is the literal "api/v2", the same text as API_V2_NAME, which
     * GetAllSupportedEquipmentDetail references directly instead.
     */
    public static interface GetEquipmentDetailByRouterType extends ServicesAPI.Common {
        public static final String EQUIPMENT = "equipment";
        public static final String DETAIL = "detail";
        public static final String SERVICE_NAME = "api/v2";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Carries only a word, with no VERB or SERVICE_NAME. Its "forgotPassword" differs in letter
     * case from SendRecoveryEmail's "forgotpassword", so the two values are not interchangeable
     * strings.
     */
    public static interface ForgotPassword extends ServicesAPI.Common {
        public static final String FORGOT_PWD   = "forgotPassword";
    }

    /**
     * Like ForgotPassword, this group has no verb or root. "signUp" differs in case from
     * SignUpNewUser's "signup".
     */
    public static interface SignUp extends ServicesAPI.Common {
        public static final String SIGNU_UP     = "signUp";
    }

    public static interface ChangePassword
            extends ServicesAPI.Common {
        public static final String CHANGE_PASSWORD      = "changepassword";

        /**
         * The simple name ACCOUNT_SERVICE_NAME_2 resolves through the inherited Common interface.
         * Because the field is final and set from a constant, it is itself a compile-time
         * constant.
         */
        public static final String SERVICE_NAME         = ACCOUNT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface SignUpNewUser
            extends ServicesAPI.Common {
        public static final String SIGNU_UP = "signup";

        public static final String SERVICE_NAME = ACCOUNT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * The only group on the account root that uses GET. ChangePassword, SignUpNewUser and
     * SendRecoveryEmail all use POST.
     */
    public static interface ReSendVerificationEmail
            extends ServicesAPI.Common {
        public static final String RESEND_EMAIL = "resendemail";

        public static final String SERVICE_NAME = ACCOUNT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface SendRecoveryEmail
            extends ServicesAPI.Common {
        public static final String FORGOT_PASSWORD = "forgotpassword";

        public static final String SERVICE_NAME = ACCOUNT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface IspNameSearch
            extends ServicesAPI.Common {

        /**
         * The concatenation is a constant expression, folded at compile time to "api/v2/misc/isp".
         * Other misc groups instead keep "api/v2/misc" as SERVICE_NAME and hold the remaining word
         * in a field of their own.
         */
        public static final String SERVICE_NAME =
                ServicesAPI.Common.API_V2_NAME + "/misc/isp";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface ServicePlanSearch
            extends ServicesAPI.Common {

        /**
         * Folds at compile time to "api/v2/misc/servicePlans", with the camel-case segment kept as
         * written.
         */
        public static final String SERVICE_NAME =
                ServicesAPI.Common.API_V2_NAME + "/misc/servicePlans";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * GetEmailPreference and SetEmailPreference hold the same USER and SEND_EMAIL words on the
     * preferences root and differ only in GET against POST. SEND_EMAIL contains a dot.
     */
    public static interface GetEmailPreference
            extends ServicesAPI.Common {
        public static final String USER = "user";
        public static final String SEND_EMAIL = "send.email";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface SetEmailPreference
            extends ServicesAPI.Common {
        public static final String USER = "user";
        public static final String SEND_EMAIL = "send.email";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * SUPPORTED and EQUIPMENT are both carried on the bare API_V2_NAME root with GET.
     */
    public static interface GetAllSupportedEquipmentDetail
            extends ServicesAPI.Common {
        public static final String SUPPORTED = "supported";
        public static final String EQUIPMENT = "equipment";

        public static final String SERVICE_NAME = ServicesAPI.Common.API_V2_NAME;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Shares MESSAGE with GetSpecificMessageResourceForLanguage, and both use the bare API_V2_NAME
     * root with GET. INFO and BUNDLE are the words that tell them apart.
     */
    public static interface GetAvailabilityAndChangeInformationResourceBundle
            extends ServicesAPI.Common {
        public static final String INFO = "info";
        public static final String MESSAGE = "message";

        public static final String SERVICE_NAME = ServicesAPI.Common.API_V2_NAME;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface GetSpecificMessageResourceForLanguage
            extends ServicesAPI.Common {
        public static final String MESSAGE  = "message";
        public static final String BUNDLE   = "bundle";

        public static final String SERVICE_NAME = ServicesAPI.Common.API_V2_NAME;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * The language pair mirrors the email pair: the same USER and LANGUAGE words, with GET here
     * and POST in SetLanguagePreference.
     */
    public static interface GetLanguagePreference
            extends ServicesAPI.Common {
        public static final String USER = "user";
        public static final String LANGUAGE = "language";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface SetLanguagePreference
            extends ServicesAPI.Common {
        public static final String USER = "user";
        public static final String LANGUAGE = "language";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * GetCloudcheckEffectiveServerUrl and GetServerVersion are GET groups on the misc root, each
     * carrying a single word.
     */
    public static interface GetCloudcheckEffectiveServerUrl
            extends ServicesAPI.Common {
        public static final String CLOUDCHECK_URL = "cloudcheckurl";

        public static final String SERVICE_NAME = "api/v2/misc";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface GetServerVersion
            extends ServicesAPI.Common {
        public static final String VERSION = "version";

        public static final String SERVICE_NAME = "api/v2/misc";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * "final static" in this group carries the same meaning as "static final". Interface fields
     * are public, static and final whatever modifiers are written.
     */
    public static interface SubmitLog
            extends ServicesAPI.Common {
        public final static String LOG = "log";
        public final static String PARM_ADDITIONAL_PARMS =
                "additional_parameters";

        public static final String SERVICE_NAME = "api/v2/misc";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * A GET group on the misc root carrying the single word WIFI_INFO.
     */
    public static interface LoadBalancerInfo
            extends ServicesAPI.Common {
        public static final String WIFI_INFO = "wifiinfo";

        public static final String SERVICE_NAME = "api/v2/misc";

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * DEVICE_ID holds "deviceId", a different string from the inherited PARAM_WIFI_DEVICE_ID
     * "wifi_device_id". Both names are in scope here, so pick by the text required.
     */
    public static interface GetApplicationLogLevel
            extends ServicesAPI.Common {
        public static final String LOG_LEVEL = "loglevel";
        public static final String DEVICE_ID = "deviceId";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * CLIENT_VERSION holds the camel-case key "clientVersion" and is used alongside
     * MAX_AGENT_VERSION under the preferences root with GET.
     */
    public static interface GetMaxAgentVersion
            extends ServicesAPI.Common {
        public static final String MAX_AGENT_VERSION = "maxagentversion";
        public static final String CLIENT_VERSION = "clientVersion";

        public static final String SERVICE_NAME = PREFERENCES_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Five groups share ROUTERS on the remote-management root and are told apart mainly by verb:
     * GET here, POST to enable, PUT to rename, DELETE to stop managing, and POST with REBOOT to
     * reboot.
     */
    public static interface GetRemoteRouters
            extends ServicesAPI.Common {
        public static final String ROUTERS = "routers";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * GetRemoteUsers, RemoveRemoteUsers and AddRemoteManager hold the same USERS word and differ
     * only in GET, DELETE and POST.
     */
    public static interface GetRemoteUsers
            extends ServicesAPI.Common {
        public static final String USERS = "users";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface RemoveRemoteUsers
            extends ServicesAPI.Common {
        public static final String USERS = "users";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.DELETE;
    }

    public static interface AddRemoteManager
            extends ServicesAPI.Common {
        public static final String USERS = "users";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * The NWSUMMARY groups both use GET, with WIFIRESULT here and STATUS in
     * RemoteNetworkSummaryRealTime as the second word.
     */
    public static interface RemoteNetworkSummary
            extends ServicesAPI.Common {
        public static final String NWSUMMARY = "nwsummary";
        public static final String WIFIRESULT = "wifiresult";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    /**
     * Four POST groups share RTACTIONS and add one action word each: RESTARTWIFI, RMTBLOCK,
     * RMTUNBLOCK or RMT_REESTABLISH_LINK.
     */
    public static interface RemoteWiFiDeviceRestart
            extends ServicesAPI.Common {
        public static final String RTACTIONS = "rtactions";
        public static final String RESTARTWIFI = "restartwifi";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface RemoteNetworkSummaryRealTime
            extends ServicesAPI.Common {
        public static final String NWSUMMARY = "nwsummary";
        public static final String STATUS = "status";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.GET;
    }

    public static interface BlockRemoteStation
            extends ServicesAPI.Common {
        public static final String RTACTIONS = "rtactions";
        public static final String RMTBLOCK = "rmtblock";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface UnblockRemoteStation
            extends ServicesAPI.Common {
        public static final String RTACTIONS = "rtactions";
        public static final String RMTUNBLOCK = "rmtunblock";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    public static interface EnableRemoteRouter
            extends ServicesAPI.Common {
        public static final String ROUTERS = "routers";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * Holds the same ROUTERS word as EnableRemoteRouter and StopManagingRemoteRouter, so PUT is
     * the only value that marks this group as the rename request.
     */
    public static interface RenameRemoteRouterPreference
            extends ServicesAPI.Common {
        public static final String ROUTERS = "routers";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.PUT;
    }

    public static interface StopManagingRemoteRouter
            extends ServicesAPI.Common {
        public static final String ROUTERS = "routers";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.DELETE;
    }

    /**
     * Adds REBOOT to ROUTERS with POST, which separates it from EnableRemoteRouter, the other POST
     * group that uses ROUTERS.
     */
    public static interface RemoteRebootWifi
            extends ServicesAPI.Common {
        public static final String ROUTERS = "routers";
        public static final String REBOOT = "reboot";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

    /**
     * RMT_REESTABLISH_LINK holds "rmtreestablishlink" in lower case. It is read together with
     * RTACTIONS, like the other three POST action groups.
     */
    public static interface RemoteReEstabliskLink
            extends ServicesAPI.Common {
        public static final String RTACTIONS = "rtactions";
        public static final String RMT_REESTABLISH_LINK = "rmtreestablishlink";

        public static final String SERVICE_NAME = REMOTE_MANAGEMENT_SERVICE_NAME_2;

        public static final HttpManager.RequestTypes VERB =
                HttpManager.RequestTypes.POST;
    }

}
