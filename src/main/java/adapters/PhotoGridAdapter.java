/*
 * Lists saved pictures by file path in a grid of image cells.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import adapter.ItemAdapter;
import fenratec.squareinstapic.R;

/**
 * One saved picture a cell, given by its file path.
 */
public class PhotoGridAdapter extends ItemAdapter<String> {

    public PhotoGridAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    protected void bind(View row, String path) {
        // Glide loads off the main thread, crops the picture to fill the cell and replaces any
        // earlier load into a reused cell.
        Glide.with(getContext()).load(path).centerCrop().into((ImageView) row);
    }
}
