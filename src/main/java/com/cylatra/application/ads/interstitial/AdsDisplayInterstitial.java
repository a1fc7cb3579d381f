/*
 * Manages one AdMob interstitial per ad unit string resource, exposed as two shared instances.
 * load() stores three callbacks and either reports an ad already held or asks loadAdmob() to start
 * a request. The load callback stores the ad, clears the loading flag and attaches show callbacks
 * that drop the ad once it opens or fails to show. show() stamps the time and presents a held ad;
 * otherwise it starts a new load and reports finished at once. isTimeouted() lets callers keep at
 * least a minute between show() calls.
 */
package com.cylatra.application.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.ads.AdT;
import com.cylatra.application.ads.AdmobUtils;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.ui.R;

public class AdsDisplayInterstitial {

    /**
     * Each shared instance keeps its own ad, loading flag, timer and callbacks, so loading one
     * does not affect the other.
     */
    public static final AdsDisplayInterstitial AD_INTERSTITIAL_CUSTOMIZE = new AdsDisplayInterstitial(R.string.admob_ad_interstitial);
    public static final AdsDisplayInterstitial AD_INTERSTITIAL_IMAGE = new AdsDisplayInterstitial(R.string.admob_ad_interstitial_apply_image);
    /**
     * Minimum gap in milliseconds (60,000 ms is one minute) checked by isTimeouted().
     */
    private static final long TIME_THRESHOLD = 60000;


    /**
     * The callbacks are read when the SDK calls back later, so the latest value set by load() or a
     * setter is used even for a request already in flight.
     */
    private AdT.OnInterstitialLoaded mOnInterstitialLoaded;
    private AdT.OnInterstitialFinished mOnInterstitialFinished;
    private AdT.OnInterstitialFailed mOnInterstitialFailed;
    /**
     * Stamped by every show() call, loaded or not; it starts at 0, so isTimeouted() is true before
     * the first show.
     */
    private long lastAdTime = 0;

    private InterstitialAd mInterstitialAdmob;
    /**
     * True while a request is in flight. shouldLoadAdmob() refuses new requests while it is set,
     * and every load outcome or thrown exception clears it.
     */
    private boolean mLoadingAdmob;
    /**
     * String resource id of the ad unit, resolved through the activity each time it is needed.
     */
    private final int mIdAdmob;


    private AdsDisplayInterstitial(int id_admob) {
        mIdAdmob = id_admob;
    }

