/*
 * One no-argument callback; implementers learn only that the stage ended.
 */
package app.stage;

/**
 * Told when a preview animation stage has played to its end.
 */
public interface StageEndListener {
    void onFinished();
}
