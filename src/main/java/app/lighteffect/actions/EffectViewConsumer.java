/*
 * Given a view, turns vibrancy on or off for the border effect (type 0) or the trail effect (any
 * other type) stored in the owner's ViewEffectHolder, passing enabled through. The two
 * VibrancyConsumer constructors differ only in argument order, and that order picks the border or
 * trail branch there.
 */
package app.lighteffect.actions;

import android.view.View;

import app.media.CodecInfoHolder;

import java.util.function.Consumer;

public final class EffectViewConsumer implements Consumer {
    public final boolean enabled;

    public final int type;
    public final CodecInfoHolder owner;

    public EffectViewConsumer(int i, CodecInfoHolder codecInfoHolder, boolean z) {
        this.type = i;
        this.owner = codecInfoHolder;
        this.enabled = z;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        View view = (View) obj;
        CodecInfoHolder codecInfoHolder = this.owner;
        switch (i) {
            case 0:
                ((ViewEffectHolder) codecInfoHolder.data).forBorder(new VibrancyConsumer(view, this.enabled));
                return;
            default:
                ((ViewEffectHolder) codecInfoHolder.data).forTrail(new VibrancyConsumer(this.enabled, view));
                return;
        }
    }
}
