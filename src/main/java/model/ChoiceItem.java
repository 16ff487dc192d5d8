/*
 * Serializable option holding a label and a flag that starts false.
 */
package model;

import java.io.Serializable;

public class ChoiceItem implements Serializable {
    public ChoiceItem() {
        selected = false;
    }

    public String label;

    public boolean selected;
}
