package com.weldabex.cloudcheck.smartifi.resources;

import android.content.res.Configuration;

import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetAvailabilityAndChangeInformationResourceBundleCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetDefaultResourceLanguageCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetSpecificMessageResourceForLanguageCommand;
import com.weldabex.cloudcheck.smartifi.server.core.JsonParser;
import com.weldabex.cloudcheck.smartifi.server.responses.GetAvailabilityAndChangeInformationResourceBundleResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetSpecificMessageResourceForLanguageResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.ResourceBundleInfo;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implement IResourceProvider to get resources using the server.
 * <p/>
 * <p/>
 * Use the resources from the default android provider while downloading new bundles.
 */
public class ServerProvider implements IResourceProvider {

    private static final String TAG = ServerProvider.class.getSimpleName();

    private final AndroidProvider androidProvider;

    private Map<String, String> mLanguageUserStringMaps;

    private Map<String, String> mEnglishStringMaps;

    private String mLanguageUser;
    private long mLastUpdate;

    private List<String> mAvailablesLanguage;

    private final static String DIAGNOSIS_PREFIX = "message:recommendationcode:diagnosis:";
    private final static String ADVICE_PREFIX = "message:recommendationcode:recommendation:";
    private final static String SEVERITY_PREFIX = "message:recommendationcode:severity:";

    private final static String DIAGNOSIS_PREFIX_LOCAL = "D_";
    private final static String ADVICE_PREFIX_LOCAL = "R_";
    private final static String SEVERITY_PREFIX_LOCAL = "S_";

    /**
     * Initialise the provider
     */
    public ServerProvider() {
        this.androidProvider = new AndroidProvider(Cloudcheck.APPLICATION.getApplicationContext());
        mLanguageUserStringMaps = new HashMap<>();
        mEnglishStringMaps = new HashMap<>();
        mAvailablesLanguage = new ArrayList<>();
        loadDefaultLanguageAvailability();
    }

    @Override
    public String getString(ResourceConstants id) {
        return getStringInSelectedLanguage(id, id.name());
    }

    @Override
    public String getString(String id) {

        String string = getStringInSelectedLanguage(null, id);
        //It was not able to map String id with ResourceConstants with diagnosis mode.
        if (string == null) {
            string = ResourceManager.QUESTION;
            try {
                ResourceConstants constants = ResourceConstants.valueOf(id);
                string = getStringInSelectedLanguage(constants, id);

            } catch (Throwable ignored) {
            }
        }

        return string;
    }

    private String getStringInSelectedLanguage(ResourceConstants constants, String id) {
        String result = null;

        if (mLanguageUserStringMaps != null) {
            result = mLanguageUserStringMaps.get(id);
        }

        if (result == null && constants != null) {
            result = androidProvider.getString(constants);
        }

        //Sometimes the resource for a specific language does not have translations. Then im using the English ones.
        if (mEnglishStringMaps != null && result == null) {
            result = mEnglishStringMaps.get(id);
        }

        if (result != null) {
            //Replace the HTML ellipsis entity with plain dots
            result = result.replace("&#8230;", "...");
        }

        return result;
    }

    @Override
    public List<String> getStringList(ResourceConstants id) {
        return androidProvider.getStringList(id);
    }

    @Override
    public void checkResourceBundleInformation() {

        BaseBasicTestsStorageManager.createResourceBundleFolder(Cloudcheck.APPLICATION.getApplicationContext());

        //Starting with the default locate of the system
        setDefaultLocaleForApp();

        //Reset to the default languages; the list is overwritten once the server answers.
        loadDefaultLanguageAvailability();

        //Step 1 get the language and modification date of all the language
        ActionController.INSTANCE.registerListener(mGetAvailabilityAndChangeInformationResourceBundleCommandListener,
                MonitoredAction.ACTION_SERVER_GET_AVAILABILITY_CHANGE_INFORMATION_RESOURCE_BUNDLE);

        new GetAvailabilityAndChangeInformationResourceBundleCommand().execute();

    }

