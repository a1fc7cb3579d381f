/*
 * A base activity that starts the ad loads: it requests both wallpaper interstitials against
 * itself, then starts the cross-promo icon download with a callback bound to this activity.
 */
package com.cylatra.application.ads;

import com.cylatra.application.ads.interstitial.AdsDisplayInterstitial;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.tools.storage.ExternalStorage;

public class AdActivity extends CallbackTrackingActivity {

    /**
     * Loads both interstitials and starts the cross-promo icon download.
     */
    public void loadAds() {
        AdsDisplayInterstitial.AD_INTERSTITIAL_CUSTOMIZE.load(this);
        AdsDisplayInterstitial.AD_INTERSTITIAL_IMAGE.load(this);

        ExternalStorage.loadCrossPromoIcon(new CrossPromoDownloadCallback(this));
    }
}
