/*
 * Global layout listener that refreshes a ReflectLightEffect's cached screen coordinates and
 * schedules a new frame after each layout pass.
 */
package app.render2;

import android.view.ViewTreeObserver;

import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;

public final class LayoutPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final ReflectLightEffect renderer;

    public LayoutPositionListener(ReflectLightEffect reflectLightEffect, int i) {
        this.kind = i;
        this.renderer = reflectLightEffect;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = this.kind;
        ReflectLightEffect reflectLightEffect = this.renderer;
        switch (i) {
            case 0:
                // Kind 0 refreshes both the host view's origin and the parent offsets.
                // getLocationOnScreen writes x and y into the given int arrays, so each array
                // needs at least two slots.
                reflectLightEffect.hostView.getLocationOnScreen(reflectLightEffect.lastOrigin);
                reflectLightEffect.parentView.getLocationOnScreen(reflectLightEffect.offsets);
                reflectLightEffect.scheduleFrame();
                return;
            default:
                // Any other kind refreshes only the parent offsets and leaves lastOrigin
                // unchanged.
                reflectLightEffect.parentView.getLocationOnScreen(reflectLightEffect.offsets);
                reflectLightEffect.scheduleFrame();
                return;
        }
    }
}
