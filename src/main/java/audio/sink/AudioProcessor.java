/*
 * The shared contract of the audio stages; flush is its only method, and both stages here reset
 * their output to EMPTY_BUFFER in it.
 */
package audio.sink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One stage of the audio processing chain. flush drops whatever the stage buffered, so the next
 * input starts clean (after a seek, for example).
 */
public interface AudioProcessor {
    /**
     * The empty buffer every stage starts with and hands out when it has no output.
     */
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    void flush();
}
