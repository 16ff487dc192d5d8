// Stand-in for the ad service's native ad: it never fills. A load reports an error to the
// listener, so no ad content is ever there to bind.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class l implements com.facebook.ads.b_2 {
    /** What to fetch with the ad. */
    public enum b_2 { d }

    private e_2 listener;

    public l(Context context, String placementId) {
    }

    public void a(e_2 listener) {
        this.listener = listener;
    }

    /** Loads: answers no fill. */
    public void a(b_2 mediaCache) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(l.this, new d_2("No fill"));
            }
        });
    }

    /** Icon, title, call to action and body: none without an ad. */
    public String b() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public void a(View view) {
    }

    public void j() {
    }

    public static void a(String icon, ImageView imageView) {
    }
}
