/*
 * Owns the images and animated sticker decoders for a sticker wallpaper across up to three screen
 * modes. The constructor builds a main StickerResourceSet, adds a second set on fold devices and a
 * land set on pad devices, and creates one StickerUnit per main sticker. selectResources picks a
 * set from the landscape and smallScreen flags, and loadResources fills in that set's missing
 * GLImages. startDecodeAndPlay queues decoders on the shared DecoderThreads scheduler and starts
 * its thread, stopDecodeAndPlay tears that down, and release bumps generation so late preparation
 * callbacks are ignored, then stops decoding and drops all images.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.handler.TaskRunnable;
import app.image.ImageSource;
import app.sticker.StickerRender;
import render.NodeConfig;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean.StickerDataItem;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexImageChangedCallback;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import log.LogFormatter;

import fenrodex.DecoderThreads;
import fenrodex.PlaybackState;
import fenrodex.StreamingFenroDex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Manages sticker/background resources for all screen modes.
 */
public final class StickerResourceManager {

    // Resource sets per screen mode
    public final StickerResourceSet mainResources;
    /**
     * Built only when config.isFoldDevice is true; otherwise it stays null and selectResources
     * falls back to main.
     */
    public StickerResourceSet secondResources;
    /**
     * Null unless config.isPadDevice is true.
     */
    public StickerResourceSet landResources;

    // All sticker units
    public final ArrayList<StickerUnit> stickers = new ArrayList<>();

    // Dual screen / land flags
    public final boolean dualScreenEnabled;
    /**
     * Both flags are read by selectResources, so they must be set before loadResources is called
     * for the intended set to load.
     */
    public boolean smallScreen = false;   // current screen is small
    public boolean landscape = false;         // current orientation is land
    public final NodeConfig config;

    // Generation counter: incremented on release so stale callbacks are ignored
    public int generation = 0;
    /**
     * Volatile so that prepare tasks running on other threads see the release without taking the
     * manager's lock.
     */
    public volatile boolean released;
    /**
     * Counts the onStickerPrepared calls accepted for the current generation; each call compares
     * it with that caller's expected total.
     */
    public int completedCount;

    // Decode & play scheduling
    public final DecoderThreads decodeScheduler = new DecoderThreads();

    // Executor that is shut down on release
    public ExecutorService executor;

    /**
     * config must be non-null, because its fields are read before any resource set is created.
     */
    public StickerResourceManager(StickerRender renderer, NodeConfig config) {
        this.config = config;
        this.dualScreenEnabled = config.isFoldDevice;

        // Initialize main resource set
        mainResources = new StickerResourceSet(renderer,
                config.userBackgroundImage, config.wallpaperMaskImage, config.userLockImage,
                "main", config.stickerData);

        // Initialize second resource set if dual screen
        if (dualScreenEnabled) {
            secondResources = new StickerResourceSet(renderer,
                    config.userBackgroundSecondImage, config.wallpaperMaskSecondImage, config.userLockSecondImage,
                    "second", config.stickerDataSecond);
        }

        // Initialize land resource set if land enabled
        if (config.isPadDevice) {
            landResources = new StickerResourceSet(renderer,
                    config.userBackgroundLandImage, config.wallpaperMaskLandImage, config.userLockLandImage,
                    "land", config.stickerDataLand);
        }

        // Create sticker units for main screen
        List<StickerDataItem> stickers1 = (config != null && config.stickerData != null) ? config.stickerData.stickers : null;
        // Units come only from the main sticker list and in its order, so an index into stickers
        // matches that list; the second and land sticker data stay inside their resource sets.
        if (stickers1 != null) {
            for (StickerDataItem item : stickers1) {
                stickers.add(new StickerUnit(renderer, item));
            }
        }
    }

    /**
     * Get the active resource set based on current screen state.
     */
    public StickerResourceSet selectResources() {
        // Landscape takes priority over small screen: a pad device that is both landscape and
        // small gets the land set. A set that was never built falls back to main.
        if (landscape && landResources != null) {
            return landResources;
        }
        if (dualScreenEnabled && smallScreen && secondResources != null) {
            return secondResources;
        }
        return mainResources;
    }

