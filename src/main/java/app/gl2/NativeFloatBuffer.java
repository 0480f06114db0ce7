/*
 * Copies a float array into a direct, native-order buffer that GL can read, rewinds it to position
 * zero, and records its size in bytes.
 */
package app.gl2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class NativeFloatBuffer {
  public final int byteSize;
  public final FloatBuffer buffer;

  public NativeFloatBuffer(float[] values) {
    this.byteSize = values.length * 4;
    this.buffer = ByteBuffer.allocateDirect(this.byteSize).order(ByteOrder.nativeOrder()).asFloatBuffer();
    this.buffer.put(values);
    ((Buffer) this.buffer).position(0);
  }
}
