package model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * New items start unselected, and bitmap stays null until assigned.
 */
public class BitmapItem implements Serializable {
    public BitmapItem() {
        this.selected = false;
    }

    // Bitmap is not Serializable, so it is left out when the item is serialized.
    public transient Bitmap bitmap;
    public boolean selected;
}
