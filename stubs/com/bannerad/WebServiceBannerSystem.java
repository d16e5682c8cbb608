/*
 * Stand-in for the banner ad service, which is not rebuilt here: it keeps what the game sets it to
 * and shows no ad.
 */
package com.bannerad;

import android.app.Activity;

public class WebServiceBannerSystem {
    private final Activity activity;
    private boolean interstitial;
    private boolean landscape;
    private boolean repeat;
    private int repeatTime;

    public WebServiceBannerSystem(Activity activity) {
        this.activity = activity;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public void initInterstitial() {
        interstitial = true;
    }

    public void setInterstitialLandscape() {
        landscape = true;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setRepeatTime(int seconds) {
        repeatTime = seconds;
    }
}
