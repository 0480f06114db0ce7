/*
 * Plain mutable holder; the edges default to 0 and nothing checks their order.
 */
package app.spatial;

/**
 * Float edges of a rectangle, with a visible flag that starts false.
 */
public final class RenderRect{

    public float left,right,top,bottom;
    public boolean visible = false;
}
