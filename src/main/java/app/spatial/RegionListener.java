/*
 * Callback reporting a changed rectangular region with two integer indices.
 */
package app.spatial;

public interface RegionListener {
    void onRegionChanged(float x,float y,float width, float height,int index1,int index2);
}
