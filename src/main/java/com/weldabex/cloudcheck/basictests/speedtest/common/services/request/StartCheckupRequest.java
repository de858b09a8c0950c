/*
 * Asks the server to start a checkup and reads a StartCheckupResponse, which
 * SubmitTestBasicRequest's build documentation describes as the source of the test ID it needs.
 * The request has no body. It carries the stored connection ID in a header and uses the verb from
 * BaseServicesAPI.StartCheckup.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.StartCheckupResponse;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class StartCheckupRequest extends BaseAbstractRequest<StartCheckupResponse>{

    private static final String PARAM_CC_CONNECTION_ID = "cc_connection_id";

    public StartCheckupRequest(Context context) {
        super(context);
    }

    @Override
    protected StartCheckupResponse executeRequestImpl(Token token) throws Exception {
        // The connection ID is read from storage when the request runs, not when it is built, so
        // it reflects whatever was stored last. It is added before headerParams so that the
        // builder receives it.
        mHeaderParameter.put( PARAM_CC_CONNECTION_ID, BaseBasicTestsStorageManager.getConnectionId(mContext) );
        mHttpBuilder.urlTarget( mUrl );
        mHttpBuilder.headerParams( mHeaderParameter );

        mHttpManager = mHttpBuilder.build( BaseServicesAPI.StartCheckup.VERB);
        return mHttpManager.execute(StartCheckupResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // This is the same checkup path that SubmitTestBasicRequest later extends with "/" plus
        // the test ID.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl() + "api/v2/diagnostics/checkup";
    }
}
