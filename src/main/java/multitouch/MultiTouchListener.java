/*
 * Drags, pinches and twists a view. Each event's finger positions are compared with the last
 * event's, and the differences are added to the view's translation, scale and rotation.
 */
package multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view under one finger; two fingers also scale and turn it. Finger positions are read
 * in the parent's coordinates, so the view's own moves don't feed back into them.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan, lastAngle;
    /** Fingers of the last event, or 0 when the next move must start afresh. */
    private int lastCount = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Fingers past the second are ignored. With one finger, points[2] and points[3] stay 0, so
        // span and angle mean nothing then and are applied only when two fingers move.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[4];
        for (int i = 0; i < count; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // Mapped through the view's own transform, so moving, scaling or turning the view doesn't
        // shift where its fingers seem to be.
        view.getMatrix().mapPoints(points);
        float x = count == 2 ? (points[0] + points[2]) / 2 : points[0];
        float y = count == 2 ? (points[1] + points[3]) / 2 : points[1];
        float span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
        float angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));

        int action = event.getActionMasked();
        // A change in the finger count only records a new baseline, so adding or lifting a finger
        // causes no jump.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // Requiring lastSpan above 0 avoids dividing by zero; a span going from 100 to 150
            // scales the view by 1.5.
            if (count == 2 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        boolean ended = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP;
        // Reset on a lift because the lifting event still counts the finger that is leaving.
        lastCount = ended ? 0 : count;
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
