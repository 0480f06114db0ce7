package buffer;

import app.lifecycle.WaterEffectStrategy;
import java.nio.ByteBuffer;
import log.LogFormatter;

public class GrowableBuffer extends Flags {
    public ByteBuffer buffer;
    public long timestamp;
    public final WaterEffectStrategy pool = new WaterEffectStrategy(3);
    public final int mode;

    /**
     * Mode 1 allocates heap buffers, mode 2 direct buffers; any other mode cannot grow.
     */
    public GrowableBuffer(int i) {
        this.mode = i;
    }

    /**
     * Keeps the buffer for reuse: clear rewinds position and limit but leaves its bytes.
     */
    public final void reset() {
        this.flags = 0;
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
    }

    /**
     * For modes other than 1 and 2 this throws, reporting the current capacity and the requested
     * size.
     */
    public final ByteBuffer allocate(int i) {
        int i2 = this.mode;
        if (i2 == 1) {
            return ByteBuffer.allocate(i);
        }
        if (i2 == 2) {
            return ByteBuffer.allocateDirect(i);
        }
        ByteBuffer byteBuffer = this.buffer;
        throw new IllegalStateException(LogFormatter.format(byteBuffer == null ? 0 : byteBuffer.capacity(), i, "Buffer too small (", " < ", ")"));
    }

    /**
     * Grows to position plus i, copying bytes already written. For example, capacity 100, position
     * 60 and i 50 give a 110-byte buffer holding the 60 bytes, with position 60.
     */
    public final void ensureCapacity(int i) {
        ByteBuffer byteBuffer = this.buffer;
        if (byteBuffer == null) {
            this.buffer = allocate(i);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = this.buffer.position();
        int i2 = i + position;
        if (capacity >= i2) {
            return;
        }
        ByteBuffer allocate = allocate(i2);
        if (position > 0) {
            this.buffer.position(0);
            this.buffer.limit(position);
            allocate.put(this.buffer);
        }
        this.buffer = allocate;
    }
}
