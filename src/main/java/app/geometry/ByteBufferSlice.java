/*
 * Holds a byte array wrapped as a ByteBuffer, together with an offset and length that mark a
 * region of it.
 */
package app.geometry;

import java.nio.ByteBuffer;

public final class ByteBufferSlice {
   public final ByteBuffer buffer;
   public final int offset;
   public final int length;

   public ByteBufferSlice(final byte[] backingArray, final int offset, final int length) {
      this.buffer = ByteBuffer.wrap(backingArray);
      this.offset = offset;
      this.length = length;
   }
}
