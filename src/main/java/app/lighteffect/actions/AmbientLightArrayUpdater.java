/*
 * Deferred setColors call: the effect id and the color, position and value arrays are captured
 * once and passed to whichever AmbientLightEffect accept receives.
 */
package app.lighteffect.actions;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.function.Consumer;

public final class AmbientLightArrayUpdater implements Consumer {
    public final int kind;
    public final int[] colors;
    public final float[] positions;
    public final float[] values;
    public final int effectId;

    /**
     * Argument order differs from field order: i is effectId and the trailing i2 is kind. The
     * arrays are stored by reference, so later changes to them show up in the next accept.
     */
    public AmbientLightArrayUpdater(int i, int[] iArr, float[] fArr, float[] fArr2, int i2) {
        this.kind = i2;
        this.effectId = i;
        this.colors = iArr;
        this.positions = fArr;
        this.values = fArr2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        float[] fArr = this.values;
        switch (i) {
            case 0:
                ((AmbientLightEffect) obj).setColors(this.effectId, this.colors, this.positions, fArr);
                return;
            default:
                ((AmbientLightEffect) obj).setColors(this.effectId, this.colors, this.positions, fArr);
                return;
        }
    }
}
