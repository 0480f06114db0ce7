/*
 * Adapts one object to many callback and loader interfaces: a constructor fixes kind and target,
 * and each method casts target to the type it works on, so each instance serves only the methods
 * that match its target. The roles include combining several media loaders into one, building
 * Glide model loaders and fetchers, reading big-endian values from an InputStream, pooling
 * entries, keeping dialog scroll indicators in step, turning rotation angles into wallpaper swipe
 * offsets, and relaying video codec events to a FlipEngine. A few methods, such as onAnimationEnd,
 * perform, build and toString, also branch on kind. Calling a method whose cast does not match the
 * target throws ClassCastException.
 */
package app.delegate;

import app.anim.listener.StartListener;
import app.accessibility.SheetCallback;
import app.transition.MultiViewTransition;
import animation.AnimationCallback;
import anim.AnimationListener;
import app.animation3.AnimationUpdateCtrl;
import app.animation3.RasterAnimationCtrl;
import content.ContextHolder;
import app.dialog.DialogController;
import app.dialog.ScrollCallback;
import app.galmelix.DelayedTask;
import app.galmelix.FlipEngine;
import fragment.FragmentOwner;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import header.EndOfFileException;
import header.HeaderReader;
import app.keyguard.SurfaceCallback;
import listener.ScrollListener;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory;
import app.log.WallpaperUtils;
import log.LogFormatter;
import androidx.viewpager2.widget.ViewPager2;
import pool.PoolEntry;
import quaternion.FlagListener;
import app.rotation.SensorValueListener;
import app.eldabex.RasterEndCallback;
import app.eldabex.RasterResource;
import snapshot.Snapshot;
import snapshot.SnapshotBuilder;
import source.SequenceableLoader;
import app.state.WallpaperStateManager;
import vtab.util.ValueSupplier;
import util.Utils;
import app.video.CodecEventListener;
import app.video.VideoKFramePlayer;
import androidx.core.view.ViewCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.vivo.fastrenderengine.lighteffect.ArcScanSurfaceLightEffect;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Declares no state beyond kind and target, so the same instance can be handed to several of these
 * interfaces only when they all expect the same target type.
 */
