/*
 * Base for the simple list adapters: a subclass gives one row layout and a bind step, and this
 * class inflates or reuses rows and hands each one its item.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A list adapter filled whole by setItems. Each row is inflated from one layout, and reused when
 * the list hands it back.
 */
public abstract class ItemAdapter<T> extends ArrayAdapter<T> {
    private final int layout;

    protected ItemAdapter(Context context, int layout) {
        // Resource 0 because getView is overridden and never lets ArrayAdapter inflate its own
        // rows.
        super(context, 0);
        this.layout = layout;
    }

    /** Replaces the items; null leaves none. */
    public void setItems(ArrayList<T> items) {
        clear();
        if (items != null) addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, since the list adds
        // the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // A reused row still shows whatever the last bind set, so bind must set every property it
        // changes.
        bind(row, getItem(position));
        return row;
    }

    /** Shows the item in its row. */
    protected abstract void bind(View row, T item);
}
