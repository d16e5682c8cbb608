/*
 * Stand-in for the ad service's listener, which is not rebuilt here: every event is ignored unless
 * overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
