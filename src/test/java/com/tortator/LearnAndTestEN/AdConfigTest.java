/*
 * Tests AdConfig's online fetch against a small HTTP server on a free loopback port, started
 * before each test and stopped after it. Each test puts bodies into the served map under a path,
 * calls fetchOnlineConfig and checks AdConfig's static fields. Together the tests show three
 * things: a loaded config is applied once until resetConfig, the mirror is read when the main path
 * answers 404, and a body missing one key leaves the defaults and the loaded flag unset. AppRule
 * puts AdConfig's non-final public statics back after each test.
 */
package com.tortator.LearnAndTestEN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * Single-quoted JSON template whose %1$s String.format fills with a name, so every id carries
     * it; for example, "first" gives 'banner-first' and 'fan-interstitial-first'.
     */
    private static final String CONFIG = "{'s_load_admob_first': false, 's_had_ads_when_play_video': false,"
            + " 's_had_admob_banner': true, 's_had_admob_interstitial': true, 's_had_admob_native': false,"
            + " 'banner_ad_unit_id': 'banner-%1$s', 'interstitial_full_screen_id': 'interstitial-%1$s',"
            + " 'm_interstitial_frame_show': 3, 's_had_fan_banner': false, 's_had_fan_interstitial': false,"
            + " 'fan_banner_ad_unit_id': 'fan-banner-%1$s', 'fan_interstitial_full_screen_id': 'fan-interstitial-%1$s'}";

    @Rule
    public AppRule appRule = new AppRule();

    /** Bodies served by path; a path without one answers 404. */
    private final Map<String, String> served = new HashMap<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 takes the default, so parallel
        // runs do not clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The one context on "/" matches every path, so unknown paths reach the handler and get
        // 404 from the map lookup.
        server.createContext("/", exchange -> {
            String body = served.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // For a 404 the length -1 sends no body; for a 200 the length is the UTF-8 byte count,
            // which can differ from the string length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The chosen port is known only after binding, so the base address is built after start.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdConfig.configUrl = base + "/config";
        AdConfig.configMirrorUrl = base + "/mirror";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Checks every field that CONFIG sets, using the name that was formatted into its ids.
     */
    private static void assertApplied(String name) {
        assertTrue(AdConfig.onlineConfigLoaded);
        assertFalse(AdConfig.admobFirst);
        assertTrue(AdConfig.admobBannerEnabled);
        assertTrue(AdConfig.admobInterstitialEnabled);
        assertEquals("banner-" + name, AdConfig.admobBannerUnitId);
        assertEquals("interstitial-" + name, AdConfig.admobInterstitialUnitId);
        assertEquals(3, AdConfig.interstitialFrameInterval);
        assertFalse(AdConfig.fanBannerEnabled);
        assertFalse(AdConfig.fanInterstitialEnabled);
        assertEquals("fan-banner-" + name, AdConfig.fanBannerPlacementId);
        assertEquals("fan-interstitial-" + name, AdConfig.fanInterstitialPlacementId);
    }

    @Test
    public void servedConfigIsAppliedOnceUntilReset() {
        served.put("/config", String.format(CONFIG, "first"));
        AdConfig.fetchOnlineConfig();
        assertApplied("first");

        served.put("/config", String.format(CONFIG, "second"));
        // The flag set by the first load makes this fetch change nothing, so the "first" values
        // stay.
        AdConfig.fetchOnlineConfig();
        assertApplied("first");

        // resetConfig clears the loaded state, so the next fetch reads the "second" body now being
        // served.
        AdConfig.resetConfig();
        AdConfig.fetchOnlineConfig();
        assertApplied("second");
    }

    @Test
    public void theMirrorIsReadWhenTheConfigAddressFails() {
        // Only the mirror path has a body, so the config path answers 404 and the fetch goes on to
        // the mirror.
        served.put("/mirror", String.format(CONFIG, "mirror"));
        AdConfig.fetchOnlineConfig();
        assertApplied("mirror");
    }

    @Test
    public void aConfigWithoutOneKeyChangesNothingAndALaterCallFetchesAgain() {
        // Removing the fan interstitial key leaves a body that fails as a whole: the assertions
        // below find every value still at its default.
        served.put("/config", String.format(CONFIG, "x").replace("'s_had_fan_interstitial': false,", ""));
        AdConfig.fetchOnlineConfig();
        assertFalse(AdConfig.onlineConfigLoaded);
        assertTrue(AdConfig.admobFirst);
        assertFalse(AdConfig.admobBannerEnabled);
        assertEquals("YOUR_ADMOB_BANNER_UNIT_ID", AdConfig.admobBannerUnitId);
        assertEquals(15, AdConfig.interstitialFrameInterval);
        assertTrue(AdConfig.fanInterstitialEnabled);
        assertEquals("YOUR_FAN_BANNER_PLACEMENT_ID", AdConfig.fanBannerPlacementId);

        // Because nothing was marked loaded, a full body served later is fetched and applied.
        served.put("/config", String.format(CONFIG, "later"));
        AdConfig.fetchOnlineConfig();
        assertApplied("later");
    }
}
