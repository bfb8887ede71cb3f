/*
 * Holds the app's ad settings as mutable static fields, loads new values for them from an online
 * JSON config with a mirror as fallback, and lists the six quiz categories in parallel arrays.
 * fetchOnlineConfig fills the fields once, and resetConfig clears the loaded flag so the next call
 * loads again. AdHelper reads these fields each time it picks an ad network or decides when to
 * show an interstitial. The interstitial counter is shared state: AdHelper advances and resets it,
 * and resetConfig sets it back to -1.
 */
package com.tortator.LearnAndTestEN;

import org.json.JSONObject;

public class AdConfig {

    /**
     * Set only after a fetch has read every key; while it is true fetchOnlineConfig returns at
     * once, so a failed fetch leaves it false and the next call tries again.
     */
    public static boolean onlineConfigLoaded = false;

    /**
     * Picks the network tried first for banners and interstitials: true means AdMob, false means
     * FAN.
     */
    public static boolean admobFirst = true;
    public static boolean admobBannerEnabled = false;
    public static boolean admobInterstitialEnabled = false;

    /**
     * Number of counted showInterstitial calls between ads; with the counter starting at -1 and a
     * value of 15, the 16th call brings the counter to 15 and the 17th call shows an ad.
     */
    public static int interstitialFrameInterval = 15;

    // Default unit ids, replaced by the online config
    public static String admobBannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String admobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    // FAN
    public static boolean fanBannerEnabled = true;
    public static boolean fanInterstitialEnabled = true;

    // Default placement ids, replaced by the online config
    public static String fanBannerPlacementId = "YOUR_FAN_BANNER_PLACEMENT_ID";
    public static String fanInterstitialPlacementId = "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Shared call counter for interstitials; -1 means nothing counted since the last shown ad or
     * reset.
     */
    public static int interstitialFrameCounter = -1;

    // Addresses of the online config and of its mirror
    public static String configUrl = "https://config.example/LearnAndTestEN/OnlineConfig.xml";
    public static String configMirrorUrl = "https://mirror.example/OnlineConfig.xml?dl=1";

