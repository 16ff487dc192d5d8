// Stand-in for the picture loader the app was built against: hands on to Glide 3.7.0.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class g_2 {
    private final RequestManager manager;
    private DrawableRequestBuilder<String> request;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 c(Context context) {
        return new g_2(Glide.with(context));
    }

    /** Loads the picture at url. */
    public g_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    /** Crops it to fill the view. */
    public g_2 a() {
        request = request.centerCrop();
        return this;
    }

    public g_2 a(int width, int height) {
        request = request.override(width, height);
        return this;
    }

    /** Shows the drawable until the picture is there. */
    public g_2 a(int placeholder) {
        request = request.placeholder(placeholder);
        return this;
    }

    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
