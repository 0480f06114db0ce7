/*
 * Animates a blur amount towards 1 (show) or 0 (hide) along a cubic path curve. start fixes the
 * range, start time and curve, then each update samples elapsed real time into currentValue until
 * the end is reached. Duration scales with the distance left, so reversing from a midpoint is
 * quicker. The volatile running flag is shared by all four methods.
 */
package animation3;

import android.os.SystemClock;
import android.view.animation.PathInterpolator;

import com.bumptech.glide.e_2;

import app.wallpaper.GsonUtil;

import render.NodeConfig;

public final class BlurAnimationController extends AnimationController {
    public float currentValue = 0.0f;
    public NodeConfig config;
    public float endValue;
    public PathInterpolator interpolator;
    public float lastFraction;
    public long startTime;
    public long durationMs;
    public float startValue;
    public volatile boolean running;

    @Override
    public final boolean isFinished() {
        return !this.running;
    }

    @Override
    public final void stop() {
        this.running = false;
    }

    @Override
    public final void update() {
        float fraction;
        if (!this.running) return;
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        // A start time ahead of the clock holds the start value instead of producing a negative
        // fraction.
        if (elapsed < 0) {
            this.currentValue = this.startValue;
            return;
        }
        long duration = this.durationMs;
        if (duration > 0) {
            fraction = (float) elapsed / (float) duration;
        } else {
            // Zero duration, e.g. show when already at 1, jumps straight to the end on the next
            // update.
            fraction = 1f;
        }
        if (fraction >= 1f) {
            this.currentValue = this.endValue;
            this.running = false;
            return;
        }
        // Advance at most 32 ms worth of the animation per frame
        float maxStep = duration > 0 ? 32.0f / (float) duration : 1f;
        float previous = this.lastFraction;
        // With duration 350, maxStep is about 0.091; a stall from 0.10 to 0.50 advances only to
        // 0.19, yet the run still ends once the real fraction reaches 1.
        if (fraction - previous > maxStep) {
            fraction = previous + maxStep;
        }
        this.lastFraction = fraction;
        float start = this.startValue;
        this.currentValue = this.interpolator.getInterpolation(fraction) * (this.endValue - start) + start;
    }

    public final void start(boolean show, float[] sharedPathControlPoints) {
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:350,path" + GsonUtil.GSON.toJson(sharedPathControlPoints) + ",delay:0");

        float from = this.currentValue;
        float target = (float) 1;
        if (!show) {
            target = (float) 0;
        }
        // Example: from 0.4 towards show gives 350 × 0.6 = 210 ms.
        long duration = (long) (((float) 350) * Math.abs(from - target));
        e_2.logDebug("BlurAnimationCtrl", "startBlurAnimation:" + duration + " startValue=" + from + ",endValue=" + target);
        this.running = true;
        this.startTime = SystemClock.elapsedRealtime();
        this.durationMs = duration;
        this.startValue = from;
        this.endValue = target;
        // Needs at least four values, the two control points x1, y1, x2, y2.
        this.interpolator = new PathInterpolator(sharedPathControlPoints[0], sharedPathControlPoints[1], sharedPathControlPoints[2], sharedPathControlPoints[3]);
        // Resets the step clamp so the new run starts from fraction 0.
        this.lastFraction = (float) 0;
    }
}
