package app.lighteffect.actions;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Gives a border highlight its gradient colours (kind 3, a tab indicator); weights are the level
 * weights the caller worked out for them from the indicator's size.
 */
public final class ColorWeightsAction implements Consumer {
    public final int kind;
    public final int[] colors;
    public final float[] weights;

    public ColorWeightsAction(int kind, int[] colors, float[] weights) {
        this.kind = kind;
        this.colors = colors;
        this.weights = weights;
    }

    @Override
    public void accept(Object effect) {
        if (colors != null && colors.length > 0) {
            ((BorderHighLightEffect) effect).mGradientColors = colors.clone();
        }
    }
}
