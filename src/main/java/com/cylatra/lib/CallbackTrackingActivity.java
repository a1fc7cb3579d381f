package com.cylatra.lib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that the app's dialogs tell when they close.
 */
public class CallbackTrackingActivity extends AppCompatActivity {

    /**
     * Called by TornadoDlgAlert.onDismiss. It is empty here, so a subclass overrides it to react.
     */
    public void onDialogFinish() {
    }
}
