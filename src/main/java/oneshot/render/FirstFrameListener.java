/*
 * Single-method callback that a player runs once, on its first rendered frame.
 */
package oneshot.render;

public interface FirstFrameListener {
    void onFirstFrame();
}
