package app.stream;

import extractor.ExtractorInput;

import util.Assertions;
import util.Equality;

import java.io.IOException;
import java.util.ArrayDeque;

// Pre-calculated sample offsets, sizes, keyframe flags, and timestamps for a media track.
// The no-argument constructor instead fills the same fields with a scratch buffer, a stack and a varint reader.
public final class SampleIndex {

  /**
   * The constructor used decides the runtime types: byte[], ArrayDeque and VarintReader from the
   * no-argument one, or long[], int[] and long[] from the array one. Each cast below must match.
   */
  public final Object scratchOrOffsets;
  public final Object stackOrSizes;
  public final Object readerOrTimestamps;
  public int count;
  public Object flags;
  public long duration;
  public int length;

  public SampleIndex() {
    scratchOrOffsets = new byte[8];
    stackOrSizes = new ArrayDeque<>();
    readerOrTimestamps = new VarintReader();
  }

  public SampleIndex(long[] offsets, int[] sizes, int count, long[] timestamps, int[] flags, long duration) {
    // All four arrays must have the same length. count is not checked against that length.
    Assertions.checkArgument(sizes.length == timestamps.length);
    Assertions.checkArgument(offsets.length == timestamps.length);
    Assertions.checkArgument(flags.length == timestamps.length);

    this.scratchOrOffsets = offsets;
    this.stackOrSizes = sizes;
    this.count = count;
    this.readerOrTimestamps = timestamps;
    this.flags = flags;
    this.duration = duration;
    this.length = offsets.length;
  }

  /**
   * Scans forward from the search result for the first entry whose flag has bit 0 set. Returns -1
   * if none is found. Only works after the array constructor.
   */
  public int findKeyframe(long timeUs) {
    long[] timestamps = (long[]) this.readerOrTimestamps;
    for (int i = Equality.binarySearch(timestamps, timeUs, true, false); i < timestamps.length; i++) {
      if ((((int[]) flags)[i] & 1) != 0) {
        return i;
      }
    }
    return -1;
  }

  // Read unsigned int with 'size' bytes from input.
  public long readUnsignedInt(ExtractorInput input, int size) throws IOException, InterruptedException {
    long value = 0;
    byte[] scratch = (byte[]) this.scratchOrOffsets;
    input.readFully(scratch, 0, size, /* allowEndOfInput= */ false);
    for (int i = 0; i < size; i++) {
      // Big-endian: bytes 0x01 0x02 give 258. size must not exceed the 8-byte scratch buffer.
      value = value << 8 | (scratch[i] & 0xff);
    }
    return value;
  }

}
