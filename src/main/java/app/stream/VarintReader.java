package app.stream;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Reads varints from an {@link ExtractorInput}.
 */
public final class VarintReader {

  /**
   * Index i is the marker bit for a varint of i + 1 bytes. 0x40 in the first byte means 2 bytes.
   */
  public static final long[] LENGTH_MASKS = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};

  public final byte[] buffer;

  public int length;
  public int state;

  public VarintReader() {
    buffer = new byte[8];
  }

  /**
   * Decodes varint (stores variable-length data) from the given buffer.
   *
   * @param buffer source buffer containing the varint
   * @param length the length of the varint data in bytes
   * @param removeLengthMask whether to remove the leading varint length mask from the value
   */
  public static long decodeVarint(byte[] buffer, int length, boolean removeLengthMask) {
    long varint = buffer[0] & 0xFF;
    if (removeLengthMask) {
      // Clears only the marker bit. For bytes 0x40 0x10 it gives 0x0010 = 16 instead of 0x4010.
      // length must be 1 to 8.
      varint &= ~LENGTH_MASKS[length - 1];
    }
    for (int i = 1; i < length; i++) {
      varint = (varint << 8) | (buffer[i] & 0xFF);
    }
    return varint;
  }

  /**
   * Reads varint from the input.
   *
   * @param input the {@link ExtractorInput} to read from.
   * @param allowEndOfInput {@code true} to return -1 if the input ends before the varint is read.
   * @param removeLengthMask removes the variable-length integer length mask from the value.
   * @param maximumAllowedLength the maximum allowed varint length in bytes. A value greater than 8
   *     is ignored.
   * @return the varint value read from the input or -1 if {@code allowEndOfInput} is true and
   *     input ended or -2 if {@code maximumAllowedLength} is reached.
   */
  public final long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
                          int maximumAllowedLength) throws IOException, InterruptedException {
    int i;
    // State 1 means the first byte is already consumed and length is known. If the read further
    // down throws, the next call resumes without rereading that byte.
    if (state == 0) {
      if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
        return -1;
      }
      length = -1;
      int value = buffer[0] & 0xFF;
      for (i = 0; i < LENGTH_MASKS.length; i++) {
        if ((value & LENGTH_MASKS[i]) != 0) {
          length = i + 1;
          break;
        }
      }
      // Only a zero first byte has no marker bit.
      if (length == -1) {
        throw new IllegalStateException("No valid varint length mask found");
      }
      state = 1;
    }

    // On this path the first byte has been consumed but the remaining bytes are not skipped.
    if (length > maximumAllowedLength) {
      // The length of the varint has exceeded the maximum allowed length.
      // Reset the state to enable reading another varint.
      state = 0;
      return -2;
    }

    if (length != 1) {
      // End of input here always throws, even when allowEndOfInput is true.
      input.readFully(buffer, 1, length - 1, false);
    }

    // The varint has been completely read.
    state = 0;

    return decodeVarint(buffer, length, removeLengthMask);
  }

}
