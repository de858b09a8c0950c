/*
 * Adds two helpers to the base storage manager: reading the first enabled content site from the
 * indexed content-site keys, and saving and loading the overall speed test result as one Gson JSON
 * string under a single key.
 */
package com.weldabex.cloudcheck.basictests.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.DiagnosticResultsFragment;
import com.google.gson.Gson;

/**
 * Class responsible for the storage of Basic Test repository.
 */
public class BasicTestsStorageManager extends BaseBasicTestsStorageManager {

	/**
	 * Returns the first enabled content site, or a default one if none is enabled
	 * 
	 * @return enabled content site
	 */
	public static ContentSites getEnabledContentSite(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean enabled;
		int length = prefs.getInt(PreferencesKey.KEY_CONTENT_SITES_LENGHT, 0);
		ContentSites site = null;
		// Scans indexes 0 to count-1 in order and stops at the first enabled entry; its URL is
		// null if that key is missing.
		for(int i = 0 ; i < length; i++) {
			enabled = prefs.getBoolean(PreferencesKey.KEY_CONTENT_SITE_ENABLED + i, false);
			if (enabled) {
				site = new ContentSites();
				site.setCdnEnabled(enabled);
				site.setUrl(prefs.getString(PreferencesKey.KEY_CONTENT_SITE_URL + i, null));
				break;
			}
		}

		// When nothing was saved or no entry is enabled, a built-in default site marked enabled is
		// returned, so the result is never null.
		if (site == null) {
            site = new ContentSites();
            site.setCdnEnabled(true);
            site.setUrl("http://www.youtube.com");
        }
		
		return site;
	}
	
	public static void setSpeedTestResult(Context context,DiagnosticResultsFragment.TestResults testResult) {
		// Gson serialises the result's fields into JSON, which getSpeedTestResult parses back into
		// the same class.
		String testResultsString = new Gson().toJson(testResult);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PreferencesKey.KEY_SPEED_TEST_RESULT, testResultsString);
		editor.commit();
	}
	
	public static DiagnosticResultsFragment.TestResults getSpeedTestResult(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String testResultsString = prefs.getString(PreferencesKey.KEY_SPEED_TEST_RESULT, null);
		DiagnosticResultsFragment.TestResults testResults = null;
		// Returns null when no result has been saved yet.
		if (testResultsString != null) {
			testResults = new Gson().fromJson(testResultsString, DiagnosticResultsFragment.TestResults.class);
		}
		return testResults;
	}

}
