/*
 * Holds a result code and a consent status fixed at construction, as there are no setters;
 * isSuccess is true only when the code equals the interface's SUCCESS value of 1, so any other
 * code counts as failure.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.DataCollectionConsentStatus;

/**
 * Response carrying the current consent status of the data collection.
 */

public class GetDataCollectionConsentStatusResponse implements IWifiDeviceResponse<DataCollectionConsentStatus> {
    
    private int mCode;
    private DataCollectionConsentStatus mData;
    
    public GetDataCollectionConsentStatusResponse( int code, DataCollectionConsentStatus data ) {
        mCode = code;
        mData = data;
    }
    
    @Override
    public int getCode() {
        return mCode;
    }
    
    @Override
    public DataCollectionConsentStatus getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        // A null status prints as null, so code 0 with no data gives [0, null].
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
