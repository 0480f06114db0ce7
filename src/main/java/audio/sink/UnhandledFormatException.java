/*
 * Checked exception whose message names the sample rate, channel count and encoding of an
 * unhandled format.
 */
package audio.sink;

public final class UnhandledFormatException extends Exception {
    public UnhandledFormatException(int sampleRateHz, int channelCount, int encoding) {
        super(androidx.exifinterface.media.a_2.buildWithIntPair(sampleRateHz, channelCount, "Unhandled format: ", " Hz, ", " channels in encoding ").append(encoding).toString());
    }
}
