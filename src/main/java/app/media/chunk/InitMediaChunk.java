/*
 * Loads initialization data by feeding it to the extractor wrapper with no track output. It passes
 * type 2 and sentinel start and end times to Chunk. Like the container chunk, it resumes from
 * loadedBytes, initializes the wrapper only on the first attempt and stops reading on cancel. It
 * has no completion flag of its own.
 */
package app.media.chunk;

import extractor.Extractor;
import extractor.ExtractorInput;
import engine.Format;
import media.upstream.DataSource;
import media.upstream.DataSpec;
import util.Assertions;
import util.Equality;

import java.io.IOException;

public final class InitMediaChunk extends Chunk {
  public volatile int loadedBytes;
  public volatile boolean canceled;
  public final ChunkExtractorWrapper extractorWrapper;

  public InitMediaChunk(
      DataSource dataSource,
      DataSpec dataSegment,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      ChunkExtractorWrapper extractorWrapper) {
    super(dataSource, dataSegment, 2, trackFormat, trackSelectionReason, trackSelectionData, -9223372036854775807L, -9223372036854775807L);
    this.extractorWrapper = extractorWrapper;
  }

  @Override
  public final void load() throws IOException, InterruptedException {
    DataSpec loadDataSpec = this.dataSpec.subrange((long) this.loadedBytes);

    try {
      ExtractorInput input =
          new ExtractorInput(this.dataSource, loadDataSpec.position, this.dataSource.open(loadDataSpec));
      if (this.loadedBytes == 0) {
        // Initialized with a null output and the sentinel time, unlike the container chunk, which
        // passes its sample queues and a start position.
        this.extractorWrapper.init(null, -9223372036854775807L);
      }

      try {
        int result = 0;
        Extractor extractor = this.extractorWrapper.extractor;

        while (result == 0 && !this.canceled) {
          result = extractor.read(input, null);
        }

        // A read result of 1 is treated as an illegal state.
        Assertions.checkState(result != 1);
      } finally {
        // Runs even on an exception, so a retry resumes after the bytes the extractor consumed.
        this.loadedBytes = (int) (input.position - this.dataSpec.position);
      }
    } finally {
      Equality.closeQuietly(this.dataSource);
    }
  }

  @Override
  public final void cancelLoad() {
    this.canceled = true;
  }

  @Override
  public final long getLoadedBytes() {
    return (long) this.loadedBytes;
  }
}
