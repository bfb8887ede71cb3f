/*
 * Home screen. Six level buttons each open Online_Test_Activity with the title, JSON asset path,
 * data directory and icon taken from the same index of the AdConfig arrays. Four menu buttons
 * share the app, rate it, open a store listing, and show the exit dialog. onCreate starts the
 * Mobile Ads SDK, wires the buttons and sizes the background block to the screen. It then starts a
 * background task that fetches the online configuration and hides the progress bar when done. An
 * interstitial is preloaded on every resume and shown before any level opens.
 */
package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends Activity {

    private final String logTag = MainActivity.class.getSimpleName();

    /**
     * The four AdConfig arrays are read by the same index, 0 to 5, one per level button, so all
     * of them need at least six entries in matching order.
     */
    private String[] levelTitles = AdConfig.categoryNames;
    private String[] levelJsonLinks = AdConfig.jsonPaths;
    private int[] levelIcons = AdConfig.categoryIcons;
    private String[] levelCatalogPaths = AdConfig.dataDirs;

    private Button levelAButton;
    private Button levelBButton;
    private Button levelCButton;
    private Button levelDButton;
    private Button levelEButton;
    private Button grammarButton;

    private Button shareButton;
    private Button rateButton;
    private Button moreAppButton;
    private Button exitButton;

    private LinearLayout backgroundLayout;
    private ProgressBar progressBar;

    private AdHelper adHelper;

    /**
     * Opens the app's store page through whatever app handles ACTION_VIEW for that URI.
     */
    public void openRateLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.tortator.LearnAndTestEN"));
        startActivity(intent);
    }

    /**
     * Sends the store link as plain text through a chooser, so the user picks the target app even
     * when a default exists.
     */
    public void shareApp() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        String text = "https://play.google.com/store/apps/details?id=com.tortator.LearnAndTestEN";
        i.putExtra(Intent.EXTRA_TEXT, text);
        String title = "Share to...";
        Intent chooser = Intent.createChooser(i, title);
        startActivity(chooser);
    }

    /**
     * Must run after onCreate has looked up the buttons, since it dereferences every button field.
     */
    public void bindMenuButtons() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRateLink();
            }
        });

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                // NEW_TASK starts the store listing in its own task rather than on top of this
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit goes through onBackPressed, so it shows the same confirmation dialog as the
                // back key.
                onBackPressed();
            }
        });
    }

    /**
     * The six listeners differ only in the array index, 0 to 5. Adding a level means extending all
     * four AdConfig arrays and adding a listener. Each listener shows the interstitial before
     * starting the activity.
     */
    public void bindLevelButtons() {
        levelAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                // The Intent is built from the application context but started from this activity,
                // so no NEW_TASK flag is needed.
                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[0]);
                intent.putExtra("json_link", levelJsonLinks[0]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[0]);
                intent.putExtra("ICON_ID", levelIcons[0]);
                startActivity(intent);
            }
        });

        levelBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[1]);
                intent.putExtra("json_link", levelJsonLinks[1]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[1]);
                intent.putExtra("ICON_ID", levelIcons[1]);
                startActivity(intent);
            }
        });

        levelCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[2]);
                intent.putExtra("json_link", levelJsonLinks[2]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[2]);
                intent.putExtra("ICON_ID", levelIcons[2]);
                startActivity(intent);
            }
        });

        levelDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[3]);
                intent.putExtra("json_link", levelJsonLinks[3]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[3]);
                intent.putExtra("ICON_ID", levelIcons[3]);
                startActivity(intent);
            }
        });

        levelEButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[4]);
                intent.putExtra("json_link", levelJsonLinks[4]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[4]);
                intent.putExtra("ICON_ID", levelIcons[4]);
                startActivity(intent);
            }
        });

        grammarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adHelper.showInterstitial();

                Intent intent = new Intent(getApplicationContext(),
                        Online_Test_Activity.class);
                intent.putExtra("KEY_ACTIVITY_TITLE", levelTitles[5]);
                intent.putExtra("json_link", levelJsonLinks[5]);
                intent.putExtra("CATALOG_PATH", levelCatalogPaths[5]);
                intent.putExtra("ICON_ID", levelIcons[5]);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; the ExitDialog decides whether to leave.
        new ExitDialog(this).showExitDialog(
                R.string.Alert_xit_message,
                R.string.Alert_xit_confirm_yes,
                R.string.Alert_xit_confirm_no);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features have to be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        AppHelper.logWithTag(logTag, "onCreate");

        /**
         * Anti hack stuff
         */
        try {
            // Compares the package name with a decoded constant and ends the process on mismatch;
            // exceptions during the check are ignored.
            if (!getApplicationContext().getPackageName().equals(
                    AppHelper.decodeBase64("Y29tLmVuZ2xpc2guTGVhcm5BbmRUZXN0RU4="))) {

                AppHelper.log(" @@@@ anti hack: wrong when check package Name");
                super.finish();
                System.exit(0);
                System.gc();
            }
        } catch (Exception ex) {
        }

        // The completion callback is empty, so nothing here waits for the SDK to finish starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adHelper = new AdHelper(this);

        levelAButton = (Button) findViewById(R.id.btnLevelA);
        levelBButton = (Button) findViewById(R.id.btnLevelB);
        levelCButton = (Button) findViewById(R.id.btnLevelC);
        levelDButton = (Button) findViewById(R.id.btnLevelD);
        levelEButton = (Button) findViewById(R.id.btnLevelE);
        grammarButton = (Button) findViewById(R.id.btnGrammar);

        shareButton = (Button) findViewById(R.id.btnShare);
        rateButton = (Button) findViewById(R.id.btnRate);
        moreAppButton = (Button) findViewById(R.id.btnMoreApp);
        exitButton = (Button) findViewById(R.id.btnExit);

        backgroundLayout = (LinearLayout) findViewById(R.id.layoutBackground);
        ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();

        // Space left after the status bar and five 90dp blocks is used only if it reaches a third
        // of the screen height. For example, height 2400, status bar 80 and 90dp = 270px give
        // 2400-80-1350 = 970 ≥ 800, so the height becomes 970. Otherwise the layout keeps its own
        // height.
        if (AppHelper.getDeviceHeight(this) - AppHelper.getStatusBarHeight(this)
                - (AppHelper.convertDpToPixel(this, 90)) * 5 >= AppHelper.getDeviceHeight(this) / 3) {
            params.height =
                    AppHelper.getDeviceHeight(this)
                            - AppHelper.getStatusBarHeight(this)
                            - (AppHelper.convertDpToPixel(this, 90)) * 5;
        }

        bindLevelButtons();
        bindMenuButtons();

        // Runs without waiting, so the level buttons are usable before the fetch finishes.
        new LoadDataTask().execute();
    }

    @Override
    public void onResume() {

        // Preloads on each return to this screen, so an ad is ready for the next level button.
        adHelper.preloadInterstitial();
        super.onResume();
    }

    /**
     * Inner, non-static task, so it holds this activity and can reach progressBar after the work
     * ends.
     */
    private class LoadDataTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; the result is not used and null is returned.
            AdConfig.fetchOnlineConfig();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the view can be touched here; the bar hides
            // once doInBackground returns.
            progressBar.setVisibility(View.GONE);
        }
    }
}
