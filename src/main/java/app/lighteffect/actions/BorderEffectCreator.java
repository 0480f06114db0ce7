/*
 * Lazily creates a border highlight effect for a view, at most once per ViewEffectHolder.
 * ViewEffectHolder.forView runs it with the live view, and it reads the holder from owner.data. It
 * builds the effect only when borderRef is still null and the debug property allows it. After
 * attaching the effect, it names it, stores a weak reference, and hands it to an
 * EffectResultCallback of kind 2 through forView again.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.os.SystemProperties;
import android.view.View;

import app.base.ViewEffectUtils;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import app.media.CodecInfoHolder;
import android.os.Build;
import app.utils.SystemEffectFlags;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class BorderEffectCreator implements Consumer {
    public final boolean disableInner;
    public final CodecInfoHolder owner;

    public final Context context;

    public BorderEffectCreator(CodecInfoHolder codecInfoHolder, Context context, boolean z) {
        this.owner = codecInfoHolder;
        this.context = context;
        this.disableInner = z;
    }

    @Override
    public final void accept(final Object obj) {
        final View view = (View) obj;
        final ViewEffectHolder viewEffectHolder = (ViewEffectHolder) this.owner.data;
        // A non-null borderRef skips creation even when its target has been collected, so a second
        // call does not stack a second effect.
        if (viewEffectHolder.borderRef == null) {
            int sdkLevel = Build.VERSION.SDK_INT;
            // Without the flag the property is never read. With the flag set, the property
            // defaults to true, so creation goes ahead unless it is set to false.
            if (!SystemEffectFlags.enabled || SystemProperties.getBoolean("persist.debug.systemeffect.border", true)) {
                BorderHighLightEffect borderHighLightEffect = new BorderHighLightEffect(this.context);
                ViewEffectUtils.apply(view, borderHighLightEffect, viewEffectHolder.layer);
                borderHighLightEffect.setName(viewEffectHolder.effectId + "#BorderHighLightEffect");
                viewEffectHolder.borderRef = new WeakReference(borderHighLightEffect);
                viewEffectHolder.forView(new EffectResultCallback(2, viewEffectHolder, borderHighLightEffect));
                // Set last, after the effect is attached and registered. It is true when
                // ViewEffectHandler lowered version 2 to 1.
                borderHighLightEffect.mInnerDisabled = this.disableInner;
            }
        }
    }
}
