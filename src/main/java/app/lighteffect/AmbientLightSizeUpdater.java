/*
 * Applies a new size and position to one ambient light effect, looked up by id in the map held by
 * the effect's helper, then asks for a redraw. It is a Consumer for the drawable's weak-reference
 * check, so accept receives the AmbientLightEffect itself. How size and position are applied
 * depends on the effect's type.
 */
package app.lighteffect;

import pelviMex.PelviMex;
import app.drawable.DrawNode;
import app.ipc.ResourceHolder;
import app.log.WallpaperUtils;
import lighteffect.shader.CachedRuntimeShader;

import android.graphics.Shader;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import java.util.HashMap;
import java.util.function.Consumer;

public final class AmbientLightSizeUpdater implements Consumer {
    public final int effectId;
    public final float effectWidth;
    public final float effectHeight;
    public final float centerX;
    public final float centerY;

    /**
     * The parameter order differs from the field order: the id comes last here.
     */
    public AmbientLightSizeUpdater(float effectWidth, float effectHeight, float centerX, float centerY, int effectId) {
        this.effectId = effectId;
        this.effectWidth = effectWidth;
        this.effectHeight = effectHeight;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void accept(Object o) {
        ResourceHolder holder = ((AmbientLightEffect) o).effectHelper;
        WallpaperUtils.logDebug("AmbientLightEffectImpl",
                "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight="
                + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        // The int id is boxed to an Integer key; an unknown id yields null and nothing happens,
        // not even the redraw.
        PelviMex effect = (PelviMex) ((HashMap) holder.first).get(effectId);
        if (effect != null) {
            DrawNode renderer = effect.renderer;
            int effectType = effect.type;
            if (effectType != 1) {
                // Type 2 is placed by its center and is also given half the width and height; e.g.
                // 300 by 100 passes 150 and 50.
                if (effectType == 2) {
                    effect.setSize(effectWidth, effectHeight);
                    effect.setCenter(centerX, centerY, effectWidth / 2.0F, effectHeight / 2.0F);
                } else if (effectType == 3) {
                    effect.setSize(effectWidth, effectHeight);
                    // Direction 5 is stored on the effect and, when the shader is a
                    // CachedRuntimeShader, also set as its int uniform so both agree. The offset
                    // reads the effect's own width and height fields after setSize; e.g. centerX
                    // 500 with a width field of 200 gives offsetX 400.
                    effect.direction = 5;
                    Shader shader = effect.shader;
                    if (shader instanceof CachedRuntimeShader) {
                        ((CachedRuntimeShader) shader).setIntUniform("direction", 5);
                    }
                    // Position is given as the top-left corner derived from the center
                    renderer.setPosition(effect.offsetX = centerX - effect.effectWidth / 2.0F,
                            effect.offsetY = centerY - effect.effectHeight / 2.0F);
                } else if (effectType == 4) {
                    // Types 1 and 4 pass the center straight to the renderer as its position. Any
                    // other type changes nothing but still triggers requestRender below.
                    effect.setSize(effectWidth, effectHeight);
                    renderer.setPosition(centerX, centerY);
                }
            } else {
                effect.setSize(effectWidth, effectHeight);
                renderer.setPosition(centerX, centerY);
            }
            ((AmbientLightEffect) holder.third).requestRender();
        }
    }
}
