/*
 * Tests crash reporting at start through Robolectric. The application's own onCreate sets up
 * Crashlytics, which writes the open session's key and user-data files under the files directory,
 * and the first test waits for those files. The second test checks that the launcher screen still
 * starts when setup runs with no Firebase app.
 */
package com.cylatra.application;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExternalCrashingTest {

    @After
    public void clearFirebase() {
        // FirebaseApp instances are static, so each test clears them so that they do not carry
        // into the next test.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void startGivesCrashlyticsTheTrimmedPackageName() throws Exception {
        File sessions = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".crashlytics.v3/com.cylatra.ui/open-sessions");
        long deadline = System.currentTimeMillis() + 10000;
        // Crashlytics writes these files in the background, so the test polls every 50 ms and
        // fails once 10 seconds have passed.
        while (read(sessions, "keys").isEmpty() || read(sessions, "user-data").isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        assertEquals("ui", ContextCarrier.getTrimmedPackageName());
        // Both files carry the trimmed package name, "ui" from com.cylatra.ui: once as the app_id
        // key and once as the user id.
        assertEquals("{\"app_id\":\"ui\"}", read(sessions, "keys"));
        assertEquals("{\"userId\":\"ui\"}", read(sessions, "user-data"));
    }

    @Test
    public void setupWithoutFirebaseLetsTheAppStart() throws Exception {
        // This clears the instance created during the application's start, so setup runs as if
        // Firebase had never been initialized.
        FirebaseApp.clearInstancesForTest();
        ExternalCrashing.setup();
        assertTrue(AppStart.launch().get().findViewById(android.R.id.content).isShown());
    }

    /** The named file of the one open session, or "" while there is none. */
    private static String read(File sessions, String name) throws Exception {
        File[] open = sessions.listFiles();
        // Only the first listed session folder is read; a missing folder or file gives the same
        // empty result as no session at all.
        if (open == null || open.length == 0 || !new File(open[0], name).exists()) return "";
        return new String(Files.readAllBytes(new File(open[0], name).toPath()), StandardCharsets.UTF_8);
    }
}
