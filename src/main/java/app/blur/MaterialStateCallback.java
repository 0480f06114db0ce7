/*
 * Applies a changed realtime blur state to a target chosen by kind: 0 is a ScreenCaptureHelper, 1
 * a ReflectLightEffect, and any other value a BlurLightEffect.
 */
package app.blur;

import com.vivo.fastrenderengine.lighteffect2.BlurLightEffect;
import com.vivo.fastrenderengine.lighteffect2.ReflectLightEffect;

import app.log.WallpaperUtils;

public final class MaterialStateCallback {
	public final int kind;
	public final Object target;

	public MaterialStateCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Only a value of 1 enables the material, and any other value, such as 0 or 2, disables it.
	 * The two light effects refresh at once. The capture helper only changes whether later
	 * requestCapture calls go ahead.
	 */
	public final void onMaterialStateChanged(int stateValue) {
        switch (kind) {
            case 0: {
                ScreenCaptureHelper helper = (ScreenCaptureHelper) target;
                helper.materialEnabled = (stateValue == 1);
                com.torviria.core.utils.f_2.appendAndLog(new StringBuilder("material state changed: mMaterialEnabled="), helper.materialEnabled, "ScreenCaptureHelper");
                return;
            }
            case 1: {
                ReflectLightEffect effect = (ReflectLightEffect) target;
                effect.blurEnabled = (stateValue == 1);
                WallpaperUtils.logDebug("ReflectLightEffect", "material state changed: mMaterialEnabled=" + effect.blurEnabled);
                effect.refreshEffect();
                return;
            }
            default: {
                BlurLightEffect surfaceLight = (BlurLightEffect) target;
                surfaceLight.blurEnabled = (stateValue == 1);
                WallpaperUtils.logDebug("ReflectSurfaceLight", "material state changed: mMaterialEnabled=" + surfaceLight.blurEnabled);
                surfaceLight.refreshEffect();
            }
        }
	}
}
