/*
 * Download callback that parses a JSON array of cross-promo descriptors and starts an image load
 * for each descriptor's preview icon, passing the descriptor itself as the load target.
 */
package com.cylatra.application.ads;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.cylatra.tools.storage.CrossPromoDescriptor;
import com.cylatra.tools.storage.ExternalStorage;

import java.util.List;

class CrossPromoDownloadCallback implements ExternalStorage.FileDownloadOnDemand<String> {

    final AdActivity activity;

    CrossPromoDownloadCallback(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic List type so Gson builds
            // descriptor objects. Malformed JSON, or a null result that fails on size(), lands in
            // the catch and loads nothing.
            List<CrossPromoDescriptor> descriptors = new Gson().fromJson(json, new TypeToken<List<CrossPromoDescriptor>>() {
            }.getType());
            for (int i = 0 ; i < descriptors.size(); i++) {
                ExternalStorage.loadImageInto("https://cdn.example/inapp/cross_promo/icon/" + descriptors.get(i).preview,
                        null, descriptors.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download failures do nothing.
     */
    @Override
    public void onError() {
    }
}
