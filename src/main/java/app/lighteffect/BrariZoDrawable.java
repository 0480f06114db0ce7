/*
 * Weak-reference check for a BreathInnerLightEffect: withEffect hands the effect to a consumer
 * only when the reference exists, the device supports system effects and the effect is still
 * alive.
 */
package app.lighteffect;

import app.base.EffectDrawable;
import app.log.WallpaperUtils;
import app.utils.DeviceUtils;

import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class BrariZoDrawable extends EffectDrawable {
    public WeakReference effectRef;

    /**
     * A collected effect returns without logging; only a missing reference or an unsupported
     * device is logged.
     */
    public final void withEffect(Consumer consumer) {
        WeakReference ref = this.effectRef;
        if (ref != null) {
            DeviceUtils.getInstance().getClass();
            if (DeviceUtils.isSystemEffectSupported()) {
                BreathInnerLightEffect effect = (BreathInnerLightEffect) ref.get();
                if (effect != null) {
                    consumer.accept(effect);
                }
                return;
            }
        }
        WallpaperUtils.logInfo("BrariZoDrawable", "ifBreathEffectNotNull: mBreathEffectRef is null or device not supported");
    }
}
