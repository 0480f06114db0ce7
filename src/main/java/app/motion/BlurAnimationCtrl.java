/*
 * Shared blur state of the 3D photo render: the intensity the draw reads each frame and the
 * animator currently changing it, if any.
 */
package app.motion;

import android.animation.ValueAnimator;

/**
 * Blur intensity of the 3D photo wallpaper, from 0 (sharp) to 1 (full blur), and the animator
 * that moves it. The draw reads blurIntensity every frame.
 */
public final class BlurAnimationCtrl {
    public float blurIntensity;
    /**
     * null when no fade is running; BlurAnimatorListener clears it when its own animation
     * finishes.
     */
    public ValueAnimator animator;

    /**
     * Jumps to value at once. A running animation is cancelled first, so it cannot overwrite the
     * new value on its next frame.
     */
    public void setBlurIntensity(float value) {
        ValueAnimator running = this.animator;
        if (running != null && running.isRunning()) {
            running.cancel();
        }
        // The field is set even when no animator exists.
        this.blurIntensity = value;
    }
}
