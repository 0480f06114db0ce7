/*
 * Declares codec lookup by index, from 0 up to getCodecCount() minus one, plus two yes-or-no
 * queries; implementations decide how each is answered.
 */
package log;

import android.media.MediaCodecInfo;

/**
 * Lists the device's codecs: how many, each one's info, whether secure decoders must be asked
 * for by name (isAvailable), and whether a codec supports secure playback.
 */
public interface CodecProvider {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isAvailable();

    boolean isSecurePlaybackSupported(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
