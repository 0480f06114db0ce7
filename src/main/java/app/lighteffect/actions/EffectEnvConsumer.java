/*
 * Applies night mode, HDR and request scene settings to one effect object, and type picks the
 * effect class: 0 is a border highlight, 1 is a trail inner stroke, and any other value is a
 * MiroZoEffect. Each branch casts the argument, so type must match the object passed in or accept
 * throws ClassCastException. Scene numbers pick fixed alpha and stroke values, and unknown scenes
 * leave border and trail effects unchanged. The constructor takes the scene first and the type
 * second.
 */
package app.lighteffect.actions;

import android.graphics.Paint;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.utils.ScreenUtils;

import java.util.function.Consumer;

public final class EffectEnvConsumer implements Consumer {
    /**
     * Read only by the log lines of the border and touch branches.
     */
    public final boolean hdrEnabled;
    public final int type;
    public final boolean nightMode;
    public final int requestScene;

    public EffectEnvConsumer(int i, int i2, boolean z, boolean z2) {
        this.type = i2;
        this.nightMode = z;
        this.hdrEnabled = z2;
        this.requestScene = i;
    }

    @Override
    public final void accept(Object effect) {
        int color;
        int shadowAlpha;
        int effectType = this.type;
        boolean night = this.nightMode;
        int scene = this.requestScene;
        switch (effectType) {
            case 0:
                BorderHighLightEffect borderHighLightEffect2 = (BorderHighLightEffect) effect;
                WallpaperUtils.logInfo("EdgeHighLightEffect", "[setEffectEnv] isNightMode:" + night + ", enableHdr:" + this.hdrEnabled + ", requestScene:" + scene);
                // Scenes 3000, 3001 and 1000 skip to the inner alpha setup below. Scenes 2000 and
                // 1001 change only the stroke scale, and any other scene returns without changes.
                if (scene != 3001 && scene != 3000 && scene != 1000) {
                    if (scene == 2000) {
                        // A non-negative debug property overrides the default, and the -1 default
                        // means unset. Example: in night mode with no property, alpha 90 gives a
                        // scale of 90/255 ≈ 0.353.
                        int alpha = SystemProperties.getInt("persist.debug.border.InnerTargetAlpha", -1);
                        if (alpha < 0) {
                            alpha = night ? 90 : 150;
                        }
                        float alphaScale = alpha / 255.0f;
                        borderHighLightEffect2.mStrokeScale = alphaScale;
                        // The alpha scale is replaced only when it is already positive and
                        // mAlphaEnabled is false. Otherwise only mStrokeScale changes.
                        if (borderHighLightEffect2.mAlphaScale > 0.0f && !borderHighLightEffect2.mAlphaEnabled) {
                            borderHighLightEffect2.mAlphaScale = alphaScale;
                            borderHighLightEffect2.setAlphas(alphaScale, borderHighLightEffect2.mShiftX);
                            return;
                        }
                        return;
                    }
                    if (scene == 1001) {
                        // Example: night mode gives 38/255 ≈ 0.149, and day mode gives 153/255 =
                        // 0.6.
                        borderHighLightEffect2.mStrokeScale = (night ? 38 : 153) / 255.0f;
                        return;
                    }
                    return;
                }
                // Night mode uses 30 for scene 3001 and 80 for scenes 3000 and 1000, while day
                // mode always uses 163.
                int innerAlpha = night ? scene == 3001 ? 30 : 80 : 163;
                float strokeWidth = night ? 3.0f : 7.5f;
                borderHighLightEffect2.setInnerAlpha(innerAlpha);
                Paint paint = borderHighLightEffect2.mInnerPaint;
                if (paint != null) {
                    // The doubled width is applied only when the inner paint exists. Example: the
                    // day mode width 7.5 becomes 15.
                    paint.setStrokeWidth(strokeWidth * 2.0f);
                    return;
                }
                return;
            case 1:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) effect;
                // Scenes 7000 and 8000 set the corner radius, color and shadow alpha. Scenes 9000
                // and 9001 set only the shadow alpha, and other scenes change nothing.
                if (scene == 8000 || scene == 7000) {
                    // Tablets use a fixed 2.0. Other devices convert 1.5 dp to pixels through
                    // ScreenUtils.
                    float dpToPx = ScreenUtils.isTabletDevice() ? 2.0f : ScreenUtils.dpToPx(trailInnerStrokeEffect.context, 1.5f);
                    // dirty is raised only when the radius really changes, so repeating the same
                    // scene does not mark the effect dirty again.
                    if (trailInnerStrokeEffect.mCornerRadius != dpToPx) {
                        trailInnerStrokeEffect.mCornerRadius = dpToPx;
                        trailInnerStrokeEffect.dirty = true;
                    }
                    if (night) {
                        shadowAlpha = 14;
                        color = -1;
                    } else {
                        color = -16777216;
                        shadowAlpha = 7;
                    }
                    trailInnerStrokeEffect.updateColor(color, 0);
                    // mStartRatio holds the alpha over 255, while setShadowAlpha gets the raw
                    // value. Example: night mode's 14 gives a ratio of ≈ 0.055 and a shadow alpha
                    // of 14.
                    float alphaValue = shadowAlpha;
                    trailInnerStrokeEffect.mStartRatio = alphaValue / 255.0f;
                    // A non-positive mEndRatio forces the shadow alpha to zero but keeps the new
                    // start ratio.
                    if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                        trailInnerStrokeEffect.setShadowAlpha(alphaValue, 0);
                        return;
                    } else {
                        trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                        return;
                    }
                }
                if (scene != 9000) {
                    if (scene == 9001) {
                        // Example: night mode gives 128, a ratio of ≈ 0.502, and day mode gives
                        // 255, a ratio of 1.0.
                        float alpha = night ? 128 : 255;
                        trailInnerStrokeEffect.mStartRatio = alpha / 255.0f;
                        if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                            trailInnerStrokeEffect.setShadowAlpha(alpha, 0);
                            return;
                        } else {
                            trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                            return;
                        }
                    }
                    return;
                }
                // Reached only for scene 9000, using 64 at night and 128 by day.
                float startAlpha = night ? 64 : 128;
                trailInnerStrokeEffect.mStartRatio = startAlpha / 255.0f;
                if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                    trailInnerStrokeEffect.setShadowAlpha(startAlpha, 0);
                    return;
                } else {
                    trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                    return;
                }
            default:
                MiroZoEffect miroZoEffect = (MiroZoEffect) effect;
                // A released effect is skipped entirely. presetId is set before the night flag,
                // and refresh runs after both are set.
                if (!miroZoEffect.released) {
                    boolean hdr = this.hdrEnabled;
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Env] setEffectEnv: nightMode=" + night + " hdr=" + hdr + " scene=" + scene);
                    miroZoEffect.presetId = scene;
                    if (!miroZoEffect.released) {
                        FoldWallpaperUtils.logMiroZoDebug("[TL-NightNotify] notifyNightMode: mCurrentNight=" + miroZoEffect.systemNight + " \u2192 " + night);
                        miroZoEffect.systemNight = night;
                        miroZoEffect.refresh();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
