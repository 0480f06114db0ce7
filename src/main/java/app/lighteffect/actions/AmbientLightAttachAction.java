/*
 * Runs one of two view-level actions for the ViewEffectHolder reached through the holder. Kind 0
 * clears the view's vibrancy effect at a position derived from sizeLevel. Any other kind attaches
 * one AmbientLightEffect to the view and records it in ambientRef, so later calls skip creation.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import app.base.ViewEffectUtils;
import app.reflect.FoldWallpaperUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public final class AmbientLightAttachAction implements Consumer {
    public final int kind;
    public final EffectHolder holder;

    /**
     * i is the kind. The holder is shared, so an effect created here is visible to other actions
     * built on the same ViewEffectHolder.
     */
    public AmbientLightAttachAction(EffectHolder effectHolder, int i) {
        this.kind = i;
        this.holder = effectHolder;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        EffectHolder effectHolder = this.holder;
        View view = (View) obj;
        switch (i) {
            case 0:
                com.bumptech.glide.d_2.clearVibrancyEffect(view, com.bumptech.glide.d_2.toMaterialPositionType(effectHolder.state.sizeLevel), 1);
                return;
            default:
                ViewEffectHolder viewEffectHolder = effectHolder.state;
                WeakReference weakReference = viewEffectHolder.ambientRef;
                String str = viewEffectHolder.effectId;
                // Any non-null ambientRef counts as attached, even if its referent has since been
                // collected, so no second effect is created.
                if (weakReference == null) {
                    Context context = view.getContext();
                    // Attaching needs a context and the realtime_blur_state system setting equal
                    // to 1. A missing setting reads as 0, and then only the effect id is logged.
                    if (context == null || Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) != 1) {
                        StringBuilder sb = new StringBuilder("addAmbientLight: 当前环境不支持环境光 id:");
                        com.bumptech.glide.e_2.appendStringAndLog(sb, str, "ViewEffect");
                        return;
                    }
                    AmbientLightEffect ambientLightEffect = new AmbientLightEffect(view.getContext());
                    ViewEffectUtils.apply(view, ambientLightEffect, viewEffectHolder.sizeLevel);
                    FoldWallpaperUtils.invokeMethod(view, "setClipToBounds", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
                    ambientLightEffect.setName(str + "#AmbientLightEffect");
                    viewEffectHolder.ambientRef = new WeakReference<>(ambientLightEffect);
                    return;
                }
                return;
        }
    }
}
