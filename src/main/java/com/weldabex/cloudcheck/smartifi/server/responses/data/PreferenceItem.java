package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data object for Preference Item
 */
public class PreferenceItem {

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    @SerializedName("dataType")
    private String mDataType;

    @SerializedName("type")
    private String mType;

    @SerializedName("typeValue")
    private String mTypeValue;

    @SerializedName("description")
    private String mDescription;

    /**
     * @return the mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the mValue
     */
    public String getValue() {
        return mValue;
    }

    /**
     * @return the mDataType
     */
    public String getDataType() {
        return mDataType;
    }

    /**
     * @return the mType
     */
    public String getType() {
        return mType;
    }

    /**
     * @return the mTypeValue
     */
    public String getTypeValue() {
        return mTypeValue;
    }

    /**
     * @return the mDescription
     */
    public String getDescription() {
        return mDescription;
    }
}
