/*
 * Receives sensor events for two wallpaper engines and turns the first event value, an angle, into
 * spring-animation targets that drive frame playback. kind picks which engine type the stored
 * engine is cast to on every callback, so the engine passed in must match it or the cast fails.
 * Each reading is clamped and shifted so the minimum angle becomes zero. That offset is compared
 * with the previous reading to choose spring stiffness and damping, to retarget the spring, and to
 * resync its start from the player's current output frame. Accuracy changes are only logged.
 */
package app.galmelix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.service.wallpaper.WallpaperService;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import androidx.exifinterface.media.LogFormat;
import app.task.DispatchRunnable;
import app.video.VideoKFramePlayer;

import com.bumptech.glide.e_2;

public final class SensorListener implements SensorEventListener {
    // 0 selects FlipEngine, any other value FoldAngleEngine
    public final int kind;

    /**
     * Held as the base engine type and cast in each callback according to kind.
     */
    public final WallpaperService.Engine engine;

    public SensorListener(WallpaperService.Engine engine, int kind) {
        this.kind = kind;
        this.engine = engine;
    }

    /**
     * Writes the same message at debug and info level and changes no state.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        switch (this.kind) {
            case 0: {
                FlipEngine engine = (FlipEngine) this.engine;
                e_2.logDebug(engine.logTag, "onAccuracyChanged");
                e_2.logInfo(engine.logTag, "onAccuracyChanged");
                return;
            }
            default: {
                FoldAngleEngine engine1 = (FoldAngleEngine) this.engine;
                e_2.logDebug(engine1.logTag, "onAccuracyChanged");
                e_2.logInfo(engine1.logTag, "onAccuracyChanged");
                return;
            }
        }
    }

    /**
     * Runs the flip or fold path chosen by kind. Both read only values[0], and outside the paths
     * that skip spring handling they store the offset as the engine's current angle, which later
     * readings compare against.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (this.kind) {
            case 0: {
                FlipEngine fE = (FlipEngine) this.engine;
                e_2.logDebug(fE.logTag, "onSensorChanged");
                DispatchRunnable seekRunnable = fE.seekRunnable;
                float maxAngle = fE.maxAngle;
                float dampingRatio = fE.dampingRatio;
                float springStiffness = fE.springStiffness;
                float minAngle = fE.minAngle;
                float sensorVal = event.values[0];
                e_2.logDebug(fE.logTag, "doSensorChangeEvent:ANGLE = " + sensorVal);
                // With no animation playing, only the offset of clampAngle's result from minAngle
                // is stored and the spring is left alone.
                if (!fE.playingAnim) {
                    fE.curAngleSensorValue = fE.clampAngle(sensorVal) - minAngle;
                } else {
                    float computedDiff = fE.clampAngle(sensorVal) - minAngle;
                    // Preview engines skip all spring handling and, on this branch, also leave
                    // curAngleSensorValue unchanged.
                    if (!fE.isPreview()) {
                        String tag = fE.logTag;
                        LogFormat.logFlag(new StringBuilder("doSensorChangeEvent:mLastAngle = ").append(fE.previousAngle)
                                .append(", sensorValue=").append(fE.clampAngle(sensorVal)).append(", mIsFirstAnim="), fE.prepared, tag);
                        // When the reading moved since the last event and media is ready, the
                        // spring restarts from the frame the player last output: its index times
                        // angleStep. This keeps spring values in the same angle units as the
                        // offset.
                        if (fE.previousAngle != fE.clampAngle(sensorVal) && fE.isMediaReady()) {
                            DynamicAnimation animation = fE.springAnimation;
                            if (animation != null) {
                                animation.setStartVelocity(fE.startVelocity);
                                float newStart = fE.lastAngle = fE.player.timeUsToIndex(fE.outFrameTime) * fE.angleStep;
                                fE.springAnimation.setStartValue(newStart);
                            }
                        }
                        // With prepared set, a falling angle clears it and switches to the normal
                        // spring settings. A steady or rising angle drives the spring to the full
                        // range using the screen-on stiffness and damping.
                        if (fE.prepared) {
                            if (fE.previousAngle > fE.clampAngle(sensorVal)) {
                                if (fE.isPrepared()) {
                                    // Drops pending handler message 11 and resyncs the spring
                                    // start and lastAngle from the current output frame before the
                                    // flag is cleared.
                                    fE.handler.removeMessages(11);
                                    float newVal = fE.lastAngle = fE.player.timeUsToIndex(fE.outFrameTime) * fE.angleStep;
                                    DynamicAnimation animation = fE.springAnimation;
                                    if (animation != null) {
                                        animation.setStartValue(newVal);
                                    }
                                }
                                fE.prepared = false;
                                fE.player.stopRequested = false;
                                SpringAnimation anim = fE.springAnimation;
                                // Stiffness is compared first so the spring settings are only
                                // rewritten when they differ.
                                if (anim != null && anim.getSpring().getStiffness() != springStiffness) {
                                    fE.springAnimation.getSpring().setDampingRatio(dampingRatio);
                                    fE.springAnimation.getSpring().setStiffness(springStiffness);
                                }
                            } else if (fE.springAnimation != null) {
                                e_2.logDebug(fE.logTag, "doSensorChangeEvent:mSpringAnimation = " + fE.springAnimation.getSpring().getFinalPosition());
                                if (fE.springAnimation.getSpring().getStiffness() != fE.screenOnStiffness) {
                                    fE.springAnimation.getSpring().setDampingRatio(fE.screenOnDamping);
                                    fE.springAnimation.getSpring().setStiffness(fE.screenOnStiffness);
                                }
                                float finalPosition = fE.springAnimation.getSpring().getFinalPosition();
                                // Full range of the offset, e.g. 150 for minAngle 10 and maxAngle
                                // 160. The queued seekRunnable is removed before retargeting, and
                                // nothing is done when the spring already aims there or
                                // isPrepared() is true.
                                float target = maxAngle - minAngle;
                                if (finalPosition != target && !fE.isPrepared()) {
                                    fE.handler.removeCallbacks(seekRunnable);
                                    fE.springAnimation.animateToFinalPosition(target);
                                }
                            }
                        } else {
                            // Without prepared, the normal spring settings are restored whenever
                            // the stiffness differs, e.g. after the screen-on settings were
                            // applied.
                            SpringAnimation anim = fE.springAnimation;
                            if (anim != null && anim.getSpring().getStiffness() != springStiffness) {
                                fE.springAnimation.getSpring().setDampingRatio(dampingRatio);
                                fE.springAnimation.getSpring().setStiffness(springStiffness);
                            }
                        }
                        // Recorded only after the comparisons above, which need the previous
                        // reading; moving it earlier would make every angle look unchanged.
                        fE.previousAngle = fE.clampAngle(sensorVal);
                        // While prepared is set the offset is stored without retargeting, since
                        // the branch above already chose the target.
                        if (fE.prepared) {
                            fE.curAngleSensorValue = computedDiff;
                        } else {
                            float last = fE.curAngleSensorValue;
                            // Dead band. A change of 2 or less does not retarget the spring, e.g.
                            // 40 to 41.5 is ignored and 40 to 43 animates. ready must also be
                            // set.
                            if (computedDiff != last && Math.abs(computedDiff - last) > 2.0f && fE.ready) {
                                if (fE.springAnimation != null) {
                                    fE.handler.removeCallbacks(seekRunnable);
                                    fE.springAnimation.animateToFinalPosition(computedDiff);
                                }
                                fE.curAngleSensorValue = computedDiff;
                            }
                            // Stored in every case, so the next reading is compared with this one
                            // rather than with the last value that moved the spring.
                            fE.curAngleSensorValue = computedDiff;
                        }
                    }
                }
                return;
            }
            default: {
                // Mirrors the flip path but clamps inline, tracks the raw reading in startAngle
                // and gates the spring resync on the player's state.
                FoldAngleEngine eng = (FoldAngleEngine) this.engine;
                float maxLimit = eng.maxAngle;
                e_2.logDebug(eng.logTag, "onSensorChanged");
                float minLimit = eng.minAngle;
                VideoKFramePlayer player = eng.videoPlayer;
                float sensorVal = event.values[0];
                e_2.logDebug(eng.logTag, "doSensorChangeEvent:sensorValue = " + sensorVal);
                // On a secondary screen only the offset is stored and no animation is touched.
                if (eng.isSecondaryScreen) {
                    float clampedVal;
                    if (sensorVal < minLimit) {
                        clampedVal = minLimit;
                    } else {
                        float maxVal = sensorVal;
                        if (!(maxVal > maxLimit)) {
                            clampedVal = maxVal;
                        } else {
                            clampedVal = maxLimit;
                        }
                    }
                    eng.currentSensorAngle = clampedVal - minLimit;
                } else {
                    // Clamps into minLimit..maxLimit, then shifts: with minLimit 10 and maxLimit
                    // 160, 170 gives 150, 5 gives 0 and 90 gives 80.
                    float clampedVal = sensorVal < minLimit ? minLimit : (sensorVal > maxLimit ? maxLimit : sensorVal);
                    float computedDiff = clampedVal - minLimit;
                    if (!eng.isPreview()) {
                        String tag = eng.logTag;
                        StringBuilder builder = new StringBuilder("doSensorChangeEvent:mLastAngle = ");
                        LogFormat.appendPair(builder, eng.startAngle, ", sensorValue=", sensorVal, ", mIsFirstAnim=");
                        LogFormat.logFlag(builder, eng.isPlaybackActive, tag);
                        // startAngle holds the raw, unclamped reading, so a change beyond the
                        // limits still counts as movement.
                        if (eng.startAngle != sensorVal) {
                            e_2.logDebug(eng.logTag, "[checkMediaPlayerImplInit]");
                            boolean success;
                            // A missing player, or a player in state 1001 or 1003, skips
                            // prepareAndPlay, and the spring keeps its current start.
                            if ((player == null) || ((player.getState() == 1001)) || ((player.getState() == 1003))) {
                                success = false;
                            } else {
                                success = eng.prepareAndPlay();
                            }
                            // After a successful prepareAndPlay the spring restarts at rest from
                            // the current output frame, index times frameTimeStep.
                            if (success && eng.springAnimation != null) {
                                e_2.logInfo(eng.logTag, "doSensorChangeEvent mOutFrameTime:" + eng.outFrameTime);
                                eng.springAnimation.setStartVelocity(0.0f);
                                int index = player.timeUsToIndex(eng.outFrameTime);
                                float newStart = eng.frameTimeStep * (float) index;
                                eng.animationValue = newStart;
                                eng.springAnimation.setStartValue(newStart);
                            }
                        }
                        if (eng.isPlaybackActive) {
                            // A falling reading ends active playback: the spring start is resynced
                            // from the output frame, the flag and the player's stop request are
                            // cleared, and the fold settings are applied.
                            if (eng.startAngle > sensorVal) {
                                if (eng.isPlaybackActive) {
                                    int index = player.timeUsToIndex(eng.outFrameTime);
                                    float newVal = eng.frameTimeStep * (float) index;
                                    eng.animationValue = newVal;
                                    SpringAnimation animation = eng.springAnimation;
                                    if (animation != null) {
                                        animation.setStartValue(newVal);
                                    }
                                }
                                eng.isPlaybackActive = false;
                                player.stopRequested = false;
                                SpringAnimation anim = eng.springAnimation;
                                if (anim != null) {
                                    anim.getSpring().setDampingRatio(eng.foldDampingRatio);
                                    eng.springAnimation.getSpring().setStiffness(eng.foldStiffness);
                                }
                            } else {
                                // A steady or rising reading with playback active switches to the
                                // screen-on settings and drives the spring to the full range,
                                // maxLimit minus minLimit.
                                e_2.logDebug(eng.logTag, "doSensorChangeEvent:mSpringAnimation = " + eng.springAnimation.getSpring().getFinalPosition());
                                eng.springAnimation.getSpring().setDampingRatio(eng.screenOnDampingRatio);
                                eng.springAnimation.getSpring().setStiffness(eng.screenOnStiffness);
                                SpringAnimation animation = eng.springAnimation;
                                animation.animateToFinalPosition(maxLimit - minLimit);
                            }
                        } else {
                            SpringAnimation anim = eng.springAnimation;
                            if (anim != null && anim.getSpring().getStiffness() != eng.foldStiffness) {
                                eng.springAnimation.getSpring().setDampingRatio(eng.foldDampingRatio);
                                eng.springAnimation.getSpring().setStiffness(eng.foldStiffness);
                            }
                        }
                        // Updated only after every comparison above against the previous reading.
                        eng.startAngle = sensorVal;
                        if (eng.isPlaybackActive) {
                            eng.currentSensorAngle = computedDiff;
                        } else {
                            float last = eng.currentSensorAngle;
                            // Same dead band as the flip path: the spring is retargeted only when
                            // the offset moves by more than 2 and frameReady is set.
                            if (!(computedDiff == last) && (Math.abs(computedDiff - last) > 2.0f) && eng.frameReady) {
                                SpringAnimation animation = eng.springAnimation;
                                if (animation != null) {
                                    animation.animateToFinalPosition(computedDiff);
                                }
                            }
                        }
                        // Stored on every non-preview reading, so the dead band always measures
                        // from the latest reading.
                        eng.currentSensorAngle = computedDiff;
                        return;
                    }
                }
                return;
            }
        }
    }
}
