/*
 * Turns an optional Bundle of four integer settings into a WifiDiagnostic by feeding them through
 * a WiFiDiagnosticBuilder and building it with the stored context. Only the first Bundle argument
 * is read and any further ones are ignored. When none is given, every setting stays 0.
 */
package com.weldabex.cloudcheck.basictests.speedtest.diagnostic.command;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.Command;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.WiFiDiagnosticBuilder;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;

/**
 * Command to build a WifiDiagnostic to be used for the rest of the commands of the Analysis
 */
public class BuildWifiDiagnosticCommand implements Command<Bundle, WifiDiagnostic>{

    /**
     * The context calling the build diagnostic.
     */
    private Context mContext;

    /**
     * @param mContext the context calling this object
     */
    public BuildWifiDiagnosticCommand(Context mContext) {
        super();
        // The stored context is handed to the builder's build call on each execute.
        this.mContext = mContext;
    }

    /* (non-Javadoc)
     * @see com.weldabex.cloudcheck.basictests.speedtest.common.core.Command#execute(java.lang.Object[])
     */
    @Override
    public WifiDiagnostic execute(Bundle... params) throws DiagnosticException {
        Bundle localBundle = null;
        if (params != null && params.length > 0 ){
            localBundle = params[0];
        }
        
        WiFiDiagnosticBuilder mLocalBuilder = new WiFiDiagnosticBuilder();
        
        int port = 0;
        int dataLength = 0;
        int period = 0;
        int iterations = 0;
        // Bundle.getInt returns 0 for an absent key, so a bundle without, say, "PERIOD" gives the
        // same period as passing no bundle at all.
        if (localBundle != null){
            port = localBundle.getInt("PORT_TO_USE");
            dataLength = localBundle.getInt("DATA_LENGTH");
            period = localBundle.getInt("PERIOD");
            iterations = localBundle.getInt("ITERATIONS");
        }
        else{
            localBundle = new Bundle();
        }

        // The four setters are chained on the same builder, so all settings are in place before
        // build runs.
        mLocalBuilder.port(port)
        .dataLength(dataLength)
        .periodInMilliseconds(period)
        .iterations(iterations);

        return mLocalBuilder.build(mContext);
    }

}
