/*
 * Single-method interface, so a lambda can serve; progress is a float, while elapsed time comes in
 * whole milliseconds.
 */
package app.anim.listener;

/**
 * Told on every frame of a running effect animation: progress is the interpolated fraction and
 * elapsedMillis the time since the animation started.
 */
public interface ProgressListener {
    void onProgress(float progress, int elapsedMillis);
}
