/*
 * Has a single abstract method, so a lambda can implement it.
 */
package app.video;

/**
 * Told when the frame a seek asked for has been shown.
 */
public interface SeekCallback {
    void onFirstFrame();
}
