/*
 * Shows single frames of a video track on a wallpaper surface by driving a MediaCodec decoder and
 * mapping frame indices to presentation times. setDataSource opens the resource through the
 * controller's MediaExtractor and reads the frame rate and frame count; prepare then configures
 * and starts the codec according to its state code. requestFrame puts an index on the render queue
 * and posts decode work to a seek thread that is started lazily, while the main handler repeatedly
 * takes decoded output until the queue empties or 60 passes find nothing, then reports the stop
 * frame to the KeyguardSlideEngine held in animationHolder. seekFrames pairs waiting indices with
 * free codec input buffers, and removeAndFlush resets both queues. Seeking, preparing, stopping
 * and releasing hold the static LOCK.
 */
package app.video;

import app.evtato.BoxResourceManager;
import app.delegate.TypedDelegate;
import app.base.DispatchRunnable;
import app.galmelix.KeyguardSlideEngine;
import app.wallpaper.preview.TaskDispatcher;
import app.log.WallpaperUtils;
import app.media.chunk.ResourcePath;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.util.Pair;
import android.view.SurfaceHolder;

import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

public final class VideoKFramePlayer {
    private static final String TAG = "VideoKFramePlayer";
    private static final String TAG_IMPL = "MediaPlayerImplement";

    /**
     * Static, so it is shared by every player instance: seekToFrame, prepare, stop and
     * releaseCodec all hold it.
     */
    public static final Object LOCK = new Object();

    public TypedDelegate animationHolder;
    public final TaskDispatcher seekSpringAnimation;
    public final Object stopLock;
    public boolean stopRequested;

    // 拖动线程
    public Handler seekHandler;
    /**
     * Created in the constructor but started only on the first requestFrame or
     * getSeekSpringAnimationHandler call.
     */
    public HandlerThread seekThread;// 处理器线程(拖动线程)
    public final Handler mainHandler;// 主线程handler，用于播放关键帧
    public boolean ready;
    public final Handler uiHandler;

    public SurfaceHolder mSurfaceHolder;
    public final Context mUiContext;
    public boolean mAutoLoop;

    /**
     * Read from the track's "frame-rate" key in setDataSource; the index/time conversions divide
     * or multiply by it, so setDataSource must run before them.
     */
    public int frameRate;
    public MediaFormat trackFormat;
    // 解码器
    public MediaCodecController mediaCodecWrapper;
    // 监听
    public CodecEventListener playerCallback;
    public boolean isRendering;
    public boolean isPlay;

    public int mStartIndex;
    /**
     * The last frame the seek-spring run walks to from mStartIndex.
     */
    public int endIndex;
    /**
     * The delay between two steps of the seek-spring run.
     */
    public int seekDelayMs;
    /**
     * When the last screen-on run started (elapsedRealtime), and whether that run asked for the
     * screen-on frame.
     */
    public long lastScreenOnTime;
    public boolean screenOnRequested;
    public long mLastTimeUs;
    // 帧数
    public int frameCount;
    public int maxPending;
    public boolean useTorviRia;
    public int playMode;
    public boolean paused;

    /**
     * Frame indices waiting in seekFrames for a free codec input buffer.
     */
    public final ArrayDeque<Integer> mWaitToSeekFrames;
    /**
     * Frame indices waiting for decoded output; the main loop compares the head with
     * mLastRenderIndex.
     */
    public final ArrayDeque<Integer> mWaitToRenderFrames;
    /**
     * -1 means nothing rendered yet, which makes the first logged latency 0.
     */
    public long mLastRenderTime;
    public int mLastRenderIndex;
    /**
     * The last index paired with an input buffer, used to drop a consecutive repeat of the same
     * index.
     */
    public int mLastSeekIndex;
    /**
     * Consecutive seekFrames passes that found no free input buffer; rescheduling stops at 180.
     */
    public int mSeekRetryCount;
    /**
     * Consecutive main-loop passes that got no decoded output; the render loop ends at 60.
     */
    public int mUnRenderCount;
    public boolean seekStarted;
    public boolean frameReady;
    public int currentIndex;
    /**
     * The frame index of the last decoded output, and whether it moved forward from the one
     * before.
     */
    public int lastOutputIndex;
    public boolean outputForward;
    /**
     * Set while rendering is split from decoding: decoded outputs are kept queued, not dequeued.
     */
    public boolean renderSplit;
    /**
     * Set when a full-AOD unlock continues the frames already queued instead of re-queuing them.
     */
    public boolean continueAddAnim;

