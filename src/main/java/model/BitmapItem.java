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

    public Bitmap bitmap;
    public boolean selected;
}
