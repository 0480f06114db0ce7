package app.eldabex;

import app.animation3.VideoRasterAnimationCtrl;

import app.log.WallpaperUtils;

/**
 * Resumes the effect once the video has loaded. It marks the render flag loaded before any
 * animation starts.
 */
public final class VideoLoadListener implements RasterEndCallback {
    public final int mode;

    public final RasterEffectPreCtrl preCtrl;

    public VideoLoadListener(RasterEffectPreCtrl preCtrl,int mode) {
        this.mode = mode;
        this.preCtrl = preCtrl;
    }

    @Override
    public final void onLoadComplete() {
        switch (mode) {
            case 0: {
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "continueAnimation load video complete");
                preCtrl.renderFlag.loaded = true;
                // Mode 0 continues type 6 on both controllers. Other modes start only the effect
                // and rewind the animation controller.
                preCtrl.animEffect.startAnimation(6, false);
                preCtrl.animCtrl.startAnimation(6, false);
                break;
            }
            default: {
                WallpaperUtils.logLvSdkInfo("EldaBexPreCtrl", "seekToLockFrame load video complete");
                preCtrl.renderFlag.loaded = true;
                preCtrl.animEffect.startAnimation(6, false);
                VideoRasterAnimationCtrl animCtrl = preCtrl.animCtrl;
                animCtrl.seekPending = true;
                animCtrl.elapsed = 0.0F;
                // A frame of -1 and zeroed progress put the controller back at its start before
                // the player refreshes.
                animCtrl.startFrame = -1;
                animCtrl.startProcess = 0.0F;
                animCtrl.endProcess = 0.0F;
                animCtrl.process = 0.0F;
                animCtrl.currentFrame = -1;
                animCtrl.player.refresh();
                break;
            }
        }
    }
}
