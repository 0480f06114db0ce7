/*
 * Keeps one offset that maps incoming media times onto the playback timeline. The first sample
 * passed to adjustSampleTimestamp, directly or through adjustTsTimestamp, fixes the offset and
 * wakes any thread waiting on this object; later samples only have the offset added.
 * adjustTsTimestamp first unwraps a 33-bit 90 kHz value to the wrap period closest to the last
 * sample.
 */
package core;

/**
 * Turns 90 kHz MPEG timestamps (33 bits, which wrap) and sample times into playback times: the
 * first sample seen is moved to firstSampleTimestampUs and every later one keeps its distance to
 * it. Long.MIN_VALUE + 1 marks a time that is not set.
 */
public final class TimestampAdjuster {
    /**
     * A first sample time that keeps the input times unchanged.
     */
    public static final long DO_NOT_OFFSET = Long.MAX_VALUE;
    private static final long TIME_UNSET = -9223372036854775807L;
    /**
     * One more than the largest 33-bit timestamp.
     */
    private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

    public long firstSampleTimestampUs;
    /**
     * The last adjusted sample time before adjustment; TIME_UNSET until the first sample, and
     * again after a seek.
     */
    public volatile long lastSampleTimestampUs;
    private long timestampOffsetUs;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.lastSampleTimestampUs = TIME_UNSET;
    }

    /**
     * The offset added to sample times; 0 for DO_NOT_OFFSET, and TIME_UNSET while nothing fixes it
     * yet.
     */
    public long getOffset() {
        if (this.firstSampleTimestampUs == DO_NOT_OFFSET) {
            return 0;
        }
        return this.lastSampleTimestampUs == TIME_UNSET ? TIME_UNSET : this.timestampOffsetUs;
    }

    /**
     * Adjusts a 90 kHz timestamp, first unwrapping it to the 33-bit period closest to the last
     * sample.
     */
    public long adjustTsTimestamp(long pts90Khz) {
        if (pts90Khz == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (this.lastSampleTimestampUs != TIME_UNSET) {
            long lastPts = usToPts(this.lastSampleTimestampUs);
            // Example: a last sample at 95443 s is 8589870000 ticks, near the 8589934592 wrap, so
            // closestWrapCount is 1. An input of 60000 becomes 60000 or 8589994592, and the
            // latter, 124592 ticks away instead of 8589810000, is chosen.
            long closestWrapCount = (lastPts + (MAX_PTS_PLUS_ONE / 2)) / MAX_PTS_PLUS_ONE;
            long ptsWrapBelow = pts90Khz + (MAX_PTS_PLUS_ONE * (closestWrapCount - 1));
            long ptsWrapAbove = pts90Khz + (MAX_PTS_PLUS_ONE * closestWrapCount);
            pts90Khz = Math.abs(ptsWrapBelow - lastPts) < Math.abs(ptsWrapAbove - lastPts) ? ptsWrapBelow : ptsWrapAbove;
        }
        return adjustSampleTimestamp(ptsToUs(pts90Khz));
    }

    /**
     * The splice decoders' name for adjustTsTimestamp.
     */
    public long adjustTimestamp(long pts90Khz) {
        return adjustTsTimestamp(pts90Khz);
    }

    /**
     * Adjusts a sample time in microseconds; the first one fixes the offset.
     */
    public long adjustSampleTimestamp(long timeUs) {
        if (timeUs == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (this.lastSampleTimestampUs != TIME_UNSET) {
            // Later samples only update the last time; the offset keeps the value the first sample
            // fixed.
            this.lastSampleTimestampUs = timeUs;
        } else {
            // With DO_NOT_OFFSET the offset stays 0 and times pass through unchanged. Otherwise, a
            // first sample time of 0 and an input of 5000000 give an offset of -5000000, so that
            // sample maps to 0 and one at 5040000 maps to 40000.
            if (this.firstSampleTimestampUs != DO_NOT_OFFSET) {
                this.timestampOffsetUs = this.firstSampleTimestampUs - timeUs;
            }
            // The first sample is published under the lock, and notifyAll wakes any thread waiting
            // on this adjuster's monitor for the offset to become known.
            synchronized (this) {
                this.lastSampleTimestampUs = timeUs;
                notifyAll();
            }
        }
        return timeUs + this.timestampOffsetUs;
    }

    /**
     * 90 kHz ticks to microseconds: 90000 ticks are one second.
     */
    public static long ptsToUs(long pts) {
        // For example, 45000 ticks give 500000 us; the division truncates toward zero.
        return (pts * 1000000L) / 90000L;
    }

    public static long usToPts(long us) {
        // The inverse of ptsToUs, also truncating: 1000000 us give 90000 ticks.
        return (us * 90000L) / 1000000L;
    }
}