    /**
     * The boolean sets mAutoLoop; the seek thread is created here but not started.
     */
    public VideoKFramePlayer(WallpaperService wallpaperService, boolean z) {
        stopLock = new Object();
        stopRequested = false;
        ready = false;
        mStartIndex = 0;
        mLastTimeUs = 0;
        frameCount = 0;
        maxPending = 8;
        mAutoLoop = false;
        isPlay = false;
        useTorviRia = false;
        playMode = 0;
        paused = false;
        uiHandler = new Handler(Looper.getMainLooper());
        seekSpringAnimation = new TaskDispatcher(19, this);
        seekThread = new HandlerThread("SeekThread");
        mainHandler = new Handler(Looper.getMainLooper());
        mWaitToSeekFrames = new ArrayDeque<>();
        mWaitToRenderFrames = new ArrayDeque<>();
        mLastRenderTime = -1;
        mLastRenderIndex = -1;
        mLastSeekIndex = -1;
        mSeekRetryCount = 0;
        mUnRenderCount = 0;
        seekStarted = false;
        frameReady = false;
        currentIndex = 0;
        mUiContext = wallpaperService;
        mAutoLoop = z;
    }

    /**
     * True when the indices differ by at most 2, e.g. 5 and 7 give 2 < 3, while 5 and 8 do not.
     */
    public static boolean isNear(int i, int i2) {
        return Math.abs(i - i2) < 3;
    }

    // 把帧加入待渲染队列，并在拖动线程上安排解码
    public final void requestFrame(int index, boolean checkBacklog, boolean dropFar) {
        // Only with both flags set is a far frame dropped: e.g. last rendered 10, requested 50 and
        // 5 decoded outputs waiting gives a distance of 40 > 30 and 5 > 4, so the index never
        // enters the render queue.
        if (checkBacklog) {
            int size = ((ArrayDeque<?>) mediaCodecWrapper.buffers.outputQueue).size();
            if (dropFar && Math.abs(mLastRenderIndex - index) > 30 && size > 4) {
                return;
            }
        }
        mWaitToRenderFrames.add(index);
        // Starts the seek thread on first use, so decode work always runs off the main thread.
        if (seekHandler == null) {
            seekThread.start();
            seekHandler = new Handler(seekThread.getLooper());
        }
        // Work posted to one HandlerThread runs in post order, so frames are decoded in the order
        // they were requested.
        seekHandler.post(new SeekFrameTask(this, checkBacklog, index));
    }

    public final void stopSeekAndRender() {
        synchronized (stopLock) {
            e_2.logError(TAG, "[stopSeekAndRender] set stop flag");
        }
    }

