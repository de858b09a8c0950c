package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.smartifi.core.SDKAsyncCommand;

/**
 * Diagnostic command that represents the container
 */
public abstract class AndroidDiagnosticInvoker extends SDKAsyncCommand<Bundle> {

    // Diagnostic context
    protected Context mContext;

    /**
     * Constructor for the Android diagnostic invoker
     *
     * @param context       The Android context
     * @param extraData     The extra parameters
     */
    public AndroidDiagnosticInvoker(Context context, Bundle extraData) {
        super(context);
        mContext = context;
        // The bundle is kept as given, so it may be null here, and step results are written into
        // this same bundle.
        mExtraData = extraData;
    }

}
