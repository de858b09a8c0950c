/*
 * Mutable holder filled through setCode and setData after construction; until setCode runs the
 * code is 0, which equals FAIL, so isSuccess stays false.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

/**
 * Response carrying the realtime data of a station.
 */
public class ObtainStationRealtimeDataResponse implements IWifiDeviceResponse<Station> {

    private int mCode;
    private Station mData;


    public void setCode(int code) {
        mCode = code;
    }


    public void setData(Station data) {
        mData = data;
    }


    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public Station getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // SUCCESS resolves to the interface constant 1, so codes 2 through 6 also count as failure
        // here.
        return mCode == SUCCESS;
    }
    
    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
