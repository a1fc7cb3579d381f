package com.cylatra.tools.analytics;

import android.util.Log;

/**
 * The app's events. No analytics SDK is served here, so each event is written to the log.
 */
public class TornadoAnalytics {

    public static void trackOpenedApp() {
        track("opened_app");
    }

    public static void trackOpenedAppFirstTime() {
        track("opened_app_first_time");
    }

    public static void trackControlOpenCustomize() {
        track("control_open_customize");
    }

    public static void trackDialogAsoRateShow() {
        track("dialog_aso_rate_show");
    }

    public static void trackControlOpenBack() {
        track("control_open_back");
    }

    private static void track(String event) {
        // The tests read these lines by the tag "TornadoAnalytics", so the tag and the event names
        // must stay as they are.
        Log.i("TornadoAnalytics", event);
    }
}
