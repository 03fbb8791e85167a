/*
 * Rotates a banner AdView through a priority-ordered list of ad unit ids, and stores a rating
 * index in default shared preferences so later sessions start at the unit that last worked.
 * callRequest starts a session from the stored rating. The shared listener then moves the rating
 * up after a first-try load, or retries on lower units through callRequestNew, spaced by
 * CALL_TIMEOUT, and lowers the stored rating once the retries run out. SessionStart makes the
 * listener act only on the reply to the latest request, and a static cached flag records whether
 * this banner mode is on.
 */
package com.galsatix.hearts.free;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Ads6Helper {

    /**
     * Minimum gap in milliseconds between requests in one session; a failure 1500 ms after a
     * request waits the remaining 2500 ms before retrying.
     */
    public static int CALL_TIMEOUT = 4000;
    private final String Mahjong3BannerS1 = "ca-app-pub-0000000000000000/0000000001";
    private final String Mahjong3BannerS2 = "ca-app-pub-0000000000000000/0000000002";
    private final String Mahjong3BannerS3 = "ca-app-pub-0000000000000000/0000000003";
    private final String Mahjong3BannerS4 = "ca-app-pub-0000000000000000/0000000004";
    private final String Mahjong3BannerS5 = "ca-app-pub-0000000000000000/0000000005";
    private final String Mahjong3BannerS6 = "ca-app-pub-0000000000000000/0000000006";
    //specifies priority
    private final List<String> CurrentList = Arrays.asList(
            Mahjong3BannerS6,
            Mahjong3BannerS5,
            Mahjong3BannerS4,
            Mahjong3BannerS3,
            Mahjong3BannerS2,
            Mahjong3BannerS1
    );

    /**
     * Stored start index into CurrentList, where a smaller index means higher priority;
     * callRequest clamps it to 0..size-3, which is 0..3 for six entries.
     */
    private int CurrentRating6 = 1;
    /**
     * Retries made in the current session, from 0 to 2; it is added to CurrentRating6 to pick the
     * unit for each retry.
     */
    private int CurrentRating6Local = 0;
    private String adsId;
    private long startCall;
    /**
     * True while a request is pending; callbacks clear it and ignore any event that arrives while
     * it is false.
     */
    private boolean SessionStart;
    private Timer callAdsRequest;

    public static final String Ads6CurrentRating = "Ads6CurrentRating";
    private static final String prefIsAds6 = "prefIsAds6";
    /**
     * Cached preference value; null until it is read or set.
     */
    private static Boolean isAds6 = null;

    private AdsHelperDelegate adsHelperDelegate;

    /**
     * Reads preferences only while the cache is null: "1" means true, any other non-empty value
     * means false, and null is returned when nothing was stored.
     */
    public static Boolean IsBannerAds6(Context context){
        if(isAds6 == null) {
            String isAds6Str = PreferenceManager.getDefaultSharedPreferences(context).getString(prefIsAds6, "");
            if(!isAds6Str.isEmpty())
                isAds6 = isAds6Str.equals("1");
        }
        Log.i("ads6", "IsBannerAds6: "+isAds6);
        return isAds6;
    }

    public static void setIsBannerAds6(boolean isBanner, Context context) {
        Log.i("ads6", "setIsBannerAds6: "+isBanner);
        isAds6 = isBanner;
        // Stored as a string so that IsBannerAds6 can tell an unset value (empty) from false.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(prefIsAds6, isAds6 ? "1" : "0").apply();
    }


    /**
     * Starts a session: resets the retry count, reads and clamps the stored rating, and loads that
     * unit. A stored 7 becomes 3, which selects the fourth entry. A view already bound to another
     * unit is replaced by ReCreateAdView, because an AdMob AdView takes its unit id only once.
     */
    public void callRequest(MainActivity context, AdView adView) {
        adView.setAdListener(adListener);
        CurrentRating6 = PreferenceManager.getDefaultSharedPreferences(context).getInt(Ads6CurrentRating, CurrentRating6);
        CurrentRating6 = Math.max(0, CurrentRating6);
        CurrentRating6 = Math.min(CurrentList.size()-3, CurrentRating6);
        CurrentRating6Local = 0;
        adsId = CurrentList.get(CurrentRating6);
        String currentAdId = adView.getAdUnitId();
        if(currentAdId == null || currentAdId.isEmpty()){
            Log.i("ads6", "setAdsEmpty");
            adView.setAdUnitId(adsId);
        } else if (!adsId.equals(currentAdId)) {
            Log.i("ads6", "ReCreateAdView");
            adView = context.ReCreateAdView();
            adView.setAdListener(adListener);
            try {
                adView.setAdUnitId(adsId);
            } catch (Exception e) {
                Log.e("ads6", "setAdUnitId failed", e);
                return;
            }
        }
        Log.i("ads6", "adRequest1: "+CurrentRating6+", "+adsId);
        // Set before loadAd so that this request's callbacks are handled.
        SessionStart = true;
        adView.loadAd(context.getAdRequest());
        startCall = System.currentTimeMillis();
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.i("Spades", "onAdLoaded");
            if (adsHelperDelegate != null)
                adsHelperDelegate.adLoaded();
            if (!SessionStart) {
                Log.i("ads6", "onAdsLoaded skeep");
                return;
            }
            SessionStart = false;
            MainActivity context = MainActivity.activity;
            if (context != null) {
                // Asks for a new layout so that the filled banner gets measured.
                AdView adView = context.getAdView();
                if (adView != null)
                    adView.requestLayout();
            }
            //loaded on the first try: move to a higher-priority unit next time
            if(CurrentRating6Local == 0 && CurrentRating6 > 0){
                // Rating 2 loaded with no retries becomes 1, so the next session starts one entry
                // higher.
                CurrentRating6--;
                Log.i("ads6", "Update new rating: " + CurrentRating6);
                context = MainActivity.activity;
                if (context != null)
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Ads6CurrentRating, CurrentRating6).apply();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Log.i("ads6", "onAdFailedToLoad");
            if (!SessionStart) {
                Log.i("ads6", "onAdFailedToLoad skeep");
                return;
            }
            SessionStart = false;
            // At most two retries per session, each one entry further down the list.
            if (CurrentRating6Local < 2) {
                CurrentRating6Local++;
                long t = System.currentTimeMillis() - startCall;
                Log.i("ads6", "del="+t);
                //request at once if the timeout has passed since the last call, otherwise wait for the rest of it
                if (t > CALL_TIMEOUT)
                    callRequestNew();
                else {
                    // Cancels any pending retry so that only one is ever scheduled.
                    stopTimer();
                    callAdsRequest = new Timer();
                    callAdsRequest.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            callRequestNew();
                        }
                    }, CALL_TIMEOUT - t);
                }
            } else if (CurrentRating6 < 3) {
                // Retries are used up, so the stored start moves one entry lower, capped at 3 to
                // match the clamp in callRequest.
                MainActivity context = MainActivity.activity;
                CurrentRating6++;
                Log.i("ads6", "Update new rating: " + CurrentRating6);
                if (context != null)
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Ads6CurrentRating, CurrentRating6).apply();
            }
        }
    };

    /**
     * Timer.cancel ends the timer thread; setting the field to null lets the next failure create a
     * fresh Timer.
     */
    private void stopTimer(){
        try {
            if (callAdsRequest != null) {
                callAdsRequest.cancel();
                callAdsRequest = null;
            }
        }catch (Exception e){
            Log.i("ads6", "stopTimer failed", e);
        }
    }

    /**
     * Retry path, run directly or from the Timer thread, which does the view work on the UI
     * thread. Rating 3 with two retries gives index 5, the last entry, and the min caps any larger
     * sum.
     */
    private void callRequestNew(){
        MainActivity context = MainActivity.activity;
        if(context == null){
            Log.i("ads6", "skeep loadAds");
            return ;
        }
        int ratingNew = Math.min(CurrentRating6+CurrentRating6Local, CurrentList.size()-1);
        adsId = CurrentList.get(ratingNew);
        final AdRequest adRequest = context.getAdRequest();
        if (adRequest == null)
            return ;
        // The runnable reads adsId when it runs on the UI thread, not when it is queued.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView adView = context.getAdView();
                if(adView == null)
                    adView = context.ReCreateAdView();
                String currentAdId = adView.getAdUnitId();
                if(currentAdId == null || currentAdId.isEmpty()){
                    Log.i("ads6", "setAdsEmpty");
                    adView.setAdUnitId(adsId);
                } else if (!adsId.equals(currentAdId)) {
                    Log.i("ads6", "ReCreateAdView");
                    adView = context.ReCreateAdView();
                    currentAdId = adView.getAdUnitId();
                    // A recreated view may still carry a unit id, so it is recreated once more; if
                    // an id remains, the retry is dropped.
                    if(currentAdId != null && !currentAdId.isEmpty()) {
                        adView = context.ReCreateAdView();
                        currentAdId = adView.getAdUnitId();
                    }
                    if(currentAdId == null || currentAdId.isEmpty()) {
                        try {
                            adView.setAdUnitId(adsId);
                        } catch (Exception e) {
                            Log.e("Spades", "setAdUnitId afiled", e);
                            return;
                        }
                    }
                    else
                        return;
                }
                Log.i("ads6", "adRequest: " + CurrentRating6+", local: "+CurrentRating6Local+", "+adsId);
                SessionStart = true;
                // The listener is attached again because the view may be newly created.
                adView.setAdListener(adListener);
                adView.loadAd(adRequest);
                startCall = System.currentTimeMillis();
            }
        });
    }

    /**
     * Optional; adLoaded is called on every load, including loads that the session logic skips.
     */
    public void setAdsHelperDelegate(AdsHelperDelegate adsHelperDelegate) {
        this.adsHelperDelegate = adsHelperDelegate;
    }
}
