package app.ipc;

import engine.Format;

/**
 * AC-3 audio in private stream 1 of a program stream. The first sync frame (0B 77) gives the
 * sample rate (fscod) and the channels (acmod plus the LFE channel).
 */
public final class PrivateStreamReader extends FormatScanReader {
    private static final int[] SAMPLE_RATE_BY_FSCOD = {48000, 44100, 32000};
    private static final int[] CHANNEL_COUNT_BY_ACMOD = {2, 1, 2, 3, 3, 4, 4, 5};

    public PrivateStreamReader(String language) {
        super(language, 1);
    }

    @Override
    protected Format findFormat(byte[] data, int size) {
        for (int i = 0; i + 8 <= size; i++) {
            if ((data[i] & 0xFF) != 0x0B || (data[i + 1] & 0xFF) != 0x77) {
                continue;
            }
            // Bytes 2-3 are the CRC; byte 4 holds fscod (2 bits) and frmsizecod (6 bits).
            int fscod = (data[i + 4] & 0xFF) >> 6;
            int bsid = (data[i + 5] & 0xFF) >> 3;
            if (fscod == 3 || bsid > 10) {
                continue;
            }
            // Byte 6 and on: acmod (3 bits), then the mix levels that acmod calls for, then lfeon.
            int bits = (data[i + 6] & 0xFF) << 8 | (data[i + 7] & 0xFF);
            int acmod = bits >> 13;
            int position = 3;
            if ((acmod & 1) != 0 && acmod != 1) {
                position += 2;
            }
            if ((acmod & 4) != 0) {
                position += 2;
            }
            if (acmod == 2) {
                position += 2;
            }
            boolean lfeOn = ((bits >> (15 - position)) & 1) != 0;
            int channels = CHANNEL_COUNT_BY_ACMOD[acmod] + (lfeOn ? 1 : 0);
            return Format.createAudioFormat(this.formatId, null, "audio/ac3", Format.NO_VALUE, channels,
                    SAMPLE_RATE_BY_FSCOD[fscod], this.language);
        }
        return null;
    }
}
