/*
 * Owns one MediaCodec decoder and a MediaExtractor for a VideoKFramePlayer and tracks their
 * lifecycle in an int state. createDecoder sets 1000, configureCodec moves 1000 to 1001,
 * startCodec moves 1001 or 1002 to 1003, and flushCodec moves 1003 or 1004 to 1002. resetCodec
 * returns 1001, 1003 or 1006 to 1000, and releaseCodec passes through 1007 to 1005. Buffer indices
 * sit in BufferQueues: queueNextInputBuffer fills an input index from the extractor, and
 * dequeueOutputBuffer hands an output index back to the codec. The lock field keeps queueing input
 * and releasing from overlapping.
 */
package app.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import app.host.CodecCallback;
import app.wallpaper.DeviceUtils;
import codecbuffer.BufferQueues;
import com.bumptech.glide.e_2;
import androidx.exifinterface.media.LogHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class MediaCodecController {
    /**
     * Null before createDecoder and after releaseCodec; most callers check for null before use.
     */
    public MediaCodec codec;
    public final FrameRenderedCallback frameRenderedListener;
    public MediaExtractor extractor;
    /**
     * Both doQueueInputBuffer and releaseCodec take this lock, so an extractor read and
     * queueInputBuffer never run while the codec is being released.
     */
    public final Object lock;
    public final VideoKFramePlayer player;
    /**
     * Incremented under the input-queue monitor on every queueNextInputBuffer call, including
     * calls that find no buffer.
     */
    public long inputAttempts;
    // Codec lifecycle state; 1005 means released
    public int state;
    /**
     * outputQueue and infoQueue are popped and cleared together under outputQueue's monitor, so
     * each output index stays paired with its BufferInfo.
     */
    public final BufferQueues buffers;

    public MediaCodecController(VideoKFramePlayer videoPlayer, Context context) {
        player = videoPlayer;
        inputAttempts = 0L;
        // Starting at 1005 makes configureCodec and startCodec refuse until createDecoder sets
        // 1000.
        state = 1005;
        lock = new Object();
        frameRenderedListener = new FrameRenderedCallback(this);
        this.extractor = new MediaExtractor();
        BufferQueues queues = new BufferQueues();
        queues.inputQueue = new ArrayDeque();
        queues.outputQueue = new ArrayDeque();
        queues.infoQueue = new ArrayDeque();
        buffers = queues;
    }

    /**
     * Called on each transition that makes earlier buffer indices invalid (flush, reset, start,
     * release and the configure retry), so stale indices are never handed back to the codec.
     */
    public final void clearBuffers() {
        synchronized (buffers.inputQueue) {
            buffers.inputQueue.clear();
        }
        synchronized (buffers.outputQueue) {
            buffers.outputQueue.clear();
            buffers.infoQueue.clear();
        }
    }

    public final void configureCodec(MediaFormat format, Surface surface) {
        FrameRenderedCallback callback = frameRenderedListener;
        LogHelper.logWithValue(new StringBuilder("media configure mMediaCurrentState = "), state, "MediaPlayerImplement");
        // configureCodec runs only from 1000; in any other state it returns without touching the
        // codec.
        if (state != 1000) {
            e_2.logError("MediaPlayerImplement", "configureMediaCodec STATE ERROR, current state=" + state);
            return;
        }
        try {
            // With a null codec, the state silently stays at 1000.
            if (codec != null) {
                codec.configure(format, surface, null, 0);
                codec.setCallback(new CodecCallback(1, this));
                codec.setOnFrameRenderedListener(callback, null);
                state = 1001;
            }
        } catch (IllegalStateException e) {
            e_2.logErrorWithThrowable("MediaPlayerImplement", "[configureMediaCodec] IllegalStateException, try reset and reconfigure: ", e);
            try {
                if (codec != null) {
                    codec.reset();
                    clearBuffers();
                    state = 1000;
                    codec.configure(format, surface, null, 0);
                    codec.setCallback(new CodecCallback(1, this));
                    codec.setOnFrameRenderedListener(callback, null);
                    state = 1001;
                }
            } catch (Exception e1) {
                e_2.logErrorWithThrowable("MediaPlayerImplement", "[configureMediaCodec] retry after reset also failed: ", e1);
                releaseCodec();
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable("MediaPlayerImplement", "[configureMediaCodec] error: ", e);
        }
    }

    public final void createDecoder(MediaFormat format) {
        e_2.logInfo("MediaPlayerImplement", "[createDecoder]");
        try {
            // Fold and flip devices skip the operating-rate 240 request; all other devices ask the
            // decoder to run at that rate.
            if (DeviceUtils.isFoldDevice() || DeviceUtils.isFlipDevice()) {
                e_2.logDebug("MediaPlayerImplement", "fold flip don't set high operating-rate");
            } else {
                format.setInteger("operating-rate", 240);
            }
            // On devices other than fold devices, the code asks for a decoder that supports the
            // low-latency feature. findDecoderForFormat returns null or empty when none matches,
            // and then the first decoder for the mime type is used instead.
            if (!DeviceUtils.isFoldDevice()) {
                format.setFeatureEnabled("low-latency", true);
                String codecName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
                if (TextUtils.isEmpty(codecName)) {
                    codec = MediaCodec.createDecoderByType(format.getString("mime"));
                    e_2.logDebug("MediaPlayerImplement", "[createDecoder] no low-latency decoder");
                } else {
                    codec = MediaCodec.createByCodecName(codecName);
                }
                state = 1000;
                e_2.logDebug("MediaPlayerImplement", "[createDecoder] decoder name: " + codec.getCodecInfo().getName() + codec);
                // On the caller's format object, the required feature is replaced by the integer
                // key "low-latency" with the value 1.
                format.removeFeature("low-latency");
                format.setInteger("low-latency", 1);
                return;
            }
            // The fold-device path creates a plain decoder by mime type; on IOException, codec and
            // state stay as they were.
            e_2.logInfo("MediaPlayerImplement", "createDecoderNormal");
            try {
                codec = MediaCodec.createDecoderByType(format.getString("mime"));
                state = 1000;
            } catch (IOException e) {
                e_2.logErrorWithThrowable("MediaPlayerImplement", "[createDecoderNormal] error: ", e);
            }
            e_2.logDebug("MediaPlayerImplement", "fold createDecoder final");
        } catch (IOException e) {
            e_2.logErrorWithThrowable("MediaPlayerImplement", "[createDecoder] error: ", e);
        }
    }

    public final boolean doQueueInputBuffer(ByteBuffer byteBuffer, int index) {
        synchronized (lock) {
            e_2.logDebug("MediaPlayerImplement", "doQueueInputBuffer：start" + byteBuffer);
            // Refuses when the state is released (1005) or mid-release (1007), which can stay set
            // if codec.release() threw.
            if (byteBuffer != null && codec != null && extractor != null && state != 1005 && state != 1007) {
                // Reads one sample into the buffer at offset 0 and queues it with the extractor's
                // own time and flags.
                long sampleTime = extractor.getSampleTime();
                int readSampleData = extractor.readSampleData(byteBuffer, 0);
                int sampleFlags = extractor.getSampleFlags();
                // The extractor reports -1 once it has no more samples; the index has already been
                // removed from the input queue and is not queued here.
                if (readSampleData < 0 || sampleTime < 0) {
                    e_2.logError("MediaPlayerImplement", "readSampleDataSize < 0 || sampleTime < 0");
                    return false;
                }
                codec.queueInputBuffer(index, 0, readSampleData, sampleTime, sampleFlags);
                e_2.logDebug("MediaPlayerImplement", "doQueueInputBuffer：end");
                return true;
            }
            e_2.logDebug("MediaPlayerImplement", "doQueueInputBuffer：mediaCodec is release");
            return false;
        }
    }

    public final void flushCodec() {
        LogHelper.logWithValue(new StringBuilder("flush mMediaCurrentState = "), state, "MediaPlayerImplement");
        int current = state;
        // A state mismatch is only logged; the flush itself happens only from 1003 or 1004.
        if (current != 1003 && current != 1004) {
            e_2.logError("MediaPlayerImplement", "flushMediaCodec STATE ERROR");
        }
        int latest = state;
        if (latest == 1003 || latest == 1004) {
            try {
                if (codec != null) {
                    codec.flush();
                    clearBuffers();
                    // After a flush the codec must be started again, and startCodec accepts 1002
                    // for this.
                    state = 1002;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("MediaPlayerImplement", "[flushMediaCodec error] > ", e);
            }
        }
    }

    public final boolean queueNextInputBuffer() {
        int intValue;
        // Only the index pop happens under the queue monitor; getInputBuffer and the extractor
        // read run after the monitor has been released.
        synchronized (buffers.inputQueue) {
            inputAttempts = 1L + inputAttempts;
            if (buffers.inputQueue.isEmpty()) {
                e_2.logInfo("MediaPlayerImplement", "NO INPUT BUFFER CAN USE");
                return false;
            } else {
                Integer num = (Integer) buffers.inputQueue.remove();
                if (num == null) {
                    e_2.logDebug("MediaPlayerImplement", "queueInputBuffer bufferIndex==null");
                    return false;
                }
                intValue = num;
            }
        }
        try {
            // codec is read without a null check; a NullPointerException lands in the catch below,
            // is not an IllegalArgumentException, and so yields false.
            ByteBuffer inputBuffer = codec.getInputBuffer(intValue);
            if (inputBuffer != null) {
                return doQueueInputBuffer(inputBuffer, intValue);
            }
            e_2.logInfo("MediaPlayerImplement", "null == inputBuffer");
            return false;
        } catch (Exception e) {
            e_2.logErrorWithThrowable("MediaPlayerImplement", "queueInputBuffer error:", e);
            // IllegalArgumentException is rethrown wrapped; all other exceptions are swallowed and
            // return false.
            if (e instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(e);
            }
            return false;
        }
    }

    public final void releaseCodec() {
        LogHelper.logWithValue(new StringBuilder("[releaseMediaCodec] mMediaCurrentState:"), state, "MediaPlayerImplement");
        // A second call after a successful release returns early.
        if (state == 1005) {
            e_2.logError("MediaPlayerImplement", "releaseMediaCodec already release");
            return;
        }
        try {
            synchronized (lock) {
                if (codec != null) {
                    e_2.logDebug("MediaPlayerImplement", "[releaseMediaCodec] start");
                    // If codec.release() throws, the state stays 1007 with codec non-null, so
                    // doQueueInputBuffer refuses and a later releaseCodec tries again.
                    state = 1007;
                    codec.release();
                    codec = null;
                    clearBuffers();
                    state = 1005;
                    e_2.logDebug("MediaPlayerImplement", "[releaseMediaCodec] MediaCodec Success");
                }
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable("MediaPlayerImplement", "[releaseMediaCodec] release error: ", e);
        }
    }

    public final MediaCodec.BufferInfo dequeueOutputBuffer(boolean render) {
        synchronized (buffers.outputQueue) {
            MediaCodec.BufferInfo bufferInfo = null;
            // Both deques must be non-empty, so an index is never popped without its BufferInfo.
            if (codec != null && !buffers.outputQueue.isEmpty()
                    && !buffers.infoQueue.isEmpty()) {
                Integer num = (Integer) buffers.outputQueue.remove();
                if (num != null) {
                    int intValue = num;
                    try {
                        // render true sends the buffer to the configured surface; false discards
                        // it. A failure here is logged, and the info is still popped so the
                        // pairing is kept.
                        codec.releaseOutputBuffer(intValue, render);
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable("MediaPlayerImplement", "releaseOutputBuffer error: ", e);
                    }
                    try {
                        MediaCodec.BufferInfo removeBufferInfo = (MediaCodec.BufferInfo) buffers.infoQueue.remove();
                        bufferInfo = removeBufferInfo;
                        int i = removeBufferInfo.flags & 4;
                        e_2.logDebug("MediaPlayerImplement", "isEndFrame = " + i + "removeBufferInfo.flags = " + removeBufferInfo.flags);
                        // Flag bit 4 is MediaCodec's end-of-stream flag. For example, flags 5 (key
                        // frame 1 plus end-of-stream 4) give 5 & 4 = 4, so the state becomes 1004,
                        // which flushCodec accepts.
                        if (4 == i) {
                            state = 1004;
                        }
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable("MediaPlayerImplement", "[releaseOutputBuffer] removeBufferInfo move error: ", e);
                    }
                } else {
                    e_2.logError("MediaPlayerImplement", "releaseOutputBuffer error: bufferIndex == null");
                }
                return bufferInfo;
            }
            return null;
        }
    }

    public final void resetCodec() {
        LogHelper.logWithValue(new StringBuilder("reset mMediaCurrentState = "), state, "MediaPlayerImplement");
        int current = state;
        // Reset runs only from 1001, 1003 or 1006; other states are logged and left as they are.
        if (current != 1001 && current != 1003 && current != 1006) {
            e_2.logError("MediaPlayerImplement", "resetMediaCodec STATE ERROR");
        }
        int latest = state;
        if (latest == 1001 || latest == 1003 || latest == 1006) {
            try {
                if (codec != null) {
                    codec.reset();
                    // The callback is cleared and the state returns to 1000, so configureCodec can
                    // register a new callback; if the reset fails, the codec is released.
                    codec.setCallback(null);
                    clearBuffers();
                    state = 1000;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("MediaPlayerImplement", "[resetMediaCodec] error, fallback to release: ", e);
                releaseCodec();
            }
        }
    }

    public final void startCodec() {
        LogHelper.logWithValue(new StringBuilder("start mMediaCurrentState = "), state, "MediaPlayerImplement");
        int current = state;
        if (current != 1001 && current != 1002) {
            e_2.logError("MediaPlayerImplement", "startMediaCodec STATE ERROR");
        }
        int latest = state;
        if (latest == 1001 || latest == 1002) {
            try {
                if (codec != null) {
                    // Queues are emptied before start so that only indices from the new session
                    // are used; if start fails, the codec is released.
                    clearBuffers();
                    codec.start();
                    state = 1003;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("MediaPlayerImplement", "[startMediaCodec] error: ", e);
                releaseCodec();
            }
        }
    }
}
