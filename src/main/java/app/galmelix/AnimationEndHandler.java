/*
 * Spring-animation end listener that, outside playback, records the final value on the engine and,
 * only when the animation finished on its own at rest and the secondary-screen flag is off,
 * converts that value into a target frame index and time before asking the engine to post a frame.
 */
package app.galmelix;

import androidx.dynamicanimation.animation.DynamicAnimation;

import log.LogFormatter;

/**
 * 动画自然结束且速度为 0 时，定位到与动画值对应的帧。
 */
public final class AnimationEndHandler implements DynamicAnimation.OnAnimationEndListener {

    public final FoldAngleEngine target;

    public AnimationEndHandler(FoldAngleEngine target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        final FoldAngleEngine engine = target;
        // Returning here first means an end event during playback does not even update
        // animationValue.
        if (engine.isPlaybackActive) {
            return;
        }
        LogFormatter.w(new StringBuilder("onAnimationEnd =").append(canceled).append(" value = ").append(value).append("velocity = ")
                .append(velocity).append(",mCurrentScreenSmall:"), engine.isSecondaryScreen, engine.logTag);
        // Stored even for canceled or still-moving endings, so the engine keeps the last position
        // the spring reached.
        engine.animationValue = value;
        if (engine.isSecondaryScreen || canceled || velocity != 0.0f) {
            return;
        }
        // Index and its time are set together so the posted frame work reads a matching target
        // pair.
        engine.targetFrameIndex = engine.getFrameIndex(value);
        engine.targetFrameTime = engine.videoPlayer.indexToTimeUs(engine.targetFrameIndex);
        engine.postFrame(10);
    }
}
