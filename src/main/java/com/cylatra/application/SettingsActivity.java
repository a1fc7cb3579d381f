/*
 * Runs both wallpaper actions behind interstitials. Each action first registers a finish callback
 * on its interstitial and then shows that interstitial, so the action runs when the interstitial
 * reports finished. The customize action opens the live-wallpaper chooser. The image action sets
 * the bundled preview drawable as the wallpaper, and an IOException from that call goes to the
 * crash log.
 */
package com.cylatra.application;

import android.app.WallpaperManager;
import android.content.Intent;

import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.application.open.SettingsUIActivity;
import com.cylatra.ui.R;

import java.io.IOException;

/**
 * The app's start: the settings screen, with the wallpaper actions behind its interstitials.
 */
public class SettingsActivity extends SettingsUIActivity {

    @Override
    protected void showCustomizeActivity() {
        // The callback is set before show(), because show() can report finished at once, for
        // example when no ad is held.
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.setOnInterstitialFinished(network -> onApplyClickListener());
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.show(this);
    }

    @Override
    protected void showApplyImageWallpaper() {
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.setOnInterstitialFinished(network -> {
            try {
                WallpaperManager.getInstance(this).setResource(R.drawable.preview);
            } catch (IOException e) {
                ExternalCrashing.log(e);
            }
        });
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.show(this);
    }

    /**
     * Opens the system's live-wallpaper chooser.
     */
    @Override
    protected void onApplyClickListener() {
        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
    }
}
