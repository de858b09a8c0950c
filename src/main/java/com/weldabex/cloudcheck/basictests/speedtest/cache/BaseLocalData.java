package com.weldabex.cloudcheck.basictests.speedtest.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * All values live in the private "CCCache" preferences file, and every setter commits
 * synchronously before returning, so a read right after a write sees the new value.
 */
public class BaseLocalData {

	private static final String PREFS_NAME = "CCCache";

	private static final String KEY_ISP_NAME = "ispName";

	private static final String KEY_LIKE_FACEBOOK = "like_on_facebook";
	
	private static final String KEY_FOLLOW_TWITTER = "follow_twitter";

	private static final String KEY_FIRST_RUN = "key_first_run";

	private static final String KEY_CLOUDCHECK_TEST = "cloudcheck_test";

	private static final String KEY_WIFI_SPEED_SCAN = "wifi_speed_scan";

	/**
	 * Timestamp of the user's initial run of the application
	 */
	private static final String KEY_FIRST_RUN_TIMESTAMP = "first_run_timestamp";

	/**
	 * State spots sets speed test results 
	 */
	private static final String KEY_HISOTRICAL_SPOTS_SETS_RESULTS = "historical_spots_sets_results";

	/**
	 * Keyword for replace speed record always value
	 */
	private static final String KEY_ALWAYS_REPLACE_SPEED_RECORD = "always_replace_speed_record";

	/**
	 * Keyword for delete record always value
	 */
	private static final String KEY_ALWAYS_DELETE_SPEED_RECORD = "always_delete_speed_record";

	/**
	 * Keyword for copy record always value
	 */
	private static final String KEY_ALWAYS_COPY_SPEED_RECORD = "always_copy_speed_record";

	/**
	 * Context
	 */
	protected Context context;

	/**
	 * Shared preferences on which to save and read data
	 */
	protected SharedPreferences settings;

	/**
	 * Shared preferences editor
	 */
	protected SharedPreferences.Editor editor;

	/**
	 * @param context
	 *            The parent context
	 */
	public BaseLocalData(final Context context) {
		this.context = context;
		this.settings = this.context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// One editor is shared by every setter; a commit from any method also writes whatever
		// other pending puts sit on this editor.
		this.editor = this.settings.edit();
	}

	/**
	 * Save ISP Name
	 * 
	 * @param ispName
	 *            ISP name
	 */
	public void saveIspName(String ispName) {
		this.editor.putString(KEY_ISP_NAME, ispName);
		this.editor.commit();
	}

	/***
	 * Get the isp name
	 * 
	 * @return isp name
	 */
	public String getIspName() {
		// Returns null until saveIspName has been called at least once.
		return this.settings.getString(KEY_ISP_NAME, null);
	}

	/**
	 * Set if the user clicked the like facebook button
	 * 
	 * @param like
	 *            true if clicked
	 */
	public void setLikeFacebook(boolean like) {
		this.editor.putBoolean(KEY_LIKE_FACEBOOK, like);
		this.editor.commit();
	}

	/**
	 * Check if the user clicked the like facebook button
	 * 
	 * @return true if clicked, false otherwise
	 */
	public boolean getLikeFacebook() {
		return this.settings.getBoolean(KEY_LIKE_FACEBOOK, false);
	}
	
	/**
	 * Set if the user clicked the follow twitter button
	 * 
	 * @param like
	 *            true if clicked
	 */
	public void setFollowTwitter(boolean like) {
		this.editor.putBoolean(KEY_FOLLOW_TWITTER, like);
		this.editor.commit();
	}
	
	/**
	 * Check if the user clicked the follow twitter button
	 * 
	 * @return true if clicked, false otherwise
	 */
	public boolean getFollowTwitter() {
		return this.settings.getBoolean(KEY_FOLLOW_TWITTER, false);
	}


	/**
	 * Check for the first run of the application
	 * 
	 * @return true if first run
	 */
	public boolean isFirstRun() {
		// Defaults to true, so an install that has never called updateFirstRun counts as a first
		// run; the flag only ever moves from true to false here.
		return this.settings.getBoolean(KEY_FIRST_RUN, true);
	}

	/**
	 * Update the first run of the application to false
	 */
	public void updateFirstRun() {
		this.editor.putBoolean(KEY_FIRST_RUN, false);
		this.editor.commit();
	}

	/**
	 * Check for the first run of the cloudcheck test
	 * 
	 * @return true if first run
	 */
	public boolean isCloudcheckTestFirstRun() {
		// Same true-until-updated rule as isFirstRun, tracked under its own key so the two
		// first-run states are independent.
		return this.settings.getBoolean(KEY_CLOUDCHECK_TEST, true);
	}

	/**
	 * Update the first run of the cloudcheck test to false
	 */
	public void updateCloudcheckTestRun() {
		this.editor.putBoolean(KEY_CLOUDCHECK_TEST, false);
		this.editor.commit();
	}
	
	/**
	 * Check for the first ran of the WiFi Speed Scan application
	 * 
	 * @return true if first run
	 */
	public boolean isWiFiSpeedScanFirstRun() {
		// Same true-until-updated rule, under a separate key from the other first-run flags.
		return this.settings.getBoolean(KEY_WIFI_SPEED_SCAN, true);
	}

