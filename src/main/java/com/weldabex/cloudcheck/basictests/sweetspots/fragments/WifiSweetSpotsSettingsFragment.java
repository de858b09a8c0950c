/*
 * Settings menu screen that opens the spot names and miscellaneous screens and lets the user pick
 * an app language. Two option rows carry integer tags that onClick maps to static
 * WifiSweetSpotsActivity launchers. The language row opens a single-choice dialog built from the
 * resource provider's language list. A chosen language is stored in the default SharedPreferences
 * under STORAGE_LANGUAGE, applied as the default Locale and application configuration, and
 * announced through BaseLocalBroadcastNotify. A receiver registered between onAttach and onDetach
 * refreshes the labels when an update broadcast arrives.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.basictests.sweetspots.activities.WifiSweetSpotsActivity;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.core.BaseLocalBroadcastNotify;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.Locale;

/**
 * "Sweet Spots" activity Settings fragment.
 *
 */
public class WifiSweetSpotsSettingsFragment extends Fragment implements
		View.OnClickListener {

	private static final int SPOT_NAMES_OPTION = 0;

	private static final int MISC_OPTION = 1;

	private TextView mSettingsSpotNamesTextView;

	private TextView mSettingsMiscTextView;

	private TextView mSettingsLanguageTextView;

	private RelativeLayout mRlLanguageSelection;

	private TextView mtxvLanguageDesc;

	/**
	 * Preference key for the chosen language code; parseLanguage reads back values such as "en" or
	 * "pt_BR".
	 */
	public static final String STORAGE_LANGUAGE = "acc_language";

	/**
	 * This provider is captured at construction and replaced in onCreateView and on each
	 * broadcast, so labels use the provider current at that time.
	 */
	IResourceProvider mResProv = ResourceManager.getResourceProvider();

	private BroadcastReceiver mLanguageConfiguration = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The provider is fetched again so the labels use whatever ResourceManager now
			// returns; only the three title labels are refreshed here.
			mResProv = ResourceManager.getResourceProvider();
			mSettingsSpotNamesTextView
					.setText(mResProv
							.getString(ResourceConstants.sweetspots_settings_spot_names));
			mSettingsMiscTextView
					.setText(mResProv
							.getString(ResourceConstants.sweetspots_settings_miscellaneous));
			mSettingsLanguageTextView
					.setText(mResProv
							.getString(ResourceConstants.language_selection_title));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_settings, null);
		mResProv = ResourceManager.getResourceProvider();
		mSettingsSpotNamesTextView = ((TextView) fragmentView
				.findViewById(R.id.settingsSpotNamesTextView));
		mSettingsSpotNamesTextView.setTag(Integer.valueOf(SPOT_NAMES_OPTION));
		mSettingsSpotNamesTextView.setOnClickListener(this);

		mSettingsMiscTextView = ((TextView) fragmentView
				.findViewById(R.id.settingsMiscTextView));
		mSettingsMiscTextView.setTag(Integer.valueOf(MISC_OPTION));
		mSettingsMiscTextView.setOnClickListener(this);

		mSettingsLanguageTextView = ((TextView) fragmentView
				.findViewById(R.id.settings_language_text));
		mtxvLanguageDesc = (TextView) fragmentView
				.findViewById(R.id.settings_language_desc);
		mRlLanguageSelection = (RelativeLayout) fragmentView
				.findViewById(R.id.settings_language_rl);
		mRlLanguageSelection.setOnClickListener(mLanguageSelectionClickListener);
		// Sets the labels right away, because the receiver only runs on later broadcasts.
		reloadStrings();
		return fragmentView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        // The receiver listens for BaseLocalBroadcastNotify.UPDATED and is paired with the
        // unregister in onDetach.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mLanguageConfiguration, new IntentFilter(BaseLocalBroadcastNotify.UPDATED));
	}

	@Override
	public void onDetach() {
		super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLanguageConfiguration);
	}

	private void reloadStrings() {
		mSettingsSpotNamesTextView.setText(mResProv
				.getString(ResourceConstants.sweetspots_settings_spot_names));
		mSettingsMiscTextView.setText(mResProv
				.getString(ResourceConstants.sweetspots_settings_miscellaneous));
		mSettingsLanguageTextView
				.setText(mResProv
						.getString(ResourceConstants.language_selection_title));
		// setLanguage runs next and replaces this advice text with the language name whenever a
		// language code is found.
		mtxvLanguageDesc.setText(mResProv
				.getString(ResourceConstants.adviceSettingsText));
		setLanguage();
	}

	@Override
	public void onClick(View view) {
		// Only the two option rows register this listener; the language row uses
		// mLanguageSelectionClickListener instead.
		int tag = ((Integer) view.getTag()).intValue();

		switch (tag) {
		case SPOT_NAMES_OPTION:
			showSpotNamesSettingsScreen();
			break;
		case MISC_OPTION:
			showMiscScreen();
			break;
		}

	}

	private void showSpotNamesSettingsScreen() {
		WifiSweetSpotsActivity.showSpotNamesSettingsScreen(getActivity());
	}

	private void showMiscScreen() {
		WifiSweetSpotsActivity.showMiscScreen(getActivity());
	}

	/**
	 * Falls back to the device language when no choice is stored. If the provider has no name for
	 * the code and returns ResourceManager.QUESTION, the raw code is shown instead.
	 */
	private void setLanguage() {
		// Uses the device language code as the default, so with nothing stored the description
		// shows that code's name.
		String userLanguage = PreferenceManager.getDefaultSharedPreferences(
				getContext()).getString(STORAGE_LANGUAGE,
				Locale.getDefault().getLanguage());
		if (userLanguage != null) {
			String language = mResProv.getString(userLanguage);
			if (language.equals(ResourceManager.QUESTION)) {
				mtxvLanguageDesc.setText(userLanguage);
			} else {
				mtxvLanguageDesc.setText(language);
			}
		}
	}

	private View.OnClickListener mLanguageSelectionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(mResProv
					.getString(ResourceConstants.language_selection_title));
			CharSequence[] avaliableLanguages = mResProv.getAvaliablesLanguage()
					.toArray(new CharSequence[0]);
			final SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(getContext());

			final String previousLanguage = preferences.getString(STORAGE_LANGUAGE,
					null);

			// Finds the position of the stored language in the list; if nothing matches, including
			// when no language is stored, the index ends equal to the list length.
			int currentLanguageIndex = 0;
			for (CharSequence csq : avaliableLanguages)
				if (csq.equals(previousLanguage)) {
					break;
				} else {
					currentLanguageIndex++;
				}

			builder.setSingleChoiceItems(avaliableLanguages, currentLanguageIndex,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int indexSelected) {
							// Reads the code from the provider's list by the tapped index, in the
							// same order as the items shown.
							String currentLanguage = ResourceManager
									.getResourceProvider().getAvaliablesLanguage()
									.get(indexSelected);
							// A choice is applied when it differs from the saved language, including
							// when no language has been stored yet.
							if (!currentLanguage.equals(previousLanguage)) {
									SharedPreferences.Editor editor = preferences
											.edit();
									editor.putString(STORAGE_LANGUAGE,
											currentLanguage);
									// apply writes to disk asynchronously, but the in-memory
									// preferences already hold the new value, so setLanguage in
									// reloadStrings reads it.
									editor.apply();
									Locale local = getUserLanguage(currentLanguage);
									// Sets both the JVM default Locale and the application
									// resources' configuration, so later Locale.getDefault calls
									// and resource loads use the new language.
									Locale.setDefault(local);
									Configuration config = new Configuration();
									config.locale = local;
									getActivity()
											.getApplication()
											.getResources()
											.updateConfiguration(
													config,
													getActivity()
															.getApplication()
															.getResources()
															.getDisplayMetrics());
									// Refreshes this screen directly; the notification that
									// follows tells other listeners.
									reloadStrings();
									BaseLocalBroadcastNotify
											.notifyLanguagePreferencesUpdated(getContext());
									// The dialog is dismissed only after a change; tapping the
									// saved language leaves it open.
									dialogInterface.dismiss();
							}
						}
					});
			builder.show();
		}
	};

	/**
	 * A null code yields a new locale with the device's language and country; any other code is
	 * parsed.
	 */
	public Locale getUserLanguage(String userLanguage) {
		if (userLanguage == null) {
			return new Locale(Locale.getDefault().getLanguage(), Locale
					.getDefault().getCountry());
		} else {
			return parseLanguage(userLanguage);
		}
	}

	private Locale parseLanguage(String userLanguage) {
		String lang = userLanguage;
		String country = "";
		// Splits on underscores: "pt_BR" gives language "pt" and country "BR", while "en" has no
		// underscore and gives an empty country.
		if (userLanguage.indexOf("_") != -1) {
			String[] data = userLanguage.split("_");
			lang = data[0];
			country = data[1];
		}
		return new Locale(lang, country);
	}
}
