package com.weldabex.cloudcheck.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * A default manager to store values in Memory or Preference. It's a singlton instance
 * and provides common accesses to all part of application.
 * <p/>
 */
public class BaseStoreManager {
    /**
     * Tag used when logging resets.
     */
    private static final String TAG = BaseStoreManager.class.getSimpleName();

    /**
     * Lazily created shared instance; creation is not synchronized, so two threads racing on first
     * access could each build one.
     */
    private static BaseStoreManager sharedStoreManager;
    private SharedPreferences mPreferences;
    private Map<String, Object> mMemory;

    public static final String KEY_API_SDK_PASSWORD = "KEY_API_SDK_PASSWORD";
    public static final String KEY_API_USE_PRODUCTION_SERVER = "KEY_API_USE_PRODUCTION_SERVER";
    public static final String KEY_API_SDK_CUSTOMER = "KEY_API_SDK_CUSTOMER";

    /**
     * The in-memory map starts empty on every construction, so memory values never survive a new
     * instance.
     */
    public BaseStoreManager(Context pContext) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(pContext);
        mMemory = new HashMap<String, Object>();
    }

    /**
     * Leaves both preferences and memory null; any store or read call on an instance built this
     * way throws NullPointerException.
     */
    public BaseStoreManager(Object mockPreferencesManager) {

    }

    /**
     * Persists the specified boolean value to the shared preferences using the specified key.
     * <p/>
     * Result session is stored to persistent.
     *
     * @param key   key of the persisted value
     * @param value value to be persisted
     */
    public void saveBooleanInPreference(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        editor.commit();
    }

    /**
     * Persists the specified integer value to the shared preferences using the specified key.
     * <p/>
     * Result session is stored to persistent.
     *
     * @param key   key of the persisted value
     * @param value value to be persisted
     */
    public void saveIntegerInPreference(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * @return the boolean matching to the specified key in shared preferences, false
     * if not found
     */
    public boolean getBooleanFromPreference(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * @return the integer matching to the specified key in shared preferences,
     * default 0 if not found
     */
    public int getIntegerFromPreference(String key) {
        return mPreferences.getInt(key, 0);
    }

    /**
     * @return the integer matching to the specified key in shared preferences,
     * defaultValue if not found
     */
    public int getIntegerFromPreference(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    /**
     * @return the boolean matching to the specified key in shared preferences,
     * default value if not found
     */
    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Persists the specified string value to the shared preferences using the specified key.
     * <p/>
     * Result session is stored to persistent.
     *
     * @param key   key of the persisted value
     * @param value value to be persisted
     */
    public void saveStringInPreferences(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * @return the string matching to the specified key in shared preferences, null
     * if not found
     */
    public String getStringFromPreferences(String key) {
        // A missing key yields null, so callers must null-check.
        return mPreferences.getString(key, null);
    }

    /**
     * @return the string matching to the specified key in shared preferences,
     * defaultString if not found
     */
    public String getStringFromPreferences(String key, String defaultString) {
        return mPreferences.getString(key, defaultString);
    }

    /**
     * Saves the object specified to the in-memory database using the specified key.
     * Unlike persisting to shared preferences, deleted on application termination.
     * <p/>
     * Result session is stored to RAM.
     * <p/>
     * Do nothing if key or value is null
     *
     * @param key   key of the persisted value
     * @param value value to be persisted
     */
    public void saveObjectInMemory(String key, Object value) {
        // Null keys and values are silently ignored, so a null value cannot be used to clear an
        // entry; use removeObjectFromMemory instead.
        if (key != null && value != null) {
            mMemory.put(key, value);
        }
    }

    /**
     * Removes object saved in memory.
     *
     * @param key key of the object to remove
     */
    public void removeObjectFromMemory(String key) {
        mMemory.remove(key);
    }

    /**
     * @param key the key to match with in-memory objects.
     * @return the object matching with the specified key, null if not found
     */
    public Object getObjectFromMemory(String key) {
        return getObjectFromMemory(key, null);
    }

    /**
     * @param key the key to match with in-memory objects.
     * @return the object matching with the specified key, defaultValue if not found
     */
    public Object getObjectFromMemory(String key, Object defaultValue) {
        Object obj = mMemory.get(key);
        // A stored value is never null, so a null lookup means the key is absent and the default
        // applies.
        if (obj == null)
            obj = defaultValue;
        return obj;
    }

    /**
     * Clears all objects stored in memory
     */
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "Reset.");
        // Only memory is cleared; values in shared preferences are kept.
        mMemory.clear();
    }

    /**
     * Removes the value from the shared preferences using the specified key.
     *
     * @param key key of the persisted value
     */
    public void removeFromPreferences(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Persists the specified long value to the shared preferences using the specified key.
     * <p/>
     * Result session is stored to persistent.
     *
     * @param key   key of the persisted value
     * @param value value to be persisted
     */
    public void saveLongOnPreferences(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * @return the long matching to the specified key in shared preferences, 0
     * if not found
     */
    public long getLongFromPreferences(String key) {
        // A missing key returns 0, indistinguishable from a stored 0.
        return mPreferences.getLong(key, 0);
    }


    /**
     * @param pContext application context
     * @return the unique instance of the default store manager
     */
    public static BaseStoreManager getStoreManager(Context pContext) {
        // Later calls ignore the passed context and return the instance built with the first one.
        if (sharedStoreManager == null) {
            sharedStoreManager = new BaseStoreManager(pContext);
        }
        return sharedStoreManager;
    }
}
