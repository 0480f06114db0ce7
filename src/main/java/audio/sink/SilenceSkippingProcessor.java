/*
 * Only the reset path appears here: flush clears the output and the fill counts but keeps
 * sampleRate, channelCount and the allocated arrays for reuse.
 */
package audio.sink;

import java.nio.ByteBuffer;

/**
 * Drops long silences from PCM audio, keeping some padding around them. pendingBytes holds audio
 * that may still turn out to be silence, paddingBytes the audio kept in front of the next sound.
 */
public final class SilenceSkippingProcessor implements AudioProcessor {
    public int sampleRate;
    public int channelCount;
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer;
    public byte[] pendingBytes;
    public byte[] paddingBytes;
    /**
     * Fill levels of the two arrays, which may have more capacity than is in use.
     */
    public int pendingSize;
    public int paddingSize;
    public boolean inputEnded;
    /**
     * Zeroed by flush, so it counts only since the last flush.
     */
    public long skippedFrames;

    /**
     * Output and partial state go; the configured format and the buffers' sizes stay.
     */
    @Override
    public void flush() {
        this.outputBuffer = EMPTY_BUFFER;
        this.inputEnded = false;
        this.pendingSize = 0;
        this.paddingSize = 0;
        this.skippedFrames = 0;
    }
}
