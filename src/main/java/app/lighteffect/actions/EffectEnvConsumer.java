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

/**
 * The constructor takes (requestScene, type, nightMode, hdrEnabled), an order different from the
 * field order. hdrEnabled is used only in log lines.
 */
public final class EffectEnvConsumer implements Consumer {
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
    public final void accept(Object obj) {
        int i;
        int i2;
        int i3 = this.type;
        boolean z = this.nightMode;
        int i4 = this.requestScene;
        switch (i3) {
            case 0:
                BorderHighLightEffect borderHighLightEffect2 = (BorderHighLightEffect) obj;
                WallpaperUtils.logInfo("EdgeHighLightEffect", "[setEffectEnv] isNightMode:" + z + ", enableHdr:" + this.hdrEnabled + ", requestScene:" + i4);
                // For the border, scenes 3000, 3001 and 1000 set inner alpha and stroke width,
                // 2000 and 1001 set mStrokeScale, and any other scene changes nothing.
                if (i4 != 3001 && i4 != 3000 && i4 != 1000) {
                    if (i4 == 2000) {
                        // A debug property of 0 or more overrides the alpha. Otherwise it is 90 at
                        // night or 150 by day, so 150 / 255 ≈ 0.59.
                        int i5 = SystemProperties.getInt("persist.debug.border.InnerTargetAlpha", -1);
                        if (i5 < 0) {
                            i5 = z ? 90 : 150;
                        }
                        float f4 = i5 / 255.0f;
                        borderHighLightEffect2.mStrokeScale = f4;
                        // The new alpha is applied right away only when mAlphaScale is already
                        // positive and mAlphaEnabled is false.
                        if (borderHighLightEffect2.mAlphaScale > 0.0f && !borderHighLightEffect2.mAlphaEnabled) {
                            borderHighLightEffect2.mAlphaScale = f4;
                            borderHighLightEffect2.setAlphas(f4, borderHighLightEffect2.mShiftX);
                            return;
                        }
                        return;
                    }
                    if (i4 == 1001) {
                        // Night gives 38 / 255 ≈ 0.15 and day gives 153 / 255 = 0.6.
                        borderHighLightEffect2.mStrokeScale = (z ? 38 : 153) / 255.0f;
                        return;
                    }
                    return;
                }
                // Night uses alpha 30 for scene 3001 and 80 for the others; day always uses 163.
                // Stroke width is doubled: 3 becomes 6 at night and 7.5 becomes 15 by day.
                int i6 = z ? i4 == 3001 ? 30 : 80 : 163;
                float f5 = z ? 3.0f : 7.5f;
                borderHighLightEffect2.setInnerAlpha(i6);
                Paint paint = borderHighLightEffect2.mInnerPaint;
                if (paint != null) {
                    paint.setStrokeWidth(f5 * 2.0f);
                    return;
                }
                return;
            case 1:
                TrailInnerStrokeEffect trailInnerStrokeEffect = (TrailInnerStrokeEffect) obj;
                if (i4 == 8000 || i4 == 7000) {
                    // Tablets use a fixed 2.0 instead of converting 1.5 dp. dirty is set only when
                    // the radius actually changes.
                    float dpToPx = ScreenUtils.isTabletDevice() ? 2.0f : ScreenUtils.dpToPx(trailInnerStrokeEffect.context, 1.5f);
                    if (trailInnerStrokeEffect.mCornerRadius != dpToPx) {
                        trailInnerStrokeEffect.mCornerRadius = dpToPx;
                        trailInnerStrokeEffect.dirty = true;
                    }
                    if (z) {
                        i2 = 14;
                        i = -1;
                    } else {
                        i = -16777216;
                        i2 = 7;
                    }
                    trailInnerStrokeEffect.updateColor(i, 0);
                    float f = i2;
                    // The ratio is normalised (14 / 255 ≈ 0.055 at night, 7 / 255 ≈ 0.027 by day),
                    // while setShadowAlpha gets the raw value. It gets 0 when mEndRatio is not
                    // positive.
                    trailInnerStrokeEffect.mStartRatio = f / 255.0f;
                    if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                        trailInnerStrokeEffect.setShadowAlpha(f, 0);
                        return;
                    } else {
                        trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                        return;
                    }
                }
                if (i4 != 9000) {
                    if (i4 == 9001) {
                        // Scene 9001 uses 128 at night and 255 by day, and scene 9000 below uses
                        // 64 and 128. The mEndRatio rule is the same as above.
                        float f2 = z ? 128 : 255;
                        trailInnerStrokeEffect.mStartRatio = f2 / 255.0f;
                        if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                            trailInnerStrokeEffect.setShadowAlpha(f2, 0);
                            return;
                        } else {
                            trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                            return;
                        }
                    }
                    return;
                }
                float f3 = z ? 64 : 128;
                trailInnerStrokeEffect.mStartRatio = f3 / 255.0f;
                if (trailInnerStrokeEffect.mEndRatio > 0.0f) {
                    trailInnerStrokeEffect.setShadowAlpha(f3, 0);
                    return;
                } else {
                    trailInnerStrokeEffect.setShadowAlpha(0.0f, 0);
                    return;
                }
            default:
                MiroZoEffect miroZoEffect = (MiroZoEffect) obj;
                // A released touch effect ignores environment changes. Otherwise presetId and the
                // night flag are stored before refresh() runs.
                if (!miroZoEffect.released) {
                    boolean z2 = this.hdrEnabled;
                    FoldWallpaperUtils.logMiroZoDebug("[TL-Env] setEffectEnv: nightMode=" + z + " hdr=" + z2 + " scene=" + i4);
                    miroZoEffect.presetId = i4;
                    if (!miroZoEffect.released) {
                        FoldWallpaperUtils.logMiroZoDebug("[TL-NightNotify] notifyNightMode: mCurrentNight=" + miroZoEffect.systemNight + " \u2192 " + z);
                        miroZoEffect.systemNight = z;
                        miroZoEffect.refresh();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
