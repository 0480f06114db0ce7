/*
 * The duration is fixed at construction and getDuration returns it unchanged. This class's
 * isSeekable answers false whatever the duration.
 */
package app.extractor;

/**
 * What an extractor tells its output about seeking: this form describes a stream that can only
 * be read from the start, with its duration (Long.MIN_VALUE + 1 when unknown).
 */
public class SeekMap {
    public final long durationUs;

    public SeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    public long getDuration() {
        return durationUs;
    }

    /** This form only reads from the start, so it cannot seek. */
    public boolean isSeekable() {
        return false;
    }
}
