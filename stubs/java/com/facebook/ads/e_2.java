// Stand-in for the ad service's native ad listener (see l).
package com.facebook.ads;

public interface e_2 {
    void onAdLoaded(b_2 ad);

    void onError(b_2 ad, d_2 error);

    void onAdClicked(b_2 ad);
}
