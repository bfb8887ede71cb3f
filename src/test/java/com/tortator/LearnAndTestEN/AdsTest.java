/*
 * Tests banner network choice and interstitial pacing on catalog screens opened through AppRule
 * with the GRAMMAR intent. The banner tests change AdConfig statics, open a fresh screen and read
 * the views added to its banner container; their order shows which networks were tried. The
 * interstitial tests drive AdHelper directly and idle the main looper after each preload so that
 * load callbacks run before the counter and the FAN ad state are checked.
 */
package com.tortator.LearnAndTestEN;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public AppRule appRule = new AppRule();

    /**
     * Opens a new catalog screen on every call and returns its banner container.
     */
    private static RelativeLayout openBanner() {
        return AppRule.open(Online_Test_Activity.class, ListsTest.grammarIntent()).findViewById(R.id.banner_container);
    }

    /**
     * The container must hold exactly the given classes in the given order, one child per network
     * tried.
     */
    private static void assertBanner(RelativeLayout banner, Class<?>... tried) {
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(tried.length, banner.getChildCount());
        for (int i = 0; i < tried.length; i++) {
            assertEquals(tried[i], banner.getChildAt(i).getClass());
        }
    }

    @Test
    public void theFirstNetworkGivesTheBanner() {
        // With the default statics only the FAN view is added; enabling AdMob banners makes the
        // AdMob view the only child.
        assertBanner(openBanner(), com.facebook.ads.AdView.class);

        AdConfig.admobBannerEnabled = true;
        assertBanner(openBanner(), com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void aFailedBannerTriesTheOtherNetworkAndIsGoneWhenNothingLoads() {
        AdConfig.admobBannerEnabled = true;
        // An empty unit id makes the AdMob banner fail, so the FAN view is added after it.
        AdConfig.admobBannerUnitId = "";
        assertBanner(openBanner(), com.google.android.gms.ads.AdView.class, com.facebook.ads.AdView.class);

        AdConfig.fanBannerPlacementId = "";
        // When both ids are empty nothing loads and the container is hidden.
        assertEquals(View.GONE, openBanner().getVisibility());

        // With admobFirst off, FAN is tried first; its empty id fails, so the AdMob view follows.
        AdConfig.admobFirst = false;
        AdConfig.fanBannerEnabled = true;
        AdConfig.admobBannerUnitId = "banner";
        assertBanner(openBanner(), com.facebook.ads.AdView.class, com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void theInterstitialShowsWhenTheCountReachesTheIntervalAndAnAdIsReady() {
        AdHelper ads = new AdHelper(AppRule.open(Online_Test_Activity.class, ListsTest.grammarIntent()));
        // Interval 2 and a counter of -1 set the starting point for the four calls below.
        AdConfig.interstitialFrameInterval = 2;
        AdConfig.interstitialFrameCounter = -1;
        ads.preloadInterstitial();
        shadowOf(getMainLooper()).idle();
        // The first preload loads no FAN ad, so the calls that follow have nothing to show.
        assertFalse(ads.fanInterstitial.isAdLoaded());

        for (int call = 0; call < 4; call++) {
            ads.showInterstitial();
        }
        assertEquals(2, AdConfig.interstitialFrameCounter);

        // The second preload does load a FAN ad, so the next call shows it, sets the counter back
        // to -1 and uses up the ad.
        ads.preloadInterstitial();
        shadowOf(getMainLooper()).idle();
        assertTrue(ads.fanInterstitial.isAdLoaded());
        ads.showInterstitial();
        assertEquals(-1, AdConfig.interstitialFrameCounter);
        assertFalse(ads.fanInterstitial.isAdLoaded());
    }

    @Test
    public void anAdmobInterstitialIsUsedOnceAndAFailedOneFallsBackToFan() {
        AdConfig.admobInterstitialEnabled = true;
        // Interval 0 with counter 0 makes the first call due to show.
        AdConfig.interstitialFrameInterval = 0;
        AdConfig.interstitialFrameCounter = 0;
        AdHelper ads = new AdHelper(AppRule.open(Online_Test_Activity.class, ListsTest.grammarIntent()));
        ads.preloadInterstitial();
        shadowOf(getMainLooper()).idle();
        assertFalse(ads.fanInterstitial.isAdLoaded());
        ads.showInterstitial();
        assertEquals(-1, AdConfig.interstitialFrameCounter);

        // Even with the counter set back to 0, the call finds no ad, because the AdMob one was
        // already used and the counter stays 0.
        AdConfig.interstitialFrameCounter = 0;
        ads.showInterstitial();
        assertEquals(0, AdConfig.interstitialFrameCounter);

        // An empty AdMob id makes the preload fail, and the FAN interstitial is loaded in its
        // place.
        AdConfig.admobInterstitialUnitId = "";
        ads.preloadInterstitial();
        shadowOf(getMainLooper()).idle();
        assertTrue(ads.fanInterstitial.isAdLoaded());
    }

    @Test
    public void navigationMovesTheCount() {
        Online_Test_Activity catalogs = AppRule.open(Online_Test_Activity.class, ListsTest.grammarIntent());
        // The count is read after the catalog screen opens, so only the four steps below change
        // it.
        int counter = AdConfig.interstitialFrameCounter;
        Online_Test_Sub_Activity quizzes = AppRule.open(Online_Test_Sub_Activity.class, AppRule.clickRow(catalogs, 0));
        AppRule.clickRow(quizzes, 0);
        quizzes.onBackPressed();
        catalogs.onBackPressed();
        // Two row taps and two back presses together move the counter by 4.
        assertEquals(counter + 4, AdConfig.interstitialFrameCounter);
    }
}
