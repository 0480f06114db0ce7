/*
 * Immutable value that names one period of a timeline, with ad coordinates and a window sequence
 * number that default to -1 when not given. Two ids are equal only when all four fields match, and
 * hashCode mixes the same four fields, so ids can serve as map keys.
 */
package media;

/**
 * Identifies a media period: the period index in the timeline, and for an ad the ad group and the
 * ad within it (-1 for content).
 */
public final class PeriodId {
    public final int windowIndex;
    public final int adGroupIndex;
    public final int adIndex;
    public final long windowSequenceNumber;

    /**
     * Content-only id: ad group, ad index and sequence number are all -1, so isAd is false.
     */
    public PeriodId(int periodIndex) {
        this(periodIndex, -1, -1, -1L);
    }

    public PeriodId(int periodIndex, int adGroupIndex, int adIndex, long windowSequenceNumber) {
        this.windowIndex = periodIndex;
        this.adGroupIndex = adGroupIndex;
        this.adIndex = adIndex;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    /**
     * The same id moved to another period index; the id itself comes back when the index is the
     * same.
     */
    public PeriodId withPeriodIndex(int newPeriodIndex) {
        // Returning this for an unchanged index avoids an allocation and keeps identity
        // comparisons true.
        return windowIndex == newPeriodIndex ? this : new PeriodId(newPeriodIndex, adGroupIndex, adIndex, windowSequenceNumber);
    }

    public boolean isAd() {
        // Only the ad group decides; adIndex is not checked.
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PeriodId other = (PeriodId) obj;
        return windowIndex == other.windowIndex && adGroupIndex == other.adGroupIndex
                && adIndex == other.adIndex && windowSequenceNumber == other.windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + windowIndex;
        result = 31 * result + adGroupIndex;
        result = 31 * result + adIndex;
        // The cast keeps just the low 32 bits of the sequence number, which still gives equal ids
        // equal hashes.
        result = 31 * result + (int) windowSequenceNumber;
        return result;
    }
}
