/*
 * Callback through which a raster animator reports each newly animated angle.
 */
package app.animation3;

public interface AngleListener {
   void onAngleChanged(float animatedValue);
}
