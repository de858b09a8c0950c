/*
 * Checks that the server answers by sending a server-version request without a token and ignoring
 * what it returns.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetServerVersionRequest;

/**
 * Pings the cloudcheck server
 *
 *
 */
public class CloudcheckPingRequester extends BaseRequester<Void> {

    private static String TAG = CloudcheckPingRequester.class.getSimpleName();

    public CloudcheckPingRequester() {
        super(TAG);
    }

    @Override
    protected Status executeImplementation() throws Exception {

        try {
            final GetServerVersionRequest timeRequest = new GetServerVersionRequest();
            timeRequest.executeRequest(null);
            setStatus(Status.DONE);
        } catch (HttpManager.HttpManagerResponseException e) {

            // Only codes 500 to 599 count as a failed connection. Any other HTTP error, such as
            // 404, still shows that the server replied, so the ping reports DONE.
            if(e.getCode() >= 500 && e.getCode() <= 599) {
                setStatus(Status.CONNECTION_ERROR);
            } else {
                setStatus(Status.DONE);
            }

            // Logged in both branches, including those reported as DONE; other exception types are
            // not caught and propagate.
            BaseCloudcheckLogger.error(TAG, e.toString());
        }

        return getStatus();
    }

    @Override
    public String toString() {
        return "[" + super.toString() + "]";
    }
}
