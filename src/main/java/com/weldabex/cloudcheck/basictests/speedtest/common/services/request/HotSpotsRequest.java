/*
 * Posts a scanned WiFiData to a scanning endpoint keyed by connection ID, and reads a
 * GenericServerResponse back. The constructor checks both arguments and stamps the data with a
 * session ID before storing it. prepareUrl puts the connection ID at the end of the path.
 * executeRequestImpl sends the data as the body with the verb from ServicesAPI.WifiScanData.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.provider.Settings;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.WiFiData;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.requests.BaseRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Class for sending scanned hotspots for the server
 */
public class HotSpotsRequest extends BaseRequest<GenericServerResponse> {

    private WiFiData mWifiData;
    private String mConnectionId;

    public HotSpotsRequest(WiFiData wifiData, String connectionId) {
        // Both arguments are checked before any state changes, so a rejected call leaves the
        // caller's WiFiData untouched.
        if (connectionId == null) {
            throw new IllegalArgumentException("Connection ID can not be null");
        }
        if (wifiData == null) {
            throw new IllegalArgumentException("Wifi data can not be null");
        }
        mWifiData = wifiData;
        // mContext comes from the base class, and the implicit super() call has already run by
        // this point.
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This changes the caller's own WiFiData object, because only the reference is stored. An
        // ID of "abc" at 12345 ms gives "abc|12345".
        mWifiData.setSessionId(androidId + "|" + System.currentTimeMillis());
        mConnectionId = connectionId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mWifiData);

        mHttpManager = mHttpBuilder.build(ServicesAPI.WifiScanData.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The connection ID is the last path segment, e.g. "c1" gives
        // ".../api/v2/diagnostics/wifi/scanning/c1".
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager()
                .getEnvironment().getUrl() + "api/v2/diagnostics/wifi/scanning/" + mConnectionId;
    }
}
