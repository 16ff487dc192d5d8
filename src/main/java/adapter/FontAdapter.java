/*
 * Lists font assets by name, with each row's text drawn in the font it names.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import fenratec.squareinstapic.R;
import model.TextItem;

/**
 * The font files of assets/fonts/, each name shown in its own face.
 */
public class FontAdapter extends ItemAdapter<TextItem> {

    public FontAdapter(Context context) {
        super(context, R.layout.item_font);
    }

    @Override
    protected void bind(View row, TextItem item) {
        TextView text = (TextView) row;
        // Drops only the last extension: "a.ttf" shows as "a", "a.b.otf" as "a.b", and a name with
        // no dot stays as it is.
        text.setText(item.text.replaceFirst("\\.[^.]*$", ""));
        // The full name, extension kept, finds the file under fonts/; a new typeface is made on
        // each bind.
        text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + item.text));
    }
}
