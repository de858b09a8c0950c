package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying the result of a connection request to the WiFi device.
 */
public class RequestWifiDeviceConnectionResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private Boolean mData;

    /**
     * Sets the code of the response.
     * 
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Sets the result of the this response.
     * 
     * @param data
     */
    public void setData(Boolean data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public Boolean getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Reachability failures are kept in the code, for example 2; only 1 counts as success.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
