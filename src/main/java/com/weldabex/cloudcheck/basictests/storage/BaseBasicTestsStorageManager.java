/*
 * Static helpers that keep test settings in the app's default SharedPreferences and build folder
 * paths for logs and resource bundles. Single values use one key each, while arrays of test
 * servers and content sites are flattened into keys made of a base name plus the index, with a
 * separate count key that readers use as the bound. Doubles are stored as raw long bits, since
 * preferences have no double type. Spot-name suggestions are kept as one JSON array string and
 * seeded once with preset names. Folders sit under external app storage when it is mounted,
 * otherwise under a subfolder of the cache directory.
 */
package com.weldabex.cloudcheck.basictests.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Class responsible for the storage of Basic Test repository.
 */
public class BaseBasicTestsStorageManager {

	private static final String CLOUDCHECK_FOLDER = "cloudcheck";

	public static final String RESOURCE_FILE = "resource.";

	private static final String FOLDER_DIVIDER = "/";

	private static final String LOGS_FOLDER = "logs";

	private static final String RESOURCE_BUNDLE_FOLDER = "resources";

    /**
     * Shared with the subclass; indexed keys get the index appended, e.g. "testServerInfoUrl" + 2.
     */
    protected interface PreferencesKey {
        String KEY_TEST_ID = "testId";
        String KEY_CONNECTION_ID = "connection_identifier";
        String KEY_TESTS_SERVER_INFO_LENGTH = "tests_server_array_lenght";
        String KEY_TEST_SERVER_INFO_URL = "testServerInfoUrl";
        String KEY_TEST_SERVER_INFO_DESCRIPTION = "testServerInfoDescription";
        String KEY_TEST_SERVER_INFO_RECOMMENDED = "testServerInfoRecommended";
        String KEY_TEST_SERVER_INFO_LATITUDE = "testServerInfoLatitude";
        String KEY_TEST_SERVER_INFO_LONGITUDE = "testServerInfoLongitude";
        String KEY_TEST_SERVER_INFO_DISTANCE = "testServerInfoDistance";
        String KEY_CONTENT_SITES_LENGHT = "content_site_lenght";
        String KEY_CONTENT_SITE_ENABLED = "content_site_enabled";
        String KEY_CONTENT_SITE_URL = "content_site_url";
        String KEY_ISP_NAME = "isp_name";
        String KEY_SPEED_TEST_RESULT = "overall_speed_test_result";
        String KEY_PRESET_SPOTS_SAVED_KEY = "preset_spots_saved";
        String KEY_SPOT_NAME_SUGGESTIONS = "spot_name_suggestions";
        String KEY_DERIVED_LATITUDE = "derived_latitude";
        String KEY_DERIVED_LONGITUDE = "derived_longitude";
    }

