/*
 * Tracks how many frames an AudioTrack has played, turning its 32-bit unsigned head position into
 * a steadily rising 64-bit count. getPlaybackPosition extrapolates from a stored reference when
 * timestampRef is set, and otherwise reads the track and updates the shared offset, head, wrap and
 * stall fields on every call. isAheadOfPlayback compares a position against that count.
 */
package audio.sink;

import android.media.AudioTrack;
import android.os.SystemClock;

import animation4.PririTraAnimationCallback;

import util.Equality;

import java.lang.reflect.Method;

public final class AudioTrackPositionTracker {
    public boolean hasData;
    public AudioTrack audioTrack;
    public int sampleRate;
    public int frameSize;
    public int bufferSize;
    public ScrollDurationListener callback;
    public final PririTraAnimationCallback clock;
    /**
     * Looked up by reflection on SDK 18 and above; stays null when the platform lacks the method.
     */
    public Method getLatencyMethod;
    public long lastSystemTimeUs;
    public long latencyUs;
    public long headOffset;
    public boolean needsSync;
    public long lastPlaybackHead;
    /**
     * Counts wraparounds of the 32-bit head position; the count is shifted left by 32 and added to
     * the raw value.
     */
    public long wrapCount;
    public long bufferTimeUs;
    public long stopTimestampUs;
    /**
     * Holds the sentinel value this class compares against while no zero-head stall is in
     * progress; otherwise it holds the elapsedRealtime milliseconds at which the stall began.
     */
    public long stallStartMs;
    public long positionOffsetUs;
    public final long[] latencyHistory;
    public int resetCount;
    public int stuckCount;
    public long timestampRef;
    public long timestampBaseUs;
    public long timestampLimit;
    public boolean useLatencyCorrection;

    public AudioTrackPositionTracker(PririTraAnimationCallback playbackClock) {
        this.clock = playbackClock;
        if (Equality.SDK_INT >= 18) {
            try {
                getLatencyMethod = AudioTrack.class.getMethod("getLatency", null);
            } catch (NoSuchMethodException ignored) {
                // There's no guarantee this method exists. Do nothing.
            }
        }

        latencyHistory = new long[10];
    }


    public final long getPlaybackPosition() {
        if (timestampRef != -9223372036854775807L) {
            // Elapsed microseconds times the sample rate over one million gives frames: at 48000
            // Hz, 500 ms later yields 500000 * 48000 / 1000000 = 24000, and the sum is capped at
            // timestampLimit.
            long elapsedTimeUs = (SystemClock.elapsedRealtime() * 1000L - timestampRef) * sampleRate / 1000000L;
            return Math.min(timestampLimit, timestampBaseUs + elapsedTimeUs);
        }
        int state = audioTrack.getPlayState();
        if (state == AudioTrack.PLAYSTATE_STOPPED) {
            // The audio track hasn't been started.
            return 0L;
        }
        // The platform returns a signed int; masking keeps it as an unsigned 32-bit value, so
        // counts above 2^31 stay positive.
        long rawPlaybackHeadPosition = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
        if (needsSync) {
            // A zero head position while paused is replaced by the last known position.
            if (state == AudioTrack.PLAYSTATE_PAUSED && rawPlaybackHeadPosition == 0) {
                this.headOffset = this.lastPlaybackHead;
            }
            rawPlaybackHeadPosition += this.headOffset;
        }
        if (Equality.SDK_INT <= 28) {
            if (rawPlaybackHeadPosition == 0 && this.lastPlaybackHead > 0 && state == AudioTrack.PLAYSTATE_PLAYING) {
                // The head position dropped to zero while playing: report the last known
                // position and remember when the stall started.
                if (this.stallStartMs == -9223372036854775807L) {
                    this.stallStartMs = SystemClock.elapsedRealtime();
                }
                return this.lastPlaybackHead;
            } else {
                this.stallStartMs = -9223372036854775807L;
            }
        }
        // Example: with lastPlaybackHead 4294967000 and a new raw value of 200, wrapCount rises to
        // 1, so 200 + 4294967296 = 4294967496 is returned.
        if (this.lastPlaybackHead > rawPlaybackHeadPosition) {
            // The value must have wrapped around.
            this.wrapCount++;
        }
        this.lastPlaybackHead = rawPlaybackHeadPosition;
        return rawPlaybackHeadPosition + (this.wrapCount << 32);
    }


    public final boolean isAheadOfPlayback(long positionUs) {
        // Each getPlaybackPosition call here may update lastPlaybackHead and wrapCount, so this
        // check changes tracker state as well.
        return positionUs > getPlaybackPosition()
                || (needsSync
                && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED
                && getPlaybackPosition() == 0);
    }
}
