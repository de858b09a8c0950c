/*
 * Wraps the equipment-detail reply and names three failure codes that callers can compare against
 * getCode. Unlike most replies here, its code can be overwritten through setCode, and toString
 * prints all three fields.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.EquipmentDetails;
import com.google.gson.annotations.SerializedName;

public class GetEquipmentDetailByWifiDeviceTypeResponse implements IServerResponse<EquipmentDetails> {

    public static final int CODE_SUCCESS = 1000;
    public static final int OTHER_USER_IS_LOGGED_IN_TO_ROUTER = 1001;
    public static final int CANNOT_GET_ROUTER_TYPE_FROM_ROUTER = 1002;
    public static final int ROUTER_TYPE_NOT_SUPPORTED = 1036;


    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private EquipmentDetails mData;

    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * Replaces the parsed code and returns the same value, so setCode(1036) returns 1036 and later
     * isSuccess calls see the new code.
     */
    public int setCode(int code) {
        mCode = code;
        return code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public EquipmentDetails getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        // For example, code 1036 with message x and no data prints as [1036, x, null]; mData is
        // printed through its own toString.
        return "[" + mCode + ", " + mMessage + ", " + mData + "]";
    }
}
