// Stand-in for the Google Mobile Ads SDK (not served by a registry): no ad network here.
package com.google.android.gms.ads;

/** An ad request; with no ad network, the test devices it names change nothing. */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
