package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response to a request to block a MAC address.
 */
public class BlockMacAddressResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * Defaults to 0 (FAIL) until setCode is called, so isSuccess is false by default.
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
     * Sets the data of the response.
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
        // Success depends on the code alone; mData may still be null even when this returns true.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
