/*
 * Builds AdMob request builders that carry an "npa" extra derived from the current consent state.
 * It also holds a shared single-thread executor for ad work.
 */
package com.cylatra.application.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.ump.UserMessagingPlatform;
import com.cylatra.application.ContextCarrier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdmobUtils {

    /**
     * With one worker thread, tasks submitted here run one at a time in submission order.
     */
    public static ExecutorService sAdExecutor = Executors.newSingleThreadExecutor();

    public static AdRequest.Builder getAdmobBuilder(){

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        Bundle extras = new Bundle();

        // Consent is read again on every build. npa is "0" when canRequestAds() is true and "1"
        // otherwise.
        extras.putString("npa",
                UserMessagingPlatform.getConsentInformation(ContextCarrier.get())
                        .canRequestAds() ? "0" : "1");

        // The extras bundle is attached only for the AdMob adapter.
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return adRequestBuilder;
    }

}
