package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import fenratec.squareinstapic.R;

/**
 * One saved picture a cell, given by its file path.
 */
public class PhotoGridAdapter extends ArrayAdapter<String> {

    public PhotoGridAdapter(Context context) {
        super(context, 0);
    }

    public void setItems(ArrayList<String> paths) {
        clear();
        addAll(paths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
        Glide.with(getContext()).load(getItem(position)).centerCrop().into(image);
        return image;
    }
}
