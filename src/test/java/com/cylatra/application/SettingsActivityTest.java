/*
 * Tests the launcher screen through its real start path. Each test launches it via AppStart, runs
 * the main looper where a step needs it, and then checks views, stored preferences, started
 * intents, the wallpaper and the events logged under the TornadoAnalytics tag. Robolectric gives
 * each test fresh preferences and a fresh log, so every first launch in a test counts as a first
 * run. The interstitials are static and outlive a test.
 */
package com.cylatra.application;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static com.cylatra.application.ads.interstitial.AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE;
import static com.cylatra.application.ads.interstitial.AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * This is the start of the current UTC day in epoch milliseconds: the millis are cut to whole
     * days and converted back. For example, 1.5 days of millis gives 86400000.
     */
    private static final long TODAY = TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()));

    @Test
    public void startRevealsTheTitleAfterTwoSeconds() throws Exception {
        Activity activity = AppStart.launch().get();
        View root = activity.findViewById(R.id.layout_root);
        // Right after setup the root is not shown; it appears only once 2 seconds of main-looper
        // time have passed.
        assertFalse(root.isShown());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(root.isShown());
        assertEquals(activity.getString(R.string.app_title), ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
    }

    @Test
    public void firstStartStoresTheInstallDayOnce() throws Exception {
        AppStart.launch();
        // The first launch counts one run, stores today's day start as the install time, clears
        // the first-run flag and logs both opening events.
        assertEquals(1, (int) TornadoAppPreferences.USER_NO_RUN.getValue());
        assertEquals(TODAY, (long) TornadoAppPreferences.USER_INITIAL_TIME.getValue());
        assertFalse(TornadoAppPreferences.USER_FIRST_RUN.getValue());
        assertEquals(Arrays.asList("opened_app", "opened_app_first_time"), events());

        // A second launch in the same test raises the run count to 2, keeps the install time and
        // logs only opened_app.
        AppStart.launch();
        assertEquals(2, (int) TornadoAppPreferences.USER_NO_RUN.getValue());
        assertEquals(TODAY, (long) TornadoAppPreferences.USER_INITIAL_TIME.getValue());
        assertEquals(Arrays.asList("opened_app", "opened_app_first_time", "opened_app"), events());
    }

    @Test
    public void aNewDayResetsTheImpressions() throws Exception {
        // With an install time two days back and 5 impressions, the launch derives day 2 and
        // resets the impressions to 0.
        TornadoAppPreferences.USER_INITIAL_TIME.setValue(TODAY - TimeUnit.DAYS.toMillis(2));
        TornadoAppPreferences.USER_NO_IMPRESSION.setValue(5);
        AppStart.launch();
        assertEquals(2, (int) TornadoAppPreferences.USER_NO_DAY.getValue());
        assertEquals(0, (int) TornadoAppPreferences.USER_NO_IMPRESSION.getValue());
    }

    @Test
    public void customizeShowsTheInterstitialThenOpensTheChooser() throws Exception {
        Activity activity = AppStart.launch().get();
        // Idling lets the interstitial load started at launch complete before its state is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(AD_INTERSTITIAL_CUSTOMIZE.isLoadedAdmob(activity));

        activity.findViewById(R.id.button_live_wallpaper).performClick();
        // A single click marks the customize screen as entered, uses up the held interstitial and,
        // once that finishes, starts the chooser intent.
        assertTrue(TornadoAppPreferences.USER_ENTERED_CUSTOMIZE_SCREEN.getValue());
        assertFalse(AD_INTERSTITIAL_CUSTOMIZE.isLoadedAdmob(activity));
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void applyImageShowsTheInterstitialThenSetsThePreview() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        View button = activity.findViewById(R.id.button_apply_image);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));

        button.performClick();
        assertFalse(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));
        // The shadow WallpaperManager records which resource was set, which shows that the finish
        // callback ran.
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.preview));
    }

    @Test
    public void privacyFallsBackToTheDetailsScreen() throws Exception {
        Activity activity = AppStart.launch().get();
        // Clicking privacy starts GDPRDetailActivity; the test then builds that activity from the
        // intent that was started.
        activity.findViewById(R.id.text_privacy).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDPRDetailActivity.class.getName(), started.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(GDPRDetailActivity.class, started).setup().get();
        // The first child of the content view is the layout's root, and its first two children are
        // expected to be the title and the text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(details.getString(R.string.gdpr_title), ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(details.getString(R.string.gdpr_text), ((TextView) screen.getChildAt(1)).getText().toString());
    }

    @Test
    public void policyOpensTheDetailsScreen() throws Exception {
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.text_policy_main).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GDPRDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resumeHidesTheRateLinkStoresTheScreenSizeAndReloadsAds() throws Exception {
        var controller = AppStart.launch();
        Activity activity = controller.get();
        // Once the launch has run resume, the rate link and both of its side views are GONE while
        // privacy stays VISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.text_rate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rate_left).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rate_right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_privacy).getVisibility());
        // Resume stores the display metrics' width and height in ContextCarrier.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ContextCarrier.getScreenWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, ContextCarrier.getScreenHeight());

        shadowOf(getMainLooper()).idle();
        // The click uses up the customize ad; pause and then resume request it again, and the idle
        // lets that load finish.
        activity.findViewById(R.id.button_live_wallpaper).performClick();
        assertFalse(AD_INTERSTITIAL_CUSTOMIZE.isLoadedAdmob(activity));
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(AD_INTERSTITIAL_CUSTOMIZE.isLoadedAdmob(activity));
    }

    @Test
    @Config(qualifiers = "w320dp-h120dp")
    public void buttonsShrinkOnAShortScreen() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        // Each button's height is half of the background height left after 8 margins. For example,
        // a 200 px background with 10 px margins gives (200 - 80) / 2 = 60.
        float margins = 8 * activity.getResources().getDimension(R.dimen.spacing_main_screen_button_margin);
        // The cast truncates toward zero, so the expected value is a whole pixel count like the
        // layout height.
        int expected = (int) ((activity.findViewById(R.id.view_background).getHeight() - margins) / 2);
        assertEquals(expected, activity.findViewById(R.id.button_live_wallpaper).getLayoutParams().height);
        assertEquals(expected, activity.findViewById(R.id.button_apply_image).getLayoutParams().height);
    }

    @Test
    public void screenRecordsItsAnalyticsEvents() throws Exception {
        Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.button_live_wallpaper).performClick();
        activity.findViewById(R.id.text_rate).performClick();
        // The expected list also checks order: both opening events, then customize, then the rate
        // dialog, then back, in the order of the actions.
        activity.onBackPressed();
        assertEquals(Arrays.asList("opened_app", "opened_app_first_time", "control_open_customize",
                "dialog_aso_rate_show", "control_open_back"), events());
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only messages under the TornadoAnalytics tag are collected, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TornadoAnalytics")) events.add(item.msg);
        return events;
    }
}
