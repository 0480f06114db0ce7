/*
 * Hides or shows the ambient light with a fixed effectId on the AmbientLightEffect passed to
 * accept. Kind 0 hides it and hands it an EffectCallback. Any other kind passes a kind-0
 * EffectResultCallback to the holder's forView and then calls showPelviMex.
 */
package app.lighteffect.actions;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import app.base.EffectCallback;

import java.util.function.Consumer;

public final class AmbientLightBinder implements Consumer {
    public final int kind;
    public final EffectHolder holder;
    public final int effectId;

    /**
     * i is the effect id and the trailing i2 is the kind, the reverse of the field order.
     */
    public AmbientLightBinder(EffectHolder effectHolder, int i, int i2) {
        this.kind = i2;
        this.holder = effectHolder;
        this.effectId = i;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        EffectHolder effectHolder = this.holder;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) obj;
        switch (i) {
            case 0:
                effectHolder.getClass();
                ambientLightEffect.hideAmbientLightEffect(this.effectId, new EffectCallback(3, effectHolder, ambientLightEffect));
                return;
            default:
                // Queued before showPelviMex is called, with the holder and this effect.
                effectHolder.state.forView(new EffectResultCallback(0, effectHolder, ambientLightEffect));
                ambientLightEffect.showPelviMex(this.effectId);
                return;
        }
    }
}
