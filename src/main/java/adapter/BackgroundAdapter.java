package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import fenratec.squareinstapic.R;
import model.ColorItem;

/**
 * One swatch a colour.
 */
public class BackgroundAdapter extends ArrayAdapter<ColorItem> {

    public BackgroundAdapter(Context context) {
        super(context, 0);
    }

    public void setItems(ArrayList<ColorItem> items) {
        clear();
        if (items != null) addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_color, parent, false);
        swatch.setBackgroundColor(Color.parseColor(getItem(position).color));
        return swatch;
    }
}
