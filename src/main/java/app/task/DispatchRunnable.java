/*
 * Runs one of many small deferred tasks, picked by an integer type, against a target whose class
 * depends on that type. An instance is built with a type and a target and is then run directly or
 * posted; EdgeAutoScroll does this with type 0, whose branch reposts itself every animation frame
 * until the scroll ends. Types 1 and 21 lock on the runnable itself, type 14 on the group's cache
 * lock and type 23 on the render agent. Type 9 blocks until its thread is interrupted. Type 16
 * holds its controller only through a WeakReference.
 */
package app.task;

import action.PendingAction;
import app.aod.preview.VideoFullAodRender;
import app.anim2.WindowAnimTarget;
import app.animation3.RasterAnimationCtrl;
import app.animation3.RasterAnimationHost;
import app.debug.DebugIpcClient;
import app.debug.DebugParamRegistry;
import app.quabetro.BaseQuabeTro;
import app.dialog.DialogController;
import app.dialog.FastScrollerHelper;
import app.dialog.SeekbarDelegate;
import app.dialog.WindowInsetsListener;
import app.galmelix.FlipEngine;
import app.galmelix.KeyguardSlideEngine;
import app.galmelix.SlideMessageHandler;
import app.grid.GridDelegate;
import app.handler.NorteVioRender;
import app.ipc.ResourceHolder;
import app.lifecycle.WaterEffectStrategy;
import app.lifecycle.WeakActivityLifecycleCallbacks;
import app.log.WallpaperUtils;
import app.mesh.AlgoServiceController;
import app.statebutton.VButtonStateHelper;
import ui.widget.DataRefresher;
import app.wallpaper.SpatialRenderAgent;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.preview.CustomOneshotRender;
import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.LogHelper;
import panel.WatchPanelManager;
import engine.ResourceReference;
import app.callback.CallbackHolder;
import weather.WeatherManager;
import raster.effect.ImageResourceGroup;
import view.effect.RasterEffectController;
import widget.LockScreenBitmapTask;

import com.vivo.livewallpaper.box.wallpaper.GalmeLix;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;

