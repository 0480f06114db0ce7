/*
 * Surface light effect that sets up the base blur node and animators when built. Each setEffectEnv
 * call logs its arguments, and only request scene 1001 changes anything: shader brightness becomes
 * 1.0, and saturation becomes NIGHT_SATURATION (2.0) in night mode or SATURATION (1.4) otherwise.
 * Any other scene leaves the current shader values as they are.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;

import app.log.WallpaperUtils;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final float NIGHT_SATURATION = 2.0f;
    private static final float SATURATION = 1.4f;
    private static final String TAG = "ButtonSurfaceLightEffect";

    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        initBlurNode();
        initAnimators();
    }

    @Override
    public final void setEffectEnv(int requestScene, boolean isNightMode, boolean isWideColorGamutEnable) {
        WallpaperUtils.logInfo(TAG, com.bumptech.glide.d_2.newBuilderWithBooleans("[setEffectEnv] isNightMode:", isNightMode, ", enableHdr:", isWideColorGamutEnable, ", requestScene:").append(requestScene).toString());
        if (requestScene == 1001) {
            if (isNightMode) {
                setShaderBrightness(1.0f);
                setShaderSaturation(NIGHT_SATURATION);
                return;
            }
            setShaderBrightness(1.0f);
            setShaderSaturation(SATURATION);
        }
    }
}
