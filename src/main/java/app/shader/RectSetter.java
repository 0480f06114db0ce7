/*
 * Callback contract taking a rectangle as left, top, right and bottom floats.
 */
package app.shader;

public interface RectSetter {
    void setRect(float left, float top, float right, float bottom);
}
