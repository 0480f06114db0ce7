/*
 * Computes the geometry of a rounded rectangle centered at (centerX, centerY). The corners with
 * radius margin are inset by margin from each side. The constructor fills the eight perimeter
 * segment lengths and their total, plus the four corner-arc centers. lerpInto is a standalone
 * linear interpolation helper.
 */
package app.layout;

public final class PolygonLayout {
   public final float[][] corners;
   /**
    * Segments in order around the rectangle: arc, top edge, arc, right edge, arc, bottom edge,
    * arc, left edge.
    */
   public final double[] angles;
   public final float centerX;
   public final float centerY;
   public final float margin;
   public final float width;
   public final float height;
   public final double rotation;
   public final float scale;
   /**
    * Total perimeter. For width 100, height 60 and margin 10 this is four arcs of 15.708 plus
    * edges 80+40+80+40, about 302.83.
    */
   public double angleSum;

   public PolygonLayout(float centerX, float centerY, float margin, float width, float height, double rotation, float scale) {
      this.corners = new float[4][2];
      this.angles = new double[8];
      this.centerX = centerX;
      this.centerY = centerY;
      this.margin = margin;
      this.width = width;
      this.height = height;
      this.rotation = rotation;
      this.scale = scale;
      this.angleSum = 0.0D;

      // Even indices hold quarter-circle arc lengths, odd indices the straight edge lengths.
      for(int i = 0; i < this.angles.length; ++i) {
         if(i % 2 == 0) {
            this.angles[i] = 3.141592653589793D * (double)this.margin / 2.0D;
         } else if(i != 1 && i != 5) {
            this.angles[i] = (double)(this.height - 2.0F * this.margin);
         } else {
            this.angles[i] = (double)(this.width - 2.0F * this.margin);
         }

         this.angleSum += this.angles[i];
      }

      // Arc centers are inset by margin, stored top-left, top-right, bottom-right, bottom-left;
      // entries 2 and 3 reuse earlier coordinates.
      float left = this.centerX - this.width / 2.0F + this.margin;
      float top = this.centerY - this.height / 2.0F + this.margin;
      this.corners[0][0] = left;
      this.corners[0][1] = top;
      this.corners[1][0] = this.centerX + width / 2.0F - this.margin;
      this.corners[1][1] = top;
      this.corners[2][0] = this.corners[1][0];
      this.corners[2][1] = this.centerY + height / 2.0F - this.margin;
      this.corners[3][0] = left;
      this.corners[3][1] = this.corners[2][1];
   }

   /**
    * Writes the point at fraction t into out[0] and out[1], so out needs length at least 2. For
    * example, t 0.25 from (0,0) to (8,4) gives (2,1). t is not clamped, so values outside 0 to 1
    * extrapolate.
    */
   public static void lerpInto(float x0, float y0, float x1, float y1, float t, float[] out) {
      float inverse = 1.0F - t;
      out[0] = x0 * inverse + x1 * t;
      out[1] = inverse * y0 + t * y1;
   }
}
