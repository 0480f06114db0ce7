/*
 * Gathers the symbol settings as public fields, most starting at -1 or null; style derives weight
 * and size from toolbarType and iconGroup.
 */
package font.symbol;

import android.content.res.ColorStateList;

import java.util.HashMap;
import java.util.Map;

import symbolstyle.IconGroup;
import symbolstyle.ToolbarType;

/**
 * What FontSymbolHelper pushes onto a font symbol: the symbol, its layer colours, weight, size and
 * animation settings (-1 or null leaves the symbol's own value), and the drawable used when the
 * symbol engine is not there. A toolbar type and icon group, when set, give the weight and size.
 */
public class SymbolParams {
    public int symbolId;
    /**
     * Each map is keyed by layer with one value per layer; an empty map sets no colours.
     */
    public Map<Integer, Integer> colors = new HashMap<>();
    public Map<Integer, ColorStateList> colorStateLists = new HashMap<>();
    public Map<Integer, Integer> animEndColors = new HashMap<>();
    public Map<Integer, String> animEndColorNames = new HashMap<>();
    public Integer defaultColorRes;
    /**
     * -1 marks these int settings as unset, so the symbol keeps its own value for each one left
     * that way.
     */
    public int frame = -1;
    public int weight = -1;
    public int size = -1;
    public int fontLevelLimit = -1;
    /**
     * animProgress uses -1.0f in the same way.
     */
    public float animProgress = -1.0f;
    public boolean followSystemColorMode;
    public boolean fixedDrawableSize;
    public int animationType = -1;
    public int animationDirection = -1;
    public int animationStyle = -1;
    public int inactiveLayersAnimType = -1;
    public int replaceDirection = -1;
    public int animRange = -1;
    public int fallbackResId;
    public ToolbarType toolbarType;
    public IconGroup iconGroup;
    /**
     * style multiplies this by the icon group's weight step; the default of 0 gives weight 0.
     */
    public int weightLevel;
    public boolean enabled;

    /** Weight and size (dp) a toolbar type and icon group give; null when none is set. */
    public Style style() {
        // Both must be set; if either is missing, the result is null.
        if (toolbarType == null || iconGroup == null) {
            return null;
        }
        // Example: weightLevel 3 and a weightStep of 100 give weight 300; the size comes from the
        // toolbar type's icon size in dp, whatever the group.
        return new Style(weightLevel * iconGroup.weightStep, toolbarType.iconSizeDp);
    }

    public static final class Style {
        public final int weight;
        public final int size;

        public Style(int weight, int size) {
            this.weight = weight;
            this.size = size;
        }
    }
}
