package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

import java.util.List;

/**
 * Response carrying the stations of the WiFi device.
 */
public class ObtainWifiDeviceStationsResponse implements IWifiDeviceResponse<List<Station>> {

    /**
     * Defaults to 0 (FAIL) until setCode is called.
     */
    private int mCode;
    private List<Station> mData;
    
    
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
    public void setData( List<Station> data ) {
        // The list is stored as given, so any later change the caller makes to it shows up here.
        mData = data;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public List<Station> getData() {
        return mData;
    }
    
    @Override
    public boolean isSuccess() {
        // An empty or null station list can still go with a successful code.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }

}
