/*
 * Callback whose stage picks the next step of a StyleRender clip sequence. On the first video
 * frame it switches to AOD_LOCK with stage 1. When stage 1 finishes it switches to LOCK_HOME with
 * stage 2, which schedules a resume tagged "videoPlayerRestart". Stages 0, 3 and 4 only schedule a
 * resume under their own tag, and any other stage switches to LOCK_HOME with stage 0, which ends
 * in "screenUnlock".
 */
package app.wallpaper.preview2;

import app.slide.AnimationType;
import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;

public final class PreviewTask implements ClipCallback, FirstFrameListener {
    public final int stage;
    public final StyleRender owner;

    public PreviewTask(StyleRender owner, int stage) {
        this.stage = stage;
        this.owner = owner;
    }

    @Override
    public void onFirstFrame() {
        StyleRender r = owner;
        // The first-frame callback ignores stage, so every instance starts the same AOD_LOCK
        // chain.
        r.animController.switchTo(AnimationType.AOD_LOCK, new PreviewTask(r, 1));
    }

    @Override
    public void onFinished() {
        StyleRender r ;
        switch (stage) {
            case 0:
                owner.scheduleDelayedResume("screenUnlock");
                return;
            case 1:
                r = owner;
                r.animController.switchTo(AnimationType.LOCK_HOME, new PreviewTask(r, 2));
                return;
            case 2:
                owner.scheduleDelayedResume("videoPlayerRestart");
                return;
            case 3:
                owner.scheduleDelayedResume("playHome2AodAnimation");
                return;
            case 4:
                owner.scheduleDelayedResume("screenUnlock");
                return;
            default:
                r = owner;
                r.animController.switchTo(AnimationType.LOCK_HOME, new PreviewTask(r, 0));
                return;
        }
    }
}
