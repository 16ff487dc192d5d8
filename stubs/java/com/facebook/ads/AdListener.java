// Stand-in for the ad service's ad listener (see NativeAd and InterstitialAd).
package com.facebook.ads;

/**
 * Declares only three callbacks, where the real AdListener also has onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
