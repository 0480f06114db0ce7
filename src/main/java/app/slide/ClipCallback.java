/*
 * One no-argument callback, so implementers learn only that the clip ended.
 */
package app.slide;

/**
 * Told when an animation clip has played to its end.
 */
public interface ClipCallback {
    void onFinished();
}
