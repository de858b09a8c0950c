package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying the id of the WiFi device.
 */
public class GetWifiDeviceIdResponse implements IWifiDeviceResponse<String> {

    /**
     * Defaults to 0 (FAIL) until setCode is called, so isSuccess is false by default.
     */
    private int mCode;
    private String mData;

    /**
     * Sets the code of the response.
     * 
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Sets the data of the response.
     * 
     * @param data
     */
    public void setData(String data) {
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Only code 1 counts as success; the id string may still be null or empty when this is
        // true.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }

}
