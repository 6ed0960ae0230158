// Stand-in for Google Mobile Ads (an ad service, not served here): the ad callbacks, empty by default.
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the real listener, which also has onAdOpened.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
