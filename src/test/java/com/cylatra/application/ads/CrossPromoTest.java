/*
 * Robolectric tests of the cross-promo downloads in ExternalStorage, run against the local
 * PromoServer, which is started before and stopped after each test. They check that launching the
 * app caches the icons, that the featured list and the icons are answered from the cache once the
 * server is down, that failed fetches report "error" and write nothing, and that bad JSON handed
 * to CrossPromoDownloadCallback fetches no icons. Every answer is appended to mResults in arrival
 * order. Callbacks land on the main looper, so await idles it while it polls.
 */
package com.cylatra.application.ads;

import android.app.Activity;

import com.cylatra.application.AppStart;
import com.cylatra.tools.storage.ExternalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import promo.PromoServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CrossPromoTest {

    private static final String ICONS = "https://cdn.example/inapp/cross_promo/icon/";
    /**
     * Folder that the server reads from, so expected bytes are read straight from here and
     * compared with what was cached.
     */
    private static final File SERVED = new File("stubs/promo-server/inapp/cross_promo");

    /**
     * Order matters: the first test reads index 0 and index 1 in the order the two loads were
     * made.
     */
    private final List<Object> mResults = new ArrayList<>();

    // Raw, so that the one listener serves both the String and the byte[] downloads.
    private final ExternalStorage.FileDownloadOnDemand mListener = new ExternalStorage.FileDownloadOnDemand() {
        @Override
        public void onSuccess(Object result) {
            mResults.add(result);
        }

        @Override
        public void onError() {
            mResults.add("error");
        }
    };

    @Before
    public void startServer() throws Exception {
        // PromoServer.start returns at once if the server already runs or if port 443 is taken.
        PromoServer.start();
    }

    @After
    public void stopServer() {
        PromoServer.stop();
    }

    @Test
    public void startFetchesTheListsAndCachesTheIcons() throws Exception {
        // Nothing here calls a load, so launching the app must start the list and icon downloads;
        // the test then waits for the icon files to appear.
        Activity activity = AppStart.launch().get();
        File red = new File(activity.getFilesDir(), "cache0/" + ICONS + "app_red.png");
        File green = new File(activity.getFilesDir(), "cache0/" + ICONS + "app_green.png");
        await(() -> red.exists() && green.exists());
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "icon/app_red.png").toPath()), Files.readAllBytes(red.toPath()));

        // Both the featured list and the icons now answer at once, without the server.
        PromoServer.stop();
        // No await follows these two loads, so both must answer before they return, from the cache
        // only.
        ExternalStorage.loadCrossPromoFeatured(mListener);
        ExternalStorage.loadImageFromBytes(ICONS + "app_green.png", mListener, true);
        String featured = new String(Files.readAllBytes(new File(SERVED, "featured/apps.json").toPath()), StandardCharsets.UTF_8);
        // The cached list is expected to equal the served file with its line breaks removed.
        assertEquals(featured.replace("\n", ""), mResults.get(0));
        assertArrayEquals(Files.readAllBytes(green.toPath()), (byte[]) mResults.get(1));
    }

    @Test
    public void failedDownloadsReportAnErrorAndCacheNothing() throws Exception {
        // The server has no such file and answers 404, which should give one "error".
        ExternalStorage.loadImageFromBytes(ICONS + "missing.png", mListener, true);
        PromoServer.stop();
        // Failed fetches also drop any list kept from before.
        ExternalStorage.loadCrossPromoFeatured(null);
        ExternalStorage.loadCrossPromoIcon(null);
        // With the server stopped this fetch fails, so with the 404 above exactly two "error"
        // entries are expected; the two loads with a null listener add none.
        ExternalStorage.getJSONFile(ExternalStorage.URL_JSON_ICON, mListener);
        await(() -> mResults.size() == 2);
        assertEquals(Arrays.asList("error", "error"), mResults);
        // A failed icon download must leave no file in the cache.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache0/" + ICONS + "missing.png").exists());

        // With no list kept, a load answers once, when the fetch ends.
        PromoServer.start();
        // Cleared so that the count of two below covers only this round's answers.
        mResults.clear();
        ExternalStorage.loadCrossPromoFeatured(mListener);
        ExternalStorage.loadCrossPromoIcon(mListener);
        await(() -> mResults.size() == 2);
        assertFalse(mResults.contains("error"));
    }

    @Test
    public void malformedJsonLoadsNoIcons() {
        // The activity is built but not created, which is enough for the callback to hold.
        CrossPromoDownloadCallback callback = new CrossPromoDownloadCallback(Robolectric.buildActivity(AdActivity.class).get());
        callback.onSuccess("[{\"preview\": ");
        callback.onSuccess("null");
        // Neither input may lead to an icon fetch, so no cache0 folder is created.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache0").exists());
    }

    /**
     * Polls every 20 ms for up to 10 s and idles the main looper on each pass so that posted
     * callbacks run. If the condition never holds, the final assertion fails the test after about
     * 500 passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
