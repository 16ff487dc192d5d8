/*
 * Lists filter thumbnails, each row an image view showing the item's ready-made bitmap; nothing is
 * loaded or scaled here.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import adapter.ItemAdapter;
import fenratec.squareinstapic.R;
import model.BitmapItem;

/**
 * One filter thumbnail an item, in the filters' order.
 */
public class EffectListAdapter extends ItemAdapter<BitmapItem> {

    public EffectListAdapter(Context context) {
        super(context, R.layout.item_image);
    }

    @Override
    protected void bind(View row, BitmapItem item) {
        ((ImageView) row).setImageBitmap(item.bitmap);
    }
}
