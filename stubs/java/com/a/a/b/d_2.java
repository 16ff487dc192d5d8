// Stand-in for the image loader the app was built against: hands every load on to
// Universal Image Loader 1.9.5.
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.f.c_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d_2 {
    private final ImageLoader loader = ImageLoader.getInstance();

    /** The loader, set up on first use. */
    public static d_2 a(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        return new d_2();
    }

    /** Shows the picture at uri in the image view. */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    /** Decodes the picture at uri and hands it to the listener. */
    public void a(String uri, final c_2 listener) {
        loader.loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }
        });
    }
}
