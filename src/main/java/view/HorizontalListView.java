/*
 * Lays every adapter row out in one horizontal strip, all created at once with no recycling, and
 * shifts the rows by a pixel offset. The list takes every touch for its gesture detector: scrolls
 * change the offset and request a layout, and a tap finds the child under it and reports an item
 * click. Adapter changes set dataChanged, and the next onLayout rebuilds the children before
 * measuring and placing them.
 */
package view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list whose rows stand side by side and scroll sideways; a tap on a row is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** Pixels scrolled from the first row. */
    private int offset = 0;
    /**
     * True until onLayout has built children for the adapter's current contents.
     */
    private boolean dataChanged = true;
    private final GestureDetector gestureDetector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only marks the change and asks for layout; the children are rebuilt inside onLayout.
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down is what lets the detector see the scroll and the tap that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a finger moving left by 30
                // px adds 30 and the rows slide left; onLayout clamps the result.
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect bounds = new Rect();
                // A child's index equals its adapter position, because onLayout adds one child per
                // item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).getHitRect(bounds);
                    if (bounds.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(getChildAt(i), i, adapter.getItemId(i));
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its changes no longer rebuild this list.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // A new adapter starts scrolled to its first row.
        offset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touches; taps reach rows only through performItemClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /** Makes one child a row, then places the rows from the scroll offset on, kept in range. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        if (dataChanged) {
            // Every row is made anew with no convertView, so the adapter cannot reuse views.
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            dataChanged = false;
        }
        int height = bottom - top, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width follows the row's layout width (an exact value stays exact, anything else is
            // unbounded); height is forced to the list's height.
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, child.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            width += child.getMeasuredWidth();
        }
        // Keeps the offset between 0 and the total width minus the visible width. Example: five
        // 100 px rows in a 300 px list allow 0..200, so 250 becomes 200; rows narrower in total
        // than the list force 0.
        offset = Math.max(0, Math.min(offset, width - (right - left)));
        int x = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }
}
