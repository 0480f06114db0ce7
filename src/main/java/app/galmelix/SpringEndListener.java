/*
 * Handles the end of the flip engine's spring. When isPrepared() is false, it records the final
 * value as lastAngle. If an animation is also playing and the spring came to rest uncanceled with
 * zero velocity, it converts the value to a frame and posts a seek to it.
 */
package app.galmelix;

import androidx.dynamicanimation.animation.DynamicAnimation;

import androidx.exifinterface.media.LogFormat;

public final class SpringEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final FlipEngine engine;

    public SpringEndListener(FlipEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        boolean shouldSeek;
        FlipEngine fEng = this.engine;
        if (!fEng.isPrepared()) {
            String tag = fEng.logTag;
            LogFormat.warnFlag(new StringBuilder("onAnimationEnd =").append(canceled).append(" value = ").append(value)
                    .append("velocity = ").append(velocity).append(",mIsPlayAnim:"), fEng.playingAnim, tag);
            fEng.lastAngle = value;
            if(fEng.playingAnim) {
                if((canceled)) {
                    shouldSeek = false;
                }
                else {
                    if(velocity == 0.0f) {
                        shouldSeek = true;
                    }
                    else {
                        shouldSeek = false;
                    }
                }

                if(shouldSeek) {
                    // Converts value to a frame as floor(value / angleStep + 0.001), capped at
                    // frameCount, with negative values giving 0. With angleStep 1.5, a value of
                    // 4.5 gives frame 3, and the 0.001 keeps a value like 2.9999 from flooring to
                    // 2.
                    int frame = value < 0.0f ? 0 : Math.min(((int)Math.floor(value / fEng.angleStep + 0.001f)), fEng.frameCount);
                    fEng.targetFrameIndex = frame;
                    fEng.targetFrameTime = fEng.player.indexToTimeUs(frame);
                    fEng.postSeek(10);
                }
            }
        }
    }
}
