/*
 * An immutable value that holds the fmt chunk's fields exactly as given; the constructor neither
 * checks them nor derives any of them.
 */
package wav;

/**
 * The format of a WAV file as read from its fmt chunk.
 */
public final class WavHeader {
    public final int numChannels;
    public final int sampleRateHz;
    public final int averageBytesPerSecond;
    /**
     * Bytes per sample frame: 2 channels of 16 bits give 4, which at 44100 Hz means an
     * averageBytesPerSecond of 176400 in a consistent file.
     */
    public final int blockAlignment;
    public final int bitsPerSample;
    /**
     * The PCM encoding of the samples.
     */
    public final int encoding;

    public WavHeader(int numChannels, int sampleRateHz, int averageBytesPerSecond, int blockAlignment,
                     int bitsPerSample, int encoding) {
        this.numChannels = numChannels;
        this.sampleRateHz = sampleRateHz;
        this.averageBytesPerSecond = averageBytesPerSecond;
        this.blockAlignment = blockAlignment;
        this.bitsPerSample = bitsPerSample;
        this.encoding = encoding;
    }
}
