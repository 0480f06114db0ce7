/*
 * Holds three raw ArrayDeque queues that callers fill and drain. The class adds no locking itself,
 * so every access must follow the lock rule below.
 */
package codecbuffer;

import java.util.ArrayDeque;

/**
 * The decoder's free buffers, by index: input buffers waiting to be filled, output buffers waiting
 * to be rendered, and the buffer info of each queued output. Each queue is its own lock; the
 * output and info queues change together under the output queue's lock.
 */
public final class BufferQueues {
    public ArrayDeque inputQueue;
    public ArrayDeque outputQueue;
    public ArrayDeque infoQueue;
}
