// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// A load for a non-empty unit id answers with a native ad on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId.isEmpty() || mListener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> mListener.onNativeAdLoaded(new NativeAd("Test Ad: " + mAdUnitId)));
    }

    public static class Builder {

        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mListener;

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mAdUnitId, mListener);
        }
    }
}
