/*
 * Stand-in for the Google Mobile Ads full-screen callback, whose SDK no registry here serves.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
