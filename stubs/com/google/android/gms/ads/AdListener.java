// Stand-in for the Google Mobile Ads SDK (not served by a registry): no ad network here.
package com.google.android.gms.ads;

/** Callbacks of an ad; the app overrides onAdClosed. */
public class AdListener {
    public void onAdClosed() {
    }
}
