/*
 * Spring-animation update listener that copies every value into the engine while playback is
 * inactive and, on the main screen, posts a SwitchTask for the mapped frame to the player's seek
 * handler whenever that frame differs from the engine's current target frame.
 */
package app.galmelix;

import androidx.dynamicanimation.animation.DynamicAnimation;

import log.LogFormatter;
import app.slide.SwitchTask;

/**
 * 动画更新时，若对应帧与目标帧不同，则把当前帧投递到播放器的 seek handler。
 */
public final class AnimationUpdateHandler implements DynamicAnimation.OnAnimationUpdateListener {

    public final FoldAngleEngine target;

    public AnimationUpdateHandler(FoldAngleEngine target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation dynamicAnimation, float value, float velocity) {
        final FoldAngleEngine engine = target;
        // Skipping during playback leaves animationValue untouched, so the end handler also sees
        // the pre-playback value.
        if (engine.isPlaybackActive) {
            return;
        }
        engine.animationValue = value;
        int currentFrame = engine.getFrameIndex(value);
        LogFormatter.appendBooleanAndLogInfo(new StringBuilder("onAnimationUpdate : v1 = ").append(velocity).append("currentFrame = ")
                .append(currentFrame).append("mCurrentAnimationValue").append(engine.animationValue)
                .append(",mIsSecondaryScreen"), engine.isSecondaryScreen, engine.logTag);

        // Equal frames are filtered so several updates inside one frame post a single seek;
        // targetFrameIndex itself is not changed here.
        if (engine.isSecondaryScreen || engine.targetFrameIndex == currentFrame) {
            return;
        }
        // The SwitchTask carries the frame, mode 4 and this listener.
        if (engine.videoPlayer != null) {
            engine.videoPlayer.getSeekHandler().post(new SwitchTask(currentFrame, 4, this));
        }
    }
}
