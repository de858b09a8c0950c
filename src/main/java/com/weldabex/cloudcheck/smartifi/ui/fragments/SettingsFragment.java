/*
 * Builds the settings screen with four rows, for account, language, spot names and miscellaneous,
 * each labelled from the current resource provider. The account row posts a UI action that depends
 * on login state, and the spot-name and miscellaneous rows open screens of the sweet-spots
 * activity. Changing the language stores the choice either on the server through the user account
 * manager or locally, then resets the resource manager. The language row then shows a progress bar
 * until a language-updated broadcast or a server error calls updateLanguageUI, which reloads every
 * label and asks the menu to refresh its texts. Both receivers involved are unregistered when the
 * view is destroyed, and the language-updated one is also unregistered on pause.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.sweetspots.activities.WifiSweetSpotsActivity;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Captured in onCreateView and reused by every label setter. The language dialog and
     * getLanguage instead ask ResourceManager for the provider afresh.
     */
    private IResourceProvider mResProv;
    private TextView mtxvLanguage;
    private TextView mtxvLanguageDesc;
    private TextView mAdviceSettingsText;
    private TextView mAccountTitleText;
    private TextView mtxvSpotNames;
    private TextView mtxvMisc;
    private ProgressBar mLanguageLoadingProgress;
    private ProgressBar mAccountProgressBar;
    private RelativeLayout mRlLanguageSelection;
    private RelativeLayout mRlAccountSelection;
    private RelativeLayout mRlSpotNamesSelection;
    private RelativeLayout mRlMiscSelection;

    public static SettingsFragment newInstance() {
        BaseCloudcheckLogger.debug(TAG, "New instance.");
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "On create view.");
        View v = inflater.inflate(R.layout.settings_fragment, null);

        mResProv = ResourceManager.getResourceProvider();

        mAdviceSettingsText = v.findViewById(R.id.toSaveAdviceText);

        mAccountTitleText = v.findViewById(R.id.settings_account_text);
        mAccountProgressBar = v.findViewById(R.id.loading_account_progress);
        // The account progress bar starts hidden, and nothing in this class shows it again.
        mAccountProgressBar.setVisibility(ProgressBar.GONE);
        mRlAccountSelection = v.findViewById(R.id.settings_account_rl);
        mRlAccountSelection.setOnClickListener(mAccountClickListener);

        mtxvLanguage = v.findViewById(R.id.settings_language_text);
        mtxvLanguageDesc = v.findViewById(R.id.settings_language_desc);
        mRlLanguageSelection = v.findViewById(R.id.settings_language_rl);
        mRlLanguageSelection.setOnClickListener(mLanguageSelectionClickListener);
        mLanguageLoadingProgress = v.findViewById(R.id.settings_language_progress_bar);

        mtxvSpotNames = v.findViewById(R.id.settings_spot_names_text);
        mRlSpotNamesSelection = v.findViewById(R.id.settings_spot_names_rl);
        mRlSpotNamesSelection.setOnClickListener(mSpotNamesSelectionClickListener);

        mtxvMisc = v.findViewById(R.id.settings_misc_text);
        mRlMiscSelection = v.findViewById(R.id.settings_misc_rl);
        mRlMiscSelection.setOnClickListener(mMiscSelectionClickListener);

        // Rows start enabled. setButtonsEnabled(false) in the account handler has no counterpart
        // in this class, so the rows come back enabled only when onCreateView runs again.
        setButtonsEnabled(true);

        // Must run after every text view has been found, since it writes to all of them.
        reloadStringResources();

        return v;
    }

    private void reloadStringResources() {
        mAdviceSettingsText.setText(mResProv.getString(ResourceConstants.adviceSettingsText));
        mAccountTitleText.setText(mResProv.getString(ResourceConstants.account));
        mtxvLanguage.setText(mResProv.getString(ResourceConstants.language_selection_title));
        mtxvSpotNames.setText(mResProv.getString(ResourceConstants.sweetspots_settings_spot_names));
        mtxvMisc.setText(mResProv.getString(ResourceConstants.sweetspots_settings_miscellaneous));
        setLanguage();
    }

    /**
     * A null preference leaves the description as the layout set it. Otherwise the tag is used as
     * a resource key. If the provider returns ResourceManager.QUESTION, the raw tag is shown
     * instead of a translated name.
     */
    private void setLanguage() {
        UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
        String lang = userAccountManager.getLanguagePreferenceFromManager();
        if(lang != null)
        {
            final String translatedLang = mResProv.getString(lang);
            // QUESTION means there is no translated name for this language tag
            if (translatedLang.equals(ResourceManager.QUESTION))
            {
                BaseCloudcheckLogger.info(TAG,"Show Language: " + lang);
                mtxvLanguageDesc.setText(lang);
            }
            else
            {
                BaseCloudcheckLogger.info(TAG,"Show Language: " + translatedLang);
                mtxvLanguageDesc.setText(translatedLang);
            }
        }
    }

    private void setButtonsEnabled(boolean enable){
        mRlAccountSelection.setEnabled(enable);
        mRlLanguageSelection.setEnabled(enable);
        mRlSpotNamesSelection.setEnabled(enable);
        mRlMiscSelection.setEnabled(enable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "On destroy view.");

        // Both receivers are released here. The server-update receiver can still be registered at
        // this point if the view goes away before the server reply arrives.
        LocalBroadcastNotify.unregisterLangPrefUpdatedReceiver(mLanguageConfiguration);
        Cloudcheck.APPLICATION.getUserAccountManager().unregisterReceiver(mUpdateLanguagePreferencesReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "On resume.");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "SettingScreen", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "On pause.");
        // Only the language-updated receiver is dropped on pause. It is registered again only when
        // a different language is picked in the dialog.
        LocalBroadcastNotify.unregisterLangPrefUpdatedReceiver(mLanguageConfiguration);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Registered just before a language change starts. When the language-preference-updated
     * broadcast arrives, it restores the language row and reloads the labels.
     */
    private BroadcastReceiver mLanguageConfiguration = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLanguageUI();
        }
    };

    private View.OnClickListener mAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseCloudcheckLogger.info(TAG, "User has pressed Account.");
            // With all four rows disabled, further taps on any of them do nothing until the view
            // is recreated.
            setButtonsEnabled(false);
            Parameters params;
            if (Cloudcheck.APPLICATION.getLoginManager().isLogged()) {
                // SHOW_ACCOUNT_SCREEN from SETTINGS when logged in. Otherwise the account flow starts and
                // login parameters for the Account flow type are posted.
                params = new Parameters(UISections.SETTINGS, UIActions.SHOW_ACCOUNT_SCREEN);
            } else {
                // When the user is logged out, the account initialization flow is started before
                // the login-screen action is posted.
                Cloudcheck.APPLICATION.getAccountInitializationFlow().run();
                params = new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Account);
            }
            LocalBroadcastNotify.notifyUIAction(params);
        }
    };

    private View.OnClickListener mLanguageSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseCloudcheckLogger.info(TAG, "User has pressed language selection.");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(mResProv.getString(ResourceConstants.language_selection_title));

            List<String> languages = mResProv.getAvaliablesLanguage();
            List<CharSequence> displayLanguages = new ArrayList<CharSequence>();

            CharSequence cs[] = languages.toArray(new CharSequence[languages.size()]);

            PreferenceManager.getDefaultSharedPreferences(getContext());

            UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
            String languagePref = userAccountManager.getLanguagePreferenceFromManager();

            // Display names are built in the same order as the tags, so dialog position i matches
            // tag i.
            for (CharSequence curTag : cs) {
                String language = getLanguage(curTag.toString());
                displayLanguages.add(language);
            }

            // Finds the position of the stored preference among the tags. If the preference is
            // null or not listed, the loop runs to the end, so for tags [es, en] the index would
            // be 2.
            int selectedLanguage = 0;
            for (CharSequence languagePossibility : cs) {
                if (languagePossibility.equals(languagePref)) {
                    break;
                }
                selectedLanguage++;
            }
             final int finalSelectedLanguage = selectedLanguage;
             builder.setSingleChoiceItems(displayLanguages.toArray(new CharSequence[displayLanguages.size()]), selectedLanguage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Picking the position that is already selected just closes the dialog and
                    // changes nothing.
                    if (item != finalSelectedLanguage) {
                        // The position indexes a list fetched again from the current provider, so
                        // that list must give the languages in the same order as the one shown.
                        List<String> avaliableLanguages = ResourceManager.getResourceProvider().getAvaliablesLanguage();
                        String language = avaliableLanguages.get(item);

                        // Registered before either update path runs, so it is in place whichever
                        // path ends up sending the language-updated broadcast.
                        LocalBroadcastNotify.registerLangPrefUpdatedReceiver(mLanguageConfiguration);
                        if (Cloudcheck.APPLICATION.getLoginManager().isLogged()) {
                            updateLanguagePreferences(language);
                        } else {
                            // Logged-out users keep the choice only in the manager, and the
                            // resource manager is reset at once.
                            Cloudcheck.APPLICATION.getUserAccountManager().setLanguagePreferenceOnManager(language);
                            ResourceManager.reset();
                        }

                        // The description is hidden behind a progress bar and the row stops taking
                        // clicks until updateLanguageUI reverses all three changes.
                        mLanguageLoadingProgress.setVisibility(View.VISIBLE);
                        mtxvLanguageDesc.setVisibility(View.GONE);
                        mRlLanguageSelection.setClickable(false);

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            builder.show();
            GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "LanguageSelectionScreen", TAG);
        }
    };

    View.OnClickListener mSpotNamesSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WifiSweetSpotsActivity.showSpotNamesSettingsScreen(getActivity());
        }
    };

    View.OnClickListener mMiscSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WifiSweetSpotsActivity.showMiscScreen(getActivity());
        }
    };

    /**
     * Maps the tags es and en to their translated names. Any other tag, such as fr, is returned
     * unchanged.
     */
    String getLanguage(String language) {
        String ret = language;
        IResourceProvider resProv = ResourceManager.getResourceProvider();
        if (language.equals("es")) {
            ret = resProv.getString(ResourceConstants.es);
        } else if (language.equals("en")) {
            ret = resProv.getString(ResourceConstants.en);
        }
        return ret;
    }

    /**
     * Registers for the reply under the UpdateLanguagePreferences name before sending the request,
     * so the answer reaches mUpdateLanguagePreferencesReceiver.
     */
    private void updateLanguagePreferences (String languageTag) {
        UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
        userAccountManager.registerReceiver(mUpdateLanguagePreferencesReceiver, "UpdateLanguagePreferences");
        userAccountManager.setLanguagePreferencesOnServer(languageTag);
    }

    /**
     * The hosting activity must be a BaseActivity, or the cast throws. This method undoes the
     * three UI changes made when a language was picked.
     */
    private void updateLanguageUI () {
        BaseCloudcheckLogger.debug(TAG, "Update language.");
        mLanguageLoadingProgress.setVisibility(View.GONE);
        mtxvLanguageDesc.setVisibility(View.VISIBLE);
        mRlLanguageSelection.setClickable(true);
        ((BaseActivity) getActivity()).updateCurrentActionBarTitle();
        reloadStringResources();
        // UPDATE_MENU_OPTION_TEXTS from SETTINGS is posted after the strings are reloaded.
        LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.UPDATE_MENU_OPTION_TEXTS));
    }

    /**
     * Handles replies to the server language update. On Updated it only resets the resource
     * manager and leaves the row's progress state for mLanguageConfiguration to clear. On Error it
     * also resets, shows a toast and restores the row directly. Any other status is ignored, and
     * the receiver stays registered for a later reply.
     */
    private BroadcastReceiver mUpdateLanguagePreferencesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (userAccountManager.getStatus()) {
                case Updated:
                    BaseCloudcheckLogger.debug(TAG, "Update user language preference success.");
                    userAccountManager.unregisterReceiver(this);
                    ResourceManager.reset();
                    break;
                case Error:
                    BaseCloudcheckLogger.error(TAG, "Unable to update user language preference.");
                    userAccountManager.unregisterReceiver(this);
                    ResourceManager.reset();
                    showErrorMessage();
                    updateLanguageUI();
                    break;
                default:
                    break;
            }
        }
    };

    private void showErrorMessage() {
        // Uses the application as the toast context, so the toast does not depend on the
        // fragment's activity.
        Toast.makeText(Cloudcheck.APPLICATION, ResourceManager.getResourceProvider().getString(ResourceConstants.language_preference_error_update), Toast.LENGTH_LONG).show();
    }
}
