// Stand-in for an AdMob ad request; with no ad server, test devices change nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
