/*
 * Six public, mutable floats with no behaviour or checks, all 0 until set. The class is final and
 * holds no references to other objects.
 */
package app.drawable;

/**
 * A pair of floats. Touch and layout code reads it as a point (x, y); the spring simulator
 * returns its sampled state in it (value, velocity); the fold scene reads the grid counts of the
 * main and the second screen from it.
 */
public final class FocusPoint {
    public float x;
    public float y;
    public float value;
    public float velocity;
    public float mainGridNum;
    public float secondGridNum;
}
