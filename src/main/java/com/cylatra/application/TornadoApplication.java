/*
 * At process start, the application is stored in its static field and in ContextCarrier first,
 * because preferences and other helpers read it from there. Firebase, crash reporting and storage
 * are then set up in that order. The ads SDK starts only when initAdsPlatform is called.
 */
package com.cylatra.application;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.cylatra.tools.storage.ExternalStorage;

public class TornadoApplication extends Application {

    private static TornadoApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        ContextCarrier.set(this);

        // No content provider starts Firebase here, so it is initialized before Crashlytics is used.
        FirebaseApp.initializeApp(this);
        ExternalCrashing.setup();
        ExternalStorage.setup();
    }

    public static TornadoApplication getApplication() {
        return sApplication;
    }

    public void initAdsPlatform() {
        MobileAds.initialize(this);
    }
}
