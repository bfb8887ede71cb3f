// Stand-in for the Audience Network SDK interstitial: a load answers as AdLoadConfig says, and
// showing a loaded ad calls the displayed callback and uses the ad up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean adLoaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        listener = config.listener;
        adLoaded = false;
        config.answer(this, placementId, () -> adLoaded = true);
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Nothing is displayed here, unlike the SDK's full-screen ad.
     */
    public boolean show() {
        if (!adLoaded) {
            return false;
        }
        adLoaded = false;
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
