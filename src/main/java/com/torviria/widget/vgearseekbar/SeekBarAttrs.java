/*
 * Holds two fixed arrays of attribute resource ids: one for shared seek bar styling and one for
 * the seek bar's own switches. Code reading a TypedArray built from either one indexes it by
 * position.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

/**
 * Has only static members, so it serves as a holder and is never needed as an instance.
 */
public abstract class SeekBarAttrs {

    /**
     * Entry order sets each attribute's index, so inserting or reordering an id shifts the index
     * of every later entry and any reader must change in step.
     */
    public static final int[] attrIds = new int[]{
            R.attr.roundSeekbarThumbColor,
            R.attr.roundSeekbarThumbRadius,
            R.attr.roundSeekbarThumbSelectedColor,
            R.attr.roundSeekbarThumbSelectedRadius,
            R.attr.roundSeekbarThumbStrokeColor,
            R.attr.gearpro_waveOrientation,
            R.attr.gearpro_waveSpeed,
            R.attr.gearui_gearSeekbarGradientMode,
            R.attr.iScrollBar,
            R.attr.seekBarAutoAdjustEnable,
            R.attr.seekBarGradientProgressColor,
            R.attr.seekBarGradientUseProgress,
            R.attr.seekBarNegativeProgressRect,
            R.attr.seekBarNegativeSecondaryProgressRect,
            R.attr.seekBarNegativeSecondaryUndefinedIconProcess,
            R.attr.seekbarFontWeight,
            R.attr.seekbarMaxMinStyle,
            R.attr.seekbarMaxMinTextColor,
            R.attr.seekbarMiderlineColor,
            R.attr.seekbarMiderlineSize,
            R.attr.seekbarTextSize,
    };

    /**
     * The seek bar's own switches, read by position in AbstractVSeekbar.initAttributes: 5 allow
     * stretch, 6 compatible drawing, 7 progress measured to the thumb centre. Positions 0 to 4 are
     * not read there.
     */
    public static final int[] vseekbarAttrIds = new int[]{
            R.attr.vseekbarReserved0,
            R.attr.vseekbarReserved1,
            R.attr.vseekbarReserved2,
            R.attr.vseekbarReserved3,
            R.attr.vseekbarReserved4,
            R.attr.vseekbarAllowStretch,
            R.attr.vseekbarCompatible,
            R.attr.vseekbarProgressInThumbCenter,
    };
}
