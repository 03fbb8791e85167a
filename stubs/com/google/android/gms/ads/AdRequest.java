/*
 * Stand-in for the Google Mobile Ads request, whose SDK no registry here serves.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
