package app.stage;

/**
 * Told when a preview animation stage starts playing.
 */
public interface StageStartListener {
    void onStart();
}
