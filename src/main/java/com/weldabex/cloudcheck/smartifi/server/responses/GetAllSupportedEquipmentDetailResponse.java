package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.EquipmentDetails;
import com.google.gson.annotations.SerializedName;

/**
 * Get the list of all equipments supported by the current environment
 * This response returns an array of {@link com.weldabex.cloudcheck.smartifi.server.responses.data.EquipmentDetails} as data.
 *
 */
public class GetAllSupportedEquipmentDetailResponse implements IServerResponse<EquipmentDetails[]> {

    /**
     * Success code.
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Error code
     */
    @SerializedName("code")
    private int mCode;

    /**
     * Info message
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * Data, the list of all equipments supported by the current environment
     */
    @SerializedName("data")
    private EquipmentDetails[] mData;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        return null; //This service has no message
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EquipmentDetails[] getData() {
        // The parsed array is returned here, and hasData reports whether it was present.
        // Callers may test hasData before reading it.
        return mData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() { return mData != null; }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccess() {
        // Only 1000 counts as success. A missing code stays 0, which fails.
        return mCode == CODE_SUCCESS;
    }
}
