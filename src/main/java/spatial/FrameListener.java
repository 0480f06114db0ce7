/*
 * Receives the callbacks for a frame at one requested angle. The angle comes as quaternion x, y,
 * z, w, followed by either the frame bytes and their size or an error code.
 */
package spatial;

/**
 * Told when the spatial photo player has rendered a frame for one of the requested special
 * angles. The angle arrives as the four quaternion components x, y, z, w; data holds the
 * width x height frame. A failed frame reports the player's error code instead.
 */
public interface FrameListener {
    void onFrameAvailable(float x, float y, float z, float w, byte[] data, int width, int height);

    void onFrameError(float x, float y, float z, float w, int errorCode);
}
