/*
 * One no-argument callback; it reports a start and nothing about what started.
 */
package app.state;

/**
 * Told when what it listens to starts.
 */
public interface StateListener {
    void onStart();
}
