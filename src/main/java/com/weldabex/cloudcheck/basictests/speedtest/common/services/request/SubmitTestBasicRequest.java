/*
 * Uploads a finished checkup's results under a test ID the server gave earlier. Builder collects
 * optional results, and build runs a fixed sequence. It creates the diagnostic object through
 * createDiagnosticResult, attaches any home-network results, lets addExtraParameters add more, and
 * then hands everything to create. Subclasses change the result type or add fields by overriding
 * those three hooks. At execution time, executeRequestImpl wraps the diagnostic and speed results
 * in one ConnectionTestResult body.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ConnectionTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkCheckResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Basic class for sending checkup data to the server
 */
public class SubmitTestBasicRequest extends BaseAbstractRequest<GenericServerResponse> {

    private String mTestId;
    private BasicDiagnosticResult mDiagnosticResult;
    private SpeedTestResult mSpeedTestResult;

    /**
     * The constructor is protected, so instances come from Builder.create or from subclass
     * constructors. None of the values are checked here, since build has already rejected a null
     * test ID.
     */
    protected SubmitTestBasicRequest (Context context, String testId, BasicDiagnosticResult diagnosticResult,
                                  SpeedTestResult speedTestResult) {
        super(context);
        mSpeedTestResult = speedTestResult;
        mDiagnosticResult = diagnosticResult;
        mTestId = testId;
    }

    @Override
    protected GenericServerResponse executeRequestImpl(Token token) throws Exception {
        // The body is assembled when the request runs. The speed result may be null if
        // speedTestResult was never called on the builder.
        ConnectionTestResult result = new ConnectionTestResult( mDiagnosticResult,
                mSpeedTestResult);
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(result);

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.SubmitTest.VERB);
        return mHttpManager.execute(GenericServerResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The test ID is the last path segment, e.g. "t1" gives
        // ".../api/v2/diagnostics/checkup/t1".
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext)
                .getEnvironment().getUrl() + "api/v2/diagnostics/checkup/" + mTestId ;
    }


    /**
     * Every field stays null until its setter is called, and a null field is simply not applied to
     * the result. Each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private SpeedTestResult mSpeedTestResult;
        private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
        private HomeNetworkCheckResult mHomeNetworkCheckResult;


        public Builder homeNetworkDiagnosticResult(HomeNetworkDiagnosticResult homeNetworkDiagnosticResult) {
            mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
            return this;
        }

        public Builder homeNetworkCheckResult(HomeNetworkCheckResult homeNetworkCheckResult) {
            mHomeNetworkCheckResult = homeNetworkCheckResult;
            return this;
        }

        public Builder speedTestResult(SpeedTestResult result) {
            mSpeedTestResult = result;
            return this;
        }

        /**
         * Build the request object using the setted parameters. The minimum needed is a test ID.
         * Speed test parameters are needed too in order to have the request result useful
         *
         * @param context The context for network operations
         * @param testId The distant test ID given by the server previously
         * @return The connection test request
         */
        public SubmitTestBasicRequest build(Context context, String testId) {
            // The test ID is the only required input, and it is checked before any result object
            // is created.
            if (testId == null) {
                throw new IllegalArgumentException("The test identificator can not be null");
            }

            // The diagnostic object is created first so that the home-network results and
            // addExtraParameters both fill the same instance.
            BasicDiagnosticResult diagnosticResult = createDiagnosticResult();
            // The setters are called only for values that were provided, so anything not set keeps
            // the diagnostic object's default.
            if (mHomeNetworkDiagnosticResult != null) diagnosticResult.setHomeNetworkDiagnosticResult(mHomeNetworkDiagnosticResult);
            if (mHomeNetworkCheckResult != null) diagnosticResult.setHomeNetworkCheckResult(mHomeNetworkCheckResult);

            // Subclass additions run after the home-network results, so an override sees those
            // results already attached.
            addExtraParameters(diagnosticResult, mSpeedTestResult);

            return create( context, testId, diagnosticResult, mSpeedTestResult );
        }

        /**
         * Create the instance of the diagnostic result object
         *
         * @return The diagnostic result
         */
        protected BasicDiagnosticResult createDiagnosticResult() {
            // The default is the plain type. Subclasses that need more fields return a richer
            // subclass here.
            return new BasicDiagnosticResult();
        }

        protected SubmitTestBasicRequest create( Context context, String testId, BasicDiagnosticResult diagnosticResult,
                                                 SpeedTestResult mSpeedTestResult ) {
            // This passes the builder's field, not the parameter of the same name. When build
            // calls create, the two hold the same value because build passes that field.
            return new SubmitTestBasicRequest( context, testId,
                    diagnosticResult, this.mSpeedTestResult);
        }

        /**
         * This does nothing by default, so a plain Builder sends only the home-network results.
         */
        protected void addExtraParameters(BasicDiagnosticResult diagnosticResult,
                                       SpeedTestResult mSpeedTestResult) {

        }
    }


}
