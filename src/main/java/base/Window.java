/*
 * Mutable window fields, with millisecond getters that keep the unset marker intact.
 */
package base;

/**
 * One window of a timeline: the span of media a user can seek within. Times are in microseconds,
 * -9223372036854775807 (C.TIME_UNSET) when unknown.
 */
public final class Window {
    public boolean isLive;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public long positionInFirstPeriodUs;

    public long getDefaultPositionMs() {
        // The marker passes through unchanged; other values are divided with truncation, so
        // 2,500,999 us gives 2500 ms.
        return defaultPositionUs == -9223372036854775807L ? defaultPositionUs : defaultPositionUs / 1000;
    }

    public long getDurationMs() {
        return durationUs == -9223372036854775807L ? durationUs : durationUs / 1000;
    }
}
