/*
 * No-argument callback that carries no status or error, only the completion signal.
 */
package app.eldabex;

/**
 * Told once the video of a raster layer has been loaded and its first frames can be drawn.
 */
public interface RasterEndCallback {
    void onLoadComplete();
}
