/*
 * Runs on the preview's delay handler after onFirstAnimStart. Whichever branch runs gives the
 * animation controller a PreviewStep, mode 2 after the AOD_LOCK switch and mode 1 after the seek
 * to the end, and both modes switch to LOCK_HOME when they finish.
 */
package app.wallpaper.preview2;

import app.slide.AnimationType;

/**
 * kind 0: plays the AOD_LOCK clip; any other kind seeks the animation to its end.
 */
public final class DelayedStart implements Runnable {

    public final int kind;
    public final PreviewRender owner;

    public DelayedStart(PreviewRender owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        PreviewRender r;
        switch (kind) {
            case 0:
                r = owner;
                r.animController.switchTo(AnimationType.AOD_LOCK, new PreviewStep(r, 2));
                return;
            default:
                r = owner;
                r.animController.seekToEnd(new PreviewStep(r, 1));
                return;
        }
    }
}
