package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import fenratec.squareinstapic.R;
import model.TextItem;

/**
 * The font files of assets/fonts/, each name shown in its own face.
 */
public class FontAdapter extends ArrayAdapter<TextItem> {

    public FontAdapter(Context context) {
        super(context, 0);
    }

    public void setItems(ArrayList<TextItem> items) {
        clear();
        if (items != null) addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_font, parent, false));
        String name = getItem(position).text;
        text.setText(name.replaceFirst("\\.[^.]*$", ""));
        text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name));
        return text;
    }
}
