package app.spatial;

/**
 * Float edges of a rectangle, with a visible flag that starts false.
 */
public final class Rect2{

    public float left,right,top,bottom;
    public boolean visible = false;
}
