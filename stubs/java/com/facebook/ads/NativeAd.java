// Stand-in for the ad service's native ad: it never fills. A load reports an error to the
// listener, so no ad content is ever there to bind.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    /** What to fetch with the ad. */
    public enum MediaCacheFlag { ALL }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: answers no fill. */
    public void loadAd(MediaCacheFlag mediaCache) {
        // Always reports a "No fill" error on the main thread, so the getters below stay null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NativeAd.this, new AdError("No fill"));
            }
        });
    }

    /** Icon, title, call to action and body: none without an ad. */
    public String getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    /**
     * Leaves the ImageView untouched, unlike the real call, which loads the image into it.
     */
    public static void downloadAndDisplayImage(String icon, ImageView imageView) {
    }
}
