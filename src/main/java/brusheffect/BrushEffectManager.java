/*
 * Holds the fixed set of ten brushes in one shared instance, created on the first request.
 * getBrush hands back the brush at an index, and an index outside 0 to 9 throws.
 */
package brusheffect;

import android.content.Context;

/**
 * The ten brushes of the brush panel, index 0 to 9.
 */
public class BrushEffectManager {
    private static BrushEffectManager instance;

    /**
     * Entries at index 3, 4 and 9 have a gap and draw dashed; those at 5 and 8 have alpha below
     * 0xFF and draw translucent.
     */
    private final BrushResFoundMap[] brushes = {
            new BrushResFoundMap(0xFF000000, 2, 0, 0),
            new BrushResFoundMap(0xFFE53935, 5, 0, 0),
            new BrushResFoundMap(0xFF1E88E5, 12, 0, 0),
            new BrushResFoundMap(0xFF43A047, 5, 12, 8),
            new BrushResFoundMap(0xFFFB8C00, 6, 0.1f, 12),
            new BrushResFoundMap(0x808E24AA, 20, 0, 0),
            new BrushResFoundMap(0xFFFDD835, 8, 0, 0),
            new BrushResFoundMap(0xFFFFFFFF, 6, 0, 0),
            new BrushResFoundMap(0x6000ACC1, 28, 0, 0),
            new BrushResFoundMap(0xFFF06292, 4, 24, 6),
    };

    public static BrushEffectManager getInstance(Context context) {
        if (instance == null) instance = new BrushEffectManager();
        return instance;
    }

    public BrushResFoundMap getBrush(int index) {
        return brushes[index];
    }
}
