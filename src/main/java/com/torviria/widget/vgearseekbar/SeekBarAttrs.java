package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

public abstract class SeekBarAttrs {

    /**
     * TypedArray indices follow positions in this array, so inserting, removing or reordering
     * entries changes which attribute each index reads.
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
}
