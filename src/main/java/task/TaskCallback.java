/*
 * A single no-argument notification that carries no result or reason for ending.
 */
package task;

/**
 * Told once when a spring or blur animation that was started for a caller has come to its end.
 */
public interface TaskCallback {
    void onAnimationFinished();
}
