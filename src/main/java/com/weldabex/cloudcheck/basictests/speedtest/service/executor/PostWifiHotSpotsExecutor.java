/*
 * Uploads scanned Wi-Fi hotspot data, tagged with a per-run session id and the connection id that
 * CreateConnectionExecutor saved earlier. Because it extends BaseExecutor, creating one runs that
 * class's static setup. It implements the no-argument executeImpl and reads mContext for the
 * device id and storage.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.os.Bundle;
import android.provider.Settings;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.WiFiData;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.HotSpotsRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class PostWifiHotSpotsExecutor extends BaseExecutor {

    private String mConnectionId;
    private WiFiData mWifiData;

    private static final String TAG = PostWifiHotSpotsExecutor.class.getSimpleName();

    @Override
    protected void parseParams(Bundle bundle) throws ServiceException {

        // WIFI_DATA must be present in the bundle, since the session id is set on this object
        // directly.
        mWifiData = (WiFiData) bundle.getSerializable("WIFI_DATA");
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        long currentTimeMilis = System.currentTimeMillis();
        // The session id is the device's ANDROID_ID, a '|', and the current time in milliseconds;
        // for example, id "a1b2" at 1234 ms gives "a1b2|1234".
        mWifiData.setSessionId(androidId + '|' + currentTimeMilis);
        // Read from storage at parse time, so it holds whatever the last successful
        // CreateConnectionExecutor saved.
        mConnectionId = BaseBasicTestsStorageManager.getConnectionId(mContext);

    }

    @Override
    protected Bundle executeImpl() throws ServiceException {

        BaseAbstractRequest<GenericServerResponse> request =
                new HotSpotsRequest(mWifiData, mConnectionId);

        try {
            GenericServerResponse response = request.executeRequest(mAccessToken);

            if (response.getCode() == 1000) {
                // response info not needed
                mReturnValues.putBoolean("RESULT", true);
            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_WIFI_SPOTS);
            }
        } catch (Exception e) {
            // Every exception in the try, including the ServiceException for a non-1000 code, is
            // logged at debug level and becomes ERROR_WIFI_SPOTS.
            BaseCloudcheckLogger.debug(TAG, e.getMessage());
            throw new ServiceException(CloudcheckServiceException.ERROR_WIFI_SPOTS);
        }

        return null;
    }
}
