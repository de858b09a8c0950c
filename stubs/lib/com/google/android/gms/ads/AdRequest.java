// Stand-in for Google Mobile Ads' AdRequest: a request for an ad that no ad server gets.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** There is no ad server here, so test devices need no registering. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
