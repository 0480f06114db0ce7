/*
 * No-argument callback: readiness is signalled by the call alone, with no result.
 */
package app.eldabex;

/**
 * Told once the resources a task was started for are bound and ready to draw.
 */
public interface FrameListener {
    void onReady();
}
