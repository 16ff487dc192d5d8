/*
 * Lists text colours with the same swatch rows as BackgroundAdapter.
 */
package adapter;

import android.content.Context;

/**
 * The text colours: swatches like the background colours.
 */
public class ColorAdapter extends BackgroundAdapter {

    public ColorAdapter(Context context) {
        super(context);
    }
}
