/*
 * Scans gathered program-stream payload for the first valid MPEG audio frame header and turns it
 * into the track's format. The layer gives the MIME type, and the version and layer tables give
 * the bitrate. The sample rate is scaled by version, and the channel mode decides mono or stereo.
 */
package app.ipc;

import engine.Format;

/**
 * MPEG audio (layers I to III) in a program stream. The first frame header gives the format:
 * for example FF FB 90 64 is MPEG-1 layer III at 128 kbit/s, 44100 Hz, stereo.
 */
public final class AudioReader extends FormatScanReader {
    private static final int[] SAMPLING_RATE_V1 = {44100, 48000, 32000};
    private static final int[] BITRATE_V1_L1 = {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448};
    private static final int[] BITRATE_V1_L2 = {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384};
    private static final int[] BITRATE_V1_L3 = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATE_V2_L1 = {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256};
    private static final int[] BITRATE_V2 = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    public AudioReader(String language) {
        super(language, 1);
    }

    @Override
    protected Format findFormat(byte[] data, int size) {
        // i + 4 <= size keeps all four bytes in range. A header cut off at the end is found on a
        // later call, once more payload has been gathered.
        for (int i = 0; i + 4 <= size; i++) {
            int header = (data[i] & 0xFF) << 24 | (data[i + 1] & 0xFF) << 16 | (data[i + 2] & 0xFF) << 8 | (data[i + 3] & 0xFF);
            // The top 11 bits must all be set; they form the frame sync.
            if ((header & 0xFFE00000) != 0xFFE00000) {
                continue;
            }
            // Version codes are 3 MPEG-1, 2 MPEG-2 and 0 MPEG-2.5. Layer codes run backwards: 3 is
            // layer I, 2 layer II and 1 layer III.
            int version = (header >>> 19) & 3;
            int layer = (header >>> 17) & 3;
            int bitrateIndex = (header >>> 12) & 15;
            int samplingRateIndex = (header >>> 10) & 3;
            // Version 1 is reserved, so are layer 0, bitrate indices 0 (free) and 15, rate 3.
            if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || samplingRateIndex == 3) {
                continue;
            }
            int sampleRate = SAMPLING_RATE_V1[samplingRateIndex];
            // MPEG-1 rates are halved for MPEG-2 and quartered for MPEG-2.5, so index 0 gives
            // 44100, 22050 or 11025 Hz.
            if (version == 2) {
                sampleRate /= 2;
            } else if (version == 0) {
                sampleRate /= 4;
            }
            int bitrateKbps;
            if (version == 3) {
                // Index 1 maps to element 0, since index 0 was rejected above. MPEG-2 and 2.5
                // share one table for layers II and III.
                bitrateKbps = layer == 3 ? BITRATE_V1_L1[bitrateIndex - 1] : layer == 2 ? BITRATE_V1_L2[bitrateIndex - 1] : BITRATE_V1_L3[bitrateIndex - 1];
            } else {
                bitrateKbps = layer == 3 ? BITRATE_V2_L1[bitrateIndex - 1] : BITRATE_V2[bitrateIndex - 1];
            }
            // Channel mode 3 is single channel; the other three modes are all taken as two
            // channels.
            int channels = ((header >> 6) & 3) == 3 ? 1 : 2;
            String mimeType = layer == 3 ? "audio/mpeg-L1" : layer == 2 ? "audio/mpeg-L2" : "audio/mpeg";
            return Format.createAudioFormat(this.formatId, null, mimeType, bitrateKbps * 1000, channels, sampleRate, this.language);
        }
        return null;
    }
}
