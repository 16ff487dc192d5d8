/*
 * Records finger strokes as paths over the picture and redraws them all on each invalidate.
 * strokes and paints are parallel lists, matched index for index, so every add and remove must
 * touch both.
 */
package brusheffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws strokes along the finger with the current brush while drawing is enabled. Otherwise it
 * lets touches through to the views below and only shows the strokes.
 */
public class OverlayBrushView extends View {
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private BrushResFoundMap brush;
    private boolean drawing = false;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushResFoundMap(BrushResFoundMap brush) {
        this.brush = brush;
    }

    public void enableBrush() {
        drawing = true;
    }

    /** Ends drawing; the strokes stay. */
    public void finishBrush() {
        drawing = false;
    }

    public void clearBrush() {
        strokes.clear();
        paints.clear();
        invalidate();
    }

    /** Removes the last stroke, if any. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the touch to the views below, as when drawing is off or no brush
        // has been set.
        if (!drawing || brush == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Path stroke = new Path();
            stroke.moveTo(event.getX(), event.getY());
            strokes.add(stroke);
            // A new paint for each stroke, so changing the brush later leaves earlier strokes as
            // they were drawn.
            paints.add(brush.newPaint(getResources().getDisplayMetrics().density));
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            // Extends the stroke begun at the last down; a move with no stroke yet is ignored.
            strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn oldest first, so later strokes cover earlier ones.
        for (int i = 0; i < strokes.size(); i++) canvas.drawPath(strokes.get(i), paints.get(i));
    }
}
