package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.ReestablishLinkInfo;

/**
 * Response carrying the result of re-establishing the link.
 */
public class RestablishLinkResponse implements IWifiDeviceResponse<ReestablishLinkInfo> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private ReestablishLinkInfo mData;
    
    /**
     * Sets the code of the response.
     * @param code
     */
    public void setCode( int code ) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * @param data
     */
    public void setData( ReestablishLinkInfo data ) {
        mData = data;
    }
    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public ReestablishLinkInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Success comes from the code alone; the link info may still be null.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
