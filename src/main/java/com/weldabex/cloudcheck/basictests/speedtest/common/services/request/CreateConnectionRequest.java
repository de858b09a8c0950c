/*
 * Asks the connections resource for a new connection id. prepareUrl builds a fixed address from
 * the environment URL, GENERAL_SERVICE_NAME_2 and the Connections resource. executeRequestImpl
 * sends it with the Connections verb and parses the reply into CreateConnectionResponse.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Asks the server for a connection id for the current network; the network is described by the
 * common headers.
 */
public class CreateConnectionRequest extends BaseAbstractRequest<CreateConnectionResponse> {

    public CreateConnectionRequest(Context context) {
        super(context);
    }

    @Override
    protected CreateConnectionResponse executeRequestImpl(Token token) throws Exception {
        // No parameters or body are set; the request carries only the target and the common header
        // parameters.
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.Connections.VERB);
        return mHttpManager.execute(CreateConnectionResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The address depends only on the running environment, so every instance targets the same
        // URL.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl()
                + BaseServicesAPI.Common.GENERAL_SERVICE_NAME_2 + BaseServicesAPI.Common.SLASH_URL
                + BaseServicesAPI.Connections.RESOURCE;
    }
}
