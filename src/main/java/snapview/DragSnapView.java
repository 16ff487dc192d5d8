/*
 * Holds one caption bar that moves only up and down and stays inside this view. Its touch handler
 * turns raw screen movement into translationY and sums how far the bar really moved. On lift it
 * treats the touch as a tap if that sum is under the touch slop. setSnapText shows the bar, and
 * reset hides it and tells the listener.
 */
package snapview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The caption: a bar of text across the picture that a finger drags up and down. A tap on it
 * asks for it to be edited. Touches beside the bar go through to the views below.
 */
public class DragSnapView extends FrameLayout {

    public interface SnapListener {
        void onSnapTextSelected(TextView selectedTextView);

        void onSnapCleared();
    }

    private final TextView snapText;
    private SnapListener listener;
    private float lastY;
    private float dragged;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapText = new TextView(context);
        snapText.setTextColor(Color.WHITE);
        snapText.setTextSize(18);
        snapText.setGravity(Gravity.CENTER);
        snapText.setPadding(0, 12, 0, 12);
        snapText.setVisibility(GONE);
        // Centred vertically, so translationY 0 is the middle and drags move the bar from there.
        addView(snapText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setSnapAlpha(0x80);
        snapText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragged = 0;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Raw screen Y is used because the bar's own coordinates move with it while it
                    // is dragged.
                    float top = v.getTop() + v.getTranslationY() + event.getRawY() - lastY;
                    // Clamps the bar's top between 0 and this view's height minus the bar's:
                    // heights of 1000 and 60 give a range of 0 to 940.
                    top = Math.max(0, Math.min(top, getHeight() - v.getHeight()));
                    // Counts only movement that actually happened, so pushing against an edge
                    // doesn't turn a tap into a drag.
                    dragged += Math.abs(top - v.getTop() - v.getTranslationY());
                    v.setTranslationY(top - v.getTop());
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && dragged < ViewConfiguration.get(getContext()).getScaledTouchSlop() && listener != null) {
                    listener.onSnapTextSelected(snapText);
                }
                // Updated on every event, the down included, so the first move is measured from
                // where the finger landed.
                lastY = event.getRawY();
                return true;
            }
        });
    }

    public void setSnapListener(SnapListener listener) {
        this.listener = listener;
    }

    public void setSnapText(CharSequence text) {
        snapText.setText(text);
        snapText.setVisibility(VISIBLE);
    }

    /** The bar's background alpha, 0 to 255. */
    public void setSnapAlpha(int alpha) {
        snapText.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /** Takes the caption away. */
    public void reset() {
        snapText.setText("");
        snapText.setVisibility(GONE);
        // Returns the bar to the centre for the next caption.
        snapText.setTranslationY(0);
        if (listener != null) listener.onSnapCleared();
    }
}
