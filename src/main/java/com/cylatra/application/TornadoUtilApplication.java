package com.cylatra.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

/**
 * The app's typefaces, taken from the machine's own faces, and the store page.
 */
public class TornadoUtilApplication {

    public static Typeface getTypefaceBase() {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceReadBold() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getTypefaceReadMedium() {
        // Asked for by family name, so the face it gets depends on the fonts on the device.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /**
     * Opens the store app on the package's page, or the web store page when no store app is there.
     */
    public static void openMarketApp(Context context, String pkg) {
        try {
            // The catch covers only a missing store app. If the web fallback also finds no
            // activity, its exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
