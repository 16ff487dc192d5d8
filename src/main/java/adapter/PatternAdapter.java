/*
 * Lists pattern pictures, each row an image view loaded from the item's asset path.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fenratec.squareinstapic.R;
import model.ImageItem;
import util.BitmapUtil;

/**
 * One picture from the assets an item.
 */
public class PatternAdapter extends ItemAdapter<ImageItem> {

    public PatternAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    /**
     * The picture is loaded again on every bind, for new and reused rows alike.
     */
    @Override
    protected void bind(View row, ImageItem item) {
        ((ImageView) row).setImageBitmap(BitmapUtil.loadBitmap(getContext().getResources(), item.path));
    }
}
