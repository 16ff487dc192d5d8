// Stand-in for the GPU filter library's image (a renderer): filters run on the CPU (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
    /** Told of each filtered picture. */
    public interface ResponseListener<T> {
        void response(T result);
    }

    private Bitmap image;

    public GPUImage(Context context) {
    }

    /** Sets the picture to filter. */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /** Drops the picture. */
    public void deleteImage() {
        image = null;
    }

    public static void getBitmapForFilter(Bitmap bitmap, GPUImageFilter filter, ResponseListener<Bitmap> listener) {
        // Filters on the CPU through a colour matrix, where the real library renders with OpenGL.
        listener.response(filter.apply(bitmap));
    }

    /** Answers once per filter, in the filters' order. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) listener.response(filter.apply(bitmap));
    }
}
