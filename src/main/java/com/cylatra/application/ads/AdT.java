/*
 * Groups the ad network enum with three one-method callbacks that report an interstitial's load,
 * finish or failure, each with its network.
 */
package com.cylatra.application.ads;

public class AdT {

    public enum AdNetwork { ADMOB }

    public interface OnInterstitialLoaded {
        void onLoaded(AdNetwork network);
    }

    public interface OnInterstitialFinished {
        void onFinished(AdNetwork network);
    }

    public interface OnInterstitialFailed {
        void onFailed(AdNetwork network);
    }
}
