// Stand-in for the ad service's interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);
}
