/*
 * Shows a full-screen interstitial when the user presses back, and a banner at the content root,
 * unless the stored unlock-all value contains "1". Subclasses supply their layout through
 * getLayoutId. onCreate sets that layout, builds the prefs helper, then creates both ads. The
 * activity is its own interstitial listener, so closing the ad finishes the screen and failed
 * loads retry after a growing delay. The Facebook callbacks only log, except dismissal, which also
 * finishes.
 */
package com.fennonia.Views.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.storage.PrefsHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fennonia.R;
import com.fennonia.Utils.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.concurrent.TimeUnit;

public abstract class BaseAdActivity extends AppCompatActivity
        implements MaxAdListener, InterstitialAdListener {
    /**
     * Created in onCreate and read again by onBackPressed, so back handling relies on onCreate
     * having run first.
     */
    PrefsHelper prefs;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView bannerAd;
    private final String logTag = BaseAdActivity.class.getSimpleName();
    /**
     * Counts consecutive failed interstitial loads. It is reset to zero on every successful load
     * and serves as the exponent of the retry delay.
     */
    private int failedLoadCount;
    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(logTag, "Interstitial ad clicked!");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Starts a reload right away so a later back press has an ad to show; the activity stays open.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        interstitialAd.loadAd();
    }

    /**
     * The ad was shown from onBackPressed, so hiding it completes the back action: a new load
     * starts, then the activity finishes.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
        finish();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        failedLoadCount = 0;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
    }


    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        // Retry with exponential backoff, capped at 64 seconds
        ++failedLoadCount;
        // The delay is 2^min(6, count) seconds: the first failure waits 2 s, the third 8 s, the
        // sixth and later 64 s. The count keeps rising, but the cap keeps the delay at 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, failedLoadCount)));

        // A Handler built without a looper binds to the calling thread's looper, so the retry runs
        // on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e(logTag, "Interstitial ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Closing a Facebook interstitial ends the screen, matching onAdHidden.
        Log.e(logTag, "fb ads Interstitial ad dismissed.");
        finish();


    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(logTag, "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(logTag, "Interstitial ad impression logged!");
    }

    @Override
    public void onBackPressed() {
        // If the unlock value is set, or no ad is ready, back finishes at once. Otherwise the ad
        // is shown and finishing waits for onAdHidden.
        if (!prefs.getString2(Constants.unlockAllProduct).contains("1")) {


            if (interstitialAd != null && interstitialAd.isReady()) {

                interstitialAd.showAd();
            } else {
                finish();
            }
        } else {
            finish();
        }


    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        prefs = new PrefsHelper(BaseAdActivity.this);


        // Ads are created only without the unlock-all value. With it, interstitialAd stays null
        // and onBackPressed never touches it.
        if (!prefs.getString2(Constants.unlockAllProduct).contains("1")) {
            loadInterstitialAd();
            loadBannerAd();
        }


    }

    void loadBannerAd() {
        // Create the ad view and load the ad

        bannerAd = new MaxAdView("YOUR_BANNER_AD_UNIT_ID",  this);
        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is a fixed 50 dp converted to pixels, and the width spans the parent.
        int height = AppLovinSdkUtils.dpToPx(this, 50);
        bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Set background or background color for banners to be fully functional
        bannerAd.setBackgroundColor(getResources().getColor(R.color.white));
        ViewGroup rootView = findViewById(android.R.id.content);
        // The banner is added to the content root as a child after the views of the layout that
        // getLayoutId supplied.
        rootView.addView(bannerAd);
        bannerAd.loadAd();
    }


    void loadInterstitialAd() {
        // Create the interstitial ad with this activity as listener.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID",  this);
        // setListener routes load, display and hide events to the callbacks above.
        interstitialAd.setListener(this);
        // Load the interstitial ad.
        interstitialAd.loadAd();
    }

}
