/*
 * Starts and hosts the game. onCreate stores the activity in a static field, reads the language
 * and consent choice from shared preferences, takes the screen size from the display's long and
 * short sides, and builds a frame layout that holds the banner. Resume, pause and destroy each go
 * straight to the MIDlet's startApp, pauseApp and destroyApp. Static helpers open web or store
 * pages and store settings through the same preferences, and the instance methods show the consent
 * form, buy the ad-free product and show an interstitial.
 */
package com.galsatix.hearts.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.galsatix.hearts.free.ads.Ads3Interstitial;
import com.galsatix.hearts.free.ads.Ads6Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;

/**
 * Hosts the MIDlet: sets the screen size, shows the game canvas with the banner below it and
 * drives the MIDlet's life cycle.
 */
public class MainActivity extends Activity {
    /**
     * Placeholder for the published privacy policy address.
     */
    static final String PRIVACY_URL = "https://example.com/privacy";
    /**
     * Product id that Purchase hands to BillingClient.purchase.
     */
    static final String PRODUCT_REMOVE_ADS = "remove_ads";

    /**
     * Set first in onCreate; the static helpers here and Display reach the activity through it, so
     * they need onCreate to have run.
     */
    public static MainActivity activity;
    /**
     * The long and the short side of the display.
     */
    public static int aheight, awidth;
    /**
     * Read once in onCreate and not updated afterwards.
     */
    public static boolean isTV;
    /**
     * 0 English, 1 French, 2 Spanish, 3 German.
     */
    public static int Language;
    public static boolean google_consent_needed;
    /**
     * Starts true until confirmAds stores false in preferences.
     */
    public static boolean consent_confirmation_needed;

    /**
     * Set by Purchase from the store's answer; it is false on each new activity, so onCreate sees
     * false.
     */
    public boolean fullVersion;
    public boolean consentInfoUpdated;
    /**
     * showFullScreenAd needs this flag and a non-null interstitial before it shows anything.
     */
    public boolean interstitialLoaded;
    public InterstitialAd interstitial;

    /**
     * Root view: ReCreateAdView pins the banner to its bottom, and Display.setCurrent adds the
     * canvas at index 0, beneath the banner.
     */
    FrameLayout layout;
    private AdView adView;
    private Application app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Language = prefs.getInt("Language", 0);
        consent_confirmation_needed = prefs.getBoolean("consent_confirmation_needed", true);
        google_consent_needed = ConsentInformation.isConsentRequired();
        consentInfoUpdated = true;
        // The mask keeps only the type bits of uiMode, which also holds night-mode bits.
        isTV = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The long side becomes the width and the short side the height, so the layout is
        // landscape whatever the orientation; a 720x1280 portrait report gives 1280 wide and 720
        // high.
        aheight = Math.max(metrics.widthPixels, metrics.heightPixels);
        awidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        BaseClass.screenWidth = Constants.SCREEN_WIDTH = aheight;
        BaseClass.fullScreenHeight = Constants.SCREEN_HEIGHT = awidth;

        layout = new FrameLayout(this);
        // The layout must be the content view before ReCreateAdView adds the banner to it.
        setContentView(layout);
        ReCreateAdView();
        app = new Application();
        if (!fullVersion) {
            new Ads6Helper().callRequest(this, adView);
            new Ads3Interstitial().callRequest(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate; a state-change failure is only
        // printed.
        try {
            app.startApp();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The MIDlet pauses before the activity's own pause.
        app.pauseApp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // destroyApp(true) is unconditional; if it throws, the trace is printed and
            // destruction goes on.
            app.destroyApp(true);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public static void openPrivacyURL() {
        openURL(PRIVACY_URL);
    }

    public static void openReview() {
        // Store page for this app's own package, through the market scheme.
        openURL("market://details?id=" + activity.getPackageName());
    }

    private static void openURL(final String url) {
        // Posted to the UI thread so the game loop thread can call it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public static void switchLanguage() {
        // Cycles 0 to 3 and back, so 3 becomes 0; apply stores the value without waiting.
        Language = (Language + 1) % 4;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("Language", Language).apply();
    }

    public static void confirmAds() {
        consent_confirmation_needed = false;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("consent_confirmation_needed", false).apply();
    }

    public boolean consentCheckEnabled() {
        return ConsentInformation.isInUse();
    }

    public boolean consentStateReady() {
        // Set true in onCreate, so this reports ready from the start.
        return consentInfoUpdated;
    }

    public void showConsentFormInner() {
        ConsentInformation.showConsentForm();
        // Re-reads whether consent is still required once the form has been shown.
        google_consent_needed = ConsentInformation.isConsentRequired();
    }

    /**
     * Asks the store for the ad-free version; only a paid answer turns the banner off.
     */
    public void Purchase() {
        // A false answer leaves the banner as it is.
        fullVersion = BillingClient.purchase(PRODUCT_REMOVE_ADS);
        if (fullVersion) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // View changes must run on the UI thread.
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void showFullScreenAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialLoaded && interstitial != null)
                    interstitial.show(MainActivity.this);
            }
        });
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Replaces the banner view with a new one at the bottom of the screen.
     */
    public AdView ReCreateAdView() {
        // Removing the old banner first keeps just one in the layout.
        if (adView != null) layout.removeView(adView);
        adView = new AdView(this);
        layout.addView(adView, new FrameLayout.LayoutParams(Constants.adWidth, Constants.adHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return adView;
    }
}
