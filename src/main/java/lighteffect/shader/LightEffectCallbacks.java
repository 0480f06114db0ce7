/*
 * Bridges view size changes and pre-draw callbacks to a BaseLightEffect through its dirty flag.
 * onSizeChanged marks the effect dirty and refreshes its screen size from the current window
 * bounds. The next onPreDraw then hands the work to the effect's Releasable callback and clears
 * the flag.
 */
package lighteffect.shader;

import app.drawable.PreDrawListener;
import app.drawable.SizeChangedListener;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.view.WindowManager;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.utils.SystemEffectFlags;

public final class LightEffectCallbacks implements SizeChangedListener, PreDrawListener {
    public final BaseLightEffect effect;

    public LightEffectCallbacks(BaseLightEffect baseLightEffect) {
        this.effect = baseLightEffect;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        BaseLightEffect baseLightEffect = this.effect;
        baseLightEffect.dirty = true;
        // The WindowManager is fetched once and cached on the effect. With no context it stays
        // null, and the screen size keeps its old values.
        if (baseLightEffect.windowManager == null && baseLightEffect.context != null) {
            baseLightEffect.windowManager = (WindowManager) baseLightEffect.context.getSystemService("window");
        }
        WindowManager windowManager = baseLightEffect.windowManager;
        if (windowManager != null) {
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            baseLightEffect.screenWidth = bounds.width();
            baseLightEffect.screenHeight = bounds.height();
        }
        // Debug text needs both the runtime flag and the system property. Effects whose name
        // contains OuterGrow place it at the origin, and all others at 100,100.
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false)) {
            if (baseLightEffect.name.contains("OuterGrow")) {
                baseLightEffect.debugText = com.bumptech.glide.c_2.newBuilderWithInts(width, height, "SizeChanged w:", " h:", " view:").append(baseLightEffect.name).toString();
                baseLightEffect.textX = 0.0f;
                baseLightEffect.textY = 0.0f;
                return;
            }
            baseLightEffect.debugText = com.bumptech.glide.c_2.newBuilderWithInts(width, height, "SizeChanged w:", " h:", " view:").append(baseLightEffect.name).toString();
            baseLightEffect.textX = 100.0f;
            baseLightEffect.textY = 100.0f;
        }
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        BaseLightEffect baseLightEffect = this.effect;
        if (baseLightEffect.dirty) {
            Releasable releasable = baseLightEffect.callback;
            // dirty is cleared only when a callback exists. A size change seen before the callback
            // is set is therefore released on the first draw after it is set.
            if (releasable != null) {
                releasable.release();
                baseLightEffect.dirty = false;
            }
        }
    }
}
