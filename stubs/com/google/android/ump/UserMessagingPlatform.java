// Stand-in for the User Messaging Platform, which no registry here serves: only the members the app calls.
// No consent is ever gathered, so ads can't be requested and there is no privacy options form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> false;
    }

    /** With no privacy options form available, the listener hears a FormError at once. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError());
    }
}
