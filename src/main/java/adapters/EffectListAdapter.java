package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import fenratec.squareinstapic.R;
import model.BitmapItem;

/**
 * One filter thumbnail an item, in the filters' order.
 */
public class EffectListAdapter extends ArrayAdapter<BitmapItem> {

    public EffectListAdapter(Context context) {
        super(context, 0);
    }

    public void setItems(ArrayList<BitmapItem> items) {
        clear();
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
        image.setImageBitmap(getItem(position).bitmap);
        return image;
    }
}
