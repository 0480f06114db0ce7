/*
 * Pushes one float into an effect, with type choosing both the effect class and the setter. Types
 * 0 to 2 and the default set a corner or radius value, type 3 sets the edge stroke width, and type
 * 4 sets the breath progress. The argument must be the class that type expects, since each branch
 * casts it.
 */
package app.lighteffect.actions;

import android.graphics.Paint;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import java.util.function.Consumer;

public final class EffectFloatConsumer implements Consumer {
    public final float value;

    public final int type;

    public EffectFloatConsumer(float f, int i) {
        this.type = i;
        this.value = f;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        float f = this.value;
        switch (i) {
            case 0:
                BorderHighLightEffect borderHighLightEffect = (BorderHighLightEffect) obj;
                // The same value goes to both parameters of setCornerRadius.
                borderHighLightEffect.setCornerRadius(f, f);
                return;
            case 1:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                trailInnerStrokeEffect.setRadius(f);
                return;
            case 2:
                MiroZoEffect miroZoEffect = (MiroZoEffect) obj;
                miroZoEffect.setRadius(f);
                return;
            case 3:
                BorderHighLightEffect borderHighLightEffect2 = (BorderHighLightEffect) obj;
                // The stored width is twice the given value, so 1.5 becomes 3.0. The field is
                // written even when the edge paint is null, in which case only the paint update is
                // skipped.
                float strokeWidth = f * 2.0f;
                borderHighLightEffect2.mEdgeStrokeWidth = strokeWidth;
                Paint paint = borderHighLightEffect2.mEdgePaint;
                if (paint != null) {
                    paint.setStrokeWidth(strokeWidth);
                    return;
                }
                return;
            case 4:
                BreathInnerLightEffect breathInnerLightEffect = (BreathInnerLightEffect) obj;
                breathInnerLightEffect.setProgress(f);
                return;
            // Every type other than 0 to 4 lands here and expects a BreathInnerLightEffect.
            default:
                BreathInnerLightEffect breathInnerLightEffect2 = (BreathInnerLightEffect) obj;
                breathInnerLightEffect2.setRadius(f);
                return;
        }
    }
}
