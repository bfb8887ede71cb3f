/*
 * Tests the home screen started from the package's launch intent, as a launcher starts it. Before
 * each test, AsyncTask work is set to run inline on the calling thread, so background work started
 * by the screen has ended by the time open returns. The tests press buttons and read the next
 * started intent or the latest alert dialog. They also check the AdConfig statics that the screen
 * changes, such as the loaded flag and the interstitial counter.
 */
package com.tortator.LearnAndTestEN;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public AppRule appRule = new AppRule();

    private MainActivity home;

    @Before
    public void startHome() {
        // Runnable::run executes each AsyncTask on the thread that starts it, instead of on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // The package manager supplies the manifest's launcher intent, so the screen gets the same
        // intent it gets on a device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = AppRule.open(MainActivity.class, launch);
    }

    @Test
    public void startShowsTheButtonsAndHidesTheProgressWhenTheFetchEnds() {
        for (int id : new int[] {R.id.btnLevelA, R.id.btnLevelB, R.id.btnLevelC, R.id.btnLevelD,
                R.id.btnLevelE, R.id.btnGrammar, R.id.btnShare, R.id.btnRate, R.id.btnMoreApp, R.id.btnExit}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.progressBar).getVisibility());
        // AppRule points the fetch at a closed local port, so it fails and the config stays
        // unloaded.
        assertFalse(AdConfig.onlineConfigLoaded);
    }

    @Test
    public void eachCategoryButtonOpensTheCatalogListOfItsIndex() {
        int[] buttons = {R.id.btnLevelA, R.id.btnLevelB, R.id.btnLevelC, R.id.btnLevelD, R.id.btnLevelE, R.id.btnGrammar};
        // After each click the counter equals that button's index, so it moves up by one per
        // category click.
        for (int index = 0; index < buttons.length; index++) {
            home.findViewById(buttons[index]).performClick();
            assertEquals(index, AdConfig.interstitialFrameCounter);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Online_Test_Activity.class.getName(), intent.getComponent().getClassName());
            // Every extra and the button label come from AdConfig's parallel arrays at the same
            // index.
            assertEquals(AdConfig.categoryNames[index], intent.getStringExtra("KEY_ACTIVITY_TITLE"));
            assertEquals(AdConfig.jsonPaths[index], intent.getStringExtra("json_link"));
            assertEquals(AdConfig.dataDirs[index], intent.getStringExtra("CATALOG_PATH"));
            assertEquals(AdConfig.categoryIcons[index], intent.getIntExtra("ICON_ID", 0));
            assertEquals(AdConfig.categoryNames[index], ((Button) home.findViewById(buttons[index])).getText());
        }
    }

    @Test
    public void shareRateAndMoreAppsStartTheirIntents() {
        home.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share and rate both carry this package's store details address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tortator.LearnAndTestEN"));

        home.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=com.tortator.LearnAndTestEN"));

        home.findViewById(R.id.btnMoreApp).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void backAndExitOpenTheExitDialog() {
        // These are preset to values other than their reset values, so the positive exit can be
        // seen to change them.
        AdConfig.onlineConfigLoaded = true;
        AdConfig.interstitialFrameCounter = 7;

        home.findViewById(R.id.btnExit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling only closes the dialog: the screen keeps running and the loaded flag stays
        // set.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(AdConfig.onlineConfigLoaded);

        home.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view is a TextView, and clicking it opens the developer's store
        // page.
        TextView message = (TextView) shadowOf(dialog).getView();
        message.performClick();
        Intent developer = shadowOf(home).getNextStartedActivity();
        assertTrue(developer.getDataString().contains("/store/apps/developer?id="));
        // Confirming finishes the screen, clears the loaded flag and sets the counter to -1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(AdConfig.onlineConfigLoaded);
        assertEquals(-1, AdConfig.interstitialFrameCounter);
    }

    @Test
    public void theAppTrackerIsMadeOnceAndKept() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The second assertion shows that repeated calls return the same tracker object.
        assertNotNull(app.getTracker());
        assertSame(app.getTracker(), app.getTracker());
    }
}
