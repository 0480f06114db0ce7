/*
 * Binds PhysicsMotion to a ValueHolder through a Property whose get and set read and write
 * holder.value, so the spring drives a bare number instead of a view property.
 */
package physics;

import android.util.Property;

import com.vivo.sybenix.wrapper.ValueHolder;

/**
 * A spring animation of a plain value holder: the value it holds is what moves.
 */
public class SpringAnimator extends PhysicsMotion {
    /**
     * One static Property serves every animator; it holds no state of its own, only the two
     * accessors.
     */
    private static final Property<ValueHolder, Float> VALUE = new Property<ValueHolder, Float>(Float.class, "value") {
        @Override
        public Float get(ValueHolder holder) {
            return holder.value;
        }

        @Override
        public void set(ValueHolder holder, Float value) {
            holder.value = value;
        }
    };

    public SpringAnimator(ValueHolder holder) {
        super(holder, VALUE);
    }
}
