/*
 * Base of every loadable media piece: the constructor copies the source, the request, the content
 * type, the track's format and selection details, and the media time range into final fields, so
 * they stay fixed for the chunk's whole life. Subclasses only have to report load progress through
 * getLoadedBytes.
 */
package app.media.chunk;

import engine.Format;
import loader.Loadable;
import media.upstream.DataSource;
import media.upstream.DataSpec;

/**
 * One piece of media to load: what to read (dataSpec, through dataSource), what it holds (type,
 * trackFormat) and the media time it spans.
 */
public abstract class Chunk implements Loadable {
    public final DataSource dataSource;
    public final DataSpec dataSpec;
    public final int type;
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    /**
     * startTimeUs and endTimeUs are stored exactly as given, and nothing here checks that the
     * start comes before the end.
     */
    public final long startTimeUs;
    public final long endTimeUs;

    public Chunk(DataSource dataSource, DataSpec dataSpec, int type, Format trackFormat, int trackSelectionReason,
            Object trackSelectionData, long startTimeUs, long endTimeUs) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    /**
     * How many bytes the load has read so far.
     */
    public abstract long getLoadedBytes();
}
