/*
 * Prepares each executor in this package before it runs by making sure the server environment is
 * current and an application token is held in mAccessToken. prepareForExecution first obtains a
 * token for the URL from mRedictorUrlGetter. It then asks the running environment manager to
 * update, and finally obtains a token for the environment URL that the update produced, so
 * mAccessToken ends up holding the token for that last URL. Tokens are cached per URL in
 * TokenManager and are requested from the server only when missing or expired. Failures are
 * logged, connection failures are also broadcast as server-unreachable, and each ends in a
 * ServiceException.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.sync.Executor;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.core.BaseLocalBroadcastNotify;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.requesters.GetApplicationTokenRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public abstract class BaseAbstractExecutor extends Executor {

    /**
     * Hook that concrete executors call after a successful server call, with the parsed response
     * and a context; BaseExecutor's static initializer registers the implementations.
     */
    interface OnPostExecute<T> {
        void onPostExecute(T response, Context context);
    }

    protected interface RedirectorUrlGetter {
        String get(Context context);
    }

    /**
     * Source of the URL for which the first token is fetched. The field is static, so one getter
     * serves all executors. This default reads the running environment's URL, and BaseExecutor's
     * static initializer replaces it with a getter that reads the redirector URL.
     */
    protected static RedirectorUrlGetter mRedictorUrlGetter = new RedirectorUrlGetter() {

        @Override
        public String get(Context context) {
            return BaseRunningEnvironmentManager.getRunningEnvironmentManager(context)
                    .getEnvironment().getUrl();
        }
    };

    private static final String TAG = BaseAbstractExecutor.class.getSimpleName();

    /**
     * Holds the token for the environment URL once prepareForExecution succeeds; subclasses pass
     * it to executeRequest.
     */
    protected Token mAccessToken;

    @Override
    protected Bundle execute(Bundle bundle, Context ctx) throws ServiceException {
        return super.execute(bundle, ctx);
    }

    @Override
    protected void prepareForExecution() throws ServiceException {
        updateCloudcheckEffectiveUrl();
    }

    /**
     * The first URL's token is obtained before the environment update and the environment URL's
     * token after it, so the token left in mAccessToken belongs to the updated URL.
     */
    private void updateCloudcheckEffectiveUrl() throws ServiceException {
        refreshTokenForRedirectorUrl();
        updateRunningEnvironment();
    }

    private void refreshTokenForRedirectorUrl() throws ServiceException {
       String redirectorUrl = mRedictorUrlGetter.get(mContext);
       refreshAcessTokenIfNeeded(redirectorUrl);
    }

    /**
     * Reuses the cached token for this URL when it is present and not expired; otherwise it
     * requests a new one and caches it on DONE. Both success paths go through gotTokenOk, so even
     * a cached token is written back to TokenManager.
     */
    private void refreshAcessTokenIfNeeded(String redirectorUrl) throws ServiceException {
        Token token = TokenManager.sharedInstance(mContext).getToken(redirectorUrl);
        if (token == null || token.isExpired()) {

            BaseAbstractRequester<Token> requester = new GetApplicationTokenRequester(redirectorUrl);
            Requester.Status requesterStatus = requester.execute(mContext);

            // Only CONNECTION_ERROR adds the unreachable broadcast. A status not listed here
            // matches no case, leaves mAccessToken unchanged and throws nothing.
            switch (requesterStatus) {
                case DONE:
                    gotTokenOk((Token) requester.getResponse());
                    BaseLocalBroadcastNotify.notifyCloudcheckServerReachable(mContext);
                    break;
                case CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get application token. Connection error.");
                    BaseLocalBroadcastNotify.notifyCloudcheckServerUnreachable(mContext);
                    gotTokenFail();
                    break;
                case ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get application token.");
                    gotTokenFail();
                    break;
            }

        } else {
            gotTokenOk(token);
        }
    }

    private void gotTokenOk(Token token){
        TokenManager.sharedInstance(mContext).update(token);
        mAccessToken = token;
    }

    /**
     * Always throws, which ends preparation before executeImpl can use a missing token.
     */
    private void gotTokenFail() throws ServiceException {
        throw new ServiceException(CloudcheckServiceException.ERROR_GETTING_TOKEN);
    }

    private void updateRunningEnvironment() throws ServiceException {
        BaseRunningEnvironmentManager.Error error = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).update();

        // A connection error also makes otherError true, so the connection branch must be tested
        // first to add the unreachable broadcast. Any value other than None, including null,
        // counts as a failure.
        boolean connectionError = (error ==  BaseRunningEnvironmentManager.Error.Connection);
        boolean otherError = (error != BaseRunningEnvironmentManager.Error.None);

        if (connectionError) {
            BaseCloudcheckLogger.error(TAG, "Unable to update running environment. Connection error.");
            BaseLocalBroadcastNotify.notifyCloudcheckServerUnreachable(mContext);
            throw new ServiceException(CloudcheckServiceException.ERROR_UPDATING_RUNNING_ENVIRONMENT);
        } else if (otherError) {
            BaseCloudcheckLogger.error(TAG, "Unable to update running environment.");
            throw new ServiceException(CloudcheckServiceException.ERROR_UPDATING_RUNNING_ENVIRONMENT);
        } else {
            // Make sure there is a valid token for the updated environment URL.
            BaseRunningEnvironmentManager manager = BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext);
            String url = manager.getEnvironment().getUrl();
            refreshAcessTokenIfNeeded(url);
        }
    }
}
