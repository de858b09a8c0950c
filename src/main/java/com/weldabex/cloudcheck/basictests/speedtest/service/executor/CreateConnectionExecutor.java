/*
 * Asks the server to create a connection record and stores the returned connection id and ISP name
 * in basic-test storage, where PostWifiHotSpotsExecutor later reads the connection id. On code
 * 1000 it also returns the response under "create_connection_response" and runs the registered
 * callback; any other outcome fails with ERROR_CREATE_CONNECTION.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.CreateConnectionRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;

public class CreateConnectionExecutor extends BaseAbstractExecutor {

    /**
     * Set by BaseExecutor's static initializer; until that runs it is null and the callback is
     * skipped.
     */
    private static BaseAbstractExecutor.OnPostExecute<CreateConnectionResponse> onPostExecute;

    public static void setOnPostExecute(BaseAbstractExecutor.OnPostExecute<CreateConnectionResponse> onPostExecute) {
        CreateConnectionExecutor.onPostExecute = onPostExecute;
    }

    @Override
    protected Bundle executeImpl(Context context) throws ServiceException {

        try {
            CreateConnectionRequest request =
                    new CreateConnectionRequest(context);
            CreateConnectionResponse response =
                    request.executeRequest(mAccessToken);
            if (response != null && response.getCode() == 1000) {
                BaseBasicTestsStorageManager.saveConnectionId(mContext, response.getData().getConnectionId());
                BaseBasicTestsStorageManager.saveIspName(mContext, response.getData().getIspName());
                mReturnValues.putSerializable("create_connection_response", response);

                if (onPostExecute != null) {
                    onPostExecute.onPostExecute(response, context);
                }
            } else {
                throw new ServiceException(CloudcheckServiceException.ERROR_CREATE_CONNECTION);
            }
        } catch (Exception e) {
            // Every exception in the block, including the ServiceException just above and any
            // storage or callback failure, is replaced by the same ERROR_CREATE_CONNECTION.
            throw new ServiceException(CloudcheckServiceException.ERROR_CREATE_CONNECTION);
        }
        return mReturnValues;
    }

    /**
     * Needs nothing from the bundle, since the request is built from the context alone.
     */
    @Override
    protected void parseParams(Bundle bundle) throws ServiceException {

    }
}
