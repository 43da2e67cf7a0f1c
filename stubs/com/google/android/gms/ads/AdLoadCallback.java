/*
 * Stand-in for Google Mobile Ads (not served): keeps the app's ad calls running; no ad ever
 * loads.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
