/*
 * Keeps two fixed pools of two buffers each, used as stacks whose tops are availableInputCount and
 * activeCount; lock guards these pools, the two queues and the flags. step moves one input from
 * pending through decode into decoded, then pushes the input back on its stack. Decoding runs
 * outside the lock, and flushed lets a flush that arrives during decode drop the result.
 */
package app.timeline;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import buffer.GrowableBuffer;
import buffer.LoopThread;

/**
 * Decodes subtitle samples on its own thread. Queued input buffers (pending) are decoded into free
 * output buffers (activeCount of them free) and the results queued for the reader, who hands each
 * output back with release once read. step decodes one buffer, waiting under lock while there is
 * nothing to do, and returns false once the task is released.
 */
public abstract class LoopTask implements FrameTask {
    private static final int FLAG_END_OF_STREAM = 4;
    private static final int FLAG_DECODE_ONLY = 0x80000000;
    private static final int INITIAL_INPUT_BUFFER_SIZE = 1024;

    public final Object lock = new Object();
    public final ArrayDeque<GrowableBuffer> pending = new ArrayDeque<>();
    public final ArrayDeque<ShiftedNode> decoded = new ArrayDeque<>();
    public final GrowableBuffer[] availableInput;
    public final ShiftedNode[] availableOutput;
    public int availableInputCount;
    public int activeCount;
    public boolean flushed;
    public boolean released;
    /**
     * Counts decode-only outputs dropped in a row; a queued output sets it back to 0.
     */
    public int skippedOutputCount;
    public final LoopThread thread;

    public LoopTask() {
        availableInput = new GrowableBuffer[2];
        availableOutput = new ShiftedNode[2];
        for (int i = 0; i < availableInput.length; i++) {
            GrowableBuffer input = new GrowableBuffer(1);
            input.ensureCapacity(INITIAL_INPUT_BUFFER_SIZE);
            availableInput[i] = input;
        }
        availableInputCount = availableInput.length;
        for (int i = 0; i < availableOutput.length; i++) {
            availableOutput[i] = new ShiftedNode(this, 0);
        }
        activeCount = availableOutput.length;
        // Started only after both pools are filled.
        thread = new LoopThread(this);
        thread.start();
    }

    /**
     * Parses one subtitle sample of size bytes; reset says the stream position jumped since the
     * last sample.
     */
    public abstract SubtitleSet decode(byte[] data, int size, boolean reset);

    /**
     * Decodes the next queued input into a free output. Waits while there is none; returns false
     * once released.
     */
    public final boolean step() throws InterruptedException {
        GrowableBuffer input;
        ShiftedNode output;
        boolean reset;
        synchronized (lock) {
            // Waits until released, or until there is both a pending input and a free output; for
            // example, one pending input with activeCount 0 keeps waiting.
            while (!released && !(!pending.isEmpty() && activeCount > 0)) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            input = pending.removeFirst();
            output = availableOutput[--activeCount];
            // Reading and clearing flushed in one step means only the first sample after a flush
            // is decoded with reset true.
            reset = flushed;
            flushed = false;
        }
        // An end-of-stream input is not decoded; the output carries just the flag.
        if (input.hasFlag(FLAG_END_OF_STREAM)) {
            output.flags |= FLAG_END_OF_STREAM;
        } else {
            ByteBuffer data = input.buffer;
            output.timestamp = input.timestamp;
            // decode reads the backing array up to limit, so inputs must be array-backed.
            output.source = decode(data.array(), data.limit(), reset);
            output.offset = 0;
            if (input.hasFlag(FLAG_DECODE_ONLY)) {
                output.flags |= FLAG_DECODE_ONLY;
            }
        }
        synchronized (lock) {
            // A flush that arrived during decode wins: the result goes back to the pool without
            // being queued.
            if (flushed) {
                release(output);
            } else if (output.hasFlag(FLAG_DECODE_ONLY)) {
                skippedOutputCount++;
                release(output);
            } else {
                skippedOutputCount = 0;
                decoded.addLast(output);
            }
            // The input returns to the free stack cleared, whatever became of its output.
            input.reset();
            availableInput[availableInputCount++] = input;
        }
        return true;
    }

    /**
     * Takes an output back into the free pool; call holding lock.
     */
    public final void release(ShiftedNode output) {
        // Only for outputs taken from this pool, each released once: with two slots, an extra
        // release would overrun availableOutput.
        output.flags = 0;
        output.source = null;
        availableOutput[activeCount++] = output;
    }
}
