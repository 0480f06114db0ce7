/*
 * Shows or hides one ambient light effect by id, depending on mode: 0 hides it and any other value
 * shows it. It runs as a Consumer on the AmbientLightEffect handed out by AmbientLightDrawable.
 */
package app.lighteffect;

import app.base.EffectDrawable;
import app.lighteffect.actions.EffectTaskConsumer;
import app.base.EffectCallback;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class EffectActionConsumer implements Consumer {
    public final int mode;
    public final AmbientLightDrawable drawable;
    public final int effectId;

    public EffectActionConsumer(AmbientLightDrawable drawable, int effectId, int mode) {
        this.mode = mode;
        this.drawable = drawable;
        this.effectId = effectId;
    }

    @Override
    public final void accept(Object o) {
        int mode = this.mode;
        AmbientLightEffect effect = (AmbientLightEffect) o;
        switch (mode) {
            case 0: {
                // Completion of the hide is reported to an EffectCallback built with code 11, this
                // drawable and the effect.
                EffectCallback callback = new EffectCallback(11, drawable, effect);
                effect.hideAmbientLightEffect(effectId, callback);
                return;
            }
            // Every mode other than 0 lands here. The task wrapping the effect is enqueued on the
            // drawable before showPelviMex is called, not after.
            default: {
                EffectDrawable effectDrawable = drawable;
                effectDrawable.enqueue(new EffectTaskConsumer(4, effect));
                effect.showPelviMex(effectId);
                return;
            }
        }
    }
}
