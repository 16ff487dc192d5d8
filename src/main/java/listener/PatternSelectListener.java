/*
 * Callback from StickerAdapter after a tap flips an item's selection.
 */
package listener;

/**
 * Told when an item of adapter.StickerAdapter is toggled; key is its asset path.
 */
public interface PatternSelectListener {
    void onPatternToggled(String key, boolean isSelected);
}
