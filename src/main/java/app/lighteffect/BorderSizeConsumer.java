/*
 * Consumer that passes its stored width and height, in that order, to setCornerRadius on the
 * BorderHighLightEffect it receives, for use with BorderHighLightDrawable.withEffect.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

public final class BorderSizeConsumer implements Consumer {
    public final float width;
    public final float height;

    public BorderSizeConsumer(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void accept(Object obj) {
        ((BorderHighLightEffect) obj).setCornerRadius(this.width, this.height);
    }
}
