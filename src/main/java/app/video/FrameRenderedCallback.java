/*
 * MediaCodec frame-rendered listener that passes each rendered frame's presentation time to the
 * owning player's callback as onFrameDecoded.
 */
package app.video;

import android.media.MediaCodec;

import com.bumptech.glide.e_2;

public final class FrameRenderedCallback implements MediaCodec.OnFrameRenderedListener {
    public final MediaCodecController owner;

    public FrameRenderedCallback(MediaCodecController controller) {
        owner = controller;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        e_2.logDebug("MediaPlayerImplement", "onHandleMediaCodecFrameRendered");
        CodecEventListener listener = owner.player.playerCallback;
        // With no callback set, the event is dropped; the nanoTime argument is never used.
        if (listener == null) {
            return;
        }
        listener.onFrameDecoded(presentationTimeUs);
    }
}
