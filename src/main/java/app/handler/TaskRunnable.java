/*
 * Packs many small deferred actions into one Runnable. The integer taskType picks a branch in run,
 * and that branch casts the payload to the type it needs. Several branches flip flags on a
 * renderer, view or animation object, often only when a lock or screen condition holds. Task 15 is
 * the only branch that writes a file: it decodes an icon image from a resource and writes it as a
 * JPEG to a path chosen by user id. The second constructor fixes the task to 15 and keeps only its
 * bean.
 */
package app.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.FrameLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.recyclerview.widget.RecyclerView;

import timing.AnimatorTime;
import app.animation2.AnimationController;
import app.aod.preview.VideoFullAodRender;
import app.ball.BallSystem;
import app.evtato.BoxResourceManager;
import app.debug.DebugIpcClient;
import app.debug.HubServiceConnection;
import app.scene.runtime.FlashCardImageRender;
import app.galmelix.FlipEngine;
import log.LogFormatter;
import app.lighteffect.AmbientLightDrawable;
import app.lighteffect.BorderHighLightDrawable;
import app.log.RefreshRateHelper;
import app.log.WallpaperUtils;
import oneshot.render.ActivityObserverListener;
import oneshot.render.OneShotKFrameRender;
import app.reflect.FoldWallpaperUtils;
import app.scene.render.StickerScene;
import app.sticker.StickerRender;
import app.sticker2.StickerResourceManager;
import app.threedimensional.render.ThreeDimensionalRender;
import app.utils.SystemEffectFlags;
import app.video.VideoKFramePlayer;
import view.debug.ViewDumper;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.WallpaperTaskManager;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexCustomDataApplyHelperNew;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexImageChangedCallback;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.smear.SmearOperationPanelView;
import com.vivo.livewallpaper.box.personalization.plugin.mountain.GLNorteVioWallpaperPlugin;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.ImageAdapter;
import com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter.SimpleItemTouchHelperCallback;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.GalmeLix;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import raster2.RasterImageRender;
import wallpaper.render.WavesBaseVideoRender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs one of several deferred tasks, selected by {@link #taskType}, on the given payload.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 20 have their own branches; any other value runs the default branch, which
     * expects an ActivityObserverListener wrapping a ThreeDimensionalRender.
     */
    public final int taskType;
    /**
     * Its runtime type must match taskType, otherwise the cast in run throws ClassCastException.
     */
    public final Object payload;

    public TaskRunnable(int taskType, Object obj) {
        this.taskType = taskType;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskType = this.taskType;
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileOutputStream fileOutputStream = null;
        Object obj = this.payload;
        // Tasks 4, 15 and 20 share this flag: it means a hub messenger exists, the write
        // succeeded, or vsync is enabled. It starts true, so each branch only ever clears it.
        boolean flag = true;
        switch (taskType) {
            case 0:
                Bundle bundle = (Bundle) obj;
                // This sets a global time scale for animations; a Bundle without scale gives 1.0.
                AnimatorTime.timeScale = bundle.getFloat("scale", 1.0f);
                return;
            case 1:
                BallSystem wallpaperFrameScheduler = (BallSystem) obj;
                wallpaperFrameScheduler.setState(102, true);
                return;
            case 2:
                // The frame flags are reset and pending frames cleared before resume and
                // requestRending, so both calls run against the new lock-frame state.
                VideoFullAodRender videoFullAodRender = ((RenderListener) obj).render;
                videoFullAodRender.isFirstFrameDrawn = false;
                videoFullAodRender.isNeedDrawEndFrame = true;
                videoFullAodRender.isLockFrameMode = true;
                videoFullAodRender.clearPendingFrames();
                videoFullAodRender.resume();
                videoFullAodRender.requestRending();
                return;
            case 3:
                ((HubServiceConnection) obj).owner.bindHub();
                return;
            case 4:
                View view = (View) obj;
                // The dump is sent only when the debug server flag is on, the view is attached, a
                // shared client exists and that client has a hub messenger. Exceptions inside the
                // try are caught and logged.
                if (SystemEffectFlags.debugServerEnabled) {
                    try {
                        if (view.isAttachedToWindow()) {
                            DebugIpcClient client = WallpaperDisplayHelper.sharedConfig;
                            if (client != null) {
                                if (client.hubMessenger == null) {
                                    flag = false;
                                }
                                if (flag) {
                                    // The id joins the class name and the hex identity hash, for
                                    // example FrameLayout#1a2b3c; the dump text is wrapped in
                                    // square brackets.
                                    String viewId = view.getClass().getSimpleName() + "#" + Integer.toHexString(System.identityHashCode(view));
                                    StringBuilder sb = new StringBuilder("[");
                                    ViewDumper.dumpView(view, sb);
                                    sb.append("]");
                                    client.sendJson(d_2.viewHierarchyJson(viewId, sb.toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        WallpaperUtils.logError("ViewEffect", "broadcastViewHierarchy error: " + e.getMessage());
                    }
                }
                return;
            case 5:
                WavesBaseVideoRender wavesBaseVideoRender = (WavesBaseVideoRender) obj;
                e_2.logInfo("WavesBaseVideoRender", "[fold] clear mSkipPauseOnFold by timeout");
                wavesBaseVideoRender.skipPauseOnFold = false;
                return;
            case 6:
                // The view is held through a reference that may already be cleared, and a null
                // result skips the invalidate.
                View view2 = (View) ((AmbientLightDrawable) obj).viewRef.get();
                if (view2 != null) {
                    view2.postInvalidate();
                }
                return;
            case 7:
                View view3 = (View) ((BorderHighLightDrawable) obj).viewRef.get();
                if (view3 != null) {
                    view3.postInvalidate();
                }
                return;
            case 8:
                OneShotKFrameRender oneShotKframeRender = (OneShotKFrameRender) ((ActivityObserverListener) obj).onActivityResumed;
                // Task 8 acts only when mScreenOnOff is true, while tasks 9 and 19 and the default
                // branch act only when their screen-off flag is false. Each then clears its
                // renderer's unlock flag.
                if (oneShotKframeRender.mScreenOnOff && oneShotKframeRender.mLockedAtCreate) {
                    oneShotKframeRender.showLockFrame();
                    oneShotKframeRender.mUnLock = false;
                }
                return;
            case 9:
                RasterImageRender rasterImageRender = (RasterImageRender) ((ActivityObserverListener) obj).onActivityResumed;
                if (!rasterImageRender.mIsScreenOff && rasterImageRender.mIsKeyguardLocked) {
                    rasterImageRender.effectCtrl.startAnimation(6, true);
                    rasterImageRender.mIsUnlock = false;
                }
                return;
            case 10:
                // Tasks 10 to 14 only hand the payload to a static method of the class it is cast
                // to.
                LorraDexCustomDataApplyHelperNew.checkMaskGChannel((LorraDexConfig) obj);
                return;
            case 11:
                SmearOperationPanelView.announceToolSelected((FrameLayout) obj);
                return;
            case 12:
                GLNorteVioWallpaperPlugin.runUpdateFlipDeepPath((GLNorteVioWallpaperPlugin) obj);
                return;
            case 13:
                ImageAdapter.sendSelectedEvent((ImageAdapter.ImageViewHolder) obj);
                return;
            case 14:
                SimpleItemTouchHelperCallback.refreshSequence((RecyclerView) obj);
                return;
            case 15:
                SourceIdBean sourceIdBean = (SourceIdBean) obj;
                // If the resource is missing or its bytes do not decode, bitmap is null. The
                // result is then false, and no file or directory is touched.
                byte[] bytes = BoxResourceManager.getInstance().readResource(sourceIdBean.resId, "ScreenOn", "icon.jpg");
                Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                if (bitmap == null) {
                    e_2.logInfo("WriteBitmapUtil", "Error saveLiveWallpaperPreLockLand : bmp is null");
                    flag = false;
                } else {
                    e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPreLockLand, by bitmap");
                    // User 0 writes to the fixed path; other users get a path from
                    // LogFormatter.buildPath with their id, the same directory and the same file
                    // name.
                    File file = DeviceUtils.sInstance.mUserId == 0 ? new File("/data/bbkcore/background/livewallpaper_lock_land.png") : new File(LogFormatter.buildPath(DeviceUtils.sInstance.mUserId, "/data/bbkcore/background/", "/livewallpaper_lock_land.png"));
                    try {
                        try {
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            FoldWallpaperUtils.ensureBackgroundDirAccess();
                            e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPreLockLand, lockFile:" + file);
                            // read-write, created if missing, truncated if present
                            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                            if (parcelFileDescriptor != null) {
                                // Read and write permission is granted to all users after open has
                                // created the file.
                                file.setReadable(true, false);
                                file.setWritable(true, false);
                                fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                // sync forces the written bytes to storage before success is
                                // logged.
                                fileOutputStream.getFD().sync();
                                e_2.logInfo("WriteBitmapUtil", "saveLiveWallpaperPreLockLand, Write success");
                            } else {
                                flag = false;
                            }
                        } catch (IOException e2) {
                            e_2.logErrorWithThrowable("WriteBitmapUtil", "exception error:", e2);
                            flag = false;
                        }
                    } catch (Throwable th) {
                        f_2.closeQuietly(fileOutputStream);
                        f_2.closeQuietly(parcelFileDescriptor);
                        throw th;
                    }
                    // On the normal and IOException paths both are closed here, the stream first
                    // and then the descriptor it wraps.
                    f_2.closeQuietly(fileOutputStream);
                    f_2.closeQuietly(parcelFileDescriptor);
                }
                // This runs for every outcome that does not throw, including the null-bitmap case.
                LogFormatter.logBoolean("writeLockLandScreenBitmap result = ", "WallpaperBoxTaskThread", flag);
                return;
            case 16:
                FlipEngine flipEngine = (FlipEngine) obj;
                e_2.logDebug(flipEngine.logTag, "on Destroy animation cancel");
                Handler handler = flipEngine.handler;
                if (handler != null) {
                    // Passing null removes every pending callback and message of this handler
                    // before the rest of the teardown.
                    handler.removeCallbacksAndMessages(null);
                }
                // The sensor is unregistered only when a flip renderer exists and the engine is on
                // the main display.
                if (flipEngine.flipRenderer != null && flipEngine.isMainDisplay()) {
                    flipEngine.flipRenderer.unregisterSensor();
                }
                // The spring animation and player are changed under the GalmeLix class monitor,
                // which serialises with other code that holds it. The spring is cancelled and
                // nulled before the player stops, and the codec is released last.
                synchronized (GalmeLix.class) {
                    DynamicAnimation seekSpringAnimation = flipEngine.springAnimation;
                    if (seekSpringAnimation != null) {
                        seekSpringAnimation.cancel();
                        flipEngine.springAnimation = null;
                        VideoKFramePlayer videoKFramePlayer = flipEngine.player;
                        if (videoKFramePlayer != null) {
                            videoKFramePlayer.stopSeekSpringAnimation(true);
                        }
                    }
                    VideoKFramePlayer videoKFramePlayer2 = flipEngine.player;
                    if (videoKFramePlayer2 != null) {
                        videoKFramePlayer2.stopSeekAndRender();
                        flipEngine.player.releaseCodec();
                    }
                }
                return;
            case 17:
                StickerRender stickerRender = (StickerRender) obj;
                StickerResourceManager stickerLayoutCtrl = stickerRender.layoutCtrl;
                // With no layout controller nothing happens. Otherwise resources are loaded before
                // the scene applies them and before the user lock image is bound.
                if (stickerLayoutCtrl != null) {
                    stickerLayoutCtrl.loadResources();
                    StickerScene stickerScene = stickerRender.scene;
                    if (stickerScene != null) {
                        stickerScene.applyResource(stickerRender.layoutCtrl.selectResources());
                    }
                    GLImage gLImage = stickerRender.layoutCtrl.selectResources().userLockImage;
                    if (gLImage != null) {
                        gLImage.bind(false);
                        e_2.logDebug("StickerRender", "fingerResumeWallpaper prewarm userLock bind");
                    }
                }
                return;
            case 18:
                LorraDexImageChangedCallback lorraDexImageChangedCallback = (LorraDexImageChangedCallback) obj;
                StickerRender stickerRender2 = (StickerRender) lorraDexImageChangedCallback.renderImp;
                int seq = lorraDexImageChangedCallback.firstIndex;
                int type = lorraDexImageChangedCallback.secondIndex;
                // A result whose sequence no longer matches animationSeq is only logged. For
                // example, callback seq 4 against animationSeq 5 is skipped and onLoadComplete is
                // not called.
                if (seq != stickerRender2.animationSeq) {
                    LogFormatter.logWithId(type, "startStickerAnimation-> onLoadComplete skipped: seq expired, type=", "StickerRender");
                } else {
                    stickerRender2.onLoadComplete(type, seq);
                }
                return;
            case 19:
                FlashCardImageRender flashCardImageRender = (FlashCardImageRender) ((ActivityObserverListener) obj).onActivityResumed;
                if (!flashCardImageRender.mIsScreenOff && flashCardImageRender.mIsKeyguardLocked) {
                    flashCardImageRender.mEffectCtrl.startAnimation(6, true);
                    flashCardImageRender.mIsUnlock = false;
                }
                return;
            case 20:
                AnimationController gestureAnimationController = (AnimationController) obj;
                // The refresh rate is truncated to int, and only exactly 90 enables the
                // controller. For example, 90.5 becomes 90 and enables it, while 60 or 120 disable
                // it. A null controller leaves the flag unused.
                int refreshRate = (int) RefreshRateHelper.getRefreshRate();
                if (gestureAnimationController != null) {
                    if (refreshRate != 90) {
                        flag = false;
                    }
                    gestureAnimationController.enabled = flag;
                    LogFormatter.logBoolean("[enableVsync] isEnable: ", "Animator", flag);
                }
                return;
            default:
                ThreeDimensionalRender threeDimensionalRender = (ThreeDimensionalRender) ((ActivityObserverListener) obj).onActivityResumed;
                if (!threeDimensionalRender.screenOff && threeDimensionalRender.keyguardLocked) {
                    // Message 103 is posted with zero delay, so it is handled later by animHandler
                    // rather than inside this task.
                    threeDimensionalRender.animHandler.sendEmptyMessageDelayed(103, 0L);
                    threeDimensionalRender.unlocked = false;
                }
                return;
        }
    }

    /**
     * This fixes the task to 15; only bean is kept as the payload, and manager is not stored.
     */
    public TaskRunnable(WallpaperTaskManager manager, SourceIdBean bean) {
        this.taskType = 15;
        this.payload = bean;
    }
}
