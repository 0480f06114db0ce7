/*
 * Base for media chunks that carry a segment index. It passes type 1 to Chunk, rejects a null
 * format, and leaves completion reporting to subclasses.
 */
package app.media.chunk;

import engine.Format;
import media.upstream.DataSource;
import media.upstream.DataSpec;

public abstract class BaseMediaChunk extends Chunk {
  public final long chunkIndex;

  public BaseMediaChunk(
      DataSource dataSource,
      DataSpec dataSegment,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex) {
    super(dataSource, dataSegment, 1, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs);
    // getClass() throws NullPointerException if trackFormat is null, so construction fails early.
    trackFormat.getClass();
    this.chunkIndex = chunkIndex;
  }

  public long getNextChunkIndex() {
    long index = this.chunkIndex;
    // An index of -1 propagates unchanged; any other index advances by one, for example 7 gives 8.
    return index != -1 ? index + 1 : -1;
  }

  public abstract boolean isLoadCompleted();
}
