/*
 * Starts the app under Robolectric as Android does and prints the home screen's buttons instead of
 * asserting anything. AppRule(false) keeps the real online config addresses, so the fetch may use
 * the network. The loop polls up to 600 times at 50 ms each, about 30 seconds, idling the main
 * looper until the progress bar stops being VISIBLE. The test then prints the application and
 * activity names, says when the screen is finishing, and walks the window's view tree depth-first,
 * printing each Button's text.
 */
package com.tortator.LearnAndTestEN;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does (the application from the manifest, then the
 * launch intent of the package) and prints what the home screen offers.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public AppRule appRule = new AppRule(false);

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is loaded by name from the launch intent's component, so no activity
        // name is written here.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible in one call.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        View progress = home.findViewById(R.id.progressBar);
        for (int i = 0; i < 600 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println(app.getClass().getSimpleName() + " started " + home.getClass().getSimpleName() + ".");
        if (home.isFinishing()) {
            System.out.println("The package check refused this build and finished the screen; behind it,");
        }
        System.out.println("the home screen offers these buttons (online config fetch ended: "
                + (progress.getVisibility() == View.GONE) + "):");
        printButtons(home.getWindow().getDecorView());
    }

    /**
     * Buttons are printed as leaves; only ViewGroups are descended, in child order.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
