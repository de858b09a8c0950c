/*
 * Gson-mapped wrapper for the bundleArray JSON key. The getter returns the array of
 * ResourceBundleInfo entries itself, which stays null when the key is absent.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data object for Resource bundle
 */
public class ResourceBundleArray {

    @SerializedName("bundleArray")
    private ResourceBundleInfo[] mResourceBundleArray;

    /**
     * @return the mResourceBundleArray
     */
    public ResourceBundleInfo[] getResourceBundleInfo() {
        return mResourceBundleArray;
    }
}
