/*
 * Gson-mapped wrapper around a preferenceItems array, where the value of element 0 is read as the
 * agent version. Callers must check hasAgentVersion before getAgentVersion.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

public class PreferenceItems {

    @SerializedName("preferenceItems")
    private PreferenceItem[] mPreferenceItems;

    /**
     * @return the mPreferenceItems
     */
    public PreferenceItem[] getPreferenceItemsDTO() {
        return mPreferenceItems;
    }

    public boolean hasAgentVersion() {
        final boolean hasPrefereceItems = mPreferenceItems != null && mPreferenceItems.length > 0 && mPreferenceItems[0] != null;
        final boolean hasValue = hasPrefereceItems && mPreferenceItems[0].getValue() != null && mPreferenceItems[0].getValue().length() > 0;

        return hasPrefereceItems && hasValue;
    }

    /**
     * This indexes element 0 with no guard and throws on a null array, an empty array or a null
     * first element.
     */
    public String getAgentVersion() {
        return mPreferenceItems[0].getValue();
    }
}
