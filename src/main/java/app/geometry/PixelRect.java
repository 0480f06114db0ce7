/*
 * A mutable rectangle given by four integer edges: left, top, right and bottom.
 */
package app.geometry;

public final class PixelRect {
   public int left;
   public int top;
   public int right;
   public int bottom;
}
