/*
 * Routes asynchronous MediaCodec callbacks to one of two players, chosen by the kind value given
 * at construction: kind 0 casts the target to KFramePlayer, and any other kind casts it to
 * MediaCodecController. Free input buffer indices go onto lock-guarded queues for a later
 * consumer, and the controller path may also feed the next extractor sample at once. Output
 * buffers are either matched against pending decode tasks or queued with their BufferInfo and
 * reported to the listener as frame indices. Errors and format changes are logged and forwarded.
 */
package app.host;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.Locale;

import androidx.exifinterface.media.LogHelper;
import app.video.CodecEventListener;
import app.video.MediaCodecController;
import app.video.VideoKFramePlayer;
import com.bumptech.glide.e_2;

public final class CodecCallback extends android.media.MediaCodec.Callback {

    /**
     * Selects the branch in every callback: 0 means target is a KFramePlayer, and any other value
     * means a MediaCodecController. A target of the wrong type fails with ClassCastException at
     * the cast.
     */
    public final int kind;
    public final Object target;

    public CodecCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        switch (kind) {
            case 0: {//this is KFramePlayer

                KFramePlayer kFramePlayer = (KFramePlayer) this.target;
                synchronized (kFramePlayer.inputLock) {
                    // Only records the free index here; whatever later fills the buffer must take
                    // it from inputBuffers while holding inputLock.
                    kFramePlayer.inputBuffers.add(Integer.valueOf(index));
                }
                return;

            } default: {// this is VideoKFramePlayer

                MediaCodecController mediaPlayerImplement = (MediaCodecController) this.target;
                ArrayDeque arrayDeque = mediaPlayerImplement.buffers.inputQueue;
                // Locks the deque itself, so anything draining inputQueue must synchronize on
                // the same object.
                synchronized (arrayDeque) {
                    mediaPlayerImplement.buffers.inputQueue.add(Integer.valueOf(index));
                }
                VideoKFramePlayer mVideoKFramePlayer = mediaPlayerImplement.player;
                // The extractor is fed from this callback only while playing, with a stop
                // requested and both a wrapper and an extractor present; otherwise the index just
                // waits in inputQueue.
                if (!mVideoKFramePlayer.isPlay || mVideoKFramePlayer.mediaCodecWrapper == null) {
                    return;
                }
                MediaExtractor mediaExtractor = mVideoKFramePlayer.mediaCodecWrapper.extractor;
                if (mediaExtractor == null || !mVideoKFramePlayer.stopRequested) {
                    return;
                }
                long sampleTime = mediaExtractor.getSampleTime();
                // Stops feeding once the extractor has no sample (negative time) or has passed the
                // time of frame frameCount, so nothing beyond that frame is queued.
                if (sampleTime < 0 || sampleTime > mediaPlayerImplement.player.indexToTimeUs(mediaPlayerImplement.player.frameCount)) {
                    return;
                }
                try {
                    mVideoKFramePlayer.mediaCodecWrapper.queueNextInputBuffer();
                } catch (Exception e) {
                    e_2.logErrorWithThrowable("VideoKFramePlayer", "[onHandleMediaCodecInputBufferAvailable] error: ", e);
                }
                // Advance runs even when queueing threw, so a failing sample is skipped rather
                // than retried on the next buffer.
                mVideoKFramePlayer.mediaCodecWrapper.extractor.advance();

            }
        }
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
        switch (kind) {
            case 0: {//this is KFramePlayer
                KFramePlayer kFramePlayer = (KFramePlayer) this.target;
                // presentationTimeUs is compared with DecoderTask.taskIndex, whose upper bits hold
                // the task sequence and low 16 bits the frame index; the log and frameStartIndex
                // split it with >> 16 and the short cast.
                long taskIndex = bufferInfo.presentationTimeUs;
                LogHelper.appendAndLog(new StringBuilder("[onOutputBufferAvailable] taskIndex: ").append(taskIndex >> 16).append(" index: "), (short) taskIndex, "KFramePlayer");
                kFramePlayer.frameStartIndex = (short) taskIndex;
                DecoderTask decoderTask = null;
                synchronized (kFramePlayer.taskLock) {
                    // Tasks sit in queue order, so every task older than this output is dropped
                    // until the matching one is reached. For example, pending 65541 and 131077
                    // with output 131077 removes both and keeps the second. An output older than
                    // the head removes nothing.
                    while (kFramePlayer.decodeTasks.size() > 0 && taskIndex >= kFramePlayer.decodeTasks.get(0).taskIndex) {
                        decoderTask = kFramePlayer.decodeTasks.remove(0);
                        if (taskIndex == decoderTask.taskIndex) {
                            break;
                        }
                    }
                }
                // Without an exact match the frame belongs to a dropped or unknown task, so its
                // buffer goes back to the codec unrendered.
                if (decoderTask == null || taskIndex != decoderTask.taskIndex) {
                    kFramePlayer.releaseOutputBuffer(index, false);
                    Locale locale = Locale.ENGLISH;
                    e_2.logDebug("KFramePlayer", "[not renderToSurface] taskIndex:" + (taskIndex >> 16));
                    return;
                }
                decoderTask.rendered = true;
                decoderTask.bufferIndex = index;
                decoderTask.renderTime = SystemClock.elapsedRealtime();
                // Surface tasks render at once; the others wait in renderTasks with their buffer
                // index for a later consumer.
                if (decoderTask.renderToSurface) {
                    kFramePlayer.renderFrame(decoderTask, index, true);
                    return;
                } else {
                    kFramePlayer.renderTasks.add(decoderTask);
                    return;
                }
            } default: {//this is VideoKFramePlayer

                MediaCodecController mediaPlayerImplement = (MediaCodecController) this.target;
                ArrayDeque arrayDeque = mediaPlayerImplement.buffers.outputQueue;
                // Index and info are appended under one lock so the two queues stay paired
                // position by position.
                synchronized (arrayDeque) {
                    mediaPlayerImplement.buffers.outputQueue.add(Integer.valueOf(index));
                    mediaPlayerImplement.buffers.infoQueue.add(bufferInfo);
                }
                int mTimeUsToIndex = mediaPlayerImplement.player.timeUsToIndex(bufferInfo.presentationTimeUs);
                // outputForward records direction: true when the index moved forward, false when it
                // moved back, unchanged when equal.
                if (mediaPlayerImplement.player.lastOutputIndex > mTimeUsToIndex) {
                    mediaPlayerImplement.player.outputForward = false;
                    mediaPlayerImplement.player.lastOutputIndex = mTimeUsToIndex;
                }
                else if (mediaPlayerImplement.player.lastOutputIndex < mTimeUsToIndex) {
                    mediaPlayerImplement.player.outputForward = true;
                    mediaPlayerImplement.player.lastOutputIndex = mTimeUsToIndex;
                }
                // Split rendering returns after queueing and direction tracking, leaving the
                // buffer and the listener untouched.
                if (mediaPlayerImplement.player.renderSplit) {
                    e_2.logDebug("VideoKFramePlayer", "onHandleMediaCodecOutputBufferAvailable mIsRenderSplit");
                    return;
                }
                // Drains output straight away unless playback is on with a stop requested.
                if (!mediaPlayerImplement.player.stopRequested || !mediaPlayerImplement.player.isPlay) {
                    MediaCodecController mediaCodecControl = mediaPlayerImplement.player.mediaCodecWrapper;
                    if (mediaCodecControl != null) {
                        mediaCodecControl.dequeueOutputBuffer(true);
                    }
                }
                VideoKFramePlayer videoKFramePlayer = mediaPlayerImplement.player;
                CodecEventListener playerCallback = videoKFramePlayer.playerCallback;
                // The current and last-render indices are updated only when a listener exists.
                if (playerCallback != null) {
                    videoKFramePlayer.mLastRenderIndex = mTimeUsToIndex;
                    videoKFramePlayer.currentIndex = mTimeUsToIndex;
                    playerCallback.onOutputBuffer(mTimeUsToIndex, bufferInfo.presentationTimeUs);
                }

            }
        }
    }

    @Override
    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        switch (kind) {
            case 0: {//this is KFramePlayer

                ((KFramePlayer) this.target).onCodecError(codecException);
                return;

            } default: {//this is VideoKFramePlayer

                MediaCodecController mediaPlayerImplement = (MediaCodecController) this.target;
                e_2.logErrorWithThrowable("MediaPlayerImplement", "onHandleMediaCodecError exception", codecException);
                // Error code 1101 additionally releases the codec before the listener is notified.
                if (codecException.getErrorCode() == 1101) {
                    mediaPlayerImplement.releaseCodec();
                }
                CodecEventListener onlineMediaPlayerCallback = mediaPlayerImplement.player.playerCallback;
                if (onlineMediaPlayerCallback != null) {
                    onlineMediaPlayerCallback.onCodecError(codecException);
                    return;
                }

            }
        }
    }

    @Override
    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        switch (kind) {
            case 0: {//this is KFramePlayer

                KFramePlayer kFramePlayer = (KFramePlayer) this.target;
                e_2.logDebug("KFramePlayer", "[onOutputFormatChanged] format: " + mediaFormat.toString());
                // The color fields are read only when logDataSpace is set.
                if (kFramePlayer.logDataSpace) {
                    KFramePlayer.getIntegerSafe(mediaFormat, "color-format");
                    KFramePlayer.getIntegerSafe(mediaFormat, "color-standard");
                    return;
                }
                return;

            } default: {//this is VideoKFramePlayer

                e_2.logInfo("MediaPlayerImplement", "onOutputMediaCodecFormatChanged");

            }
        }
    }
}
