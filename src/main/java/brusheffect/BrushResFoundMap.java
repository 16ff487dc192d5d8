/*
 * Describes one brush and turns it into a stroke Paint, scaling its dp sizes to pixels at the
 * density given.
 */
package brusheffect;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * One brush: its colour, its width in dp and, for dashed and dotted brushes, the dash and gap
 * lengths in dp.
 */
public class BrushResFoundMap {
    final int color;
    final float width;
    final float dash;
    final float gap;

    BrushResFoundMap(int color, float width, float dash, float gap) {
        this.color = color;
        this.width = width;
        this.dash = dash;
        this.gap = gap;
    }

    /** A paint that draws strokes of this brush at the given screen density. */
    Paint newPaint(float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        // Converts dp to px: width 5 at density 2 gives a 10 px stroke.
        paint.setStrokeWidth(width * density);
        // Only a positive gap makes the stroke dashed. With round caps each dash gains a stroke
        // width of rounded ends, so the 0.1 dp dash of index 4 draws as a dot.
        if (gap > 0) paint.setPathEffect(new DashPathEffect(new float[]{dash * density, gap * density}, 0));
        return paint;
    }
}
