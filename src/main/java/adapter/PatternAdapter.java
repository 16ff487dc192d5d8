package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import fenratec.squareinstapic.R;
import model.ImageItem;
import util.BitmapUtil;

/**
 * One picture from the assets an item.
 */
public class PatternAdapter extends ArrayAdapter<ImageItem> {

    public PatternAdapter(Context context) {
        super(context, 0);
    }

    public void setItems(ArrayList<ImageItem> items) {
        clear();
        if (items != null) addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
        image.setImageBitmap(BitmapUtil.loadBitmap(getContext().getResources(), getItem(position).path));
        return image;
    }
}
