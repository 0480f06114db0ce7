package app.galmelix;

import android.os.SystemClock;

import androidx.dynamicanimation.animation.DynamicAnimation;

import log.LogFormatter;

/**
 * Turns each spring value, a degree, into a frame index and seeks the frame player to it.
 */
public final class SlideAnimationUpdateListener
        implements DynamicAnimation.OnAnimationUpdateListener
{
    public final KeyguardSlideEngine slide;

    public SlideAnimationUpdateListener(KeyguardSlideEngine slide)
    {
        this.slide = slide;
    }

    @Override
    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity)
    {
        KeyguardSlideEngine engine = this.slide;
        engine.initialSlide = value;

        int frameOffset = engine.offsetToFrame(value);
        engine.slideOffset = velocity;

        int targetFrame = engine.firstFrameOffset + frameOffset;
        int frameLimit = engine.frameTotal;
        // Targets past firstFrameOffset + frameTotal are ignored. For example, offset 10 and limit
        // 90 allow frames up to 100.
        if (targetFrame <= engine.firstFrameOffset + frameLimit)
        {
            if (!engine.unlockRequested && engine.inFrameCount != targetFrame)
            {
                long elapsedTime = SystemClock.elapsedRealtime();
                long lastSeekTime = engine.lastTime;
                // Seeks are skipped while blocked or already on the target frame, and are
                // throttled to one per drawTime milliseconds.
                if (elapsedTime - lastSeekTime >= engine.drawTime)
                {
                    engine.lastTime = SystemClock.elapsedRealtime();
                    engine.needResetFrames = true;

                    engine.videoPlayer.requestFrame(targetFrame, true, engine.fullAod);
                    engine.inFrameCount = targetFrame;
                    LogFormatter.traceWithInt(new StringBuilder("[onAnimationUpdate] asyncSeekTo currentFrame :"), engine.inFrameCount, engine.tag);

                    if (engine.slideCount <= engine.slideCountThreshold)
                    {
                        int stateType = engine.slideDirection;
                        int lastStateType = engine.screenMode;
                        // Progress grows by 0.5 for each change to a state type other than 2,
                        // until it exceeds slideCountThreshold.
                        if (stateType != 2 && lastStateType != stateType)
                        {
                            engine.slideCount = engine.slideCount + 0.5f;
                            engine.screenMode = stateType;
                        }
                    }
                }
            }
        }
    }
}
