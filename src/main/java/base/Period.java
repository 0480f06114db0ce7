/*
 * A plain mutable holder with no behaviour and no defaults beyond Java's.
 */
package base;

import ads.AdPlaybackState;

/**
 * One period of a timeline. Times are in microseconds.
 */
public final class Period {
    public Object uid;
    public long durationUs;
    public long positionInWindowUs;
    public AdPlaybackState adPlaybackState;
}
