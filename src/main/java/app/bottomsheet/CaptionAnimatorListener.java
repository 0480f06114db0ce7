/*
 * A single callback carrying a caption's new state as an int.
 */
package app.bottomsheet;

/**
 * Told the new state of a caption; TaskDispatcher kind 2 posts the reset to state 0.
 */
public interface CaptionAnimatorListener {
    void onCaptionState(int state);
}
