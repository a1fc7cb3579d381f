// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

public class AdError {

    private final int mCode;

    public AdError(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
