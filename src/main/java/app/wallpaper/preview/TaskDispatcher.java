/*
 * Runs one small action, chosen by kind, against target, and each branch casts target to the type
 * it expects. The actions include pausing renderers when their service is unbound, periodic
 * decoder batches, a cache write, animator starts, a video-cache readiness check and a video
 * screen-on step. Kinds 0 to 18 each have a branch, and any other kind runs the VideoKFramePlayer
 * branch, so a kind paired with the wrong target type fails with ClassCastException. Kind 4
 * reposts itself on the decode handler, so one instance keeps repeating while that handler exists.
 */
package app.wallpaper.preview;

import app.anim2.BackgroundTask;
import app.bottomsheet.CaptionAnimatorListener;
import app.bottomsheet.VBottomSheetDialog;
import cache.CacheEntry;
import app.cache.CacheStore;
import app.timeline.CacheException;
import app.cachewriter.CacheWriter;
import media.Tab;
import app.callback.CallbackHolder;
import app.dialog.DelayedRunnable;
import app.dialog.GlobalLayoutDispatcher;
import app.flashcard.effect.EffectPreController;
import app.flashcard.effect.FlashCardEffectController;
import app.mesh.AlgoServiceController;
import app.player.VideoPlayer;
import app.render4.DeskRender;
import app.render4.PririTraRender;
import app.scene.GraphicsRender;
import app.selector.VivoListSelectorDrawable;
import app.video.DecoderCheckTask;
import app.video.VideoKFramePlayer;
import app.video.MediaCodecController;
import app.videocache.VideoCacheManager;
import app.wallpaper.preview2.StyleRender;
import animation4.FlashCardAnimationCtrl;
import animation4.FlashCardSegmentListener;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.g_2;
import com.torviria.core.utils.k_2;
import com.torviria.widget.tabs.VTabItemStartOverImpl;
import log.LogFormatter;
import media.player.BaseMediaPlayer;
import app.log.WallpaperUtils;
import render.node2.TransitionScene;
import fenrodex.DecoderThreads;
import fenrodex.FrameRenderTask;
import fenrodex.PlaybackState;
import fenrodex.StreamingFenroDex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaCodec;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import vivo.util.VLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class TaskDispatcher implements Runnable {

    /**
     * Fixed at construction and used to select the branch in run, so a reposted instance repeats
     * the same action.
     */
    public final int kind;

    /**
     * The object the chosen branch works on; kind decides its real type.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Locks this task rather than the target, so it only serialises overlapping runs
                // of this same instance.
                synchronized (this) {
                    // The bound flag is read when the task runs, so if it is true by then nothing
                    // happens. When unbound, the render pauses, then its controller context
                    // pauses, and the scene re-init is queued.
                    if (!((AlgoServiceController) this.target).bound) {
                        ((CustomOneshotRender) ((AlgoServiceController) this.target).delegate).pause();
                        ((CustomOneshotRender) ((AlgoServiceController) this.target).delegate).fireworksCtrl.context.onPause();
                        TransitionScene scene = ((CustomOneshotRender) ((AlgoServiceController) this.target).delegate).scene;
                        if (scene != null) {
                            // The re-init releases the node textures, so it runs on the GL thread.
                            ((CustomOneshotRender) ((AlgoServiceController) this.target).delegate).queueEvent(scene::init);
                        }
                    }
                }
                return;
            case 1: {
                // A result of -1 skips the follow-up. Any other value is posted to the dialog
                // handler as a kind-2 DelayedRunnable after 650 ms.
                long refreshRate = g_2.a(android.os.Process.myPid(), "VSheetDialogEnter for SystemAnimation");
                if (k_2.a) {
                    k_2.b("VBottomSheetDialog", "RefreshRateRequester result =" + refreshRate);
                }
                if (refreshRate != -1L) {
                    ((VBottomSheetDialog) ((GlobalLayoutDispatcher) this.target).target).handler.postDelayed(new DelayedRunnable(2, refreshRate), 650L);
                    return;
                }
                return;
            }
            case 2:
                ((CaptionAnimatorListener) this.target).onCaptionState(0);
                return;
            case 3:
                VTabItemStartOverImpl.disableClipping((VTabItemStartOverImpl) this.target);
                return;
            case 4: {
                DecoderThreads decoderThreads = (DecoderThreads) this.target;
                // A null decode handler ends the loop: nothing is reposted and no batch runs.
                Handler handler = decoderThreads.decodeHandler;
                if (handler != null) {
                    // The next run is queued 33 ms after this one starts, not after the batch
                    // ends.
                    handler.postDelayed(this, 33L);
                    long startTime = System.currentTimeMillis();
                    ArrayList decoderSnapshot;
                    // pendingTasks is copied under its own lock, so decoders can be added or
                    // removed while this batch runs.
                    synchronized (((DecoderThreads) this.target).pendingTasks) {
                        decoderSnapshot = new ArrayList<>(((DecoderThreads) this.target).pendingTasks);
                    }
                    ArrayList tasks = new ArrayList<>();
                    for (Object obj : decoderSnapshot) {
                        StreamingFenroDex decoder = (StreamingFenroDex) obj;
                        // Only decoders in the PLAYING state get a FrameRenderTask; the others are
                        // skipped on this tick.
                        if (decoder.state == PlaybackState.PLAYING) {
                            tasks.add(new FrameRenderTask(decoder));
                        }
                    }
                    if (!tasks.isEmpty()) {
                        ExecutorService executor = ((DecoderThreads) this.target).executor;
                        if (executor != null && !executor.isShutdown()) {
                            try {
                                // invokeAll blocks until every task finishes, and the elapsed time
                                // below measures that wait.
                                executor.invokeAll(tasks);
                            } catch (InterruptedException ex) {
                                // An interruption restores the thread's interrupt flag. Any other
                                // failure, such as an unavailable pool, drops this batch with a
                                // warning.
                                Thread.currentThread().interrupt();
                            } catch (Exception ex_2) {
                                VLog.w("LV_BOX_70101_DecodeScheduler", "decodePool unavailable, skip batch", ex_2);
                            }
                        }
                    }
                    int count = tasks.size();
                    long elapsed = System.currentTimeMillis() - startTime;
                    // Batches over 20 ms log a warning, and batches over 33 ms add an overrun tag.
                    // For example, 40 ms with 3 decoders logs elapsed=40ms decoders=3 [OVERRUN
                    // >33ms!].
                    if (elapsed > 20L) {
                        e_2.logWarn("DecodeScheduler", "DecodeScheduler batch overtime: elapsed=" + elapsed + "ms decoders=" + count + (elapsed > 33L ? " [OVERRUN >33ms!]" : ""));
                        return;
                    }
                    return;
                }
                return;
            }
            case 5:
                try {
                    if (false) {
                        throw (CacheException) null;
                    }
                    CacheWriter cacheWriter = (CacheWriter) this.target;
                    synchronized (cacheWriter) {
                    }
                    // finish(true) sits in finally, so the writer is finished even when write
                    // throws. A CacheException is rethrown wrapped in a RuntimeException.
                    try {
                        cacheWriter.writer.write(cacheWriter.key, cacheWriter.data);
                    } finally {
                        cacheWriter.finish(true);
                    }
                    return;
                } catch (CacheException ex_3) {
                    throw new RuntimeException(ex_3);
                }
            case 6: {
                VivoListSelectorDrawable selectorDrawable = (VivoListSelectorDrawable) this.target;
                // Calls b(0) on the highlight drawable, then sets it back on the selector.
                selectorDrawable.highlightDrawable.b(0);
                selectorDrawable.setHighlightDrawable(selectorDrawable.highlightDrawable);
                return;
            }
            case 7: {
                CallbackHolder holder = (CallbackHolder) this.target;
                // A holder enabled again by a resume is left alone, so a resume that races the
                // delay wins.
                if (!holder.enabled) {
                    FlashCardEffectController effectController = (FlashCardEffectController) holder.owner;
                    WallpaperUtils.logInfo("FlashCardEffectCtrl", "doPause");
                    effectController.renderer.pause();
                    return;
                }
                return;
            }
            // Starts the owning controller's simulated animator; kind 9 does the same on a
            // controller passed in directly.
            case 8:
                ((FlashCardSegmentListener) this.target).owner.simulatedAnimator.start();
                return;
            case 9:
                ((FlashCardAnimationCtrl) this.target).simulatedAnimator.start();
                return;
            case 10:
                ((StyleRender) this.target).screenOff(3);
                return;
            case 11: {
                BaseMediaPlayer baseMediaPlayer = (BaseMediaPlayer) this.target;
                TaskDispatcher seekTask = baseMediaPlayer.seekTask;
                Handler handler = baseMediaPlayer.handler;
                ApplicationInfo appInfo = baseMediaPlayer.appInfo.applicationInfo;
                // Takes the total received bytes only when app info exists and the per-uid counter
                // is supported, meaning it is not -1; otherwise 0 is used.
                long rxBytes = appInfo != null && TrafficStats.getUidRxBytes(appInfo.uid) != -1L ? TrafficStats.getTotalRxBytes() : 0L;
                if (baseMediaPlayer.lastPosition > 0L) {
                    for (Object listener : baseMediaPlayer.listeners) {
                        if (listener != null) {
                            throw new ClassCastException();
                        }
                        handler.post(new BackgroundTask(4));
                    }
                }
                // Saved in lastPosition, which the next run compares against 0. Any pending
                // seekTask is then removed from the handler.
                baseMediaPlayer.lastPosition = rxBytes;
                handler.removeCallbacks(seekTask);
                return;
            }
            case 12: {
                // Starts the animation in mode 6. If the animation controller is null, the branch
                // only logs a warning.
                int renderMode = 6;
                FlashCardAnimationCtrl animController = ((EffectPreController) this.target).cardData;
                if (animController != null) {
                    animController.startAnimation(renderMode, false);
                    return;
                } else {
                    WallpaperUtils.logVLogWarn("RIEffectPreCtrl", "onGLSurfaceChanged: mRasterAnimationCtrl is null, skip");
                    return;
                }
            }
            case 13: {
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // Skipped when playbackState is 3 or no uri is set.
                if (videoPlayer.playbackState != 3 && videoPlayer.uri != null) {
                    // The cache manager singleton is created lazily under its lock, so concurrent
                    // runs create only one instance.
                    synchronized (VideoCacheManager.LOCK) {
                        if (VideoCacheManager.instance == null) {
                            VideoCacheManager.instance = new VideoCacheManager();
                        }
                    }
                    VideoCacheManager cacheManager = VideoCacheManager.instance;
                    Context appContext = ((VideoPlayer) this.target).appContext;
                    Uri uri = ((VideoPlayer) this.target).uri;
                    boolean streamReady = false;
                    if (uri != null) {
                        String path = uri.getPath();
                        long requiredBytes;
                        // An HLS playlist path ending in .m3u8, matched case-insensitively, needs
                        // 8 cached bytes; other media need 64.
                        if (path != null && path.toLowerCase().endsWith(".m3u8")) {
                            requiredBytes = 8L;
                        } else {
                            requiredBytes = 64L;
                        }
                        CacheStore cacheStore = cacheManager.getCacheStore(appContext);
                        String matchingKey = WallpaperUtils.findMatchingKey(cacheStore, uri.toString());
                        if (matchingKey != null) {
                            synchronized (cacheStore) {
                                CacheEntry entry = cacheStore.cache.get(matchingKey);
                                // Ready only when a cached entry matches the uri and reports at
                                // least requiredBytes available. The entry is read while holding
                                // the store's lock.
                                if (entry != null && entry.availableBytes(requiredBytes) >= requiredBytes) {
                                    streamReady = true;
                                }
                            }
                        }
                    }
                    if (streamReady) {
                        VideoPlayer videoPlayer2 = (VideoPlayer) this.target;
                        Context appContext2 = videoPlayer2.appContext;
                        Uri uri2 = videoPlayer2.uri;
                        if (uri2 != null) {
                            CacheStore cacheStore2 = cacheManager.getCacheStore(appContext2);
                            String matchingKey_2 = WallpaperUtils.findMatchingKey(cacheStore2, uri2.toString());
                            if (matchingKey_2 != null) {
                                synchronized (cacheStore2) {
                                    cacheStore2.cache.get(matchingKey_2);
                                }
                            }
                        }
                        ((VideoPlayer) this.target).uri.toString();
                        return;
                    }
                }
                return;
            }
            case 14:
                // Performs the same unbound check as kind 0, but for a DeskRender, which is only
                // paused.
                synchronized (this) {
                    if (!((AlgoServiceController) this.target).bound) {
                        ((DeskRender) ((AlgoServiceController) this.target).delegate).pause();
                    }
                }
                return;
            case 15:
                if (((PririTraRender) this.target).mIsFoldDevice) {
                    Context hostContext = PririTraRender.hostContextOf((PririTraRender) this.target).context;
                } else {
                    // On non-fold devices the display context is passed to checkOneShotEnable.
                    e_2.checkOneShotEnable(PririTraRender.displayContextOf((PririTraRender) this.target).context);
                }
                return;
            case 16:
                synchronized (this) {
                    // This mirrors kind 0 for PririTraRender. The control object is null-checked
                    // before its context is paused.
                    if (!((CallbackHolder) this.target).enabled) {
                        ((PririTraRender) ((CallbackHolder) this.target).owner).pause();
                        if (((PririTraRender) ((CallbackHolder) this.target).owner).pririTraRenderCtrl != null) {
                            ((PririTraRender) ((CallbackHolder) this.target).owner).pririTraRenderCtrl.context.onPause();
                        }
                        TransitionScene sceneGraph = ((PririTraRender) ((CallbackHolder) this.target).owner).mSceneGraph;
                        if (sceneGraph != null) {
                            ((PririTraRender) ((CallbackHolder) this.target).owner).queueEvent(sceneGraph::init);
                        }
                    }
                }
                return;
            case 17:
                // handleScreenOff(0) runs only while keyguard AOD is active.
                if (((GraphicsRender) this.target).keyguardAodActive) {
                    ((GraphicsRender) this.target).handleScreenOff(0);
                    return;
                }
                return;
            case 18:
                synchronized (this) {
                    // When unbound, logs the render tag, pauses the render, and then pauses its
                    // scene context.
                    if (!((AlgoServiceController) this.target).bound) {
                        e_2.logInfo("GraphicsRender", "[pause] this=" + ((GraphicsRender) ((AlgoServiceController) this.target).delegate).renderTag);
                        ((GraphicsRender) ((AlgoServiceController) this.target).delegate).pause();
                        ((GraphicsRender) ((AlgoServiceController) this.target).delegate).scene.context.onPause();
                    }
                }
                return;
            default: {
                // Logs the gap since the previous screen-on run and stores the current time as the
                // new reference point.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                VideoKFramePlayer videoKFramePlayer = (VideoKFramePlayer) this.target;
                Handler mainHandler = videoKFramePlayer.mainHandler;
                StringBuilder sb = new StringBuilder("ScreenOnRun ,timeD = ");
                e_2.logDebug("VideoKFramePlayer", LogFormatter.appendElapsed(elapsedRealtime, videoKFramePlayer.lastScreenOnTime, sb));
                videoKFramePlayer.lastScreenOnTime = elapsedRealtime;
                // screenOnRequested is set when no stop is pending, or when a stop is pending but
                // currentIndex is near frameCount. This branch never clears it.
                if (!videoKFramePlayer.stopRequested || VideoKFramePlayer.isNear(videoKFramePlayer.currentIndex, videoKFramePlayer.frameCount)) {
                    videoKFramePlayer.screenOnRequested = true;
                }
                // The seek spring animation is posted with a delay of seekDelayMs, and only when a
                // seek thread exists.
                if (videoKFramePlayer.seekThread != null) {
                    videoKFramePlayer.getSeekHandler().postDelayed(videoKFramePlayer.seekSpringAnimation, videoKFramePlayer.seekDelayMs);
                }
                MediaCodecController codecController = videoKFramePlayer.mediaCodecWrapper;
                if (codecController != null) {
                    // With a codec present, a non-null buffer only logs its frame index, its
                    // sample time and the time since this run began.
                    MediaCodec.BufferInfo bufferInfo = codecController.dequeueOutputBuffer(true);
                    if (bufferInfo == null) {
                        e_2.logDebug("VideoKFramePlayer", "ScreenOnRun removeBufferInfo == null");
                        // If there is no buffer and a screen-on request is pending, the request is
                        // cancelled. DecoderCheckTask kind 0 is posted only when the index is near
                        // frameCount.
                        if (videoKFramePlayer.screenOnRequested) {
                            e_2.logDebug("VideoKFramePlayer", "cancelScreenOn");
                            videoKFramePlayer.stopSeekSpringAnimation(false);
                            if (VideoKFramePlayer.isNear(videoKFramePlayer.currentIndex, videoKFramePlayer.frameCount)) {
                                mainHandler.post(new DecoderCheckTask(this, 0));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    long renderTime = SystemClock.elapsedRealtime();
                    e_2.logDebug("VideoKFramePlayer", "ScreenOnRun render index = " + videoKFramePlayer.timeUsToIndex(bufferInfo.presentationTimeUs) + ",sampleTime:" + bufferInfo.presentationTimeUs + ",renderDuration = " + (renderTime - elapsedRealtime));
                    return;
                }
                // Without a codec, the screen-on is cancelled and DecoderCheckTask kind 1 is
                // posted to the main handler.
                e_2.logDebug("VideoKFramePlayer", "cancelScreenOn");
                videoKFramePlayer.stopSeekSpringAnimation(false);
                mainHandler.post(new DecoderCheckTask(this, 1));
                return;
            }
        }
    }

    public TaskDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used for cache writes: kind is fixed at 5 and the tab is not stored.
     */
    public TaskDispatcher(Tab tab, CacheWriter cacheWriter) {
        this.kind = 5;
        this.target = cacheWriter;
    }
}
