/*
 * Stand-in for the Google Mobile Ads banner view, whose SDK no registry here serves: it shows a
 * plain placeholder and reports every load as loaded. It fetches no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF4A4A4A);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * As in the SDK, a view takes its ad unit once.
     */
    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) throw new IllegalStateException("The ad unit ID can only be set once.");
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Reports loaded at once; the SDK loads asynchronously.
        if (adListener != null) adListener.onAdLoaded();
    }
}
