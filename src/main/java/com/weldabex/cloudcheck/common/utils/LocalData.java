/*
 * Stores co-branding provider details and the show-ads flag through the settings and editor
 * inherited from BaseLocalData. Co-branding is either persistent, written to those settings, or
 * transient, held in a static map shared by every instance. While that map exists, every
 * co-branding getter reads from it and ignores the settings. A transient write first erases the
 * stored entries, and clearCoBrandingInfo drops both the stored entries and the map.
 */
package com.weldabex.cloudcheck.common.utils;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;

import java.util.HashMap;
import java.util.Map;

/**
 *  Manage application local data like:
 *      Provider name for Cobranding
 */
public class LocalData extends BaseLocalData {
    private static final String KEY_COBRANDING_PROVIDER_IDX = "cobranding_provider_idx";
    private static final String KEY_COBRANDING_PROVIDER_MANUAL_NAME = "cobranding_provider_manual_name";
    private static final String KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION = "cobranding_provider_manual_description";
    private static final String KEY_SHOULD_RETURN_ADS = "should_return_ads";

    /**
     * If persistent==false, the static variable transientBrandingMap stores the provider information.
     */
    private static Map<String, String> transientBrandingMap = null;

    public LocalData(Context context) {
        super(context);
    }

    public boolean hasCoBrandingInfo() {
        // An existing map counts as branding info even when its values are null.
        return transientBrandingMap != null ? true : settings.contains(KEY_COBRANDING_PROVIDER_IDX);
    }

    public int getCoBrandingIdx() {
        if (transientBrandingMap != null) {
            String idx = transientBrandingMap.get(KEY_COBRANDING_PROVIDER_IDX);
            // -1 means no index. The transient map holds the index as text, so "2" parses back to
            // 2.
            return idx == null ? -1 : Integer.parseInt(idx);
        }
        return settings.getInt(KEY_COBRANDING_PROVIDER_IDX, -1);
    }

    public String getCoBrandingProviderName() {
        return transientBrandingMap != null ? transientBrandingMap.get(KEY_COBRANDING_PROVIDER_MANUAL_NAME) : settings.getString(KEY_COBRANDING_PROVIDER_MANUAL_NAME, null);
    }

    public String getCoBrandingProviderDescription() {
        return transientBrandingMap != null ? transientBrandingMap.get(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION) : settings.getString(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION, null);
    }

    public void clearCoBrandingInfo() {
        editor.remove(KEY_COBRANDING_PROVIDER_IDX);
        editor.remove(KEY_COBRANDING_PROVIDER_MANUAL_NAME);
        editor.remove(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION);
        editor.commit();
        // Also ends transient mode, so the getters fall back to the stored settings.
        transientBrandingMap = null;
    }

    public void setCoBrandingInfo(int brandingIdx, String analyticsLabel) {
        // This shorter form always persists and has no description.
        setCoBrandingInfo(brandingIdx, analyticsLabel, null, true);
    }

    public void setCoBrandingInfo(int brandingIdx, String analyticsLabel, boolean persistent) {
        setCoBrandingInfo(brandingIdx, analyticsLabel, null, persistent);
    }

    public void setCoBrandingInfo(int brandingIdx, String analyticsLabel, String description, boolean persistent) {
        if (persistent) {
            editor.putInt(KEY_COBRANDING_PROVIDER_IDX, brandingIdx);
            // A null or empty name keeps any name stored earlier, while a null or empty
            // description erases the stored one.
            if (analyticsLabel != null && !analyticsLabel.isEmpty()) {
                editor.putString(KEY_COBRANDING_PROVIDER_MANUAL_NAME, analyticsLabel);
            }
            if (description != null && !description.isEmpty()) {
                editor.putString(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION, description);
            } else {
                editor.remove(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION);
            }
            editor.commit();
        } else {
            // The stored entries are erased first, so they cannot reappear once the map is
            // dropped.
            clearCoBrandingInfo();
            transientBrandingMap = new HashMap<>();
            transientBrandingMap.put(KEY_COBRANDING_PROVIDER_MANUAL_NAME, analyticsLabel);
            transientBrandingMap.put(KEY_COBRANDING_PROVIDER_MANUAL_DESCRIPTION, description);
            // Concatenation stores the index as text, for example 3 becomes "3".
            transientBrandingMap.put(KEY_COBRANDING_PROVIDER_IDX, "" + brandingIdx);
        }
    }

    public void setShouldReturnAds(boolean shouldLogAds) {
        editor.putBoolean(KEY_SHOULD_RETURN_ADS, shouldLogAds);
        editor.commit();
    }

    public boolean getShouldReturnAds() {
        // Defaults to true when never written, so ads are requested until a branding setup turns
        // them off.
        return settings.getBoolean(KEY_SHOULD_RETURN_ADS, true);
    }

}
