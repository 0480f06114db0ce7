/*
 * Keeps media time as a base time plus the scaled real time elapsed since the last rebase. start,
 * stop, resetTime and setState all rebase, so a speed change applies only from the moment it is
 * made.
 */
package playback;

import android.os.SystemClock;

import engine.PlaybackParams;

/**
 * A clock that runs by itself from the elapsed real time, at the speed of its playback
 * parameters, while started. Times are in microseconds.
 */
public final class StandaloneClock {
    public PlaybackParams currentState = PlaybackParams.DEFAULT;
    private boolean started;
    private long baseUs;
    private long baseElapsedMs;

    public void start() {
        if (!this.started) {
            // Only the wall-clock anchor is taken here; baseUs is kept, so a restart continues
            // from the time reached at stop.
            this.baseElapsedMs = SystemClock.elapsedRealtime();
            this.started = true;
        }
    }

    public void stop() {
        if (this.started) {
            // Freezes the time reached into baseUs before clearing started, so getTime keeps
            // returning that value while stopped.
            resetTime(getTime());
            this.started = false;
        }
    }

    /** Sets the clock to timeUs, keeping it running if it was. */
    public void resetTime(long timeUs) {
        this.baseUs = timeUs;
        if (this.started) {
            this.baseElapsedMs = SystemClock.elapsedRealtime();
        }
    }

    public long getTime() {
        long timeUs = this.baseUs;
        if (this.started) {
            // elapsedRealtime is in milliseconds; multiplying by 1000 converts to microseconds, so
            // the clock advances in 1 ms steps.
            long elapsedUs = (SystemClock.elapsedRealtime() - this.baseElapsedMs) * 1000L;
            // Elapsed time is scaled by speed; for example, 2000 ms at speed 0.5 adds 1,000,000
            // µs. Speed 1 skips the float multiply, keeping the long's full precision.
            timeUs += this.currentState.speed == 1.0f ? elapsedUs : (long) (elapsedUs * this.currentState.speed);
        }
        return timeUs;
    }

    /** Takes new parameters; the time reached so far is kept, only the rate from now on changes. */
    public void setState(PlaybackParams state) {
        // Rebasing first keeps time continuous: time already run at the old speed is fixed into
        // baseUs before the new speed takes over.
        if (this.started) {
            resetTime(getTime());
        }
        this.currentState = state;
    }
}
