package com.tortator.LearnAndTestEN;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets a test begin behind the app's package check: for the test alone a SecurityManager turns
 * System.exit into an exception, which the app's own catch takes. It points the online config at
 * a closed port of this machine (unless told not to) and puts the app's statics back afterwards.
 */
public class AppRule extends ExternalResource {
    private final boolean localConfig;
    private final Map<Field, Object> savedConfig = new HashMap<>();

    public AppRule() {
        this(true);
    }

    public AppRule(boolean localConfig) {
        this.localConfig = localConfig;
    }

    @Override
    protected void before() throws Exception {
        // Only non-final fields can be set back, so only those are saved. get(null) means these
        // are static.
        for (Field field : AdConfig.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                savedConfig.put(field, field.get(null));
            }
        }
        if (localConfig) {
            // Port 9 on loopback is taken as closed, so a fetch fails on this machine and never
            // reaches the network.
            AdConfig.configUrl = "http://127.0.0.1:9/config";
            AdConfig.configMirrorUrl = "http://127.0.0.1:9/mirror";
        }
        // Both checkPermission overrides allow everything, so exit is the only thing refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ") refused in a test");
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
    }

    @Override
    protected void after() {
        // The manager is removed first, so the reflective restore and later tests run without it.
        System.setSecurityManager(null);
        try {
            for (Map.Entry<Field, Object> entry : savedConfig.entrySet()) {
                entry.getKey().set(null, entry.getValue());
            }
            // Clears the tracker held in a static field, so the next test builds its own.
            Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts an activity with the given intent up to visible. The package check in onCreate has
     * marked it finishing, so that mark is cleared behind the check, as the window of a finishing
     * activity is never shown.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        shadowOf(controller.get()).resetIsFinishing();
        controller.start().postCreate(null).resume().visible();
        // Runs the tasks posted on the main looper, so the returned activity has finished its
        // layout.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** Taps a list row as the user does and returns the intent that the tap started. */
    public static Intent clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // getChildAt sees only rows that are laid out, so position must be on screen.
        // getNextStartedActivity consumes the intent it returns.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