	/**
	 * Update the first run of the WiFi Speed Scan to false
	 */
	public void updateWiFiSpeedScanRun() {
		this.editor.putBoolean(KEY_WIFI_SPEED_SCAN, false);
		this.editor.commit();
	}
	
	/**
	 * Record the timestamp from the very first run of cloudCheck.
	 * 
	 * @param timeStampInMs
	 *            The initial timestamp
	 */
	public void recordFirstRunTimestamp(final long timeStampInMs) {
		this.editor.putLong(KEY_FIRST_RUN_TIMESTAMP, timeStampInMs);
		this.editor.commit();
	}

	/**
	 * Get the first run timestamp recorded
	 * 
	 * @return The timestamp recorded or 0 if none.
	 */
	public long getFirstRunTimestamp() {
		// A result of 0 means no timestamp was ever recorded, so callers cannot tell that apart
		// from a real epoch value of 0.
		return this.settings.getLong(KEY_FIRST_RUN_TIMESTAMP, 0);

	}
	
	/**
	 * Get all the historical Spots Sets Results
	 * 
	 * @return A map of <String, HistoricalResultSpotsSet> with all of the historical results values
	 */
	public Map<String, HistoricalResultSpotsSet> getAllHistoricalResultSpotsSets(){
		// The whole map is stored as one JSON string; a missing key yields null, and that case is
		// handled below.
		String jsonMap = settings.getString(KEY_HISOTRICAL_SPOTS_SETS_RESULTS, null);
		Gson gson = new Gson();
		Map<String, HistoricalResultSpotsSet> mapHistoricalResults = null;
		if(jsonMap != null){
			// A TypeToken keeps the generic value type so Gson builds HistoricalResultSpotsSet
			// values instead of plain maps.
			Type mapType = new TypeToken<Map<String, HistoricalResultSpotsSet>>(){}.getType();
			mapHistoricalResults = gson.fromJson(jsonMap, mapType);
		} else {
			mapHistoricalResults = new HashMap<>();
			// On first access an empty map is persisted, so later reads take the JSON branch and
			// parse "{}".
			saveAllSpotsSets(mapHistoricalResults);
		}
		
		return mapHistoricalResults;
	}
	
	/**
	 * Save spots set
	 * 
	 * @param spotsSets
	 */
	public void saveAllSpotsSets(Map<String, HistoricalResultSpotsSet> spotsSets){
		Gson gson = new Gson();
		// Serialized against the raw Map type, so the values are written by their runtime class;
		// reading relies on the TypeToken in getAllHistoricalResultSpotsSets.
		String json = gson.toJson(spotsSets, Map.class);
		editor.putString(KEY_HISOTRICAL_SPOTS_SETS_RESULTS, json);
		editor.commit();
	}
	
	/**
	 * Remove all historical spots sets results
	 */
	public void removeAllHistoricalResultSpotsSets(){
		// After removal, the next getAllHistoricalResultSpotsSets call returns an empty map and
		// stores it again.
		editor.remove(KEY_HISOTRICAL_SPOTS_SETS_RESULTS);
		editor.commit();
	}
	
	/**
	 * Get the preference for the always replace speed record value
	 * 
	 * @return boolean
	 */
	public boolean getAlwaysReplaceSpeedRecord() {
		// All three "always" preferences default to false when they have never been set.
		return this.settings.getBoolean(KEY_ALWAYS_REPLACE_SPEED_RECORD, false);
	} 
	
	/**
	 * Set the preference for the always replace speed record value
	 * 
	 * @param bool boolean
	 */
	public void setAlwaysReplaceSpeedRecord(boolean bool) {
		this.editor.putBoolean(KEY_ALWAYS_REPLACE_SPEED_RECORD, bool);
		this.editor.commit();
	} 
	
	/**
	 * Set the preference for the delete speed record always value
	 * 
	 * @param bool boolean
	 */
	public void setAlwaysDeleteSpeedRecord(boolean bool) {
		this.editor.putBoolean(KEY_ALWAYS_DELETE_SPEED_RECORD, bool);
		this.editor.commit();
	} 
	
	/**
	 * Get the preference for the delete speed record always value
	 * 
	 * @return boolean
	 */
	public boolean getAlwaysDeleteSpeedRecord() {
		return this.settings.getBoolean(KEY_ALWAYS_DELETE_SPEED_RECORD, false);
	} 
	
	/**
	 * Set the preference for the copy speed record always value
	 * 
	 * @param bool boolean
	 */
	public void setAlwaysCopySpeedRecord(boolean bool) {
		this.editor.putBoolean(KEY_ALWAYS_COPY_SPEED_RECORD, bool);
		this.editor.commit();
	} 
	/**
	 * Get the preference for the copy speed record always value
	 * 
	 * @return boolean
	 */
	public boolean getAlwaysCopySpeedRecord() {
		return this.settings.getBoolean(KEY_ALWAYS_COPY_SPEED_RECORD, false);
	} 

}
