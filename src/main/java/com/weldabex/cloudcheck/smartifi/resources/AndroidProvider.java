/*
 * Resolves ResourceConstants keys to localized text from the app's Android string resources,
 * re-applying the language chosen in the default shared preferences before each lookup.
 * getString(ResourceConstants) first sets both the JVM default Locale and the Context's resource
 * configuration to that language. It then maps the key through a large switch to an R.string id,
 * falling back to a by-name resource lookup and finally to the marker "'?". The String overload
 * funnels into the same path, and getUserLanguage() reads back whatever locale the last lookup
 * installed. The class also serves three fixed severity code lists and a two-entry language list,
 * while several interface methods return null or do nothing.
 */
package com.weldabex.cloudcheck.smartifi.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Android implementation of IResourceProvider that holds one Context plus three static code
 * arrays, so instances differ only in the Context used for preferences and resources. The arrays
 * are shared by every instance. The action array, declared just below, begins with AP_PPP_1
 * written twice and holds 16 entries, 15 of them distinct. getStringList passes it through
 * unchanged because Arrays.asList keeps both order and repeats.
 */
public class AndroidProvider implements IResourceProvider {

    //init action severity code list
    private static String[] severity_action_array = { "AP_PPP_1", "AP_PPP_1",
            "AP_PWR_1", "AP_CAP_1", "AP_BB_USG_4", "AP_BB_USG_6",
            "AP_BB_DOWN_2",

            "INTF_SET_1", "INTF_SET_5", "INTF_INT_1", "INTF_NOI_1",
            "INTF_DRI_1",

            "STA_TPUT_1", "STA_CON_1", "STA_CON_3", "STA_BAND_3", };
    /**
     * Codes returned for the severity_warn_array constant, 42 entries grouped by their AP_, INTF_
     * and STA_ prefixes; the blank lines between groups affect layout only. getStringList hands
     * out a fixed-size view of this very array, so a caller that writes an element changes it for
     * every later caller.
     */
    private static String[] severity_warn_array = { "AP_BB_TPUT_1",
            "AP_BB_LAT_1", "AP_BB_TPUT_2", "AP_BB_USG_1", "AP_BB_USG_2",
            "AP_BB_USG_3", "AP_BB_USG_5", "AP_SUM_BB", "AP_SUM_DEVICE",

            "INTF_SET_2", "INTF_SET_2a", "INTF_SET_3", "INTF_SET_4",
            "INTF_SUM_SET", "INTF_INT_2", "INTF_OPT_INT_1", "INTF_SUM_INT",
            "INTF_NOI_2", "INTF_OPT_NOI_1", "INTF_SUM_NOI", "INTF_SUM_TRA",
            "INTF_OPT_DRI_1", "INTF_SUM_DRI",

            "STA_TPUT_2", "STA_TPUT_3", "STA_SUM_TPUT",

            "STA_CON_2", "STA_OPT_CON_1", "STA_CON_5", "STA_CON_6",
            "STA_SUM_CON",

            "STA_COV_2", "STA_SUM_COV",

            "STA_SUM_TRA",

            "STA_SET_1", "STA_SUM_SET",

            "STA_DRI_1", "STA_OPT_DRI_1",

            "STA_BAND_2", "STA_BAND_4", "STA_SUM_BAND",
            "INTF_STA_BB_1" };
    /**
     * Codes returned for the severity_info_array constant, 19 entries. The three arrays are
     * independent literals and nothing in this class checks that a code appears in only one of
     * them. A caller that classifies a code by list membership therefore depends on the lists
     * being kept apart by hand.
     */
    private static String[] severity_info_array = { "AP_BB_DOWN_1",
            "AP_NO_INTFDATA_1",

            "INTF_NO_STADATA_1", "INTF_DISABLED_1", "INTF_OPTGAIN_INT_1",
            "INTF_OPTGAIN_NOI_1", "INTF_OPTGAIN_DRI_1",

            "STA_OPTGAIN_CON_1", "STA_TRA_3", "STA_TRA_4", "STA_COV_1",
            "STA_TPUT_4", "STA_OPTGAIN_DRI_1",

            "INTF_TRA_1", "INTF_TRA_2", "STA_CON_4", "STA_TRA_1",
            "STA_BAND_1", "INTF_STA_BB_2" };

    /**
     * Serves three purposes: reaching the application Context for preferences, updating the
     * resource configuration, and resolving string ids. It is never reassigned after construction.
     * If an Activity Context is passed in, this object holds a reference to that Activity for as
     * long as the provider itself is kept.
     */
    private Context mContext;

