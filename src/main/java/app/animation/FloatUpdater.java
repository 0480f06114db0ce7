/*
 * A single callback that receives a float each time an animated value changes.
 */
package app.animation;

/**
 * Lets a shape node follow an animated value: the owning effect passes its current value, such as
 * its alpha scale, on every frame.
 */
public interface FloatUpdater {
    void update(float value);
}
