// Stand-in for the crop view the app was built against (not served): an ImageView that shows a
// crop frame, the largest centred frame of the chosen ratio, and crops the part inside it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame is fixed and centred and cannot be dragged or resized by touch, unlike the real view.
 */
public class CropImageView extends ImageView {
    public enum CropMode { FREE, FIT_IMAGE, SQUARE }

    /** Width and height of the frame's ratio; 0 takes the picture's own ratio. */
    private int ratioX = 0;
    private int ratioY = 0;
    private final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        // FREE and FIT_IMAGE both fall back to the picture's own ratio here; the real view lets
        // the user resize a FREE frame.
        setCustomRatio(mode == CropMode.SQUARE ? 1 : 0, mode == CropMode.SQUARE ? 1 : 0);
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        invalidate();
    }

    /** The frame in the picture's pixels: the largest centred rectangle of the ratio. */
    private Rect frame(int width, int height) {
        int w = width, h = height;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) w = height * ratioX / ratioY;
            else h = width * ratioY / ratioX;
        }
        int left = (width - w) / 2, top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Rect frame = frame(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        RectF shown = new RectF(frame(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()));
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, framePaint);
    }
}