    /**
     * Stores the given Context without checks. A null Context is accepted here and only fails
     * later, with a NullPointerException, on the first getString call when preferences are read.
     */
    public AndroidProvider(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Looks up one localized string. Every call reruns the locale setup below before the switch,
     * so a language stored under "acc_language" takes effect on the next lookup without any
     * restart; the cost is a preferences read and a configuration update per string. Example: with
     * "acc_language" set to "es", getString(ok) installs Locale("es","") and returns the value of
     * R.string.ok from the Spanish resources if they define it, otherwise the value from the
     * default resources.
     */
    @Override
    public String getString(ResourceConstants constant) {

        // When the key is absent, the preference read falls back to the current default Locale's
        // language code, so a fresh install keeps the device language. Because Locale.setDefault
        // below replaces that default, the fallback on later calls is the language installed by
        // the previous call, not the device's original one. A stored value such as "es_MX" is
        // split into language and country by parseLanguage.
        Locale locale = getUserLanguage(PreferenceManager
                .getDefaultSharedPreferences(mContext.getApplicationContext())
                .getString("acc_language",
                        Locale.getDefault().getLanguage()));

        // Changes the process-wide default Locale, not only this lookup. Any other code that
        // formats dates or numbers, or converts case, with the default Locale sees the preference
        // language after the first call here. getUserLanguage() depends on this because it
        // rebuilds its answer from Locale.getDefault().
        Locale.setDefault(locale);

        // Only the locale field of this new Configuration is assigned before it is handed to
        // updateConfiguration together with the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        // This update has to happen before the switch runs. mContext.getString resolves ids
        // through these Resources, so skipping or reordering the step would return text in
        // whichever locale the Resources held before the call.
        mContext.getResources().updateConfiguration(config,
                mContext.getResources().getDisplayMetrics());
        // Every branch of the switch, default included, assigns lang, so this initial null is
        // never what gets returned.
        String lang = null;

        // Explicit cases bind an R.string id at compile time, so deleting a resource that a case
        // uses stops the build instead of failing at runtime. Constants with no case fall to
        // default, which looks up a resource by the constant's name. A null constant throws
        // NullPointerException here, after the locale has already been applied.
        switch (constant) {

        // Some keys map to a resource whose name differs from the constant, as here where
        // initialization reads R.string.initializing. The default branch would reach such text
        // only if a resource with the constant's exact name also existed, so these cases must stay
        // explicit.
        case initialization:
            lang = mContext.getString(R.string.initializing);
            break;
        // Name-matched cases like these two would also resolve through the default branch's
        // by-name lookup, but only at runtime, and a miss there yields "'?". Keeping them explicit
        // turns the resource into a compile-time requirement.
        case agent_present:
            lang = mContext.getString(R.string.agent_present);
            break;
        case agent_no_present:
            lang = mContext.getString(R.string.agent_no_present);
            break;

        case login_router_title:
            lang = mContext.getString(R.string.login_router_title);
            break;

        case login_router_description:
            lang = mContext.getString(R.string.login_router_description);
            break;

        case login_router_button_text:
            lang = mContext.getString(R.string.login_router_button_text);
            break;

            // login sign up activity

        case submit:
            lang = mContext.getString(R.string.submit);
            break;

        case name_signup:
            lang = mContext.getString(R.string.name_signup);
            break;

        // re_enter_password is served from R.string.confirm_password. Editing that resource
        // changes the text shown for this key, and renaming it means updating this case.
        case re_enter_password:
            lang = mContext.getString(R.string.confirm_password);
            break;

        // The two length-requirement keys and the email and empty-field keys below read the
        // invalid_password, invalid_name, invalid_email and empty_fields resources. Searching the
        // resource files for the constant names will not find them. The constant names are kept
        // spelled exactly as the enum declares them.
        case password_lenght_requirement_msg:
            lang = mContext.getString(R.string.invalid_password);
            break;

        case user_lenght_requirement_msg:
            lang = mContext.getString(R.string.invalid_name);
            break;

        case email_not_valid_msg:
            lang = mContext.getString(R.string.invalid_email);
            break;

        case none_credential_should_be_empty_msg:
            lang = mContext.getString(R.string.empty_fields);
            break;

        // txv_thankyou and txv_thankyou_text drop the txv_ prefix in their resources and read
        // thank_you and thank_you_text.
        case txv_thankyou:
            lang = mContext.getString(R.string.thank_you);
            break;

        case txv_thankyou_text:
            lang = mContext.getString(R.string.thank_you_text);
            break;

        case resend_email:
            lang = mContext.getString(R.string.resend_email);
            break;

        case signup_error:
            lang = mContext.getString(R.string.signup_error);
            break;

        case email_sent:
            lang = mContext.getString(R.string.email_sent);
            break;

        case verification_email_not_sent:
            lang = mContext.getString(R.string.verification_email_not_sent);
            break;

        case reset_email_not_sent:
            lang = mContext.getString(R.string.reset_email_not_sent);
            break;

        case user_not_validated:
            lang = mContext.getString(R.string.user_not_validated);
            break;

        case not_verified_text:
            lang = mContext.getString(R.string.not_verified_text);
            break;

        case check_spam:
            lang = mContext.getString(R.string.check_spam);
            break;

        case user_already_exist:
            lang = mContext.getString(R.string.user_already_exist);
            break;

        case email_not_empty:
            lang = mContext.getString(R.string.email_not_empty);
            break;

            // end login sign up activity

        case login_router_username_hint:
            lang = mContext.getString(R.string.login_router_username_hint);
            break;
        case login_router_password_hint:
            lang = mContext.getString(R.string.login_router_password_hint);
            break;
        case connection_error_message:
            lang = mContext.getString(R.string.connection_error_message);
            break;
        case login_router_invalid_credentials_message:
            lang = mContext
                    .getString(R.string.login_router_invalid_credentials_message);
            break;
        case login_router_login_ok:
            lang = mContext.getString(R.string.login_router_login_ok);
            break;
        case login_router_empty_credentials_message:
            lang = mContext
                    .getString(R.string.login_router_empty_credentials_message);
            break;
        case login_router_trying_login_message:
            lang = mContext
                    .getString(R.string.login_router_trying_login_message);
            break;
        case login_router_cancel_and_exit:
            lang = mContext.getString(R.string.login_router_cancel_and_exit);
            break;
        // The getRouter_info_* keys keep their mixed-case name in both the constant and the
        // resource. Android resource names are case-sensitive, so the default branch's by-name
        // lookup would also need that exact casing.
        case getRouter_info_fail:
            lang = mContext.getString(R.string.getRouter_info_fail);
            break;
        case getRouter_info_progress:
            lang = mContext.getString(R.string.getRouter_info_progress);
            break;
        case getRouter_info_success:
            lang = mContext.getString(R.string.getRouter_info_success);
            break;
        case login_user_empty_credentials_message:
            lang = mContext
                    .getString(R.string.login_user_empty_credentials_message);
            break;
        case login_user_invalid_credentials_message:
            lang = mContext
                    .getString(R.string.login_user_invalid_credentials_message);
            break;
        case login_user_login_ok:
            lang = mContext.getString(R.string.login_user_login_ok);
            break;
        case login_user_trying_login_message:
            lang = mContext.getString(R.string.login_user_trying_login_message);
            break;
        case gathering_data:
            lang = mContext.getString(R.string.gathering_data);
            break;
        case devices:
            lang = mContext.getString(R.string.devices);
            break;
        case data_usage:
            lang = mContext.getString(R.string.data_usage);
            break;
        case speed_performance:
            lang = mContext.getString(R.string.speed_performance);
            break;
        case broadband_speed:
            lang = mContext.getString(R.string.broadband_speed);
            break;
        case mbps:
            lang = mContext.getString(R.string.mbps);
            break;
        case ghz:
            lang = mContext.getString(R.string.ghz);
            break;
        case connected_to:
            lang = mContext.getString(R.string.connected_to);
            break;
        case unknown_device_name:
            lang = mContext.getString(R.string.unknown_device_name);
            break;
        case blocked_since:
            lang = mContext.getString(R.string.blocked_since);
            break;
        // prioritizing_device reads the _progress resource. The separate prioritizing and
        // still_prioritizing keys further down read their own resources, so these three texts can
        // differ within one locale.
        case prioritizing_device:
            lang = mContext.getString(R.string.prioritizing_device_progress);
            break;
        case unknown_device_ip:
            lang = mContext.getString(R.string.unknown_device_ip);
            break;
        case router_admin_already_logged_in:
            lang = mContext.getString(R.string.router_admin_already_logged_in);
            break;
        case loading:
            lang = mContext.getString(R.string.loading);
            break;
        // The constant and resource names in these two cases are spelled identically, irregular
        // spellings included. Changing the spelling on only one side breaks the compile-time link
        // between them.
        case dialog_error_intall_agent_title:
            lang = mContext.getString(R.string.dialog_error_intall_agent_title);
            break;
        case dialog_error_install_agent_messsage:
            lang = mContext
                    .getString(R.string.dialog_error_install_agent_messsage);
            break;
        case retry:
            lang = mContext.getString(R.string.retry);
            break;
        case getting_router_info:
            lang = mContext.getString(R.string.getting_router_info);
            break;
        case getting_router_script:
            lang = mContext.getString(R.string.getting_router_script);
            break;
        case installing_agent:
            lang = mContext.getString(R.string.installing_agent);
            break;
        case checking_agent_present:
            lang = mContext.getString(R.string.checking_agent_present);
            break;
        case router_info_obtained:
            lang = mContext.getString(R.string.router_info_obtained);
            break;
        case router_script_obtained:
            lang = mContext.getString(R.string.router_script_obtained);
            break;
        case agent_installed:
            lang = mContext.getString(R.string.agent_installed);
            break;
        case last_week:
            lang = mContext.getString(R.string.last_week);
            break;
        case updated:
            lang = mContext.getString(R.string.updated);
            break;
        case with_boost:
            lang = mContext.getString(R.string.with_boost);
            break;
        case without_boost:
            lang = mContext.getString(R.string.without_boost);
            break;
        case not_available:
            lang = mContext.getString(R.string.not_available);
            break;
        case block_your_self:
            lang = mContext.getString(R.string.block_your_self);
            break;
        // device_is_blocked and device_is_sleeping read resources with a _message suffix, not
        // resources named after the constants.
        case device_is_blocked:
            lang = mContext.getString(R.string.device_is_blocked_message);
            break;
        case device_is_sleeping:
            lang = mContext.getString(R.string.device_is_sleeping_message);
            break;
        case unblock_your_self:
            lang = mContext.getString(R.string.unblock_your_self);
            break;
        case block_device:
            lang = mContext.getString(R.string.block_device);
            break;
        case unblock_device:
            lang = mContext.getString(R.string.unblock_device);
            break;
        case block_device_fail:
            lang = mContext.getString(R.string.block_device_fail);
            break;
        case stop_prioritization_device:
            lang = mContext.getString(R.string.stop_prioritization_device);
            break;
        case prioritize_device:
            lang = mContext.getString(R.string.prioritize_device);
            break;
        case dbm:
            lang = mContext.getString(R.string.dbm);
            break;
        case unknown_device_type:
            lang = mContext.getString(R.string.unknown_device_type);
            break;

        case prioritize_device_fail:
            lang = mContext.getString(R.string.prioritize_device_fail);
            break;
        case unprioritize_device_fail:
            lang = mContext.getString(R.string.unprioritize_device_fail);
            break;
        case unblock_device_fail:
            lang = mContext.getString(R.string.unblock_device_fail);
            break;
        case unable_to_retrieve_device_realtime_data:
            lang = mContext
                    .getString(R.string.unable_to_retrieve_device_realtime_data);
            break;
        case unable_to_retrieve_device_history_data:
            lang = mContext
                    .getString(R.string.unable_to_retrieve_device_history_data);
            break;
        case zero_value:
            lang = mContext.getString(R.string.zero_value);
            break;
        case unable_to_retrieve_device_cache_data:
            lang = mContext
                    .getString(R.string.unable_to_retrieve_device_cache_data);
            break;
        case device_is_connected_to_a_different_router:
            lang = mContext
                    .getString(R.string.device_is_connected_to_a_different_router);
            break;
        case device_is_connected_to_a_different_ssid:
            lang = mContext
                    .getString(R.string.device_is_connected_to_a_different_ssid);
            break;
        case device_has_been_disconnected:
            lang = mContext.getString(R.string.device_has_been_disconnected);
            break;
        case reestablish_link_fail:
            lang = mContext.getString(R.string.reestablish_link_fail);
            break;
        case ok:
            lang = mContext.getString(R.string.ok);
            break;
        case cloudcheck:
            lang = mContext.getString(R.string.cloudcheck);
            break;
        case list_devices_to_boost_title:
            lang = mContext.getString(R.string.list_devices_to_boost_title);
            break;
        case list_devices_to_boost_message:
            lang = mContext.getString(R.string.list_devices_to_boost_message);
            break;
        case list_devices_to_boost_device_type_icon_description:
            lang = mContext
                    .getString(R.string.list_devices_to_boost_device_type_icon_description);
            break;
        case list_devices_to_boost_checkmark_description:
            lang = mContext
                    .getString(R.string.list_devices_to_boost_checkmark_description);
            break;
        case user_consent_router_info:
            lang = mContext.getString(R.string.user_consent_router_info);
            break;
        case user_consent_title:
            lang = mContext.getString(R.string.user_consent_title);
            break;
        case user_consent_subtitle:
            lang = mContext.getString(R.string.user_consent_subtitle);
            break;
        case user_consent_router_data_exchange:
            lang = mContext.getString(R.string.user_consent_router_data_exchange);
            break;
        case list_devices_to_boost_continue:
            lang = mContext
                    .getString(R.string.list_devices_to_boost_continue);
            break;
        case btn_accept_user_consent:
            lang = mContext.getString(R.string.btn_accept_user_consent);
            break;
        case cancel_user_consent:
            lang = mContext.getString(R.string.cancel_user_consent);
            break;
        case back_button:
            lang = mContext.getString(R.string.back_button);
            break;
        case vs_before_boost:
            lang = mContext.getString(R.string.vs_before_boost);
            break;
        case device_detail_title:
            lang = mContext.getString(R.string.device_detail_title);
            break;
        case name:
            lang = mContext.getString(R.string.name);
            break;
        case type:
            lang = mContext.getString(R.string.type);
            break;
        case vendor:
            lang = mContext.getString(R.string.vendor);
            break;
        case rssi:
            lang = mContext.getString(R.string.rssi);
            break;
        case noise_level:
            lang = mContext.getString(R.string.noise_level);
            break;
        case mac:
            lang = mContext.getString(R.string.mac);
            break;
        case deviceid_ip:
            lang = mContext.getString(R.string.deviceid_ip);
            break;
        case last_update:
            lang = mContext.getString(R.string.last_update);
            break;
        // station_interface reads R.string.device_interface, and station_extra_info_title further
        // down likewise reads device_extra_info_title. The station wording exists only on the
        // constant side.
        case station_interface:
            lang = mContext.getString(R.string.device_interface);
            break;
        case network_advice:
            lang = mContext.getString(R.string.network_advice);
            break;
        case re_establish:
            lang = mContext.getString(R.string.re_establish);
            break;
        case email:
            lang = mContext.getString(R.string.email);
            break;
        case password:
            lang = mContext.getString(R.string.password);
            break;
        case login:
            lang = mContext.getString(R.string.login);
            break;
        case forgotpass_link:
            lang = mContext.getString(R.string.forgotpass_link);
            break;
        case forgotpass_title:
            lang = mContext.getString(R.string.forgotpass_title);
            break;
        case or:
            lang = mContext.getString(R.string.or);
            break;
        case donthaveacc:
            lang = mContext.getString(R.string.donthaveacc);
            break;
        case signup:
            lang = mContext.getString(R.string.signup);
            break;
        case sample_elapsed_time:
            lang = mContext.getString(R.string.sample_elapsed_time);
            break;
        case update_results:
            lang = mContext.getString(R.string.update_results);
            break;
        case msg_dialog_user_consent:
            lang = mContext.getString(R.string.msg_dialog_user_consent);
            break;
        case user_consent_dialog_title:
            lang = mContext.getString(R.string.user_consent_dialog_title);
            break;
        case about:
            lang = mContext.getString(R.string.about);
            break;
        case network_boost:
            lang = mContext.getString(R.string.network_boost);
            break;
        case speed_test:
            lang = mContext.getString(R.string.speed_test);
            break;
        case wifi_sweetspots:
            lang = mContext.getString(R.string.wifi_sweetspots);
            break;
        case account:
            lang = mContext.getString(R.string.account);
            break;
        case adviceSettingsText:
            lang = mContext.getString(R.string.adviceSettingsText);
            break;
        case settings:
            lang = mContext.getString(R.string.settings);
            break;
        case feedback:
            lang = mContext.getString(R.string.feedback);
            break;
        case social:
            lang = mContext.getString(R.string.social);
            break;
        case version_name:
            lang = mContext.getString(R.string.version_name);
            break;
        case cloudcheck_is:
            lang = mContext.getString(R.string.cloudcheck_is);
            break;
        case weldabex:
            lang = mContext.getString(R.string.weldabex);
            break;
        case bullet:
            lang = mContext.getString(R.string.bullet);
            break;
        case network_advices:
            lang = mContext.getString(R.string.network_advices);
            break;
        case not_connected_title:
            lang = mContext.getString(R.string.not_connected_title);
            break;
        case not_connected_known_ssid:
            lang = mContext.getString(R.string.not_connected_known_ssid);
            break;
        case not_connected_unknown_ssid:
            lang = mContext.getString(R.string.not_connected_unknown_ssid);
            break;
        case not_connected_continue:
            lang = mContext.getString(R.string.not_connected_continue);
            break;
        case diff_ssid_title:
            lang = mContext.getString(R.string.diff_ssid_title);
            break;
        case diff_ssid_use:
            lang = mContext.getString(R.string.diff_ssid_use);
            break;
        case diff_ssid_or:
            lang = mContext.getString(R.string.diff_ssid_or);
            break;
        case diff_ssid_known_ssid:
            lang = mContext.getString(R.string.diff_ssid_known_ssid);
            break;
        case no_network_advices:
            lang = mContext.getString(R.string.no_network_advices);
            break;
        case gotit_button:
            lang = mContext.getString(R.string.gotit_button);
            break;
        case gotit_message:
            lang = mContext.getString(R.string.gotit_message);
            break;
        // The D_ block maps each code constant to a message_recommendationcode_diagnosis_ resource
        // with the same code suffix; for example, D_STA_CON_3 reads the diagnosis_STA_CON_3
        // resource. Codes from the severity arrays, such as "STA_CON_3", reach this text through
        // getString(String) with "D_" prefixed. The default branch would look for a resource
        // literally named D_STA_CON_3, so every code here needs its explicit case.
        case D_AP_BB_DOWN_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_DOWN_1);
            break;
        case D_AP_BB_DOWN_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_DOWN_2);
            break;
        case D_AP_BB_LAT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_LAT_1);
            break;
        case D_AP_BB_TPUT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_TPUT_1);
            break;
        case D_AP_BB_TPUT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_TPUT_2);
            break;
        // USG_1 to USG_6 are six separate codes split across severities: 4 and 6 are in the action
        // array, while 1, 2, 3 and 5 are in the warning array. Each has its own diagnosis
        // resource, looked up the same way whatever its severity.
        case D_AP_BB_USG_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_1);
            break;
        case D_AP_BB_USG_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_2);
            break;
        case D_AP_BB_USG_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_3);
            break;
        case D_AP_BB_USG_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_4);
            break;
        case D_AP_BB_USG_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_5);
            break;
        case D_AP_BB_USG_6:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_BB_USG_6);
            break;
        case D_AP_CAP_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_CAP_1);
            break;
        case D_AP_NO_INTFDATA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_NO_INTFDATA_1);
            break;
        case D_AP_PPP_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_PPP_1);
            break;
        case D_AP_PWR_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_PWR_1);
            break;
        case D_AP_SUM_BB:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_SUM_BB);
            break;
        case D_AP_SUM_DEVICE:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_AP_SUM_DEVICE);
            break;
        // The INTF_ diagnosis entries follow the same pattern of one constant, one same-suffixed
        // resource. Their position in the switch has no effect, because Java picks the matching
        // label directly.
        case D_INTF_DISABLED_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_DISABLED_1);
            break;
        case D_INTF_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_DRI_1);
            break;
        case D_INTF_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_INT_1);
            break;
        case D_INTF_INT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_INT_2);
            break;
        case D_INTF_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_NOI_1);
            break;
        case D_INTF_NOI_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_NOI_2);
            break;
        case D_INTF_NO_STADATA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_NO_STADATA_1);
            break;
        case D_INTF_OPTGAIN_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPTGAIN_DRI_1);
            break;
        case D_INTF_OPTGAIN_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPTGAIN_INT_1);
            break;
        case D_INTF_OPTGAIN_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPTGAIN_NOI_1);
            break;
        case D_INTF_OPT_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPT_DRI_1);
            break;
        case D_INTF_OPT_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPT_INT_1);
            break;
        case D_INTF_OPT_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_OPT_NOI_1);
            break;
        case D_INTF_SET_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_1);
            break;
        case D_INTF_SET_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_2);
            break;
        // The 2a suffix is lowercase in the constant, the resource and the warning array alike.
        // Enum valueOf and resource names are both case-sensitive, so getString(String) with
        // "D_INTF_SET_2A" would not find this case and would return "'?".
        case D_INTF_SET_2a:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_2a);
            break;
        case D_INTF_SET_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_3);
            break;
        case D_INTF_SET_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_4);
            break;
        case D_INTF_SET_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SET_5);
            break;
        // INTF_STA_BB_1 is listed in the warning array and INTF_STA_BB_2 in the info array. Both
        // diagnosis texts are fetched identically, so severity has no influence on lookup.
        case D_INTF_STA_BB_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_STA_BB_1);
            break;
        case D_INTF_STA_BB_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_STA_BB_2);
            break;
        case D_INTF_SUM_DRI:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SUM_DRI);
            break;
        case D_INTF_SUM_INT:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SUM_INT);
            break;
        case D_INTF_SUM_NOI:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SUM_NOI);
            break;
        case D_INTF_SUM_SET:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SUM_SET);
            break;
        case D_INTF_SUM_TRA:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_SUM_TRA);
            break;
        case D_INTF_TRA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_TRA_1);
            break;
        case D_INTF_TRA_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_INTF_TRA_2);
            break;
        // The four STA_BAND codes are spread across all three severity arrays: 1 is info, 2 and 4
        // are warning, and 3 is action.
        case D_STA_BAND_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_BAND_1);
            break;
        case D_STA_BAND_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_BAND_2);
            break;
        case D_STA_BAND_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_BAND_3);
            break;
        case D_STA_BAND_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_BAND_4);
            break;
        // The STA_CON codes split the same way: 1 and 3 are action, 2, 5 and 6 are warning, and 4
        // is info. Each number still has its own diagnosis and recommendation resources.
        case D_STA_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_1);
            break;
        case D_STA_CON_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_2);
            break;
        case D_STA_CON_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_3);
            break;
        case D_STA_CON_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_4);
            break;
        case D_STA_CON_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_5);
            break;
        case D_STA_CON_6:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_CON_6);
            break;
        case D_STA_COV_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_COV_1);
            break;
        case D_STA_COV_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_COV_2);
            break;
        case D_STA_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_DRI_1);
            break;
        case D_STA_OPTGAIN_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_OPTGAIN_CON_1);
            break;
        case D_STA_OPTGAIN_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_OPTGAIN_DRI_1);
            break;
        case D_STA_OPT_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_OPT_CON_1);
            break;
        case D_STA_OPT_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_OPT_DRI_1);
            break;
        case D_STA_SET_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SET_1);
            break;
        case D_STA_SUM_BAND:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_BAND);
            break;
        case D_STA_SUM_CON:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_CON);
            break;
        case D_STA_SUM_COV:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_COV);
            break;
        case D_STA_SUM_SET:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_SET);
            break;
        case D_STA_SUM_TPUT:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_TPUT);
            break;
        case D_STA_SUM_TRA:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_SUM_TRA);
            break;
        // The STA_TPUT codes: 1 is action, 2 and 3 are warning, and 4 is info.
        case D_STA_TPUT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TPUT_1);
            break;
        case D_STA_TPUT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TPUT_2);
            break;
        case D_STA_TPUT_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TPUT_3);
            break;
        case D_STA_TPUT_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TPUT_4);
            break;
        case D_STA_TRA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TRA_1);
            break;
        case D_STA_TRA_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TRA_2);
            break;
        case D_STA_TRA_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TRA_3);
            break;
        case D_STA_TRA_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_diagnosis_STA_TRA_4);
            break;
        // The R_ block mirrors the D_ block with message_recommendationcode_recommendation_
        // resources and covers the same code suffixes. Showing a code's diagnosis and
        // recommendation therefore takes two getString calls, and each call reruns the locale
        // setup at the top.
        case R_AP_BB_DOWN_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_DOWN_1);
            break;
        case R_AP_BB_DOWN_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_DOWN_2);
            break;
        case R_AP_BB_LAT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_LAT_1);
            break;
        case R_AP_BB_TPUT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_TPUT_1);
            break;
        case R_AP_BB_TPUT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_TPUT_2);
            break;
        case R_AP_BB_USG_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_1);
            break;
        case R_AP_BB_USG_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_2);
            break;
        // These three non-recommendation keys sit inside the R_ block. Case order in a switch does
        // not change which branch runs, so they behave like any other explicit case and can be
        // moved without effect.
        case ads_enable_lbl:
            lang = mContext.getString(R.string.ads_enable_lbl);
            break;
        case client_id_title:
            lang = mContext.getString(R.string.client_id_title);
            break;
        case client_section:
            lang = mContext.getString(R.string.client_section);
            break;
        case R_AP_BB_USG_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_3);
            break;
        case R_AP_BB_USG_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_4);
            break;
        case R_AP_BB_USG_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_5);
            break;
        case R_AP_BB_USG_6:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_BB_USG_6);
            break;
        case R_AP_CAP_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_CAP_1);
            break;
        case R_AP_NO_INTFDATA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_NO_INTFDATA_1);
            break;
        case R_AP_PPP_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_PPP_1);
            break;
        case R_AP_PWR_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_PWR_1);
            break;
        case R_AP_SUM_BB:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_SUM_BB);
            break;
        case R_AP_SUM_DEVICE:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_AP_SUM_DEVICE);
            break;
        case R_INTF_DISABLED_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_DISABLED_1);
            break;
        case R_INTF_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_DRI_1);
            break;
        case R_INTF_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_INT_1);
            break;
        case R_INTF_INT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_INT_2);
            break;
        case R_INTF_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_NOI_1);
            break;
        case R_INTF_NOI_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_NOI_2);
            break;
        case R_INTF_NO_STADATA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_NO_STADATA_1);
            break;
        case R_INTF_OPTGAIN_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPTGAIN_DRI_1);
            break;
        case R_INTF_OPTGAIN_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPTGAIN_INT_1);
            break;
        case R_INTF_OPTGAIN_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPTGAIN_NOI_1);
            break;
        case R_INTF_OPT_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPT_DRI_1);
            break;
        case R_INTF_OPT_INT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPT_INT_1);
            break;
        case R_INTF_OPT_NOI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_OPT_NOI_1);
            break;
        case R_INTF_SET_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_1);
            break;
        case R_INTF_SET_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_2);
            break;
        case R_INTF_SET_2a:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_2a);
            break;
        case R_INTF_SET_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_3);
            break;
        case R_INTF_SET_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_4);
            break;
        case R_INTF_SET_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SET_5);
            break;
        case R_INTF_STA_BB_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_STA_BB_1);
            break;
        case R_INTF_STA_BB_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_STA_BB_2);
            break;
        case R_INTF_SUM_DRI:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SUM_DRI);
            break;
        case R_INTF_SUM_INT:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SUM_INT);
            break;
        case R_INTF_SUM_NOI:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SUM_NOI);
            break;
        case R_INTF_SUM_SET:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SUM_SET);
            break;
        case R_INTF_SUM_TRA:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_SUM_TRA);
            break;
        case R_INTF_TRA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_TRA_1);
            break;
        case R_INTF_TRA_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_INTF_TRA_2);
            break;
        case R_STA_BAND_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_BAND_1);
            break;
        case R_STA_BAND_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_BAND_2);
            break;
        case R_STA_BAND_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_BAND_3);
            break;
        case R_STA_BAND_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_BAND_4);
            break;
        case R_STA_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_1);
            break;
        case R_STA_CON_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_2);
            break;
        case R_STA_CON_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_3);
            break;
        case R_STA_CON_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_4);
            break;
        case R_STA_CON_5:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_5);
            break;
        case R_STA_CON_6:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_CON_6);
            break;
        case R_STA_COV_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_COV_1);
            break;
        case R_STA_COV_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_COV_2);
            break;
        case R_STA_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_DRI_1);
            break;
        case R_STA_OPTGAIN_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_OPTGAIN_CON_1);
            break;
        case R_STA_OPTGAIN_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_OPTGAIN_DRI_1);
            break;
        case R_STA_OPT_CON_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_OPT_CON_1);
            break;
        case R_STA_OPT_DRI_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_OPT_DRI_1);
            break;
        case R_STA_SET_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SET_1);
            break;
        case R_STA_SUM_BAND:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_BAND);
            break;
        case R_STA_SUM_CON:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_CON);
            break;
        case R_STA_SUM_COV:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_COV);
            break;
        case R_STA_SUM_SET:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_SET);
            break;
        case R_STA_SUM_TPUT:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_TPUT);
            break;
        case R_STA_SUM_TRA:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_SUM_TRA);
            break;
        case R_STA_TPUT_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TPUT_1);
            break;
        case R_STA_TPUT_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TPUT_2);
            break;
        case R_STA_TPUT_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TPUT_3);
            break;
        case R_STA_TPUT_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TPUT_4);
            break;
        case R_STA_TRA_1:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TRA_1);
            break;
        case R_STA_TRA_2:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TRA_2);
            break;
        case R_STA_TRA_3:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TRA_3);
            break;
        case R_STA_TRA_4:
            lang = mContext
                    .getString(R.string.message_recommendationcode_recommendation_STA_TRA_4);
            break;

        // After the recommendation codes the switch returns to UI keys. From here on most keys
        // read a resource of the same name, and the exceptions are noted where the R.string name
        // differs.
        case incompatible_router:
            lang = mContext.getString(R.string.incompatible_router);
            break;

        // oops reads R.string.ccOops. Without this case the default branch would look for a
        // resource named "oops" instead and could return "'?".
        case oops:
            lang = mContext.getString(R.string.ccOops);
            break;

        case use_speedtest:
            lang = mContext.getString(R.string.use_speedtest);
            break;

        case agent_initialization_failed:
            lang = mContext.getString(R.string.agent_initialization_failed);
            break;

        case start_speed_test:
            lang = mContext.getString(R.string.start_speed_test);
            break;

        case router_access_not_allowed:
            lang = mContext.getString(R.string.router_access_not_allowed);
            break;

        case your_router_not_prepared:
            lang = mContext.getString(R.string.your_router_not_prepared);
            break;

        case your_router_not_prepared_without_list:
            lang = mContext.getString(R.string.your_router_not_prepared_without_list);
            break;

        case successful_integrating:
            lang = mContext.getString(R.string.successful_integrating);
            break;

        case asus_model_rt_ac66u:
            lang = mContext.getString(R.string.asus_model_rt_ac66u);
            break;

        case asus_model_rt_n66u:
            lang = mContext.getString(R.string.asus_model_rt_n66u);
            break;

        case asus_model_rt_n66w:
            lang = mContext.getString(R.string.asus_model_rt_n66w);
            break;

        case router_available_locations:
            lang = mContext.getString(R.string.router_available_locations);
            break;

        // Both stop_smartifi_* keys read resources named differently: stop_boost_button_text and
        // stop_button_hint_text.
        case stop_smartifi_btn_text:
            lang = mContext.getString(R.string.stop_boost_button_text);
            break;

        case stop_smartifi_hint:
            lang = mContext.getString(R.string.stop_button_hint_text);
            break;

        case wifi_speed_boost_alert_title:
            lang = mContext.getString(R.string.wifi_speed_boost_alert_title);
            break;

        case wifi_speed_boost_alert_desc:
            lang = mContext.getString(R.string.wifi_speed_boost_alert_desc);
            break;

        case stop_now:
            lang = mContext.getString(R.string.stop_now);
            break;

        case cancel:
            lang = mContext.getString(R.string.cancel);
            break;

        case email_reports:
            lang = mContext.getString(R.string.email_reports);
            break;

        // copy and the later sweetspots_copy key both resolve to R.string.sweetspots_copy, so the
        // two keys give identical text in every locale.
        case copy:
            lang = mContext.getString(R.string.sweetspots_copy);
            break;

        case email_daily:
            lang = mContext.getString(R.string.email_daily);
            break;

        // revoke_consents_text reads the user_consent resource, not a resource named after revoke.
        case revoke_consents_text:
            lang = mContext.getString(R.string.user_consent);
            break;

        case revoke_consent:
            lang = mContext.getString(R.string.revoke_consent);
            break;

        case revoke_user_consent_desc:
            lang = mContext.getString(R.string.revoke_user_consent_desc);
            break;

        case revoke_consents_in_user_installed_agent_alert_text:
            lang = mContext.getString(R.string.revoke_consents_in_user_installed_agent_alert_text);
            break;

        case revoke_consents_in_prebundled_agent_alert_text:
            lang = mContext.getString(R.string.revoke_consents_in_prebundled_agent_alert_text);
            break;

        case revoke:
            lang = mContext.getString(R.string.revoke);
            break;
        case boost_your_wifi_now:
            lang = mContext.getString(R.string.boost_your_wifi_now);
            break;

        case revoke_error_alert_text:
            lang = mContext.getString(R.string.revoke_error_alert_text);
            break;

        // revoke_consent_text_before reads the reboot_consent_text_before resource, which pairs
        // with reboot_consent_text_after in the next case. The constant prefixes differ while the
        // resource prefixes match.
        case revoke_consent_text_before:
            lang = mContext.getString(R.string.reboot_consent_text_before);
            break;

        case reboot_consent_text_after:
            lang = mContext.getString(R.string.reboot_consent_text_after);
            break;

        case consent_not_allowed_text:
            lang = mContext.getString(R.string.consent_not_allowed_text);
            break;

        case user_consent_not_found:
            lang = mContext.getString(R.string.user_consent_not_found);
            break;

        case user_consent_not_found_connection_issues:
            lang = mContext.getString(R.string.user_consent_not_found_connection_issues);
            break;

        case consent_not_found_desc:
            lang = mContext.getString(R.string.consent_not_found_desc);
            break;

        case log_in_cloudcheck_optimization_service:
            lang = mContext.getString(R.string.log_in_cloudcheck_optimization_service);
            break;

        case log_out:
            lang = mContext.getString(R.string.log_out);
            break;

        case change_password:
            lang = mContext.getString(R.string.change_password);
            break;

        case change_user_alert_title:
            lang = mContext.getString(R.string.change_user_alert_title);
            break;

        case change_user_alert_message:
            lang = mContext.getString(R.string.change_user_alert_message);
            break;

        case sth_went_wrong:
            lang = mContext.getString(R.string.sth_went_wrong);
            break;

        case check_internet_connectivity:
            lang = mContext.getString(R.string.check_internet_connectivity);
            break;

        case connectivity_changed:
            lang = mContext.getString(R.string.connectivity_changed);
            break;

        case label_2_4HGz:
            lang = mContext.getString(R.string.label_2_4HGz);
            break;

        case label_5HGz:
            lang = mContext.getString(R.string.label_5HGz);
            break;

        case router_label:
            lang = mContext.getString(R.string.router_label);
            break;

        case broadband_label:
            lang = mContext.getString(R.string.broadband_label);
            break;

        case network_summary:
            lang = mContext.getString(R.string.network_summary);
            break;

        case unknown_isp_name:
            lang = mContext.getString(R.string.unknown_isp_name);
            break;

        case need_action_severity:
            lang = mContext.getString(R.string.need_action_severity);
            break;

        case warning_severity:
            lang = mContext.getString(R.string.warning_severity);
            break;

        case info_severity:
            lang = mContext.getString(R.string.info_severity);
            break;

        case overall_title:
            lang = mContext.getString(R.string.overall_title);
            break;

        case title_2ghz:
            lang = mContext.getString(R.string.title_2ghz);
            break;

        case title_5ghz:
            lang = mContext.getString(R.string.title_5ghz);
            break;

        case band_2_4HGz:
            lang = mContext.getString(R.string.band_2_4HGz);
            break;

        case band_5HGz:
            lang = mContext.getString(R.string.band_5HGz);
            break;

        case percent:
            lang = mContext.getString(R.string.percent);
            break;

        case gain:
            lang = mContext.getString(R.string.gain);
            break;

        // station_extra_info_title reads device_extra_info_title. The separate
        // wifi_device_extra_info_title key further down has a resource of its own.
        case station_extra_info_title:
            lang = mContext.getString(R.string.device_extra_info_title);
            break;

        case extra_info:
            lang = mContext.getString(R.string.extra_info);
            break;

        case set_frequency_text:
            lang = mContext.getString(R.string.set_frequency_text);
            break;

        case weekly_email_frequency:
            lang = mContext.getString(R.string.weekly_email_frequency);
            break;

        case never_email_frequency:
            lang = mContext.getString(R.string.never_email_frequency);
            break;

        case email_reports_title:
            lang = mContext.getString(R.string.email_reports_title);
            break;

        case email_report_error_update:
            lang = mContext.getString(R.string.email_report_error_update);
            break;

        case configure_facebook_login:
            lang = mContext.getString(R.string.configure_facebook_login);
            break;

        case model:
            lang = mContext.getString(R.string.model);
            break;

        case error_occurr_supported_equipment:
            lang = mContext.getString(R.string.error_occurr_supported_equipment);
            break;

        case back_login:
            lang = mContext.getString(R.string.back_login);
            break;

        case busily_working:
            lang = mContext.getString(R.string.busily_working);
            break;

        case potencial_gain:
            lang = mContext.getString(R.string.potencial_gain);
            break;

        case amazon_router_list:
            lang = mContext.getString(R.string.amazon_router_list);
            break;

        case user_consent_data_subtitle:
            lang = mContext.getString(R.string.user_consent_data_subtitle);
            break;

        case still_loading:
            lang = mContext.getString(R.string.still_loading);
            break;

        case still_initializing:
            lang = mContext.getString(R.string.still_initializing);
            break;

        case still_prioritizing:
            lang = mContext.getString(R.string.still_prioritizing);
            break;

        case done:
            lang = mContext.getString(R.string.done);
            break;

        case verify:
            lang = mContext.getString(R.string.verify);
            break;

        // Each change-password outcome (mismatch, blank, generic error, same as the old password,
        // failure) is a separate key. No validation happens here, so the caller decides which
        // message applies.
        case type_new_password:
            lang = mContext.getString(R.string.type_new_password);
            break;

        case retype_new_password:
            lang = mContext.getString(R.string.retype_new_password);
            break;

        case change_password_mismatch_msg:
            lang = mContext.getString(R.string.change_password_mismatch_msg);
            break;

        case change_password_not_blank_or_empty_msg:
            lang = mContext.getString(R.string.change_password_not_blank_or_empty_msg);
            break;

        case change_password_error_msg:
            lang = mContext.getString(R.string.change_password_error_msg);
            break;

        case change_password_error_msg_cannot_be_old_pwd:
            lang = mContext.getString(R.string.change_password_error_msg_cannot_be_old_pwd);
            break;

        case change_password_fail_msg:
            lang = mContext.getString(R.string.change_password_fail_msg);
            break;

        case wifi_device_extra_info_title:
            lang = mContext.getString(R.string.wifi_device_extra_info_title);
            break;

        case restart_wifi:
            lang = mContext.getString(R.string.restart_wifi);
            break;

        case restart_wifi_fail:
            lang = mContext.getString(R.string.restart_wifi_fail);
            break;

        case reboot_wifi_device:
            lang = mContext.getString(R.string.reboot_wifi_device);
            break;

        case reboot_wifi_device_alert_confirmation_desc:
            lang = mContext.getString(R.string.reboot_wifi_device_alert_confirmation_desc);
            break;

        case reboot_wifi_device_alert_fail_desc:
            lang = mContext.getString(R.string.reboot_wifi_device_alert_fail_desc);
            break;

        case reboot_wifi_device_alert_title:
            lang = mContext.getString(R.string.reboot_wifi_device_alert_title);
            break;

        case carry_on:
            lang = mContext.getString(R.string.carry_on);
            break;

        case restart_wifi_driver_alert_confirmation_desc:
            lang = mContext.getString(R.string.restart_wifi_driver_alert_confirmation_desc);
            break;

        case restart_wifi_driver_alert_title:
            lang = mContext.getString(R.string.restart_wifi_driver_alert_title);
            break;

        case restart_wifi_driver_alert_another_action_in_progress_desc:
            lang = mContext.getString(R.string.restart_wifi_driver_alert_another_action_in_progress_desc);
            break;

        case restart_wifi_driver_alert_success_desc:
            lang = mContext.getString(R.string.restart_wifi_driver_alert_success_desc);
            break;

        case language_selection_title:
            lang = mContext.getString(R.string.language_selection_title);
            break;

        // The language-name keys en, es and later tr and zh are looked up in the locale just
        // applied. Each name therefore appears in the user's chosen language, not in the language
        // it names.
        case en:
            lang = mContext.getString(R.string.en);
            break;

        case es:
            lang = mContext.getString(R.string.es);
            break;

        case reestablish_link_another_action_in_progress:
            lang = mContext.getString(R.string.reestablish_link_another_action_in_progress);
            break;

        case cpe_model_name:
            lang = mContext.getString(R.string.cpe_model_name);
            break;

        case router_id:
            lang = mContext.getString(R.string.router_id);
            break;

        case mode:
            lang = mContext.getString(R.string.mode);
            break;

        case uptime:
            lang = mContext.getString(R.string.uptime);
            break;

        case cpe_firmware_version:
            lang = mContext.getString(R.string.cpe_firmware_version);
            break;

        case ssid:
            lang = mContext.getString(R.string.ssid);
            break;

        case bssid:
            lang = mContext.getString(R.string.bssid);
            break;

        case security:
            lang = mContext.getString(R.string.security);
            break;

        case country_code:
            lang = mContext.getString(R.string.country_code);
            break;

        case operating_mode:
            lang = mContext.getString(R.string.operating_mode);
            break;

        // Security, encryption and mode labels are plain name-matched lookups. Nothing in this
        // class maps router settings onto these constants; it only returns their display text.
        case SecurityOpen:
            lang = mContext.getString(R.string.SecurityOpen);
            break;

        case SecurityShared:
            lang = mContext.getString(R.string.SecurityShared);
            break;

        case SecurityOpenShared:
            lang = mContext.getString(R.string.SecurityOpenShared);
            break;

        case SecurityWpaPersonal:
            lang = mContext.getString(R.string.SecurityWpaPersonal);
            break;

        case SecurityWpa2Personal:
            lang = mContext.getString(R.string.SecurityWpa2Personal);
            break;

        case SecurityWpaWpa2Personal:
            lang = mContext.getString(R.string.SecurityWpaWpa2Personal);
            break;

        case SecurityWpaEnterprise:
            lang = mContext.getString(R.string.SecurityWpaEnterprise);
            break;

        case SecurityWpa2Enterprise:
            lang = mContext.getString(R.string.SecurityWpa2Enterprise);
            break;

        case SecurityWpaWpa2Enterprise:
            lang = mContext.getString(R.string.SecurityWpaWpa2Enterprise);
            break;

        case ModeAuto:
            lang = mContext.getString(R.string.ModeAuto);
            break;

        case ModeA:
            lang = mContext.getString(R.string.ModeA);
            break;

        case ModeB:
            lang = mContext.getString(R.string.ModeB);
            break;

        case ModeG:
            lang = mContext.getString(R.string.ModeG);
            break;

        case ModeN:
            lang = mContext.getString(R.string.ModeN);
            break;

        case ModeAC:
            lang = mContext.getString(R.string.ModeAC);
            break;

        case ModeB_G:
            lang = mContext.getString(R.string.ModeB_G);
            break;

        case ModeG_N:
            lang = mContext.getString(R.string.ModeG_N);
            break;

        case ModeB_G_N:
            lang = mContext.getString(R.string.ModeB_G_N);
            break;

        case ModeA_N:
            lang = mContext.getString(R.string.ModeA_N);
            break;

        case ModeN_AC:
            lang = mContext.getString(R.string.ModeN_AC);
            break;

        case ModeA_N_AC:
            lang = mContext.getString(R.string.ModeA_N_AC);
            break;

        // Singular and plural unit words are separate keys and this class does no plural
        // selection. The caller picks the key, for example day for 1 and days for 3, before
        // asking.
        case day:
            lang = mContext.getString(R.string.day);
            break;

        case days:
            lang = mContext.getString(R.string.days);
            break;

        case hour:
            lang = mContext.getString(R.string.hour);
            break;

        case hours:
            lang = mContext.getString(R.string.hours);
            break;

        case minute:
            lang = mContext.getString(R.string.minute);
            break;

        case minutes:
            lang = mContext.getString(R.string.minutes);
            break;

        case language_preference_error_update:
            lang = mContext.getString(R.string.language_preference_error_update);
            break;

        case device_extra_info_back_button:
            lang = mContext.getString(R.string.device_extra_info_back_button);
            break;

        case tr:
            lang = mContext.getString(R.string.tr);
            break;

        case smartifi_available:
            lang = mContext.getString(R.string.smartifi_available);
            break;

        case wifi_changed_go_to_smartifi:
            lang = mContext.getString(R.string.wifi_changed_go_to_smartifi);
            break;

        case connect_back_to_valid_network:
            lang = mContext.getString(R.string.connect_back_to_valid_network);
            break;

        case enable:
            lang = mContext.getString(R.string.enable);
            break;

        case wifi_changed_smartifi_available:
            lang = mContext.getString(R.string.wifi_changed_smartifi_available);
            break;

        case change_password_button_text:
            lang = mContext.getString(R.string.change_password_button_text);
            break;

        case send_email_button:
            lang = mContext.getString(R.string.send_email_button);
            break;

        case load_balance:
            lang = mContext.getString(R.string.load_balance);
            break;

        case error_getting_load_balancer_info:
            lang = mContext.getString(R.string.error_getting_load_balancer_info);
            break;

        case wifi_device_id:
            lang = mContext.getString(R.string.wifi_device_id);
            break;

        case wifi_agent_section:
            lang = mContext.getString(R.string.wifi_agent_section);
            break;

        case build_number:
            lang = mContext.getString(R.string.build_number);
            break;

        case build_date:
            lang = mContext.getString(R.string.build_date);
            break;

        case cloudcheck_service_url:
            lang = mContext.getString(R.string.cloudcheck_service_url);
            break;

        case wifi_server:
            lang = mContext.getString(R.string.wifi_server);
            break;

        case app_version:
            lang = mContext.getString(R.string.app_version);
            break;

        // The numbered 5 GHz variants (_1, _2) exist alongside the unnumbered band_5HGz,
        // label_5HGz, ghz and title_5ghz keys. Each reads its own resource, so the texts can
        // differ per locale.
        case band_5HGz_1:
            lang = mContext.getString(R.string.band_5HGz_1);
            break;

        case band_5HGz_2:
            lang = mContext.getString(R.string.band_5HGz_2);
            break;

        case label_5GHz_1:
            lang = mContext.getString(R.string.label_5GHz_1);
            break;

        case label_5GHz_2:
            lang = mContext.getString(R.string.label_5GHz_2);
            break;

        case ghz_1:
            lang = mContext.getString(R.string.ghz_1);
            break;

        case ghz_2:
            lang = mContext.getString(R.string.ghz_2);
            break;

        case title_5ghz_1:
            lang = mContext.getString(R.string.title_5ghz_1);
            break;

        case title_5ghz_2:
            lang = mContext.getString(R.string.title_5ghz_2);
            break;

        case dialog_error_agent_support_title:
            lang = mContext.getString(R.string.dialog_error_agent_support_title);
            break;

        case dialog_error_agent_support_message:
            lang = mContext.getString(R.string.dialog_error_agent_support_message);
            break;

        case zh:
            lang = mContext.getString(R.string.zh);
            break;

        case gotit_welcome:
            lang = mContext.getString(R.string.gotit_welcome);
            break;

        // cannot_reach_server reads R.string.cannot_update, a name the by-name fallback would
        // never derive from this constant.
        case cannot_reach_server:
            lang = mContext.getString(R.string.cannot_update);
            break;

        case url_not_valid:
            lang = mContext.getString(R.string.url_not_valid);
            break;

        case prioritizing:
            lang = mContext.getString(R.string.prioritizing);
            break;

        case rate_it_message:
            lang = mContext.getString(R.string.rate_it_message);
            break;

        case rate_it_title:
            lang = mContext.getString(R.string.rate_it_title);
            break;

        case rate_it_cancel:
            lang = mContext.getString(R.string.rate_it_cancel);
            break;

        case rate_it_later:
            lang = mContext.getString(R.string.rate_it_later);
            break;

        case login_prebundled_router_description:
            lang = mContext.getString(R.string.login_prebundled_router_description);
            break;

        // The constant says activating while the resource says enabling, so the two names must be
        // matched by hand when either changes.
        case dialog_error_activating_smartifi_agent_title:
            lang = mContext.getString(R.string.dialog_error_enabling_smartifi_agent_title);
            break;

        case remote_management:
            lang = mContext.getString(R.string.remote_management);
            break;

        case rename:
            lang = mContext.getString(R.string.rename);
            break;

        case user_access:
            lang = mContext.getString(R.string.user_access);
            break;

        case friendly_name_lenght_requirement:
            lang = mContext.getString(R.string.friendly_name_lenght_requirement);
            break;

        case friendly_name_updated:
            lang = mContext.getString(R.string.friendly_name_updated);
            break;

        case friendly_name_update_error:
            lang = mContext.getString(R.string.friendly_name_update_error);
            break;

        case friendly_name_update_connectivity_error:
            lang = mContext.getString(R.string.friendly_name_update_connectivity_error);
            break;

        case control_your_network:
            lang = mContext.getString(R.string.control_your_network);
            break;

        case provide_router_credentials:
            lang = mContext.getString(R.string.provide_router_credentials);
            break;

        case router_credentials:
            lang = mContext.getString(R.string.router_credentials);
            break;

        case connect_to_valid_router:
            lang = mContext.getString(R.string.connect_to_valid_router);
            break;

        case error_getting_router_internet_connectivity:
            lang = mContext.getString(R.string.error_getting_router_internet_connectivity);
            break;

        case error_getting_remote_network_summary:
            lang = mContext.getString(R.string.error_getting_remote_network_summary);
            break;

        case error_getting_remote_network_summary_connectivity:
            lang = mContext.getString(R.string.error_getting_remote_network_summary_connectivity);
            break;

        case error_getting_router:
            lang = mContext.getString(R.string.error_getting_router);
            break;

        case error_enabling_router:
            lang = mContext.getString(R.string.error_enabling_router);
            break;

        case error_enabling_router_connection_problems:
            lang = mContext.getString(R.string.error_enabling_router_connection_problems);
            break;

        case remote_user_enabled:
            lang = mContext.getString(R.string.remote_user_enabled);
            break;

        case router_offline_label:
            lang = mContext.getString(R.string.router_offline_label);
            break;

        case unreachable_offline_label:
            lang = mContext.getString(R.string.unreachable_offline_label);
            break;

        case stop_managing_title_alert:
            lang = mContext.getString(R.string.stop_managing_title_alert);
            break;

        case stop_managing_body_alert:
            lang = mContext.getString(R.string.stop_managing_body_alert);
            break;

        case remove_other_user_title_alert:
            lang = mContext.getString(R.string.remove_other_user_title_alert);
            break;

        case remove_other_user_body_alert:
            lang = mContext.getString(R.string.remove_other_user_body_alert);
            break;

        case remove_own_user_title_alert:
            lang = mContext.getString(R.string.remove_own_user_title_alert);
            break;

        case remove_own_user_body_alert:
            lang = mContext.getString(R.string.remove_own_user_body_alert);
            break;

        case remote_user_removed:
            lang = mContext.getString(R.string.remote_user_removed);
            break;

        case unable_to_remove_user:
            lang = mContext.getString(R.string.unable_to_remove_user);
            break;

        case unable_to_remove_user_connection:
            lang = mContext.getString(R.string.unable_to_remove_user_connection);
            break;

        case remove_button:
            lang = mContext.getString(R.string.remove_button);
            break;

        case error_remove_remote_router:
            lang = mContext.getString(R.string.error_remove_remote_router);
            break;

        case error_remove_remote_router_connectivity:
            lang = mContext.getString(R.string.error_remove_remote_router_connectivity);
            break;

        case user_button:
            lang = mContext.getString(R.string.user_button);
            break;

        case rename_button:
            lang = mContext.getString(R.string.rename_button);
            break;

        case SecurityWpa:
            lang = mContext.getString(R.string.SecurityWpa);
            break;

        case SecurityWpa2:
            lang = mContext.getString(R.string.SecurityWpa2);
            break;

        case SecurityWpaWpa2:
            lang = mContext.getString(R.string.SecurityWpaWpa2);
            break;

        case EncryptionWep:
            lang = mContext.getString(R.string.EncryptionWep);
            break;

        case EncryptionTkip:
            lang = mContext.getString(R.string.EncryptionTkip);
            break;

        case EncryptionAes:
            lang = mContext.getString(R.string.EncryptionAes);
            break;

        case EncryptionTkipAes:
            lang = mContext.getString(R.string.EncryptionTkipAes);
            break;

        case provide_valid_url_router_credentials:
            lang = mContext.getString(R.string.provide_valid_url_router_credentials);
            break;

        case rm_custom_url:
            lang = mContext.getString(R.string.rm_custom_url);
            break;

        case rm_no_router_interface_available:
            lang = mContext.getString(R.string.rm_no_router_interface_available);
            break;

        case login_prebundled_router_description_custom_url:
            lang = mContext.getString(R.string.login_prebundled_router_description_custom_url);
            break;

        case cobranding_select_content_desc:
            lang = mContext.getString(R.string.cobranding_select_content_desc);
            break;

        case cobranding_view_brought:
            lang = mContext.getString(R.string.cobranding_view_brought);
            break;

        case sweetspots_historical_result_saved_spot:
            lang = mContext.getString(R.string.sweetspots_historical_result_saved_spot);
            break;

        case sweetspots_historical_result_saved_date:
            lang = mContext.getString(R.string.sweetspots_historical_result_saved_date);
            break;

        case sweetspots_historical_result_saved_speed:
            lang = mContext.getString(R.string.sweetspots_historical_result_saved_speed);
            break;

        case sweetspots_historical_result_saved_ssid_bssid:
            lang = mContext.getString(R.string.sweetspots_historical_result_saved_ssid_bssid);
            break;

        case sweetspots_historical_result_saved_continue_recording:
            lang = mContext.getString(R.string.sweetspots_historical_result_saved_continue_recording);
            break;

        // This compare key and sweetspots_historical_results_hide_identical_data further down are
        // separate keys with separate resources, even though their names are close.
        case sweetspots_historical_compare_hide_identical_data:
            lang = mContext.getString(R.string.sweetspots_historical_compare_hide_identical_data);
            break;

        case sweetspots_hold_to_average:
            lang = mContext.getString(R.string.sweetspots_hold_to_average);
            break;

        // The text is returned exactly as stored. Context.getString(int) is called without format
        // arguments, so any placeholders in the resource must be filled by the caller.
        case sweetspots_record_averaged_over_format:
            lang = mContext.getString(R.string.sweetspots_record_averaged_over_format);
            break;

        case sweetspots_record_averaged_over_one_second:
            lang = mContext.getString(R.string.sweetspots_record_averaged_over_one_second);
            break;

        case sweetspots_settings_miscellaneous:
            lang = mContext.getString(R.string.sweetspots_settings_miscellaneous);
            break;

        // sweetspots_settings_misc and sweetspots_settings_miscellaneous above are distinct keys,
        // each reading its own resource.
        case sweetspots_settings_misc:
            lang = mContext.getString(R.string.sweetspots_settings_misc);
            break;

        case sweetspots_historical_results_save_alert_message:
            lang = mContext.getString(R.string.sweetspots_historical_results_save_alert_message);
            break;

        case sweetspots_historical_results_save_alert_title_placeholder:
            lang = mContext.getString(R.string.sweetspots_historical_results_save_alert_title_placeholder);
            break;

        case sweetspots_historical_results_save_alert_save:
            lang = mContext.getString(R.string.sweetspots_historical_results_save_alert_save);
            break;

        case sweetspots_historical_results_hide_identical_data:
            lang = mContext.getString(R.string.sweetspots_historical_results_hide_identical_data);
            break;

        case sweetspots_settings_misc_confirm_deletion:
            lang = mContext.getString(R.string.sweetspots_settings_misc_confirm_deletion);
            break;

        case sweetspots_settings_misc_confirm_copy:
            lang = mContext.getString(R.string.sweetspots_settings_misc_confirm_copy);
            break;

        case sweetspots_settings_misc_confirm_replacement:
            lang = mContext.getString(R.string.sweetspots_settings_misc_confirm_replacement);
            break;

        case sweetspots_copy:
            lang = mContext.getString(R.string.sweetspots_copy);
            break;

        case sweetspots_settings_spot_names:
            lang = mContext.getString(R.string.sweetspots_settings_spot_names);
            break;

        // Eight fixed default spot names, one key each, with no indexed lookup. A ninth name would
        // need a new enum constant, which the default branch then resolves if a resource with that
        // exact name exists.
        case default_spot_name_1:
            lang = mContext.getString(R.string.default_spot_name_1);
            break;

        case default_spot_name_2:
            lang = mContext.getString(R.string.default_spot_name_2);
            break;

        case default_spot_name_3:
            lang = mContext.getString(R.string.default_spot_name_3);
            break;

        case default_spot_name_4:
            lang = mContext.getString(R.string.default_spot_name_4);
            break;

        case default_spot_name_5:
            lang = mContext.getString(R.string.default_spot_name_5);
            break;

        case default_spot_name_6:
            lang = mContext.getString(R.string.default_spot_name_6);
            break;

        case default_spot_name_7:
            lang = mContext.getString(R.string.default_spot_name_7);
            break;

        case default_spot_name_8:
            lang = mContext.getString(R.string.default_spot_name_8);
            break;

        case sweetspots_signal:
            lang = mContext.getString(R.string.sweetspots_signal);
            break;

        case sweetspots_speed:
            lang = mContext.getString(R.string.sweetspots_speed);
            break;

        case spot:
            lang = mContext.getString(R.string.spot);
            break;

        case reset:
            lang = mContext.getString(R.string.reset);
            break;

        case start:
            lang = mContext.getString(R.string.start);
            break;

        case sweetspots_tutorial_4:
            lang = mContext.getString(R.string.sweetspots_tutorial_4);
            break;

        case isp_name_confirmation_title:
            lang = mContext.getString(R.string.isp_name_confirmation_title);
            break;

        case bssid_list:
            lang = mContext.getString(R.string.bssid_list);
            break;

        case server_test_selected_no_connectivity:
            lang = mContext.getString(R.string.server_test_selected_no_connectivity);
            break;

        case speed_test_step_error_message:
            lang = mContext.getString(R.string.speed_test_step_error_message);
            break;

        default:
            // The constant's toString(), which for an enum is its name unless overridden, is used
            // as a string resource name in this app's package. Example: a constant with no case
            // whose name matches a string resource returns that resource's text, and one without a
            // match returns the marker "'?". The lookup runs at runtime, so a mismatch between
            // constant and resource name shows up as "'?" on screen, not as a build error.
            lang = getStringResourceByName(constant.toString(), "'?");
            break;
        }

        // The returned text is in the locale applied at the start of this same call.
        return lang;

    }

    /**
     * Get the value of a string resource
     * 
     * @param aString
     *            the resource name
     * @param defaultReturn
     *            the value returned when no such resource exists
     * @return the string value
     */
    private String getStringResourceByName(String aString, String defaultReturn) {
        // Passing the app's own package name restricts getIdentifier to this app's resources.
        // Strings defined in other packages are not matched by a bare name here.
        String packageName = mContext.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists, so the > 0 test
        // separates a found resource from a missing one. This name-based lookup is slower than
        // using an R constant, which is one cost of relying on the default branch.
        int resId = mContext.getResources().getIdentifier(aString, "string", packageName);
        if (resId > 0) {
            // Resolved through mContext, so the text follows the locale configuration applied in
            // getString.
            return mContext.getString(resId);
        } else {
            return defaultReturn;
        }
    }

    /**
     * Returns null for every code. In this class diagnosis text is reached through getString with
     * the D_-prefixed constants, and callers of this method must handle the null.
     */
    @Override
    public String getDiagnosis(String code) {
        return null;
    }

    /**
     * Returns null for every code. Recommendation text in this class comes from getString with the
     * R_-prefixed constants.
     */
    @Override
    public String getAdvice(String code) {
        return null;
    }

    /**
     * Returns null. The language in use is read from "acc_language" in the default shared
     * preferences and applied inside getString, and getUserLanguage() reports it as a Locale.
     */
    @Override
    public String getAppLanguage() {
        return null;
    }

    /**
     * This provider holds no bundle state and reads Android resources directly, so calling this
     * method has no effect.
     */
    @Override
    public void checkResourceBundleInformation() {

    }

    /**
     * String-keyed variant of the lookup. The name must match a ResourceConstants constant
     * exactly, case included. valueOf throws for an unknown name and for null, and the catch turns
     * any Throwable into the "'?" result, including one raised during the locale setup or resource
     * lookup. Example: "ok" gives the text of R.string.ok, while a name that matches no constant
     * gives "'?".
     */
    @Override
    public String getString(String constant) {

        // This is the same marker the default branch uses, so a caller sees one result for both an
        // unknown name and a constant without a resource.
        String str = "'?";

        try {
            str = getString(ResourceConstants.valueOf(constant));
        } catch (Throwable e) {
            // Nothing to do
        }

        return str;

    }

    /**
     * Returns null for every constant. The severity code lists are served by getStringList, which
     * never returns null.
     */
    @Override
    public List<String> getSeverityList(ResourceConstants constant) {
        return null;
    }

    /**
     * Only the three severity constants yield data: 16 action entries (15 distinct), 42 warning
     * entries and 19 info entries. Any other constant gives a new empty ArrayList.
     */
    @Override
    public List<String> getStringList(ResourceConstants constant) {

        String[] list = null;

        switch (constant) {
        // Each case label is an enum constant that shares its name with the static field it
        // selects, and each case returns the field itself, not a copy.
        case severity_action_array:

            list = severity_action_array;
            break;

        case severity_warn_array:

            list = severity_warn_array;
            break;

        case severity_info_array:

            list = severity_info_array;
            break;

        default:
            break;
        }

        // Arrays.asList wraps the static array without copying. The list is fixed-size, so add and
        // remove throw UnsupportedOperationException, and set() writes into the shared array,
        // changing what every later caller sees. The empty fallback is a fresh mutable ArrayList,
        // so list behaviour depends on which constant was passed.
        return list == null ? new ArrayList<String>(0) : Arrays.asList(list);
    }

    /**
     * Builds a new mutable list on each call, so callers may change it freely. It always holds
     * exactly "en" then "es".
     */
    @Override
    public List<String> getAvaliablesLanguage() {

        final List<String> supportedLanguages = new ArrayList<String>();
        supportedLanguages.add("en");
        supportedLanguages.add("es");

        return supportedLanguages;

    }

    /**
     * Rebuilt from the current default Locale's language and country. It reports the locale
     * installed by the most recent getString call, or the device locale if getString has not run
     * yet. Any variant on the default Locale is dropped because only two fields are passed.
     */
    @Override
    public Locale getUserLanguage() {

        return new Locale(Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry());

    }

    /**
     * A null argument selects the current default locale, which matches the no-argument overload.
     * Any other value goes to parseLanguage. Inside getString the argument comes from the
     * preference read, whose fallback is the default language.
     */
    public Locale getUserLanguage(String language) {

        return language == null ? new Locale(Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry()) : parseLanguage(language);

    }

    /**
     * Splits an underscore-joined value into language and country; without an underscore the whole
     * string becomes the language. Examples: "es_MX" gives Locale("es","MX"), "en" gives
     * Locale("en",""), and "a_b_c" keeps only "a" and "b". A hyphenated value such as "es-MX" has
     * no underscore, so the whole string is passed as the language.
     */
    private Locale parseLanguage(String language) {

        String lang = language;
        String cou = "";

        // indexOf only decides whether to split. Only the first two pieces of the split result are
        // read, so any further underscore-separated parts are ignored.
        if (language.indexOf("_") != -1) {

            String[] ls = language.split("_");
            lang = ls[0];
            cou = ls[1];

        }

        return new Locale(lang, cou);

    }

    /**
     * Does nothing. In this class the default Locale changes only inside
     * getString(ResourceConstants), through Locale.setDefault.
     */
    @Override
    public void setDefaultLocaleForApp() {

    }

}