    /**
     * Tries the main address first; if fetching or parsing it throws, it fetches the mirror and
     * parses that, and if that parse also fails the empty JSONObject stays, so the key reads below
     * throw and no setting changes.
     */
    public static void fetchOnlineConfig() {
        if(onlineConfigLoaded)
            return;

        String xmlString = "";
        JSONObject json = new JSONObject();

        try {
            xmlString = AppHelper.fetchUrl(configUrl);
            json = new JSONObject(xmlString);
        }
        catch (Exception e) {
            AppHelper.log(" ===== ERROR ERROR ===== ");
            e.printStackTrace();

            // fall back to the mirror
            xmlString = AppHelper.fetchUrl(configMirrorUrl);
            try {
                json = new JSONObject(xmlString);
            }
            catch (Exception e2) {
                e2.printStackTrace();
                AppHelper.log(" ===== ERROR ERROR ===== ");
            }
        }

        // getBoolean, getString and getInt throw when a key is missing or cannot be converted, and
        // every read comes before any assignment, so one bad key leaves all settings and the
        // loaded flag unchanged.
        try {

            AppHelper.log(" ===== json: " + json);

            boolean s_load_admob_first = json.getBoolean("s_load_admob_first");
            boolean s_had_ads_when_play_video = json.getBoolean("s_had_ads_when_play_video");
            boolean s_had_admob_banner = json.getBoolean("s_had_admob_banner");
            boolean s_had_admob_interstitial = json.getBoolean("s_had_admob_interstitial");
            boolean s_had_admob_native = json.getBoolean("s_had_admob_native");
            String banner_ad_unit_id = json.getString("banner_ad_unit_id");
            String interstitial_full_screen_id = json.getString("interstitial_full_screen_id");
            int m_interstitial_frame_show = json.getInt("m_interstitial_frame_show");

            boolean s_had_fan_banner = json.getBoolean("s_had_fan_banner");
            boolean s_had_fan_interstitial = json.getBoolean("s_had_fan_interstitial");
            String fan_banner_ad_unit_id = json.getString("fan_banner_ad_unit_id");
            String fan_interstitial_full_screen_id = json.getString("fan_interstitial_full_screen_id");

            onlineConfigLoaded = true;
            admobFirst = s_load_admob_first;
            admobBannerEnabled = s_had_admob_banner;
            admobInterstitialEnabled = s_had_admob_interstitial;
            admobBannerUnitId = banner_ad_unit_id;
            admobInterstitialUnitId = interstitial_full_screen_id;
            interstitialFrameInterval = m_interstitial_frame_show;

            fanBannerEnabled = s_had_fan_banner;
            fanInterstitialEnabled = s_had_fan_interstitial;
            fanBannerPlacementId = fan_banner_ad_unit_id;
            fanInterstitialPlacementId = fan_interstitial_full_screen_id;

            AppHelper.log("===== getOnlineConfig s_load_admob_first " + s_load_admob_first);
            AppHelper.log("===== getOnlineConfig s_had_ads_when_play_video " + s_had_ads_when_play_video);
            AppHelper.log("===== getOnlineConfig s_had_admob_banner " + s_had_admob_banner);
            AppHelper.log("===== getOnlineConfig s_had_admob_interstitial " + s_had_admob_interstitial);
            AppHelper.log("===== getOnlineConfig s_had_admob_native " + s_had_admob_native);
            AppHelper.log("===== getOnlineConfig banner_ad_unit_id " + banner_ad_unit_id);
            AppHelper.log("===== getOnlineConfig interstitial_full_screen_id " + interstitial_full_screen_id);
            AppHelper.log("===== getOnlineConfig m_interstitial_frame_show " + m_interstitial_frame_show);

            AppHelper.log("===== getOnlineConfig s_had_fan_banner " + s_had_fan_banner);
            AppHelper.log("===== getOnlineConfig s_had_fan_interstitial " + s_had_fan_interstitial);
            AppHelper.log("===== getOnlineConfig fan_banner_ad_unit_id " + fan_banner_ad_unit_id);
            AppHelper.log("===== getOnlineConfig fan_interstitial_full_screen_id " + fan_interstitial_full_screen_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Allows a fresh fetch and restarts interstitial counting; the other fields keep their current
     * values rather than going back to the defaults.
     */
    public static void resetConfig() {
        onlineConfigLoaded = false;
        interstitialFrameCounter = -1;
    }

    /**
     * categoryNames, jsonPaths, categoryIcons and dataDirs each hold six entries in the same
     * order, so one index selects a category's name, JSON file, icon and data folder; a new
     * category must go at the same position in all four.
     */
    public static final String[] categoryNames = {
            "GRAMMAR",
            "LEVEL A",
            "LEVEL B",
            "LEVEL C",
            "TOEFL",
            "TOEIC",
    };

    public static final String[] jsonPaths = {
            "English_test/json/Grammar_json.xml",
            "English_test/json/LevelA_json.xml",
            "English_test/json/LevelB_json.xml",
            "English_test/json/LevelC_json.xml",
            "English_test/json/Toefl_json.xml",
            "English_test/json/Toeic_json.xml"
    };

    public static final int[] categoryIcons = {
            R.drawable.grammar,
            R.drawable.level_a,
            R.drawable.level_b,
            R.drawable.level_c,
            R.drawable.toefl,
            R.drawable.toeic,
    };

    public static final String[] dataDirs = {
            "English_test/data/GRAMMAR/",
            "English_test/data/LEVEL_A/",
            "English_test/data/LEVEL_B/",
            "English_test/data/LEVEL_C/",
            "English_test/data/TOEFL/",
            "English_test/data/TOEIC/",
    };

}
