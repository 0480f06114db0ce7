/*
 * Reacts to a finished video load for RasterEffectPreCtrl: both modes turn the render flag on and
 * put the visibility controller into state 6. Mode 0 then starts the progress controller with type
 * 6, while any other mode resets it by hand.
 */
package app.eldabex;

import app.animation3.VideoRasterAnimationCtrl;

import app.log.WallpaperUtils;

public final class VideoLoadListener implements RasterEndCallback {
    public final int mode;

    public final RasterEffectPreCtrl preCtrl;

    public VideoLoadListener(RasterEffectPreCtrl preCtrl,int mode) {
        this.mode = mode;
        this.preCtrl = preCtrl;
    }

    @Override
    public final void onLoadComplete() {
        // Every value other than 0, not only 1, takes the seek path.
        switch (mode) {
            case 0: {
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "continueAnimation load video complete");
                preCtrl.renderFlag.enabled = true;
                preCtrl.visibleController.onLockStateChanged(6, false);
                preCtrl.windController.startAnimation(6, false);
                break;
            }
            default: {
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "seekToLockFrame load video complete");
                preCtrl.renderFlag.enabled = true;
                preCtrl.visibleController.onLockStateChanged(6, false);
                VideoRasterAnimationCtrl animCtrl = preCtrl.windController;
                animCtrl.running = true;
                animCtrl.lastAngle = 0.0F;
                // A frame of -1 and zeroed angles put the controller back at its start, as
                // startAnimation does for type 6, but the sensor is not restarted.
                animCtrl.animationType = -1;
                animCtrl.accumulatedAngle = 0.0F;
                animCtrl.swipeOffset = 0.0F;
                animCtrl.pendingAngle = 0.0F;
                animCtrl.pendingType = -1;
                // The animator's angle is reset too, so it matches the zeroed fields.
                animCtrl.animator.resetAngle();
                break;
            }
        }
    }
}
