/*
 * Picks one of two effect controllers for a live wallpaper, a video-based one or an image-based
 * one, from the wallpaper's custom data, and builds a matching configuration in create. It then
 * turns surface, configuration, fold, keyguard and interaction events into calls on that
 * controller. The screen-off, unlock and screenOffDone flags are shared by the event handler and
 * the screen on, off and unlock helpers, and together they pick the transition code the controller
 * gets and whether the wallpaper state manager starts or stops. While the apply-info helper
 * reports locked, surface callbacks and draws go to a secondary desk renderer instead. The
 * callbacks use effectCtrl, renderHelper and configure, which create sets, so create has to run
 * before them.
 */
package raster2;

import oneshot.render.ActivityObserverListener;

import sensor.compat.ApplyInfoChangeManager;
import sensor.compat.KeyguardAodNode;

import app.keyguard.ScreenSizeProvider;

import android.app.KeyguardManager;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataApplyHelper;
import com.vivo.livewallpaper.box.personalization.plugin.raster.RasterCustomDataBean;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.wallpaper.AodUtils;
import app.wallpaper.DeskImageRenderer;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.ActivityObserverManager;

import app.galmelix.WallpaperDataManager;

import app.animation3.RasterAnimationHost;
import app.quabetro.DefaultQuabeTro;
import app.state.WallpaperState;
import app.glrender.FullScreenQuad;
import app.glrender.ImgRenderObj;
import app.glrender.PacketReader;
import app.handler.KeyguardStateTask;
import app.handler.MessageDispatcher;
import app.config2.SourceConfig;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.eldabex.EldaBexController;
import androidx.exifinterface.media.LogHelper;
import app.state.WallpaperStateManager;
import raster.effect.RIEffectController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RasterImageRender extends GLImageRenderer implements KeyguardManager.KeyguardLockedStateListener {
    /**
     * Its context field is used for system services, the AOD type read, the state manager and the
     * custom-data helper.
     */
    public final ScreenSizeProvider context;
    /**
     * Passed to the custom-data helper so it reads the data for this wallpaper.
     */
    public final int wallpaperIndex;
    /**
     * Added to the activity observer manager at the end of create and removed in destroy.
     */
    public final ActivityObserverListener mActivityObserverListener = new ActivityObserverListener(1, this);
    /**
     * Main-looper handler whose messages 102, 103 and 104 are sent, delayed or cancelled by the
     * interaction events below. Keyguard callbacks from the executor thread are also reposted
     * here, so they run on the main thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(6, this));
    /** Class name of the activity last paused, as the activity observer reported it. */
    public String statusText;
    /**
     * Set in create to the video controller or the image controller, depending on the resource
     * type. Its paused flag follows whether the current AOD type is a full one.
     */
    public RasterAnimationHost effectCtrl;
    /**
     * Built lazily by the two-argument glSurfaceDraw on draw index 0. It is cleared in
     * glSurfaceCreate so that a new GL surface gets a fresh quad.
     */
    public FullScreenQuad depthPostProcess;
    /**
     * The configuration built in create for the chosen controller. The two-argument draw writes
     * surfaceType into it before every controller draw.
     */
    public EffectConfigure configure;
    public boolean isFoldDevice = false;
    public boolean isPreview = false;
    /**
     * Starts as the inverse of the keyguard lock state. It is cleared when the screen goes off or
     * on while locked, and set by the unlock and unlocked-screen-on paths.
     */
    public boolean mIsUnlock = false;
    /**
     * This and the two flags below are copied into whichever configuration create builds.
     */
    public boolean mIsDepthMode = false;
    public boolean mIsDeepOpen = false;
    public boolean mIsSecondIsDeepOpen = false;
    /**
     * Set by the AOD-related events. It lets handleScreenOn run even when mIsScreenOff is false,
     * and it is cleared by screen-on and unlock.
     */
    public boolean screenOffDone = false;
    public String mTitle = "";
    public boolean mIsScreenOff = false;
    public boolean mIsSuspended = false;
    /**
     * Read once in create from the system state, and checked by handleScreenOff to decide whether
     * to transition.
     */
    public boolean mIsKeyguardLocked;
    /**
     * Read from the system in create when not a preview, and replaced by event 1027. Type 2
     * enables event 1026, and a full AOD type pauses the controller.
     */
    public int keyguardToAodType = 1;
    /**
     * The last status value received with event 1025.
     */
    public int aodStatus = 0;
    /**
     * Takes over surface-changed, surface-created and draw calls while the apply-info helper
     * reports locked.
     */
    public DeskImageRenderer secondaryRenderer;
    /**
     * Its listener is started in create and stopped in destroy. isApplyInfoLocked routes most
     * callbacks.
     */
    public ApplyInfoChangeManager renderHelper;
    /**
     * Both of these are set only for non-preview wallpapers, and destroy releases them under the
     * same condition.
     */
    public KeyguardManager keyguardManager;
    public ExecutorService keyguardExecutor;

    /**
     * Passes a fresh render config to the base class. All other setup waits for create.
     */
    public RasterImageRender(ScreenSizeProvider context, int wallpaperIndex) {
        super(createRenderConfig(), context);
        this.context = context;
        this.wallpaperIndex = wallpaperIndex;
    }

    // Builds the render config handed to the base renderer.
    private static RenderConfig createRenderConfig() {
        // portraitMode is set to 0 after construction, overriding whatever the DefaultQuabeTro
        // instance starts with.
        RenderConfig config = new DefaultQuabeTro(0);
        config.portraitMode = 0;
        return config;
    }

    /**
     * Fills the main or second-screen dump info of a video configuration from the
     * "origin_lock_video.jpg" entry. A null bean is only logged. A missing entry, or an image size
     * that is null, zero or negative, returns with the dump info unchanged. The design screen size
     * is still updated first in those cases.
     */
    public static void updateRenderParams(DumpImgsBean dumpImgsBean, EldaBexConfigure configure, boolean isSecondInfo) {
        DumpImgsBean.DumpItem dumpItem;
        if (dumpImgsBean != null) {
            // This must come before the getImageDesignScreenWidth and getImageDesignScreenHeight
            // reads below, so the conversion uses this bean's screen size.
            configure.updateDesignImageSize(dumpImgsBean.getScreenWidth(), dumpImgsBean.getScreenHeight(), isSecondInfo);
            dumpItem = dumpImgsBean.getDump("origin_lock_video.jpg");
            if (dumpItem == null) {
                e_2.logError("RasterImageRender", "not get origin_lock_video.jpg item");
                return;
            } else {
                e_2.logInfo("RasterImageRender", "updateRenderParams dumpItem.imageSize=" + dumpItem.imageSize + ",dumpItem.imageRect=" + dumpItem.imageRect + ",isSecondInfo=" + isSecondInfo);
                // For example, an image size of 0x1080 returns here, and configure.imageSize keeps
                // its earlier value.
                if (dumpItem.imageSize == null || dumpItem.imageSize.getWidth() <= 0 || dumpItem.imageSize.getHeight() <= 0) {
                    return;
                }
                // imageSize is a single field, so on a fold device the second-screen call
                // overwrites the value set by the main-screen call.
                configure.imageSize = dumpItem.imageSize;
                int w = configure.getImageDesignScreenWidth(isSecondInfo);
                int h = configure.getImageDesignScreenHeight(isSecondInfo);
                EldaBexConfigure.RVDumpInfo rvDumpInfo = new EldaBexConfigure.RVDumpInfo();
                // The entry's image size is passed as both source sizes, and the design screen
                // size of the chosen screen is the target.
                EldaBexConfigure.convertRVDumpInfo(dumpItem.imageRect, dumpItem.imageSize, dumpItem.imageSize, new Size(w, h), rvDumpInfo);
                // The same converted info goes to the second-screen slot or the main slot,
                // depending on the flag.
                if (isSecondInfo) {
                    configure.setDumpInfoSecond(rvDumpInfo);
                    return;
                } else {
                    configure.setDumpInfo(rvDumpInfo);
                    return;
                }
            }
        }
        e_2.logError("RasterImageRender", "updateRenderParams dumpImgsBean is null isSecondInfo" + isSecondInfo);
    }

    @Override
    public void create(SurfaceHolder surfaceHolder, app.render.RenderConfig dataManager, WallpaperState state) {
        SourceConfig wallpaperInfo;
        super.create(surfaceHolder, dataManager, state);
        e_2.logInfo("RasterImageRender", "create");
        secondaryRenderer = new DeskImageRenderer(dataManager, state, this);
        this.renderHelper = new ApplyInfoChangeManager(dataManager, state, getContext());
        // Paired with stopListener in destroy.
        this.renderHelper.startListener();
        isFoldDevice = DeviceUtils.isFoldDevice();
        isPreview = state.isPreview;
        // The initial unlock state is the inverse of this lock state, and the later handlers
        // update both.
        mIsKeyguardLocked = WallpaperUtils.isKeyguardLocked();
        mIsUnlock = !mIsKeyguardLocked;
        // When the data manager is of another type, wallpaperInfo stays null. The source ids then
        // default to 0, and the helper is reset with null.
        if (dataManager instanceof WallpaperDataManager) {
            wallpaperInfo = ((WallpaperDataManager) dataManager).wallpaperInfo;
            e_2.logDebug("RasterImageRender", "curWallpaperInfo is ok - " + wallpaperInfo);
        } else {
            e_2.logError("RasterImageRender", "dataManager is not WallpaperDataManager");
            wallpaperInfo = null;
        }
        // Only a non-preview wallpaper listens for keyguard lock changes. Callbacks arrive on the
        // single-thread executor and are reposted to mHandler.
        if (!mWallpaperState.isPreview) {
            keyguardToAodType = KeyguardAodNode.readAodType(context.context);
            keyguardManager = (KeyguardManager) context.context.getSystemService("keyguard");
            keyguardExecutor = Executors.newSingleThreadExecutor();
            keyguardManager.addKeyguardLockedStateListener(keyguardExecutor, this);
            // These stay 0 when the wallpaper info or its source id is missing.
            int sourceSetId = 0;
            int resId = 0;
            if (wallpaperInfo != null && wallpaperInfo.sourceId != null) {
                sourceSetId = wallpaperInfo.sourceId.innerId;
                resId = wallpaperInfo.sourceId.resId;
            }
            WallpaperStateManager.getInstance().init(context.context, "com.vivo.livewallpaper.box.wallpaper.Raster", sourceSetId, resId, isFoldDevice);
        }
        // The helper is reset with the wallpaper info before any custom data is read from it.
        RasterCustomDataApplyHelper rasterCustomDataApplyHelper = new RasterCustomDataApplyHelper(context.context, state, wallpaperIndex);
        rasterCustomDataApplyHelper.reset(wallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.Raster");
        RasterCustomDataBean customData = rasterCustomDataApplyHelper.getCustomData();
        // Branches on the resource type string. For a type other than "video" or "image",
        // effectCtrl and configure stay null and the final setup block is skipped.
        if ("video".equals(customData.getResType())) {
            this.effectCtrl = new EldaBexController(this);
            EldaBexConfigure videoConfigure = new EldaBexConfigure();
            RasterCustomDataBean customDataBean = rasterCustomDataApplyHelper.getCustomData();
            // Home blur is enabled when isBlurOpen returns 0.
            videoConfigure.setHomeBlur(rasterCustomDataApplyHelper.isBlurOpen() == 0);
            // The first frame and the video are both wrapped as ImageSource of type 3.
            videoConfigure.imagePath = new ImageSource(3, rasterCustomDataApplyHelper.getVideoFirstFramePath());
            videoConfigure.videoPath = new ImageSource(3, rasterCustomDataApplyHelper.getVideoPath());
            videoConfigure.videoFramesCount = customDataBean.getVideoFrameNum();
            videoConfigure.videoFrameRate = customDataBean.getVideoFrameRate();
            videoConfigure.videoDuration = customDataBean.getVideoTime();
            videoConfigure.setResourceFrom(customDataBean.getVideoResFrom());
            videoConfigure.updateRasterParams(customDataBean.getVideoTime());
            videoConfigure.setFoldDevice(isFoldDevice);
            // Each present dump bean is stored on the configuration as JSON. The same beans, null
            // or not, also go through updateRenderParams.
            DumpImgsBean dumpImgsBean = rasterCustomDataApplyHelper.getDumpImgsBean();
            if (dumpImgsBean != null) {
                videoConfigure.setDumpImgsStr(GsonUtil.GSON.toJson(dumpImgsBean));
            }
            DumpImgsBean dumpImgsBeanSecond = rasterCustomDataApplyHelper.getDumpImgsSecondBean();
            if (dumpImgsBeanSecond != null) {
                videoConfigure.setDumpImgsSecondStr(GsonUtil.GSON.toJson(dumpImgsBeanSecond));
            }
            // The main screen goes first and the second screen after it, so imageSize ends up with
            // the second bean's value whenever that call gets that far.
            updateRenderParams(dumpImgsBean, videoConfigure, false);
            updateRenderParams(dumpImgsBeanSecond, videoConfigure, true);
            videoConfigure.setDepthModeEnable(mIsDepthMode);
            videoConfigure.setIsDeepOpen(mIsDeepOpen);
            videoConfigure.setSecondIsDeepOpen(mIsSecondIsDeepOpen);
            // True only when the main dump bean exists and reports a concatenated video.
            videoConfigure.setVideoIsConcat((dumpImgsBean != null && dumpImgsBean.isVideoIsConcat() ? 1 : 0) != 0);
            videoConfigure.setVideoRealWidth(customDataBean.getVideoRealWidth());
            videoConfigure.setVideoRealHeight(customDataBean.getVideoRealHeight());
            // The form rect is optional, and the configuration keeps its default when it is
            // absent.
            RasterCustomDataBean.VideoFormRect rect = customDataBean.getVideoFormRect();
            if (rect != null) {
                videoConfigure.setVideoFormRect(rect.x, rect.y, rect.w, rect.h);
            }
            e_2.logInfo("RasterImageRender", "getEldaBexConfigure: mIsDepthMode=" + mIsDepthMode + ", mIsDeepOpen=" + mIsDeepOpen + ", mIsSecondIsDeepOpen=" + mIsSecondIsDeepOpen + ", imagePath=" + videoConfigure.imagePath + ", videoPath=" + videoConfigure.videoPath + ", videoIsConcat=" + videoConfigure.isVideoIsConcat() + ", videoRealW=" + videoConfigure.getVideoRealWidth() + ", videoRealH=" + videoConfigure.getVideoRealHeight());
            this.configure = videoConfigure;
            // A non-empty first-frame path is registered as a bitmap that is never recycled. The
            // same path is then cached by a background LocalCacheTask in mode 1.
            if (!TextUtils.isEmpty(rasterCustomDataApplyHelper.getVideoFirstFramePath())) {
                String[] array = {rasterCustomDataApplyHelper.getVideoFirstFramePath()};
                LogHelper.appendAndLog(new StringBuilder("addBitmapNoRecycleForVideoRaster: "), Arrays.toString(array), "RasterImageRender");
                addBitmapNoRecyclePath(array);
            }
            if (!TextUtils.isEmpty(rasterCustomDataApplyHelper.getVideoFirstFramePath())) {
                String[] array2 = {rasterCustomDataApplyHelper.getVideoFirstFramePath()};
                // The thread is started and not joined, so create carries on while caching runs.
                new Thread(new LocalCacheTask(this, rasterCustomDataApplyHelper, array2, 1)).start();
            }
            // The casts hold because configure was set to an EldaBexConfigure earlier in this
            // branch.
            FoldWallpaperUtils.setVideoRasterSrgbToP3(((EldaBexConfigure) this.configure).getResourceFrom(), ((EldaBexConfigure) this.configure).imagePath, this);
        } else if ("image".equals(customData.getResType())) {
            this.effectCtrl = new RIEffectController(this);
            RIEffectConfigure riEffectConfigure = new RIEffectConfigure();
            RasterCustomDataBean customDataBean2 = rasterCustomDataApplyHelper.getCustomData();
            // The custom style id is mapped through styleMap. An id missing from the map leaves
            // the configuration's default style.
            if (riEffectConfigure.styleMap.containsKey(customDataBean2.getStyleId())) {
                riEffectConfigure.setStyleId(riEffectConfigure.styleMap.get(customDataBean2.getStyleId()).intValue());
            }
            // For images, updateRasterParams takes the resource count, where the video branch
            // passes the video time.
            riEffectConfigure.updateRasterParams(customDataBean2.getResNum());
            riEffectConfigure.setHomeBlur(rasterCustomDataApplyHelper.isBlurOpen() == 0);
            riEffectConfigure.setDepthModeEnable(mIsDepthMode);
            riEffectConfigure.setIsDeepOpen(mIsDeepOpen);
            riEffectConfigure.setSecondIsDeepOpen(mIsSecondIsDeepOpen);
            DumpImgsBean dumpImgsBean2 = rasterCustomDataApplyHelper.getDumpImgsBean();
            // A fold device gets design sizes for both the larger and the smaller screen type.
            // Each size is set only when its bean has a non-zero width and height, and the
            // second-screen path and depth lists are passed too. Other devices use the
            // single-screen setters.
            if (isFoldDevice) {
                if (dumpImgsBean2 != null && dumpImgsBean2.width != 0 && dumpImgsBean2.height != 0) {
                    riEffectConfigure.setImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_LARGER, dumpImgsBean2.width);
                    riEffectConfigure.setImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_LARGER, dumpImgsBean2.height);
                }
                DumpImgsBean dumpImgsSecondBean = rasterCustomDataApplyHelper.getDumpImgsSecondBean();
                if (dumpImgsSecondBean != null && dumpImgsSecondBean.width != 0 && dumpImgsSecondBean.height != 0) {
                    riEffectConfigure.setImageDesignScreenWidth(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER, dumpImgsSecondBean.width);
                    riEffectConfigure.setImageDesignScreenHeight(EffectConfigure.SCREEN_TYPE_FOLD_SMALLER, dumpImgsSecondBean.height);
                }
                riEffectConfigure.setDumpImgPathList(rasterCustomDataApplyHelper.getDumpImgPathList());
                riEffectConfigure.setDumpImgSecondPathList(rasterCustomDataApplyHelper.getDumpImgSecondPathList());
                riEffectConfigure.setImageDepthState(rasterCustomDataApplyHelper.getImageDepthStateList());
                riEffectConfigure.setImageDepthStateSecond(rasterCustomDataApplyHelper.getImageDepthStateSecondList());
            } else {
                if (dumpImgsBean2 != null && dumpImgsBean2.width != 0 && dumpImgsBean2.height != 0) {
                    riEffectConfigure.setImageDesignScreenWidth(dumpImgsBean2.width);
                    riEffectConfigure.setImageDesignScreenHeight(dumpImgsBean2.height);
                }
                riEffectConfigure.setDumpImgPathList(rasterCustomDataApplyHelper.getDumpImgPathList());
                riEffectConfigure.setImageDepthState(rasterCustomDataApplyHelper.getImageDepthStateList());
            }
            this.configure = riEffectConfigure;
            // Collects the first path of the main list, and on fold devices also the first path of
            // the second list. Null paths are logged and skipped, and nothing is registered when
            // both are null.
            ArrayList<String> bitmapPaths = new ArrayList<>();
            String path = rasterCustomDataApplyHelper.getFirstPathFromList(false);
            if (path != null) {
                bitmapPaths.add(path);
            } else {
                e_2.logWarn("RasterImageRender", "[addBitmapNoRecycle] ImgPath is null.");
            }
            if (isFoldDevice) {
                String secondPath = rasterCustomDataApplyHelper.getFirstPathFromList(true);
                if (secondPath != null) {
                    bitmapPaths.add(secondPath);
                } else {
                    e_2.logWarn("RasterImageRender", "[addBitmapNoRecycle] ImgSecondPath is null.");
                }
            }
            if (!bitmapPaths.isEmpty()) {
                String[] paths = bitmapPaths.toArray(new String[0]);
                LogHelper.appendAndLog(new StringBuilder("addBitmapNoRecycle array:"), Arrays.toString(paths), "RasterImageRender");
                addBitmapNoRecyclePath(paths);
            }
            // The same paths are collected again for LocalCacheTask in mode 0. The cache thread is
            // started only on fold devices.
            ArrayList<String> taskPaths = new ArrayList<>();
            String taskPath = rasterCustomDataApplyHelper.getFirstPathFromList(false);
            if (taskPath != null) {
                taskPaths.add(taskPath);
            } else {
                e_2.logWarn("RasterImageRender", "[addBitmapNoRecycle] ImgPath is null.");
            }
            if (isFoldDevice) {
                String taskSecondPath = rasterCustomDataApplyHelper.getFirstPathFromList(true);
                if (taskSecondPath != null) {
                    taskPaths.add(taskSecondPath);
                } else {
                    e_2.logWarn("RasterImageRender", "[addBitmapNoRecycle] ImgSecondPath is null.");
                }
                if (!taskPaths.isEmpty()) {
                    String[] taskArray = taskPaths.toArray(new String[0]);
                    e_2.logInfo("RasterImageRender", "addBitmapNoRecycle array:" + Arrays.toString(taskArray));
                    new Thread(new LocalCacheTask(this, rasterCustomDataApplyHelper, taskArray, 0)).start();
                }
            }
        }
        // Shared final setup. The paused flag follows the full-AOD check, and the fold and preview
        // flags are set on the configuration. onConfigure is called last, so the controller sees a
        // complete configuration.
        if (this.effectCtrl != null) {
            boolean isFullScreen = AodUtils.isFullAodType(keyguardToAodType);
            WallpaperUtils.logLvSdkInfo("EffectCtrl", "setFullScreen: v=" + isFullScreen);
            this.effectCtrl.paused = isFullScreen;
            this.configure.setFoldDevice(isFoldDevice);
            this.configure.setPreview(isPreview);
            this.effectCtrl.onConfigure(this.configure);
        }
        // Registered after the controller exists, so activity callbacks arrive with the controller
        // already in place.
        ActivityObserverManager.getInstance().addListener(mActivityObserverListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        e_2.logDebug("RasterImageRender", "---->destroy");
        ActivityObserverManager.getInstance().removeListener(mActivityObserverListener);
        if (!isPreview) {
            if (keyguardManager != null) {
                keyguardManager.removeKeyguardLockedStateListener(this);
            }
            if (keyguardExecutor != null) {
                keyguardExecutor.shutdownNow();
            }
        }
        if (effectCtrl != null) {
            effectCtrl.onStop();
        }
        if (renderHelper != null) {
            renderHelper.stopListener();
        }
    }

    /**
     * Always marks the screen off. The controller transition (code 3) and the state-manager stop
     * happen only when mIsKeyguardLocked is true. When it is false, only the flag changes.
     */
    public final void handleScreenOff() {
        LogHelper.appendBooleanAndLog(new StringBuilder("screenOff:").append(mIsScreenOff).append(",mIsKeyguardLocked=").append(mIsKeyguardLocked).append(",mIsUnlock="), mIsUnlock, "RasterImageRender");
        mIsScreenOff = true;
        if (mIsKeyguardLocked) {
            mIsUnlock = false;
            this.effectCtrl.onTransition(3, true);
            if (!isPreview) {
                WallpaperStateManager.getInstance().stop();
            }
        }
    }

    /**
     * Does nothing unless the screen was marked off or an AOD screen-off completed. For example,
     * screenOffDone set by event 1020 lets this run even though mIsScreenOff is still false. Both
     * flags are cleared before the transition is chosen.
     */
    public final void handleScreenOn() {
        LogHelper.appendBooleanAndLog(new StringBuilder("screenOn:").append(mIsScreenOff).append(",mActionScreenOffDone="), screenOffDone, "RasterImageRender");
        if (mIsScreenOff || screenOffDone) {
            mIsScreenOff = false;
            screenOffDone = false;
            try {
                // A missing setting throws, and the exception is caught below. The read is only
                // used to force the duration scale back to 1.
                float scale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
                e_2.logDebug("RasterImageRender", "animator_duration_scale\uff1a" + scale);
                if (scale != 1.0f) {
                    WallpaperDisplayHelper.setDurationScale(1.0f);
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable("RasterImageRender", "getAnimationDurationState fail: ", e);
            }
            // Queries the lock state live, not through mIsKeyguardLocked. When locked it sends
            // transition 0 and starts the state manager; when unlocked it sends transition 2 and
            // marks the wallpaper unlocked.
            if (WallpaperUtils.isKeyguardLocked()) {
                mIsUnlock = false;
                this.effectCtrl.onTransition(0, true);
                if (!isPreview) {
                    WallpaperStateManager.getInstance().start();
                    return;
                }
                return;
            }
            mIsUnlock = true;
            this.effectCtrl.onTransition(2, true);
        }
    }

    /**
     * Cancels message 104 and clears screenOffDone. The transition only happens when not already
     * unlocked, so repeated unlock events produce a single transition. Coming from screen off it
     * sends code 2 and clears that flag; otherwise it sends code 1.
     */
    public final void handleScreenUnlock() {
        LogHelper.appendBooleanAndLog(new StringBuilder("screenUnlock:mIsUnlock=").append(mIsUnlock).append(",mIsScreenOff="), mIsScreenOff, "RasterImageRender");
        mHandler.removeMessages(104);
        screenOffDone = false;
        if (!mIsUnlock) {
            mIsUnlock = true;
            if (mIsScreenOff) {
                mIsScreenOff = false;
                this.effectCtrl.onTransition(2, true);
            } else {
                this.effectCtrl.onTransition(1, true);
            }
            // Stops the state manager that a locked screen-on started.
            if (!isPreview) {
                WallpaperStateManager.getInstance().stop();
            }
        }
    }

    @Override
    public void glSurfaceChange(int widthPx, int heightPx) {
        super.glSurfaceChange(widthPx, heightPx);
        a_2.logIntPairDebug(widthPx, heightPx, "glSurfaceChange:width", ",height:", "RasterImageRender");
        if (renderHelper.isApplyInfoLocked()) {
            secondaryRenderer.onSurfaceChanged(widthPx, heightPx);
        } else {
            this.effectCtrl.onSizeChanged(widthPx, heightPx);
        }
    }

    @Override
    public void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug("RasterImageRender", "glSurfaceCreate");
        depthPostProcess = null;
        this.effectCtrl.onPause();
        if (renderHelper.isApplyInfoLocked()) {
            secondaryRenderer.onSurfaceCreated();
        }
    }

    @Override
    public final void glSurfaceDraw() {
        super.glSurfaceDraw();
        if (renderHelper.isApplyInfoLocked()) {
            secondaryRenderer.onDraw();
            return;
        }
        e_2.logDebug("RasterImageRender", "glSurfaceDraw");
        this.effectCtrl.onResume();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        e_2.logInfo("RasterImageRender", "onConfigurationChanged");
        this.effectCtrl.onStartAnimation(configuration.orientation, mIsScreenOff);
    }

    @Override
    public final void onFoldStatusChanged(int foldState) {
        LogHelper.logIntWithPrefix(foldState, "onFoldStateChanged folderState", "RasterImageRender");
        boolean isFoldState = foldState == 0;
        this.effectCtrl.setRenderState(isFoldState, mIsScreenOff);
    }

    @Override
    public final void onHandleInteractionEvent(int event, Bundle extra, Object data, int... val) {
        super.onHandleInteractionEvent(event, extra, data, val);
        e_2.logInfo("RasterImageRender", "onHandleInteractionEvent: event=" + event + ",this=" + this);
        if (renderHelper.isApplyInfoLocked()) {
            return;
        }
        switch (event) {
            // On fold devices, if message 102 from an earlier off event is still pending, this
            // clears every pending message and runnable on mHandler, clears screenOffDone and
            // skips screen-on. An off followed by an on within 500 ms therefore cancels both.
            case 1001:
                mHandler.removeMessages(103);
                if (isFoldDevice) {
                    if (mHandler.hasMessages(102)) {
                        mHandler.removeCallbacksAndMessages(null);
                        screenOffDone = false;
                        return;
                    } else {
                        handleScreenOn();
                        return;
                    }
                }
                handleScreenOn();
                return;
            // On fold devices, the screen turns off at once only if screenOffDone was already set.
            // Otherwise message 102 is posted for 500 ms later. The flag is cleared in both cases,
            // and other devices turn off immediately.
            case 1002:
                mHandler.removeMessages(103);
                if (isFoldDevice) {
                    LogHelper.appendBooleanAndPrint(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), screenOffDone, "RasterImageRender");
                    if (screenOffDone) {
                        handleScreenOff();
                    } else {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(102), 500L);
                    }
                    screenOffDone = false;
                    return;
                }
                handleScreenOff();
                return;
            // This event and the next set or clear the suspended flag and pass the same value to
            // onVisibleChange.
            case 1003:
                mIsSuspended = true;
                this.effectCtrl.onVisibleChange(true);
                return;
            case 1004:
                mIsSuspended = false;
                this.effectCtrl.onVisibleChange(false);
                return;
            // Acts only while the screen is off and not unlocked: it resumes the controller now
            // and schedules a delayed start.
            case 1005:
                if (mIsScreenOff && !mIsUnlock) {
                    e_2.logDebug("RasterImageRender", "[fingerResumeWallpaper]");
                    this.effectCtrl.resumeNow();
                    this.effectCtrl.scheduleDelayedStart();
                    return;
                }
                return;
            // These three events, like 1021, all end in the same unlock handling.
            case 1006:
            case 1007:
            case 1032:
                mHandler.removeMessages(103);
                handleScreenUnlock();
                return;
            // data must be a SurfaceHolder, or the cast throws.
            case 1013:
                super.onSurfaceCreate((SurfaceHolder) data);
                return;
            // Screen-on without the fold-device check that event 1001 has.
            case 1019:
                mHandler.removeMessages(103);
                handleScreenOn();
                return;
            // screenOffDone is set before the call, so a later screen-on is not skipped. The
            // screen-off transition happens only for a full AOD type, but the state manager stops
            // for any non-preview wallpaper.
            case 1020:
                mHandler.removeMessages(103);
                screenOffDone = true;
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    handleScreenOff();
                }
                if (!isPreview) {
                    WallpaperStateManager.getInstance().stop();
                    return;
                }
                return;
            case 1021:
                mHandler.removeMessages(103);
                handleScreenUnlock();
                return;
            // Acts only when the AOD type is 2. The controller resumes only while unlocked with
            // home blur on.
            case 1026:
                if (keyguardToAodType != 2) {
                    return;
                }
                mHandler.removeMessages(103);
                if (mIsUnlock && this.configure.isHomeBlur()) {
                    this.effectCtrl.resumeNow();
                    return;
                }
                return;
            // val must hold at least one value. Status 1 or 6 turns the screen off and sets
            // screenOffDone. Status 2 runs screen-on. Status 3, 5 or 7 only sets screenOffDone,
            // and other values are just stored. For example, status 6 followed by status 2 gives
            // an off transition and then an on transition.
            case 1025:
                this.aodStatus = val[0];
                LogHelper.appendIntAndLog(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>").append(val[0]).append(",mKeyguardToAodType"), keyguardToAodType, "RasterImageRender");
                int status = this.aodStatus;
                if (status != 1 && status != 6) {
                    if (status != 2) {
                        if (status == 3 || status == 5 || status == 7) {
                            mHandler.removeMessages(103);
                            screenOffDone = true;
                            return;
                        }
                        return;
                    }
                    e_2.logDebug("RasterImageRender", "onKeyAodStateChange: screenOn");
                    handleScreenOn();
                    return;
                }
                mHandler.removeMessages(103);
                handleScreenOff();
                screenOffDone = true;
                return;
            // Replaces the AOD type and recomputes the controller's paused flag, the same way
            // create does.
            case 1027:
                LogHelper.appendIntAndLog(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>").append(val[0]).append("mKeyguardToAodState="), keyguardToAodType, "RasterImageRender");
                this.keyguardToAodType = val[0];
                boolean isFullScreen = AodUtils.isFullAodType(this.keyguardToAodType);
                WallpaperUtils.logLvSdkInfo("EffectCtrl", "setFullScreen: v=" + isFullScreen);
                this.effectCtrl.paused = isFullScreen;
                return;
            // extra may be null. Only the unlock-animation-start flag acts: it schedules message
            // 104 for 180 ms later. handleScreenUnlock removes 104 again, so an unlock event
            // within that time cancels it.
            case 1031:
                if (extra != null) {
                    boolean isUnlockByFaceOrFinger = extra.getBoolean("is_unlock_by_face_or_finger", false);
                    boolean isUnlockAnimStart = extra.getBoolean("is_unlock_anim_start", false);
                    e_2.logInfo("RasterImageRender", "onCommand:com.vivo.systemui.keyguard_new isUnLockByFinger=" + isUnlockByFaceOrFinger + ",isUnLockAnimStart=" + isUnlockAnimStart + ",isUnlockKeyguardHide=" + extra.getBoolean("is_unlock_keyguard_hide", false) + ",isLauncherApp=" + extra.getBoolean("is_unlock_keyguard_hide", false) + ",keyguard_showing=" + extra.getBoolean("keyguard_showing"));
                    if (isUnlockAnimStart) {
                        mHandler.removeMessages(103);
                        mHandler.sendEmptyMessageDelayed(104, 180L);
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onHandleSetWideColorGamut() {
        FoldWallpaperUtils.setWideColorGamut(this);
        return true;
    }

    @Override
    public final void onKeyguardLockedStateChanged(boolean isKeyguardLocked) {
        LogHelper.appendIntAndLog(LogHelper.buildWithBoolean("onKeyguardLockedStateChanged isKeyguardLocked=", ",mKeyguardToAodType=", isKeyguardLocked), keyguardToAodType, "RasterImageRender");
        if (renderHelper.isApplyInfoLocked()) {
            return;
        }
        KeyguardStateTask task = new KeyguardStateTask(this, isKeyguardLocked, 1);
        mHandler.post(task);
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        LogHelper.appendBooleanAndLog(a_2.buildWithIntPair(width, height, "RasterOnSurfaceChanged:width", ",height", ",mIsScreenOff="), mIsScreenOff, "RasterImageRender");
        this.effectCtrl.onSeek(width, height, mIsScreenOff);
    }

    @Override
    public final void refreshOneFrame(int mLastOffsetN, int mLastOffsetPx) {
        e_2.logInfo("RasterImageRender", "refreshOneFrame");
        this.effectCtrl.onAngleUpdate(mLastOffsetN, mLastOffsetPx, mIsScreenOff);
    }

    @Override
    public void glSurfaceDraw(int surfaceType, int drawIndex) {
        if (drawIndex == 0) {
            this.effectCtrl.onDestroy();
        }
        LogHelper.appendBooleanAndLog(a_2.buildWithIntPair(surfaceType, drawIndex, "glSurfaceDraw2: surfaceType=", ", drawIndex=", ", pp="), this.configure.isUseDepthPostProcessing, "RasterImageRender");
        // Only types 1, 2 and 3 pass. For example, 0 or 4 is logged and nothing is drawn.
        if (surfaceType <= 0 || surfaceType >= 4) {
            e_2.logError("RasterImageRender", "glSurfaceDraw2: surfaceType is invalid val=" + surfaceType);
            return;
        }
        // Types 2 and 3 clear to fully transparent black, and type 1 clears to opaque black.
        // Only GL_COLOR_BUFFER_BIT is cleared, so depth and stencil are left as they are.
        if (surfaceType == 2 || surfaceType == 3) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        // The clear happens before this check, so the secondary renderer draws onto a cleared
        // buffer.
        if (renderHelper.isApplyInfoLocked()) {
            secondaryRenderer.onDraw();
            return;
        }
        EffectConfigure effectConfigure = this.configure;
        effectConfigure.surfaceType = surfaceType;
        if (effectConfigure.isUseDepthPostProcessing) {
            // With the video controller and depth mode on, the controller draws directly and the
            // quad pass is skipped. The GL error check is done here because of the early return.
            if (this.effectCtrl instanceof EldaBexController) {
                if (effectConfigure.isDepthModeEnable()) {
                    this.effectCtrl.onResume();
                    String info = "glSurfaceDraw2: surfaceType=" + surfaceType + ", drawIndex=" + drawIndex;
                    int error = GLES20.glGetError();
                    if (error != 0) {
                        WallpaperUtils.logWarning("RasterImageRender", info + ", rasterCheckGLError=" + error);
                        return;
                    }
                    return;
                }
            }
            // Offscreen rendering happens only on draw index 0. Other indexes draw the quad from
            // the texture as left by the last index-0 pass.
            if (drawIndex == 0) {
                // Created at the current surface size. The check below then finds matching sizes
                // and keeps its frame.
                if (this.depthPostProcess == null) {
                    this.depthPostProcess = new FullScreenQuad(this, getSurfaceWidth(), getSurfaceHeight());
                }
                if (this.depthPostProcess.width != getSurfaceWidth() || this.depthPostProcess.height != getSurfaceHeight()) {
                    // Surface size changed: release the old offscreen target and build a new one.
                    FullScreenQuad quad = this.depthPostProcess;
                    int surfaceWidth = getSurfaceWidth();
                    int surfaceHeight = getSurfaceHeight();
                    quad.width = surfaceWidth;
                    quad.height = surfaceHeight;
                    ImgRenderObj oldFrame = (ImgRenderObj) quad.frame;
                    // The old texture is deleted when it is valid. Each slot's framebuffer is
                    // deleted only if pendingOutput marks it as created, and then it is unmarked.
                    if (oldFrame != null) {
                        int[] textures = (int[]) oldFrame.effect;
                        if (GLES20.glIsTexture(textures[0])) {
                            GLES20.glDeleteTextures(1, textures, 0);
                        }
                        PacketReader[] readers = (PacketReader[]) oldFrame.image;
                        for (PacketReader reader : readers) {
                            int[] fboId = (int[]) reader.header;
                            if (reader.pendingOutput) {
                                if (GLES20.glIsFramebuffer(fboId[0])) {
                                    GLES20.glDeleteFramebuffers(1, fboId, 0);
                                } else {
                                    WallpaperUtils.logVLogError("GLQuabeTroTexture", "releaseGPU(): is not FBO Object!!!!");
                                }
                                reader.pendingOutput = false;
                            }
                        }
                    }
                    // A new frame at the new size replaces the old one, so each slot rebuilds its
                    // framebuffer on next use.
                    quad.frame = new ImgRenderObj(surfaceWidth, surfaceHeight, 0);
                }
                ImgRenderObj toImg = (ImgRenderObj) this.depthPostProcess.frame;
                // For example, surfaceType 3 uses slot 2 of the frame's reader array.
                int viewport2FboIdx = surfaceType - 1;
                PacketReader target = ((PacketReader[]) toImg.image)[viewport2FboIdx];
                int[] viewportCache = (int[])target.dataBuffer;
                int[] targetFboId = (int[])target.header;
                // The caller's framebuffer is kept in this slot's
                // dataBuffer so it can be rebound after the offscreen render.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, viewportCache, 0);
                int[] prevViewport = new int[4];
                // Only the width and height are kept, and the restore below
                // always uses origin 0,0.
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, prevViewport, 0);
                target.segmentIndex = prevViewport[2];
                target.lacingBytesRead = prevViewport[3];
                // On first use of a slot, generate a framebuffer and attach the frame's texture to
                // it. The attachment is colour attachment 0 of a GL_TEXTURE_2D.
                if (!target.pendingOutput) {
                    GLES20.glGenFramebuffers(1, targetFboId, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFboId[0]);
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ((int[])toImg.effect)[0], 0);
                    int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                    // An incomplete status is only logged. The
                    // slot is still marked ready and is not rebuilt until the next resize.
                    if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                        WallpaperUtils.logVLogError("PostProcessing", "error status:" + GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER));
                    }
                    target.pendingOutput = true;
                } else {
                    // The slot already owns a framebuffer, so it is only rebound.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFboId[0]);
                }
                GLES20.glViewport(0, 0, toImg.height, toImg.screenOnResourceHeight);
                // The controller now draws into the frame's texture, not the caller's framebuffer.
                this.effectCtrl.onResume();
                PacketReader imgReader = ((PacketReader[]) ((ImgRenderObj)this.depthPostProcess.frame).image)[viewport2FboIdx];
                // Rebinds the framebuffer saved in this slot and restores the saved viewport size,
                // so the quad pass draws where the caller expected.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[])imgReader.dataBuffer)[0]);
                GLES20.glViewport(0, 0, imgReader.segmentIndex, imgReader.lacingBytesRead);
            }
            // Runs on every index once the quad exists, sampling the offscreen texture across the
            // whole viewport.
            if (this.depthPostProcess != null) {
                GLES20.glUseProgram(this.depthPostProcess.program.programId);
                // uTex samples texture unit 0, which is GL_TEXTURE0, bound below.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(this.depthPostProcess.program.programId, "uTex"), 0);
                // Set only when the program declares u_SurfaceType, so a shader without it still
                // works.
                if (this.depthPostProcess.program.hasUniform("u_SurfaceType")) {
                    GLES20.glUniform1i(this.depthPostProcess.program.getUniformLocation("u_SurfaceType"), surfaceType);
                }
                ImgRenderObj toImg = (ImgRenderObj) this.depthPostProcess.frame;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((int[]) toImg.effect)[0]);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.depthPostProcess.vertexBuffer[0]);
                // Positions are read as 3 floats per vertex at attribute 0, and
                // texture coordinates as 2 floats at attribute 1. The program's attribute
                // locations must match these.
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.depthPostProcess.textureCoordBuffer[0]);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.depthPostProcess.indexBuffer[0]);
                // Six indices of type GL_UNSIGNED_INT form two triangles covering
                // the screen.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_INT, 0);
                // Unbinding the index buffer and disabling attributes 0 and 1 keeps them from
                // leaking into later draws.
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
                GLES20.glDisableVertexAttribArray(1);
                GLES20.glDisableVertexAttribArray(0);
            }
        } else {
            // Without depth post-processing, the controller draws straight to the current
            // framebuffer.
            this.effectCtrl.onResume();
        }
        String info2 = "glSurfaceDraw2: surfaceType=" + surfaceType + ", drawIndex=" + drawIndex;
        // Each glGetError call returns and clears one error flag. A non-zero value is only logged
        // as a warning.
        int error2 = GLES20.glGetError();
        if (error2 != 0) {
            WallpaperUtils.logWarning("RasterImageRender", info2 + ", rasterCheckGLError=" + error2);
        }
    }
}
