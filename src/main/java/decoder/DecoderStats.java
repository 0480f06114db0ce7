package decoder;

/**
 * Counts what a decoder did while enabled. Updated on the playback thread; readers synchronize on
 * the instance before reading.
 */
public final class DecoderStats {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int inputBufferCount;
    public int skippedInputBufferCount;
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedBufferCount;
    public int maxConsecutiveDroppedBufferCount;
    public int droppedToKeyframeCount;

    public synchronized void ensureUpdated() {
        // Entering the lock is what publishes the playback thread's writes to the reader.
    }
}
