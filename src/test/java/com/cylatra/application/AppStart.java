package com.cylatra.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import promo.PromoServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: Robolectric launches the manifest's launcher activity through its Application, with
 * the promo-server stand-in up, lets the 2-second reveal pass and prints what the screen shows.
 * Not a test of its own: run it with mvn test -Dtest=AppStart (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Builds the launcher activity that the manifest names, as Android starts the app. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest names no launcher activity, in which case the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, as a real start does.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        PromoServer.start();
        Activity activity = launch().get();
        // Advances the paused main looper's clock past the 2-second reveal without waiting in real
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The icons arrive on other threads. So the looper is idled in real time until 2 files are
        // cached or 5 seconds pass.
        long deadline = System.currentTimeMillis() + 5000;
        File cache = new File(activity.getFilesDir(), "cache0");
        while (System.currentTimeMillis() < deadline && count(cache) < 2) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("=== " + activity.getClass().getName() + " shows:");
        print(activity.findViewById(android.R.id.content));
        System.out.println("=== cross-promo icons cached from the promo-server stand-in: " + count(cache));
    }

    private static int count(File folder) {
        // A plain file counts 1, and a folder counts its files at any depth. A missing path counts
        // 0, since listFiles() gives null.
        if (folder.isFile()) return 1;
        File[] files = folder.listFiles();
        int count = 0;
        for (int i = 0; files != null && i < files.length; i++) count += count(files[i]);
        return count;
    }

    private static void print(View view) {
        // Hidden views and all their children are skipped, so only what the screen shows is
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
