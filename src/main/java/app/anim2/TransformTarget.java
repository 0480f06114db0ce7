/*
 * Declares what a spring-driven surface exposes: its size, translation, pivoted scaling, and a
 * prepare, commit and release cycle.
 */
package app.anim2;

public interface TransformTarget {
    void reset();
    int getWidth();
    int getHeight();
    void invalidate();
    void setScaleTransform(float scaleX, float scaleY, float pivotX, float pivotY);
    void translate(float x, float y);
    void prepare();
    void commit();
    void release();
}
