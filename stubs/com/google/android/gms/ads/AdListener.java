/*
 * Stand-in for the Google Mobile Ads banner listener, whose SDK no registry here serves.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /**
     * The older form, by error code.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
