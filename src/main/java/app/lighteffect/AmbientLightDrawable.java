/*
 * Holds a weak reference to an AmbientLightEffect and runs actions on it only while the reference
 * is set, the device reports system effect support and the effect has not been collected.
 * updateColors wraps its arguments in an AmbientLightArrayUpdater and routes it through that same
 * check.
 */
package app.lighteffect;

import app.base.EffectDrawable;
import app.lighteffect.actions.AmbientLightArrayUpdater;
import app.log.WallpaperUtils;
import app.utils.DeviceUtils;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class AmbientLightDrawable extends EffectDrawable {
    public WeakReference effectRef;

    /**
     * A collected referent is skipped without logging; only a null reference field or an
     * unsupported device reaches the log line at the end.
     */
    public final void withEffect(Consumer consumer) {
        WeakReference ref = this.effectRef;
        if (ref != null) {
            DeviceUtils.getInstance().getClass();
            if (DeviceUtils.isSystemEffectSupported()) {
                AmbientLightEffect effect = (AmbientLightEffect) ref.get();
                if (effect != null) {
                    consumer.accept(effect);
                }
                return;
            }
        }
        WallpaperUtils.logInfo("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultiplePelviMexRef is null");
    }

    public final void updateColors(int effectId, int[] colors, float[] positions, float[] values) {
        withEffect(new AmbientLightArrayUpdater(effectId, colors, positions, values, 1));
    }
}
