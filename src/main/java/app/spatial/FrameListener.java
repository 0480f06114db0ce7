/*
 * Callbacks for a frame buffer with its region and sizes, or a region error code.
 */
package app.spatial;

public interface FrameListener {
    void onFrameAvailable(float x,float y,float width, float height,byte[] buffer,int width1,int height1);
    void onFrameError(float x,float y,float width, float height,int errorCode);
}
