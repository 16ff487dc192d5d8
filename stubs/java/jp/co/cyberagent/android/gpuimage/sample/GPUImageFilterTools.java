// Stand-in for the GPU filter library's filter list: a few colour-matrix filters (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Builds five colour-matrix filter types as GPUImageFilter objects from an Android ColorMatrix,
 * far fewer types than the library's own sample offers.
 */
public class GPUImageFilterTools {
    /** The filter types. */
    public enum FilterType { GRAYSCALE, SEPIA, INVERT, SATURATION, WARM }

    public static List<FilterType> getFilterTypes(Context context) {
        return Arrays.asList(FilterType.values());
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAYSCALE:
                matrix.setSaturation(0);
                break;
            case SEPIA:
                matrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case INVERT:
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case SATURATION:
                matrix.setSaturation(2);
                break;
            case WARM:
                matrix.setScale(1.2f, 1f, 0.7f, 1f);
                break;
        }
        return new GPUImageFilter(matrix);
    }
}
