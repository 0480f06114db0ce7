/*
 * Two fixed attribute lists, each indexed by position as its own comment describes. Readers use
 * the position, not the attribute, so inserting, removing or reordering an entry shifts every
 * later index and makes them read the wrong attribute. styleable has 20 entries (0 to 19) and
 * gridStyleable has 22 (0 to 21). The reserved entries only keep the positions in step.
 */
package app.grid;

import com.vivo.livewallpaper.box.R;

/**
 * Attributes a grid-bound view declares, read by position: 2 the grid rule, 3 and 4 the width and
 * height spacing arrays, 6 the adaptive spring set, 7 the view rule, 15 to 19 the spring
 * parameter arrays. The other positions are reserved by the grid system and not read here.
 */
public final class Attrs {
    /**
     * Indexes 0 to 19; the five spring arrays sit together at 15 to 19.
     */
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

    /**
     * GridDelegate's indent settings, read by position: 0 default indent, 1 fold page margin, 5
     * offset, 8 indent type, 9 indent style, 10 card style, 11 formatting, 12 indent on, 13 left
     * split screen, 14 split screen, 20 display cutout, 21 full column. The reserved positions are
     * not read.
     */
    public static final int[] gridStyleable = {
            R.attr.vgridDefaultIndent,
            R.attr.vgridFoldPageMargin,
            R.attr.vgridIndentReserved2,
            R.attr.vgridIndentReserved3,
            R.attr.vgridIndentReserved4,
            R.attr.vgridIndentOffset,
            R.attr.vgridIndentReserved6,
            R.attr.vgridIndentReserved7,
            R.attr.vgridIndentType,
            R.attr.vgridIndentStyle,
            R.attr.vgridCardStyle,
            R.attr.vgridFormatting,
            R.attr.vgridIndentEnabled,
            R.attr.vgridLeftSplitScreen,
            R.attr.vgridSplitScreen,
            R.attr.vgridIndentReserved15,
            R.attr.vgridIndentReserved16,
            R.attr.vgridIndentReserved17,
            R.attr.vgridIndentReserved18,
            R.attr.vgridIndentReserved19,
            R.attr.vgridUseDisplayCutout,
            R.attr.vgridUseFullColumn,
    };

    /**
     * Not instantiable; only the static arrays are used.
     */
    private Attrs() {
    }
}
