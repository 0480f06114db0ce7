/*
 * Extends BaseMediaChunk with the two things a chunk that delivers samples needs: the clipped
 * start time, fixed at construction, and the output holder its samples are routed into. output is
 * not set by the constructor and stays null until assigned; its shape is the same pair
 * ChunkExtractorWrapper.init binds tracks against.
 */
package app.media.chunk;

import app.effects.DynamicHolder;
import engine.Format;
import media.upstream.DataSource;
import media.upstream.DataSpec;

/**
 * A media chunk whose samples go to the sample queues of output (first: the track types, second:
 * their queues). clippedStartTimeUs is the time the first chunk after a seek starts reading at,
 * -9223372036854775807L for none.
 */
public abstract class MediaChunk extends BaseMediaChunk {
    public final long clippedStartTimeUs;
    public DynamicHolder output;

    public MediaChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            Format trackFormat,
            int trackSelectionReason,
            Object trackSelectionData,
            long startTimeUs,
            long endTimeUs,
            long clippedStartTimeUs,
            long chunkIndex) {
        super(dataSource, dataSpec, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, chunkIndex);
        this.clippedStartTimeUs = clippedStartTimeUs;
    }
}
