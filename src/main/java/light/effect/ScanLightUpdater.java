/*
 * Moves a scan light horizontally. onStart parks it one scan width to the left of the effect, and
 * each update places it at that start plus progress times the full travel; the end callback does
 * nothing.
 */
package light.effect;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import animation.AnimationStartCallback;
import com.vivo.fastrenderengine.lighteffect.ScanLightEffect;
import app.log.WallpaperUtils;

public final class ScanLightUpdater implements
        AnimationStartCallback,
        AnimationUpdateCallback, AnimationCallback {

    public final ScanLightEffect effect;

    public ScanLightUpdater(ScanLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onStart() {
        ScanLightEffect effect = this.effect;
        // the scan starts fully outside the left edge
        effect.scanX = -effect.scanWidth;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        WallpaperUtils.debug("ScanLightEffect", "[updatePositon] progress:" + progress + ", mIsScanRightToLeft:false");
        ScanLightEffect effect = this.effect;
        // Travel is the effect width plus two scan widths. With scanX at -100, width 1000 and
        // scanWidth 100, progress 0.5 asks for position -100 + 1200 * 0.5 = 500.
        float width = effect.getEffectWidth();
        float scanWidth = effect.scanWidth;
        // moves the scan until it has fully passed the right edge
        effect.updateScanPosition(effect.scanX + (2.0F * scanWidth + width) * progress, effect.scanY, scanWidth);
    }

    @Override
    public void onAnimationEnd() {
    }
}
