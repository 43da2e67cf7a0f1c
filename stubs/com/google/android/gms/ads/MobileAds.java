/*
 * Stand-in for Google Mobile Ads (not served): keeps the app's ad calls running; no ad ever
 * loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * This does nothing and never calls the listener, whereas the SDK reports completion to it
     * once set up.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
