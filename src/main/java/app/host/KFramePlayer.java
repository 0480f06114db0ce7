/*
 * Plays chosen frames of a video file by index. Each requested frame is decoded with an
 * asynchronous MediaCodec onto a Surface backed by a GL SurfaceTexture, and the frames are then
 * paced out on the main thread. create builds the surface, the extractor and the decoder.
 * loadFrames, playFrames and play queue frame indices as messages 10001 to 10003 on frameHandler,
 * whose looper belongs to a dedicated decode thread. decodeFrame there seeks or advances the
 * extractor and fills one free input buffer per frame. startRender reschedules itself on the main
 * looper and takes one task from renderTasks per render interval: it either releases a decoded
 * output buffer to the surface or, in sequence-frame mode, reports the index through
 * onSeqFrameRendered without decoding it.
 */
package app.host;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import app.debug.MessageDispatchHandler;
import log.LogFormatter;
import app.signal.CallbackHolder;
import app.image.ImageSource;
import app.wallpaper.DeviceUtils;
import app.wallpaper.TaskRunnable;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public abstract class KFramePlayer {
    /**
     * Guards inputBuffers, which is read and changed here from both the decode thread and the
     * caller of create or stopDecoder.
     */
    public final Object inputLock;
    /**
     * Held while decodeFrame feeds the codec and while stopDecoder stops and nulls it, so a decode
     * never runs against a codec being released.
     */
    public final Object codecLock;
    public final Context context;
    public Surface surface;
    /**
     * Guards surface and surfaceTexture during creation, frame latching in updateFrame, and
     * release.
     */
    public final Object surfaceLock;
    public SurfaceTexture surfaceTexture;
    /**
     * Starts as the identity and is overwritten by every successful updateFrame.
     */
    public final float[] transformMatrix;
    public MediaCodec mediaCodec;
    /**
     * Indices of codec input buffers free to fill; decodeFrame takes one from the head per frame,
     * and create and stopDecoder empty it because indices from an old codec are meaningless.
     */
    public final ArrayDeque<Integer> inputBuffers;
    public MediaExtractor mediaExtractor;
    public MediaFormat mediaFormat;
    public final Handler mainHandler;
    public final MessageDispatchHandler frameHandler;
    public boolean seqFrameMode;
    public int seqFrameEndIndex; // 包含
    /**
     * Guards decodeTasks; renderTasks is not covered by this lock.
     */
    public final Object taskLock;
    public final LinkedList<DecoderTask> decodeTasks;
    public final LinkedList<DecoderTask> renderTasks;
    public ImageSource dataSource;
    /**
     * Number of decodeFrames passes still allowed before the frame loop gives up; every decoded
     * frame resets it to 100.
     */
    public int renderBudget;
    /**
     * Shared by the current load with sendDecodeMessage; stopDecode marks it cancelled so no
     * further decode batch is posted for it.
     */
    public CallbackHolder loadToken;
    /**
     * Decides between seeking and advancing in decodeFrame; Integer.MIN_VALUE makes the first
     * decode seek, since x minus MIN_VALUE is never 1 for any non-negative x.
     */
    public int lastDecodedIndex;
    /**
     * Minimum spacing of renders in startRender, set by setVideoFrameRate.
     */
    public int renderIntervalMs;
    /**
     * Starts at -1 so the first startRender pass sees a huge gap and may render at once.
     */
    public long lastRenderTime;
    public int lastRenderedIndex;
    /**
     * startRender only takes a task when this or renderPending is true.
     */
    public boolean lastFrameRendered;
    public int frameCount;
    public boolean renderPending;
    public Runnable endRunnable;
    public KFramePlayer callback;
    /**
     * Track length in seconds, from durationUs divided by one million.
     */
    public float videoDuration;
    public boolean flipY;
    public boolean logDataSpace;
    public int dataSpace;
    public int frameStartIndex;
    public int frameRate;
    public boolean ready;
    public HandlerThread decodeThread;

    public KFramePlayer(Context context) {
        this.frameCount = 0;
        this.lastDecodedIndex = Integer.MIN_VALUE;
        this.inputBuffers = new ArrayDeque<>();
        this.inputLock = new Object();
        this.codecLock = new Object();
        this.endRunnable = null;
        this.context = context;
        this.surfaceLock = new Object();
        this.taskLock = new Object();
        this.renderIntervalMs = 16;
        this.decodeThread = new HandlerThread("KFramePlayer-decode");
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.decodeTasks = new LinkedList<>();
        this.renderTasks = new LinkedList<>();
        this.lastRenderTime = -1;
        this.lastRenderedIndex = -1;
        this.frameStartIndex = 0;
        this.seqFrameMode = false;
        this.lastFrameRendered = true;
        this.renderPending = false;
        this.transformMatrix = new float[]{
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        };
        this.ready = false;
        this.flipY = false;
        this.logDataSpace = false;
        this.dataSpace = 0;
        // The decode thread is started before the handler is built on its looper; getLooper would
        // block or return null on an unstarted thread.
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[initDecodeHandler] thread priority: " + this.decodeThread.getPriority());
        this.decodeThread.start();
        this.frameHandler = new MessageDispatchHandler(this, this.decodeThread.getLooper(), 7);
        this.frameHandler.post(new TaskRunnable(1));
        this.mainHandler.post(new TaskRunnable(2));
    }

    /**
     * Returns 0 instead of throwing when the key is absent or has the wrong type, and logs the key
     * with the error.
     */
    public static int getIntegerSafe(MediaFormat mediaFormat, String key) {
        try {
            return mediaFormat.getInteger(key);
        } catch (Exception e) {
            LogFormatter.logException(e, androidx.exifinterface.media.a_2.buildWithString("getIntegerFromMediaFormat(): key=", key, ", error="), "KFramePlayer");
            return 0;
        }
    }

    public abstract void onSeqFrameRendered();

    public abstract void onCodecError(MediaCodec.CodecException codecException);

    /**
     * Removes every pending play (10001), batch (10002) and retry (10003) message, drops queued
     * decode tasks, and cancels the current load token. The last step stops any batch that is
     * mid-flight from reposting itself through sendDecodeMessage. Render tasks and decoder state
     * are left untouched.
     */
    public final void stopDecode() {
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[stopDecode]");
        this.frameHandler.removeMessages(10002);
        this.frameHandler.removeMessages(10001);
        this.frameHandler.removeMessages(10003);
        synchronized (this.taskLock) {
            this.decodeTasks.clear();
        }
        CallbackHolder callbackHolder = this.loadToken;
        if (callbackHolder != null) {
            synchronized (callbackHolder.lock) {
                callbackHolder.cancelled = true;
            }
        }
    }

    /**
     * Removes all main-thread callbacks, including the self-posted startRender pass. Each
     * remaining decoded task then has its output buffer returned to the codec without being shown,
     * so the codec gets its buffers back. Sequence-frame tasks hold no buffer and are only
     * dropped.
     */
    public final void stopRender() {
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[stopRender]");
        this.mainHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < this.renderTasks.size(); i++) {
            DecoderTask frameTask = this.renderTasks.get(i);
            if (!isValidIndex(frameTask.frameIndex)) {
                renderFrame(frameTask, frameTask.bufferIndex, false);
            }
        }
        this.renderTasks.clear();
    }

    /**
     * Latches the newest decoded image into the GL texture and returns -1 when there is no
     * texture, no frame timestamp, or an error. Otherwise it returns the surface timestamp divided
     * by 1000. With a codec rendering to this surface, that is normally the presentation time
     * queued in queueInputBuffer, which is the task's taskIndex. For example, a timestamp of
     * 70,000,000 gives 70000, and the short cast wraps it to 4464.
     */
    public final int updateFrame() {
        synchronized (this.surfaceLock) {
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture == null) {
                return -1;
            }
            try {
                surfaceTexture.updateTexImage();
                this.surfaceTexture.getTransformMatrix(this.transformMatrix);
                // Without flipY the texture's vertical axis is mirrored: scaling v by -1 and
                // offsetting by 1 - ty maps v to 1 - v for the identity matrix, so [5] becomes -1
                // and [13] becomes 1.
                if (!this.flipY) {
                    float[] matrix = this.transformMatrix;
                    matrix[5] = -matrix[5];
                    matrix[13] = 1.0f - matrix[13];
                }
                if (this.logDataSpace) {
                    this.dataSpace = this.surfaceTexture.getDataSpace();
                    com.bumptech.glide.e_2.logInfo("KFramePlayer", "updateTexImage(): dataSpace =" + this.dataSpace);
                }
                long timestamp = this.surfaceTexture.getTimestamp();
                float[] fArr2 = this.transformMatrix;
                float f = fArr2[0];
                float f2 = fArr2[1];
                float f3 = fArr2[2];
                float f4 = fArr2[3];
                float f5 = fArr2[4];
                float f6 = fArr2[5];
                float f7 = fArr2[6];
                float f8 = fArr2[7];
                float f9 = fArr2[8];
                float f10 = fArr2[9];
                float f11 = fArr2[10];
                float f12 = fArr2[11];
                float f13 = fArr2[12];
                float f14 = fArr2[13];
                float f15 = fArr2[14];
                float f16 = fArr2[15];
                if (this.surfaceTexture.getTimestamp() == 0) {
                    return -1;
                }
                // The frame timestamp in microseconds, truncated to a short
                return (short) (this.surfaceTexture.getTimestamp() / 1000);
            } catch (Exception e) {
                com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer", "[updateTexImage] error:", e);
                return -1;
            }
        }
    }

    /**
     * Enables sequence-frame mode for indices 0 through endIndex, which splitFrames then routes
     * straight to renderTasks instead of the decoder.
     */
    public final void useSeqFrame(int endIndex) {
        this.seqFrameMode = true;
        this.seqFrameEndIndex = endIndex;
        LogFormatter.logBuilder(new StringBuilder("[useSeqFrame] mSeqFrameStartIndex: 0 mSeqFrameEndIndex: "), this.seqFrameEndIndex, "KFramePlayer");
    }

    /**
     * Unlike playFrames, this first cancels the running decode and removes pending main-thread
     * callbacks. As a result, the fresh startRender loop is the only one scheduled. The render
     * count covers both the frames still to decode and the tasks already queued, including
     * sequence frames that splitFrames just added.
     */
    public final void loadFrames(String animationName, ArrayList<Integer> arrayList) {
        stopDecode();
        ArrayList splitFrames = splitFrames(animationName, arrayList);
        this.loadToken = new CallbackHolder(new SourceInfo(this, splitFrames, animationName, 0));
        this.mainHandler.removeCallbacksAndMessages(null);
        this.lastFrameRendered = true;
        startRender(splitFrames.size() + this.renderTasks.size(), 100);
        this.renderBudget = 100;
        sendDecodeMessage(splitFrames, 0, this.loadToken);
    }

    /**
     * Must be given a GL texture name that belongs to the caller's current context. Surface
     * creation, extractor setup, decoder selection, configuration and start each sit in their own
     * try. A failure is logged and the later steps still run, so a null codec only surfaces as
     * logged errors here.
     */
    public final void create(Context context, ImageSource imageSource, int textureId) {
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[create]");
        Surface decoderSurface;
        synchronized (this.surfaceLock) {
            com.bumptech.glide.e_2.logDebug("KFramePlayer", "[createSurface] textureId: " + textureId);
            this.surfaceTexture = new SurfaceTexture(textureId);
            this.surfaceTexture.setOnFrameAvailableListener(new SurfaceFrameListener(this));
            this.surface = new Surface(this.surfaceTexture);
            decoderSurface = this.surface;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[createDecoder] start");
        this.lastDecodedIndex = Integer.MIN_VALUE;
        initMediaExtractor(context, imageSource);
        MediaFormat format = this.mediaFormat;
        try {
            // Fold and flip devices keep the default operating rate; everywhere else the decoder
            // is asked to run at up to 240 frames per second.
            if (!DeviceUtils.isFoldDevice() && !DeviceUtils.isFlipDevice()) {
                format.setInteger("operating-rate", 240);
            } else {
                com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "fold flip don't set high operating-rate");
            }
            // The feature flag is set only to find a decoder that supports low latency; it is then
            // swapped for the plain low-latency key before configure, since configure expects keys
            // rather than feature requirements.
            format.setFeatureEnabled("low-latency", true);
            String codecName = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
            if (TextUtils.isEmpty(codecName)) {
                this.mediaCodec = MediaCodec.createDecoderByType(format.getString("mime"));
                com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[createDecoder] no low-latency decoder");
            } else {
                this.mediaCodec = MediaCodec.createByCodecName(codecName);
            }
            com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder",
                    "[createDecoder] decoder name: " + this.mediaCodec.getCodecInfo().getName());
            format.removeFeature("low-latency");
            format.setInteger("low-latency", 1);
        } catch (Exception e) {
            androidx.exifinterface.media.a_2.logErrorWithException(e, "[createDecoder] error: ", "KFramePlayer-Decoder");
        }
        MediaFormat configureFormat = this.mediaFormat;
        try {
            if (this.mediaCodec != null) {
                com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[configureDecoder]");
                this.mediaCodec.configure(configureFormat, decoderSurface, null, 0);
                this.mediaCodec.setCallback(new CodecCallback(0, this));
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[configureDecoder] error:", e);
        }
        try {
            com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[startDecoder]");
            // Clears input indices left by any earlier codec before the new codec starts handing
            // out its own.
            synchronized (this.inputLock) {
                this.inputBuffers.clear();
            }
            this.mediaCodec.start();
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "prepare exception", e);
        }
        com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder",
                "[createDecoder] end, deltaTime:" + (SystemClock.elapsedRealtime() - elapsedRealtime));
    }

    /**
     * slot holds the retry count that decodeFrame decrements; the task is appended to decodeTasks
     * under taskLock and also returned for the caller to tag or send.
     */
    public final DecoderTask addDecodeTask(int frameIndex, int retryCount, boolean renderToSurface) {
        DecoderTask frameTask = new DecoderTask(frameIndex);
        frameTask.frameIndex = frameIndex;
        frameTask.renderToSurface = renderToSurface;
        frameTask.slot = retryCount;
        synchronized (this.taskLock) {
            this.decodeTasks.add(frameTask);
        }
        return frameTask;
    }

    // Indices up to the sequence end index are shown as sequence frames instead of decoded video
    public final boolean isValidIndex(int frameIndex) {
        return this.seqFrameMode && frameIndex >= 0 && frameIndex <= this.seqFrameEndIndex;
    }

    /**
     * Returns the list unchanged when its first index is not a sequence frame, which includes
     * every list when sequence mode is off. Otherwise each index at or below seqFrameEndIndex
     * becomes a tagged render task, and only the rest are returned for decoding. For example, with
     * end index 9, the list [3, 8, 12, 15] queues 3 and 8 and returns [12, 15]. An empty list
     * returns a new empty list.
     */
    public final ArrayList<Integer> splitFrames(String animationName, ArrayList<Integer> arrayList) {
        if (arrayList.size() > 0 && !isValidIndex(arrayList.get(0).intValue())) {
            return arrayList;
        }
        ArrayList<Integer> arrayList2 = new ArrayList<>(200);
        for (int i = 0; i < arrayList.size(); i++) {
            Integer num = arrayList.get(i);
            int intValue = num.intValue();
            if (intValue <= this.seqFrameEndIndex) {
                DecoderTask frameTask = new DecoderTask(intValue);
                frameTask.frameIndex = intValue;
                frameTask.tag = animationName;
                this.renderTasks.add(frameTask);
            } else {
                arrayList2.add(num);
            }
        }
        return arrayList2;
    }

    /**
     * Tasks already marked rendered end here without using up a retry. A missing free input buffer
     * is logged, yet the retry below still runs, so the frame gets another chance once the codec
     * frees a buffer.
     */
    public final void decodeFrame(DecoderTask frameTask) {
        if (frameTask.rendered) {
            return;
        }
        LogFormatter.logBuilder(new StringBuilder("[decode] index: "), frameTask.frameIndex, "KFramePlayer-Decoder");
        Integer inputIndex = null;
        synchronized (this.inputLock) {
            if (this.inputBuffers.size() <= 0) {
                com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[decode] error: no inputBuffer");
            } else {
                inputIndex = this.inputBuffers.remove();
            }
        }
        if (inputIndex != null) {
            int intValue = inputIndex.intValue();
            synchronized (this.codecLock) {
                try {
                    if (this.mediaCodec != null && this.mediaExtractor != null) {
                        frameTask.queueTime = SystemClock.elapsedRealtime();
                        // Any index that is not exactly one past the last decoded index seeks.
                        // The time is in microseconds, e.g. frame 45 at 30 fps seeks to 1,500,000. A frameRate of
                        // 0 throws ArithmeticException, which the catch below logs.
                        if (frameTask.frameIndex - this.lastDecodedIndex != 1) {
                            this.mediaExtractor.seekTo((1000000L * frameTask.frameIndex) / this.frameRate, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        } else {
                            this.mediaExtractor.advance();
                        }
                        // Recorded before queueing, so a sequential next index advances even if
                        // this queue attempt failed.
                        this.lastDecodedIndex = frameTask.frameIndex;
                        queueInputBuffer(frameTask, intValue);
                        frameTask.inputTime = SystemClock.elapsedRealtime();
                        frameTask.decodeTime = SystemClock.elapsedRealtime();
                    } else {
                        com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[decode] error: mMediaCodec==null || mMediaExtractor == null");
                    }
                } catch (Exception e) {
                    com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[decode] error: ", e);
                }
            }
        }
        // Try the task again while it has attempts left
        if (frameTask.slot-- > 0) {
            Message obtainMessage = this.frameHandler.obtainMessage(10003);
            obtainMessage.obj = frameTask;
            this.frameHandler.sendMessageDelayed(obtainMessage, 16L);
        }
    }

    /**
     * The sample is copied into the codec's input buffer only if it fits. The queued presentation
     * time is the task's taskIndex, not the sample time, so each decoded output frame can be
     * matched back to its task. A negative size or time from the extractor means no sample was
     * available, and nothing is queued.
     */
    public final void queueInputBuffer(DecoderTask frameTask, int inputIndex) {
        try {
            ByteBuffer inputBuffer = this.mediaCodec.getInputBuffer(inputIndex);
            if (null == inputBuffer) {
                com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[queueInputBuffer] null == inputBuffer");
            }
            if (((int) this.mediaExtractor.getSampleSize()) > inputBuffer.remaining()) {
                com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[queueInputBuffer] sampleDataSize exceeds inputBuffer remaining space");
            } else {
                long sampleTime = this.mediaExtractor.getSampleTime();
                int readSampleDataSize = this.mediaExtractor.readSampleData(inputBuffer, 0);
                int sampleFlags = this.mediaExtractor.getSampleFlags();
                if (readSampleDataSize < 0 || sampleTime < 0) {
                    com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[queueInputBuffer] readSampleDataSize < 0 || sampleTime < 0");
                } else {
                    this.mediaCodec.queueInputBuffer(inputIndex, 0, readSampleDataSize, frameTask.taskIndex, sampleFlags);
                }
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[queueInputBuffer] error:", e);
            // An IllegalArgumentException from the codec or extractor triggers endRunnable when
            // one is set; other errors are only logged.
            if (e instanceof IllegalArgumentException) {
                Runnable runnable = this.endRunnable;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * Starts another render loop without removing callbacks already posted to the main handler,
     * and without stopping earlier decoding.
     */
    public final void playFrames(String animationName, ArrayList<Integer> arrayList) {
        ArrayList splitFrames = splitFrames(animationName, arrayList);
        this.loadToken = new CallbackHolder(new SourceInfo(this, splitFrames, animationName, 1));
        this.lastFrameRendered = true;
        startRender(splitFrames.size() + this.renderTasks.size(), 100);
        this.renderBudget = 100;
        sendDecodeMessage(splitFrames, 0, this.loadToken);
    }

    /**
     * Single-frame path: the task is rendered to the surface and posted at once as message 10001
     * with the given retry count.
     */
    public final void play(int frameIndex, int retryCount) {
        LogFormatter.logValue(frameIndex, "[play] index: ", "KFramePlayer");
        Message obtainMessage = this.frameHandler.obtainMessage(10001);
        obtainMessage.obj = addDecodeTask(frameIndex, retryCount, true);
        this.frameHandler.sendMessage(obtainMessage);
    }

    /**
     * Decodes at most one frame per pass, taking the head of the list when the codec has a free
     * input buffer. Only the last frame of a batch gets 10 retries; earlier ones get none. The
     * list shrinks in place and is reposted until it is empty or 100 passes in a row find no
     * buffer.
     */
    public final void decodeFrames(ArrayList<Integer> arrayList, String animationName, CallbackHolder callbackHolder) {
        int delayMs;
        Locale locale = Locale.ENGLISH;
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[decodeFrames] animationName: " + animationName + " frames: " + arrayList.size() + " inputBufferCount: " + this.inputBuffers.size());
        if (getInputBufferCount() > 0 && arrayList.size() > 0) {
            DecoderTask addDecodeTask = addDecodeTask(arrayList.remove(0).intValue(), arrayList.size() == 0 ? 10 : 0, false);
            addDecodeTask.tag = animationName;
            decodeFrame(addDecodeTask);
            this.renderBudget = 100;
        }
        if (arrayList.size() <= 0 || --this.renderBudget <= 0) {
            return;
        }
        // The backlog slows the batch: 3 or fewer outstanding tasks wait 4 ms, more wait 16 ms per
        // extra task up to 100 ms. For example, 5 tasks give 32 ms and 10 tasks give 100 ms.
        int size = this.decodeTasks.size() + this.renderTasks.size();
        if (size <= 3) {
            delayMs = 4;
        } else {
            delayMs = (size - 3) * 16;
            if (delayMs >= 100) {
                delayMs = 100;
            }
        }
        sendDecodeMessage(arrayList, delayMs, callbackHolder);
    }

    /**
     * Reports the newest index queued for rendering, falling back to the last one actually shown,
     * or -1 before any render.
     */
    public final int getLastFrameIndex() {
        if (this.renderTasks.size() > 0) {
            return this.renderTasks.getLast().frameIndex;
        }
        return this.lastRenderedIndex;
    }

    public final int getInputBufferCount() {
        int size;
        synchronized (this.inputLock) {
            size = this.inputBuffers.size();
        }
        return size;
    }

    /**
     * Builds a new extractor only when none exists. Type 1 opens the asset through the player's
     * own context, type 2 through the given context, and any other type as a plain path. Each
     * failure is reported with its own error code. On success, the first track whose mime contains
     * "video/" is selected, and its frame rate, duration and frame count are read.
     */
    public final void initMediaExtractor(Context context, ImageSource imageSource) {
        String path = imageSource.path;
        if (this.mediaExtractor == null) {
            this.mediaExtractor = new MediaExtractor();
            com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "initMediaExtractor create");
            com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[setMediaExtractorDataSource]");
            if (path != null) {
                int sourceType = imageSource.type;
                if (sourceType == 1) {
                    try {
                        AssetFileDescriptor openFd = this.context.getAssets().openFd(path);
                        this.mediaExtractor.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
                    } catch (Exception e) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[setMediaExtractorDataSource] load file error-3", e);
                        KFramePlayer kFramePlayer = this.callback;
                        if (kFramePlayer != null) {
                            ((PlayerCallback) kFramePlayer).onLoadError(2);
                        }
                        com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "initMediaExtractor FAIL");
                        return;
                    }
                } else if (sourceType == 2) {
                    try {
                        AssetFileDescriptor openFd2 = context.getAssets().openFd(path);
                        this.mediaExtractor.setDataSource(openFd2.getFileDescriptor(), openFd2.getStartOffset(), openFd2.getLength());
                    } catch (Exception e2) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[setMediaExtractorDataSource] load file error-2", e2);
                        KFramePlayer kFramePlayer2 = this.callback;
                        if (kFramePlayer2 != null) {
                            ((PlayerCallback) kFramePlayer2).onLoadError(3);
                        }
                        com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "initMediaExtractor FAIL");
                        return;
                    }
                } else {
                    try {
                        this.mediaExtractor.setDataSource(path);
                    } catch (Exception e3) {
                        com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[setMediaExtractorDataSource] load file error-1", e3);
                        KFramePlayer kFramePlayer3 = this.callback;
                        if (kFramePlayer3 != null) {
                            ((PlayerCallback) kFramePlayer3).onLoadError(4);
                        }
                        com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "initMediaExtractor FAIL");
                        return;
                    }
                }
                MediaExtractor mediaExtractor = this.mediaExtractor;
                int trackCount = mediaExtractor != null ? mediaExtractor.getTrackCount() : 0;
                int videoTrack = -1;
                int trackIndex = 0;
                while (true) {
                    if (trackIndex >= trackCount) {
                        break;
                    } else if (this.mediaExtractor.getTrackFormat(trackIndex).getString("mime").contains("video/")) {
                        LogFormatter.printValue(trackIndex, "video track index = ", "KFramePlayer-Decoder");
                        videoTrack = trackIndex;
                        break;
                    } else {
                        trackIndex++;
                    }
                }
                this.mediaExtractor.selectTrack(videoTrack);
                this.mediaFormat = this.mediaExtractor.getTrackFormat(videoTrack);
                this.frameRate = this.mediaFormat.getInteger("frame-rate");
                this.videoDuration = ((float) this.mediaFormat.getLong("durationUs")) / 1000000.0f;
                // Frame count is the rate times the duration rounded, e.g. 30 fps and 2,000,000 us
                // give 60 frames.
                this.frameCount = Math.round(this.frameRate * this.videoDuration);
                // Assigned only after a successful load, so a failed load leaves the previous
                // source recorded.
                this.dataSource = imageSource;
                Locale locale = Locale.ENGLISH;
                com.bumptech.glide.e_2.logInfo("KFramePlayer-Decoder", String.format(locale, "[initMediaExtractor] rate: %d width: %d height: %d mVideoFrameCount: %d  mVideoDuration: %f", Integer.valueOf(this.frameRate), Integer.valueOf(this.mediaFormat.getInteger("width")), Integer.valueOf(this.mediaFormat.getInteger("height")), Integer.valueOf(this.frameCount), Float.valueOf(this.videoDuration)));
                return;
            }
            com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[setMediaExtractorDataSource] null data");
            KFramePlayer kFramePlayer4 = this.callback;
            if (kFramePlayer4 != null) {
                ((PlayerCallback) kFramePlayer4).onLoadError(1);
            }
            com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "initMediaExtractor FAIL");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ImageSource imageSource2 = this.dataSource;
        // An existing extractor is kept for the same path and rebuilt for a new path or when no
        // source was recorded. The rebuild recurses once into the creation branch above.
        if (imageSource2 == null || !TextUtils.equals(path, imageSource2.path)) {
            releaseExtractor();
            initMediaExtractor(context, imageSource);
        }
        com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "mMediaExtractor release and reset resource " + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * Nulling the field makes the next initMediaExtractor build a fresh extractor instead of
     * reusing this one.
     */
    public final void releaseExtractor() {
        MediaExtractor mediaExtractor = this.mediaExtractor;
        if (mediaExtractor != null) {
            mediaExtractor.release();
            this.mediaExtractor = null;
        }
    }

    /**
     * 90 fps gives 11 ms, about 1000 / 90; every other rate uses 16 ms, about one frame at 60 fps.
     */
    public final void setVideoFrameRate(int fps) {
        this.renderIntervalMs = fps == 90 ? 11 : 16;
        LogFormatter.logValue(fps, "[setVideoFrameRate] fps: ", "KFramePlayer");
    }

    /**
     * quitSafely lets the looper finish messages that are already due and then stops. With the
     * queue just emptied, nothing further runs on the decode thread.
     */
    public final void releaseHandler() {
        Handler handler = this.frameHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread handlerThread = this.decodeThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            this.decodeThread = null;
        }
    }

    /**
     * The frame listener is cleared before release so no frame callback reaches this player from a
     * released texture.
     */
    public final void releaseSurface() {
        synchronized (this.surfaceLock) {
            Surface surface = this.surface;
            if (surface != null) {
                com.bumptech.glide.e_2.logDebug("KFramePlayer", "[releaseSurface] release surface");
                this.surface.release();
                this.surface = null;
            }
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture != null) {
                com.bumptech.glide.e_2.logDebug("KFramePlayer", "[releaseSurface] release surface texture");
                this.surfaceTexture.setOnFrameAvailableListener(null);
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
        }
    }

    /**
     * Posts the remaining frame list as message 10002 unless the token was cancelled; the flag is
     * read under the holder's lock, which stopDecode also takes.
     */
    public final void sendDecodeMessage(ArrayList<Integer> arrayList, int delayMs, CallbackHolder callbackHolder) {
        boolean cancelled;
        synchronized (callbackHolder.lock) {
            cancelled = callbackHolder.cancelled;
        }
        if (!cancelled) {
            Message obtainMessage = this.frameHandler.obtainMessage(10002);
            obtainMessage.obj = arrayList;
            obtainMessage.arg1 = 0;
            obtainMessage.arg2 = 10;
            this.frameHandler.sendMessageDelayed(obtainMessage, delayMs);
        }
    }

    /**
     * A pass renders only when tasks wait, at least renderIntervalMs has passed since the last
     * render, and the previous frame was shown or a render is pending. The next pass is posted
     * before the current one renders. When rendersLeft reaches 0, no further pass is posted.
     */
    public final void startRender(int renderCount, int idlePasses) {
        final int rendersLeft;
        DecoderTask frameTask;
        int rendered;
        if (renderCount <= 0 || idlePasses <= 0) {
            if (this.renderTasks.size() > 0) {
                stopRender();
                return;
            }
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long sinceLastRender = elapsedRealtime - this.lastRenderTime;
        Locale locale = Locale.ENGLISH;
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[startRender] interval:" + sinceLastRender + " mRenderTasks:" + this.renderTasks.size() + " renderCount:" + renderCount + " mIsLastFrameRendered:" + this.lastFrameRendered);
        if (this.renderTasks.size() <= 0 || sinceLastRender < this.renderIntervalMs || (!(this.lastFrameRendered || this.renderPending) || this.renderTasks.size() <= 0)) {
            rendersLeft = renderCount;
            frameTask = null;
            rendered = 0;
        } else {
            this.lastRenderTime = elapsedRealtime;
            rendersLeft = renderCount - 1;
            frameTask = this.renderTasks.remove();
            rendered = 1;
        }
        // renderCount counts renders still owed and idlePasses counts passes allowed without a render. A render
        // resets idlePasses to 100 and an idle pass lowers it by one. Reaching 0 in either flushes through
        // stopRender on the next call.
        if (rendersLeft > 0) {
            final int i5 = rendersLeft;
            final int i6 = rendered != 0 ? 100 : idlePasses - 1;
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    startRender(i5, i6);
                }
            };
            long interval = this.renderIntervalMs;
            // The gap is measured before lastRenderTime is updated. After a render, the gap
            // already meets the interval, so the next pass is a full interval away. An early pass
            // waits only the rest: at 16 ms, a pass 5 ms after the last render waits 11 ms.
            this.mainHandler.postDelayed(runnable, sinceLastRender < interval ? interval - sinceLastRender : interval);
        }
        if (frameTask != null) {
            // Sequence frames own no codec buffer, so they only update lastRenderedIndex and
            // notify the subclass.
            if (isValidIndex(frameTask.frameIndex)) {
                this.lastRenderedIndex = frameTask.frameIndex;
                StringBuilder sb = new StringBuilder("[renderSeqFrame] taskIndex:");
                sb.append(frameTask.taskIndex >> 16);
                sb.append(" aniName:");
                sb.append(frameTask.tag);
                sb.append(" frameIndex:");
                sb.append(this.lastRenderedIndex);
                sb.append(" mRenderTasks:");
                sb.append(this.renderTasks.size());
                sb.append(" mDecodeTasks:");
                sb.append(this.decodeTasks.size());
                com.bumptech.glide.e_2.logDebug("KFramePlayer", sb.toString());
                onSeqFrameRendered();
                return;
            }
            renderFrame(frameTask, frameTask.bufferIndex, true);
        }
    }

    /**
     * Reports true when no codec exists, since there is nothing to release; false means the codec
     * rejected the index, for example after it was stopped.
     */
    public final boolean releaseOutputBuffer(int bufferIndex, boolean render) {
        try {
            MediaCodec mediaCodec = this.mediaCodec;
            if (mediaCodec != null) {
                mediaCodec.releaseOutputBuffer(bufferIndex, render);
            }
            return true;
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable("KFramePlayer-Decoder", "[releaseOutputBuffer] error: ", e);
            return false;
        }
    }

    /**
     * Showing a frame updates lastRenderedIndex and logs the seek and decode timings taken from
     * the task. Dropping a frame returns its buffer to the codec, keeps lastRenderedIndex, and
     * logs the drop.
     */
    public final void renderFrame(DecoderTask frameTask, int bufferIndex, boolean toSurface) {
        long taskIndex = frameTask.taskIndex;
        if (toSurface) {
            if (releaseOutputBuffer(bufferIndex, true)) {
                this.lastRenderedIndex = frameTask.frameIndex;
                long seekMs = frameTask.inputTime - frameTask.queueTime;
                long decodeMs = frameTask.renderTime - frameTask.decodeTime;
                Locale locale = Locale.ENGLISH;
                com.bumptech.glide.e_2.logDebug("KFramePlayer", "[renderToSurface] taskIndex:" + (taskIndex >> 16) + " aniName:" + frameTask.tag + " frameIndex:" + this.lastRenderedIndex + " seek:" + seekMs + "ms decode:" + decodeMs + "ms, mRenderTasks:" + this.renderTasks.size() + " mDecodeTasks:" + this.decodeTasks.size());
            }
            return;
        }
        releaseOutputBuffer(bufferIndex, false);
        Locale locale = Locale.ENGLISH;
        com.bumptech.glide.e_2.logDebug("KFramePlayer", "[not renderToSurface] taskIndex:" + (taskIndex >> 16) + " aniName:" + frameTask.tag + " frameIndex:" + frameTask.frameIndex + " mRenderTasks:" + this.renderTasks.size() + " mDecodeTasks:" + this.decodeTasks.size());
    }

    /**
     * Stop and release are tried separately so release still runs if stop throws. The codec is
     * nulled under codecLock, so decodeFrame then logs instead of using it. Input indices are
     * cleared because they belonged to the released codec.
     */
    public final void stopDecoder() {
        com.bumptech.glide.e_2.logDebug("KFramePlayer-Decoder", "[releaseDecoder]");
        synchronized (this.codecLock) {
            MediaCodec mediaCodec = this.mediaCodec;
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                    com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[stopDecoder] error: " + e);
                }
                try {
                    this.mediaCodec.release();
                } catch (Exception e2) {
                    com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[releaseDecoder] error: " + e2);
                }
                this.mediaCodec = null;
            }
        }
        synchronized (this.inputLock) {
            try {
                this.inputBuffers.clear();
            } catch (Exception e3) {
                com.bumptech.glide.e_2.logError("KFramePlayer-Decoder", "[bufferClearDecoder] error: " + e3);
            }
        }
    }
}