    /**
     * A new request is allowed only if the unit id is non-empty, the activity is a
     * CallbackTrackingActivity that is not finishing, and no ad is already held or requested. That
     * keeps requests from stacking.
     */
    private boolean shouldLoadAdmob(Activity activity) {
        try {
            if (activity instanceof CallbackTrackingActivity) {

                return !"".equals(activity.getString(mIdAdmob))
                        && !activity.isFinishing()
                        && mInterstitialAdmob == null
                        && !mLoadingAdmob;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isTimeouted() {
        // Example: last show at 100,000 ms and now 159,999 gives 59,999, so false; at 160,000 the
        // gap is 60,000, so true.
        return System.currentTimeMillis() - lastAdTime >= TIME_THRESHOLD;
    }

    /**
     * A non-tracking activity, or an exception while resolving the resource, gives false.
     */
    public boolean isLoadedAdmob(Activity activity) {
        try {
            if (activity instanceof CallbackTrackingActivity) {
                return !"".equals(activity.getString(mIdAdmob))
                        && mInterstitialAdmob != null
                        && !activity.isFinishing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void load(Activity activity) {
        load(activity, mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
    }

    public void load(Activity activity,
                     AdT.OnInterstitialLoaded onLoaded,
                     AdT.OnInterstitialFailed onFailed,
                     AdT.OnInterstitialFinished onFinished) {
        // The callbacks are replaced before any check, so passing null clears an earlier callback.
        mOnInterstitialLoaded = onLoaded;
        mOnInterstitialFailed = onFailed;
        mOnInterstitialFinished = onFinished;

        // A held ad is reported at once without a new request.
        if (isLoadedAdmob(activity)) {
            if (onLoaded != null) {
                onLoaded.onLoaded(AdT.AdNetwork.ADMOB);
            }
        } else {
            loadAdmob(activity);
        }
    }

    private void loadAdmob(final Activity activity) {
        try {
            if (shouldLoadAdmob(activity)) {
                // The flag is set before the call so a second load() during the request is
                // refused.
                mLoadingAdmob = true;
                InterstitialAd.load(activity, activity.getString(mIdAdmob), AdmobUtils.getAdmobBuilder().build(), new InterstitialAdLoadCallback() {

                            @Override
                            public void onAdLoaded(InterstitialAd admobInterstitialAd) {
                                super.onAdLoaded(admobInterstitialAd);
                                Log.d("TAG", "interstitial ad admob on ad loaded");
                                // The ad is stored before onLoaded runs, so a listener that calls
                                // show() from onLoaded finds it.
                                mInterstitialAdmob = admobInterstitialAd;
                                mLoadingAdmob = false;
                                if (mOnInterstitialLoaded != null)
                                    mOnInterstitialLoaded.onLoaded(AdT.AdNetwork.ADMOB);

                                // Each request yields a new InterstitialAd, so the show callbacks
                                // are attached per ad here.
                                mInterstitialAdmob.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("TAG", "interstitial ad admob on ad closed");
                                        mInterstitialAdmob = null;
                                        if (mOnInterstitialFinished != null)
                                            mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("TAG", "The ad failed to show.");
                                        mInterstitialAdmob = null;
                                        if (mOnInterstitialFinished != null)
                                            mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "interstitial ad admob on ad opened");
                                        // The ad is dropped on open, so isLoadedAdmob() is false
                                        // while it is on screen and a later load() can fetch the
                                        // next one. onFinished waits for dismissal.
                                        mInterstitialAdmob = null;
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                Log.d("TAG", "interstitial ad admob on ad failed to load error " + loadAdError.getCode());
                                mInterstitialAdmob = null;
                                mLoadingAdmob = false;
                                if (mOnInterstitialFailed != null)
                                    mOnInterstitialFailed.onFailed(AdT.AdNetwork.ADMOB);
                            }
                        }
                );
            }
        } catch (Exception e) {
            // If the request throws synchronously, the flag is reset so later loads are not
            // blocked.
            mLoadingAdmob = false;
            ExternalCrashing.log(e);
        }
    }

    public void show(Activity activity) {
        // The time is stamped before the loaded check, so even a show with no ad restarts the
        // one-minute gap.
        lastAdTime = System.currentTimeMillis();

        if (isLoadedAdmob(activity) && activity instanceof CallbackTrackingActivity) {

            try {

                if (mInterstitialAdmob == null || activity.isFinishing()) {
                    Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
                    if (mOnInterstitialFinished != null)
                        mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
                }

                Log.d("TAG", "interstitial display show activity visible");

                // After this, the full-screen callback set at load time clears the ad and reports
                // onFinished on dismissal or show failure.
                mInterstitialAdmob.show(activity);
                Log.d("TAG", "adxtest show 01");

            } catch (Exception e) {
                e.printStackTrace();
                ExternalCrashing.log(e);
                if (mOnInterstitialFinished != null)
                    mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
            }


        } else {
            // With no ad, a request starts and onFinished runs immediately, so the caller
            // continues as if an ad had closed. The request's result arrives later through
            // onLoaded or onFailed.
            load(activity, mOnInterstitialLoaded, mOnInterstitialFailed, mOnInterstitialFinished);
            if (mOnInterstitialFinished != null)
                mOnInterstitialFinished.onFinished(AdT.AdNetwork.ADMOB);
        }
    }

    /**
     * The setters replace the callback for later events, including those of a request already in
     * flight.
     */
    public void setOnInterstitialLoaded(AdT.OnInterstitialLoaded onInterstitialLoaded) {
        mOnInterstitialLoaded = onInterstitialLoaded;
    }

    public void setOnInterstitialFinished(AdT.OnInterstitialFinished onInterstitialFinished) {
        mOnInterstitialFinished = onInterstitialFinished;
    }

    public void setOnInterstitialFailed(AdT.OnInterstitialFailed onInterstitialFailed) {
        mOnInterstitialFailed = onInterstitialFailed;
    }

    public void destroy() {

        // This only drops the reference and any pending request, and the stored callbacks stay
        // set. A later load() can request a new ad.
        mInterstitialAdmob = null;
        mLoadingAdmob = false;
    }
}
