/*
 * A mutable holder for three spring values, all zero until they are filled from the resource
 * array.
 */
package grid;

/**
 * Spring settings of a grid operation, filled from a three-value resource array: the spring
 * factor, the travel distance in pixels and the duration in milliseconds.
 */
public final class SpringParams {
    public float factor;
    public int distance;
    public int duration;
}
