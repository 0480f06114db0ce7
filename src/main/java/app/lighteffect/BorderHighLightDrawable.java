/*
 * Runs a consumer on a BorderHighLightEffect held by weak reference, but only when the reference
 * is set, system effects are supported and the effect is still reachable. Unlike the other
 * drawables here, a skipped call is not logged.
 */
package app.lighteffect;

import app.base.EffectDrawable;
import app.utils.DeviceUtils;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class BorderHighLightDrawable extends EffectDrawable {
    public WeakReference effectRef;

    public final void withEffect(Consumer consumer) {
        WeakReference ref = this.effectRef;
        if (ref != null) {
            DeviceUtils.getInstance().getClass();
            if (DeviceUtils.isSystemEffectSupported()) {
                BorderHighLightEffect effect = (BorderHighLightEffect) ref.get();
                if (effect != null) {
                    consumer.accept(effect);
                }
            }
        }
    }
}
