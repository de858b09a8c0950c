/*
 * Keeps objects for the wifi device manager in a concurrent map keyed by the int constants below;
 * values are stored as Object, so callers cast what get returns.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class that acts as a cache for the wifi device manager.
 *
 */
public class WifiDeviceCache {

    /**
     * Keys 0 to 8 are only labels; nothing in this class ties a key to the type of value stored
     * under it.
     */
    public static final int KEY_WIFI_DETECTOR = 0;
    public static final int KEY_WIFI_SERVICE_MAN = 1;
    public static final int KEY_WIFIDEVICE_MAC_ADDRESS = 2;
    public static final int KEY_WIFIDEVICE_ID = 3;
    public static final int KEY_WIFIDEVICE_TYPE = 4;
    public static final int KEY_WIFIDEVICE_MODEL = 5;
    public static final int KEY_WIFIDEVICE_IP = 6;
    public static final int KEY_WIFIDEVICE_SYSTEM_INFO = 7;
    public static final int KEY_CACHED_WIFIDEVICE_ID = 8;

    /**
     * Internal map that hosts the data.
     */
    private Map<Integer, Object> mCache;

    /**
     * Create a new cache object. It is sized dynamically.
     */
    public WifiDeviceCache() {
        mCache = new ConcurrentHashMap<>();
    }

    /**
     * Clean all the data of the cache.
     */
    public void clean() { mCache.clear(); }

    /**
     * Put data in the cache.
     *
     * @param key the key of the data to put into the cache.
     * @param data the data object to put in the cache.
     */
    public void put(final int key, final Object data) {
        if (mCache == null) {
            mCache = new ConcurrentHashMap<>();
        }
        // ConcurrentHashMap rejects null values, so putting null data throws NullPointerException
        // instead of clearing the key; a repeated key overwrites the old value.
        mCache.put(key, data);
    }

    /**
     * Return the data from the cache.
     *
     * @param key the key of the data to return from the cache.
     * @return the object mapped to the key in input, if present, null otherwise.
     */
    public Object get(final int key) {
        // Returns null both for a key that was never put and after clean() has emptied the map.
        return mCache.get(key);
    }

}
