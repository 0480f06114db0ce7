/*
 * Deferred setBlurRadius call that applies a stored radius to a stored effect id on the
 * AmbientLightEffect passed to accept.
 */
package app.lighteffect.actions;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientLightIntensitySetter implements Consumer {
    public final int kind;
    public final int effectId;
    public final float radius;

    /**
     * f is the radius, i the effect id and i2 the kind. setBlurRadius takes the radius first and
     * the id second.
     */
    public AmbientLightIntensitySetter(float f, int i, int i2) {
        this.kind = i2;
        this.radius = f;
        this.effectId = i;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        float f = this.radius;
        switch (i) {
            case 0:
                ((AmbientLightEffect) obj).setBlurRadius(f, this.effectId);
                return;
            default:
                ((AmbientLightEffect) obj).setBlurRadius(f, this.effectId);
                return;
        }
    }
}