public final class TaggedDelegate implements AnimationListener, SequenceableLoader, SheetCallback, AnimationCallback, StartListener,
        ValueSupplier, SensorValueListener, ModelLoaderFactory, AssetFetcherFactory, LocalUriFetcherFactory,
        HeaderReader, ScrollCallback, FragmentOwner, CodecEventListener, FlagListener, ScrollListener {
    /**
     * Declared volatile, so a reference written on one thread is seen by reads on other threads
     * without extra locking.
     */
    public static volatile TaggedDelegate instance;
    // selects which role this instance plays and how target is interpreted
    public final int kind;
    /**
     * Holds the role's collaborator; its runtime type must match the cast in whichever method is
     * called, and it is null for kind 26.
     */
    public Object target;

    /**
     * Creates the target itself for the kinds that need a fresh one; kinds not listed get a new
     * background handler.
     */
    public TaggedDelegate(int kindId) {
        this.kind = kindId;
        switch (kindId) {
            case 15:
                // A model cache built with 500 as its size, for the kind 15 role.
                this.target = new ModelCache(500L);
                return;
            case 22: {
                char[] charArray = Utils.chars;
                // An empty deque that release later fills with recycled PoolEntry objects;
                // ArrayDeque grows as needed, so the 0 only sets the starting size.
                this.target = new ArrayDeque(0);
                return;
            }
            // Kind 26 leaves target null, which the default branch of onAnimationEnd tolerates
            // through its null check.
            case 26:
                return;
            default: {
                // Each instance built through this branch starts its own thread; the handler runs
                // posted work on that thread's looper, so getLooper must follow start.
                HandlerThread handlerThread = new HandlerThread("VBoostSDKThread");
                handlerThread.start();
                this.target = new Handler(handlerThread.getLooper());
                return;
            }
        }
    }

    /**
     * Takes any kind with a caller-supplied target; the caller is responsible for pairing the kind
     * with the target type its methods cast to.
     */
    public TaggedDelegate(int kindId, Object targetObject) {
        this.kind = kindId;
        this.target = targetObject;
    }

    public TaggedDelegate(Context context) {
        this.kind = 12;
        this.target = new ContextHolder(context, 0);
    }

    /**
     * Builds the raster resource that bind and finish lock on; a null configure throws here before
     * any resource is created.
     */
    public TaggedDelegate(GLImageRenderer gLImageRenderer, EldaBexConfigure eldaBexConfigure) {
        this.kind = 19;
        eldaBexConfigure.isFoldDevice();
        this.target = new RasterResource(gLImageRenderer, eldaBexConfigure);
    }

    @Override
    public void onChanged(boolean flag) {
        // Only a false flag triggers work, and a layout that blurs its window keeps its background
        // untouched.
        if (!flag) {
            VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.target;
            if (!vCustomRoundRectLayout.blurWindow) {
                vCustomRoundRectLayout.updateBackground();
            }
        }
    }

    /**
     * Draws a frame at the given size and then signals the end of drawing, in that order, on the
     * callback's render view.
     */
    public void drawSurface(int width, int height) {
        AbstractGLRender renderView = ((SurfaceCallback) this.target).renderView;
        renderView.glSurfaceDraw(width, height);
        renderView.glSurfaceDrawEnd();
    }

    @Override
    public long getBufferedPositionUs() {
        // Starts at Long.MAX_VALUE so the first loader with a real position replaces it; for
        // example positions 5000, MIN_VALUE, 3000 give 3000.
        long jMin = Long.MAX_VALUE;
        for (SequenceableLoader loader : (SequenceableLoader[]) this.target) {
            long position = loader.getBufferedPositionUs();
            if (position != Long.MIN_VALUE) {
                jMin = Math.min(jMin, position);
            }
        }
        // When the array is empty or every loader reports MIN_VALUE (nothing left), the sentinel
        // stays at MAX_VALUE and MIN_VALUE is returned instead.
        return jMin == Long.MAX_VALUE ? Long.MIN_VALUE : jMin;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        // Every child loader gets the same position, with no filtering by its own state.
        for (SequenceableLoader loader : (SequenceableLoader[]) this.target) {
            loader.reevaluateBuffer(positionUs);
        }
    }

    /**
     * Synchronized on this delegate so releases from several threads do not interleave on the
     * deque.
     */
    public synchronized void release(PoolEntry poolEntry) {
        // Clears value and tag before pooling so the pooled entry no longer keeps its last payload
        // reachable.
        poolEntry.value = null;
        poolEntry.tag = null;
        ((ArrayDeque) this.target).offer(poolEntry);
    }

    public void bind() {
        RasterResource rasterResource = (RasterResource) this.target;
        // Locks the raster resource, the same monitor finish uses, so resetting and releasing the
        // bind task never overlap.
        synchronized (rasterResource) {
            rasterResource.bindTask.reset(rasterResource);
        }
    }

    @Override
    public void onAnimationEnd() {
        switch (this.kind) {
            // Stops the arc effect: the shader is told the arc no longer moves, angle and progress
            // return to 0, and HDR is switched off with ratio 1.0 on the paint.
            case 7: {
                ArcScanSurfaceLightEffect arcEffect = (ArcScanSurfaceLightEffect) this.target;
                WallpaperUtils.logDebug("ArcScanSurfaceLightEffect", "[setArcMove] move:false");
                RuntimeShader runtimeShader = arcEffect.arcShader;
                // A missing shader is only logged; the angle, progress and paint resets below
                // still run.
                if (runtimeShader != null) {
                    runtimeShader.setIntUniform("isArcMoving", 0);
                } else {
                    WallpaperUtils.logError("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
                }
                arcEffect.arcAngle = 0.0f;
                arcEffect.arcProgress = 0.0f;
                WallpaperUtils.logDebug("ArcScanSurfaceLightEffect", "[switchHdrInfo] hdrEnable:false, hdrRatio:1.0");
                Paint paint = arcEffect.arcPaint;
                if (paint != null) {
                    com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, 1.0f);
                }
                return;
            }
            // Other kinds forward the end event to the target callback, doing nothing when target
            // is null.
            default: {
                AnimationCallback animationCallback = (AnimationCallback) this.target;
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd();
                }
                return;
            }
        }
    }

    /**
     * The scroll callback's scrollable change, handled as the top scroll view's.
     */
    @Override
    public void onSplitChanged(boolean isSplit) {
        onScrollableChanged(isSplit);
    }

    /**
     * Records whether the top scroll view can scroll and updates the cover view, focusability and
     * custom view to match.
     */
    @Override
    public void onScrollableChanged(boolean scrollable) {
        com.torviria.core.utils.k_2.b("VDialog/VController", "topScrollView onScrollableChanged scrollable = " + scrollable);
        DialogController dialogController = (DialogController) this.target;
        dialogController.hasTopScroll = scrollable;
        View topDivider = dialogController.coverView;
        // The cover view is optional, so a null one is skipped; INVISIBLE keeps its layout space
        // while hiding it.
        if (topDivider != null) {
            topDivider.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
        }
        // The content scroll view takes focus only while the top view can scroll.
        dialogController.contentScrollView.setFocusable(dialogController.hasTopScroll);
        // The custom view is wanted when either the top or the bottom view scrolls; for example
        // top false and bottom true gives true.
        boolean anyScrollable = dialogController.hasTopScroll || dialogController.hasBottomScroll;
        // Acts only when the wanted state changes, and touches the custom view's visibility only
        // if it is VISIBLE right now, while still recording the new state.
        if (dialogController.showCustomView != anyScrollable) {
            if (dialogController.customView.getVisibility() == View.VISIBLE) {
                dialogController.customView.setVisibility(anyScrollable ? View.VISIBLE : View.INVISIBLE);
            }
            dialogController.showCustomView = anyScrollable;
        }
    }

    /**
     * Stores the fold angle that onSecondaryValueChanged reads to ignore rotation on a half-open
     * fold device.
     */
    @Override
    public void onAuxValueChanged(float angle) {
        RasterAnimationCtrl rasterAnimationCtrl = (RasterAnimationCtrl) this.target;
        rasterAnimationCtrl.foldAngle = angle;
    }

    @Override
    public void onFrameDecoded(long presentationTimeUs) {
        FlipEngine flipEngine = (FlipEngine) this.target;
        // Same one-time notification as in onOutputBuffer, but sent with no delay instead of 16
        // ms.
        if (presentationTimeUs == 0L && flipEngine.firstFrameDrawn) {
            com.bumptech.glide.e_2.logInfo(flipEngine.logTag, "onFrameRendered: notify Keyguard Start Ready.");
            flipEngine.handler.sendEmptyMessageDelayed(9, 0L);
            flipEngine.firstFrameDrawn = false;
        }
    }

    @Override
    public long getNextLoadPositionUs() {
        long jMin = Long.MAX_VALUE;
        for (SequenceableLoader loader : (SequenceableLoader[]) this.target) {
            long position = loader.getNextLoadPositionUs();
            if (position != Long.MIN_VALUE) {
                jMin = Math.min(jMin, position);
            }
        }
        return jMin == Long.MAX_VALUE ? Long.MIN_VALUE : jMin;
    }

    /**
     * Kind 5 moves a pager forward one page; other kinds swipe a view out through
     * SwipeDismissBehavior.
     */
    @Override
    public boolean perform(View view) {
        switch (this.kind) {
            case 5: {
                ViewPager2 pagerView = (ViewPager2) view;
                MultiViewTransition transition = (MultiViewTransition) this.target;
                // The next index comes from the view passed in, but the move is applied to the
                // transition's pager, with smooth scrolling.
                int nextItem = pagerView.getCurrentItem() + 1;
                ViewPager2 pager = (ViewPager2) transition.pager;
                if (pager.isUserInputEnabled()) {
                    pager.setCurrentItem(nextItem, true);
                }
                // Reports the action as handled even when the pager ignores user input and does
                // not move.
                return true;
            }
            default: {
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
                boolean canDismiss = swipeDismissBehavior.canSwipeDismissView(view);
                if (canDismiss) {
                    // The view moves left by its width
                    // for direction 0 in right-to-left layout or direction 1 in left-to-right
                    // layout, and right otherwise.
                    boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    // The behavior keeps its swipe direction in a package-private field, read here
                    // by reflection; an unreadable field counts as any direction (2).
                    int direction;
                    try {
                        java.lang.reflect.Field field = SwipeDismissBehavior.class.getDeclaredField("swipeDirection");
                        field.setAccessible(true);
                        direction = field.getInt(swipeDismissBehavior);
                    } catch (ReflectiveOperationException e) {
                        direction = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
                    }
                    // For example a 300-pixel-wide view with direction 1 in a left-to-right layout
                    // moves by -300; direction 2 moves it by +300 in either layout.
                    view.offsetLeftAndRight(direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth()
                            : view.getWidth());
                    // The view is also made fully transparent, so it looks gone without being
                    // removed.
                    view.setAlpha(0.0f);
                }
                return canDismiss;
            }
        }
    }

    /**
     * Kind 14 and kind 16 pass this delegate as the fetcher factory, so their fetchers come from
     * buildFetcher and build(Uri); other kinds need a Context target.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        switch (this.kind) {
            case 14:
                return new AssetUriLoader((AssetManager) this.target, this);
            case 16:
                return new UriLoader(this);
            default:
                return new MediaStoreFileLoader((Context) this.target);
        }
    }

    /**
     * The loaders hold nothing that outlives them, so there is nothing to tear down.
     */
    @Override
    public void teardown() {
    }

    /**
     * Handles each decoded output buffer: records its time, logs timing, checks whether a
     * requested target frame was reached, and sends the one-time keyguard-ready message.
     */
    @Override
    public void onOutputBuffer(int index, long presentationTimeUs) {
        FlipEngine flipEngine = (FlipEngine) this.target;
        flipEngine.outFrameTime = presentationTimeUs;
        // Measures the time since the previous output callback, then resets the start time so the
        // next call measures one frame gap.
        long jElapsedRealtime = SystemClock.elapsedRealtime() - flipEngine.startTime;
        com.bumptech.glide.e_2.logInfo(flipEngine.logTag,
                "onFrameAvailable: mTargetFrameTime= " + flipEngine.targetFrameTime + "presentationTimeUs = "
                + flipEngine.outFrameTime + ", mInFrameIndex=" + flipEngine.player.timeUsToIndex(flipEngine.outFrameTime)
                + ", mVideoFrameCount=" + flipEngine.frameCount + ", time=" + jElapsedRealtime);
        flipEngine.startTime = SystemClock.elapsedRealtime();
        long targetFrameTime = flipEngine.targetFrameTime;
        // A target time of -1 means no frame is awaited; the codec is then released only once the
        // target index is near the frame count.
        if (targetFrameTime == -1L) {
            if (VideoKFramePlayer.isNear(flipEngine.targetFrameIndex, flipEngine.frameCount)) {
                com.bumptech.glide.e_2.logDebug(flipEngine.logTag, "[releaseMediaCodecDelay]");
                flipEngine.releaseMediaCodec();
            }
        } else if (targetFrameTime >= 0L) {
            com.bumptech.glide.e_2.logDebug(flipEngine.logTag, "isWantFrameEqual");
            // While not animating, any frame at or after the target counts as reached; while
            // animating, a frame within 3 frame indices of the target counts, so a 40-index target
            // is met by index 38 but not 37.
            if (!flipEngine.playingAnim ? presentationTimeUs >= targetFrameTime
                    : Math.abs(flipEngine.player.timeUsToIndex(targetFrameTime)
                    - flipEngine.player.timeUsToIndex(presentationTimeUs)) < 3) {
                // Clears the wait so later frames take the -1 branch.
                flipEngine.targetFrameTime = -1L;
                if (flipEngine.isVisible() && flipEngine.screenOn) {
                    if (VideoKFramePlayer.isNear(flipEngine.targetFrameIndex, flipEngine.frameCount)) {
                        com.bumptech.glide.e_2.logDebug(flipEngine.logTag, "[releaseMediaCodecDelay]");
                        flipEngine.releaseMediaCodec();
                    }
                } else {
                    // When the engine is hidden or the screen is off, the codec is released
                    // without the near-end check.
                    com.bumptech.glide.e_2.logDebug(flipEngine.logTag, "[releaseMediaCodecDelay]");
                    flipEngine.releaseMediaCodec();
                }
            }
        }
        String str = flipEngine.logTag;
        LogFormatter.logAppend(new StringBuilder("onFrameAvailable presentationTimeUs:").append(presentationTimeUs)
                .append(",mToNotifyKeyguardStartReady:"), flipEngine.firstFrameDrawn, str);
        // Either this callback or onFrameDecoded sends the keyguard-ready message for the frame
        // at time 0. Clearing firstFrameDrawn stops the other one from sending it a second time.
        if (presentationTimeUs == 0L && flipEngine.firstFrameDrawn) {
            com.bumptech.glide.e_2.logInfo(flipEngine.logTag, "onFrameAvailable: notify Keyguard Start Ready.");
            flipEngine.handler.sendEmptyMessageDelayed(9, 16L);
            flipEngine.firstFrameDrawn = false;
        }
    }

    /**
     * Logs the error and posts the restart to the engine's handler, so the restart runs on that
     * handler's thread rather than in this callback.
     */
    @Override
    public void onStreamEnd() {
        FlipEngine flipEngine = (FlipEngine) this.target;
        com.bumptech.glide.e_2.logError(flipEngine.galmeLix.tag, "onQueueInputBufferError, restart mediacodec.");
        flipEngine.handler.post(new DelayedTask(this, 1));
    }

    @Override
    public Object supply() {
        // Each call builds a new Snapshot from the builder's seven current fields, so later
        // builder changes do not reach snapshots already supplied.
        SnapshotBuilder builder = (SnapshotBuilder) this.target;
        return new Snapshot(builder.first, builder.second, builder.third, builder.fourth, builder.fifth,
                builder.sixth, builder.seventh);
    }

    @Override
    public int getUInt16() throws IOException {
        // Reads the high byte first, so bytes 0x01 then 0x02 yield 0x0102, which is 258; an
        // exhausted stream throws EndOfFileException.
        int high = getUInt8() << 8;
        return getUInt8() | high;
    }

    /**
     * Like onStreamEnd, but posts DelayedTask with mode 0 instead of 1 and logs the codec
     * exception.
     */
    @Override
    public void onCodecError(MediaCodec.CodecException codecException) {
        FlipEngine flipEngine = (FlipEngine) this.target;
        com.bumptech.glide.e_2.logErrorWithThrowable(flipEngine.galmeLix.tag, "onMediaCodecError, restart mediacodec: ", codecException);
        flipEngine.handler.post(new DelayedTask(this, 0));
    }

    /** Drops the queued bind polls and arms the bind again: the same as bind(). */
    public void flushPending() {
        bind();
    }

    /** Starts the armed bind; callback is told once the video can be drawn. The same as finish(). */
    public void enqueueTask(RasterEndCallback callback) {
        finish(callback);
    }

    /**
     * Marks the bind state, clears the UI handler's queue and releases the bind task with the
     * callback, all under the raster resource lock shared with bind.
     */
    public void finish(RasterEndCallback rasterEndCallback) {
        RasterResource rasterResource = (RasterResource) this.target;
        synchronized (rasterResource) {
            // Queued UI messages are dropped before bindTask starts, under the same lock as bind().
            rasterResource.bindState = 1;
            rasterResource.uiHandler.removeCallbacksAndMessages(null);
            rasterResource.bindTask.release(rasterEndCallback);
        }
    }

    /**
     * Shows the custom view when either scroll view can scroll, regardless of its current
     * visibility, unlike onScrollableChanged.
     */
    @Override
    public void onScrollChanged() {
        DialogController dialogController = (DialogController) this.target;
        dialogController.customView.setVisibility(
                !dialogController.hasTopScroll && !dialogController.hasBottomScroll ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        WallpaperUtils.logDebug("BaseSurfaceLightEffect", "alpha exit anim start; id:" + ((BaseSurfaceLightEffect) this.target).name);
    }

    /**
     * Repeats passes over the loaders until a pass makes no progress or no loader has more to
     * load, and reports whether any pass made progress.
     */
    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        boolean madeProgressThisIteration;
        do {
            // The overall next position is recomputed each pass, because loading moves the
            // loaders' positions.
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress;
            }
            madeProgressThisIteration = false;
            for (SequenceableLoader loader : (SequenceableLoader[]) this.target) {
                long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
                // A loader continues if it is among those furthest behind or if its next position
                // is at or before positionUs, so loaders lagging the playback point catch up
                // together.
                if (loaderNextLoadPositionUs == nextLoadPositionUs
                        || (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= positionUs)) {
                    madeProgressThisIteration |= loader.continueLoading(positionUs);
                }
            }
            madeProgress |= madeProgressThisIteration;
        } while (madeProgressThisIteration);
        return madeProgress;
    }

    /**
     * Returns how many bytes were really skipped; a negative request skips nothing and returns 0.
     */
    @Override
    public long skip(long total) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        if (total < 0L) {
            return 0L;
        }
        long toSkip;
        long skipped;
        for (toSkip = total; toSkip > 0L; toSkip -= skipped) {
            skipped = inputStream.skip(toSkip);
            // InputStream.skip may return 0 without the stream ending, so one byte is read to tell
            // a stall from the end; for a request of 10 where skip stalls, each read byte counts
            // as 1.
            if (skipped <= 0L) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
        }
        // A stream that ends early gives a short count; for example 10 requested with 4 left
        // returns 4.
        return total - toSkip;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 23:
                return super.toString() + "{fragment=" + ((SupportRequestManagerFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Builds a stream fetcher for the URI through the ContentResolver held in target, serving as
     * UriLoader's fetcher factory.
     */
    @Override
    public DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    /**
     * Reads until byteCount bytes arrive or the stream ends. A short count is returned as it is.
     * EndOfFileException is thrown only when the stream ends before any byte was read.
     */
    @Override
    public int read(byte[] buffer, int byteCount) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        int totalRead = 0;
        int lastRead = 0;
        for (; totalRead < byteCount; totalRead += lastRead) {
            lastRead = inputStream.read(buffer, totalRead, byteCount - totalRead);
            if (lastRead == -1) {
                break;
            }
        }
        // A byteCount of 0 never enters the loop, so lastRead stays 0 and 0 is returned without an
        // exception.
        if (totalRead == 0 && lastRead == -1) {
            throw new EndOfFileException();
        }
        return totalRead;
    }

    @Override
    public short getUInt8() throws IOException {
        InputStream inputStream = (InputStream) this.target;
        // InputStream.read returns 0 to 255 or -1; the value fits a short unchanged.
        int value = inputStream.read();
        if (value == -1) {
            throw new EndOfFileException();
        }
        return (short) value;
    }

    /**
     * Turns a rotation angle into a swipe offset relative to a baseline, clamps it by the dead
     * zone and end angle, and animates the raster toward it.
     */
    @Override
    public void onSecondaryValueChanged(float angle) {
        RasterAnimationCtrl rasterAnimationCtrl = (RasterAnimationCtrl) this.target;
        AnimationUpdateCtrl animationUpdateCtrl = rasterAnimationCtrl.animationUpdater;
        com.bumptech.glide.c_2 rotationAnimator = rasterAnimationCtrl.rotationAnimator;
        float endAngle = rasterAnimationCtrl.endAngle;
        EffectConfigure effectConfigure = rasterAnimationCtrl.config;
        if (effectConfigure.isFoldDevice()) {
            float foldAngle = rasterAnimationCtrl.foldAngle;
            // On fold devices, angles strictly between 15 and 170 degrees of fold are ignored,
            // leaving every offset untouched.
            if (15.0f < foldAngle && foldAngle < 170.0f) {
                return;
            }
        }
        // With offset type 1, the first two calls move the baseline to the current angle, so their
        // delta is 0 and no offset is applied.
        if (rasterAnimationCtrl.angleOffsetType == 1) {
            int i = rasterAnimationCtrl.lastAnimationType;
            if (i < 2) {
                rasterAnimationCtrl.lastAnimationType = i + 1;
                rasterAnimationCtrl.accumulatedAngle = angle;
            }
        }
        float delta = angle - rasterAnimationCtrl.accumulatedAngle;
        float fAbs = Math.abs(delta);
        float notResponseAngle = effectConfigure.notResponseAngle;
        float offset;
        // Worked example with a dead zone of 5 and end angle 40: a delta of 3 gives 0, a delta of
        // 20 gives 15, and a delta of 50 is capped at 35.
        if (fAbs <= notResponseAngle) {
            offset = 0.0f;
        } else if (fAbs > endAngle) {
            offset = endAngle - notResponseAngle;
        } else {
            offset = fAbs - notResponseAngle;
        }
        rasterAnimationCtrl.swipeOffset = offset;
        // The clamped size takes the sign of the delta, so a delta of -20 with the values above
        // gives -15.
        rasterAnimationCtrl.swipeOffset = !(delta >= 0.0f) ? -offset : offset;
        // Without a pending reset the offset is stored but no animation starts.
        if (!rasterAnimationCtrl.resetPending) {
            com.bumptech.glide.e_2.logWarn("RasterAnimationCtrl", "isStartRefreshFrame is false");
            return;
        }
        // Outside plugin and preview modes, a visible wallpaper whose timing check times out is
        // animated back to 0 rather than following the rotation.
        if (!effectConfigure.isPlugin() && !effectConfigure.isPreview() && rasterAnimationCtrl.visible
                && rasterAnimationCtrl.timing.checkTimeout(rasterAnimationCtrl.swipeOffset)) {
            com.bumptech.glide.e_2.logWarn("RasterAnimationCtrl", "screen on time out");
            // Only a nonzero pending angle starts the return animation, so repeated timeouts at 0
            // do nothing.
            if (rasterAnimationCtrl.pendingAngle != 0.0f) {
                rasterAnimationCtrl.pendingAngle = 0.0f;
                rotationAnimator.animateToAngle(0.0f);
                animationUpdateCtrl.startAnimationWithDelay(3000, null, false);
                return;
            }
        } else {
            // Starts an animation only when the offset differs from the last one sent, and
            // remembers the new value as pending.
            if (rasterAnimationCtrl.swipeOffset != rasterAnimationCtrl.pendingAngle) {
                com.bumptech.glide.e_2.logInfo("RasterAnimationCtrl",
                        "onRotationUpdated:  mCurAngle=" + rasterAnimationCtrl.swipeOffset + ",mLastAngle="
                        + rasterAnimationCtrl.pendingAngle + ",mAngleOffset=" + rasterAnimationCtrl.accumulatedAngle
                        + ",mEndAngle=" + endAngle);
                rotationAnimator.animateToAngle(rasterAnimationCtrl.pendingAngle = rasterAnimationCtrl.swipeOffset);
                animationUpdateCtrl.startAnimationWithDelay(7000, null, false);
            }
            // The global state manager learns the angle only in normal wallpaper mode, not in
            // plugin or preview mode.
            if (!effectConfigure.isPlugin() && !effectConfigure.isPreview()) {
                WallpaperStateManager.getInstance().updateAngle(rasterAnimationCtrl.swipeOffset);
            }
        }
    }

    /**
     * Called by the AssetUriLoader that build creates for kind 14, giving one stream fetcher per
     * asset path.
     */
    @Override
    public DataFetcher buildFetcher(AssetManager assetManager, String assetPath) {
        return new StreamAssetPathFetcher(assetManager, assetPath);
    }
}
