/*
 * Turns a vertical drag into video playback. SlideUpdateListener maps a SpringAnimation value, in
 * pixels from 0 toward finalPosition, to frames from startFrame on. Slide steps run as messages on
 * a main-thread handler whose dispatcher holds this clip, and start, reverseAnim and reset clear
 * that queue first. On exit into a LockToHomeClip, the clip hands over a frame list that continues
 * from the last rendered frame at a step eased from the last velocity.
 */
package app.slide;

import oneshot.render.VideoPlayer;
import app.handler.MessageDispatcher;
import app.log.WallpaperUtils;
import log.LogFormatter;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import java.util.ArrayList;

public final class SlideClip extends AnimationClip {
    public final Point screenSize;
    public float density;
    public float finalPosition;
    public float degreeSpanPerFrame = 0.01f;
    public final int startFrame;
    public float slowPauseValue;
    // Gesture state kept by AnimationController.onKeyguardSlide: the down point, the scroll anchor
    // (moved when the drag goes down), the upward distance from it and the flags of the gesture.
    public float startScrollX = 0;
    public float startScrollY = 0;
    public float downX = 0;
    public float downY = 0;
    public float deltaX = 0;
    public float deltaY = 0;
    public boolean scrolling = false;
    public boolean tracking = false;
    public boolean firstMove = true;
    public float lastScrollY = 0;
    public float totalDeltaY = 0;
    public float lastTotalDeltaY = 0;
    public float currentScrollValue = 0;
    public boolean lockScreenSecure = false;
    public boolean unlockOnKeyguard = false;
    public float touchSlop = 0;
    public float minVelocity = 0;
    public float maxVelocity = 0;
    public boolean isReversing = false;
    public boolean isFinished = false;
    public boolean isEnabled = true;
    public final SpringAnimation spring;
    public boolean isCancelled = false;
    public float slideYThreshold = 2f;
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageDispatcher(3, this));
    public long lastUpdateTime = 0;
    public float currentPosition = 0;
    /**
     * Frame offset from startFrame last sent to the player; SlideUpdateListener skips values that
     * map to the same offset.
     */
    public int inFrameCount = 0;
    public long lastUpdateFrame;
    public float screenHeight = 2400;
    /**
     * Spring velocity at the last frame actually played, used as the base step by calculateFrames;
     * start clears it to 0.
     */
    public float lastVelocity = 0f;

    public SlideClip(AnimationController controller, AnimConfigBean config) {
        super(controller, config);
        startFrame = config.videoData.aod2lockEndFrameIndex + 1;
        screenSize = new Point();
        // Must precede the spring setup below, which reads finalPosition and degreeSpanPerFrame.
        updateAnimParams();
        spring = new SpringAnimation(new FloatValueHolder());
        final SpringForce spring1 = new SpringForce();
        spring1.setDampingRatio(config.springAnim.slideDampingRatio);
        spring1.setStiffness(config.springAnim.slideStiffness);
        spring1.setFinalPosition(finalPosition);
        spring.setSpring(spring1);
        spring.setStartVelocity(degreeSpanPerFrame);
        spring.setMinimumVisibleChange(degreeSpanPerFrame);
        spring.addUpdateListener(new SlideUpdateListener(this));
        spring.addEndListener(new SlideEndListener(this));
    }

    @Override
    public final void reset() {
        try {
            // Pending messages are dropped before canceling so a queued step cannot restart the
            // spring. The parameters are then recomputed for the current display size. Any failure
            // here is only passed to e_2.logErrorWithThrowable.
            handler.removeCallbacksAndMessages(null);
            DynamicAnimation animation = spring;
            if (animation != null) animation.cancel();
            updateAnimParams();
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("SlideAnimationClip", "reset error", e);
        }
    }

    @Override
    public final void start(ClipCallback callback) {
        lastVelocity = 0;
        // Clearing first drops steps left from an earlier gesture. 1000 is then handled before
        // 1004, since a Handler delivers messages sent for the same time in send order.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(1004);
    }

    @Override
    public final void onExit(final AnimationClip nextClip) {
        VideoPlayer player = (VideoPlayer) controller.player;
        player.reset();
        handler.removeCallbacksAndMessages(null);
        if (nextClip != null && nextClip instanceof LockToHomeClip right) {
            // The slide never reached its own frames, so nothing is handed over.
            if (player.lastRenderedIndex < startFrame) {
                spring.cancel();
                return;
            }

            ArrayList<Integer> totalFrames = calculateFrames();
            right.onFrameList(totalFrames);
        }
        spring.cancel();
    }

    // Frames from the current one to the end; the step starts from the fling velocity and eases toward the unlock interval
    private ArrayList<Integer> calculateFrames() {
        VideoPlayer player = (VideoPlayer) controller.player;
        final int limitMaxScroll = config.videoData.unlockFrameInterval;

        ArrayList<Integer> totalFrames = new ArrayList<>();
        int index = player.lastRenderedIndex;
        // Example with unlockFrameInterval 10 and lastVelocity 1000: the step starts at 16, then
        // each pass closes a fifth of the gap, rounded up, giving 16, 14, 13, 12, 11 and then 10
        // steadily. A velocity of 0 or below starts the step at 0, so the first entry repeats the
        // current frame before the step grows to 2.
        int lastInterval = (int) Math.max(lastVelocity * 0.016f, 0f);
        com.bumptech.glide.e_2.logDebug("SlideAnimationClip", "[calculateFrames] interval: " + lastInterval);
        do {
            index += lastInterval;
            // Stops once the next step passes the last frame. frameCount - 1 is appended below if
            // the list does not already end on it, and an empty list stays empty.
            if (index > player.frameCount - 1) {
                break;
            }
            totalFrames.add(index);
            if (lastInterval > limitMaxScroll) {
                int diff = lastInterval - limitMaxScroll;
                int offset = (int) Math.ceil(diff / 5f);
                lastInterval -= offset;
            } else if (lastInterval < limitMaxScroll) {
                int diff = limitMaxScroll - lastInterval;
                int offset = (int) Math.ceil(diff / 5f);
                lastInterval += offset;
            }
        } while (true);
        com.bumptech.glide.e_2.logDebug("SlideAnimationClip", "[calculateFrames] totalFrames: " + totalFrames.size());
        if (totalFrames.size() > 0 && totalFrames.get(totalFrames.size() - 1) != player.frameCount - 1) {
            totalFrames.add(player.frameCount - 1);
        }
        return totalFrames;
    }

    /**
     * Rejects touches that start in the upper half of screenHeight. Otherwise a move with no
     * horizontal change counts, including no move at all, and any other move counts only when it
     * is more vertical than horizontal. With screenHeight 2400, a start at y 1000 is rejected,
     * while (500, 2000) to (510, 1900) is accepted since 100 > 10.
     */
    public final boolean isSlideGesture(float startX, float startY, float currentX, float currentY) {
        if (startY < screenHeight / 2) {
            com.bumptech.glide.e_2.logInfo("SlideAnimationClip", "----down on the upper half of screen----");
            return false;
        }

        if (currentX == startX) {
            return true;
        }
        if (currentY != startY) {
            return Math.abs(currentY - startY) > Math.abs(currentX - startX);
        }
        return false;
    }

    /**
     * Drops queued steps and posts 1001 in their place; fromString only labels the log line.
     */
    public final void reverseAnim(String fromString) {
        com.bumptech.glide.e_2.logError("SlideAnimationClip", "doReverseAnim from: ".concat(fromString));
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(1001);
    }

    public final void updateAnimParams() {
        ((Context) controller.frames).getSystemService(WindowManager.class).getDefaultDisplay()
                .getRealSize(screenSize);
        // On a 1080 × 2400 display this gives screenHeight 2400, finalPosition 1600,
        // slideYThreshold 2 and slowPauseValue equal to startPauseValue. With 160 frames and
        // startFrame 60, degreeSpanPerFrame is 16. The long side serves as height whatever the
        // orientation.
        float min = Math.min(screenSize.x, screenSize.y);
        float max = Math.max(screenSize.x, screenSize.y);
        screenHeight = max;
        finalPosition = (max * 2) / 3;
        slowPauseValue = (config.springAnim.startPauseValue * max) / 2400f;
        slideYThreshold = (max * 2) / 2400;
        degreeSpanPerFrame = finalPosition / (((VideoPlayer) controller.player).frameCount - startFrame);
        density = WallpaperUtils.getDefaultDisplayDensity();
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(LogFormatter.newBuilder("[updateAnimParams] width: ", min,
                ", height: ", max, ", mSlowPauseValue: ").append(slowPauseValue)
                .append(", mSlideYThreshold: ").append(slideYThreshold)
                .append(", mDegreeSpanPerFrame: ").append(degreeSpanPerFrame)
                .append(", mDensity: "), density, "SlideAnimationClip");
    }
}
