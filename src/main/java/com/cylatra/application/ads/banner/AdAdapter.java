package com.cylatra.application.ads.banner;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.cylatra.application.ads.AdT;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;

/**
 * One instance per native ad unit string resource. It holds at most one loaded NativeAd, which the
 * next show() displays over the screen.
 */
public class AdAdapter {

    /**
     * The string resource holds the unit id, which is read when a request is made.
     */
    public static final AdAdapter AD_NATIVE_OPEN = new AdAdapter(R.string.admob_ad_native_advanced_main);

    private NativeAd mNativeAd;
    private final int mIdAdmob;

    private AdAdapter(int id_admob) {
        mIdAdmob = id_admob;
    }

    /**
     * Shows the held ad's headline in a dialog and drops the ad; with no ad held, or an activity
     * that is finishing, a new ad is requested for a later call.
     */
    public void show(WeakReference<Activity> activityReference, final AdT.OnInterstitialFinished onFinished) {
        Activity activity = activityReference.get();
        if (activity == null) return;

        if (mNativeAd != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The ad is cleared before the dialog shows, so each loaded ad is displayed once only.
            NativeAd nativeAd = mNativeAd;
            mNativeAd = null;
            new AlertDialog.Builder(activity)
                    .setMessage(nativeAd.getHeadline())
                    .setPositiveButton("Close", null)
                    .setOnDismissListener(dialog -> {
                        // Runs on any dismissal, by the button or otherwise, and only for a shown
                        // ad. A call that only requests an ad never reports finished.
                        if (onFinished != null)
                            onFinished.onFinished(AdT.AdNetwork.ADMOB);
                    })
                    .show();
        } else {
            // A later load overwrites any ad an earlier request left. The loaded ad waits for the
            // next show().
            new AdLoader.Builder(activity, activity.getString(mIdAdmob))
                    .forNativeAd(nativeAd -> mNativeAd = nativeAd)
                    .build()
                    .loadAd(AdmobUtils.getAdmobBuilder().build());
        }
    }
}