    /**
     * Load all resources for the current screen mode.
     * Only loads resources that haven't been loaded yet.
     */
    public void loadResources() {
        e_2.logInfo("SIResManager", "[loadResource] stickerCount=" + stickers.size()
                + " mIsSmallScreen=" + smallScreen + " mIsLand=" + landscape);

        // The set is chosen once per call, so a later change to the flags needs another call to
        // load the matching set.
        StickerResourceSet res = selectResources();
        ImageSource userLockPath = res.userLockPath;
        ImageSource foregroundMaskPath = res.foregroundMaskPath;
        StickerRender renderer = res.renderer;
        String tag = res.tag;
        e_2.logInfo("SIRes", "[" + tag + "] loadResource");
        ImageSource backgroundPath = res.backgroundPath;

        // Load background
        if (backgroundPath != null && res.backgroundImage == null) {
            // Each of the three images loads only when it has a path and is not yet loaded, so
            // repeated calls keep earlier images. A failure is logged and leaves that image null,
            // so the next call tries it again.
            try {
                res.backgroundImage = new GLImage(renderer, backgroundPath, false);
                e_2.logDebug("SIRes", "[" + tag + "] loaded background path=" + backgroundPath);
            } catch (Exception e) {
                LogFormatter.logFailure(e, androidx.exifinterface.media.a_2.buildWithString("[", tag, "] load background failed: "), "SIRes");
            }
        }
        // Load foreground mask
        if (foregroundMaskPath != null && res.foregroundMaskImage == null) {
            try {
                res.foregroundMaskImage = new GLImage(renderer, foregroundMaskPath, false);
                e_2.logDebug("SIRes", "[" + tag + "] loaded foregroundMask path=" + foregroundMaskPath);
            } catch (Exception e) {
                LogFormatter.logFailure(e, androidx.exifinterface.media.a_2.buildWithString("[", tag, "] load foregroundMask failed: "), "SIRes");
            }
        }
        // Load user lock image
        if (userLockPath != null && res.userLockImage == null) {
            try {
                res.userLockImage = new GLImage(renderer, userLockPath, false);
                e_2.logDebug("SIRes", "[" + tag + "] loaded userLock path=" + userLockPath);
            } catch (Exception e) {
                LogFormatter.logFailure(e, androidx.exifinterface.media.a_2.buildWithString("[", tag, "] load userLock failed: "), "SIRes");
            }
        }
    }

    /**
     * Called when a sticker resource preparation is complete.
     * Increments the completed count and triggers the callback when all stickers are ready.
     *
     * @param handler        the handler to post the callback on
     * @param cardCallback   the effect card image changed callback
     * @param expectedTotal  the expected total number of stickers to prepare
     * @param callbackGen    the generation at which preparation was requested
     */
    public synchronized void onStickerPrepared(Handler handler,
            LorraDexImageChangedCallback cardCallback,
            int expectedTotal, int callbackGen) {
        // Callbacks from a generation before the latest release are dropped without counting. For
        // example, a task created at generation 0 that finishes after release moved generation to
        // 1 is ignored.
        if (callbackGen != this.generation) return;
        completedCount++;
        // Once the count reaches expectedTotal, a TaskRunnable built with code 18 and the card
        // callback is posted: with expectedTotal 3, the third accepted call posts it. Without a
        // handler nothing is posted, though the count still rises.
        if (completedCount >= expectedTotal && handler != null) {
            handler.post(new TaskRunnable(18, cardCallback));
        }
    }

    /**
     * Clear all GLImage references.
     */
    public void clearResources() {
        // Clear all sticker/node GLImages
        for (StickerUnit unit : stickers) {
            // Only the references are cleared here; no method is called on the GLImages
            // themselves.
            unit.texture = null;
            unit.finalTexture = null;
        }
        // Clear background GLImages
        mainResources.backgroundImage = null;
        mainResources.foregroundMaskImage = null;
        mainResources.userLockImage = null;
        if (secondResources != null) {
            secondResources.backgroundImage = null;
            secondResources.foregroundMaskImage = null;
            secondResources.userLockImage = null;
        }
        if (landResources != null) {
            landResources.backgroundImage = null;
            landResources.foregroundMaskImage = null;
            landResources.userLockImage = null;
        }
    }

    /**
     * Release all resources and stop the decode scheduler.
     */
    public void release() {
        // released is set and generation bumped before anything is torn down, so prepare tasks
        // still running or queued skip their work and stop counting.
        released = true;
        generation++;
        ExecutorService exec = executor;
        if (exec != null) {
            // shutdownNow interrupts running tasks and discards queued ones; a task that still
            // reports afterwards carries the old generation and is ignored.
            exec.shutdownNow();
            executor = null;
        }
        // The scheduler thread and pool are stopped and decoders reset before
        // releaseStickerDecoders frees their data, and images are cleared last.
        stopDecodeAndPlay();
        releaseStickerDecoders();
        clearResources();
    }

