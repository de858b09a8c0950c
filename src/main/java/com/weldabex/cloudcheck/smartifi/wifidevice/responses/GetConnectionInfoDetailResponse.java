package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.IServerResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WANInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Server response carrying the WAN connection details. The fields are mapped by Gson
 * through their {@link SerializedName} annotations.
 */
public class GetConnectionInfoDetailResponse implements IServerResponse<WANInfo> {
    
    /**
     * This server response uses 1000 for success, not IWifiDeviceResponse.SUCCESS (1), because it
     * implements IServerResponse rather than IWifiDeviceResponse.
     */
    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    /**
     * Gson fills this field from the "data" key and leaves it null when that key is absent.
     */
    @SerializedName("data")
    private WANInfo mData;
    
    /**
     *  Sets the code of the response.
     *  @param code
     */
    public void setCode( int code ) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data
     */
    public void setData( WANInfo data ) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public WANInfo getData() {
        return mData;
    }
    
    @Override
    public boolean isSuccess() {
        // A code of 1 here counts as failure, since only 1000 counts as success.
        return mCode == CODE_SUCCESS;
    }
    
    @Override
    public boolean hasData() {
        // Success and data presence are checked separately; a successful response may still carry
        // no data.
        return mData != null;
    }
}
