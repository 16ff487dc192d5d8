// Stand-in for the ad service's full-screen ad: it never fills. A load reports an error to the
// listener, and show does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: answers no fill. */
    public void loadAd() {
        // Always reports a "No fill" error on the main thread and ignores its constructor
        // arguments, where the real ad fetches one from the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(InterstitialAd.this, new AdError("No fill"));
            }
        });
    }

    /** Shows: there is never an ad to show. */
    public boolean show() {
        return false;
    }
}
