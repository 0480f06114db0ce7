/*
 * Forwards each static call unchanged to VTabLayout and returns nothing, so all behaviour and
 * state live in VTabLayout; apart from the public sLogEnabled flag, this class holds nothing of
 * its own.
 */
package tabs.indicator;

import android.graphics.Canvas;

/**
 * The tab layout core's static entry points under the name its pieces log with; each one is the
 * VTabLayout method of the same name.
 */
public final class VTabLayoutInternal {
    /** Set when the layout is attached; the first indicator move then starts 80 ms late. */
    public static boolean sLogEnabled;

    /**
     * Private and empty, so the class is never instantiated and only its static members are used.
     */
    private VTabLayoutInternal() {
    }

    public static void applyCanvasNightMode(VTabLayout layout, Canvas canvas) {
        VTabLayout.applyCanvasNightMode(layout, canvas);
    }

    /**
     * Unlike the other three, this calls an instance method on layout, so a null layout throws
     * NullPointerException here.
     */
    public static void updateTabMinWidths(VTabLayout layout) {
        layout.updateTabMinWidths();
    }

    public static void updateIndicatorWidth(VTabLayout layout) {
        VTabLayout.updateIndicatorWidth(layout);
    }

    public static void applyEffectShowHide(VTabLayout layout, boolean show) {
        VTabLayout.applyEffectShowHide(layout, show);
    }
}
