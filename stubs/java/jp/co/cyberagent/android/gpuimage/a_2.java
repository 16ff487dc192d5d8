// Stand-in for the GPU filter library's image (a renderer): filters run on the CPU (see d_2).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class a_2 {
    /** Told of each filtered picture. */
    public interface a_3<T> {
        void a(T result);
    }

    private Bitmap image;

    public a_2(Context context) {
    }

    /** Sets the picture to filter. */
    public void a(Bitmap bitmap) {
        image = bitmap;
    }

    /** Drops the picture. */
    public void b() {
        image = null;
    }

    public static void a(Bitmap bitmap, d_2 filter, a_3<Bitmap> listener) {
        listener.a(filter.apply(bitmap));
    }

    /** Answers once per filter, in the filters' order. */
    public static void a(Bitmap bitmap, List<d_2> filters, a_3<Bitmap> listener) {
        for (d_2 filter : filters) listener.a(filter.apply(bitmap));
    }
}
