/*
 * Load callback that stores a loaded interstitial on the home screen and clears it on failure, so
 * a failed load leaves no earlier ad to show.
 */
package ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import video.crop.cut.CropHome;

/**
 * Keeps the home screen's interstitial once it has loaded; a failed load leaves none.
 */
public class InterstitialCallback extends InterstitialAdLoadCallback {
    public final CropHome home;

    public InterstitialCallback(CropHome home) {
        this.home = home;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        home.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        home.interstitialAd = null;
    }
}
