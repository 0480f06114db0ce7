/*
 * One-method interface; implementers receive every frame change as it happens.
 */
package playback;

/**
 * Told each time the wallpaper's frame player shows a new frame, with that frame's index.
 */
public interface PlayerCallback {
    void onFrameUpdate(int frame);
}
