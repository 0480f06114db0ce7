/*
 * Drives a unit spring from 0 to 1 by hand. The constructor tunes a SpringAnimation and looks up
 * its hidden stepping method and value field, and each getInterpolation call steps it once and
 * reads the value back. The animation is never started, so no frame loop of its own runs; the
 * caller's input is the only clock.
 */
package app.animation2;

import android.view.animation.Interpolator;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Maps input to spring progress from 0 toward 1 by stepping an androidx SpringAnimation through
 * reflection rather than letting it run its own frame loop.
 */
public final class SpringAnimationInterpolator implements Interpolator {
    public final float initialVelocity;
    public final Method updateValueAndVelocityMethod;
    public final Field valueField;
    public final SpringAnimation springAnimation;
    public boolean started;


    public SpringAnimationInterpolator(float duration, float bounce, float initialVelocity) {
        float dampingRatio = com.bumptech.glide.c_2.bounceToDampingRatio(bounce);
        // The damping ratio from bounce and the duration give a natural frequency; it is squared
        // when set because SpringForce stiffness is the angular frequency squared for a unit mass.
        float stiffness = com.bumptech.glide.c_2.naturalFrequency(duration, dampingRatio);
        this.initialVelocity = initialVelocity;
        SpringForce spring = new SpringForce();
        spring.setDampingRatio(dampingRatio);
        spring.setStiffness(stiffness * stiffness);
        spring.setFinalPosition(1.0f);
        FloatValueHolder valueHolder = new FloatValueHolder();
        SpringAnimation springAnimation = new SpringAnimation(valueHolder);
        springAnimation.setSpring(spring);
        springAnimation.setMinimumVisibleChange(0.002f);
        springAnimation.setStartValue(0.0f);
        // Starting at 0 with the given velocity toward a final position of 1 makes the value read
        // back a progress fraction, which can pass 1 when the damping ratio is below 1.
        springAnimation.setStartVelocity(initialVelocity);
        Method updateValueAndVelocityMethod = null;
        Field valueField = null;
        // If the method or field lookup fails, the error is logged, the field stays null, and
        // getInterpolation then always returns 1.0.
        try {
            Method method = SpringAnimation.class.getDeclaredMethod("updateValueAndVelocity", Long.TYPE);
            method.setAccessible(true);
            updateValueAndVelocityMethod = method;
            // mValue is declared on DynamicAnimation, the superclass, so getDeclaredField has to
            // be asked there.
            Field field = SpringAnimation.class.getSuperclass().getDeclaredField("mValue");
            field.setAccessible(true);
            valueField = field;
            // If only this threshold call fails, both lookups above are already held in the locals
            // and are kept, so stepping still works with the spring's own threshold.
            Method setValueThreshold = SpringForce.class.getDeclaredMethod("setValueThreshold", Double.TYPE);
            setValueThreshold.setAccessible(true);
            setValueThreshold.invoke(spring, Float.valueOf(0.0015f));
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("SpringInterpolator", "error:", e);
        }
        this.updateValueAndVelocityMethod = updateValueAndVelocityMethod;
        this.valueField = valueField;
        this.springAnimation = springAnimation;
    }

    /**
     * Each call advances the spring by input truncated to a long. Once updateValueAndVelocity
     * reports the spring finished, started stays true and every later call returns 1.0 without
     * stepping.
     */
    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        SpringAnimation springAnimation = this.springAnimation;
        try {
            if (!this.started) {
                // updateValueAndVelocity returns true once the spring has come to rest, so started
                // really means finished; the value read next is the position after this step.
                this.started = ((Boolean) this.updateValueAndVelocityMethod.invoke(springAnimation, Long.valueOf((long) input))).booleanValue();
                return ((Float) this.valueField.get(springAnimation)).floatValue();
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("SpringInterpolator", "error:", e);
        }
        return 1.0f;
    }
}
