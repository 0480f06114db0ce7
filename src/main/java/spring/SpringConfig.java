/*
 * Immutable pair of spring coefficients fixed at construction. The static initialValue is
 * different: it is mutable, and every config shares the same one.
 */
package spring;

/**
 * Physical spring of the rebound scrollers: tension (stiffness k) and friction (damping c) of a
 * unit mass, so c = 2·√k·ζ for a damping ratio ζ.
 */
public final class SpringConfig {
    /** Value a spring starts from when it is not given one. */
    public static float initialValue;

    public final double tension;
    public final double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
