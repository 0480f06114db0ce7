/*
 * Describes media as exactly one window over exactly one period. The window can start
 * positionInFirstPeriodUs into the period and has its own duration and default start position,
 * which getWindow can push forward for live content. -9223372036854775807L, one above
 * Long.MIN_VALUE, marks an unset time throughout.
 */
package media;

import ads.AdPlaybackState;

import base.Period;
import base.Timeline;
import base.Window;

import util.Assertions;

public final class SinglePeriodTimeline extends Timeline {

    /**
     * Shared uid of the single period; getIndexOfPeriod matches it with equals, which for a plain
     * Object means identity.
     */
    public static final Object PERIOD_UID = new Object();

    public final long windowDurationUs;
    public final long periodDurationUs;
    public final long positionInFirstPeriodUs;
    public final long defaultPositionUs;
    public final boolean isLive;

    public SinglePeriodTimeline(
            long periodDurationUs,
            long windowDurationUs,
            long positionInFirstPeriodUs,
            long defaultPositionUs,
            boolean isSeekable,
            boolean isLive) {
        // Both start times are passed as unset.
        this(-9223372036854775807L, -9223372036854775807L, periodDurationUs, windowDurationUs, positionInFirstPeriodUs,
                defaultPositionUs, isSeekable, isLive);
    }

    public SinglePeriodTimeline(
            long startTimeMs,
            long windowStartTimeMs,
            long periodDurationUs,
            long windowDurationUs,
            long positionInFirstPeriodUs,
            long defaultPositionUs,
            boolean isSeekable,
            boolean isLive) {
        this.periodDurationUs = periodDurationUs;
        this.windowDurationUs = windowDurationUs;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.defaultPositionUs = defaultPositionUs;
        this.isLive = isLive;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        Assertions.checkIndex(windowIndex, 1);
        long windowDefaultPositionUs = defaultPositionUs;
        // Projection applies only to live content; otherwise the stored default is returned
        // unchanged.
        if (isLive && defaultPositionProjectionUs != 0) {
            if (windowDurationUs == -9223372036854775807L) {
                // Don't allow any position projection for a dynamic stream of unset duration.
                windowDefaultPositionUs = -9223372036854775807L;
            } else {
                // A default of 2,000,000 plus a projection of 500,000 gives 2,500,000; with a
                // window of 2,200,000 that overshoots and becomes unset.
                windowDefaultPositionUs += defaultPositionProjectionUs;
                if (windowDefaultPositionUs > windowDurationUs) {
                    // Make sure the projection doesn't go beyond the end of the window.
                    windowDefaultPositionUs = -9223372036854775807L;
                }
            }
        }
        window.isLive = isLive;
        window.defaultPositionUs = windowDefaultPositionUs;
        window.durationUs = windowDurationUs;
        window.firstPeriodIndex = 0;
        window.positionInFirstPeriodUs = positionInFirstPeriodUs;
        return window;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIdentifiers) {
        // Only index 0 is valid.
        Assertions.checkIndex(periodIndex, 1);
        // The uid is set only on request; otherwise it stays null.
        Object id = setIdentifiers ? PERIOD_UID : null;
        // Negated because the period begins before the window: a window 3,000,000 into the period
        // puts the period at -3,000,000 relative to the window.
        long positionInWindowUs = -positionInFirstPeriodUs;
        period.uid = id;
        period.durationUs = periodDurationUs;
        period.positionInWindowUs = positionInWindowUs;
        period.adPlaybackState = AdPlaybackState.NONE;
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Any other uid, including null, gives -1.
        return PERIOD_UID.equals(uid) ? 0 : -1;
    }

}
