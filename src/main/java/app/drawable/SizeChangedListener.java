/*
 * Receives the new and old sizes; the renderer calls its own listener and each node's listener
 * with them.
 */
package app.drawable;

public interface SizeChangedListener {
    void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
