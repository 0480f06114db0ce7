/*
 * Because accept reads only final fields, one instance can add the same round-rect ambient light
 * to any number of AmbientLightEffect instances, each time it is called.
 */
package app.lighteffect.actions;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

/**
 * Deferred addRoundRectPelviMex call. Bounds, both alphas, fadeIn and duration are fixed at
 * construction and applied to whichever AmbientLightEffect is passed to accept.
 */
public final class AmbientLightConfigurator implements Consumer {
    public final int kind;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float startAlpha;
    public final float endAlpha;
    public final float fadeIn;
    public final int effectId;
    public final float duration;

    /**
     * Arguments map in order: i is effectId; f to f4 are left, top, right and bottom; f5 and f6
     * are the start and end alpha; f7 is fadeIn; f8 is duration; and the trailing i2 is kind.
     */
    public AmbientLightConfigurator(int i, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, int i2) {
        this.kind = i2;
        this.effectId = i;
        this.left = f;
        this.top = f2;
        this.right = f3;
        this.bottom = f4;
        this.startAlpha = f5;
        this.endAlpha = f6;
        this.fadeIn = f7;
        this.duration = f8;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        float f = this.duration;
        // Both branches pass identical arguments, so the value of kind does not change the call
        // that is made.
        switch (i) {
            case 0:
                ((AmbientLightEffect) obj).addRoundRectPelviMex(this.effectId, this.left, this.top, this.right, this.bottom, this.startAlpha, this.endAlpha, this.fadeIn, f);
                return;
            default:
                ((AmbientLightEffect) obj).addRoundRectPelviMex(this.effectId, this.left, this.top, this.right, this.bottom, this.startAlpha, this.endAlpha, this.fadeIn, f);
                return;
        }
    }
}
