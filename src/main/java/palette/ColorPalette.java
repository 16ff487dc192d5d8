/*
 * Builds a fixed list of 136 hex color entries, arranged as 17 consecutive groups of eight. Each
 * entry is wrapped in a ColorItem whose second constructor argument is false. Every call creates a
 * new list and new items, so changes a caller makes to one result never reach later calls.
 */
package palette;

import model.ColorItem;

import java.util.ArrayList;

public class ColorPalette {
    /**
     * The entry at index i sits in group i / 8 at position i % 8. For example, index 19 is group
     * 2, position 3, which is "#8E24AA".
     */
    public static ArrayList<ColorItem> getDefaultColors() {
        // A new ArrayList per call, filled by add in the order of the lines below.
        ArrayList<ColorItem> colors = new ArrayList<>();

        // Each string is a '#' followed by six hexadecimal digits. This first group fills indices
        // 0 to 7.
        colors.add(new ColorItem("#B71C1C", false));
        colors.add(new ColorItem("#C62828", false));
        colors.add(new ColorItem("#D32F2F", false));
        colors.add(new ColorItem("#E53935", false));
        colors.add(new ColorItem("#F44336", false));
        colors.add(new ColorItem("#EF5350", false));
        colors.add(new ColorItem("#E57373", false));
        colors.add(new ColorItem("#EF9A9A", false));

        colors.add(new ColorItem("#880E4F", false));
        colors.add(new ColorItem("#AD1457", false));
        colors.add(new ColorItem("#C2185B", false));
        colors.add(new ColorItem("#D81B60", false));
        colors.add(new ColorItem("#E91E63", false));
        colors.add(new ColorItem("#EC407A", false));
        colors.add(new ColorItem("#F06292", false));
        colors.add(new ColorItem("#F48FB1", false));

        colors.add(new ColorItem("#4A148C", false));
        colors.add(new ColorItem("#6A1B9A", false));
        colors.add(new ColorItem("#7B1FA2", false));
        colors.add(new ColorItem("#8E24AA", false));
        colors.add(new ColorItem("#9C27B0", false));
        colors.add(new ColorItem("#AB47BC", false));
        colors.add(new ColorItem("#BA68C8", false));
        colors.add(new ColorItem("#CE93D8", false));

        // Group 3 starts at index 24, which is 3 × 8.
        colors.add(new ColorItem("#311B92", false));
        colors.add(new ColorItem("#4527A0", false));
        colors.add(new ColorItem("#512DA8", false));
        colors.add(new ColorItem("#5E35B1", false));
        colors.add(new ColorItem("#673AB7", false));
        colors.add(new ColorItem("#7E57C2", false));
        colors.add(new ColorItem("#9575CD", false));
        colors.add(new ColorItem("#B39DDB", false));

        colors.add(new ColorItem("#1A237E", false));
        colors.add(new ColorItem("#283593", false));
        colors.add(new ColorItem("#303F9F", false));
        colors.add(new ColorItem("#3949AB", false));
        colors.add(new ColorItem("#3F51B5", false));
        colors.add(new ColorItem("#5C6BC0", false));
        colors.add(new ColorItem("#7986CB", false));
        colors.add(new ColorItem("#9FA8DA", false));

        // Group 5 spans indices 40 to 47.
        colors.add(new ColorItem("#0D47A1", false));
        colors.add(new ColorItem("#1565C0", false));
        colors.add(new ColorItem("#1976D2", false));
        colors.add(new ColorItem("#1E88E5", false));
        colors.add(new ColorItem("#2196F3", false));
        colors.add(new ColorItem("#42A5F5", false));
        colors.add(new ColorItem("#64B5F6", false));
        colors.add(new ColorItem("#90CAF9", false));

        colors.add(new ColorItem("#01579B", false));
        colors.add(new ColorItem("#0277BD", false));
        colors.add(new ColorItem("#0288D1", false));
        colors.add(new ColorItem("#039BE5", false));
        colors.add(new ColorItem("#03A9F4", false));
        colors.add(new ColorItem("#29B6F6", false));
        colors.add(new ColorItem("#4FC3F7", false));
        colors.add(new ColorItem("#81D4FA", false));

        colors.add(new ColorItem("#006064", false));
        colors.add(new ColorItem("#00838F", false));
        colors.add(new ColorItem("#0097A7", false));
        colors.add(new ColorItem("#00ACC1", false));
        colors.add(new ColorItem("#00BCD4", false));
        colors.add(new ColorItem("#26C6DA", false));
        colors.add(new ColorItem("#4DD0E1", false));
        colors.add(new ColorItem("#80DEEA", false));

        // Group 8 spans indices 64 to 71.
        colors.add(new ColorItem("#004D40", false));
        colors.add(new ColorItem("#00695C", false));
        colors.add(new ColorItem("#00796B", false));
        colors.add(new ColorItem("#00897B", false));
        colors.add(new ColorItem("#009688", false));
        colors.add(new ColorItem("#26A69A", false));
        colors.add(new ColorItem("#4DB6AC", false));
        colors.add(new ColorItem("#80CBC4", false));

        colors.add(new ColorItem("#1B5E20", false));
        colors.add(new ColorItem("#2E7D32", false));
        colors.add(new ColorItem("#388E3C", false));
        colors.add(new ColorItem("#43A047", false));
        colors.add(new ColorItem("#4CAF50", false));
        colors.add(new ColorItem("#66BB6A", false));
        colors.add(new ColorItem("#81C784", false));
        colors.add(new ColorItem("#A5D6A7", false));

        colors.add(new ColorItem("#33691E", false));
        colors.add(new ColorItem("#558B2F", false));
        colors.add(new ColorItem("#689F38", false));
        colors.add(new ColorItem("#7CB342", false));
        colors.add(new ColorItem("#8BC34A", false));
        colors.add(new ColorItem("#9CCC65", false));
        colors.add(new ColorItem("#AED581", false));
        colors.add(new ColorItem("#C5E1A5", false));

        // Group 11 covers indices 88 to 95; for example, "#C0CA33" is at index 91, position 3 of
        // the group.
        colors.add(new ColorItem("#827717", false));
        colors.add(new ColorItem("#9E9D24", false));
        colors.add(new ColorItem("#AFB42B", false));
        colors.add(new ColorItem("#C0CA33", false));
        colors.add(new ColorItem("#CDDC39", false));
        colors.add(new ColorItem("#D4E157", false));
        colors.add(new ColorItem("#DCE775", false));
        colors.add(new ColorItem("#E6EE9C", false));

        colors.add(new ColorItem("#F57F17", false));
        colors.add(new ColorItem("#F9A825", false));
        colors.add(new ColorItem("#FBC02D", false));
        colors.add(new ColorItem("#FDD835", false));
        colors.add(new ColorItem("#FFEB3B", false));
        colors.add(new ColorItem("#FFEE58", false));
        colors.add(new ColorItem("#FFF176", false));
        colors.add(new ColorItem("#FFF59D", false));

        // Group 13 spans indices 104 to 111.
        colors.add(new ColorItem("#FF6F00", false));
        colors.add(new ColorItem("#FF8F00", false));
        colors.add(new ColorItem("#FFA000", false));
        colors.add(new ColorItem("#FFB300", false));
        colors.add(new ColorItem("#FFC107", false));
        colors.add(new ColorItem("#FFCA28", false));
        colors.add(new ColorItem("#FFD54F", false));
        colors.add(new ColorItem("#FFE082", false));

        colors.add(new ColorItem("#E65100", false));
        colors.add(new ColorItem("#EF6C00", false));
        colors.add(new ColorItem("#F57C00", false));
        colors.add(new ColorItem("#FB8C00", false));
        colors.add(new ColorItem("#FF9800", false));
        colors.add(new ColorItem("#FFA726", false));
        colors.add(new ColorItem("#FFB74D", false));
        colors.add(new ColorItem("#FFCC80", false));

        // Group 15 spans indices 120 to 127.
        colors.add(new ColorItem("#BF360C", false));
        colors.add(new ColorItem("#D84315", false));
        colors.add(new ColorItem("#E64A19", false));
        colors.add(new ColorItem("#F4511E", false));
        colors.add(new ColorItem("#FF5722", false));
        colors.add(new ColorItem("#FF7043", false));
        colors.add(new ColorItem("#FF8A65", false));
        colors.add(new ColorItem("#FFAB91", false));

        // Group 16, the last, fills indices 128 to 135, so size() returns 136 and get(136) throws.
        colors.add(new ColorItem("#3E2723", false));
        colors.add(new ColorItem("#4E342E", false));
        colors.add(new ColorItem("#5D4037", false));
        colors.add(new ColorItem("#6D4C41", false));
        colors.add(new ColorItem("#795548", false));
        colors.add(new ColorItem("#8D6E63", false));
        colors.add(new ColorItem("#A1887F", false));
        colors.add(new ColorItem("#BCAAA4", false));

        // Every entry is built with false as its second argument. An entry that needs a different
        // value must be changed on the returned list.
        return colors;
    }
}