    /**
     * Get the information of the resource bundles, check for updates on the user language and English and
     * update the resources if needed.
     *
     * @param response the resource bundle information from the server
     */
    private void getResourceBundleUpdate(GetAvailabilityAndChangeInformationResourceBundleResponse response) {

        // An empty English name means the server listed no "en" bundle; needtoUpdate then looks up
        // the bundle file for an empty language.
        String englishResource = "";
        long englishResourceUpdate = 0;
        // Cleared here so that a language left over from an earlier check cannot be picked up
        // again; the maps are emptied too, so lookups fall back to Android resources until bundles
        // load.
        mLanguageUser = "";
        mLanguageUserStringMaps.clear();
        mEnglishStringMaps.clear();
        mAvailablesLanguage.clear();
        //Get the application language
        final String languageUser = getUserLanguage().toString();

        //For each bundle check the update time and the existence in the device
        for (final ResourceBundleInfo resourceBundleInfo : response.getData().getResourceBundleInfo()) {
            //Get the new array of languages
            mAvailablesLanguage.add(resourceBundleInfo.getLanguage());

            if (resourceBundleInfo.getLanguage().equals("en")) {
                englishResource = resourceBundleInfo.getLanguage();
                englishResourceUpdate = resourceBundleInfo.getLastTimeUpdate();
            }

            // English is never stored as the user language, so the English bundle is handled only
            // by the second block below.
            if (!languageUser.equals("en") && languageUser.equals(resourceBundleInfo.getLanguage())) {
                mLanguageUser = resourceBundleInfo.getLanguage();
                mLastUpdate = resourceBundleInfo.getLastTimeUpdate();
            }

        }
        //Update the resources for the user language
        if (!mLanguageUser.isEmpty()) {
            if (needtoUpdate(mLanguageUser, mLastUpdate)) {
                getResourceSpecificLanguage(mLanguageUser);
            } else {
                LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
            }
        } else {
            // The server did not list the user's language, but it is still requested by name; a
            // failure there only sends the language-updated notification.
            getResourceSpecificLanguage(languageUser);
        }

        //Update the resources in English
        if (needtoUpdate(englishResource, englishResourceUpdate)) {
            getDefaultResourceLanguage();
        } else {
            // Only an English user gets the notification here; other languages were notified by
            // the first block.
            if (getUserLanguage().getLanguage().equals("en")) {
                LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
            }
        }

    }

    /**
     * Check if the resource bundle stored in the device is outdated and needs to be downloaded again.
     * An up to date bundle is loaded into memory.
     *
     * @param language   the language of the bundle
     * @param lastUpdate the last update time reported by the server
     * @return true if the bundle has to be downloaded
     */
    public boolean needtoUpdate(String language, long lastUpdate) {
        final File resourceBundleFile = BaseBasicTestsStorageManager.getResourceBundleFile(Cloudcheck.APPLICATION.getApplicationContext(), language);
        boolean needUpdate = true;
        // With no file on disk, needUpdate stays true, so a missing bundle is always downloaded.
        if (resourceBundleFile.exists()) {
            try {
                BufferedReader br;

                br = new BufferedReader(new InputStreamReader(new FileInputStream(resourceBundleFile), "UTF8"));
                // The first line of the file holds the last-update time in milliseconds that
                // saveResourceBundleIntoFile wrote; a non-numeric line throws
                // NumberFormatException, and the bundle is then downloaded again.
                long updateTime = Long.parseLong(br.readLine());

                Date serverUpdate = new Date(lastUpdate);
                Date fileUpdate = new Date(updateTime);

                //When they are the same it means that the files are updated.
                needUpdate = serverUpdate.after(fileUpdate);

                //Load the resources into memory if they are already download in the device and are updated
                if (!needUpdate) {
                    // Hands the open reader on, positioned after the time line;
                    // loadResourceBundleFromFile closes it. When an update is needed the reader is
                    // not closed here.
                    loadResourceBundleFromFile(br);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure keeps the stale file rather than downloading again.
                needUpdate = false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                needUpdate = true;
            }
        }
        BaseCloudcheckLogger.info(TAG, "Resources for language " + language + ((needUpdate) ? " are not up to date." : " are up to date."));
        return needUpdate;

    }

    /**
     * Start the action to get the resource information for a specific language.
     *
     * @param language the language to download
     */
    private void getResourceSpecificLanguage(String language) {

        BaseCloudcheckLogger.info(TAG, "Getting resources for language " + language);

        ActionController.INSTANCE.registerListener(mGetSpecificMessageResourceForLanguageResponseListener,
                MonitoredAction.ACTION_SERVER_GET_SPECIFIC_MESSAGE_RESOURCE_FOR_LANGUAGE);

        new GetSpecificMessageResourceForLanguageCommand(language).execute();

    }

    private IActionStatusListener<GetAvailabilityAndChangeInformationResourceBundleResponse>
            mGetAvailabilityAndChangeInformationResourceBundleCommandListener = new IActionStatusListener<GetAvailabilityAndChangeInformationResourceBundleResponse>() {
        @Override
        public void actionStatusChange(final MonitoredAction monitoredAction, final ActionController.State state, final GetAvailabilityAndChangeInformationResourceBundleResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // A successful response without data unregisters the listener and sends no
                    // notification.
                    if (response.isSuccess() && response.hasData()) {
                        BaseCloudcheckLogger.info(TAG, "Got resource bundle information.");
                        getResourceBundleUpdate(response);
                    }
                    break;
                case STATE_ERROR:
                case STATE_CONNECTION_ERROR:
                    // On failure the downloaded strings are dropped, so lookups fall back to
                    // Android resources.
                    mLanguageUserStringMaps.clear();
                    mEnglishStringMaps.clear();
                    BaseCloudcheckLogger.error(TAG, "Unable to get resource bundle information. Notify language updated.");
                    ActionController.INSTANCE.unregisterListener(this);
                    LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
                    break;
            }
        }
    };

