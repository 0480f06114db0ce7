/*
 * Callback for refreshing one frame, given a type code and a value.
 */
package app.wallpaper;

public interface FrameRefreshListener {
    void refreshOneFrame(int type, int value);
}
