/*
 * Shows each colour item as a swatch by painting its row's background.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import fenratec.squareinstapic.R;
import model.ColorItem;

/**
 * One swatch a colour.
 */
public class BackgroundAdapter extends ItemAdapter<ColorItem> {

    public BackgroundAdapter(Context context) {
        super(context, R.layout.item_color);
    }

    @Override
    protected void bind(View row, ColorItem item) {
        // Set on every bind, since a reused row still carries the previous item's colour; a string
        // Color.parseColor can't read throws.
        row.setBackgroundColor(Color.parseColor(item.color));
    }
}
