package app.grid;

import com.vivo.livewallpaper.box.R;

/**
 * Attributes a grid-bound view declares, read by position: 2 the grid rule, 3 and 4 the width and
 * height spacing arrays, 6 the adaptive spring set, 7 the view rule, 15 to 19 the spring
 * parameter arrays. The other positions are reserved by the grid system and not read here.
 */
public final class Attrs {
    public static final int[] styleable = {
            R.attr.vgridEnabled,
            R.attr.vgridLevel,
            R.attr.vgridRule,
            R.attr.vgridWidthSpacing,
            R.attr.vgridHeightSpacing,
            R.attr.vgridMargin,
            R.attr.vgridAdaptiveSpring,
            R.attr.vgridViewRule,
            R.attr.vgridColumns,
            R.attr.vgridMinColumns,
            R.attr.vgridMaxColumns,
            R.attr.vgridGutter,
            R.attr.vgridIndent,
            R.attr.vgridBreakpoint,
            R.attr.vgridOffset,
            R.attr.vgridScaleSpring,
            R.attr.vgridAlphaSpring,
            R.attr.vgridResizeSpring,
            R.attr.vgridSpring,
            R.attr.vgridMoveSpring,
    };

    private Attrs() {
    }
}
