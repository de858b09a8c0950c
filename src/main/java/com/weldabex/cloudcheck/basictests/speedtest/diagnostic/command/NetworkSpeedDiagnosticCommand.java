/*
 * Runs the network speed test of the WifiDiagnostic given as the first argument, together with a
 * PingResult supplied at construction. Results are written into a HomeNetworkDiagnosticResult,
 * which execute returns. Once the test returns, the command calls done on that diagnostic.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;

public class NetworkSpeedDiagnosticCommand implements Command<WifiDiagnostic, HomeNetworkDiagnosticResult> {
    private PingResult mPingResult;
    private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
    private Context mContext;

    public NetworkSpeedDiagnosticCommand(PingResult pResult, Context context){
        mPingResult = pResult;
        mHomeNetworkDiagnosticResult = new HomeNetworkDiagnosticResult();
        mContext = context;
    }
    
    /**
     * This constructor stores no context, so mContext is passed to executeNetworkSpeedDiagnostic
     * as null.
     */
    public NetworkSpeedDiagnosticCommand(PingResult pResult, HomeNetworkDiagnosticResult homeNetworkDiagnosticResult){
        mPingResult = pResult;
        mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
    }

    @Override
    public HomeNetworkDiagnosticResult execute(WifiDiagnostic... params)
            throws DiagnosticException {
        //get the diagnostic
        WifiDiagnostic mDiagnostic = null;
        // As in LatencyCommand, callers must pass at least one non-null diagnostic, because the
        // first element is used without further checks.
        if (params != null){
            mDiagnostic = params[0];
        }
        
        mDiagnostic.executeNetworkSpeedDiagnostic(mPingResult, mHomeNetworkDiagnosticResult, mContext);
        // done runs only after the speed test returns normally; if the test throws
        // DiagnosticException, done is not reached.
        mDiagnostic.done();
        
        return mHomeNetworkDiagnosticResult;
    }

}
