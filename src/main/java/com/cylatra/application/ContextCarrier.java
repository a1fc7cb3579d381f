package com.cylatra.application;

import android.content.Context;

/**
 * Holds the application context, set once by TornadoApplication, and the last screen size.
 */
public class ContextCarrier {

    /**
     * Null until set() runs from the Application's onCreate; before that, getTrimmedPackageName()
     * throws a NullPointerException and get() returns null.
     */
    private static Context sContext;
    private static int sScreenWidth;
    private static int sScreenHeight;

    static void set(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }

    /**
     * The last dot-separated part of the package name, "ui" for com.cylatra.ui.
     */
    public static String getTrimmedPackageName() {
        String packageName = sContext.getPackageName();
        // With no dot, lastIndexOf gives -1, so the whole package name comes back.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static void setScreenSize(int width, int height) {
        sScreenWidth = width;
        sScreenHeight = height;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }
}
