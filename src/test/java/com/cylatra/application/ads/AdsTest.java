/*
 * Tests the interstitial and native-ad holders. These are process-wide and outlive a single test,
 * so before each test both interstitials drop any held ad. The image interstitial also gets
 * listeners that record each network it reports as loaded or finished. The cases are: loading at
 * screen start, a one-time display, showing with nothing held, loading while an ad is held, which
 * activities count as loaded, the consent extra, and the native ad shown on resume.
 */
package com.cylatra.application.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cylatra.application.AppStart;
import com.cylatra.application.ads.banner.AdAdapter;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.cylatra.application.ads.interstitial.AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE;
import static com.cylatra.application.ads.interstitial.AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The image interstitial's listeners fill these lists in order, so a list's size is the number
     * of callbacks.
     */
    private final List<AdT.AdNetwork> mLoaded = new ArrayList<>();
    private final List<AdT.AdNetwork> mFinished = new ArrayList<>();

    @Before
    public void dropHeldAds() {
        // The interstitials are process-wide; an earlier test may have left an ad held.
        AD_INTERSTITIAL_CUSTOMIZE.destroy();
        AD_INTERSTITIAL_IMAGE.destroy();
        // The listeners are set again for each test because they add to this test instance's
        // lists.
        AD_INTERSTITIAL_IMAGE.setOnInterstitialLoaded(mLoaded::add);
        AD_INTERSTITIAL_IMAGE.setOnInterstitialFinished(mFinished::add);
    }

    @Test
    public void screenLoadsBothInterstitials() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(AD_INTERSTITIAL_CUSTOMIZE.isLoadedAdmob(activity));
        assertTrue(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));
        assertTrue(mLoaded.contains(AdT.AdNetwork.ADMOB));
    }

    @Test
    public void showDisplaysTheLoadedAdOnce() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();

        AD_INTERSTITIAL_IMAGE.show(activity);
        // Showing uses up the held ad and reports ADMOB finished exactly once; a shown ad is not
        // marked as timed out.
        assertFalse(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mFinished);
        assertFalse(AD_INTERSTITIAL_IMAGE.isTimeouted());
    }

    @Test
    public void showWithNothingLoadedFinishesAtOnceAndLoads() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        // destroy() drops the ad loaded at start, so the show that follows finds nothing held.
        AD_INTERSTITIAL_IMAGE.destroy();
        mLoaded.clear();

        AD_INTERSTITIAL_IMAGE.show(activity);
        // With nothing held, show reports finished at once and starts a load that completes on the
        // next idle and reports loaded once.
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mFinished);
        shadowOf(getMainLooper()).idle();
        assertTrue(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mLoaded);
    }

    @Test
    public void loadWhileHeldAnswersAtOnceWithoutARequest() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        mLoaded.clear();

        // A load while an ad is held calls the loaded listener at once; the idle after it brings
        // no second call, so no request was made.
        AD_INTERSTITIAL_IMAGE.load(activity, mLoaded::add, null, null);
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mLoaded);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mLoaded);
    }

    @Test
    public void onlyALiveCallbackTrackingActivityCountsAsLoaded() throws Exception {
        Activity activity = AppStart.launch().get();
        shadowOf(getMainLooper()).idle();
        Activity other = Robolectric.buildActivity(GDPRDetailActivity.class).setup().get();
        // GDPRDetailActivity is not a CallbackTrackingActivity, so the held ad does not count as
        // loaded for it.
        assertFalse(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(other));

        // Either way show() reports finished at once and keeps the held ad.
        AD_INTERSTITIAL_IMAGE.show(other);
        activity.finish();
        // A finished activity does not count either, even though it is a CallbackTrackingActivity.
        assertFalse(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(activity));
        AD_INTERSTITIAL_IMAGE.show(activity);
        // Both shows reported finished without using the ad, so a freshly launched screen still
        // finds it loaded.
        assertEquals(2, mFinished.size());
        assertTrue(AD_INTERSTITIAL_IMAGE.isLoadedAdmob(AppStart.launch().get()));
    }

    @Test
    public void requestsCarryTheConsentExtraForAdMob() throws Exception {
        // The launch runs the app's start before the request builder is read; the assertion reads
        // the "npa" extra from the AdMob extras bundle.
        AppStart.launch();
        // Without consent the ads are non-personalized.
        assertEquals("1", AdmobUtils.getAdmobBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void resumeShowsAHeldNativeAd() throws Exception {
        Activity finishing = AppStart.launch().get();
        finishing.finish();
        // A finishing activity gets no dialog: the call requests an ad for the next resume.
        AdAdapter.AD_NATIVE_OPEN.show(new WeakReference<>(finishing), null);
        shadowOf(getMainLooper()).idle();
        // This is the latest dialog before the next launch, if any; that launch must show a
        // different one.
        Dialog before = ShadowDialog.getLatestDialog();

        Activity activity = AppStart.launch().get();
        // The new launch resumes the screen, which shows the native ad the earlier call requested,
        // with a test headline.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, shown);
        assertTrue(shown.isShowing());
        assertTrue(shadowOf(shown).getMessage().toString().startsWith("Test Ad"));

        // With no ad held, show() requests one; the next show() displays it and reports its close.
        AdAdapter.AD_NATIVE_OPEN.show(new WeakReference<>(activity), mFinished::add);
        shadowOf(getMainLooper()).idle();
        // This call only requested an ad, so no new dialog appeared.
        assertSame(shown, ShadowDialog.getLatestDialog());
        AdAdapter.AD_NATIVE_OPEN.show(new WeakReference<>(activity), mFinished::add);
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the positive button dismisses the dialog, and its dismiss listener reports
        // ADMOB finished once.
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(next.isShowing());
        assertEquals(Collections.singletonList(AdT.AdNetwork.ADMOB), mFinished);
    }
}
