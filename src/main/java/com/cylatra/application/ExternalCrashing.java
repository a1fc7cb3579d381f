/*
 * Sets up Crashlytics with the trimmed package name as user id and as an "app_id" key, ignoring
 * setup errors, and prints logged throwables' stack traces.
 */
package com.cylatra.application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ExternalCrashing {

    public static void setup() {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setUserId(ContextCarrier.getTrimmedPackageName());
            crashlytics.setCustomKey("app_id", ContextCarrier.getTrimmedPackageName());
        } catch (Exception e) {
        }
    }

    public static void log(Throwable throwable) {
        throwable.printStackTrace();
    }
}
