/*
 * Surface light effect that draws its base content inside an offscreen layer extended by 200 on
 * every side. It keeps a brightness value that a debug system property can reload while drawing.
 */
package com.vivo.fastrenderengine.generating;

import app.touch.EffectRegistry;
import app.utils.SystemEffectFlags;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.animation.SpringInterpolator;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SpringBrightnessEffect extends BaseSurfaceLightEffect {
    public float brightness;

    public SpringBrightnessEffect(Context context) {
        super(context);
        brightness = 1.0F;
        new SpringInterpolator(0.0F, 1.0F, 0.8F, 0.0F);
        new SpringInterpolator(0.0F, 1.0F, 0.8F, 0.0F);
        // Turns off the base-class layer flag; draw() opens its own layer.
        useSaveLayer = false;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Example: for bounds 0, 0, 500, 300, the layer spans -200, -200, 700, 500.
        canvas.saveLayer(getLeft() - 200.0F, getTop() - 200.0F, getRight() + 200.0F, getBottom() + 200.0F, null, Canvas.ALL_SAVE_FLAG);
        int renderLevel = EffectRegistry.level;
        if (SystemEffectFlags.enabled && SystemProperties.getBoolean("persist.debug.systemeffect.effectparams", false)) {
            // An unset property keeps the current brightness as the default string.
            brightness = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));
            throw null;
        }

        super.draw(canvas);
        canvas.restore();
    }
}
