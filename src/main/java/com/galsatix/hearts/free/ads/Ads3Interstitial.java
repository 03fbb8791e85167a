/*
 * Loads a Google Mobile Ads interstitial and hands the loaded ad to the running MainActivity.
 * callRequest starts a session with the first unit in CurrentList. Each failure moves one step
 * down the list, up to two retries, spaced so a retry starts at least CALL_TIMEOUT ms after the
 * previous request began. The SessionStart flag makes only the first callback after a request act
 * on it. Dismissing a shown ad resets to the first unit and loads the next one at once.
 */
package com.galsatix.hearts.free.ads;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsatix.hearts.free.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Ads3Interstitial {
    private static final String TAG = "Hearts_inter3";
    public static final String Ads3CurrentRating = "SmartInterstitialCurrentRating";
    public static int CALL_TIMEOUT = 4_000;

    private final String SmartInterstitialS1 = "ca-app-pub-0000000000000000/0000000001";
    private final String SmartInterstitialS2 = "ca-app-pub-0000000000000000/0000000002";
    private final String SmartInterstitialS3 = "ca-app-pub-0000000000000000/0000000003";
    private final List<String> CurrentList = Arrays.asList(
            SmartInterstitialS3, SmartInterstitialS2, SmartInterstitialS1
    );
    /**
     * Index into CurrentList for the current attempt: 0 is the first unit, and it reaches 2 after
     * two failures.
     */
    private int CurrentRating3Local = 0;

    private String adsId;
    /**
     * True from a load request until its first load callback; the callbacks do nothing while it is
     * false.
     */
    private boolean SessionStart;
    private long startCall;
    /**
     * Pending retry, kept so a new one can cancel it and at most one is waiting.
     */
    private Timer callAdsRequest;

    /**
     * Must run on a thread where InterstitialAd.load may be called. Unlike callRequestNew, it
     * loads directly without posting to the UI thread.
     */
    public void callRequest(MainActivity mainActivity) {
        CurrentRating3Local = 0;

        adsId = CurrentList.get(0);
        Log.i(TAG, "adRequest (first) S3");
        SessionStart = true;

        InterstitialAd.load(mainActivity, adsId, mainActivity.getAdRequest(), interstitialAdLoadCallback);
        startCall = System.currentTimeMillis();
    }

    private void stopTimer() {
        try {
            if (callAdsRequest != null) {
                callAdsRequest.cancel();
                callAdsRequest = null;
            }
        } catch (Exception e) {
            Log.i(TAG, "stopTimer failed", e);
        }
    }

    private void callRequestNew() {
        final MainActivity context = MainActivity.activity;
        if (context == null) {
            Log.i(TAG, "skip loadAds");
            return;
        }

        // Clamped to the last index. With CurrentRating3Local 2, index is 2 and the log prints S1
        // (3 - 2).
        int index = Math.min(CurrentRating3Local, CurrentList.size() - 1);
        adsId = CurrentList.get(index);
        final AdRequest adRequest = context.getAdRequest();
        // With no request, no load is made, SessionStart stays false, and the retry chain ends
        // here.
        if (adRequest == null) {
            return;
        }
        Log.i(TAG, "adRequest: S" + (3 - CurrentRating3Local));

        // Retries can arrive on a Timer thread, so the load is posted to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SessionStart = true;
                startCall = System.currentTimeMillis();
                InterstitialAd.load(context, adsId, adRequest, interstitialAdLoadCallback);
            }
        });
    }

    InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            Log.i(TAG, "onAdLoaded");
            // Attaching this callback is what triggers the reload after the user dismisses the ad.
            ad.setFullScreenContentCallback(fullScreenContentCallback);
            MainActivity activity = MainActivity.activity;
            if (null != activity) {
                // The ad is stored before the SessionStart check, so a late load still reaches the
                // activity.
                activity.interstitialLoaded = true;
                activity.interstitial = ad;
            }

            if (!SessionStart) {
                Log.i(TAG, "onAdsLoaded skeep");
                return;
            }
            SessionStart = false;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            super.onAdFailedToLoad(e);
            Log.i(TAG, "onAdFailedToLoad");
            if (!SessionStart) {
                Log.i(TAG, "onAdFailedToLoad skeep");
                return;
            }
            SessionStart = false;

            // After the first failure the index is 1, after the second 2, and the third failure
            // ends the session with no further request.
            if (CurrentRating3Local < 2) {
                CurrentRating3Local++;

                // A failure 1500 ms after the request schedules the retry 2500 ms later; one after
                // 5000 ms retries immediately.
                long del = (System.currentTimeMillis() - startCall);
                Log.i(TAG, "del=" + del);
                if (del > CALL_TIMEOUT) {
                    callRequestNew();
                } else {
                    stopTimer();
                    callAdsRequest = new Timer();
                    callAdsRequest.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            callRequestNew();
                        }
                    }, CALL_TIMEOUT - del);
                }
            }
        }
    };

    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            MainActivity activity = MainActivity.activity;
            if (null != activity) {
                activity.interstitialLoaded = false;
                // Starts again from the first unit for the next ad.
                CurrentRating3Local = 0;
                callRequestNew();
            }
            super.onAdDismissedFullScreenContent();
        }
    };

}
