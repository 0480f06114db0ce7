/*
 * Callbacks a video player receives for codec errors, decoded and output frames, and stream end.
 */
package app.video;

import android.media.MediaCodec;

public interface CodecEventListener {
    void onCodecError(MediaCodec.CodecException exception);

    void onFrameDecoded(long presentationTimeUs);

    void onOutputBuffer(int index, long presentationTimeUs);

    void onStreamEnd();
}
