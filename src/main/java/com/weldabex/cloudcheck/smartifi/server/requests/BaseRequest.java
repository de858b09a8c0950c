/*
 * Shared base for the server requests here. Each request is bound to the application context, and
 * init installs a header preparer that adds wifi_device_id to the headers.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.util.Map;

public abstract class BaseRequest<T> extends BaseAbstractRequest<T> {

    public static void init() {

        mAdditionalHeadersPreparer = new HeadersPreparer() {
            @Override
            public void prepareHeadersForExecution(final Map<String, String> headers, final Token token) {

                // Only requests sent with a token get the header. The value is the cached device
                // id, whereas several subclasses put the live getWifiDeviceId value under the same
                // key.
                if (headers != null && token != null) {

                    //Add wifi_device_id parameter
                    final String wifiDeviceId =
                            Cloudcheck.APPLICATION.getWifiDeviceManager().getCachedWifiDeviceId();
                    headers.put("wifi_device_id", wifiDeviceId);
                }
            }
        };
    }

    public BaseRequest() {
        super(Cloudcheck.APPLICATION.getApplicationContext());
    }
}
