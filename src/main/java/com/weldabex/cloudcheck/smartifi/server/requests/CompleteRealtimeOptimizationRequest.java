package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.CompleteRealtimeOptimizationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines a new request for completing the realtime optimization of a connection band.
 */
public class CompleteRealtimeOptimizationRequest extends BaseRequest<CompleteRealtimeOptimizationResponse> {

    /** Holds the connection band. */
    private String mConnectionBand;

    /**
     * Creates a CompleteRealtimeOptimizationRequest.
     * @param _connectionBand The connection band.
     */
    public CompleteRealtimeOptimizationRequest(final String _connectionBand) {
        // Get parameters.
        this.mConnectionBand = _connectionBand;
    }

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected CompleteRealtimeOptimizationResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // The device id is sent twice, as the wifi_device_id header and as a path segment in
        // prepareUrl, so both read the same device manager value at different moments.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Empty body value.
        this.mHttpBuilder.bodyValue("");
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.CompleteRealtimeOptimization.VERB);
        // Executing.
        return this.mHttpManager.execute(CompleteRealtimeOptimizationResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // Append environment.
        try {
            // The environment URL must end with a slash, because the root is appended directly
            // without a separator.
            res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            // Append root.
            res.append("api/v2/wifi");
            // Append page.
            res.append("/");
            res.append("interface");
            // Add wifi device id.
            res.append("/");
            // Each dynamic segment is URL-encoded so that reserved characters in the id cannot
            // split or reshape the path.
            res.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
            // Add connection band
            res.append("/");
            // A null connection band makes URLEncoder.encode throw a NullPointerException, which
            // is not caught here.
            res.append(URLEncoder.encode(this.mConnectionBand, "UTF-8"));
            // Append page.
            res.append("/");
            // If UTF-8 encoding failed, the catch below would return only the part built so far,
            // without this final page segment.
            res.append("completeRealTimeOptimization");
        } catch (final UnsupportedEncodingException e) {
            // won't happen
            BaseCloudcheckLogger.debug("This JVM doesnt support UTF-8 encoding.");
        }
        // Return url.
        return res.toString();
    }

}
