package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response telling whether the unblocking of the MAC address has been successful or not.
 */
public class UnblockMacAddressResponse implements IWifiDeviceResponse<Boolean>  {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private Boolean mData;
    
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
    public void setData( Boolean data ) {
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
