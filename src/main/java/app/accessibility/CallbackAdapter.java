/*
 * Bridges many unrelated callback interfaces to one adapter object whose public target field holds
 * the real receiver. Each callback method casts target to the type it needs and reads or updates
 * that object's fields. The kind value chooses the branch in onStart, onPageScrolled and
 * build(MultiModelLoaderFactory), and the initial target in the one-argument constructor. Callers
 * must pair each callback with a target of the matching type, or the cast throws
 * ClassCastException. Handled events include bottom-sheet transforms, decoded video frames, DASH
 * manifest loads, dialog scroll state, tilt sensor samples, view resizes, EGL surfaces, pager
 * steps, window insets and Glide loader creation.
 */
package app.accessibility;

import app.animation3.AngleListener;

import app.drawable.SizeChangedListener;

import app.egl.WindowSurfaceFactory;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import loader.Loadable;
import app.loader.LoaderCallback;

import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.model.UriLoader;

import app.render.RenderListener;

import app.scroll.ScrollStateListener;

import app.rotation.TiltListener;

import app.state.StateListener;

import app.transition.MultiViewTransition;

import app.video.CodecEventListener;

import app.dialog.DialogController;
import app.dialog.ScrollCallback;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.load.data.DataFetcher;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.vivo.fastrenderengine.lighteffect.ScanLightEffect;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class CallbackAdapter implements WindowSurfaceFactory, StateListener, LoaderCallback, SheetCallback,
        SizeChangedListener, AngleListener, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, ScrollCallback,
        RenderListener, CodecEventListener, TiltListener, OnApplyWindowInsetsListener, ScrollStateListener {
    // Selects which callback this adapter serves and how target is cast.
    public final int kind;
    /**
     * Public and not final, so it can be replaced after construction. The constructor taking a
     * boolean leaves it null.
     */
    public Object target;

    public CallbackAdapter(int kind, Object callback) {
        this.kind = kind;
        this.target = callback;
    }

    /**
     * Builds a kind 0 adapter around a platform CollectionItemInfo. The fifth obtain argument,
     * heading, is always false here.
     */
    public static CallbackAdapter obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        return new CallbackAdapter(0, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    /**
     * Kind 9 starts with an empty LinkedHashMap, which resetList iterates; every other kind gets
     * an empty int array.
     */
    public CallbackAdapter(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.target = new LinkedHashMap<>();
                break;
            default:
                this.target = new int[0];
                break;
        }
    }

    /**
     * target must be a Handler; role becomes the message's what value.
     */
    public void sendMessage(int role) {
        ((Handler) target).sendEmptyMessage(role);
    }

    /**
     * target must be a VBottomSheetDialog. The method records the time and the geometric mean of
     * the two scales. Once the sheet is past its threshold, it rescales both axes by one common
     * factor, then hands them with the translations to the liquid animation target.
     */
    public void applyTransform(float scaleX, float scaleY, float sheetTransX, float sheetTransY, float contentScaleX, float contentScaleY) {
        app.anim2.TransformTarget helper;
        app.bottomsheet.VBottomSheetDialog dialog = (app.bottomsheet.VBottomSheetDialog) target;
        // Without touch feedback nothing is recorded, so lastEventTime and scaleFactor keep their
        // previous values.
        if (dialog.touchFeedback == null) {
            return;
        }
        dialog.lastEventTime = SystemClock.uptimeMillis();
        // The product must be positive. A zero or negative product leaves scaleFactor as it was
        // and skips the rescale below, since its square root would be zero or NaN.
        float liquidScale = scaleX * scaleY;
        if (liquidScale > 0.0f) {
            dialog.scaleFactor = (float) Math.sqrt(liquidScale);
        }
        float liquidScaleX = scaleX;
        if (dialog.isPastThreshold()) {
            float slideProgress = dialog.computeSlideFraction(dialog.lastSlideOffset);
            // A NaN or infinite slide fraction leaves the raw scales in place.
            if (!Float.isNaN(slideProgress) && !Float.isInfinite(slideProgress) && liquidScale > 0.0f) {
                float sqrtLiquidScale = (float) Math.sqrt(liquidScale);
                float floatingScale = 1.0f;
                float blendedScale = androidx.exifinterface.media.a_2.interpolate(1.0f, slideProgress, sqrtLiquidScale - 1.0f, 1.0f);
                // Multiplying both axes by blendedScale / sqrt(product) keeps their ratio and
                // makes the square root of their product equal blendedScale. Example: scaleX 1.44,
                // scaleY 1 and blendedScale 1.1 give a factor of 1.1/1.2. The axes become 1.32 and
                // about 0.917, whose product is 1.21.
                if (sqrtLiquidScale > 0.0f) {
                    floatingScale = blendedScale / sqrtLiquidScale;
                }
                if (!Float.isNaN(floatingScale) && !Float.isInfinite(floatingScale)) {
                    liquidScaleX = scaleX * floatingScale;
                    scaleY *= floatingScale;
                }
            }
        }
        if (LogUtils2.debug) {
            StringBuilder logMsg = new StringBuilder("[LiquidCancel] onTransformUpdate slideOffset=");
            log.LogFormatter.appendFloatPair(logMsg, dialog.lastSlideOffset, " rawScaleX=", scaleX, " appliedScaleX=");
            logMsg.append(liquidScaleX);
            LogUtils2.i("VBottomSheetDialog", logMsg.toString());
        }
        app.anim2.LiquidSpringAnimationHelper liquidHelper = dialog.touchFeedback.effect;
        // Nothing is applied when the effect or its animation target is missing. Otherwise
        // translation is set, then scale, then the change is committed, and the flag records that
        // the transform went through the helper.
        if (liquidHelper != null && (helper = liquidHelper.mAnimTarget) != null) {
            helper.translate(sheetTransX, sheetTransY);
            helper.setScaleTransform(liquidScaleX, scaleY, contentScaleX, contentScaleY);
            helper.commit();
            liquidHelper.mExternalTransformAppliedViaHelper = true;
        }
    }

    public void resetList(int clearHolders, int clearItems, ArrayList idCounters) {
        if (idCounters == null) {
            new ArrayList<>();
        } else {
            idCounters.clear();
        }
        Iterator it = ((LinkedHashMap) target).values().iterator();
        if (it.hasNext()) {
            androidx.exifinterface.media.a_2.throwClassCastIfNotNull(it.next());
            throw null;
        }
    }

    /**
     * target must be a FoldAngleEngine. Each output frame is logged with the time since the
     * previous call. While playback is inactive, the codec is released once the final frame
     * arrives (index videoFrameCount or one past it) or once a pending target frame is reached.
     */
    @Override
    public void onOutputBuffer(int outputBufferIndex, long presentationTimeUs) {
        app.galmelix.FoldAngleEngine foldEngine = (app.galmelix.FoldAngleEngine) target;
        foldEngine.outFrameTime = presentationTimeUs;
        boolean visible = foldEngine.isVisible();
        long currentTime = SystemClock.elapsedRealtime();
        long costTime = currentTime - foldEngine.startTime;
        String tag = foldEngine.logTag;
        StringBuilder debugLog = new StringBuilder();
        debugLog.append("onFrameAvailable: mTargetFrameTime = ");
        debugLog.append(foldEngine.targetFrameTime);
        debugLog.append(",presentationTimeUs = ");
        debugLog.append(foldEngine.outFrameTime);
        debugLog.append(",mTargetFrameIndex = ");
        log.LogFormatter.appendIntPair(debugLog, foldEngine.targetFrameIndex, ",frameIndex = ", outputBufferIndex, ",mVideoFrameCount:");
        debugLog.append(foldEngine.videoFrameCount);
        debugLog.append(",time=");
        debugLog.append(costTime);
        com.bumptech.glide.e_2.logInfo(tag, debugLog.toString());
        // Reset after logging, so the next call's costTime measures the gap between consecutive
        // output buffers.
        foldEngine.startTime = SystemClock.elapsedRealtime();
        if (!foldEngine.isPlaybackActive) {
            // A targetFrameTime of -1 means no target is pending; in that case only reaching the
            // final frame index releases the codec.
            if (foldEngine.targetFrameTime == -1) {
                if (outputBufferIndex == foldEngine.videoFrameCount || outputBufferIndex == foldEngine.videoFrameCount + 1) {
                    com.bumptech.glide.e_2.logDebug(foldEngine.logTag, "onFrameAvailable: release 1");
                    foldEngine.releaseMediaCodecDelayed();
                    return;
                }
                return;
            }
            if (foldEngine.targetFrameTime >= 0) {
                app.video.VideoKFramePlayer videoFrameCount = foldEngine.videoPlayer;
                boolean isWantFrameEqual = false;
                com.bumptech.glide.e_2.logDebug(foldEngine.logTag, "isWantFrameEqual");
                // On the secondary screen, any frame at or after the target time counts. Otherwise
                // the frame indices must differ by at most 1, so target index 40 matches decoded
                // 39, 40 or 41 but not 42.
                if (foldEngine.isSecondaryScreen) {
                    long wantFrameTime = foldEngine.targetFrameTime;
                    if (presentationTimeUs >= wantFrameTime) {
                        isWantFrameEqual = true;
                    }
                } else {
                    int wantFrameIndex = videoFrameCount.timeUsToIndex(foldEngine.targetFrameTime);
                    int videoFrameIndex = videoFrameCount.timeUsToIndex(presentationTimeUs);
                    if (Math.abs(wantFrameIndex - videoFrameIndex) < 2) {
                        isWantFrameEqual = true;
                    }
                }
                if (isWantFrameEqual) {
                    // Clearing the target sends later frames down the -1 path above. The codec is
                    // released right away if the engine is not visible or this is the final frame.
                    foldEngine.targetFrameTime = -1;
                    if (!visible || outputBufferIndex == foldEngine.videoFrameCount || outputBufferIndex == foldEngine.videoFrameCount + 1) {
                        com.bumptech.glide.e_2.logDebug(foldEngine.logTag, "onFrameAvailable: release 2");
                        foldEngine.releaseMediaCodecDelayed();
                    }
                }
            }
        }
    }

    /**
     * Stored as burstOffset. onTiltChanged reads it and ignores samples on fold devices while it
     * lies strictly between 15 and 170.
     */
    @Override
    public void onAuxValueChanged(float auxFloat) {
        ((animation2.DuangAnimationCtrl) target).burstOffset = auxFloat;
    }

    @Override
    public void onStart() {
        // Kind 2 ignores start events. Any other kind treats target as a SpatialPhotoListener and
        // marks its renderer ready, not stopped and active, then requests a render. It then pauses
        // an existing player, logs the step and calls postRefresh(500L).
        switch (this.kind) {
            case 2:
                return;
            default:
                app.threedimensional.render.SpatialPhotoListener listener = (app.threedimensional.render.SpatialPhotoListener) target;
                listener.renderer.playerReady = true;
                ((app.threedimensional.render.SpatialPhotoListener) target).renderer.isStopped = false;
                ((app.threedimensional.render.SpatialPhotoListener) target).renderer.isActive = true;
                ((app.threedimensional.render.SpatialPhotoListener) target).renderer.requestRending();
                SpatialPhotoPlayer player = ((app.threedimensional.render.SpatialPhotoListener) target).renderer.photoPlayer;
                if (player != null) {
                    player.pause();
                }
                ((app.threedimensional.render.SpatialPhotoListener) target).renderer.logStep("initSpatialPhotoPlayer");
                ((app.threedimensional.render.SpatialPhotoListener) target).renderer.postRefresh(500L);
                return;
        }
    }

    @Override
    public void onAngleChanged(float animatedValue) {
        app.animation3.RasterAnimationCtrl m3u8Ctrl = (app.animation3.RasterAnimationCtrl) target;
        float angle = m3u8Ctrl.angleStep;
        // Steps below 2 fall back to a divisor of 10. With animatedValue = 30, a step of 3 gives
        // 10, and a step of 1 gives 3.
        if (angle >= 2.0f) {
            m3u8Ctrl.lastAngle = animatedValue / angle;
            return;
        }
        m3u8Ctrl.lastAngle = animatedValue / 10.0f;
    }

    @Override
    public void onFrameDecoded(long frameIndex) {
    }

    @Override
    public void onStreamEnd() {
    }

    /**
     * target must be a DashMediaSource, and loadable a ParsingLoadable whose result is the new
     * DashManifest. A dynamic manifest is first checked for staleness, then the manifest is
     * swapped in. A reload is resolved directly; a first load is resolved after a clock offset is
     * derived from the manifest's UTC timing element.
     */
    @Override
    public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        app.loader.ParsingLoadable manifestLoadable = (app.loader.ParsingLoadable) loadable;
        app.dash.DashMediaSource dashMediaSource = (app.dash.DashMediaSource) target;
        app.events.MediaEventDispatcher eventDispatcher = dashMediaSource.eventDispatcher;
        media.upstream.DataSpec dataSpec = manifestLoadable.dataSpec;
        eventDispatcher.loadCompleted();
        app.dash.manifest.DashManifest newManifest = (app.dash.manifest.DashManifest) manifestLoadable.result;
        app.dash.manifest.DashManifest oldManifest = dashMediaSource.manifest;
        int oldPeriodCount;
        if (oldManifest == null) {
            oldPeriodCount = 0;
        } else {
            oldPeriodCount = oldManifest.periods.size();
        }
        // Requires the new manifest to have at least one period. The loop counts the leading old
        // periods that start before it. Example: old starts of 0, 10000 and 20000 with a new first
        // start of 10000 give removedPeriodCount 1.
        long firstPeriodStartMs = newManifest.getPeriod(0).startMs;
        int removedPeriodCount;
        for (removedPeriodCount = 0; removedPeriodCount < oldPeriodCount
                && dashMediaSource.manifest.getPeriod(removedPeriodCount).startMs < firstPeriodStartMs; removedPeriodCount++) {
        }
        if (newManifest.dynamic) {
            // A dynamic manifest is accepted only if all three hold: it keeps at least as many
            // periods as the old one has left after removal, no forced reload is pending, and
            // liveEdgeTimeMs is either Long.MIN_VALUE + 1 or below minUpdatePeriod * 1000.
            boolean manifestAccepted = oldPeriodCount - removedPeriodCount <= newManifest.periods.size() && !dashMediaSource.forceReload
                    && (dashMediaSource.liveEdgeTimeMs == -9223372036854775807L || newManifest.minUpdatePeriod * 1000L > dashMediaSource.liveEdgeTimeMs);
            if (!manifestAccepted) {
                // retryCount is the count before this attempt. Delays run 0, 1000, 2000 ms and so
                // on, capped at 5000. Past maxRetries, loadError is set and the old manifest is
                // kept.
                int retryCount = dashMediaSource.retryCount;
                dashMediaSource.retryCount = retryCount + 1;
                if (retryCount < dashMediaSource.maxRetries) {
                    long retryDelayMs = Math.min(retryCount * 1000, 5000);
                    dashMediaSource.handler.postDelayed(dashMediaSource.refreshRunnable, retryDelayMs);
                    return;
                }
                dashMediaSource.loadError = new app.dash.StaleManifestException();
                return;
            }
            // An accepted manifest clears the retry count, so the next rejection retries with no
            // delay.
            dashMediaSource.retryCount = 0;
        }
        dashMediaSource.manifest = newManifest;
        // Uses the non-short-circuit &: isLive stays true only if it already was and the new
        // manifest is dynamic.
        dashMediaSource.isLive = (dashMediaSource.manifest.dynamic & dashMediaSource.isLive);
        // Example: elapsedRealtimeMs 5000 and loadDurationMs 300 give loadStartTimeMs 4700.
        dashMediaSource.loadStartTimeMs = elapsedRealtimeMs - loadDurationMs;
        dashMediaSource.loadCompleteTimeMs = elapsedRealtimeMs;
        if (dashMediaSource.manifest.location != null) {
            synchronized (dashMediaSource.lock) {
                // A reference comparison under the lock. The location moves to the manifest's only
                // if the request was made against the current location object, so a location
                // replaced during the load is kept.
                if (manifestLoadable.dataSpec.uri == dashMediaSource.currentLocation) {
                    dashMediaSource.currentLocation = dashMediaSource.manifest.location;
                }
            }
        }
        // On a reload, the removed periods add to expiredPeriods and the UTC timing step is
        // skipped.
        if (oldPeriodCount != 0) {
            dashMediaSource.expiredPeriods += removedPeriodCount;
            dashMediaSource.resolveManifest(true);
            return;
        }
        app.effects.DynamicHolder utcTiming = dashMediaSource.manifest.utcTiming;
        if (utcTiming != null) {
            String scheme = (String) utcTiming.first;
            // Direct schemes carry the time in the value itself. Example: a parsed time of 2000000
            // with loadCompleteTimeMs 500000 gives clockOffset 1500000. A parse failure resolves
            // the manifest without setting an offset.
            if (util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:direct:2014") || util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:direct:2012")) {
                try {
                    dashMediaSource.clockOffset = util.Equality.parseXsDate((String) utcTiming.second) - dashMediaSource.loadCompleteTimeMs;
                    dashMediaSource.resolveManifest(true);
                } catch (base.ParserException e) {
                    dashMediaSource.resolveManifest(true);
                }
                return;
            }
            // The http-xsdate schemes load their timestamp with an AnimationSettings(12) parser,
            // and the http-iso schemes with an XsDateParser. Both report to a TypedDelegate of
            // kind 4 around the source and return without resolving here.
            if (!util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:http-iso:2014") && !util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:http-iso:2012")) {
                if (util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:http-xsdate:2014") || util.Equality.areEqual(scheme, "urn:mpeg:dash:utc:http-xsdate:2012")) {
                    app.loader.ParsingLoadable timestampLoadable = new app.loader.ParsingLoadable(dashMediaSource.dataSource, Uri.parse((String) utcTiming.second), 5, new sheet.AnimationSettings(12));
                    dashMediaSource.loader.startLoading(timestampLoadable, new app.delegate.TypedDelegate(4, dashMediaSource), 1);
                    dashMediaSource.eventDispatcher.loadStarted(null, -9223372036854775807L, -9223372036854775807L);
                    return;
                }
                // The unsupported scheme is not reported; the manifest is resolved without a clock offset.
                new IOException("Unsupported UTC timing scheme");
                dashMediaSource.resolveManifest(true);
                return;
            }
            app.loader.ParsingLoadable timestampLoadable2 = new app.loader.ParsingLoadable(dashMediaSource.dataSource, Uri.parse((String) utcTiming.second), 5, new app.dash.XsDateParser());
            dashMediaSource.loader.startLoading(timestampLoadable2, new app.delegate.TypedDelegate(4, dashMediaSource), 1);
            dashMediaSource.eventDispatcher.loadStarted(null, -9223372036854775807L, -9223372036854775807L);
            return;
        }
        // Without a UTC timing element, the manifest resolves at once.
        dashMediaSource.resolveManifest(true);
    }

    /**
     * Only reports the cancellation, with unset times; there is no retry and no change to the
     * source's state.
     */
    @Override
    public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        app.loader.ParsingLoadable timestampLoadable = (app.loader.ParsingLoadable) loadable;
        app.events.MediaEventDispatcher eventDispatcher = ((app.dash.DashMediaSource) target).eventDispatcher;
        media.upstream.DataSpec dataSpec = timestampLoadable.dataSpec;
        eventDispatcher.loadCanceled(null, -9223372036854775807L, -9223372036854775807L);
    }

    /**
     * Reports every error to the dispatcher. A ParserException returns 3 and any other IOException
     * returns 0; no retry state in the source is touched.
     */
    @Override
    public int onLoadError(final Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, final IOException error) {
        final app.loader.ParsingLoadable loadable2 = (app.loader.ParsingLoadable) loadable;
        final app.dash.DashMediaSource dashMediaSource = (app.dash.DashMediaSource) target;
        boolean isMalformedDataException = error instanceof base.ParserException;

        app.events.MediaEventDispatcher eventDispatcher = dashMediaSource.eventDispatcher;
        media.upstream.DataSpec loadErrorInfo = loadable2.dataSpec;
        eventDispatcher.loadError(error, isMalformedDataException);
        if (isMalformedDataException) {
            return 3;
        }
        return 0;
    }

    @Override
    public void onPageScrolled(boolean blurSuccess) {
        switch (this.kind) {
            case 23:
                // Kind 23: the background is refreshed only when blurSuccess is false and the
                // layout does not blur the window.
                if (!blurSuccess) {
                    VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) target;
                    if (!vCustomRoundRectLayout.blurWindow) {
                        vCustomRoundRectLayout.updateBackground();
                    }
                }
                return;
            default:
                app.view.TintedView tintedView = (app.view.TintedView) target;
                // inactive always mirrors !blurSuccess. The resource color is reapplied only when
                // no custom background is set.
                tintedView.inactive = !blurSuccess;
                if (!blurSuccess && !tintedView.customBackground) {
                    tintedView.setBackgroundColorResId(tintedView.backgroundColorResId);
                }
                return;
        }
    }

    @Override
    public void onSplitChanged(boolean scrollable) {
        LogUtils2.d("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + scrollable);
        DialogController dialogController = (DialogController) target;
        dialogController.hasBottomScroll = scrollable;
        // Clickable follows the new value, and focusable follows hasBottomScroll, which now holds
        // the same value.
        dialogController.buttonScrollView.setClickable(scrollable);
        dialogController.buttonScrollView.setFocusable(dialogController.hasBottomScroll);
        // Visibility changes only if the view is already VISIBLE, so a hidden view stays
        // hidden. INVISIBLE keeps its space.
        if (dialogController.customView.getVisibility() == View.VISIBLE) {
            dialogController.customView.setVisibility(dialogController.hasTopScroll || dialogController.hasBottomScroll ? View.VISIBLE : View.INVISIBLE);
        }
        // When the bottom no longer scrolls, its height returns to wrap_content and the round
        // rect layout is laid out again.
        if (!dialogController.hasBottomScroll && dialogController.buttonScrollView != null) {
            ViewGroup.LayoutParams buttonScrollLayoutParams = dialogController.buttonScrollView.getLayoutParams();
            buttonScrollLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogController.buttonScrollView.setLayoutParams(buttonScrollLayoutParams);
            View view = dialogController.roundRectLayout;
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    /**
     * target must be a DuangAnimationCtrl. On fold devices, samples are dropped while burstOffset
     * lies strictly between 15 and 170, as set by onAuxValueChanged.
     */
    @Override
    public void onTiltChanged(float accX, float accY, float accZ) {
        animation2.DuangAnimationCtrl config = (animation2.DuangAnimationCtrl) target;
        if (config.config.isFoldDevice && 15.0f < config.burstOffset && config.burstOffset < 170.0f) {
            return;
        }
        // Magnitude uses x and y only, plus z on pads. Example: accX 3 and accY 4 give 5, and
        // adding accZ 12 on a pad gives 13. Every sample that passes the fold check is recorded in
        // the shared DefaultEffectConfig before any threshold applies.
        float sumSquares = (accY * accY) + (accX * accX);
        float recentMag = (float) Math.sqrt(sumSquares);
        if (((animation2.DuangAnimationCtrl) target).config.isPadDevice) {
            recentMag = (float) Math.sqrt((accZ * accZ) + sumSquares);
        }
        app.config.DefaultEffectConfig.getInstance().recordMagnitude(recentMag);

        animation2.DuangAnimationCtrl config2 = (animation2.DuangAnimationCtrl) target;
        // Outside interactive (plugin) mode, when the tracker reports a large enough impulse, the
        // screen-on animation and sensor stop and the loop is scheduled with 1000.
        if (!config2.config.useInteractiveMode && config2.impulseTracker.checkTimeout(recentMag)) {
            com.bumptech.glide.e_2.logWarn("DuangAnimationCtrl", "screen on time out");
            ((animation2.DuangAnimationCtrl) target).stopScreenOnAnimation();
            ((animation2.DuangAnimationCtrl) target).sensorListener.unregisterListener();
            if (((animation2.DuangAnimationCtrl) target).physicsModel != null) {
                ((animation2.DuangAnimationCtrl) target).physicsModel.reset();
            }
            ((animation2.DuangAnimationCtrl) target).loop.startLoop(1000, false);
            return;
        }

        // Motion too weak to produce an impulse is ignored.
        if (recentMag < 1.0f) {
            return;
        }
        // The impulse is the acceleration times -0.03, so accX 3 becomes -0.09 and pushes the
        // opposite way.
        float translateX = accX * -0.03f;
        float translateY = accY * -0.03f;
        float translateZ = -0.03f * accZ;
        StringBuilder logBuilder = log.LogFormatter.newFloatPairBuilder("sensor impulse mag=", recentMag, " accX=", accX, " accY=");
        log.LogFormatter.appendFloatPair(logBuilder, accY, " impX=", translateX, " impY=");
        logBuilder.append(translateY);
        logBuilder.append(" impZ=");
        logBuilder.append(translateZ);
        com.bumptech.glide.e_2.logInfo("DuangAnimationCtrl", logBuilder.toString());
        app.gldraw.SpringLattice springLattice = ((animation2.DuangAnimationCtrl) target).physicsModel;
        if (springLattice != null) {
            // On pads where z dominates, z takes the place of the larger horizontal component.
            // Example: impulses x -0.09, y -0.12 and z -0.3 give addFieldForce(-0.09, -0.3).
            if (((animation2.DuangAnimationCtrl) target).config.isPadDevice && Math.abs(translateZ) > Math.abs(translateX) && Math.abs(translateZ) > Math.abs(translateY)) {
                if (Math.abs(translateX) > Math.abs(translateY)) {
                    springLattice.addFieldForce(translateZ, translateY);
                } else {
                    springLattice.addFieldForce(translateX, translateZ);
                }
            } else {
                springLattice.addFieldForce(translateX, translateY);
            }
        }
        // The loop restarts with 5000 after each accepted impulse, even when there is no physics
        // model.
        animation2.DuangAnimationCtrl config5 = (animation2.DuangAnimationCtrl) target;
        config5.loop.startLoop(5000, false);
    }

    @Override
    public void onScrollChanged() {
        DialogController dialogController = (DialogController) target;
        // The view shows while either edge can scroll.
        dialogController.customView.setVisibility(dialogController.hasTopScroll || dialogController.hasBottomScroll ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        StringBuilder logBuilder = com.bumptech.glide.c_2.newBuilderWithInts(newWidth, newHeight, "[onSizeChanged] w:", ",h:", ", oldw:");
        com.torviria.core.utils.LogAppender.appendIntPairLog(logBuilder, oldWidth, ", oldh:", oldHeight, ", mIsScanRightToLeft:");
        ScanLightEffect scanLightEffect = (ScanLightEffect) target;
        com.torviria.core.utils.LogAppender.appendBooleanLog(logBuilder, false, "ScanLightEffect");
        // The light is vertically centred, with a blur radius of half the height. Its width is
        // that half height times hdrRatio, and it starts one width left of x = 0. Example: height
        // 400 and hdrRatio 1.5 give scanY 200, width 300 and scanX -300.
        float height = newHeight / 2.0f;
        scanLightEffect.lightBlurRadius = scanLightEffect.scanY = height;
        float lightWidth = scanLightEffect.hdrRatio * height;
        scanLightEffect.scanWidth = lightWidth;
        scanLightEffect.setLightPosition(scanLightEffect.scanX = -lightWidth, height, lightWidth);
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay dpy, EGLConfig config, Object nativeWindow) {
        app.log.WallpaperUtils.logVLogDebug("GLTextureRenderView", "createWindowSurface");
        try {
            // The attribute list ends with EGL_NONE, as EGL requires. Any exception is logged and
            // null is returned, so callers must handle a missing surface.
            return egl.eglCreateWindowSurface(dpy, config, nativeWindow, new int[]{12445, 13456, EGL10.EGL_NONE});
        } catch (Exception e) {
            app.log.WallpaperUtils.logErrorWithException(e, "GLTextureRenderView", "createWindowSurface error");
            return null;
        }
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay dpy, EGLSurface surface) {
        egl.eglDestroySurface(dpy, surface);
    }

    @Override
    public void onCodecError(MediaCodec.CodecException e) {
    }

    @Override
    public boolean perform(View page) {
        // Moves target's pager to one item before the current item of the page passed in,
        // scrolling smoothly, but only when that pager accepts user input. True is returned either
        // way.
        ViewPager2 pagerView = (ViewPager2) page;
        MultiViewTransition transition = (MultiViewTransition) target;
        int item = pagerView.getCurrentItem() - 1;
        ViewPager2 targetPager = (ViewPager2) transition.pager;
        if (targetPager.isUserInputEnabled()) {
            targetPager.setCurrentItem(item, true);
        }
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        // Equal insets skip all work. Otherwise the insets are stored, and the status bar
        // background is drawn only with a positive top inset. Drawing stays enabled while that
        // background or a view background exists. Each child that fits system windows and has a
        // Behavior receives the insets, stopping once a Behavior consumes them, and the layout is
        // redone. The insets passed in are returned unchanged.
        if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
            setLayoutField(coordinatorLayout, "mLastInsets", insets);
            boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
            setLayoutField(coordinatorLayout, "mDrawStatusBarBackground", hasTopInset);
            coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
            if (!insets.isConsumed()) {
                WindowInsetsCompat childInsets = insets;
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                    if (child.getFitsSystemWindows() && behavior != null) {
                        childInsets = behavior.onApplyWindowInsets(coordinatorLayout, child, childInsets);
                        if (childInsets.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    /** Sets one of the layout's insets fields, which CoordinatorLayout keeps private. */
    private static void setLayoutField(CoordinatorLayout layout, String name, Object value) {
        try {
            // A missing field or denied access becomes an IllegalStateException. A boolean value
            // arrives boxed and Field.set unboxes it for a primitive field; a type mismatch throws
            // IllegalArgumentException, which is not caught here.
            java.lang.reflect.Field field = CoordinatorLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(layout, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Streams the asset at assetPath. The AssetUriLoader built for kind 12 uses this adapter as
     * its factory, so its fetchers come from here.
     */
    @Override
    public DataFetcher buildFetcher(AssetManager assetManager, String assetPath) {
        return new StreamAssetPathFetcher(assetManager, assetPath);
    }

    /**
     * target must be a ContentResolver. The UriLoader built for the default kind calls this to
     * open local URIs.
     */
    @Override
    public DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    /**
     * Sets only kind; target stays null.
     */
    public CallbackAdapter(int kind, boolean sendAheadScheduled) {
        this.kind = kind;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory configuration) {
        // Kind 12 expects an AssetManager target and kind 13 a Resources target; other kinds build
        // a UriLoader around this adapter.
        switch (this.kind) {
            case 12:
                // Passes this adapter as the AssetFetcherFactory, so buildFetcher above creates
                // the loader's fetchers.
                return new AssetUriLoader((AssetManager) target, this);
            case 13:
                return new ResourceLoader((Resources) target, UnitModelLoader.getInstance());
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public void teardown() {
        // The loaders built here hold nothing that needs releasing.
    }
}
