/*
 * Fluent builder for WifiDiagnostic: each setter stores a value and returns the builder for
 * chaining. build replaces each unset or non-positive value with its default, then passes the
 * builder itself to WifiDiagnostic, which reads the settings through the package-private getters.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import android.content.Context;

/**
 * Wifi Diagnostic test builder
 *
 */
public class WiFiDiagnosticBuilder {

    static final int DEFAULT_PERIOD = 250;
    static final int DEFAULT_ITERATIONS_NUMBER = 6;
    static final int DEFAULT_PORT = 19000;
    static final int DEFAULT_DATA_LENGTH = 9200;

    /**
     * A value of -1 means the setting was never given; build treats any value at or below zero the
     * same way.
     */
    private int mPeriod = -1;
    private int mIterations = -1;

    private int mPort = -1;
    private int mDataLength = -1;

    public WiFiDiagnosticBuilder periodInMilliseconds(int iterationPeriod) {
        mPeriod = iterationPeriod;
        return this;
    }

    public WiFiDiagnosticBuilder iterations(int number) {
        mIterations = number;
        return this;
    }

    public WiFiDiagnosticBuilder port(int port) {
        mPort = port;
        return this;
    }

    public WiFiDiagnosticBuilder dataLength(int dataLength){
        mDataLength = dataLength;
        return this;
    }

    public WifiDiagnostic build(final Context context) {

        // For example, iterations(0) becomes 6 here. build overwrites the builder's own fields, so
        // a later build sees the replaced values.
        if (mPeriod <= 0) {
            mPeriod = DEFAULT_PERIOD;
        }
        if (mIterations <= 0) {
            mIterations = DEFAULT_ITERATIONS_NUMBER;
        }

        if (mPort <= 0) {
            mPort = DEFAULT_PORT;
        }

        if(mDataLength <= 0) {
            mDataLength = DEFAULT_DATA_LENGTH;
        }

        return new WifiDiagnostic(this, context);
    }


    int getPeriod() {
        return mPeriod;
    }

    int getIterations() {
        return mIterations;
    }

    int getPort() {
        return mPort;
    }

    int getDataLength() {
        return mDataLength;
    }
}
