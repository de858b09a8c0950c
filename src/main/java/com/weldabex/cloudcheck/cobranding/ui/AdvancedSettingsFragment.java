/*
 * Implements an advanced-settings screen that edits the app's co-branding choice, developer
 * options and the redirector URL, and shows client, server and Wi-Fi agent details. Provider
 * choice flows from the spinner through providerSelected, which shows the manual fields. The OK
 * button then runs setCurrentProvider, which writes the choice through LocalData and the store
 * manager. Display data arrives through a chain of receivers. The Wi-Fi IP update leads to an
 * agent presence check, and that leads to a system-info command whose listener fills the agent
 * fields. Server and load balancer details are refreshed on each resume.
 */
package com.weldabex.cloudcheck.cobranding.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.RunningEnvironment;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.CloudcheckLogFileGenerator;
import com.weldabex.cloudcheck.common.logger.CloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.common.utils.LocalData;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ServerInfoManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvancedSettingsFragment extends Fragment {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the email flow.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;
    public static final int REQUEST_CODE_CO_BRANDING_DONE = 231;
    private static final String COBRANDING_LOCAL_IMAGE_NAME = "cobranding_local_logo.png";
    /**
     * These two positions match the first two entries built by getProviders, and every position
     * from 2 upward is a builtin provider. Because the spinner adapter is built from
     * getProvidersNames in the same order, a spinner position, a stored co-branding index and a
     * list index are interchangeable.
     */
    public static final int DISABLED_SPINER_IDX = 0;
    public static final int MANUAL_SPINER_IDX = 1;
    /* Local Resource Provider */
    private IResourceProvider resProv;
    /**
     * Set only by the Done action on the server URL field and never cleared, so once set every
     * later OK press stores the URL again.
     */
    private boolean wasServerURLEdited = false;
    public static final String SLASH_CHAR = "/";

    /* Controls */
    private Spinner spnProviders;
    private LinearLayout lyProviderNameContainer;
    private LinearLayout lyProviderLogoContainer;
    private ImageView imgLogo;
    private EditText txtProviderName;
    private EditText txtLogoUrl;
    private ProgressBar pbImageLoading;

    private Switch debugLogging;
    private TextView clientIdInfo;
    private TextView cloudcheckServer;
    private TextView wifiAgentVersion;
    private TextView wifiServerConnected;
    private Button submitLog;
    private Button btnSendEmail;
    private TextView mLoadBalancerLbl;
    private TextView mLoadBalancerText;
    private TextView mWifiDeviceIdLbl;
    private TextView mWifiDeviceIdText;
    private LinearLayout lytAgentPresent;
    private TextView mWifiAgentSection;
    private TextView mBuildNumberText;
    private TextView mBuildDateText;
    private TextView mWifiServerText;
    private EditText urlTv;
    private Switch requestAds;

    public static final String TAG = AdvancedSettingsFragment.class.getSimpleName();
    /**
     * Kept as one instance so the same object can be unregistered after a result and in
     * onDestroyView.
     */
    private GetRouterSystemInfoCommandListener mGetRouterSystemInfoCommandListener = new GetRouterSystemInfoCommandListener();

    /**
     * Registered only when a log is submitted and unregisters itself on its first broadcast, so
     * each registration shows at most one success toast.
     */
    private final BroadcastReceiver mServerReachableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastNotify.unregisterCloudcheckServerReachable(this);
            Toast.makeText(getContext(), resProv.getString(ResourceConstants.log_submit_success), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    private final BroadcastReceiver mServerUnreachableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastNotify.unregisterCloudcheckServerUnreachable(this);
            Toast.makeText(getContext(), resProv.getString(ResourceConstants.error_submit_log_to_server),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created with the fragment, using the application object, and reused by every generateLog
     * call.
     */
    private CloudcheckLogFileGenerator logFileGenerator = new CloudcheckLogFileGenerator(Cloudcheck.APPLICATION);

    /**
     * Both result receivers are registered before the submit starts so a result broadcast sent
     * quickly is not missed.
     */
    View.OnClickListener submitLogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LocalBroadcastNotify.registerCloudcheckServerReachable(mServerReachableReceiver);
            LocalBroadcastNotify.registerCloudcheckServerUnreachable(mServerUnreachableReceiver);
            LogOutbox.submitLog(LogOutbox.RequestMode.MANUAL);
        }
    };

    /**
     * With storage permission the log file is generated and then mailed. Without it, API 23 and
     * above ask for the permission and onRequestPermissionsResult resumes the same two steps.
     * Below API 23 the click does nothing.
     */
    View.OnClickListener emailSendButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (checkStoragePermissions()) {
                generateLog();
                sendEmail();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);
                }
            }
        }
    };

    /**
     * Static helpers that read and write the co-branding choice through LocalData; the provider
     * list is rebuilt on every call rather than cached.
     */
    public static class ProviderModel {
        private int providerImageId;
        private String providerName;
        private String providerKey;

        /**
         * Leaves the key null, so index lookups and description lookups fall back to the display
         * name for these entries.
         */
        public ProviderModel(String providerName, int providerImageId) {
            this(null, providerName, providerImageId);
        }

        public ProviderModel(String providerKey, String providerName, int providerImageId) {
            this.providerName = providerName;
            this.providerImageId = providerImageId;
            this.providerKey = providerKey;
        }

        public int getProviderImageId() {
            return providerImageId;
        }

        public String getProviderName() {
            return providerName;
        }

        private String getProviderKey() {
            return this.providerKey;
        }

        /**
         * The order here is the index contract used by the spinner and by stored indices. Disabled
         * and Manual carry image id 0, which providerSelected treats as "no image".
         */
        public static List<ProviderModel> getProviders() {
            List<ProviderModel> modelProviders = new ArrayList<>();
            modelProviders.add(new ProviderModel("Disabled", 0));
            modelProviders.add(new ProviderModel("Manual", 0));
            modelProviders.add(new ProviderModel("at_t", "AT & T", R.drawable.cobranding_at_t));
            modelProviders.add(new ProviderModel("Comcast", R.drawable.cobranding_comcast));
            modelProviders.add(new ProviderModel("Bougyues", R.drawable.cobranding_bougyues));
            modelProviders.add(new ProviderModel("telefonica", "Telefónica", R.drawable.cobranding_telefonica));
            modelProviders.add(new ProviderModel("Hitron", R.drawable.cobranding_hitron));

            return modelProviders;
        }

        public static List<String> getProvidersNames() {
            List<String> names = new ArrayList<>();
            for (ProviderModel provModel : getProviders()) {
                names.add(provModel.getProviderName());
            }

            return names;
        }

        /**
         * Searches from index 2 only, so "Disabled" and "Manual" never match and an unknown name
         * also yields 0 (Disabled). Each entry is compared by display name, then by key, ignoring
         * case. For example, if the entry at position 2 has key "at_t", the argument "AT_T"
         * returns 2. providerName must not be null, because compareToIgnoreCase dereferences it.
         */
        public static int getProviderIdx(String providerName) {
            List<ProviderModel> modelProviders = getProviders();

            for (int i = 2; i < modelProviders.size(); i++) {
                ProviderModel prov = modelProviders.get(i);

                if (prov.getProviderName().compareToIgnoreCase(providerName) == 0)
                    return i;

                String providerKey = prov.getProviderKey();
                if (providerKey != null && providerKey.compareToIgnoreCase(providerName) == 0)
                    return i;
            }

            return 0;
        }

        /**
         * Convenience overload that always passes writeToPreferences as true.
         */
        public static void setCurrentProvider(Context context, int providerIdx, String providerName, Bitmap bmp,
                                              String providerKey) {
            setCurrentProvider(context, providerIdx, providerName, bmp, providerKey, true);
        }

        /**
         * For the manual index a bitmap is required; a null bitmap only logs an error and returns,
         * leaving stored info unchanged. The image is written to disk before the name is checked,
         * and an empty name is logged but still stored. Disabled clears all co-branding info, and
         * any other index is stored as a builtin with no name. writeToPreferences is forwarded
         * unchanged to LocalData.
         */
        public static void setCurrentProvider(Context context, int providerIdx, String providerName, Bitmap bmp,
                                              String providerKey, boolean writeToPreferences) {
            LocalData localData = new LocalData(context);
            if (providerIdx == MANUAL_SPINER_IDX) {
                if (bmp == null) {
                    BaseCloudcheckLogger.error(TAG, "Invalid image for manual provider");
                    return;
                }

                saveLogoImgToDisk(context, bmp);

                if (providerName == null || providerName.isEmpty()) {
                    BaseCloudcheckLogger.error(TAG, "Empty provider name for manual provider");
                }

                localData.setCoBrandingInfo(providerIdx, providerName, providerKey, writeToPreferences);
            } else if (providerIdx == DISABLED_SPINER_IDX) { // Disabled
                localData.clearCoBrandingInfo();
            } else { // Builtin provider
                localData.setCoBrandingInfo(providerIdx, null, writeToPreferences);
            }
        }

        /**
         * Passes no bitmap, so for the manual index this always logs an error and stores nothing;
         * for Disabled and builtin indices it behaves like the full overload.
         */
        public static void setCurrentProvider(Context context, int providerIdx, boolean writeToPreferences) {
            setCurrentProvider(context, providerIdx, null, null, null, writeToPreferences);
        }

        /**
         * Builtin providers take their description from string resources; Disabled and Manual take
         * whatever description LocalData holds.
         */
        public static String getCoBrandingDescription(Context context) {
            if (getCoBrandingIdx(context) > MANUAL_SPINER_IDX) {
                return getCurrentProvicerDescription(context);
            }

            LocalData localData = new LocalData(context);
            return localData.getCoBrandingProviderDescription();
        }

        /**
         * Tries the lowercased display name first, then the key as stored. For example, a name
         * "Foo Bar" gives "cloudcheck_is_foo bar", which no resource can be named because resource
         * names cannot contain spaces, so the key is tried next. Expects the current provider name
         * to be non-null, since it is lowercased without a check.
         */
        public static String getCurrentProvicerDescription(Context context) {
            String result = getBuiltinDescription(context, getCoBrandingProviderName(context).toLowerCase());
            if (result != null)
                return result;

            String key = getCoBrandingProviderKey(context);
            if (key == null) {
                return null;
            }

            return getBuiltinDescription(context, key);
        }

        /**
         * getIdentifier returns 0 when the app package has no string resource with that name, and
         * that case is mapped to null.
         */
        public static String getBuiltinDescription(Context context, String providerName) {
            String fieldName = "cloudcheck_is_" + providerName;
            int resourceId = context.getResources().getIdentifier(fieldName, "string", context.getPackageName());
            if (resourceId == 0) {
                return null;
            }

            return context.getResources().getString(resourceId);
        }

        /**
         * Leaves the view untouched when there is no co-branding info, or when a manual provider's
         * saved logo file is missing.
         */
        public static void setImage(Context context, ImageView imgView) {
            LocalData localData = new LocalData(context);

            if (localData.hasCoBrandingInfo()) {
                int providerIdx = localData.getCoBrandingIdx();
                if (providerIdx == MANUAL_SPINER_IDX) {
                    File imageFile = getLocalImgLogoPath();
                    if (imageFile.exists()) {
                        Bitmap imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        imgView.setImageBitmap(imageBitmap);
                    }
                } else {
                    // The stored index is used directly as a list position, so it must be below
                    // the number of entries built by getProviders.
                    ProviderModel provider = ProviderModel.getProviders().get(providerIdx);
                    imgView.setImageResource(provider.getProviderImageId());
                }
            }
        }

        public static int getCoBrandingIdx(Context context) {
            LocalData localData = new LocalData(context);
            return localData.getCoBrandingIdx();
        }

        /**
         * Builtin indices resolve to the list's display name; Disabled and Manual return the name
         * stored in LocalData, such as a manually typed provider name.
         */
        public static String getCoBrandingProviderName(Context context) {
            int coBrandingIdx = getCoBrandingIdx(context);
            if (coBrandingIdx > MANUAL_SPINER_IDX) {
                return ProviderModel.getProviders().get(coBrandingIdx).getProviderName();
            }

            LocalData localData = new LocalData(context);
            return localData.getCoBrandingProviderName();
        }

        /**
         * Returns null for every index except Manual, so callers can tell a typed name from a
         * builtin one.
         */
        public static String getCustomCoBrandingProviderName(Context context) {
            int coBrandingIdx = getCoBrandingIdx(context);

            if (coBrandingIdx != MANUAL_SPINER_IDX)
                return null;

            return getCoBrandingProviderName(context);

        }

        /**
         * For indices 0 and 1 this returns the stored name, the same value as
         * getCoBrandingProviderName, so a manual provider's name also serves as its key.
         */
        public static String getCoBrandingProviderKey(Context context) {
            int coBrandingIdx = getCoBrandingIdx(context);
            if (coBrandingIdx > MANUAL_SPINER_IDX) {
                return ProviderModel.getProviders().get(coBrandingIdx).getProviderKey();
            }

            LocalData localData = new LocalData(context);
            return localData.getCoBrandingProviderName();
        }
    }

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public AdvancedSettingsFragment() {
    }

    private boolean checkStoragePermissions() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Exactly one result is expected because one permission is requested. An empty array, as
     * delivered when the request is cancelled, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            BaseCloudcheckLogger.info(TAG, "Received response for Write Storage permission request.");

            if ((grantResults.length == 1) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                BaseCloudcheckLogger.info(TAG, "WRITE STORAGE permission has now been granted. Showing preview.");
                generateLog();
                sendEmail();
            } else {
                BaseCloudcheckLogger.info(TAG, "WRITE STORAGE permission was NOT granted.");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the chain IP update, then agent presence, then system info. The receiver is
        // registered before update() so the resulting status broadcast is not missed.
        WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
        wifiIpManager.registerReceiver(mWifiIpManagerReceiver);
        wifiIpManager.update();

        View v = inflater.inflate(R.layout.co_branding_selection_fragment, container, false);

        resProv = ResourceManager.getResourceProvider();

        spnProviders = (Spinner) v.findViewById(R.id.cobranding_spinner);
        spnProviders.setPrompt(resProv.getString(ResourceConstants.cobranding_select_lbl));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.getActivity(),
                android.R.layout.simple_spinner_item, ProviderModel.getProvidersNames());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProviders.setAdapter(dataAdapter);

        spnProviders.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                providerSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Restores the position saved by setCurrentProvider, defaulting to Disabled. The
        // item-selected listener then calls providerSelected, which shows or hides the manual
        // fields for that position.
        spnProviders.setSelection(Cloudcheck.APPLICATION.getStoreManager()
                .getIntegerFromPreference("cobranding_selected_index", DISABLED_SPINER_IDX));

        lyProviderNameContainer = (LinearLayout) v.findViewById(R.id.cobranding_provider_name);
        lyProviderLogoContainer = (LinearLayout) v.findViewById(R.id.cobranding_provider_logo);

        // Logo Imgs
        imgLogo = (ImageView) v.findViewById(R.id.cobranding_img_logo);
        txtProviderName = (EditText) v.findViewById(R.id.cobranding_txt_name);
        txtProviderName.setHint(resProv.getString(ResourceConstants.cobranding_select_name_hint));
        txtProviderName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An actionId of 0 (KEYCODE_UNKNOWN has the same value as EditorInfo.IME_NULL) is
                // what the Enter key reports together with its key event. Only the down event
                // acts, and returning true consumes every editor action on this field.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKB();
                }

                return true;
            }
        });

        pbImageLoading = (ProgressBar) v.findViewById(R.id.cobranding_loading);

        txtLogoUrl = (EditText) v.findViewById(R.id.cobranding_txt_url);
        txtLogoUrl.setHint(resProv.getString(ResourceConstants.cobranding_select_url_hint));
        txtLogoUrl.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Enter handling as the name field, but it also starts the logo download.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKB();
                    loadUrlLogo();
                }

                return true;
            }
        });

        // Losing focus also loads the logo, so it is fetched whichever way the user leaves the
        // field.
        txtLogoUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    loadUrlLogo();
                }
            }
        });

        (v.findViewById(R.id.cobranding_btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without storing anything.
                getActivity().finish();
            }
        });

        (v.findViewById(R.id.cobranding_btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentProvider();
                if (wasServerURLEdited) {
                    String url = urlTv.getEditableText().toString();
                    if (!url.endsWith(SLASH_CHAR))
                        url = url + SLASH_CHAR;
                    setRedirectorURL(url);
                }

            }
        });

        final TextView testTitle = (TextView) v.findViewById(R.id.cobranding_test_title);
        testTitle.setText(resProv.getString(ResourceConstants.advanced_settings));

        final TextView testsubTitle = (TextView) v.findViewById(R.id.cobranding_test_sub_title);
        testsubTitle.setText(resProv.getString(ResourceConstants.cobranding_title));

        final TextView txtNameLbl = (TextView) v.findViewById(R.id.cobranding_txt_name_lbl);
        txtNameLbl.setText(resProv.getString(ResourceConstants.cobranding_select_provider_name));

        final TextView txtUrlLbl = (TextView) v.findViewById(R.id.cobranding_txt_url_title);
        txtUrlLbl.setText(resProv.getString(ResourceConstants.cobranding_select_url_logo));

        // DEVELOPER OPTIONS
        final TextView developOpt = (TextView) v.findViewById(R.id.dev_opt_lbl);
        developOpt.setText(resProv.getString(ResourceConstants.dev_opt));
        // This id is the same view as the debugLogging switch below, and switch_debug_ads likewise
        // serves both adsLbl and requestAds, so setting text here labels the switch itself.
        final TextView debugLogLevel = (TextView) v.findViewById(R.id.switch_debug_logging);
        debugLogLevel.setText(resProv.getString(ResourceConstants.dev_lev_opt));
        final TextView adsLbl = (TextView) v.findViewById(R.id.switch_debug_ads);
        adsLbl.setText(resProv.getString(ResourceConstants.ads_enable_lbl));

        // "Request Ads" switch:
        requestAds = (Switch) v.findViewById(R.id.switch_debug_ads);

        // The saved state is applied before the listener is attached, so restoring it does not
        // call setShouldReturnAds.
        requestAds.setChecked(CloudcheckAdRequester.getShouldReturnAds());
        requestAds.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CloudcheckAdRequester.setShouldReturnAds(getActivity(), requestAds.isChecked());
            }
        });

        // Get current logging preference (debug/log), defaulting to the environment's logging level
        boolean def = BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT == Cloudcheck.APPLICATION
                .getRunningEnvironmentManager().getEnvironment().getLoggingLevel();
        // Without a stored preference the switch starts on only when the environment's logging
        // level is DEVELOPMENT.
        boolean restoredDebug = Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference(
                "cobranding_debug_status", def);

        submitLog = (Button) v.findViewById(R.id.submit_log_btn);
        submitLog.setText(resProv.getString(ResourceConstants.submit_log));
        submitLog.setOnClickListener(submitLogListener);

        debugLogging = (Switch) v.findViewById(R.id.switch_debug_logging);
        // Update from preferences.
        debugLogging.setChecked(restoredDebug);
        // As with ads, the state is restored before the listener is set, so opening the screen
        // neither rewrites the preference nor changes the logging level. Each toggle persists and
        // applies the level immediately.
        debugLogging.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set debug level when toggling
                if (debugLogging.isChecked()) {
                    Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("cobranding_debug_status",
                            true);
                    BaseCloudcheckLogger.setLoggingLevel(BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT);
                } else {
                    Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference("cobranding_debug_status",
                            false);
                    BaseCloudcheckLogger.setLoggingLevel(BaseCloudcheckLogger.LoggingLevel.PRODUCTION);
                }
            }
        });

        // CLIENT DEVICE INFO
        TextView client_Info_Section = (TextView) v.findViewById(R.id.client_information_section);
        client_Info_Section.setText(resProv.getString(ResourceConstants.client_section));
        final TextView clientIdTitle = (TextView) v.findViewById(R.id.client_device_id);
        clientIdTitle.setText(resProv.getString(ResourceConstants.client_id_title));
        clientIdInfo = (TextView) v.findViewById(R.id.client_device_id_info);
        final String mDeviceId = Utils.getMyAndroidDeviceId();
        clientIdInfo.setText(mDeviceId);

        // VERSION INFO
        final TextView version_info = (TextView) v.findViewById(R.id.version_info_lbl);
        version_info.setText(resProv.getString(ResourceConstants.version_info));

        final TextView cloudcheckServer_lbl = (TextView) v.findViewById(R.id.cloudcheck_server_lbl);
        cloudcheckServer_lbl.setText(resProv.getString(ResourceConstants.cloudcheck_server));

        // Server, agent and load balancer fields are filled later, in onResume and in the
        // receivers and listener below.
        cloudcheckServer = (TextView) v.findViewById(R.id.cloudcheck_server_text);

        TextView wifiAgn_lbl = (TextView) v.findViewById(R.id.wifi_agent_lbl);
        wifiAgn_lbl.setText(resProv.getString(ResourceConstants.wifi_agent));

        wifiAgentVersion = (TextView) v.findViewById(R.id.wifi_agent_text);

        final TextView wifiSrv_lbl = (TextView) v.findViewById(R.id.wifi_server_connected_lbl);
        wifiSrv_lbl.setText(resProv.getString(ResourceConstants.wifi_server_connected));

        wifiServerConnected = (TextView) v.findViewById(R.id.wifi_server_connected_text);

        btnSendEmail = (Button) v.findViewById(R.id.send_email_log_btn);

        // Shows the email button only in non-production environments.
        enableEmailButton(restoredDebug);


        mLoadBalancerLbl = (TextView) v.findViewById(R.id.wifi_load_balance_lbl);
        mLoadBalancerLbl.setText(resProv.getString(ResourceConstants.load_balance));

        mLoadBalancerText = (TextView) v.findViewById(R.id.wifi_load_balance_text);

        mWifiDeviceIdLbl = (TextView) v.findViewById(R.id.wifi_device_id_lbl);
        mWifiDeviceIdLbl.setText(resProv.getString(ResourceConstants.wifi_device_id));

        mWifiDeviceIdText = (TextView) v.findViewById(R.id.wifi_device_id_text);

        // Wifi agent layout
        lytAgentPresent = (LinearLayout) v.findViewById(R.id.lyt_agent_present);

        mWifiAgentSection = (TextView) v.findViewById(R.id.wifi_agent_section);
        mWifiAgentSection.setText(resProv.getString(ResourceConstants.wifi_agent_section));

        TextView cloudcheckBuildNumber_lbl = (TextView) v.findViewById(R.id.cloudcheck_build_number_lbl);
        cloudcheckBuildNumber_lbl.setText(resProv.getString(ResourceConstants.build_number));

        TextView cloudcheckBuildDate_lbl = (TextView) v.findViewById(R.id.cloudcheck_build_date_lbl);
        cloudcheckBuildDate_lbl.setText(resProv.getString(ResourceConstants.build_date));

        mBuildNumberText = (TextView) v.findViewById(R.id.cloudcheck_build_number_text);
        mBuildDateText = (TextView) v.findViewById(R.id.cloudcheck_build_date_text);

        TextView cloudcheckServerUrl_lbl = (TextView) v.findViewById(R.id.cloudcheck_service_url_lbl);
        cloudcheckServerUrl_lbl.setText(resProv.getString(ResourceConstants.cloudcheck_service_url));

        RunningEnvironment env = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment();
        TextView mCloudcheckServiceURLText = (TextView) v.findViewById(R.id.cloudcheck_service_url_text);
        mCloudcheckServiceURLText.setText(env.getUrl());

        TextView currentWifiwServerText = (TextView) v.findViewById(R.id.wifi_server_lbl);
        currentWifiwServerText.setText(resProv.getString(ResourceConstants.wifi_server));

        mWifiServerText = (TextView) v.findViewById(R.id.wifi_server_text);

        // APP INFO
        TextView appInfo = (TextView) v.findViewById(R.id.app_info_lbl);
        appInfo.setText(resProv.getString(ResourceConstants.app_version));
        StringBuilder versionString = new StringBuilder();
        String appVersion = null;
        // If FileNotFoundException is thrown, appVersion stays null and StringBuilder appends the
        // literal text "null".
        try {
            appVersion = Cloudcheck.APPLICATION.getApplicationVersionWithBuildNumber();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        versionString.append(appVersion);
        versionString.append(" ");
        // Reflects the environment's configured logging level, not the debug switch above.
        versionString.append((env.getLoggingLevel() == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT) ? "Full logging."
                : "Medium logging.");
        TextView appInfoTx = (TextView) v.findViewById(R.id.app_version);
        appInfoTx.setText(versionString.toString());


        urlTv = (EditText) v.findViewById(R.id.text_url);
        // Pre-filled with the stored redirector URL, which verifyURLChanged later compares
        // against.
        urlTv.setText(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getRedirectorUrl());
        urlTv.setVisibility(View.VISIBLE);
        setupURLTextChangeListener();

        return v;
    }

    /**
     * On the IME Done action only the flag is set; the slash-completed local url is discarded, and
     * the OK handler appends the slash itself. Returning false lets the default Done handling
     * still run.
     */
    private void setupURLTextChangeListener() {
        TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int id, KeyEvent keyEvent) {
                switch (id) {
                    case EditorInfo.IME_ACTION_DONE:
                        String url = textview.getEditableText().toString();
                        if (!url.endsWith(SLASH_CHAR))
                            url = url + SLASH_CHAR;
                        wasServerURLEdited = true;
                        break;
                }
                return false;
            }
        };
        urlTv.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Stores the URL in the running environment manager, which every later getRedirectorUrl call
     * reads.
     */
    private void setRedirectorURL(String url) {
        Cloudcheck.APPLICATION.getRunningEnvironmentManager().setRedirectorUrl(url);
        Toast.makeText(getActivity(), "URL changed\nRestart Cloudcheck please", Toast.LENGTH_LONG).show();
    }

    private void enableEmailButton(boolean restoredDebug) {

        // Production builds hide the button, so the email path is reachable only in other
        // environments.
        if (!Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().isProduction()) {
            btnSendEmail.setVisibility(View.VISIBLE);

            btnSendEmail.setText(resProv.getString(ResourceConstants.send_email_button));
            btnSendEmail.setOnClickListener(emailSendButtonListener);

        } else {
            btnSendEmail.setVisibility(View.GONE);
        }
    }

    private void generateLog() {
        logFileGenerator.generateLogFile();
    }

    /**
     * Server version is read from data ServerInfoManager already holds, while load balancer info
     * is requested afresh, with a new receiver registration, on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        getServerVersion();
        getLoadBalancerInfo();
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),
                "Co Branding Selection Screen", TAG);
    }

    /**
     * Drops the system-info listener and the IP receiver so callbacks arriving after the view is
     * gone do not reach this fragment. The agent presence and server info receivers unregister
     * only on their own terminal statuses.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionController.INSTANCE
                .unregisterListener(mGetRouterSystemInfoCommandListener,
                        MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
        Cloudcheck.APPLICATION.getWifiIpManager().unregisterReceiver(mWifiIpManagerReceiver);
    }

    /**
     * The listener is registered before the command runs so its done or error state is not missed.
     */
    private void getWiFiAgentVersion() {
        ActionController.INSTANCE.registerListener(mGetRouterSystemInfoCommandListener,
                MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
        new GetWifiDeviceSystemInfoCommand().execute();
    }

    /**
     * When nothing has focus there is no window token to pass, and the keyboard is left as is.
     */
    private void hideKB() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Registration comes before update() for the same reason as the IP receiver.
     */
    private void checkAgentInstall() {
        AgentPresenceManager apm = Cloudcheck.APPLICATION.getAgentPresenceManager();
        apm.registerReceiver(mCheckIsAgentPresentReceiver);
        apm.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
    }

    /**
     * The receiver for the wifi device IP changes
     */
    private BroadcastReceiver mWifiIpManagerReceiver = new BroadcastReceiver() {
        // Updated resets the Wi-Fi device manager to the new IP and moves on to the agent check.
        // Error and NoIp end the chain with a toast. Any other status keeps the receiver
        // registered for the next broadcast.
        public void onReceive(Context context, Intent intent) {
            WifiIpManager wifiIpManager = Cloudcheck.APPLICATION.getWifiIpManager();
            WifiIpManager.Status status = wifiIpManager.getStatus();

            switch (status) {
                case Updated:
                    wifiIpManager.unregisterReceiver(this);
                    Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(wifiIpManager.getIp());

                    checkAgentInstall();

                    break;
                case Error:
                case NoIp:
                    wifiIpManager.unregisterReceiver(this);
                    Toast.makeText(getActivity(), "Could not obtain device IP.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The receiver for the wifi agent presence check
     */
    private BroadcastReceiver mCheckIsAgentPresentReceiver = new BroadcastReceiver() {

        // Once the status is Updated, a present agent reveals the agent section, requests its
        // version and shows the device id; an absent agent leaves the section unchanged. Error
        // ends the chain silently, and other statuses keep waiting.
        public void onReceive(Context context, Intent intent) {
            AgentPresenceManager agentPresenceManager = Cloudcheck.APPLICATION.getAgentPresenceManager();

            switch (agentPresenceManager.getStatus()) {
                case Updated:
                    agentPresenceManager.unregisterReceiver(this);
                    if (agentPresenceManager.isPresent()) {
                        lytAgentPresent.setVisibility(View.VISIBLE);
                        getWiFiAgentVersion();

                        mWifiDeviceIdText.setText(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
                    }
                    break;
                case Error:
                    agentPresenceManager.unregisterReceiver(this);
                    break;
            }
        }
    };

    /**
     * The spinner index is saved first, so it persists even when manual validation fails. For
     * Manual, a missing bitmap stops saving with a toast, and the logo is written to disk before
     * the name check. Either early return skips verifyURLChanged and finish, keeping the user on
     * the screen to correct input.
     */
    private void setCurrentProvider() {
        LocalData localData = new LocalData(getActivity());

        int idx = spnProviders.getSelectedItemPosition();

        Cloudcheck.APPLICATION.getStoreManager().saveIntegerInPreference("cobranding_selected_index", idx);

        if (idx == MANUAL_SPINER_IDX) { //Manual
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) imgLogo.getDrawable());
            final Bitmap bmp = bitmapDrawable.getBitmap();
            if (bmp == null) {
                Toast.makeText(getActivity(), "You must load an image first", Toast.LENGTH_LONG).show();
                return;
            }

            saveLogoImgToDisk(bmp);

            if (txtProviderName.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "You must introduce the provider name's manually", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            localData.setCoBrandingInfo(idx, txtProviderName.getText().toString());
        } else if (idx == DISABLED_SPINER_IDX) { // Disabled
            localData.clearCoBrandingInfo();
        } else { // Builtin provider
            localData.setCoBrandingInfo(idx, null);
        }
        verifyURLChanged();

        getActivity().finish();
    }

    /**
     * Compares the raw field text with the stored URL and stores it without adding a slash; the OK
     * handler may then store the slash-terminated form.
     */
    private void verifyURLChanged() {
        String redirectorServer = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getRedirectorUrl();
        String redirectorURLfromTextView = urlTv.getText().toString();
        if (!redirectorURLfromTextView.equals(redirectorServer))
            setRedirectorURL(redirectorURLfromTextView);
    }

    /**
     * Shows the manual name and logo fields only for position 1. For example, position 3 hides
     * them and shows that provider's drawable, while positions 0 and 1 have image id 0 and clear
     * the logo.
     */
    private void providerSelected(int idx) {
        lyProviderNameContainer.setVisibility((idx == MANUAL_SPINER_IDX) ? View.VISIBLE : View.GONE);
        lyProviderLogoContainer.setVisibility((idx == MANUAL_SPINER_IDX) ? View.VISIBLE : View.GONE);

        ProviderModel selProv = ProviderModel.getProviders().get(idx);

        if (selProv.getProviderImageId() > 0) {
            imgLogo.setImageResource(selProv.getProviderImageId());
        } else {
            imgLogo.setImageBitmap(null);
        }
    }

    private void loadUrlLogo() {
        String url = txtLogoUrl.getText().toString();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        // Show loading...
        pbImageLoading.setVisibility(View.VISIBLE);
        imgLogo.setVisibility(View.GONE);

        new DownloadImageTask(imgLogo).execute(url);
    }

    /**
     * Instance shortcut that supplies the hosting activity as context for error toasts.
     */
    private void saveLogoImgToDisk(Bitmap bmp) {
        saveLogoImgToDisk(getActivity(), bmp);
    }

    /**
     * Any exception while opening the file or compressing the bitmap shows a toast (only when
     * context is non-null) and prints the stack trace. The stream is closed in finally. Each save
     * overwrites the same file, and the quality argument is ignored for PNG, which is lossless.
     */
    private static void saveLogoImgToDisk(Context context, Bitmap bmp) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(getLocalImgLogoPath());

            BaseCloudcheckLogger.debug(String.format("Saving Logo Image to %s", getLocalImgLogoPath()));

            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            if (context != null)
                Toast.makeText(context, "Error saving image to disk", Toast.LENGTH_LONG).show();

            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                if (context != null)
                    Toast.makeText(context, "Error saving image to disk", Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }
        }
    }

    /**
     * A fixed file name in the external storage root, shared by the savers and by setImage, so
     * only one manual logo exists at a time.
     */
    public static File getLocalImgLogoPath() {
        String sd = Environment.getExternalStorageDirectory().toString();
        return new File(sd, COBRANDING_LOCAL_IMAGE_NAME);
    }

    /**
     * True whenever LocalData holds any co-branding info, which the Disabled choice clears.
     */
    public static boolean shouldShowCobrandingView(Context context) {
        LocalData localData = new LocalData(context);
        return localData.hasCoBrandingInfo();
    }

    private class GetRouterSystemInfoCommandListener implements IActionStatusListener<GetWifiDeviceSystemInfoResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State status,
                GetWifiDeviceSystemInfoResponse response) {
            // States other than done and error are ignored, leaving the listener registered.
            switch (status) {
                case STATE_DONE:
                    GetRouterSystemInfoOk(response);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.debug(TAG, resProv.getString(ResourceConstants.fail_to_get_router_sys_info));
                    GetRouterSystemInfoFail();
                    break;
            }
        }
    }

    /**
     * A non-static inner class so it can reach pbImageLoading and getActivity when the download
     * finishes.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL is fetched. Any exception, such as a malformed URL or a network
         * failure, leaves the result null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                BaseCloudcheckLogger.error("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * The image view is shown again in both outcomes, and a failed download keeps whatever
         * image it already had.
         */
        protected void onPostExecute(Bitmap result) {
            // Show the imageview anyway.
            bmImage.setVisibility(View.VISIBLE);
            pbImageLoading.setVisibility(View.GONE);

            if (result == null) {
                Toast.makeText(getActivity(), "Error downloading logo image", Toast.LENGTH_LONG).show();
            } else {
                bmImage.setImageBitmap(result);
            }
        }
    }

    /**
     * Reads only what ServerInfoManager already holds; if no version has been fetched yet, an
     * error toast is shown instead.
     */
    public void getServerVersion() {
        ServerInfoManager serverInfoManager = Cloudcheck.APPLICATION.getServerInfoManager();

        if (serverInfoManager.hasServerVersion()) {
            cloudcheckServer.setText(serverInfoManager.getServerInfo().getVersion());
            mBuildNumberText.setText(serverInfoManager.getServerInfo().getBuildNumber());
            mBuildDateText.setText(serverInfoManager.getServerInfo().getBuildDate());
        } else {
            serverVersionFail();
        }
    }

    /**
     * Uses the application context, so the toast does not depend on the fragment still being
     * attached.
     */
    private void serverVersionFail() {
        Toast.makeText(Cloudcheck.APPLICATION, resProv.getString(ResourceConstants.error_getting_ccheck_server_ver),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Called from the server info receiver once the update has finished.
     */
    private void setLoadBalancerInfo() {
        ServerInfoManager serverInfoManager = Cloudcheck.APPLICATION.getServerInfoManager();

        if (serverInfoManager.hasLoadBalancerInfo()) {
            mLoadBalancerText.setText(serverInfoManager.getLoadBalancerVersion().getWifiLoadBalancer());
            mWifiServerText.setText(serverInfoManager.getLoadBalancerVersion().getWifiServer());
        } else {
            loadBalancerFail();
        }
    }

    private void loadBalancerFail() {

        Toast.makeText(Cloudcheck.APPLICATION, resProv.getString(ResourceConstants.error_getting_load_balancer_info),
                Toast.LENGTH_LONG).show();

    }

    /**
     * Unregistering here stops further callbacks after an error.
     */
    private void GetRouterSystemInfoFail() {
        ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener,
                MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);

        Toast.makeText(Cloudcheck.APPLICATION, resProv.getString(ResourceConstants.error_getting_wifi_agent_ver),
                Toast.LENGTH_LONG).show();

    }

    /**
     * A successful response unregisters the listener and shows the agent version, with the server
     * shown as host:port, e.g. "srv" and 8080 give "srv:8080". An unsuccessful response shows the
     * server version error toast and leaves the listener registered until onDestroyView.
     */
    private void GetRouterSystemInfoOk(final GetWifiDeviceSystemInfoResponse GetRouterSystemInfoResponse) {

        if (GetRouterSystemInfoResponse.isSuccess()) {
            ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener,
                    MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);

            WifiDeviceSystemInfo systemInfo = GetRouterSystemInfoResponse.getData();
            wifiAgentVersion.setText(systemInfo.getCurrentAgentVersion());
            wifiServerConnected.setText(systemInfo.getServerHost() + ":" + systemInfo.getServerPort());
            mWifiDeviceIdText.setText(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());

        } else {
            serverVersionFail();
        }
    }

    private void sendEmail() {

        // Relax the VM policy so the log can be shared through a file:// URI
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        File logFile = new File(CloudcheckLogger.LOG_FILE_PATH);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        final String mDeviceId = Utils.getMyAndroidDeviceId();
        // Gives subjects such as "Client log <current date and time> for client device <device
        // id>", formatted in the default locale.
        String subject = "Client log " + DateFormat.getDateTimeInstance().format(new Date())
                + " for client device " + mDeviceId;
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);



        // The body repeats the subject line, then the parameters LogOutbox builds for a manual
        // request.
        String additionalParamsEmailBody = subject +
                "\n" +
                LogOutbox.createAdditionalParametersForEmailBody(LogOutbox.RequestMode.MANUAL);

        emailIntent.putExtra(Intent.EXTRA_TEXT, additionalParamsEmailBody);


        File root = Environment.getExternalStorageDirectory();

        Uri uri = Uri.parse("file://" + logFile.getAbsolutePath());

        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Grants read access on the attached URI to whichever app the user picks.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser lets the user pick any app that handles ACTION_SEND with text/plain.
        startActivity(Intent.createChooser(emailIntent, "Send email..."));

    }

    /**
     * Registers before requesting the update so the status broadcast is caught; the receiver
     * unregisters itself on Updated or Error.
     */
    private void getLoadBalancerInfo() {

        ServerInfoManager serverInfoManager = Cloudcheck.APPLICATION.getServerInfoManager();
        serverInfoManager.registerReceiver(mGetServerInfoReciver);
        serverInfoManager.update(ServerInfoManager.UpdateOperations.GetServerInfo);
    }

    private BroadcastReceiver mGetServerInfoReciver = new BroadcastReceiver() {

        // Updated fills the load balancer and Wi-Fi server fields, and Error shows a toast. Any
        // other status keeps the receiver registered for the next broadcast.
        public void onReceive(Context context, Intent intent) {
            ServerInfoManager serverInfoManager = Cloudcheck.APPLICATION.getServerInfoManager();

            switch (serverInfoManager.getStatus()) {
                case Updated:
                    serverInfoManager.unregisterReceiver(this);

                    setLoadBalancerInfo();

                    break;
                case Error:
                    serverInfoManager.unregisterReceiver(this);

                    loadBalancerFail();

                    break;
            }
        }
    };

}
