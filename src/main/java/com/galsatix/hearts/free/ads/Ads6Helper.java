/*
 * Loads banner ads into the activity's AdView, choosing among six ad units in CurrentList order. A
 * base index, persisted in the default shared preferences under Ads6CurrentRating and kept in
 * 0..3, picks the first unit. A local offset of up to 2 moves further down the list on retries. A
 * success on the first attempt lowers the base by one, toward the start of the list. Failing all
 * three attempts raises it by one (up to 3) and retries after ten minutes. A separately cached,
 * persisted flag records whether this banner mode is on. AdsHelperDelegate hears about every load.
 */
package com.galsatix.hearts.free.ads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.galsatix.hearts.free.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Ads6Helper {
    private static final String TAG = "Hearts_ads6";

    private static final String prefIsAds6 = "prefIsAds6";
    /**
     * Null until the preference has been read with a value or set, so IsBannerAds6 can return
     * null.
     */
    private static Boolean isAds6;

    private final String Mahjong3BannerS1 = "ca-app-pub-0000000000000000/0000000011";
    private final String Mahjong3BannerS2 = "ca-app-pub-0000000000000000/0000000012";
    private final String Mahjong3BannerS3 = "ca-app-pub-0000000000000000/0000000013";
    private final String Mahjong3BannerS4 = "ca-app-pub-0000000000000000/0000000014";
    private final String Mahjong3BannerS5 = "ca-app-pub-0000000000000000/0000000015";
    private final String Mahjong3BannerS6 = "ca-app-pub-0000000000000000/0000000016";
    private final List<String> CurrentList = Arrays.asList(
            Mahjong3BannerS6, Mahjong3BannerS5, Mahjong3BannerS4,
            Mahjong3BannerS3, Mahjong3BannerS2, Mahjong3BannerS1
    );

    public static final String Ads6CurrentRating = "Ads6CurrentRating";
    public static int CALL_TIMEOUT = 4_000;

    private String adsId;
    /**
     * Base index into CurrentList, loaded from preferences by callRequest.
     */
    private int CurrentRating6 = 1;
    private int CurrentRating6Local = 0; // for repeatable attempt
    private AdsHelperDelegate adsHelperDelegate;
    private boolean SessionStart;
    private long startCall;
    private Timer callAdsRequest;

    public static Boolean IsBannerAds6(Context context) {
        if (isAds6 == null) {
            String prefs = PreferenceManager.getDefaultSharedPreferences(context).getString(prefIsAds6, "");
            // A missing or empty preference leaves the cache null, so the next call reads
            // preferences again.
            if (!prefs.isEmpty())
                isAds6 = prefs.equals("1");
        }
        Log.i("ads6", "IsBannerAds6: " + isAds6);
        return isAds6;
    }
    public static void setIsBannerAds6(boolean isAds, Context context) {
        Log.i("ads6", "setIsBannerAds6: " + isAds);
        isAds6 = isAds;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefIsAds6, isAds6 ? "1" : "0").apply();
    }

    public void callRequest(MainActivity mainActivity, AdView adView) {
        adView.setAdListener(adListener);
        // Defaults to 2 when nothing is stored. The clamp below keeps it in 0..3 (size 6 minus 3),
        // so base plus the largest offset, 2, reaches at most index 5. With a stored 2, the first
        // unit is S4 and the log prints S4 (6 - 2).
        CurrentRating6 = PreferenceManager.getDefaultSharedPreferences(mainActivity).getInt(Ads6CurrentRating, 2);
        CurrentRating6 = Math.max(0, CurrentRating6);
        CurrentRating6 = Math.min(CurrentList.size() - 3, CurrentRating6);
        CurrentRating6Local = 0;

        adsId = CurrentList.get(CurrentRating6);

        String adUnitId = adView.getAdUnitId();
        if (adUnitId == null || adUnitId.isEmpty()) {
            Log.i("ads6", "setAdsEmpty");
            adView.setAdUnitId(adsId);
        } else {
            // The view already carries another unit id, so a fresh view comes from ReCreateAdView
            // and the listener is reattached before the id is set.
            if (!adsId.equals(adUnitId)) {
                Log.i("ads6", "ReCreateAdView");
                adView = mainActivity.ReCreateAdView();
                adView.setAdListener(adListener);
                try {
                    adView.setAdUnitId(adsId);
                } catch (Exception e) {
                    Log.e("ads6", "setAdUnitId failed", e);
                    return;
                }
            }
        }

        Log.i(TAG, "adRequest1: S" + (6 - CurrentRating6) + ", " + adsId);
        SessionStart = true;
        adView.loadAd(mainActivity.getAdRequest());
        startCall = System.currentTimeMillis();
    }

    private void stopTimer() {
        try {
            if (callAdsRequest != null) {
                callAdsRequest.cancel();
                callAdsRequest = null;
            }
        } catch (Exception e) {
            Log.i("ads6", "stopTimer failed", e);
        }
    }

    private void callRequestNew() {
        final MainActivity context = MainActivity.activity;
        if (context == null) {
            Log.i("ads6", "skeep loadAds");
            return;
        }

        // With base 3 and offset 2 the index is 5, the last entry. The clamp only matters if the
        // base ever exceeds 3.
        int index = Math.min(CurrentRating6 + CurrentRating6Local, CurrentList.size() - 1);
        adsId = CurrentList.get(index);
        final AdRequest adRequest = context.getAdRequest();
        if (adRequest == null) {
            return;
        }

        // Called from load callbacks and Timer threads, so all AdView work is posted to the UI
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing view is replaced by a fresh one before any unit id check.
                AdView adView = context.getAdView();
                if (adView == null) {
                    adView = context.ReCreateAdView();
                }

                String adUnitId = adView.getAdUnitId();
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.i("ads6", "setAdsEmpty");
                    adView.setAdUnitId(adsId);
                } else {
                    if (!adsId.equals(adUnitId)) {
                        Log.i("ads6", "ReCreateAdView");
                        adView = context.ReCreateAdView();
                        adUnitId = adView.getAdUnitId();
                        // the recreated view still has a unit id: try once more
                        if (adUnitId != null && !adUnitId.isEmpty()) {
                            adView = context.ReCreateAdView();
                            adUnitId = adView.getAdUnitId();
                        }
                        // If even the second fresh view has an id, nothing is loaded. SessionStart
                        // stays false and the chain stops until callRequest runs again.
                        if (adUnitId == null || adUnitId.isEmpty()) {
                            try {
                                adView.setAdUnitId(adsId);
                            } catch (Exception e) {
                                Log.e("Spades", "setAdUnitId afiled", e);
                                return;
                            }
                        } else
                            return;
                    }
                }

                Log.i("ads6", "adRequest: " + CurrentRating6 + ", local: " + CurrentRating6Local + ", " + adsId);
                SessionStart = true;

                adView.setAdListener(adListener);
                adView.loadAd(adRequest);
                startCall = System.currentTimeMillis();
            }
        });
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.i("Spades", "onAdLoaded");
            // The delegate is told about every load, including loads outside a session.
            if (null != adsHelperDelegate)
                adsHelperDelegate.adLoaded();

            if (!SessionStart) {
                Log.i("ads6", "onAdsLoaded skeep");
                return;
            }
            SessionStart = false;

            MainActivity activity = MainActivity.activity;
            if (activity != null) {
                AdView adView = activity.getAdView();
                if (adView != null)
                    adView.requestLayout();
            }

            // Only a success on the first attempt of a session lowers the base. For example, base
            // 2 becomes 1, and the next callRequest starts with S5.
            if (CurrentRating6Local == 0 && CurrentRating6 > 0) {
                CurrentRating6--;
                Log.i("ads6", "Update new rating: " + CurrentRating6);
                activity = MainActivity.activity;
                if (activity != null) {
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(Ads6CurrentRating, CurrentRating6).apply();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.i("ads6", "onAdFailedToLoad");
            if (!SessionStart) {
                Log.i("ads6", "onAdFailedToLoad skeep");
                return;
            }
            SessionStart = false;

            // Two retries per session, at offsets 1 and 2, each spaced like the interstitial
            // retries by CALL_TIMEOUT minus the elapsed time.
            if (CurrentRating6Local < 2) {
                CurrentRating6Local++;

                long del = (System.currentTimeMillis() - startCall);
                Log.i("ads6", "del=" + del);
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
            } else {
                MainActivity activity = MainActivity.activity;
                if (activity != null) {
                    // The cap of 3 matches the clamp in callRequest.
                    if (CurrentRating6 < 3) {
                        CurrentRating6++;
                        Log.i(TAG, "Update new rating: " + CurrentRating6);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(Ads6CurrentRating, CurrentRating6).apply();
                    }

                    // The offset is not reset, so the delayed retry uses base plus 2. If it fails
                    // too, this branch runs again.
                    stopTimer();
                    callAdsRequest = new Timer();
                    callAdsRequest.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            callRequestNew();
                        }
                    }, 1 * 10 * 60 * 1000);
                }
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };

    public void setAdsHelperDelegate(AdsHelperDelegate adsHelperDelegate) {
        this.adsHelperDelegate = adsHelperDelegate;
    }

}
