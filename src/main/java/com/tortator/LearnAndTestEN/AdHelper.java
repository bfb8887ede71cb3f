/*
 * Loads and shows banner and interstitial ads from two networks, AdMob and FAN, using the flags,
 * ids and call counter in AdConfig. Each banner or interstitial attempt starts with the network
 * that AdConfig.admobFirst prefers and, from that network's failure callback, may try the other
 * one. Interstitials follow two steps: preloadInterstitial loads an ad once the shared counter has
 * reached the interval, and showInterstitial advances the counter on each call, then at the
 * interval shows whichever loaded ad it finds and resets the counter. All loads are asynchronous,
 * so results arrive later in listener callbacks that update the cached ads and the banner layout's
 * visibility.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {

    /**
     * Used to build views and start loads; showInterstitial casts it to Activity to show an AdMob
     * ad, so it must be an Activity whenever that path runs.
     */
    Context context;
    /**
     * Set only when an AdMob load succeeds and cleared once that ad is shown, so non-null means
     * one unshown ad is ready.
     */
    private InterstitialAd admobInterstitial;
    /**
     * Created once in the constructor with the placement id current at that moment, so
     * fetchOnlineConfig has to finish before this helper is built for an online id to take effect;
     * later loads reuse this object.
     */
    com.facebook.ads.InterstitialAd fanInterstitial;

    public AdHelper(Context context) {
        this.context = context;
        fanInterstitial = new com.facebook.ads.InterstitialAd(context, AdConfig.fanInterstitialPlacementId);
    }

    /**
     * Starts an asynchronous AdMob interstitial load when enabled; success stores the ad in
     * admobInterstitial, and failure may hand over to FAN.
     */
    private void loadAdmobInterstitial(Context context) {
        if(!AdConfig.admobInterstitialEnabled)
            return;

        AppHelper.log("============ LoadAdmobInterstitial ============ ");

        List<String> testDevices = new ArrayList<String>();
        testDevices.add("0DBE8988DDCE873E690F9FF16C8038D4");
        testDevices.add("40FB53689E654875538976C19B8B7627");
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build();
        // Sets the process-wide AdMob request configuration so the listed device ids get test ads;
        // it is applied again before each request.
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, AdConfig.admobInterstitialUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                admobInterstitial = interstitialAd;
                AppHelper.log("============ LoadAdmobInterstitial isLoaded ");
                // Attached to each loaded ad so that the reference is dropped once the ad is
                // shown; a new load is then needed before AdMob can show again.
                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                   @Override
                                                                   public void onAdDismissedFullScreenContent() {
                                                                       // Called when fullscreen content is dismissed.
                                                                       AppHelper.logWithTag("TAG", "The AdmobInterstitial was dismissed.");
                                                                   }

                                                                   @Override
                                                                   public void onAdShowedFullScreenContent() {
                                                                       // Called when fullscreen content is shown.
                                                                       // Make sure to set your reference to null so you don't
                                                                       // show it a second time.
                                                                       admobInterstitial = null;
                                                                       AppHelper.logWithTag("TAG", "The AdmobInterstitial was shown.");
                                                                   }
                                                               }
                );
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppHelper.log("============ LoadAdmobInterstitial ============ errorCode " + loadAdError.getMessage());

                // Try to load FAN Interstitial
                if(AdConfig.admobFirst && AdConfig.fanInterstitialEnabled) {
                    // Hands over only when AdMob is preferred, and FAN's error path hands back
                    // only when it is not, so as long as admobFirst does not change, a failure
                    // chain stops after one fallback.
                    loadFanInterstitial(AdHelper.this.context);
                }
            }
        });

    }

    /**
     * Starts an asynchronous load into the shared fanInterstitial object; readiness is checked
     * later through isAdLoaded rather than stored here.
     */
    private void loadFanInterstitial(Context context) {
        if(!AdConfig.fanInterstitialEnabled)
            return;

        AppHelper.log("============ LoadFanInterstitial ============ ");

        List<String> testDevices = new ArrayList<String>();
        testDevices.add("9092737f8babc07e85c774913e7e5656");
        testDevices.add("d8b5e081-75fe-459f-98d4-1074fa7beeb1");
        testDevices.add("8cdc2da4-ebfa-491b-9157-74981353c948");
        testDevices.add("2b57d40e-d96e-48a8-a139-e9585aa7ce90");
        testDevices.add("cf4c2203-5f8a-4921-9e8a-a748f7e389f5");
        AdSettings.addTestDevices(testDevices);

        // load the interstitial ad
        fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        AppHelper.log("============ LoadFanInterstitial ============ errorCode " + adError.getErrorMessage());

                        // Try to load Admob Interstitial
                        if(!AdConfig.admobFirst) {
                            // Falls back to AdMob only when FAN was preferred;
                            // loadAdmobInterstitial still returns early if AdMob interstitials are
                            // disabled.
                            loadAdmobInterstitial(context);
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        AppHelper.log("============ LoadFanInterstitial onAdLoaded ");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                })
                .build());
    }

    /**
     * Converts the screen width from pixels to density-independent units for an anchored adaptive
     * banner; for example, 1080 pixels at density 2.75 gives 392.7, which the int cast truncates
     * to 392.
     */
    private AdSize buildAdaptiveBannerSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //Use AdSize.getCurrentOrientationAdaptiveBannerAdSize if the banner is expected to be shown for a full screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context, (int)(outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * Checks only the preferred network: with admobFirst true it looks at admobInterstitial,
     * otherwise at whether the FAN ad is loaded, so a ready ad from the other network still
     * returns false here.
     */
    private boolean canShowInterstitial() {
        if(AdConfig.admobFirst && AdConfig.admobInterstitialEnabled && admobInterstitial != null) {
            return true;
        }

        else if(!AdConfig.admobFirst && AdConfig.fanInterstitialEnabled && fanInterstitial!= null && fanInterstitial.isAdLoaded()) {
            return true;
        }

        return false;
    }

    /**
     * Does nothing when AdMob banners are disabled; otherwise adds a new adaptive AdView to
     * adLayout and loads it, leaving visibility to the listener.
     */
    private void showAdmobBanner(RelativeLayout adLayout) {
        if(!AdConfig.admobBannerEnabled)
            return;

        List<String> testDevices = new ArrayList<String>();
        testDevices.add("0DBE8988DDCE873E690F9FF16C8038D4");
        testDevices.add("40FB53689E654875538976C19B8B7627");
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdView adView = new AdView(context);
        adView.setAdSize(buildAdaptiveBannerSize(context));
        adView.setAdUnitId(AdConfig.admobBannerUnitId);
        // Each call adds another view, so after a fallback the layout holds both the AdMob view
        // and the FAN view.
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                AppHelper.log("showAdmobBanner onAdLoaded ");
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                AppHelper.log("showAdmobBanner errorCode " + adError.getMessage());
                // Hides the whole layout on failure; a later successful fallback banner makes it
                // visible again.
                adLayout.setVisibility(View.GONE);

                // Try to load FAN Banner
                if(AdConfig.admobFirst && AdConfig.fanBannerEnabled) {
                    showFanBanner(adLayout);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * Does nothing when FAN banners are disabled; otherwise adds a banner with a fixed height of
     * 50 to adLayout, reading the placement id at call time.
     */
    private void showFanBanner(RelativeLayout adLayout) {
        if(!AdConfig.fanBannerEnabled)
            return;

        List<String> testDevices = new ArrayList<String>();
        testDevices.add("9092737f8babc07e85c774913e7e5656");
        testDevices.add("d8b5e081-75fe-459f-98d4-1074fa7beeb1");
        testDevices.add("8cdc2da4-ebfa-491b-9157-74981353c948");
        testDevices.add("cf4c2203-5f8a-4921-9e8a-a748f7e389f5");
        AdSettings.addTestDevices(testDevices);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, AdConfig.fanBannerPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adLayout.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Code to be executed when an ad request fails.
                AppHelper.log("showFanBanner errorCode " + adError.getErrorMessage());
                adLayout.setVisibility(View.GONE);

                // Try to load Admob Banner
                if(!AdConfig.admobFirst) {
                    // Fallback only when FAN was preferred, so while admobFirst stays the same the
                    // two banner paths cannot call each other back and forth.
                    showAdmobBanner(adLayout);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Code to be executed when an ad finishes loading.
                adLayout.setVisibility(View.VISIBLE);
                AppHelper.log("showFanBanner onAdLoaded ");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Code to be executed when an ad is clicked.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Code to be executed when the impression of an ad is logged.
            }
        };

        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build());
    }

    /**
     * Loads only when no preferred-network ad is ready and the counter has reached the interval,
     * which is when the next showInterstitial call would try to show; it uses AdMob when AdMob is
     * preferred and enabled, otherwise FAN if FAN is enabled.
     */
    void preloadInterstitial() {
        if(!canShowInterstitial() && AdConfig.interstitialFrameCounter >= AdConfig.interstitialFrameInterval) {
            if(AdConfig.admobFirst && AdConfig.admobInterstitialEnabled) {
                loadAdmobInterstitial(context);
            }

            else if(AdConfig.fanInterstitialEnabled) {
                loadFanInterstitial(context);
            }
        }
    }

    /**
     * Picks AdMob when it is preferred and enabled, or when FAN banners are off; otherwise it
     * picks FAN. For example, admobFirst true with AdMob banners off and FAN on goes to FAN, and a
     * FAN failure then has no fallback because admobFirst is true.
     */
    void showBanner(RelativeLayout adLayout) {
        if((AdConfig.admobFirst && AdConfig.admobBannerEnabled) || !AdConfig.fanBannerEnabled) {
            showAdmobBanner(adLayout);
        }

        else {
            showFanBanner(adLayout);
        }
    }

    /**
     * With the counter at -1 and an interval of 15, calls 1 to 16 raise the counter to 15, and
     * call 17 shows an ad and resets the counter to -1.
     */
    void showInterstitial() {
        // INTERSTITIAL
        if(AdConfig.interstitialFrameCounter >= AdConfig.interstitialFrameInterval) {
            AppHelper.log("============= showInterstitial");

            // AdMob is tried first here whatever admobFirst says; FAN is used only when no AdMob
            // ad is ready.
            if(AdConfig.admobInterstitialEnabled && admobInterstitial != null) {
                AppHelper.log("============= showInterstitial mAdmobInterstitialAd");
                admobInterstitial.show((Activity)context);
            }
            else {
                // Returns before the reset below, so the counter stays at the interval and the
                // next call tries to show again.
                if(!AdConfig.fanInterstitialEnabled) {
                    return;
                }

                if(fanInterstitial == null || !fanInterstitial.isAdLoaded()) {
                    return;
                }
                AppHelper.log("============= showInterstitial mFanInterstitialAd");
                fanInterstitial.show();
            }

            // reset interstitialFrameCounter
            AdConfig.interstitialFrameCounter = -1;
        }

        else {
            // increase interstitialFrameCounter
            AdConfig.interstitialFrameCounter++;

            AppHelper.log("============= showInterstitial m_interstitial_frame_counter " + AdConfig.interstitialFrameCounter);
        }
    }
}