    public final void runFrontInMainLoopByMainHandler() {
        // A head index that was already rendered is dropped without taking an output, so a
        // repeated request does not use up another decoded frame.
        if (mLastRenderIndex == mWaitToRenderFrames.peek()) {
            if (mWaitToRenderFrames.size() > 0) {
                mWaitToRenderFrames.remove();
            }
            e_2.logDebug(TAG, "[renderInMainLoop] same frame, mLastRenderIndex: " + this.mLastRenderIndex + " mWaitToRenderFrames: " + mWaitToRenderFrames.size());
        } else {
            MediaCodec.BufferInfo bufferInfo = mediaCodecWrapper != null ? mediaCodecWrapper.dequeueOutputBuffer(true) : null;
            if (bufferInfo != null) {
                // The rendered index comes from the output's presentation time, not from the queue
                // head; at 30 fps a time of 100000 us gives 3.0 plus the small bias, so index 3.
                int timeUsToIndex = timeUsToIndex(bufferInfo.presentationTimeUs);
                mLastRenderIndex = timeUsToIndex;
                currentIndex = timeUsToIndex;
                if (mWaitToRenderFrames.size() > 0) {
                    mWaitToRenderFrames.remove();
                }
                mUnRenderCount = 0;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long latency = mLastRenderTime == -1 ? 0 : elapsedRealtime - mLastRenderTime;
                mLastRenderTime = elapsedRealtime;
                e_2.logDebug(TAG, "[renderInMainLoop] index: " + timeUsToIndex + " latency: " + latency + " mWaitToRenderFrames: " + mWaitToRenderFrames.size());
            } else {
                // A miss leaves the queue head in place so it is retried on the next pass.
                mUnRenderCount++;
                e_2.logDebug(TAG, "[renderInMainLoop] no available outputBuffer, mLastRenderIndex: " + mLastRenderIndex + " mUnRenderCount: " + mUnRenderCount);
            }
        }
        // Ends when nothing waits or after 60 empty passes, which, with passes spaced 16 ms apart,
        // is roughly a second of no output.
        if (mWaitToRenderFrames.size() <= 0 || mUnRenderCount >= 60) {
            isRendering = false;
            e_2.logDebug(TAG, "[renderInMainLoop] render end, mWaitToRenderFrames: " + mWaitToRenderFrames.size() + " mUnRenderCount: " + mUnRenderCount);

            KeyguardSlideEngine engine = (KeyguardSlideEngine) animationHolder.delegate;
            Handler handler = engine.animHandler;
            VideoKFramePlayer player = engine.videoPlayer;
            if (player == null) {
                e_2.logError(engine.tag, "[onUnlockAnimationEnd] mPlayer==null");
                return;
            }
            // Only when unlockDone is set is the frame the player stopped on passed to the engine
            // as inFrameCount.
            if (engine.unlockDone) {
                int current = engine.inFrameCount = player.currentIndex;
                int target = engine.seekOffset;
                // 停下的帧不是目标帧时，跳回目标帧
                if (current != target && !engine.fullAod) {
                    // Outside full AOD the engine is pointed back at seekOffset, pendingFrameIndex
                    // is set to the last frame and the engine handler's pending messages are
                    // cleared before message 1010 is sent.
                    engine.inFrameCount = target;
                    engine.lastRenderedIndex = target;
                    engine.pendingFrameIndex = engine.frameTotal - 1;
                    engine.wantFrameTime = player.indexToTimeUs(target);
                    handler.removeCallbacksAndMessages(null);
                }
                // Sent whether or not the frame was corrected, as long as unlockDone is set.
                handler.sendEmptyMessageDelayed(1010, 25L);
                e_2.logDebug(engine.tag, "[onUnlockAnimationEnd25]");
            }
        } else {
            // Otherwise another pass is posted 16 ms later on the main thread, and isRendering
            // stays true.
            mainHandler.postDelayed(new DecoderActionTask(this, 0), 16);
        }

    }

    public final long indexToTimeUs(int index) {
        // The index is widened to long before multiplying, so large indices do not overflow; index
        // 45 at 30 fps gives 45,000,000 / 30 = 1,500,000 us, and integer division truncates.
        return ((long) index) * 1000000 / frameRate;
    }

    public final int timeUsToIndex(long timeUs) {
        // The 0.0001 bias absorbs floating-point error just below a whole number: 33333 us at 30
        // fps gives 0.99999, plus 0.0001 is 1.00009, so index 1, which makes indexToTimeUs(1)
        // round-trip.
        return (int) (frameRate * timeUs / 1000000d + 0.0001d);
    }

