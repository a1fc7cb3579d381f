// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    private final String mHeadline;

    public NativeAd(String headline) {
        mHeadline = headline;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
