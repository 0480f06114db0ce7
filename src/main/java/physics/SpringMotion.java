/*
 * Thin PhysicsMotion subclass that animates whichever Property it is given on its target and
 * records a fixed mode value.
 */
package physics;

import android.util.Property;

/**
 * A spring animation of one property of a target, such as a view's translation; mode is kept for
 * the caller (0 animates the property directly).
 */
public class SpringMotion extends PhysicsMotion {
    public final int mode;

    public SpringMotion(Object target, Property property, int mode) {
        super(target, property);
        this.mode = mode;
    }
}
