/*
 * Maps a spring's value to a rotation of the 3D photo. The value is normalised to a fraction of
 * the way from startValue to the kind's end value. That fraction drives a slerp between from and
 * to, and the resulting pose goes to the helper's player.
 */
package spatial.motion;

import animation.spring.AnimationUpdateListener;

import app.lifecycle.WaterEffectStrategy;

import com.vivo.render3d.player.SpatialPhotoPlayer;

import quaternion.Quaternion;

/**
 * Turns the 3D photo while a spring runs its value from startValue to the end value (1 for
 * kind 0, 0 for kind 1): the share of the way done picks the pose between the start and end
 * rotations, which is handed to the helper's player.
 */
public final class PoseListener implements AnimationUpdateListener {
    public final WaterEffectStrategy helper;
    public final float startValue;
    public final Quaternion from;
    public final Quaternion to;
    public final int kind;

    public PoseListener(WaterEffectStrategy helper, float startValue, Quaternion from, Quaternion to, int kind) {
        this.helper = helper;
        this.startValue = startValue;
        this.from = from;
        this.to = to;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(float value) {
        float endValue = this.kind == 0 ? 1.0f : 0.0f;
        float span = endValue - this.startValue;
        // For example, kind 0 with startValue 0.4 and value 0.7 gives 0.3 / 0.6 = 0.5. A zero span
        // avoids dividing by zero and jumps straight to the end rotation.
        float fraction = span == 0.0f ? 1.0f : (value - this.startValue) / span;
        // slerp gives {w, x, y, z}; the player takes x, y, z, w.
        float[] pose = Quaternion.slerp(this.from, this.to, fraction);
        ((SpatialPhotoPlayer) this.helper.mTarget).setPose(pose[1], pose[2], pose[3], pose[0]);
    }
}
