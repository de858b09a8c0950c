/*
 * Runs the latency test of the WifiDiagnostic passed as the first argument, filling in and
 * returning a single PingResult held by the command.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;

public class LatencyCommand implements Command<WifiDiagnostic, PingResult> {
    /**
     * A caller may supply its own PingResult through the first constructor. Repeated execute calls
     * write into that same instance, and it is the object returned.
     */
    private PingResult mPingResult;
    private Context mContext;

    public LatencyCommand(PingResult pResult, Context context){
        mPingResult = pResult;
        mContext = context;
    }
    public LatencyCommand(Context context){
        this(new PingResult(), context);
    }

    @Override
    public PingResult execute(WifiDiagnostic... params)
            throws DiagnosticException {
        //get the diagnostic
        WifiDiagnostic mDiagnostic = null;
        // Callers must pass at least one non-null WifiDiagnostic, since the first element is used
        // right away.
        if (params != null){
            mDiagnostic = params[0];
        }
        
        mDiagnostic.executeLatencyDiagnostic(mPingResult, mContext);
        
        return mPingResult;
    }

}