import androidx.appcompat.widget.Toolbar;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Both fields are final, so one instance always runs the same branch on the same target, and
 * reposting it repeats that task.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 each have a case, and any other value falls to the
     * default branch, which expects a CustomOneshotRender.
     */
    public final int type;
    /**
     * Cast in run() to the class that the type's branch expects; a target of another class makes
     * run() throw ClassCastException. For type 16 it is a WeakReference, not the controller.
     */
    public final Object target;

    /**
     * Fixes type 16 and wraps the controller in a WeakReference, so a pending runnable does not
     * keep the controller from being garbage-collected; run() skips the work if it has been.
     */
    public DispatchRunnable(DialogController controller) {
        this.type = 16;
        this.target = new WeakReference<>(controller);
    }

    /**
     * Stores the pair as given, with no check that target suits type.
     */
    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                EdgeAutoScroll controller = (EdgeAutoScroll) target;
                LockScreenBitmapTask view = controller.view;
                ScrollRamp scroll = controller.state;
                // Does nothing once animating is cleared, which also ends the per-frame reposting
                // below.
                if (controller.animating) {
                    // The first frame after onTouch starts a ramp: both timestamps take the
                    // current animation time, and stopTime -1 marks that no stop has been
                    // requested, so the check below cannot end it yet.
                    if (controller.pendingStart) {
                        controller.pendingStart = false;
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        scroll.startTime = currentTime;
                        scroll.lastTime = currentTime;
                        scroll.stopTime = -1L;
                        scroll.stopValue = 0.5f;
                    }
                    // Stops when a release has set stopTime and the ramp-down window has passed,
                    // e.g. stopTime 1300 with rampDownTime 300 ends on the first frame after 1600,
                    // or when the list cannot move further in the direction of velocityY.
                    if (scroll.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroll.stopTime + scroll.rampDownTime || !controller.canScrollInDirection()) {
                        controller.animating = false;
                        return;
                    }
                    // On the first scrolling frame of a gesture the list gets a synthetic
                    // ACTION_CANCEL, so it drops the touch it was tracking while it moves under
                    // the finger; the event is recycled right after use.
                    if (controller.touchDown) {
                        controller.touchDown = false;
                        long cancelTime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(cancelTime, cancelTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // lastTime is 0 only before any start; the pendingStart step above sets it, so
                    // this guards against running a ramp that was never started.
                    if (scroll.lastTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long timeNow = AnimationUtils.currentAnimationTimeMillis();
                    float g = scroll.valueAt(timeNow);
                    long deltaTime = timeNow - scroll.lastTime;
                    scroll.lastTime = timeNow;
                    // Distance is elapsed milliseconds times 4g(1 - g) times velocityY in pixels
                    // per millisecond; the factor peaks at 1 when g is 0.5. For g 0.5, 16 ms and
                    // velocityY 1.5 this gives 24 pixels, truncated toward zero by the int cast.
                    int scrollDelta = (int) (deltaTime * ((g * 4) + (-4 * g * g)) * scroll.velocityY);
                    controller.listView.scrollListBy(scrollDelta);
                    // Reposts itself for the next animation frame; only the stop checks above end
                    // the loop.
                    view.postOnAnimation(this);
                }
                return;
            }
            case 1: {
                // Locks on this runnable, so runs of the same instance on different threads do not
                // overlap.
                synchronized (this) {
                    AlgoServiceController algoServiceController = (AlgoServiceController) target;
                    // Only when the service is not bound: the render is paused, its texture pool
                    // emptied and any scene re-initialised. The re-init releases the node textures,
                    // so it runs on the GL thread, between frames.
                    if (!algoServiceController.bound) {
                        ((NorteVioRender) ((AlgoServiceController) target).delegate).pause();
                        ((NorteVioRender) ((AlgoServiceController) target).delegate).renderCtrl.context.onPause();
                        if (((NorteVioRender) ((AlgoServiceController) target).delegate).scene != null) {
                            ((NorteVioRender) ((AlgoServiceController) target).delegate).queueEvent(((NorteVioRender) ((AlgoServiceController) target).delegate).scene::init);
                        }
                    }
                    return;
                }
            }
            case 2: {
                VideoFullAodRender aodRender = (VideoFullAodRender) target;
                aodRender.screenOff(0);
                return;
            }
            case 3: {
                WatchPanelManager watchPanelManager = (WatchPanelManager) target;
                watchPanelManager.refresh(0);
                return;
            }
            case 4: {
                DebugParamRegistry registry = (DebugParamRegistry) target;
                // Cleared before the connection check, so the flag is reset even when nothing can
                // be sent.
                registry.cleanupScheduled = false;
                DebugIpcClient client = WallpaperDisplayHelper.sharedConfig;
                // Both messages go out only while the shared client and its hub messenger exist;
                // otherwise this run sends nothing and keeps nothing for later.
                if (client != null && client.hubMessenger != null) {
                    client.sendJson(com.bumptech.glide.d_2.effectParamsJson(((DebugParamRegistry) target).toJson()));
                    client.sendJson(com.bumptech.glide.d_2.effectParamsByClassJson(((DebugParamRegistry) target).toJsonGrouped()));
                    WallpaperUtils.logDebug("debugParamRegistry", "schema pushed (auto) entries=" + ((DebugParamRegistry) target).effects.size());
                    return;
                }
                return;
            }
            case 5: {
                WindowAnimTarget windowAnimTarget = (WindowAnimTarget) target;
                // fallbackUpdate runs at most once per setting of fallbackPending, because the
                // flag is cleared after the update.
                if (windowAnimTarget.fallbackPending) {
                    windowAnimTarget.fallbackUpdate();
                    windowAnimTarget.fallbackPending = false;
                }
                return;
            }
            case 6: {
                DataRefresher targetRefresher = ((DataRefresher) target);
                targetRefresher.setScrollState(0);
                targetRefresher.clearScroll();
                return;
            }
            case 7: {
                ((PendingAction) target).perform();
                return;
            }
            case 8: {
                // The priority stays set on this thread
                // after target returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
                return;
            }
            case 9: {
                ResourceHolder holder = (ResourceHolder) target;
                // Returns only when its thread is interrupted. It blocks on the reference queue and
                // releases each reference as it is enqueued, so it must run on a thread of its own.
                for (; ; ) {
                    try {
                        holder.releaseResource((ResourceReference) ((ReferenceQueue) holder.second).remove());
                    } catch (InterruptedException interrupted) {
                        // Catching InterruptedException clears the thread's interrupt status;
                        // setting it again lets the thread's owner still see the interrupt after
                        // this loop exits.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 10: {
                VButtonStateHelper buttonHelper = (VButtonStateHelper) target;
                // Two-line buttons resize the main and sub text first unless auto-sizing is
                // suppressed; updateTextSize runs in every case.
                if (buttonHelper.twoLineMode && !buttonHelper.suppressAutoSize) {
                    buttonHelper.updateButtonTextSize();
                    buttonHelper.updateSubTextSize();
                }
                buttonHelper.updateTextSize();
                return;
            }
            case 11: {
                AlgoServiceController algoServiceController = (AlgoServiceController) target;
                // Resets only while the service is not bound; here the delegate must be a
                // RasterAnimationHost, whereas type 1 casts the same field to NorteVioRender.
                if (!algoServiceController.bound) {
                    ((RasterAnimationHost) algoServiceController.delegate).onReset();
                }
                return;
            }
            case 12: {
                WeatherManager weatherManager = ((WeatherManager) target);
                // Without a listener nothing happens and the cache keeps its previous contents.
                if (weatherManager.listener != null) {
                    // The listener receives the cache map itself, holding only key 1 mapped to the
                    // current wind speed; the next run clears and refills that same map.
                    weatherManager.cache.clear();
                    weatherManager.cache.put(1, weatherManager.windSpeed);
                    ((WeatherManager) target).listener.onResult(((WeatherManager) target).cache);
                    com.bumptech.glide.e_2.logInfo("WeatherManager", "[onAsyncHandleTask] onBehaviorChange: , mWindSpeed:" + weatherManager.windSpeed + ", ThreadName:" + Thread.currentThread().getName());
                    return;
                }
                return;
            }
            case 13: {
                ((RasterAnimationCtrl) ((RasterEffectController) target).effectHolder).startAnimation(6, false);
                return;
            }
            case 14: {
                ImageResourceGroup resourceGroup = (ImageResourceGroup) target;
                // Holds cacheLock for the whole release, so other code taking the same lock waits
                // until it ends.
                synchronized (resourceGroup.cacheLock) {
                    for (Bitmap bitmap : ((ImageResourceGroup) target).bitmapCache.values()) {
                        // Checked before each bitmap: once loading is set, the release stops and
                        // clear() below is not reached.
                        if (((ImageResourceGroup) target).loading) {
                            WallpaperUtils.logVLogDebug(((ImageResourceGroup) target).tag, " stop releaseBitmap: ");
                            return;
                        }
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                            WallpaperUtils.logVLogDebug(((ImageResourceGroup) target).tag, "recycle: " + bitmap);
                        }
                    }
                    ((ImageResourceGroup) target).bitmapCache.clear();
                }
                return;
            }
            case 15: {
                VCustomScrollView scrollView = (VCustomScrollView) target;
                FastScrollerHelper fastScrollerHelper = scrollView.fastScroller;
                // The fast scroller is optional; without one the call is skipped.
                if (fastScrollerHelper != null) {
                    fastScrollerHelper.updateScroll();
                }
                return;
            }
            case 16: {
                WeakReference<DialogController> dialogControllerRef = (WeakReference<DialogController>) target;
                DialogController dialogController = dialogControllerRef.get();
                // Skips the work when the controller has been collected or has no dialog.
                if (dialogController != null) {
                    boolean debug = SeekbarDelegate.isDebug;
                    Dialog dialog = dialogController.dialog;
                    if (dialog != null) {
                        dialog.getWindow().getDecorView().setOnApplyWindowInsetsListener(new WindowInsetsListener(0, dialogController));
                    }
                }
                return;
            }
            case 17: {
                VDialogButtonPanel panel = (VDialogButtonPanel) target;
                boolean compact = SeekbarDelegate.isCompact(VDialogButtonPanel.contextOf(panel));
                // Requests a layout only when the compact flag actually changes.
                if (panel.isCompact != compact) {
                    panel.isCompact = compact;
                    panel.requestLayout();
                }
                return;
            }
            case 18: {
                androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) target;
                // Passes the fragment's current dialog to its own onDismiss.
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            }
            case 19: {
                // This type always throws and does no other work.
                throw new IllegalStateException("FragmentManager has not been attached to a host.");
            }
            case 20: {
                com.bumptech.glide.e_2.addSelfToLifecycle((com.bumptech.glide.RequestManager) target);
                return;
            }
            case 21: {
                synchronized (this) {
                    CallbackHolder holder3 = (CallbackHolder) target;
                    // Pauses and then stops rendering only while the holder is disabled, under
                    // this runnable's lock as in type 1.
                    if (!holder3.enabled) {
                        BaseQuabeTro quabeTro = (BaseQuabeTro) holder3.owner;
                        quabeTro.pause();
                        ((BaseQuabeTro) ((CallbackHolder) target).owner).stopRendering();
                    }
                    return;
                }
            }
            case 22: {
                try {
                    String mainAodId = "351";
                    com.bumptech.glide.e_2.logDebug("AodUtils", "[updateNightPearlStyle Thread] displayId:" + "0" +
                            " mainAodId:" + mainAodId);
                    Uri uri = Uri.parse("content://com.vivo.nightpearl.cp.sp/style");
                    // target must be a Context here; its content resolver applies the update.
                    ContentResolver resolver = ((Context)target).getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("style", 351);
                    contentValues.put("displayId", 0);
                    resolver.update(uri, contentValues, null, null);
                    com.bumptech.glide.e_2.logDebug("AodUtils", "[updateNightPearlStyle] finish");
                } catch (Exception e) {
                    // Any exception from the update is caught and logged, so run() returns
                    // normally.
                    com.bumptech.glide.e_2.logErrorWithThrowable("AodUtils", "[updateNightPearlStyle] Exception:",e);
                }
                return;
            }
            case 23: {
                SpatialRenderAgent renderAgent = (SpatialRenderAgent) target;
                synchronized (renderAgent) {
                    // Acts only while paused is still set; if it was cleared before this timeout
                    // task ran, it just logs and returns.
                    if (!((SpatialRenderAgent) target).paused) {
                        com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "pause timeout hit but keyguard window closed, skip.");
                        return;
                    }
                    if (((SpatialRenderAgent) target).player != null) {
                        com.bumptech.glide.e_2.logDebug("SpatialRenderAgent", "pause player due to keyguard idle over 60000ms");
                        // A failure to pause the player is logged and does not prevent the paused
                        // flag and pauseTask from being cleared below.
                        try {
                            ((SpatialRenderAgent) target).player.pause();
                        } catch (Exception e) {
                            com.bumptech.glide.e_2.logErrorWithThrowable("SpatialRenderAgent", "pause player error: ", e);
                        }
                    }
                    ((SpatialRenderAgent) target).paused = false;
                    ((SpatialRenderAgent) target).pauseTask = null;
                    return;
                }
            }
            case 24: {
                LockScreenBitmapTask listView = (LockScreenBitmapTask) target;
                // Drops the stored hover runnable before refreshing the drawable state.
                listView.hoverRunnable = null;
                listView.drawableStateChanged();
                return;
            }
            case 25: {
                Toolbar toolbar = (Toolbar) target;
                // Shows the overflow menu through the toolbar's menu view and its presenter; does
                // nothing while the toolbar has no menu view.
                toolbar.showOverflowMenu();
                return;
            }
            case 26: {
                FlipEngine flipEngine = (FlipEngine) target;
                LogHelper.appendAndLog(new StringBuilder("mSeekToRunnable input mSeekNum = "), flipEngine.seekDelay, flipEngine.logTag);
                // Each run spends one unit of seekDelay, plays the frame at targetFrameTime and
                // posts seekRunnable again 20 ms later; it stops once seekDelay reaches 0 or
                // needSeek() returns true. Starting from 3 it plays three times, leaving 2, 1 and
                // 0, and the fourth run does nothing.
                if (flipEngine.seekDelay > 0 && !flipEngine.needSeek()) {
                    FlipEngine flipEngine1 = (FlipEngine) target;
                    flipEngine1.seekDelay = flipEngine1.seekDelay - 1;
                    com.bumptech.glide.e_2.logInfo(((FlipEngine) target).logTag, "mSeekToRunnable input frame index : mSeekNum = " + ((FlipEngine) target).seekDelay + "mTargetFrameTime = " + ((FlipEngine) target).targetFrameTime);
                    // Plays under the GalmeLix class lock, so it never runs alongside other code
                    // holding that lock.
                    synchronized (GalmeLix.class) {
                        if (((FlipEngine) target).player != null) {
                            ((FlipEngine) target).player.playFrame(((FlipEngine) target).player.timeUsToIndex(((FlipEngine) target).targetFrameTime));
                        }
                    }
                    FlipEngine flipEngine2 = (FlipEngine) target;
                    flipEngine2.handler.postDelayed(flipEngine2.seekRunnable, 20);
                }
                return;
            }
            case 27: {
                KeyguardSlideEngine slide = ((SlideMessageHandler) target).slide;
                int a11y = KeyguardSlideEngine.DEFAULT_INDEX;
                slide.setState(2);
                return;
            }
            case 28: {
                WeakActivityLifecycleCallbacks lifecycle = (WeakActivityLifecycleCallbacks) target;
                // activities is cast to a Set of views; null entries are skipped, and views with
                // no controller in the map are left alone.
                for (View view : (Set<View>) lifecycle.activities) {
                    if (view != null) {
                        WaterEffectStrategy strategy = WaterEffectStrategy.getInstance();
                        GridDelegate waterEffectController = (GridDelegate) ((ConcurrentHashMap) strategy.mFrameLoop).get(view);
                        // Each controller gets the configuration read from its own view's context.
                        if (waterEffectController != null) {
                            waterEffectController.onConfigurationChanged(view.getContext().getResources().getConfiguration());
                        }
                    }
                }
                return;
            }
            default: {
                // Any type above 28 or below 0 lands here, so target must be a
                // CustomOneshotRender.
                CustomOneshotRender oneshotRender = (CustomOneshotRender) target;
                // The one-shot check runs only when isFoldDevice is false.
                if (oneshotRender.isFoldDevice) {
                    Context context = oneshotRender.mContext.context;
                } else {
                    com.bumptech.glide.e_2.checkOneShotEnable(oneshotRender.mContext.context);
                }
            }
        }
    }

}
