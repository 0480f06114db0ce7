/*
 * Applies one command, chosen by kind, that needs a single int value. Kinds 1, 6, 7 and 9 treat
 * the value as an effect id and work directly on the effect helper's map from id to PelviMex.
 * Kinds 6 and 7 create a circle or oval entry on demand and add its renderer to the helper's
 * effect. Kinds 2 to 5 and the default pass the value as a color to border, trail, MiroZo or
 * breath effects.
 */
package app.lighteffect.actions;

import android.content.Context;
import android.graphics.Paint;
import android.os.Trace;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.jalnetor.BreathInnerLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import app.ipc.ResourceHolder;
import pelviMex.PelviMex;
import app.drawable.DrawNode;
import app.utils.ScreenUtils;
import app.log.WallpaperUtils;

import java.util.HashMap;
import java.util.function.Consumer;

public final class EffectCommandConsumer implements Consumer {
    public final int kind;
    public final int value;

    /**
     * i is the value and the trailing i2 is the kind, the reverse of the field order.
     */
    public EffectCommandConsumer(int i, int i2) {
        this.kind = i2;
        this.value = i;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.kind;
        int i2 = this.value;
        switch (action) {
            case 0:
                ((AmbientLightEffect) obj).setAnimationDuration(i2, 300);
                return;
            case 1:
                // The log line is always written, but animateSize is turned off only for an
                // existing entry of type 2. A missing id or another type changes nothing.
                ResourceHolder resourceHolder = ((AmbientLightEffect) obj).effectHelper;
                resourceHolder.getClass();
                WallpaperUtils.logDebug("AmbientLightEffectImpl", "setRoundRectAmbientDiffusion effectId=" + i2 + " isDiffusion=false");
                PelviMex pelviMex = (PelviMex) ((HashMap) resourceHolder.first).get(i2);
                if (pelviMex != null && pelviMex.type == 2) {
                    pelviMex.animateSize = false;
                    return;
                }
                return;
            case 2:
                // mInnerPaint may be null, in which case the color is dropped.
                Paint paint = ((BorderHighLightEffect) obj).mInnerPaint;
                if (paint != null) {
                    paint.setColor(i2);
                    return;
                }
                return;
            case 3:
                ((TrailInnerStrokeEffect) obj).updateColor(i2, 1);
                return;
            case 4:
                ((BorderHighLightEffect) obj).setColor(i2);
                return;
            case 5:
                ((MiroZoEffect) obj).setColor(i2);
                return;
            case 6:
                ResourceHolder resourceHolder2 = ((AmbientLightEffect) obj).effectHelper;
                // third is the effect that receives the node and decides on vibrancy. second is
                // the context for any new PelviMex.
                AmbientLightEffect ambientLightEffect = (AmbientLightEffect) resourceHolder2.third;
                Context context = (Context) resourceHolder2.second;
                WallpaperUtils.logDebug("AmbientLightEffectImpl", "addCirclePelviMex effectId = " + i2 + ", radius = 0.0, x = 0.0, y = 0.0");
                // Each return after this point calls Trace.endSection first, so the trace section
                // stays balanced.
                Trace.beginSection("AmbientLightEffectImpl.addCirclePelviMex");
                HashMap hashMap = (HashMap) resourceHolder2.first;
                PelviMex pelviMex2 = (PelviMex) hashMap.get(i2);
                // An existing id is reused only if it is a circle (type 1). For example, an id
                // already held by an oval logs an error and adds nothing.
                if (pelviMex2 == null) {
                    PelviMex pelviMex3 = new PelviMex(context, 1);
                    pelviMex3.effectId = i2;
                    hashMap.put(i2, pelviMex3);
                    // A new circle starts with translation off and gets vibrancy only if the
                    // effect is active when the circle is created.
                    pelviMex3.renderer.translateEnabled = false;
                    pelviMex3.initPaint();
                    if (ambientLightEffect.active) {
                        pelviMex3.enableVibrancyEffect();
                    }
                    pelviMex2 = pelviMex3;
                } else if (pelviMex2.type != 1) {
                    WallpaperUtils.logError("AmbientLightEffectImpl", "addCirclePelviMex effectId is not circle");
                    Trace.endSection();
                    return;
                }
                DrawNode drawNode = pelviMex2.renderer;
                pelviMex2.setGradientRadius(0.0f);
                drawNode.setPosition(0.0f, 0.0f);
                // When the global ambient_debug_key is 1, debug settings override the HDR ratio,
                // durations, alpha, gradient radius and blur, falling back to 1.0, 200, 0 and 100.
                // For example, an ambient_debug_circle_d_key of 10 sets the radius to 0 +
                // dpToPx(10).
                if (com.bumptech.glide.c_2.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
                    pelviMex2.setHdrRatio(com.bumptech.glide.c_2.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
                    int globalInt = com.bumptech.glide.c_2.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200);
                    PelviMex pelviMex6 = pelviMex2;
                    pelviMex6.duration = globalInt;
                    pelviMex6.hideAnimation.duration = globalInt;
                    pelviMex6.appearAnimation.duration = globalInt;
                    pelviMex6.applyAlpha(globalInt);
                    PelviMex pelviMex7 = pelviMex2;
                    pelviMex7.setGradientRadius(0.0f + ScreenUtils.dpToPx(context, com.bumptech.glide.c_2.getGlobalInt(context, "ambient_debug_circle_d_key", 0)));
                    pelviMex2.setBlurRadius(com.bumptech.glide.c_2.getGlobalInt(context, "ambient_debug_radius_key", 100));
                }
                // The renderer is passed to addNode on every call, including when an existing
                // circle is reused.
                ambientLightEffect.addNode(drawNode);
                Trace.endSection();
                return;
            case 7:
                ResourceHolder resourceHolder3 = ((AmbientLightEffect) obj).effectHelper;
                AmbientLightEffect ambientLightEffect2 = (AmbientLightEffect) resourceHolder3.third;
                StringBuilder sb = androidx.exifinterface.media.a_2.buildWithInt(i2, "addOvalPelviMex effectId = ", ", effectWidth = 0.0, effectHeight = ");
                com.bumptech.glide.d_2.appendFloats(0.0f, sb, ", radius = ", 0.0f, ", x = ");
                WallpaperUtils.logDebug("AmbientLightEffectImpl", sb.append(0.0f).append(", y = ").append(0.0f).toString());
                Trace.beginSection("AmbientLightEffectImpl.addOvalPelviMex");
                HashMap hashMap2 = (HashMap) resourceHolder3.first;
                // Same reuse rule as kind 6, but for type 4. New ovals get radius, size and
                // position before initPaint, and all three are set again below.
                PelviMex pelviMex8 = (PelviMex) hashMap2.get(i2);
                if (pelviMex8 == null) {
                    PelviMex pelviMex9 = new PelviMex((Context) resourceHolder3.second, 4);
                    pelviMex9.effectId = i2;
                    hashMap2.put(i2, pelviMex9);
                    DrawNode drawNode2 = pelviMex9.renderer;
                    drawNode2.translateEnabled = false;
                    pelviMex9.setGradientRadius(0.0f);
                    pelviMex9.setSize(0.0f, 0.0f);
                    drawNode2.setPosition(0.0f, 0.0f);
                    pelviMex9.initPaint();
                    if (ambientLightEffect2.active) {
                        pelviMex9.enableVibrancyEffect();
                    }
                    pelviMex8 = pelviMex9;
                } else if (pelviMex8.type != 4) {
                    WallpaperUtils.logError("AmbientLightEffectImpl", "addOvalPelviMex effectId is not oval");
                    Trace.endSection();
                    return;
                }
                DrawNode drawNode3 = pelviMex8.renderer;
                pelviMex8.setGradientRadius(0.0f);
                pelviMex8.setSize(0.0f, 0.0f);
                drawNode3.setPosition(0.0f, 0.0f);
                ambientLightEffect2.addNode(drawNode3);
                Trace.endSection();
                return;
            case 8:
                ((AmbientLightEffect) obj).setAnimationDuration(i2, 0);
                return;
            case 9:
                // Sets the renderer's rotation to NaN for an existing entry. An unknown id is
                // ignored.
                PelviMex pelviMex10 = (PelviMex) ((HashMap) ((AmbientLightEffect) obj).effectHelper.first).get(i2);
                if (pelviMex10 != null) {
                    pelviMex10.renderer.rotation = Float.NaN;
                    return;
                }
                return;
            default:
                ((BreathInnerLightEffect) obj).setBgColor(i2);
                return;
        }
    }
}
