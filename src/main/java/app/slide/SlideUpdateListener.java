/*
 * Maps each spring value to a video frame and plays it, throttled to one frame per 20 ms of
 * elapsed real time.
 */
package app.slide;

import oneshot.render.VideoPlayer;

import android.os.SystemClock;

import androidx.dynamicanimation.animation.DynamicAnimation;

public final class SlideUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {

    public final SlideClip slideClip;

    public SlideUpdateListener(SlideClip slideClip){
        this.slideClip = slideClip;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        int percent = slideClip.startFrame;
        AnimationController controller = slideClip.controller;
        slideClip.currentPosition = value;
        int frameOffset;
        if (value < 0) {
            frameOffset = 0;
        } else{
            // The offset is value divided by one frame's span, floored after adding 0.001 so a
            // quotient like 9.9999 still gives 10, and capped at frameCount. With span 16, value
            // 160 gives offset 10 and plays startFrame + 10.
            frameOffset = Math.min((int) Math.floor((value / slideClip.degreeSpanPerFrame) + 0.001f),
                    ((VideoPlayer) controller.player).frameCount);
            androidx.exifinterface.media.a_2.appendFloatAndLogDebug(new StringBuilder("[getIndex] index = ").append(frameOffset)
                    .append(", value: ").append(value)
                    .append(", mDegreeSpanPerFrame: "), slideClip.degreeSpanPerFrame, "SlideAnimationClip");
        }

        com.bumptech.glide.e_2.logDebug("SlideAnimationClip", "onAnimationUpdate value : " + value + ", currentFrame: "
                + frameOffset + ", mInFrameCount: " + slideClip.inFrameCount + " velocity: " + velocity);
        // Plays only offsets still inside the video past startFrame that differ from the last one
        // played. An update skipped by the 20 ms gate is not retried, and lastVelocity changes
        // only when a frame is played.
        if (frameOffset < ((VideoPlayer) controller.player).frameCount - percent
                && slideClip.inFrameCount != frameOffset) {
            if (SystemClock.elapsedRealtime() - slideClip.lastUpdateTime >= 20f) {
                slideClip.lastUpdateTime = SystemClock.elapsedRealtime();
                ((VideoPlayer) controller.player).play(percent + frameOffset, 0);
                slideClip.inFrameCount = frameOffset;
                slideClip.lastVelocity = velocity;
            }
        }
    }
}
