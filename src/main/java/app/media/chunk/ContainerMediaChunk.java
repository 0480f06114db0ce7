/*
 * Loads one media segment through a container extractor and can resume from loadedBytes after an
 * interrupted attempt. Only the first attempt pushes timeOffset into every sample queue held in
 * the output pair and initializes the extractor wrapper; later attempts reuse that state.
 * cancelLoad can be called from another thread and sets a volatile flag that is checked between
 * extractor reads. loadCompleted becomes true only when loading ends without cancellation or an
 * exception.
 */
package app.media.chunk;

import app.effects.DynamicHolder;
import media.TrackSampleQueue;
import extractor.Extractor;
import extractor.ExtractorInput;
import engine.Format;
import media.upstream.DataSource;
import media.upstream.DataSpec;
import util.Assertions;
import util.Equality;

import java.io.IOException;

public final class ContainerMediaChunk extends MediaChunk {
  public volatile int loadedBytes;
  public volatile boolean canceled;
  public volatile boolean loadCompleted;
  public final int chunkOffset;
  public final long timeOffset;
  public final ChunkExtractorWrapper extractorWrapper;

  public ContainerMediaChunk(
      DataSource dataSource,
      DataSpec dataSegment,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long clippedEndTimeUs,
      long clippedStartTimeUs,
      int chunkOffset,
      long timeOffset,
      ChunkExtractorWrapper extractorWrapper) {
    super(
        dataSource,
        dataSegment,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs,
        clippedEndTimeUs,
        clippedStartTimeUs);
    this.chunkOffset = chunkOffset;
    this.timeOffset = timeOffset;
    this.extractorWrapper = extractorWrapper;
  }

  @Override
  public final void load() throws IOException, InterruptedException {
    // Requests the part of the spec after the bytes already consumed, so a retried load continues
    // rather than restarting from the segment start.
    DataSpec loadDataSpec = this.dataSpec.subrange(loadedBytes);

    try {
      ExtractorInput input =
          new ExtractorInput(this.dataSource, loadDataSpec.position, this.dataSource.open(loadDataSpec));
      int result;
      // Only a fresh load touches the queues and initializes the wrapper; on a resume the
      // extractor keeps its earlier parse state.
      if (loadedBytes == 0) {
        DynamicHolder trackOutput = this.output;
        long timeOffset = this.timeOffset;
        TrackSampleQueue[] queues;
        int count = (queues = (TrackSampleQueue[]) trackOutput.second).length;

        for (int index = 0; index < count; ++index) {
          TrackSampleQueue output = queues[index];
          // Null slots are skipped, and a queue is flagged only when its offset actually differs.
          if (output != null && output.timeOffset != timeOffset) {
            output.timeOffset = timeOffset;
            output.timeOffsetChanged = true;
          }
        }

        // The start time is made relative to timeOffset. The sentinel -9223372036854775807 maps to
        // 0 instead; for example, clip start 5000 with offset 2000 gives 3000.
        this.extractorWrapper.init(
            trackOutput,
            this.clippedStartTimeUs != -9223372036854775807L ? this.clippedStartTimeUs - this.timeOffset : 0L);
      }

      try {
        result = 0;
        Extractor extractor = this.extractorWrapper.extractor;

        // Keeps reading while the extractor returns 0 and no cancel has arrived; any other result
        // ends the loop.
        while (result == 0 && !this.canceled) {
          result = extractor.read(input, null);
        }

        // A read result of 1 is rejected as an illegal state.
        Assertions.checkState(result != 1);
      } finally {
        // Runs even when reading throws, and records progress from the segment start so the next
        // load() resumes at that byte.
        this.loadedBytes = (int) (input.position - this.dataSpec.position);
      }
    } finally {
      // The source is closed whether opening, reading or the state check failed.
      Equality.closeQuietly(this.dataSource);
    }
    // Reached only when nothing was thrown; a canceled load leaves the flag false.
    this.loadCompleted = !this.canceled;
  }

  @Override
  public final void cancelLoad() {
    this.canceled = true;
  }

  @Override
  public final long getLoadedBytes() {
    return (long) this.loadedBytes;
  }

  @Override
  public final long getNextChunkIndex() {
    // Replaces the base rule: it adds chunkOffset to chunkIndex with no -1 check, so offset 3 at
    // index 10 gives 13.
    return (long) this.chunkOffset + this.chunkIndex;
  }

  @Override
  public final boolean isLoadCompleted() {
    return this.loadCompleted;
  }
}
