/*
 * Stand-in for Google Mobile Ads (not served): keeps the app's ad calls running; no ad ever
 * loads.
 */
package com.google.android.gms.ads.initialization;

/**
 * Declares nothing here, unlike the real interface, which has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
