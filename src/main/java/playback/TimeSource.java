/*
 * Interface only. Callers read time and parameters through getCurrentTime and getCurrentState, and
 * send changes through applyFilter, whose result is what the clock will actually use.
 */
package playback;

import engine.PlaybackParams;

/**
 * A playback clock: the current media time in microseconds and the playback parameters it runs
 * at. applyFilter asks it to take new parameters and returns the ones it actually applies.
 */
public interface TimeSource {
    long getCurrentTime();

    PlaybackParams getCurrentState();

    PlaybackParams applyFilter(PlaybackParams state);
}
