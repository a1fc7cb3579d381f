package com.cylatra.tools.storage;

import android.graphics.Bitmap;

/**
 * One app of a cross-promo list: the preview name comes from the JSON, the image is loaded later.
 */
public class CrossPromoDescriptor {

    public String preview;

    /**
     * Transient, so serialization leaves it out. It stays null until the image is loaded.
     */
    public transient Bitmap previewImage;
}
