/*
 * Loads a whole segment as a single sample into the sample queue whose id matches trackId, or
 * discards it when no id matches. It first resets every queue's time offset to zero. It then sends
 * the sampleQueue format, copies data until end of input while counting bytes, and finally writes
 * one sample's metadata at startTimeUs. cancelLoad does nothing, so a started load reads until end
 * of input or an exception.
 */
package app.media.chunk;

import app.effects.DynamicHolder;
import media.TrackSampleQueue;
import media.extractor.DiscardingTrackOutput;
import extractor.ExtractorInput;
import media.extractor.TrackOutput;
import engine.Format;
import media.upstream.DataSource;
import media.upstream.DataSpec;
import util.Equality;

import java.io.IOException;

public final class SingleSampleMediaChunk extends MediaChunk {
  public final int trackId;
  public final Format sampleQueue;
  public volatile int loadedBytes;
  public volatile boolean loadCompleted;

  public SingleSampleMediaChunk(
      DataSource dataSource,
      DataSpec dataSegment,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex,
      int trackId,
      Format sampleQueue) {
    super(dataSource, dataSegment, trackFormat, trackSelectionReason, trackSelectionData, startTimeUs, endTimeUs, -9223372036854775807L, chunkIndex);
    this.trackId = trackId;
    this.sampleQueue = sampleQueue;
  }

  @Override
  public void load() throws IOException, InterruptedException {
    DataSpec loadDataSpec = this.dataSpec.subrange((long) this.loadedBytes);

    try {
      // A -1 from open is kept as is. Otherwise the remaining length is shifted by loadedBytes to
      // give the total, for example 500 left after 1500 loaded gives 2000.
      long length = this.dataSource.open(loadDataSpec);
      if (length != -1) {
        length += (long) this.loadedBytes;
      }

      // The input's position starts at loadedBytes, so positions count from the segment start.
      ExtractorInput input =
          new ExtractorInput(this.dataSource, (long) this.loadedBytes, length);

      DynamicHolder trackOutput = this.output;
      TrackSampleQueue[] queues = (TrackSampleQueue[]) trackOutput.second;
      int count = queues.length;
      int result = 0;

      // This chunk applies no time offset, so any queue with a nonzero offset is reset to 0 and
      // flagged.
      for (int index = 0; index < count; ++index) {
        TrackSampleQueue output = queues[index];
        if (output != null && output.timeOffset != 0L) {
          output.timeOffset = 0L;
          output.timeOffsetChanged = true;
        }
      }

      // Find the output registered for this track, or discard the sample if there is none.
      int trackOutputIndex = 0;
      TrackOutput sampleOutput;
      while (true) {
        int[] trackIds = (int[]) trackOutput.first;
        if (trackOutputIndex >= trackIds.length) {
          // With no matching id, data is still read and counted into loadedBytes but dropped.
          sampleOutput = new DiscardingTrackOutput();
          break;
        }

        // The id array and the queue array are parallel, so the matching index selects that
        // track's queue.
        if (this.trackId == trackIds[trackOutputIndex]) {
          sampleOutput = ((TrackSampleQueue[]) trackOutput.second)[trackOutputIndex];
          break;
        }

        ++trackOutputIndex;
      }

      sampleOutput.format(this.sampleQueue);
      // Each call passes up to Integer.MAX_VALUE bytes and returns the count copied; -1 ends the
      // loop, and the first pass adds the initial 0.
      for (; result != -1; result = sampleOutput.sampleData(input, Integer.MAX_VALUE, true)) {
        this.loadedBytes += result;
      }

      // Reports a single sample at startTimeUs whose size is the full loadedBytes, including bytes
      // from an earlier attempt on a resumed load.
      sampleOutput.sampleMetadata(this.startTimeUs, 1, this.loadedBytes, 0, null);
    } finally {
      Equality.closeQuietly(this.dataSource);
    }
    // Set only after the metadata is written; an exception leaves it false.
    this.loadCompleted = true;
  }

  /**
   * No-op: the copy loop above never checks a cancel flag.
   */
  @Override
  public final void cancelLoad() {
  }

  @Override
  public final long getLoadedBytes() {
    return (long) this.loadedBytes;
  }

  @Override
  public final boolean isLoadCompleted() {
    return this.loadCompleted;
  }
}