    private IActionStatusListener<GetSpecificMessageResourceForLanguageResponse>
            mGetSpecificMessageResourceForLanguageResponseListener = new IActionStatusListener<GetSpecificMessageResourceForLanguageResponse>() {
        @Override
        public void actionStatusChange(final MonitoredAction monitoredAction, final ActionController.State state, final GetSpecificMessageResourceForLanguageResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        // The response language decides which map it fills, so a reply for "en"
                        // replaces the English map even when the user language was asked for.
                        if (response.getData().getLanguage().equals("en")) {
                            mEnglishStringMaps = response.getData().getContent();
                        } else {
                            mLanguageUserStringMaps = response.getData().getContent();
                        }
                        saveResourceBundleIntoFile(response);
                        // After the save, the app locale switches to the downloaded language,
                        // which can differ from the user setting.
                        setLocaleForApp(parseLanguage(response.getData().getLanguage()));
                        BaseCloudcheckLogger.info(TAG, "Got resources for language " + response.getData().getLanguage() + ". Notify language updated.");
                        LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
                    }
                    break;
                // A server error keeps the maps as they are; only a connection error clears them.
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get resources. Notify language updated.");
                    ActionController.INSTANCE.unregisterListener(this);
                    LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
                    break;
                case STATE_CONNECTION_ERROR:
                    mLanguageUserStringMaps.clear();
                    mEnglishStringMaps.clear();
                    BaseCloudcheckLogger.error(TAG, "Unable to get resources. Connection error. Notify language updated.");
                    ActionController.INSTANCE.unregisterListener(this);
                    LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
                    break;
            }
        }
    };


    /**
     * Save the resources downloaded into the device.
     *
     * @param resourceBundle the downloaded resource bundle
     */
    private void saveResourceBundleIntoFile(GetSpecificMessageResourceForLanguageResponse resourceBundle) {

        // File layout: the update time on line one, a CRLF, then the whole response as JSON.
        // needtoUpdate and loadResourceBundleFromFile read this layout back.
        StringBuilder content =
                new StringBuilder().append(resourceBundle.getData().getLastUpdate())
                        .append("\r\n").append(JsonParser.INSTANCE.format(resourceBundle));

        final File resourceBundleFile = BaseBasicTestsStorageManager.getResourceBundleFile(Cloudcheck.APPLICATION.getApplicationContext(), resourceBundle.getData().getLanguage());

        // Deleted first so createNewFile returns true; if creation still fails, nothing is written
        // and no error is logged.
        resourceBundleFile.delete();

        try {
            if (resourceBundleFile.createNewFile()) {
                Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resourceBundleFile), "UTF8"));
                out.append(content.toString());
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, e.toString());
        }
    }

    /**
     * Start the action to get the English resource bundle.
     */
    private void getDefaultResourceLanguage() {

        BaseCloudcheckLogger.info(TAG, "Getting resources for default language.");

        ActionController.INSTANCE.registerListener(mGetDefaultResourceLanguageResponseListener,
                MonitoredAction.ACTION_SERVER_GET_DEFAULT_RESOURCE_LANGUAGE);

        new GetDefaultResourceLanguageCommand().execute();

    }

    private IActionStatusListener<GetSpecificMessageResourceForLanguageResponse>
            mGetDefaultResourceLanguageResponseListener = new IActionStatusListener<GetSpecificMessageResourceForLanguageResponse>() {
        @Override
        public void actionStatusChange(final MonitoredAction monitoredAction, final ActionController.State state, final GetSpecificMessageResourceForLanguageResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.info(TAG, "Got resources for default language " + response.getData().getLanguage());
                        if (response.getData().getLanguage().equals("en")) {
                            mEnglishStringMaps = response.getData().getContent();
                        } else {
                            mLanguageUserStringMaps = response.getData().getContent();
                        }
                        saveResourceBundleIntoFile(response);
                        // Compares with the bare language code, so only a user language with no
                        // country matches a non-English bundle.
                        if (response.getData().getLanguage().equals(getUserLanguage().getLanguage())) {
                            BaseCloudcheckLogger.info(TAG, "Updated resources are the user selected ones. Notify language updated.");
                            LocalBroadcastNotify.notifyLanguagePreferencesUpdated();
                        }
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get resources for default language.");
                    ActionController.INSTANCE.unregisterListener(this);
                    break;
                case STATE_CONNECTION_ERROR:
                    mLanguageUserStringMaps.clear();
                    mEnglishStringMaps.clear();
                    BaseCloudcheckLogger.error(TAG, "Unable to get resources for default language. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    break;
            }
        }
    };


    /**
     * Used to get the language preferences from the useraccountManager if it is logged in.
     *
     * @return Locate set by the user or the system if it is not logged in.
     */
    @Override
    public Locale getUserLanguage() {
        String languagePreference = Cloudcheck.APPLICATION.getUserAccountManager().getLanguagePreferenceFromManager();
        // With no stored preference, the system default language and country are used.
        return (languagePreference == null) ? new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()) : parseLanguage(languagePreference);
    }

    /**
     * Read the rest of the bundle file into the string map of its language. If the file cannot be parsed,
     * the bundle files are deleted and downloaded again.
     */
    private void loadResourceBundleFromFile(BufferedReader bufferedReader) {
        StringBuilder bundleStirng = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators; the JSON must not need its line breaks.
                bundleStirng.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String stringBundle = bundleStirng.toString();
        GetSpecificMessageResourceForLanguageResponse parsed = JsonParser.INSTANCE.parse(stringBundle, GetSpecificMessageResourceForLanguageResponse.class);

        // A corrupt file deletes every bundle file and starts a whole new check, which itself
        // sends server requests.
        if (parsed == null || !parsed.getData().hasLanguage()) {
            BaseCloudcheckLogger.info(TAG, "Create file again. Remove files from memory and download again");
            BaseBasicTestsStorageManager.deleteBundleFiles(Cloudcheck.APPLICATION.getApplicationContext());
            checkResourceBundleInformation();
        } else {
            if (parsed.getData().getLanguage().equals("en")) {
                mEnglishStringMaps = parsed.getData().getContent();
            } else {
                mLanguageUserStringMaps = parsed.getData().getContent();

            }
        }
    }

    @Override
    public String getAdvice(String adviceId) {

        String result = null;

        // An empty map is skipped just like a null one.
        if (this.mLanguageUserStringMaps != null && !this.mLanguageUserStringMaps.isEmpty()) {
            result = this.mLanguageUserStringMaps.get(ADVICE_PREFIX + adviceId);
        }


        if (result == null && this.mEnglishStringMaps != null && !this.mEnglishStringMaps.isEmpty()) {
            result = this.mEnglishStringMaps.get(ADVICE_PREFIX + adviceId);
        }

        if (result == null) {
            // Local Android keys use the short prefix, e.g. advice "12" reads "R_12".
            result = androidProvider.getString(ADVICE_PREFIX_LOCAL + adviceId);
        }

        return result;
    }

    @Override
    public String getDiagnosis(String diagnosisId) {
        String result = null;

        if (this.mLanguageUserStringMaps != null && !this.mLanguageUserStringMaps.isEmpty()) {
            result = this.mLanguageUserStringMaps.get(DIAGNOSIS_PREFIX + diagnosisId);
        }


        if (result == null && this.mEnglishStringMaps != null && !this.mEnglishStringMaps.isEmpty()) {
            result = this.mEnglishStringMaps.get(DIAGNOSIS_PREFIX + diagnosisId);
        }

        if (result == null) {
            result = androidProvider.getString(DIAGNOSIS_PREFIX_LOCAL + diagnosisId);
        }

        return result;
    }

    @Override
    public List<String> getSeverityList(ResourceConstants resourceId) {

        List<String> recommendationArray = new ArrayList<>();

        String severityId = null;

        // Any other constant leaves severityId null, and value.equals(null) is always false, so
        // only the local list can be returned.
        switch (resourceId) {
            case severity_action_array:
                severityId = "ACTION";
                break;

            case severity_warn_array:
                severityId = "WARN";
                break;

            case severity_info_array:
                severityId = "INFO";
                break;
        }


        //Search in language User
        if (this.mLanguageUserStringMaps != null && !this.mLanguageUserStringMaps.isEmpty()) {
            Set<Map.Entry<String, String>> set = this.mLanguageUserStringMaps.entrySet();
            for (Map.Entry<String, String> me : set) {
                String key = me.getKey();
                String value = me.getValue();

                if (value.equals(severityId)) {
                    // Any key whose value is the severity name counts, not only keys under the
                    // severity prefix; for severity keys the prefix is stripped, e.g.
                    // "message:recommendationcode:severity:42" gives "42".
                    recommendationArray.add(key.replace(SEVERITY_PREFIX, ""));
                }
            }
        }

        //Search in English
        if (recommendationArray.isEmpty() && this.mEnglishStringMaps != null && !this.mEnglishStringMaps.isEmpty()) {
            Set<Map.Entry<String, String>> set = this.mEnglishStringMaps.entrySet();
            for (Map.Entry<String, String> me : set) {
                String key = me.getKey();
                String value = me.getValue();

                if (value.equals(severityId)) {
                    recommendationArray.add(key.replace(SEVERITY_PREFIX, ""));
                }
            }
        }

        //Search in local
        if (recommendationArray.isEmpty()) {
            return androidProvider.getStringList(resourceId);
        }

        return recommendationArray;
    }

    /**
     * This method is used to set the default locale according to the user language if it is logged in
     * or the system otherwise
     */
    @Override
    public void setDefaultLocaleForApp() {
        Locale locate = getUserLanguage();
        BaseCloudcheckLogger.debug(TAG, "Set default application language to " + locate.toString());
        setLocaleForApp(locate);
    }

    /**
     * Update the current Locale used by the application by launching the configuration change
     *
     * @param locate New locale to use.
     */
    public void setLocaleForApp(Locale locate) {
        BaseCloudcheckLogger.debug(TAG, "Set application language to " + locate.toString());
        // Sets the JVM default locale as well as the Android configuration, so Locale.getDefault
        // in getUserLanguage then returns this locale.
        Locale.setDefault(locate);
        Configuration config = new Configuration();
        config.locale = locate;
        Cloudcheck.APPLICATION.getResources().updateConfiguration(config, Cloudcheck.APPLICATION.getResources().getDisplayMetrics());
        // Ask the settings section to reload its languages
        LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.UPDATE_MENU_OPTION_TEXTS));
    }

    /**
     * @return a list with the available languages included in the resource bundle
     */
    @Override
    public List<String> getAvaliablesLanguage() {
        // Returns the live list; it is cleared and refilled on each check.
        return mAvailablesLanguage;
    }

    private void loadDefaultLanguageAvailability() {

        mAvailablesLanguage.clear();
        // Used until the server answers; an empty server list leaves this list empty.
        mAvailablesLanguage.add("en");
        mAvailablesLanguage.add("es");
    }

    /**
     * @return the language code of the language used by the application
     */
    @Override
    public String getAppLanguage() {
        String languageCode;
        String appLanguage = getUserLanguage().toString();
        // Find if the Language include the languages permitted on SmartIFIT
        if (mAvailablesLanguage.contains(appLanguage)) {
            languageCode = appLanguage;
        } else if (mAvailablesLanguage.contains(appLanguage.split("_")[0])) {
            languageCode = appLanguage.split("_")[0];
        } else {
            languageCode = "en";
        }
        BaseCloudcheckLogger.debug(TAG, "getAppLanguage Locale: " + languageCode);
        return languageCode;
    }

    /**
     * Parse the language argument to a Locale
     *
     * @param languageCode the language to parse in the form language_country
     * @return A new Locale with the language and country defined.
     */
    private Locale parseLanguage(String languageCode) {

        String language;
        String country;

        // Only the first two parts are used: "en_US_x" gives en_US. A trailing underscore, as in
        // "en_", has no second part, so tags[1] throws.
        if (languageCode.indexOf("_") != -1) {
            String[] tags = languageCode.split("_");
            language = tags[0];
            country = tags[1];
        } else {
            language = languageCode;
            country = "";
        }

        Locale locale = new Locale(language, country);
        BaseCloudcheckLogger.debug(TAG, "Create Locale in parse: " + locale.toString());
        return locale;
    }

}
