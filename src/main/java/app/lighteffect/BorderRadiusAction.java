/*
 * Carries a fixed pair of corner radii for a border highlight, applied whenever this Consumer is
 * run against one.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Sets a border highlight's corner radii.
 */
public final class BorderRadiusAction implements Consumer {
    public final float radiusX;
    public final float radiusY;

    public BorderRadiusAction(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    /**
     * The argument must be a BorderHighLightEffect, or the cast throws ClassCastException.
     */
    @Override
    public void accept(Object effect) {
        ((BorderHighLightEffect) effect).setCornerRadius(radiusX, radiusY);
    }
}
