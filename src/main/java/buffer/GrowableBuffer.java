/*
 * Holds a ByteBuffer that grows on demand, together with flag bits and a timestamp. mode selects
 * heap allocation (1) or direct allocation (2). Any other mode makes every allocation throw,
 * including the first. reset clears the flags and rewinds the buffer but keeps its storage and
 * capacity.
 */
package buffer;

import app.lifecycle.WaterEffectStrategy;
import java.nio.ByteBuffer;
import log.LogFormatter;

public class GrowableBuffer extends Flags {
    public ByteBuffer buffer;
    public long timestamp;
    public final WaterEffectStrategy pool = new WaterEffectStrategy(3);
    public final int mode;

    public GrowableBuffer(int i) {
        this.mode = i;
    }

    public final void reset() {
        this.flags = 0;
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer != null) {
            // clear sets position to 0 and limit to capacity without erasing bytes, so later
            // writes overwrite the old contents.
            byteBuffer.clear();
        }
    }

    public final ByteBuffer allocate(int capacity) {
        int bufferMode = this.mode;
        if (bufferMode == 1) {
            return ByteBuffer.allocate(capacity);
        }
        if (bufferMode == 2) {
            return ByteBuffer.allocateDirect(capacity);
        }
        ByteBuffer byteBuffer = this.buffer;
        // The message reports the current capacity, or 0 when there is no buffer, and the
        // requested size. For example, a capacity of 100 and a request of 110 give "Buffer too
        // small (100 < 110)".
        throw new IllegalStateException(LogFormatter.format(byteBuffer == null ? 0 : byteBuffer.capacity(), capacity, "Buffer too small (", " < ", ")"));
    }

    /**
     * Grows to position plus length, copying bytes already written. For example, capacity 100, position
     * 60 and length 50 give a 110-byte buffer holding the 60 bytes, with position 60.
     */
    public final void ensureCapacity(int length) {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer == null) {
            // The first allocation is exactly length bytes, with position 0.
            this.buffer = allocate(length);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = this.buffer.position();
        int required = length + position;
        if (capacity >= required) {
            return;
        }
        ByteBuffer allocate = allocate(required);
        // Only the bytes before position are copied. After put, the new buffer's position equals
        // the old position and its limit is its full capacity.
        if (position > 0) {
            this.buffer.position(0);
            this.buffer.limit(position);
            allocate.put(this.buffer);
        }
        this.buffer = allocate;
    }
}