    /**
     * Start decoding and playing animated stickers.
     */
    public void startDecodeAndPlay() {
        // A decoder already PLAYING or STOPPED is left as it is; every other decoder is prepared,
        // set to PLAYING and queued.
        for (StickerUnit unit : stickers) {
            StreamingFenroDex decoder = unit.decoder;
            if (decoder != null) {
                if (decoder.state == PlaybackState.PLAYING || decoder.state == PlaybackState.STOPPED) {
                    continue;
                }
                // Decoder was released: reset its state and initialize it again.
                if (decoder.frameBuffers == null) {
                    decoder.staticBitmap = null;
                    decoder.lastFrame.set(null);
                    decoder.frameReady.set(false);
                    decoder.hasNewFrame = false;
                    decoder.isFinished = false;
                    decoder.state = PlaybackState.IDLE;
                    decoder.isAnimated = false;
                    decoder.animatedDrawable = null;
                    decoder.frameBuffers = null;
                    decoder.frameCanvases = null;
                    e_2.logDebug("StreamingFenroDex", "reinit");
                    decoder.initDecoder();
                }
                SystemClock.uptimeMillis();
                decoder.state = PlaybackState.PLAYING;
                if (decoder.isAnimated && decoder.animatedDrawable != null) {
                    synchronized (decoder.lock) {
                        decoder.animatedDrawable.start();
                    }
                }
                // pendingTasks is the scheduler's shared queue and is accessed under its own
                // monitor throughout this class; the contains check stops a decoder from being
                // queued twice across repeated calls.
                synchronized (decodeScheduler.pendingTasks) {
                    if (!decodeScheduler.pendingTasks.contains(decoder)) {
                        decodeScheduler.pendingTasks.add(decoder);
                    }
                }
            }
        }

        // Start the scheduler only when at least one decoder is playing
        boolean anyPlaying = false;
        synchronized (decodeScheduler.pendingTasks) {
            for (Object task : decodeScheduler.pendingTasks) {
                if (((StreamingFenroDex) task).state == PlaybackState.PLAYING) {
                    anyPlaying = true;
                    break;
                }
            }
        }
        if (anyPlaying) {
            // Ensure decode thread is running
            if (decodeScheduler.decodeThread == null || !decodeScheduler.decodeThread.isAlive()) {
                decodeScheduler.decodeThread = new HandlerThread("StickerDecodeScheduler", -1);
                decodeScheduler.decodeThread.start();
                decodeScheduler.decodeHandler = new Handler(decodeScheduler.decodeThread.getLooper());
                // Create thread pool for concurrent decode/render
                if (decodeScheduler.executor == null || decodeScheduler.executor.isShutdown()) {
                    decodeScheduler.executor = Executors.newFixedThreadPool(3);
                }
                decodeScheduler.decodeHandler.post(decodeScheduler.decodeCallback);
                e_2.logInfo("DecodeScheduler", "DecodeScheduler started");
            }
        }

        StringBuilder builder = new StringBuilder("[startDecodeAndPlay] decoders=");
        int decoderCount;
        synchronized (decodeScheduler.pendingTasks) {
            decoderCount = decodeScheduler.pendingTasks.size();
        }
        LogFormatter.appendAndLog(builder, decoderCount, "SIResManager");
    }

    /**
     * Undoes startDecodeAndPlay. Callbacks are removed before the thread quits, so decodeCallback
     * is not run again; the pool is then interrupted and given up to 100 ms to finish, the queue
     * is emptied and every decoder is reset. Each step is null-checked, so the method also runs
     * when nothing was started.
     */
    public void stopDecodeAndPlay() {
        // Stop the shared scheduler thread
        if (decodeScheduler.decodeHandler != null) {
            decodeScheduler.decodeHandler.removeCallbacks(decodeScheduler.decodeCallback);
            decodeScheduler.decodeHandler = null;
        }
        if (decodeScheduler.decodeThread != null) {
            decodeScheduler.decodeThread.quitSafely();
            decodeScheduler.decodeThread = null;
        }
        if (decodeScheduler.executor != null) {
            decodeScheduler.executor.shutdownNow();
            try {
                decodeScheduler.executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {}
            decodeScheduler.executor = null;
        }
        synchronized (decodeScheduler.pendingTasks) {
            decodeScheduler.pendingTasks.clear();
        }
        e_2.logInfo("DecodeScheduler", "DecodeScheduler stopped, decoders cleared");

        // Reset all decoders state
        for (StickerUnit unit : stickers) {
            StreamingFenroDex decoder = unit.decoder;
            if (decoder != null) {
                decoder.reset();
            }
        }

        e_2.logInfo("SIResManager", "[stopDecodeAndPlay] scheduler stopped");
    }

    /**
     * Release every sticker decoder together with its static frame and data.
     */
    private void releaseStickerDecoders() {
        // Called by release after stopDecodeAndPlay. Each decoder is reset and released, its
        // static bitmap is recycled if not already recycled, and its data is dropped. It is then
        // unlinked from its unit, so startDecodeAndPlay skips that unit from then on.
        for (StickerUnit unit : stickers) {
            if (unit.decoder != null) {
                StreamingFenroDex decoder = unit.decoder;
                decoder.reset();
                decoder.release();
                Bitmap staticBitmap = decoder.staticBitmap;
                if (staticBitmap != null && !staticBitmap.isRecycled()) {
                    decoder.staticBitmap.recycle();
                    decoder.staticBitmap = null;
                }
                decoder.lastFrame.set(null);
                decoder.data = null;
                decoder.state = PlaybackState.IDLE;
                e_2.logDebug("StreamingFenroDex", "Decoder fully released, webpData freed");
                unit.decoder = null;
            }
        }
        e_2.logInfo("SIResManager", "[releaseStickerDecoders] decoders + static frames released");
    }
}
