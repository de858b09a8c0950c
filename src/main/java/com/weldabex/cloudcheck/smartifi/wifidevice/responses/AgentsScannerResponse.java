package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentsScannerResult;

/**
 * Response carrying the result of an agents scan.
 */
public class AgentsScannerResponse implements IWifiDeviceResponse<AgentsScannerResult> {

    /**
     * Defaults to 0, which is FAIL, so a response whose code is never set reports failure.
     */
    private int mCode;

    private AgentsScannerResult mData;
    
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
    public void setData( AgentsScannerResult data ) {
        mData = data;
    }
    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public AgentsScannerResult getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Only the code decides success; a null or empty data value does not change the result.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        // Concatenation prints "null" for data that was never set, for example "[0, null]".
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
