/*
 * Consumer that calls refresh on the BreathInnerLightEffect it is given, for use with
 * BrariZoDrawable.withEffect.
 */
package app.lighteffect;

import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;

import java.util.function.Consumer;

public final class BreathRefreshConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((BreathInnerLightEffect) obj).refresh();
    }
}
