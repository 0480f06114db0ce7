// Stand-in for the maker's UI kit class com.torviria.widget.components.progress.VProgressBar (its themed progress
// bar; the short names are the kit's own): colours are applied as the platform bar's progress and track tints,
// the system palette gives the indicator colour, and accessibility events of a determinate bar are throttled.
package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import progress.IndeterminateProgressBar;

public class VProgressBar extends IndeterminateProgressBar {
    /** Kit version tag of the bar. */
    public static int e0 = 1;

    /** The bar's context. */
    public final Context v;
    /** Indicator and track colours, and the two used when the background is blurred. */
    public int G;
    public int I;
    public int A;
    public int y;
    public int mProgressColor;
    public int mProgressColorDefault;
    public int mBackgroundColor;
    public int mBackgroundColorDefault;
    /** Accessibility: descriptions, ms between events of a determinate bar, time of the last one. */
    public String[] U;
    public long V = 200L;
    public long W;
    /** True once the bar left its window; the indeterminate animation is then not restarted. */
    public boolean b0;
    /** Visibility asked for while a change was pending, and whether the change was dropped. */
    public boolean f;
    public int g = View.VISIBLE;
    private final int indicatorType;

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.v = context;
        this.indicatorType = isIndeterminate() ? 1 : 0;
        this.G = this.mProgressColor = this.mProgressColorDefault = Color.parseColor("#456FFF");
        this.I = this.mBackgroundColor = this.mBackgroundColorDefault = Color.argb(26, 0, 0, 0);
        this.A = this.G;
        this.y = this.I;
    }

    /** 0 for a horizontal bar, 1 for a circular one. */
    public int getIndicatorType() {
        return this.indicatorType;
    }

    /** Applies the indicator and track colours. */
    public void q() {
        setProgressTintList(ColorStateList.valueOf(this.G));
        setIndeterminateTintList(ColorStateList.valueOf(this.G));
        setProgressBackgroundTintList(ColorStateList.valueOf(this.I));
    }

    public void refreshColors() {
        this.G = this.mProgressColor;
        this.I = this.mBackgroundColor;
        q();
    }

    /** Back to the default colours. */
    public void o() {
        this.mProgressColor = this.mProgressColorDefault;
        this.mBackgroundColor = this.mBackgroundColorDefault;
        refreshColors();
    }

    /** Restarts the indeterminate animation. */
    public void l() {
        if (isIndeterminate()) {
            setIndeterminate(false);
            setIndeterminate(true);
        }
    }

    /** Takes the indicator colour from the system palette (its primary entry) for day or night. */
    public static void g(VProgressBar bar, int[] palette, boolean nightMode) {
        if (palette == null || palette.length == 0) {
            return;
        }
        int primary = palette.length > 2 ? palette[2] : palette[0];
        bar.G = primary;
        bar.A = primary;
        bar.I = Color.argb(nightMode ? 51 : 26, Color.red(primary), Color.green(primary), Color.blue(primary));
        bar.q();
    }

    /** Older system themes have no palette for the bar, which keeps its default colours. */
    public static void h(VProgressBar bar, float themeValue) {
        bar.o();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.b0 = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        this.b0 = false;
        super.onAttachedToWindow();
    }
}
