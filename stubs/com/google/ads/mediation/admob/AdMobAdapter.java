// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// The key under which AdRequest keeps the extras for AdMob itself.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
