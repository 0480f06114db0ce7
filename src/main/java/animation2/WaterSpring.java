/*
 * Keeps a position value and an angle, each animated toward a target by its own SpringAnimation.
 * Setting a target recomputes damping from dampingInput and stiffness from duration, starts the
 * spring from the last reported value and animates to the target. The update listeners write each
 * frame back into position and angle. reset zeroes both pairs and cancels both springs.
 */
package animation2;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import app.delegate.TypedDelegate;
import com.bumptech.glide.c_2;

public final class WaterSpring {
    public SpringAnimation posSpring;
    public float position;
    public float target;
    public TypedDelegate owner;
    public float duration;
    public float dampingInput;
    public SpringAnimation angleSpring;
    public float angle = 0.0f;
    public float angleTarget = 0.0f;

    public final void setTarget(float value) {
        // Repeating the current target returns early, so a running spring is left untouched.
        if (this.target == value) {
            return;
        }
        this.target = value;
        float dampingRatio = c_2.bounceToDampingRatio(this.dampingInput);
        float naturalFreq = c_2.naturalFrequency(this.duration, dampingRatio);
        posSpring.getSpring().setDampingRatio(dampingRatio);
        posSpring.getSpring().setStiffness(naturalFreq * naturalFreq);
        // Starts from the last position the update listener stored, so a new target mid-flight
        // continues from the current value.
        posSpring.setStartValue(this.position);
        posSpring.animateToFinalPosition(this.target);
    }

    public final void setAngleTarget(float value) {
        if (this.angleTarget == value) {
            return;
        }
        this.angleTarget = value;
        float currentAngle = this.angle;
        float delta = value - currentAngle;
        // Wrap the delta into (-PI, PI] so the spring takes the shorter way round.
        float shortPathDelta = (float) (((delta + 3.141592653589793d) % 6.283185307179586d) - 3.141592653589793d);
        // Java's % keeps the dividend's sign, so a negative delta can land below -PI and needs one
        // more turn. Example: angle 3.0 and target -3.0 give delta -6.0. That becomes -2.858 after
        // the %, then -6.0 after subtracting PI. It is below -PI, so adding 2PI gives 0.283, and
        // the spring heads to 3.283 instead of -3.0.
        if (shortPathDelta < -3.141592653589793d) {
            shortPathDelta += 6.2831855f;
        }
        // The target may lie outside -PI..PI and the angle is never wrapped, so the stored angle
        // can pass one full turn while its cos and sin stay correct.
        float shortPathTarget = currentAngle + shortPathDelta;
        float dampingRatio = c_2.bounceToDampingRatio(this.dampingInput);
        float naturalFreq = c_2.naturalFrequency(this.duration, dampingRatio);
        this.angleSpring.getSpring().setDampingRatio(dampingRatio);
        this.angleSpring.getSpring().setStiffness(naturalFreq * naturalFreq);
        this.angleSpring.setStartValue(this.angle);
        this.angleSpring.animateToFinalPosition(shortPathTarget);
    }

    /**
     * Canceling a running spring fires its end listeners. The position spring's end listener does
     * nothing, so no further work follows.
     */
    public final void reset() {
        this.position = 0.0f;
        this.target = 0.0f;
        DynamicAnimation dynamicAnimation = this.posSpring;
        if (dynamicAnimation != null) {
            dynamicAnimation.cancel();
        }
        this.angle = 0.0f;
        this.angleTarget = 0.0f;
        DynamicAnimation dynamicAnimation2 = this.angleSpring;
        if (dynamicAnimation2 != null) {
            dynamicAnimation2.cancel();
        }
    }
}
