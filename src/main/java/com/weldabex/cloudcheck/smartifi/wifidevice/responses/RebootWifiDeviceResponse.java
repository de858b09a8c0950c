package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response carrying the result of rebooting the router.
 */
public class RebootWifiDeviceResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * These constants hide the interface constants but have the same values, 0 and 1.
     */
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    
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
        // Success comes from the code alone; the Boolean data may still be null.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