    /**
     * Under LOCK, detaches the frame-rendered listener (a failure is only logged), releases the
     * codec through the controller, releases the extractor and drops the controller, so getState
     * afterwards returns 1005.
     */
    public final void releaseCodec() {
        synchronized (LOCK) {
            if (mediaCodecWrapper != null) {
                try {
                    if (mediaCodecWrapper.codec != null) {
                        mediaCodecWrapper.codec.setOnFrameRenderedListener(null, null);
                    }
                } catch (Exception e) {
                    e_2.logError(TAG_IMPL, "setOnFrameRenderedListener fail" + e);
                }
                mediaCodecWrapper.releaseCodec();
                MediaExtractor mediaExtractor = mediaCodecWrapper.extractor;
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                    mediaCodecWrapper.extractor = null;
                }
                mediaCodecWrapper = null;
            }
        }
    }

    /**
     * With no controller the state is 1005, which initPlayer treats as Released and answers by
     * creating a new decoder.
     */
    public final int getState() {
        MediaCodecController mediaCodecController = mediaCodecWrapper;
        if (mediaCodecController == null) {
            return 1005;
        }
        return mediaCodecController.state;
    }

    public final Handler getSeekHandler() {
        return getSeekSpringAnimationHandler();
    }

    /**
     * Starts the seek thread on first use; after stopSeekSpringAnimation(true) the handler is null
     * again.
     */
    public final Handler getSeekSpringAnimationHandler() {
        if (seekHandler == null) {
            e_2.logDebug(TAG, "[getSeekSpringAnimationHandler]");
            seekThread.start();
            seekHandler = new Handler(seekThread.getLooper());
        }
        return seekHandler;
    }

    /**
     * Each call builds a new controller; system resources are opened from the box context's
     * assets, others from a file path given by BoxResourceManager.
     */
    public final void setDataSource(String name, SourceIdBean sourceIdBean, String suffix, CodecEventListener codecEventListener) {
        playerCallback = codecEventListener;
        mediaCodecWrapper = new MediaCodecController(this, mUiContext);
        e_2.logInfo(TAG_IMPL, "[setMediaExtractorDataSource]");
        if (sourceIdBean != null) {
            ResourcePath resourcePath = BoxResourceManager.getInstance().getResourcePath(sourceIdBean.resId, name, suffix);
            boolean isSystemFun = BoxResourceManager.getInstance().isSystemResourceId(sourceIdBean.resId);
            // The "wallpaper_resource_switch" setting is only logged here and does not affect the
            // path chosen.
            e_2.logDebug(TAG_IMPL, "[setMediaExtractorDataSource] isSwitch: " + Settings.System.getString(mUiContext.getContentResolver(), "wallpaper_resource_switch"));
            e_2.logDebug(TAG_IMPL, "[setDataSource] resPath: " + (String) resourcePath.path);
            Context boxContext = BoxResourceManager.getInstance().getBoxContext();
            if (isSystemFun) {
                // An open failure is logged and reported but not rethrown, and the track lookup
                // below is skipped.
                try {
                    AssetFileDescriptor openFd = boxContext.getAssets().openFd((String) resourcePath.path);
                    mediaCodecWrapper.extractor.setDataSource(openFd);
                } catch (IOException e) {
                    WallpaperUtils.reportExpose(1, 1, 1, "");
                    e_2.logErrorWithThrowable(TAG_IMPL, "[setDataSource] isSystem: true, error: ", e);
                    return;
                }
            } else {
                try {
                    mediaCodecWrapper.extractor.setDataSource(new FileInputStream((String) resourcePath.path).getFD());
                } catch (IOException e2) {
                    WallpaperUtils.reportExpose(1, 1, 1, "");
                    e_2.logErrorWithThrowable(TAG_IMPL, "[setDataSource] isSystem: false, error: ", e2);
                    return;
                }
            }
        } else {
            e_2.logError(TAG_IMPL, "[setMediaExtractorDataSource] get sourceIdBean is null");
        }
        MediaCodecController mediaCodecController = mediaCodecWrapper;
        MediaExtractor mediaExtractor = mediaCodecController.extractor;
        int videoTrack = -1;
        if (mediaExtractor != null) {
            int trackCount = mediaExtractor.getTrackCount();
            // Only the first track whose mime contains "video/" is used.
            for (int i2 = 0; i2 < trackCount; i2++) {
                // Takes the first track whose mime contains "video/". If none matches, videoTrack stays -1.
                if (mediaCodecController.extractor.getTrackFormat(i2).getString("mime").contains("video/")) {
                    e_2.logInfo(TAG_IMPL, "video track index = " + i2);
                    videoTrack = i2;
                    break;
                }
            }
        } else {
            e_2.logError(TAG_IMPL, "[queryVideoTrackIndex] mMediaExtractor is null");
        }
        mediaExtractor.selectTrack(videoTrack);

        // 定好帧率 宽高 时长 计算总帧数
        trackFormat = mediaExtractor.getTrackFormat(videoTrack);
        frameRate = trackFormat.getInteger("frame-rate");
        // Duration in seconds times the frame rate, rounded: 2,500,000 us at 30 fps gives 2.5 × 30
        // = 75 frames.
        frameCount = Math.round(trackFormat.getLong("durationUs") / 1000000.0f * frameRate);
        e_2.logInfo(TAG, "init : rate =" + frameRate + ", width = " + trackFormat.getInteger("width") + ", height = " + trackFormat.getInteger("height") + ", mVideoFrameCount, " + frameCount);
    }

    /**
     * Needs both a controller and a surface holder; isView is only logged. Each state code gets
     * its own step: 1000 configures, 1001 or 1003 reset then configure, 1002 fails, 1004 only
     * flushes, 1005 creates a decoder and configures, and any other code returns false.
     */
    public final boolean initPlayer(boolean isView) {
        if (this.mediaCodecWrapper != null && mSurfaceHolder != null) {
            int state = getState();
            if (state == 1000) {
                e_2.logDebug(TAG, "state==Uninitialized");
                try {
                    mediaCodecWrapper.configureCodec(this.trackFormat, mSurfaceHolder.getSurface());
                    return true;
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(TAG, "initMediaPlayer state==Uninitialized error: ", e);
                    return false;
                }
            } else if (state == 1001 || state == 1003) {
                e_2.logDebug(TAG, "state==" + (state == 1001 ? "Configured" : "Running") + ", isFirstAnim=" + isView);
                try {
                    mediaCodecWrapper.resetCodec();
                    mediaCodecWrapper.configureCodec(trackFormat, mSurfaceHolder.getSurface());
                    return true;
                } catch (Exception e2) {
                    e_2.logErrorWithThrowable(TAG, "initMediaPlayer state==config run error: ", e2);
                    return false;
                }
            } else if (state == 1002) {
                e_2.logInfo(TAG, "State==Flushed");
                e_2.logErrorWithThrowable(TAG, "initMediaPlayer State==Flushed error: ", new Exception("initMediaPlayer-1"));
                return false;
            } else if (state == 1004) {
                e_2.logInfo(TAG, "state==EndOfStream");
                try {
                    mediaCodecWrapper.flushCodec();
                    return true;
                } catch (Exception e3) {
                    e_2.logErrorWithThrowable(TAG, "initMediaPlayer state==EndOfStream error: ", e3);
                    return false;
                }
            } else if (state != 1005) {
                return false;
            } else {
                e_2.logDebug(TAG, "state==Released");
                try {
                    // VBoost is reported on only when a decoder is created here; stop reports it
                    // off when useTorviRia is set.
                    if (useTorviRia) {
                        f_2.reportVBoost(true);
                    }
                    this.mediaCodecWrapper.createDecoder(this.trackFormat);
                    this.mediaCodecWrapper.configureCodec(this.trackFormat, mSurfaceHolder.getSurface());
                    return true;
                } catch (Exception e4) {
                    e_2.logErrorWithThrowable(TAG, "initMediaPlayer state==Released error: ", e4);
                    return false;
                }
            }
        } else {
            e_2.logError(TAG, "mMediaPlayerImpl == null || mSurfaceHolder == null");
            return false;
        }
    }

    public final boolean playFrame(int index) {
        return seekToFrame(index);
    }

    /**
     * Works only in the Running state (1003). The seek mode is MediaExtractor.SEEK_TO_CLOSEST_SYNC,
     * so the extractor lands on the nearest sync frame, not always the exact index.
     */
    public final boolean seekToFrame(int index) {
        synchronized (LOCK) {
            boolean queued = false;
            int state = getState();
            if (mediaCodecWrapper == null || mediaCodecWrapper.extractor == null) {
                e_2.logDebug(TAG, "Error play frame: mediaCodecWrapper = null");
                return false;
            } else if (state == 1003) {
                long indexToTimeUs = indexToTimeUs(index);
                e_2.logDebug(TAG, "seek to :index = " + index + "frameTime = " + indexToTimeUs);
                // The index becomes a time first, e.g. index 45 at 30 fps seeks near 1,500,000 us.
                mediaCodecWrapper.extractor.seekTo(indexToTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                try {
                    // A failure while queuing input is reported through onStreamEnd and the call
                    // returns false.
                    queued = this.mediaCodecWrapper.queueNextInputBuffer();
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(TAG, "Error play frame: ", e);
                    if (playerCallback != null) {
                        playerCallback.onStreamEnd();
                    }
                }
                return queued;
            } else {
                e_2.logError(TAG, "Error play frame, state == " + state);
            }
        }
        return false;
    }

    /**
     * Under LOCK, starts the codec only after initPlayer succeeds; a start failure is logged and
     * returns false.
     */
    public final boolean prepare(boolean isView) {
        synchronized (LOCK) {
            try {
                if (initPlayer(isView)) {
                    mediaCodecWrapper.startCodec();
                    return true;
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable(TAG, "prepare exception", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike releaseCodec, this keeps the controller and its extractor, so a later prepare goes by
     * the controller's own state code.
     */
    public final void stop() {
        synchronized (LOCK) {
            if (mediaCodecWrapper != null) {
                if (useTorviRia) {
                    f_2.reportVBoost(false);
                }
                this.mediaCodecWrapper.releaseCodec();
            }
        }
    }

    // 释放所有buffers
    public final synchronized void releaseAllOutputBuffers() {
        int remaining = frameCount;
        while (true) {
            if (mediaCodecWrapper == null) {
                break;
            }
            MediaCodec.BufferInfo inputBuffer = mediaCodecWrapper.dequeueOutputBuffer(false);
            if (inputBuffer == null) {
                break;
            } else if (remaining <= 0) {
                break;
            } else {
                e_2.logDebug(TAG, "releaseAllOutputBuffer release.");
                remaining--;
            }
        }
    }

    /**
     * Cancels pending main-thread and seek-thread work and resets the render bookkeeping. The seek
     * queue is checked before it is cleared, so outputs are drained only if rendering was active
     * or seeks were still waiting.
     */
    public final void removeAndFlush(String reason) {
        mainHandler.removeCallbacksAndMessages(null);
        isPlay = false;
        boolean wasRendering = isRendering;
        isRendering = false;
        mWaitToRenderFrames.clear();
        mLastRenderIndex = -1;
        mLastRenderTime = -1;
        mUnRenderCount = 0;
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }
        e_2.logDebug(TAG, "[removeAndFlush] isRendering: " + wasRendering + " mWaitToSeekFrames.size: " + mWaitToSeekFrames.size());
        if (wasRendering || mWaitToSeekFrames.size() > 0) {
            e_2.logDebug(TAG, "[removeAndFlush] " + reason);
            releaseAllOutputBuffers();
        }
        mWaitToSeekFrames.clear();
        mLastSeekIndex = -1;
        mSeekRetryCount = 0;
    }

    // 为待拖动的帧配对空闲的输入缓冲区，再交给拖动线程处理
    public final void seekFrames() {
        MediaCodecController mediaCodecController = mediaCodecWrapper;
        if (mediaCodecController != null) {
            Handler handler = seekHandler;
            if (handler != null) {
                int size;
                // The number of decoded outputs already waiting is read under the output queue's
                // own lock.
                synchronized ((ArrayDeque<?>) mediaCodecController.buffers.outputQueue) {
                    size = ((ArrayDeque<?>) this.mediaCodecWrapper.buffers.outputQueue).size();
                    e_2.logDebug(TAG, "seekFrames outputBufferCount: " + size);
                }
                ArrayList<Pair<Integer, Integer>> list = new ArrayList<>();
                try {
                    ArrayDeque<?> inputQueue = (ArrayDeque<?>) this.mediaCodecWrapper.buffers.inputQueue;
                    synchronized (inputQueue) {
                        while (mWaitToSeekFrames.size() > 0) {
                            // Stops once waiting outputs plus loop passes reach 4; with 2 outputs
                            // waiting, at most 2 passes run. A dropped duplicate also counts as a
                            // pass.
                            int nextSize = size + 1;
                            if (size >= 4) {
                                break;
                            }
                            // Once seeking has started, an index equal to the last one paired is
                            // dropped instead of being decoded twice.
                            if (mLastSeekIndex == mWaitToSeekFrames.peek() && seekStarted) {
                                mWaitToSeekFrames.remove();
                            } else {
                                seekStarted = true;
                                // With no free input buffer the index stays queued and the retry
                                // count grows.
                                if (((ArrayDeque<?>) this.mediaCodecWrapper.buffers.inputQueue).size() <= 0) {
                                    mSeekRetryCount++;
                                    break;
                                }
                                Integer frameIndex = mWaitToSeekFrames.remove();
                                Integer bufferIndex = (Integer) ((ArrayDeque<?>) this.mediaCodecWrapper.buffers.inputQueue).remove();
                                mLastSeekIndex = frameIndex;
                                list.add(new Pair<>(frameIndex, bufferIndex));
                                mSeekRetryCount = 0;
                            }
                            size = nextSize;
                        }
                    }
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(TAG, "[seekFrames] error -> ", e);
                }
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Pair<Integer, Integer> pair = list.get(i);
                        // Each pairing is posted to the seek thread only after the input queue
                        // lock has been released.
                        handler.post(new DispatchRunnable(11, this, pair));
                    }
                }
                // Retries every 16 ms while indices remain, giving up after 180 consecutive passes
                // without a buffer, about 3 seconds.
                if (mWaitToSeekFrames.size() > 0 && mSeekRetryCount < 180) {
                    handler.postDelayed(new DecoderActionTask(this, 1), 16L);
                }
            }
        }
    }

    public final boolean hasCodec() {
        return mediaCodecWrapper != null;
    }

    /**
     * 1 sets 90 degrees and 2 sets 0; any other value leaves the format unchanged. It takes effect
     * the next time the codec is configured with trackFormat.
     */
    public final void setRotation(int rotation) {
        if (rotation == 1) {
            trackFormat.setInteger("rotation-degrees", 90);
        } else if (rotation == 2) {
            trackFormat.setInteger("rotation-degrees", 0);
        }
    }

    public final void setSurface(SurfaceHolder surfaceHolder) {
        e_2.logDebug(TAG, "setSurface");
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * Drops the pending seek steps; the seek thread keeps running.
     */
    public final void cancelSeek() {
        stopSeekSpringAnimation(false);
    }

    /**
     * Always removes pending seek-thread work; only a first flag of true also quits the thread and
     * clears both references.
     */
    public final void stopSeekSpringAnimation(boolean... flags) {
        e_2.logDebug(TAG, "[stopSeekSpringAnimation]");
        Handler handler = seekHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (flags.length > 0 && flags[0]) {
            seekHandler = null;
            if (seekThread != null) {
                seekThread.quitSafely();
                seekThread = null;
            }
        }
    }
}
