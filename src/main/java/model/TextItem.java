/*
 * Serializable holder for one string, given at construction.
 */
package model;

import java.io.Serializable;

public class TextItem implements Serializable {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }
}
