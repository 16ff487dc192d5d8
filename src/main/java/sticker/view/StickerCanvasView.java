/*
 * Keeps an ordered list of stickers, each placed by its own matrix, and one picked sticker that
 * the frame, the delete handle and every gesture act on. onTouchEvent reads up to two pointers per
 * event and turns them into a centre, a span and an angle. It changes the picked matrix by how
 * much each of these moved since the previous event, which the last* fields hold. The owner must
 * set the callback before touches arrive, adds stickers with addSticker, and takes the picked one
 * away with removeCurrentSticker when told to.
 */
package sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import sticker.model.Sticker;
import sticker.util.StickerCallBack;

/**
 * Draws the stickers, each through its matrix. A touch picks the top sticker under the finger and
 * drags it; two fingers scale and turn it. The picked sticker shows a frame and, at its top left
 * corner, a delete handle. Touches beside every sticker go through to the views below.
 */
public class StickerCanvasView extends View {
    /**
     * Drawing order: later entries are drawn on top and are hit first.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picked sticker, or null; set by addSticker and by each first touch, and cleared on removal.
     */
    private Sticker current;
    private StickerCallBack callBack;
    /**
     * Sticker and event time of the last press, kept for double-tap detection.
     */
    private Sticker lastTapped;
    private long lastTapTime;
    /**
     * Centre, finger distance and finger angle from the previous event; a move applies the
     * difference.
     */
    private float lastX, lastY, lastSpan, lastAngle;
    /**
     * Pointer count (at most 2) of the previous event, or 0 after a finger lifts, so that a move
     * applies only while the count is unchanged.
     */
    private int lastCount = 0;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void initCanvas() {
        stickers.clear();
        current = null;
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    /** Places the sticker scaled, then turned, then moved, above the others, and picks it. */
    public void addSticker(Sticker sticker, Matrix rotate, Matrix move, Matrix scale) {
        // set copies the scale matrix in first, so any earlier transform of this sticker is
        // replaced, not combined.
        Matrix matrix = sticker.getMatrix();
        matrix.set(scale);
        matrix.postConcat(rotate);
        matrix.postConcat(move);
        stickers.add(sticker);
        current = sticker;
    }

    public void invalidateAll() {
        invalidate();
    }

    /** The picked sticker, which removeCurrentSticker takes away. */
    public Sticker getCurRemoveSticker() {
        return current;
    }

    public void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
        invalidate();
    }

    /**
     * Matrix to draw with: a flipped sticker is mirrored about its own bitmap centre, so its
     * bounds stay where the unflipped matrix puts them, and the frame, handle and hit test can use
     * getMatrix alone.
     */
    private Matrix drawMatrix(Sticker sticker) {
        Matrix matrix = new Matrix(sticker.getMatrix());
        if (sticker.isFlipped()) {
            matrix.preScale(-1, 1, sticker.getBitmap().getWidth() / 2f, sticker.getBitmap().getHeight() / 2f);
        }
        return matrix;
    }

    /** The delete handle's centre: the picked sticker's top left corner on the canvas. */
    private float[] handleCentre() {
        float[] corner = {0, 0};
        current.getMatrix().mapPoints(corner);
        return corner;
    }

    /**
     * Maps the point back into bitmap pixels through the inverse matrix and tests it against
     * 0..width and 0..height, walking from the last added down. Example: a 100 by 50 bitmap moved
     * by (10,10) holds (60,30), which maps to (50,20). Null when no sticker is hit.
     */
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            Matrix inverse = new Matrix();
            sticker.getMatrix().invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] < sticker.getBitmap().getWidth() && point[1] < sticker.getBitmap().getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn in list order, so the last added lands on top.
        for (Sticker sticker : stickers) canvas.drawBitmap(sticker.getBitmap(), drawMatrix(sticker), null);
        if (current != null) {
            // The frame is the bitmap's bounds mapped to the canvas; for a turned sticker, mapRect
            // gives the axis-aligned box around it.
            RectF frame = new RectF(0, 0, current.getBitmap().getWidth(), current.getBitmap().getHeight());
            current.getMatrix().mapRect(frame);
            canvas.drawRect(frame, framePaint);
            float[] handle = handleCentre();
            canvas.drawCircle(handle[0], handle[1], current.getHandleRadius(), handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A third finger is ignored: only pointers 0 and 1 are read.
        int count = Math.min(event.getPointerCount(), 2);
        // With two fingers the midpoint is the gesture centre, so dragging both fingers moves the
        // sticker.
        float x = count == 2 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
        float y = count == 2 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
        // Span and angle are 0 with one finger; the lastSpan > 0 test below keeps such an event
        // from driving a scale.
        float span = count == 2 ? (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) : 0;
        float angle = count == 2 ? (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0))) : 0;

        if (action == MotionEvent.ACTION_DOWN) {
            // The handle is tested before picking, so a press on it asks for removal even where
            // another sticker lies beneath.
            if (current != null) {
                float[] handle = handleCentre();
                if (Math.hypot(x - handle[0], y - handle[1]) <= current.getHandleRadius()) {
                    callBack.onStickerRemoved();
                    return true;
                }
            }
            current = stickerAt(x, y);
            invalidate();
            // Returning false on an empty spot lets the press, and so the rest of the gesture, go
            // to the views below.
            if (current == null) return false;
            callBack.onStickerSelected(current);
            // A second press on the same sticker within the system double-tap timeout counts as a
            // double tap; it is still reported as a selection first.
            if (current == lastTapped && event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                callBack.onStickerDoubleTap(current);
            }
            lastTapped = current;
            lastTapTime = event.getEventTime();
            callBack.onStickerMoveStart();
        } else if (current == null) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            // Translates first, then scales and turns about the new centre. Example: a span going
            // from 100 to 120 scales by 1.2, and an angle going from 30 to 45 turns by 15 degrees,
            // both about the midpoint.
            current.getMatrix().postTranslate(x - lastX, y - lastY);
            if (count == 2 && lastSpan > 0) {
                current.getMatrix().postScale(span / lastSpan, span / lastSpan, x, y);
                current.getMatrix().postRotate(angle - lastAngle, x, y);
            }
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            callBack.onStickerMoveEnd();
        }
        // POINTER_UP still counts the lifting finger, so lastCount becomes 0. The next one-finger
        // move, with count 1, is then skipped and only resets the reference point.
        lastCount = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
