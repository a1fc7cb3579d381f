// Stand-in for the User Messaging Platform, which no registry here serves: only the members the app calls.
package com.google.android.ump;

public class FormError {
}
