/*
 * Completion handler for the full-video AOD render, carrying a stage code and the render it acts
 * on. When a clip finishes, onFinished sets the render's animStatus to 0 and then, depending on
 * the stage, turns the screen off, chains animation 5, or schedules a delayed release tagged with
 * the transition name. As a first-frame listener it only resumes the render.
 */
package app.aod.preview;

import app.slide.ClipCallback;
import oneshot.render.FirstFrameListener;

public final class AnimStateCallback implements ClipCallback, FirstFrameListener {
    public final int stage;
    public final VideoFullAodRender render;

    @Override // oneshot.render.FirstFrameListener
    public void onFirstFrame() {
        this.render.resume();
    }

    public AnimStateCallback(VideoFullAodRender render, int stage) {
        this.stage = stage;
        this.render = render;
    }

    @Override // app.slide.ClipCallback
    public void onFinished() {
        // Every case sets animStatus to 0 before it turns the screen off, plays the next animation
        // or releases, so whatever it triggers starts from status 0. Stage 1 and any code above 7
        // take the default branch.
        int i = this.stage;
        VideoFullAodRender ownerRender = this.render;

        switch (i) {
            case 0:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_LOCK_AOD LOCK_AOD end");
                ownerRender.animStatus = 0;
                ownerRender.screenOff(0);
                ownerRender.delayRelease("ANIM_LOCK_AOD");
                return;
            case 2:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_SCREEN_AOD_LOCK AOD_LOCK end");
                ownerRender.animStatus = 0;
                // With curveType 0, the AOD-to-lock transition stops here with no follow-up. Any
                // other value plays animation 5 next, which is the step stage 3 always takes.
                if (ownerRender.curveType == 0) {
                    com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_SCREEN_AOD_LOCK mCustomized==0 return");
                    return;
                } else {
                    ownerRender.playAnimation(5);
                    return;
                }
            case 3:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_BOOT_UP_START_SCREEN AOD_LOCK end");
                ownerRender.animStatus = 0;
                ownerRender.playAnimation(5);
                return;
            case 4:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_WZ_UNLOCK LOCK_HOME end");
                ownerRender.animStatus = 0;
                ownerRender.delayRelease("ANIM_WZ_UNLOCK");
                return;
            case 5:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_ORIGIN_UNLOCK LOCK_HOME end");
                ownerRender.animStatus = 0;
                ownerRender.delayRelease("ANIM_ORIGIN_UNLOCK1");
                return;
            case 6:
                ownerRender.animStatus = 0;
                // Because the status was set to 0 just above, the number appended to this log line
                // is always 0.
                StringBuilder sb = new StringBuilder();
                sb.append("toAnimWhenX ANIM_ORIGIN_UNLOCK AOD_LOCK end");
                sb.append(ownerRender.animStatus);
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", sb.toString());
                ownerRender.delayRelease("ANIM_ORIGIN_UNLOCK2");
                return;
            case 7:
                ownerRender.animStatus = 0;
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_WZ_HOME_LOCK HOME_LOCK end");
                ownerRender.screenOff(0);
                ownerRender.delayRelease("ANIM_WZ_HOME_LOCK");
                return;
            default:
                com.bumptech.glide.e_2.logDebug("VideoFullAodRender", "toAnimWhenX ANIM_TO_UNLOCK_ANIM LOCK_HOME end");
                ownerRender.animStatus = 0;
                ownerRender.delayRelease("ANIM_TO_UNLOCK_ANIM");
                return;
        }
    }
}
