/*
 * Follows the flip engine's spring on every animation frame while isPrepared() is false. It logs
 * the time since the previous update, stores the value as lastAngle and maps it to a frame the
 * same way the end listener does. When an animation is playing and that frame differs from
 * targetFrameIndex, a SwitchTask for the frame is posted to the player's seek handler.
 */
package app.galmelix;

import android.os.SystemClock;

import androidx.dynamicanimation.animation.DynamicAnimation;

import androidx.exifinterface.media.LogFormat;
import app.slide.SwitchTask;
import app.video.VideoKFramePlayer;

import com.bumptech.glide.e_2;

public final class SpringUpdateListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final FlipEngine engine;

    public SpringUpdateListener(FlipEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
        FlipEngine fE = this.engine;
        if (!fE.isPrepared()) {
            int currentFrame;
            String tag = fE.logTag;
            StringBuilder builder = new StringBuilder("onAnimationUpdate : time=");
            e_2.logDebug(tag, LogFormat.appendDelta(SystemClock.elapsedRealtime(), fE.lastUpdateTime, builder));
            // Stored after logging, so each log line shows the gap since the previous update.
            fE.lastUpdateTime = SystemClock.elapsedRealtime();
            boolean shouldSwitch = false;
            fE.lastAngle = value;
            if (value >= 0f) {
                currentFrame = Math.min(((int) Math.floor(value / fE.angleStep + 0.001f)), fE.frameCount);
            }
            else {
                currentFrame = 0;
            }
            String tag2 = fE.logTag;
            LogFormat.logFlag(new StringBuilder("onAnimationUpdate : v1 = ").append(velocity).append("currentFrame = ").append(currentFrame)
                    .append("mCurSpringValue").append(fE.lastAngle).append(",mIsPlayAnim:"), fE.playingAnim, tag2);
            if((fE.playingAnim) && (fE.targetFrameIndex != currentFrame)) {
                shouldSwitch = true;
            }
            if (shouldSwitch) {
                VideoKFramePlayer player = fE.player;
                // No task is posted when the engine has no player.
                if (player != null) {
                    player.getSeekHandler().post(new SwitchTask(currentFrame, 3, this));
                }
            }
        }
    }
}
