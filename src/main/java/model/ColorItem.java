/*
 * Colour entry for the swatch lists; BackgroundAdapter reads only color, never selected.
 */
package model;

import java.io.Serializable;

/**
 * A colour as Color.parseColor reads it, such as "#B71C1C".
 */
public class ColorItem implements Serializable {
    public String color;
    public boolean selected;

    public ColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
