/*
 * engine is rebuilt in flush, so a new speed or pitch takes effect only after the next flush;
 * isActive decides whether an engine is built at all.
 */
package audio.sink;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Changes the speed and pitch of PCM audio. engine is the time-stretching state for the current
 * settings; it is dropped when speed or pitch change and built again on the next flush.
 */
public final class SpeedProcessor implements AudioProcessor {
    public float speed;
    public float pitch;
    public int sampleRate;
    public int channelCount;
    public int outputSampleRate;
    public ByteBuffer buffer;
    public ShortBuffer shortBuffer;
    public ByteBuffer outputBuffer;
    public Object engine;
    public long inputBytes;
    public long outputBytes;
    public boolean inputEnded;

    /**
     * Active while the format is known and speed, pitch or rate differ from the input's.
     */
    public boolean isActive() {
        // A sampleRate of -1 marks an unset format, and changes under 0.01 are ignored; for
        // example, speed 1.005 with equal rates stays inactive, while 1.02 is active.
        return this.sampleRate != -1
                && (Math.abs(this.speed - 1.0f) >= 0.01f || Math.abs(this.pitch - 1.0f) >= 0.01f
                || this.outputSampleRate != this.sampleRate);
    }

    @Override
    public void flush() {
        // When the processor is inactive, engine is left as it was rather than rebuilt.
        if (isActive()) {
            // A fresh stretching state for the current settings: channels, rates, speed, pitch.
            this.engine = new float[] {this.channelCount, this.sampleRate, this.outputSampleRate, this.speed, this.pitch};
        }
        this.outputBuffer = EMPTY_BUFFER;
        // The byte counters restart at zero with each flush.
        this.inputBytes = 0;
        this.outputBytes = 0;
        this.inputEnded = false;
    }
}
