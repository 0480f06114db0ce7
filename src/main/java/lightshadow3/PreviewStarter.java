/*
 * Delayed starter for the preview's automatic sequence. Each mode begins a chain of StageCallback
 * steps that ends in the preview's delayed draw.
 */
package lightshadow3;

import pelviMex.WallpaperHolder;
import app.slide.AnimationType;

public final class PreviewStarter implements Runnable {
    public final int mode;
    public final LightShadowPreviewRender owner;

    public PreviewStarter(LightShadowPreviewRender owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WallpaperHolder wallpaperHolder = this.owner.animator;
                LightShadowPreviewRender lightShadowPreviewRender = this.owner;
                // Plays AOD_LOCK first. StageCallback mode 1 then chains LOCK_HOME, which finishes
                // in a delayed draw.
                wallpaperHolder.switchAnimation(AnimationType.AOD_LOCK, new StageCallback(lightShadowPreviewRender, 1));
                break;
            default:
                // Jumps the animator to the end of its current state. StageCallback mode 2 then
                // plays LOCK_HOME and draws.
                this.owner.animator.seekToEnd(new StageCallback(this.owner, 2));
                break;
        }
    }
}
