/*
 * Clip-finished callback for the main render that posts a delayed draw for a stage. Depending on
 * the mode, it can also clear the end-frame flag, make the draw depend on unlock, or first chain a
 * LOCK_HOME clip.
 */
package lightshadow3;

import app.slide.ClipCallback;
import app.slide.AnimationType;

public final class StageTask implements ClipCallback {
    public final int mode;
    public final LightShadowRender owner;
    public final String stage;

    public StageTask(LightShadowRender owner, String stage, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public final void onFinished() {
        switch (this.mode) {
            // Modes 0 and 2 behave identically: they post the draw, then clear isEndFrameDraw.
            case 0:
                this.owner.postDelayedDraw(this.stage);
                this.owner.isEndFrameDraw = false;
                break;
            case 1:
                // The draw is posted only if the wallpaper is unlocked at the moment the clip
                // ends.
                if (this.owner.isUnlock) {
                    this.owner.postDelayedDraw(this.stage);
                }
                break;
            case 2:
                this.owner.postDelayedDraw(this.stage);
                this.owner.isEndFrameDraw = false;
                break;
            default:
                // Plays LOCK_HOME first. When it finishes, the mode 0 task posts the draw for the
                // same stage and clears isEndFrameDraw.
                this.owner.animator.switchAnimation(AnimationType.LOCK_HOME, new StageTask(this.owner, this.stage, 0));
                break;
        }
    }
}