    /**
	 * Stores the test id in shared preferences
	 * 
	 * @param testId the id of the test to be stored
	 */
	public static void saveTestId(Context context,String testId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferencesKey.KEY_TEST_ID, testId);
        // commit writes synchronously to disk before returning.
        editor.commit();
	}
	
	/**
	 * Clears connection id
	 */
	public static void clearConnectionId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting a null string removes the key, so later reads return their default value.
        editor.putString(PreferencesKey.KEY_CONNECTION_ID, null);
		editor.commit();
	}
	
	/**
	 * Clears test id
	 */
	public static void clearTestId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferencesKey.KEY_TEST_ID, null);
		editor.commit();
	}
	
	/**
	 * Returns true if servers are ready for testing
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isServerReady(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String servers = prefs.getString(PreferencesKey.KEY_TEST_ID, null);
		String connectionId = prefs.getString(PreferencesKey.KEY_CONNECTION_ID, null);
		
		// Ready only when both a test id and a connection id are stored.
		return servers!=null && connectionId!=null;
	}
	
	/**
	 * Returns true if a connection id is stored
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnectionIdAvailable(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String connectionId = prefs.getString(PreferencesKey.KEY_CONNECTION_ID, null);
		
		return connectionId!=null;
	}
	
	/**
	 * Returns the test id stored in the preferences
	 * 
	 * @return the test id if it exists and null otherwise
	 */
	public static String getTestId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String testId = prefs.getString(PreferencesKey.KEY_TEST_ID, null);
		return testId;
	}
	
	/**
	 * Stores the TestNode[] in shared preferences
	 */
	public static void saveCloudcheckTestServers(Context context, TestNode[] servers) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Each server's fields go under its index; the pending edits are committed on every pass.
		for (int i=0; i<servers.length;i++) {
			editor.putString(PreferencesKey.KEY_TEST_SERVER_INFO_URL + i, servers[i].getUrl());
			editor.putString(PreferencesKey.KEY_TEST_SERVER_INFO_DESCRIPTION + i, servers[i].getDescription());
			editor.putBoolean(PreferencesKey.KEY_TEST_SERVER_INFO_RECOMMENDED + i, servers[i].isRecommended());
			// Raw long bits round-trip exactly through Double.longBitsToDouble when read back.
			editor.putLong(PreferencesKey.KEY_TEST_SERVER_INFO_LATITUDE + i, Double.doubleToRawLongBits(servers[i].getLatitude()));
			editor.putLong(PreferencesKey.KEY_TEST_SERVER_INFO_LONGITUDE + i, Double.doubleToRawLongBits(servers[i].getLongitude()));
			editor.putLong(PreferencesKey.KEY_TEST_SERVER_INFO_DISTANCE + i, Double.doubleToRawLongBits(servers[i].getDistance()));
			editor.commit();
		}
		
		// Readers stop at this count, so entries left from a longer earlier save are ignored.
		editor.putInt(PreferencesKey.KEY_TESTS_SERVER_INFO_LENGTH, servers.length);	
        editor.commit();
	}
	
	public static TestNode getServerInfoResponse(Context context, int index) {
		TestNode servers = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		// When no count was saved, size is 0 and the method returns null for every index.
		int size = prefs.getInt(PreferencesKey.KEY_TESTS_SERVER_INFO_LENGTH, 0);
		
		if (index < size) {
			servers = new TestNode();
		
			String url = prefs.getString(PreferencesKey.KEY_TEST_SERVER_INFO_URL + index, "");
			String description = prefs.getString(PreferencesKey.KEY_TEST_SERVER_INFO_DESCRIPTION + index, "");
			boolean recommended = prefs.getBoolean(PreferencesKey.KEY_TEST_SERVER_INFO_RECOMMENDED + index, false);
			// A missing key yields bits 0, which decode to 0.0.
			double latitude = Double.longBitsToDouble(prefs.getLong(PreferencesKey.KEY_TEST_SERVER_INFO_LATITUDE + index, 0l));
			double longitude = Double.longBitsToDouble(prefs.getLong(PreferencesKey.KEY_TEST_SERVER_INFO_LONGITUDE + index, 0l));
			double distance = Double.longBitsToDouble(prefs.getLong(PreferencesKey.KEY_TEST_SERVER_INFO_DISTANCE + index, 0l));
			
			servers.setUrl(url);
			servers.setRecommended(recommended);
			servers.setDescription(description);
			servers.setLatitude(latitude);
			servers.setLongitude(longitude);
			servers.setDistance(distance);
		}
		return servers;
	}
	
	/**
	 * Get test server list
	 * 
	 * @param context
	 * @return list of the test servers
	 */
	public static List<TestNode> getTestServerInfoList(Context context) {
		List<TestNode> servers = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		int serverCount = prefs.getInt(PreferencesKey.KEY_TESTS_SERVER_INFO_LENGTH, 0);
		servers = new ArrayList<TestNode>();
		// Returns an empty list, never null, when no servers were saved.
		for (int i=0; i < serverCount; i++) {
			TestNode testServer = getServerInfoResponse(context,i);
			servers.add(testServer);
		}
		return servers;
	}
	
	/**
	 * Saves connection id in shared preferences
	 * 
	 * @param connectionId connection id to be saved
	 */
	public static void saveConnectionId(Context context,String connectionId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PreferencesKey.KEY_CONNECTION_ID, connectionId);
        editor.commit();
	}
	
	/**
	 * Retrieves connection id
	 * 
	 * @return connection id
	 */
	public static String getConnectionId(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to "" rather than null, so hasConnectionId tests emptiness;
		// isConnectionIdAvailable only tests for null and is true for a stored empty string.
		String connectionId = prefs.getString(PreferencesKey.KEY_CONNECTION_ID, "");
		return connectionId;
	}

	/**
	 * Saves ISP name in shared preferences
	 *
	 * @param ispName ISP name
	 */
	public static void saveIspName(Context context,String ispName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PreferencesKey.KEY_ISP_NAME, ispName);
		editor.commit();
	}

	/**
	 * Retrieves ISP name
	 *
	 * @return ISP name
	 */
	public static String getIspName(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String ispName = prefs.getString(PreferencesKey.KEY_ISP_NAME, "");
		return ispName;
	}
	
	/**
	 * Returns true if connection id has been set. False otherwise.
	 * 
	 * @return flag
	 */
	public static boolean hasConnectionId(Context context) {
		String connectionId = getConnectionId(context);
		return connectionId!=null && !connectionId.isEmpty();
	}
	
	/**
	 * Stores the ContentSites[] in shared preferences
	 */
	public static void saveContentSites(Context context,ContentSites[] contentSites) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Same index-plus-count layout as the test servers; readers use the count written after
		// the loop.
		for (int i=0; i<contentSites.length;i++) {
			editor.putBoolean(PreferencesKey.KEY_CONTENT_SITE_ENABLED + i, contentSites[i].isCdnEnabled());
			editor.putString(PreferencesKey.KEY_CONTENT_SITE_URL + i, contentSites[i].getUrl());
			editor.commit();
		}
		
		editor.putInt(PreferencesKey.KEY_CONTENT_SITES_LENGHT, contentSites.length);	
        editor.commit();
	}

	/**
	 * Saves derived latitude in shared preferences
	 * 
	 * @param latitude latitude to be saved
	 */
	public static void saveDerivedLatitude(Context context,double latitude) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PreferencesKey.KEY_DERIVED_LATITUDE, Double.doubleToRawLongBits(latitude));
        editor.commit();
	}
	
	/**
	 * Retrieves derived latitude
	 * 
	 * @return derived latitude
	 */
	public static double getDerivedLatitude(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0.0 when nothing was saved, since the default bits are 0.
		return Double.longBitsToDouble(prefs.getLong(PreferencesKey.KEY_DERIVED_LATITUDE, 0l));
	}
	
	/**
	 * Saves derived longitude in shared preferences
	 * 
	 * @param longitude longitude to be saved
	 */
	public static void saveDerivedLongitude(Context context,double longitude) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PreferencesKey.KEY_DERIVED_LONGITUDE, Double.doubleToRawLongBits(longitude));
        editor.commit();
	}
	
	/**
	 * Retrieves derived longitude
	 * 
	 * @return derived longitude
	 */
	public static double getDerivedLongitude(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return Double.longBitsToDouble(prefs.getLong(PreferencesKey.KEY_DERIVED_LONGITUDE, 0l));
	}

	public static String getStorageFolderForLogs(Context context) {
		// Gives "<external files dir>/logs/" when external storage is mounted, else "<cache
		// dir>/cloudcheck/logs/".
		if (isExternalStorageAvaliable()) {
			return context.getExternalFilesDir(null) + FOLDER_DIVIDER + LOGS_FOLDER + FOLDER_DIVIDER;
		}
		return context.getCacheDir()
				+ FOLDER_DIVIDER + CLOUDCHECK_FOLDER + FOLDER_DIVIDER + LOGS_FOLDER + FOLDER_DIVIDER;
	}

	private static boolean isExternalStorageAvaliable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static void createApplicationFolder(Context context) {
		File folder = new File(getStorageFolderForLogs(context));
		if (!folder.exists()) {
			// mkdirs also creates missing parent folders; its result is not checked.
			folder.mkdirs();
		}
	}


	/***
	 * Gets auto-suggest spot name suggestions
	 * @param context application context
	 * @return
	 */
	public static List<String> getSpotNameSuggestions(Context context) {
		// "[]" is the fallback, so parsing yields an empty list when nothing is saved.
		String defaultJSONArrayStr = new JSONArray().toString();
		String JSONArrayStr = defaultJSONArrayStr;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		try {
			// getString throws if the key holds a non-string value; the catch then falls back to
			// "[]".
			JSONArrayStr = prefs.getString(PreferencesKey.KEY_SPOT_NAME_SUGGESTIONS, defaultJSONArrayStr);
		} catch (Exception e) {
			JSONArrayStr = defaultJSONArrayStr;
		}

		List<String> names = new ArrayList<>();

		Type listType = new TypeToken<List<String>>(){}.getType();
		names = new Gson().fromJson(JSONArrayStr, listType);

		// Preset spots only have to be saved once
		if (prefs.getBoolean(PreferencesKey.KEY_PRESET_SPOTS_SAVED_KEY, false)) {
			return names;
		}

		String[] presetSpots = getPresetSpots();


		// Presets are appended in their fixed order, skipping any name already present.
		for (String spot : presetSpots) {
			if (!names.contains(spot)) {
				names.add(spot);
			}
		}

		// Both writes use apply, which updates memory at once and writes to disk in the
		// background.
		setPresetSpotsSaved(context, true);
		setSpotNameSuggestions(context, names);

		return names;
	}

	/***
	 * Indicates to the system that preset spots have been saved to shared preferences
	 * @param context application context
	 * @param saved value indicating if preset spots have been saved
	 */
	private static void setPresetSpotsSaved(Context context, boolean saved) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PreferencesKey.KEY_PRESET_SPOTS_SAVED_KEY, saved);
		editor.apply();
	}


	public static void setSpotNameSuggestions(Context context, List<String> names) {

		// Entries that are blank after trimming are dropped; a null element makes trim throw.
		List<String> nameList = new ArrayList<>();
		for (String value : names) {
			if (! value.trim().isEmpty()) {
				nameList.add(value);
			}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		JSONArray json = new JSONArray(nameList);

		editor.putString(PreferencesKey.KEY_SPOT_NAME_SUGGESTIONS, json.toString());
		editor.apply();
	}

	public static void createResourceBundleFolder(Context context) {
		File folder = new File(getResourceBundleFolder(context));

		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static String getResourceBundleFolder(Context context) {

		if (isExternalStorageAvaliable()) {
			return context.getExternalFilesDir(null) + FOLDER_DIVIDER + RESOURCE_BUNDLE_FOLDER + FOLDER_DIVIDER;
		}
		return context.getCacheDir() + FOLDER_DIVIDER + CLOUDCHECK_FOLDER + FOLDER_DIVIDER + RESOURCE_BUNDLE_FOLDER + FOLDER_DIVIDER;
	}

	public static File getResourceBundleFile(Context context, String id) {

		// The folder already ends in "/", so the path contains "//", which java.io.File collapses;
		// id "en" gives ".../resources/resource.en".
		String resourceFile = BaseBasicTestsStorageManager.getResourceBundleFolder(context) + "/" + RESOURCE_FILE + id;

		return new File(resourceFile);
	}

	public static void deleteBundleFiles(Context context) {
		File folder = new File(BaseBasicTestsStorageManager.getResourceBundleFolder(context));

		File[] files = folder.listFiles();

		// listFiles returns null when the folder does not exist
		if (files == null) {
			return;
		}

		// Delete results are ignored; a non-empty subfolder stays because File.delete fails on it.
		for (File current : files) {
			current.delete();
		}
	}

	/***
	 * Array of preset (default) spot names
	 * @return string array of preset spot labels
	 */
	private static String[] getPresetSpots() {
		// A new array is built on each call, so callers may modify it.
		return new String[]{
				"Living Room",
				"Kitchen",
				"Dining Room",
				"Bedroom 1",
				"Bedroom 2",
				"Bathroom 1",
				"Bathroom 2",
				"Garage"
		};
	}
	
}
