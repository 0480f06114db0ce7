package K0;

import L0.RangedUri;

/**
 * Index of the segments of one DASH representation: segment numbers, their times and
 * durations in microseconds, and their addresses.
 */
public interface DashSegmentIndex {
    /** The first segment's number. */
    long getFirstSegmentNum();

    /** The number of the segment that holds timeUs. */
    long getSegmentNum(long timeUs, long periodDurationUs);

    /** The start time of a segment. */
    long getTimeUs(long segmentNum);

    /** The duration of a segment. */
    long getDurationUs(long segmentNum, long periodDurationUs);

    /** Where a segment's data is. */
    RangedUri getSegmentUrl(long segmentNum);

    /** How many segments there are. */
    int getSegmentCount(long periodDurationUs);

    /** Whether the segments are listed explicitly rather than by a template. */
    boolean isExplicit();
}
