/*
 * Drives a live wallpaper that renders a fireworks scene with GL and moves it between AOD, lock
 * and home states as screen, keyguard and fold events arrive. create reads wallpaper.json,
 * preview.json and the user's customisation to choose the fireworks index, style, filter, blur and
 * background alpha, and builds a FireworksRenderController. The first glSurfaceDraw loads the
 * TransitionScene, and every later frame draws it. Interaction events and the screen helpers
 * become render messages in handleRenderMsg, which queues scene tasks on the render queue and then
 * resumes rendering, using a delayed refresh runnable shared through resumeTask. The screen-off,
 * unlock and lock-to-AOD flags and the portrait geometry are shared state, and the portrait
 * geometry is recomputed when the fold display changes.
 */
package app.wallpaper.preview;

import app.handler.KeyguardStateListener;
import app.handler.MessageDispatcher;

import app.keyguard.ScreenSizeProvider;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.exifinterface.media.a_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.torviria.core.utils.f_2;
import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.FireworkCustomDataApplyHelper;
import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;
import com.vivo.livewallpaper.box.wallpaper.customoneshot.bean.WallpaperBean;
import com.vivo.livewallpaper.box.wallpaper.customoneshot.bean.WallpaperPreviewBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

import app.galmelix.WallpaperDataManager;
import app.galmelix.WallpaperEngineBase;

import app.task.DispatchRunnable;
import app.quabetro.DefaultQuabeTro;
import app.log.WallpaperUtils;
import log.LogFormatter;
import app.wallpaper.AodUtils;
import app.wallpaper.DeviceUtils;
import app.reflect.FoldWallpaperUtils;
import sensor.compat.KeyguardAodNode;
import app.config2.ThemeDataManager;
import app.config2.SourceConfig;
import app.evtato.BoxResourceManager;
import com.google.gson.Gson;
import app.mesh.AlgoServiceController;
import app.slide.SwitchTask;
import app.media.CodecInfoHolder;
import app.image.ImageSource;
import texture.AstcTexture;
import app.state.WallpaperState;
import timing.AnimatorTime;
import render.node2.ImageSpriteNode;
import render.node2.NodeProperties;
import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.TransitionScene;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scene field is null until the first glSurfaceDraw, and handleRenderMsg drops every message
 * until then.
 */
public class CustomOneshotRender extends GLImageRenderer {
    /**
     * Static, so the index and style chosen by the most recently created instance are shared by
     * all instances. create sets the index from customOneshotType when that is non-zero and from
     * the source innerId otherwise.
     */
    public static int fireworksIndex;
    public static int fireworksIndexStyle;
    /**
     * Parsed from configure/wallpaper.json in create and left null when reading or parsing fails.
     * A null bean turns reverse support off and stops loadScene from attaching the step listener.
     */
    public static WallpaperBean wallpaperBean;
    /**
     * Device models checked on the first screen-off event; a match shrinks the surface to a fixed
     * 540x1260.
     */
    public static final String[] lowResolutionModels = { "PD2285" };
    public KeyguardManager keyguardManager;
    public KeyguardStateListener keyguardLockListener;
    /**
     * Built only outside preview. In preview it stays null, so handleKeyguardAodState returns at
     * once and the visibility handler never sees reverse support.
     */
    public ReverseSupportBean reverseBean;
    /**
     * Built in create. Holds the scene loader, the texture caches and pendingNodes, the list of
     * scenes that already hold portrait textures.
     */
    public FireworksRenderController fireworksCtrl;
    /**
     * Copied into fireworksCtrl at the end of create. It is non-zero only when a portrait image
     * exists and custom data was found.
     */
    public int filterType;
    public boolean isEnableHomeBlur;
    /**
     * Background alpha in the range 0 to 1, derived from a 0 to 100 progress value; for example,
     * 60 becomes 0.6.
     */
    public float bgAlpha;
    public boolean isExistPortraitImg;
    public ImageSource portraitImageSource;
    public ImageSource portraitBlurImageSource;
    /**
     * Centre and size of the portrait node in design units, derived from portraitExportCoord by
     * loadScene and onFoldScreenChanged.
     */
    public int portraitNodeX;
    public int portraitNodeY;
    public int portraitWidth;
    public int portraitHeight;
    /**
     * Fractional placement of the portrait crop on the full screen, read from the dump JSON entry
     * for the active display.
     */
    public DumpImgsBean.Coord portraitExportCoord;
    /**
     * Used only to log the interval between consecutive frames.
     */
    public long lastDrawTime;
    /**
     * Set while the wallpaper is heading to or sitting in AOD. screenUnlock uses it to choose
     * AOD-to-home over lock-to-home.
     */
    public boolean isLockToAod = false;
    /**
     * Last render message. It is tracked only on fold devices with keyguard AOD, so that
     * PLAY_AOD_TO_LOCK can be dropped right after SEEK_TO_LOCK.
     */
    public int mLastRenderMsg = 0;
    /**
     * Guards screenOff and screenOn so each transition runs once. handleKeyguardAodState ignores
     * every state while this is true.
     */
    public boolean mIsScreenOff = false;
    /**
     * True once the wallpaper has reached home. It is set by the first frame when unlocked, by
     * screenOn when unlocked and by screenUnlock, and cleared by screenOff and by the visibility
     * seek back to lock.
     */
    public boolean mIsUnlock = false;
    public boolean isVisible = true;
    /**
     * Set by the SCREEN_OFF event (1020) and cleared on screen on. On fold devices a screen-off
     * interaction runs at once only if this is already set; otherwise it is delayed by 500 ms.
     */
    public boolean mActionScreenOffDone = false;
    /**
     * Runs on the main looper and carries the delayed refresh runnable and the fold screen-off and
     * refresh messages. destroy clears it and sets it to null.
     */
    public Handler renderHandler = new Handler(Looper.getMainLooper(), new MessageDispatcher(13, this));
    /**
     * False until the first frame, which loads the scene and picks the initial screen state.
     */
    public boolean hasDrawn = false;
    public TransitionScene scene = null;
    /**
     * Only the non-preview path of create assigns this, so it stays 2 in preview.
     * notifyKeyguardShowDeep acts only when it is 0.
     */
    public int isDeepOpened = 2;
    /**
     * Start time and length in ms of the keyguard mask animation: 250 ms when the event supplies a
     * notify_time, 220 ms otherwise.
     */
    public long maskStartTime = 0L;
    public int maskDuration = 220;
    /**
     * Makes the low-resolution surface attempt happen at most once per instance, even when the
     * attempt throws.
     */
    public boolean usedLowResSurface = false;
    public boolean isFoldDevice = false;
    /**
     * Records whether the secondary fold display was active, so a configuration event can detect a
     * switch between displays.
     */
    public boolean isSmallScreen = false;
    /**
     * Last keyguard AOD state received. A value of 0 or 2 lets a visibility change seek back to
     * the lock state.
     */
    public int keyguardToAodState = 0;
    /**
     * Set by the first frame when the keyguard is locked and cleared by screenUnlock. The
     * visibility handler seeks back to lock only while it is true.
     */
    public boolean isKeyguardLocked = false;
    /**
     * AOD type. Outside preview it is read from the system in create, and type-change events
     * update it. Full-AOD types take separate screen on and off paths throughout.
     */
    public int keyguardToAodType = 1;
    public int lastKeyguardToAodType = -1;
    /**
     * Previous state seen on the full-AOD path, used only for logging. The constructor sets it to
     * -1.
     */
    public int lastKeyguardState;

    /**
     * Its holder runnable is the delayed refresh: postDelayedRefresh posts it and
     * removeDelayedAndResume cancels it. Each of them first flips the task's bound flag under the
     * task's lock.
     */
    public final AlgoServiceController resumeTask = new AlgoServiceController(this);

    /**
     * Interaction event codes compared in onHandleInteractionEvent.
     */
    private static final int MSG_RENDER_HANDLE_SCREEN_ON = 1019;
    private static final int MSG_RENDER_HANDLE_SCREEN_OFF = 1020;
    private static final int MSG_RENDER_HANDLE_USER_PRESENT = 1021;
    private static final int MSG_RENDER_HANDLE_BUFFER_SIZE_CHANGED = 1012;
    private static final int MSG_RENDER_HANDLE_SURFACE_CHANGED = 1014;
    private static final int MSG_RENDER_HANDLE_SURFACE_CREATED = 1013;
    private static final int MSG_RENDER_HANDLE_VISIBLE_CHANGED = 1003;
    private static final int MSG_RENDER_HANDLE_INVISIBLE_CHANGED = 1004;

    private static final int MSG_RENDER_HANDLE_CONFIGURATION_CHANGED = 1018;

    private static final int MSG_RENDER_HANDLE_SEEK_TO_LOCK_REFRESH = 1007;
    private static final int MSG_INTERACTION_DRAG_CENTER_POINT_DEPTH_Y = 1008;

    private static final int MSG_INTERACTION_KEYGUARD_MASK_ANIM_START = 1026;
    private static final int MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED = 1025;
    private static final int MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED = 1027;
    private static final int MSG_INTERACTION_VIVO_WALLPAPER_COMMAND = 10000;

    /**
     * Render message codes compared only in handleRenderMsg and describeMsg. Some share values
     * with interaction codes, for example 1003, but each switch compares only its own kind.
     */
    private static final int MSG_RENDER_SEEK_TO_AOD = 1001;
    private static final int MSG_RENDER_SEEK_TO_LOCK = 1002;
    private static final int MSG_RENDER_SEEK_TO_HOME = 1003;
    private static final int MSG_RENDER_PLAY_AOD_TO_LOCK = 1004;
    private static final int MSG_RENDER_PLAY_LOCK_TO_HOME = 1005;
    private static final int MSG_RENDER_PLAY_AOD_TO_HOME = 1006;

    private static final int MSG_RENDER_PLAY_HOME_TO_AOD = 1008;
    private static final int MSG_RENDER_PLAY_LOCK_TO_AOD = 1009;
    private static final int MSG_RENDER_PLAY_HOME_TO_AOD_UNLOCKED = 1010;
    private static final int MSG_RENDER_PLAY_HOME_TO_AOD_LOCKED = 1011;
    private static final int MSG_RENDER_SEEK_TO_AOD_REVERSE_RESET = 10010;

    /**
     * Message codes sent on renderHandler. Code 102 carries the fold screen-off argument in arg1
     * for a delayed screen off.
     */
    private static final int MSG_RENDER_HANDLE_FOLD_ACTION_SCREEN_OFF = 102;
    private static final int MSG_RENDER_HANDLE_FOLD_REFRESH = 103;

    private static final String TAG = "CustomOneshotRender";

    /**
     * Passes the render config and the screen size provider to GLImageRenderer. Everything that
     * needs a surface or wallpaper state waits for create.
     */
    public CustomOneshotRender(ScreenSizeProvider context) {
        super(CustomOneshotRender.createRenderConfig(), context);
        new DispatchRunnable(29, this);
        lastKeyguardState = -1;
    }

    /**
     * Builds the base render config with portraitMode set to 0.
     */
    private static RenderConfig createRenderConfig() {
        DefaultQuabeTro defaultQuabeTro = new DefaultQuabeTro(0);
        defaultQuabeTro.portraitMode = 0;
        return defaultQuabeTro;
    }

    /**
     * Prepares everything the first frame needs: the fold design size, wallpaper.json and the
     * reverse-support record, the customisation values, the fireworks controller and a keyguard
     * lock listener. It must run before glSurfaceDraw, which assumes fireworksCtrl is built.
     */
    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig dataManager, WallpaperState wallpaperState) {
        super.create(holder, dataManager, wallpaperState);
        e_2.logDebug(TAG, "create()" + this);
        // The design size depends on the active fold display: 1080x2520 on the secondary display,
        // 1916x2160 otherwise. Non-fold devices keep the base design size.
        isFoldDevice = DeviceUtils.isFoldDevice();
        if (isFoldDevice) {
            isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
            if (isSmallScreen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
        }

        // Outside preview the AOD type comes from the system. registerVBoost here pairs with
        // unregisterVBoost in destroy, and both are skipped in preview.
        if (!mWallpaperState.isPreview) {
            keyguardToAodType = KeyguardAodNode.readAodType(mContext.context);
            f_2.registerVBoost();
        }

        // 16.67 ms is one frame at 60 fps; handleRenderMsg sets it again on every message.
        AnimatorTime.setFrameInterval(16.67f);
        WallpaperUtils.debugLogEnabled = false;
        ThemeDataManager mWallpaperDataUtils = ThemeDataManager.getInstance();
        SourceConfig mCurrentWallpaperInfo = mWallpaperDataUtils.getCurrentWallpaperInfo(wallpaperState.displayId,
                "CustomOneShot", mWallpaperState.isPreview);
        int mResPackageId = mCurrentWallpaperInfo.sourceId.resId;
        WallpaperBean wallpaperBean1 = null;
        WallpaperPreviewBean previewConfig = null;
        CodecInfoHolder bundle;
        // A missing file or a parse failure is logged and leaves wallpaperBean1 null; neither is
        // fatal.
        try {
            String wallpaperJson = BoxResourceManager.getInstance().readText(mResPackageId, "CustomOneShot",
                    "configure/wallpaper.json");
            wallpaperBean1 = new Gson().fromJson(wallpaperJson, WallpaperBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable("FireworksRenderCtrl", "getWallpaperParam: fail to get resource item wallpaper.json", e);
        }
        // Stored in the static field, so loadScene and later instances read the same bean.
        wallpaperBean = wallpaperBean1;
        // The reverse-support record is written out outside preview. Without wallpaper.json it
        // marks reverse as off with a 1500 ms delay; otherwise it copies both values from the
        // JSON.
        if (!mWallpaperState.isPreview) {
            SourceIdBean localId = mCurrentWallpaperInfo.sourceId;
            boolean status = wallpaperBean1 == null;
            reverseBean = new ReverseSupportBean();
            reverseBean.wallpaperService = "com.vivo.livewallpaper.box.wallpaper.CustomOneShot";
            reverseBean.innerId = localId.innerId;
            reverseBean.resId = localId.resId;
            if (status) {
                reverseBean.reverseSupport = 0;
                reverseBean.delayTime = 1500;
            } else {
                reverseBean.reverseSupport = wallpaperBean.reverseSupport;
                reverseBean.delayTime = wallpaperBean.delayTime;
            }
            WallpaperUtils.writeReverseSupport(mContext.context, reverseBean);
        }

        if (!mWallpaperState.isPreview) {
            try {
                e_2.logDebug(TAG, "curWallpaperInfo.templatePath: " + mCurrentWallpaperInfo.name);
                // The helper is reset against the current source before any getter is read,
                // because every getter below depends on that reset.
                FireworkCustomDataApplyHelper dataApplyHelper = new FireworkCustomDataApplyHelper();
                dataApplyHelper.reset(mCurrentWallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.CustomOneShot",
                        mContext.context);
                FireworkCustomDataBean data = dataApplyHelper.getCustomData();
                // A non-zero customOneshotType in wallpaper.json takes priority; for example, type
                // 0 with innerId 4 gives index 4.
                if (wallpaperBean != null && wallpaperBean.customOneshotType != 0) {
                    fireworksIndex = wallpaperBean.customOneshotType;
                } else {
                    fireworksIndex = mCurrentWallpaperInfo.sourceId.innerId;
                }
                if (data == null) {
                    e_2.logWarn(TAG, "fireworkCustomDataBean is null");
                    // Without custom data, the style and alpha keep their current values and the
                    // filter is 0.
                } else {
                    fireworksIndexStyle = data.getFireworkStyle();
                }
                isDeepOpened = dataApplyHelper.isDeepOpened();
                // Fold devices request the deep image for the display that is active now; other
                // devices always pass false, false.
                if (isFoldDevice) {
                    final boolean screen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
                    isExistPortraitImg = dataApplyHelper.isDeepImageExits(true, screen);
                } else {
                    isExistPortraitImg = dataApplyHelper.isDeepImageExits(false, false);
                }
                filterType = isExistPortraitImg && data != null ? data.getFilter() : 0;
                // Home blur is on only when isBlurOpen returns 0; any other value turns it off.
                isEnableHomeBlur = dataApplyHelper.isBlurOpen() == 0;
                // Without custom data bgAlpha keeps its current value; a progress of 75 gives
                // 0.75.
                bgAlpha = data != null ? data.getBgColorProgress() / 100f : bgAlpha;
                if (isExistPortraitImg) {
                    String portraitImgFilePath = dataApplyHelper.getDeepCropImagePath();
                    String portraitBlurImgFilePath = dataApplyHelper.getDeepCropImageBlurPath();
                    DumpImgsBean dumpImgsBean = dataApplyHelper.getDeepCropImageJson();
                    e_2.logDebug(TAG, "Portrait path: " + portraitImgFilePath + " blurPath: "
                            + portraitBlurImgFilePath);
                    // Portrait sources are set only when both an image path and the coordinate
                    // JSON exist. Otherwise they stay unset and loadScene skips the portrait.
                    if (!TextUtils.isEmpty(portraitImgFilePath) && dumpImgsBean != null) {
                        // The coordinate comes from the secondary-display entry when the fold's
                        // secondary display is active, and from the main entry otherwise.
                        if (isFoldDevice && FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context)) {
                            portraitExportCoord = dumpImgsBean
                                    .getCoord("layer_deep_crop_all_second.png");
                            dumpImgsBean.getCoord("layer_deep_crop_blur_all_second.png");
                        } else {
                            portraitExportCoord = dumpImgsBean
                                    .getCoord("layer_deep_crop_all.png");
                            dumpImgsBean.getCoord("layer_deep_crop_blur_all.png");
                        }
                        portraitImageSource = new ImageSource(3, portraitImgFilePath);
                        portraitBlurImageSource = new ImageSource(3, portraitBlurImgFilePath);
                        String[] paths = { "/data/bbkcore/bbkthemeres/editTheme/content/res/layer_deep_crop_all_second.png",
                                "/data/bbkcore/bbkthemeres/editTheme/content/res/layer_deep_crop_blur_all_second.png",
                                "/data/bbkcore/bbkthemeres/editTheme/content/res/layer_deep_crop_all.png", "/data/bbkcore/bbkthemeres/editTheme/content/res/layer_deep_crop_blur_all.png" };
                        // All four deep-crop files under the edit-theme directory are registered
                        // with addBitmapNoRecyclePath, whichever display is active.
                        addBitmapNoRecyclePath(paths);
                        e_2.logDebug(TAG, "PortraitExportCoord path: " + portraitImgFilePath + " blurPath: " + portraitBlurImgFilePath);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading customisation is logged, and the renderer continues
                // with whatever fields were already set.
                e_2.logErrorWithThrowable(TAG, "error", e);
            }
        } else {
            // Preview reads preview.json through the data manager. Missing or unreadable JSON
            // falls back to an empty WallpaperPreviewBean, so style and alpha take that bean's
            // defaults, with filter 0 and home blur off.
            try {
                String wallpaperJson = ((WallpaperDataManager) mDataManager).getWallpaperJson("preview.json");
                previewConfig = new Gson().fromJson(wallpaperJson,
                        WallpaperPreviewBean.class);
            } catch (Exception e) {
                e_2.logErrorWithThrowable(TAG, "getPreviewConfigBean: fail to get resource item preview.json", e);
            }
            if (previewConfig == null) {
                previewConfig = new WallpaperPreviewBean();
                e_2.logError(TAG, "getPreviewConfigBean is null");
            }
            if (wallpaperBean != null && wallpaperBean.customOneshotType != 0) {
                fireworksIndex = wallpaperBean.customOneshotType;
            } else {
                fireworksIndex = mCurrentWallpaperInfo.sourceId.innerId;
            }
            fireworksIndexStyle = previewConfig.fireworkStyle;
            filterType = 0;
            isEnableHomeBlur = false;
            bgAlpha = previewConfig.bgColorProgress / 100f;
        }


        // The resource path's data string is the base directory, and the fireworks assets live
        // under content/fireworks/ beneath it. The path's code is passed as the ImageSource type.
        bundle = ((WallpaperDataManager) dataManager).getWallpaperResourcePath("");
        e_2.logDebug(TAG, String.format(Locale.ENGLISH,
                "fireworksInfo filePath: %s fireworksType: %d fireworksIndex: %d isExistPortraitImg: %b isDeepOpened: %d filterType: %d isEnableHomeBlur: %b bgAlpha: %f",
                (String) bundle.data, fireworksIndex, fireworksIndexStyle, isExistPortraitImg,
                isDeepOpened, filterType, isEnableHomeBlur, bgAlpha));
        fireworksCtrl = FireworksRenderController.createRenderer(
                new ImageSource(bundle.code, (String) bundle.data + "content/fireworks/"),
                fireworksIndex,
                fireworksIndexStyle);

        // These three values are set on the controller here, before the first frame calls
        // loadScene.
        fireworksCtrl.filterType = filterType;
        fireworksCtrl.homeBlurEnabled = isEnableHomeBlur;
        fireworksCtrl.backgroundAlpha = bgAlpha;

        // The listener runs on its own single-thread executor, so keyguard callbacks arrive on
        // that thread rather than on the main looper. destroy removes the listener.
        keyguardManager = (KeyguardManager) mContext.context.getSystemService("keyguard");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        keyguardLockListener = new KeyguardStateListener(this, 4);
        keyguardManager.addKeyguardLockedStateListener(executor, keyguardLockListener);
    }

    /**
     * Tears down roughly in the reverse order of create: the scene and texture caches only if a
     * scene was loaded, then the keyguard listener, then every pending handler message.
     * renderHandler and keyguardManager are null afterwards, so nothing may use them.
     */
    @Override
    public final void destroy() {
        super.destroy();
        if (scene != null) {
            scene.stop();
            fireworksCtrl.context.clearCaches();
            fireworksCtrl = null;
            scene = null;
        }
        keyguardManager.removeKeyguardLockedStateListener(keyguardLockListener);
        keyguardManager = null;
        keyguardLockListener = null;
        renderHandler.removeCallbacksAndMessages(null);
        renderHandler = null;
        if (!mWallpaperState.isPreview) {
            f_2.unregisterVBoost();
        }
    }

    /**
     * Rebuilds the portrait sources and geometry for the fold display that is now active and
     * pushes them into the scene's portrait node. glSurfaceChange calls it on fold devices with a
     * scene loaded; it reads scene and fireworksCtrl directly.
     */
    public final void onFoldScreenChanged() {
        e_2.logDebug(TAG, "doFoldScreenChangeEvent");
        boolean screen;
        final ThemeDataManager mWallpaperDataUtils = ThemeDataManager.getInstance();
        final SourceConfig mCurrentWallpaperInfo = mWallpaperDataUtils.getCurrentWallpaperInfo(
                mWallpaperState.displayId,
                "CustomOneShot", mWallpaperState.isPreview);
        screen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
        if (!mWallpaperState.isPreview) {
            try {
                e_2.logDebug(TAG, "curWallpaperInfo.templatePath: " + mCurrentWallpaperInfo.name);
                final FireworkCustomDataApplyHelper dataApplyHelper = new FireworkCustomDataApplyHelper();
                dataApplyHelper.reset(mCurrentWallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.CustomOneShot",
                        mContext.context);
                // isFoldDevice is passed as the first argument, so it is true on every fold
                // device.
                isExistPortraitImg = dataApplyHelper.isDeepImageExits(isFoldDevice, screen);
                if (isExistPortraitImg) {
                    final String portraitImgFilePath = dataApplyHelper.getDeepCropImagePath();
                    final String portraitBlurImgFilePath = dataApplyHelper.getDeepCropImageBlurPath();
                    final DumpImgsBean dumpImgsBean = dataApplyHelper.getDeepCropImageJson();
                    e_2.logDebug(TAG,
                            "Portrait path: " + portraitImgFilePath + " blurPath: " + portraitBlurImgFilePath);
                    if (!TextUtils.isEmpty(portraitImgFilePath) && dumpImgsBean != null) {
                        DumpImgsBean.Coord coord;
                        DumpImgsBean.Coord coord1;
                        if (isFoldDevice && screen) {
                            portraitExportCoord = dumpImgsBean
                                    .getCoord("layer_deep_crop_all_second.png");
                            coord = portraitExportCoord;
                            coord1 = dumpImgsBean
                                    .getCoord("layer_deep_crop_blur_all_second.png");
                        } else {
                            portraitExportCoord = dumpImgsBean
                                    .getCoord("layer_deep_crop_all.png");
                            coord = portraitExportCoord;
                            coord1 = dumpImgsBean.getCoord("layer_deep_crop_blur_all.png");
                        }

                        portraitImageSource = new ImageSource(3, portraitImgFilePath);
                        portraitBlurImageSource = new ImageSource(3, portraitBlurImgFilePath);
                        e_2.logDebug(TAG, String.format(Locale.ENGLISH,
                                "doFoldScreenChangeEvent PortraitExportCoord path: %s blurPath: %s coord: (%f,%f,%f,%f) blurCoord: (%f,%f,%f,%f)",
                                portraitImgFilePath, portraitBlurImgFilePath,
                                coord.x, coord.y, coord.w, coord.h,
                                coord1.x, coord1.y, coord1.w, coord1.h));
                    }
                }
            } catch (Exception e) {
                e_2.logErrorWithThrowable(TAG, "error", e);
            }
        }
        // Without both sources there is nothing to place, for example when no deep image exists
        // for this display and none was set earlier.
        if (portraitImageSource == null || portraitBlurImageSource == null) {
            return;
        }
        if (portraitExportCoord != null) {
            // Height is the surface height scaled to the design width. Example: design width 1080
            // and surface 1080x2400 give height 2400. A coord of x 0.1, y 0.2, w 0.5, h 0.4 then
            // gives width 540, height 960, centre x 270+108-540 = -162 and centre y 1200-(480+480)
            // = 240. Top-left fractions thus become centre-origin coordinates with y pointing up.
            float width = (float) getDesignWidth() * 1.0f;
            float height = (float) mSurfaceHeight * 1.0f * (float) getDesignWidth() / (float) mSurfaceWidth;

            e_2.logDebug(TAG,
                    "doFoldScreenChangeEvent width: " + width + " height: " + height + "mSurfaceHeight = "
                            + mSurfaceHeight + "mSurfaceWidth = " + mSurfaceWidth
                            + "getDesignWidth = " + getDesignWidth());
            this.portraitWidth = (int) (portraitExportCoord.w * width);
            this.portraitHeight = (int) (portraitExportCoord.h * height);
            this.portraitNodeX = (int) (((float) portraitWidth / 2f) + (portraitExportCoord.x * width) - (width / 2f));
            this.portraitNodeY = (int) ((height / 2f) - (((float) portraitHeight / 2f) + (portraitExportCoord.y * height)));
            e_2.logDebug(TAG, String.format(Locale.ENGLISH,
                    "PortraitNodeCoord x: %d y: %d width: %d height: %d", portraitNodeX, portraitNodeY,
                    portraitWidth, portraitHeight));
        }

        // On the secondary display with home blur on, the portrait sits under fireworksBlur, which
        // applyOffsetX shifts by the loader rotation, and the portrait receives the opposite
        // offset.
        float offsetX1 = 0;
        if (isFoldDevice && screen && isEnableHomeBlur) {
            offsetX1 = -scene.loader.rotation;
        }
        final FireworksRenderController controller = fireworksCtrl;
        e_2.logDebug("FireworksRenderCtrl", "updatePortraitNode");
        ImageSpriteNode portraitNode;
        // The node path follows the controller's home blur flag: nested under fireworksBlur when
        // blur is on, at the root when it is off.
        if (!controller.homeBlurEnabled) {
            portraitNode = (ImageSpriteNode) scene.findByPath("portrait");
        } else {
            portraitNode = (ImageSpriteNode) scene.findByPath("fireworksBlur/portrait");
        }
        // Only scenes already in pendingNodes are updated here, that is, scenes to which loadScene
        // attached portrait textures. A scene that never received textures is left alone.
        if (portraitNode != null && controller.pendingNodes.contains(scene)) {
            e_2.logDebug("FireworksRenderCtrl", "portraitNode != null");
            portraitNode.init();
            AstcTexture texture = new AstcTexture(controller, this, portraitImageSource);
            AstcTexture blurTexture = new AstcTexture(controller, this, portraitBlurImageSource);
            // The same centre goes into the live position and into the AOD, lock and home states,
            // so moving between states keeps the portrait in place.
            float nodeX = portraitNodeX;
            portraitNode.posX = nodeX;
            NodeProperties startProps = portraitNode.stateAod;
            startProps.posX = nodeX;
            NodeProperties middleProps = portraitNode.stateLock;
            middleProps.posX = nodeX;
            NodeProperties endProps = portraitNode.stateHome;
            endProps.posX = nodeX;
            float nodeY = portraitNodeY;
            portraitNode.posY = nodeY;
            startProps.posY = nodeY;
            middleProps.posY = nodeY;
            endProps.posY = nodeY;
            // shiftPosition and posX both receive the shifted value; for example, nodeX -162 with
            // offset -418 gives -580.
            if (offsetX1 != 0.0F) {
                float shiftedX = offsetX1 + nodeX;
                portraitNode.shiftPosition(shiftedX);
                portraitNode.posX = shiftedX;
            }
            portraitNode.mainTexture = texture;
            portraitNode.maskTexture = blurTexture;
            a_2.logIntPairDebug(portraitWidth, portraitHeight, "updatePortraitNode portraitNode width: ", " height: ",
                    "FireworksRenderCtrl");
            portraitNode.targetWidth = portraitWidth;
            portraitNode.targetHeight = portraitHeight;
            // Only the main texture is resized to the portrait size here.
            AstcTexture image = portraitNode.mainTexture;
            if (image != null) {
                image.setSize(portraitWidth, portraitHeight);
            }
        }
    }

    /**
     * On fold devices with a loaded scene, redoes the layout for the new display: it refreshes the
     * portrait, sets the design size, applies the horizontal offset and moves the fake AOD node.
     */
    @Override
    public final void glSurfaceChange(int width, int height) {
        super.glSurfaceChange(width, height);
        a_2.logIntPairDebug(width, height, "glSurfaceChange width: ", " height: ", TAG);
        if (isFoldDevice && scene != null) {
            onFoldScreenChanged();
            final SceneNode sceneNode = scene.findByPath("fireworksBlur");
            final float offset = scene.loader.rotation;
            boolean screen = false;
            screen = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            if (screen) {
                setDesignSize(1080, 2520);
            } else {
                setDesignSize(1916, 2160);
            }
            applyOffsetX(sceneNode, screen, offset);
            final FireworksRenderController controller = fireworksCtrl;
            if (controller != null) {
                // 此时更新aod y坐标
                final TransitionScene scene = this.scene;
                Context context = mContext.context;
                // Horizontally the fake AOD node goes to the negative design offset; vertically it
                // uses the controller's AOD offset for this context.
                SceneNode fakeAodNode = scene.findByPath("reverse_fake_aod");
                if (fakeAodNode != null) {
                    fakeAodNode.setPosition(-scene.designOffsetX, controller.getAodOffsetY(context));
                }
            }
        }
    }

    /**
     * A recreated surface re-initialises an existing scene. On the very first surface the scene is
     * still null, and the first draw loads it.
     */
    @Override
    public final void glSurfaceCreate() {
        super.glSurfaceCreate();
        e_2.logDebug(TAG, "surfaceCreate");
        if (scene != null) {
            scene.init();
        }
    }

    /**
     * The first call loads the scene and chooses its starting state. Every handler that needs
     * scene therefore depends on at least one frame having been drawn.
     */
    @Override
    public final void glSurfaceDraw() {
        if (!hasDrawn) {
            hasDrawn = true;
            loadScene(false);
            // Preview only signals that it is ready. A locked keyguard starts at LOCK and posts
            // SceneActionTask 10 to the main handler; otherwise the wallpaper starts at HOME and
            // counts as unlocked.
            if (mWallpaperState.isPreview) {
                onRenderReady();
            } else if (WallpaperUtils.isKeyguardLocked()) {
                isKeyguardLocked = true;
                scene.setScreenState(ScreenState.LOCK);
                final SceneActionTask task = new SceneActionTask(this, 10);
                renderHandler.post(task);
            } else {
                mIsUnlock = true;
                scene.setScreenState(ScreenState.HOME);
            }
            // After the first frame a refresh is scheduled 500 ms out in every case.
            postDelayedRefresh(500L);
        }

        super.glSurfaceDraw();
        long now = SystemClock.elapsedRealtime();
        LogFormatter.logWithBool(new StringBuilder("[glSurfaceDraw] interval: ").append((now - lastDrawTime)).append(" mIsScreenOff: ").append(mIsScreenOff).append(" mIsUnlock: "), mIsUnlock, TAG);
        lastDrawTime = (now);
        // The draw is bracketed by push and pop, so matrix changes made by the scene stay within
        // this frame.
        push();
        scene.draw(mMatrixManager);
        pop();
    }

    /**
     * 处理双屏下的 屏幕x偏移
     */
    public final void applyOffsetX(SceneNode sceneNode, boolean isSub, float offsetX) {
        // scene must be non-null, because this lookup runs before the null check on sceneNode. On
        // the primary display both nodes return to x 0. On the secondary display fireworksBlur
        // moves by offsetX and aodOffsetFireworks by -offsetX, for example 418 and -418.
        SceneNode sceneNode2 = scene.findByPath("fireworksBlur/aodOffsetFireworks");
        e_2.logDebug(TAG, "doOffsetXEvent secOffsetX:" + offsetX + ", isSecondary:" + isSub);
        if (sceneNode == null) {
            e_2.logError(TAG, "sceneNode is null!");
            return;
        }
        if (!isSub) {
            if (sceneNode2 != null) {
                sceneNode2.shiftPosition(0.0f);
                sceneNode2.posX = 0.0f;
            }
            sceneNode.shiftPosition(0.0f);
            sceneNode.posX = 0.0f;
        } else {
            if (sceneNode2 != null ) {
                sceneNode2.shiftPosition(-offsetX);
                sceneNode2.posX = (-offsetX);
            }
           sceneNode.shiftPosition(offsetX);
            sceneNode.posX = (offsetX);
        }
    }

    /**
     * Shorthand for a non-immediate message with an empty source tag.
     */
    public final void postRenderMsg(int type) {
        handleRenderMsg(type, "", false);
    }

    /**
     * Maps a render message to a scene task queued for the render thread and then resumes
     * rendering. Messages are dropped while scene is null, so any message sent before the first
     * frame is lost.
     */
    public final void handleRenderMsg(int type, String from, boolean isImmediate) {
        if (scene == null) {
            return;
        }
        e_2.logDebug(TAG, "[handleRenderMsg] msg: " + describeMsg(type) + " from: " + from);
        // On fold devices with keyguard AOD, PLAY_AOD_TO_LOCK directly after SEEK_TO_LOCK is
        // ignored. The dropped message does not update mLastRenderMsg, so repeats keep being
        // dropped until some other message arrives.
        if (isFoldDevice && AodUtils.isKeyguardAodSupported(getContext())) {
            if (mLastRenderMsg == MSG_RENDER_SEEK_TO_LOCK && type == MSG_RENDER_PLAY_AOD_TO_LOCK) {
                e_2.logDebug(TAG, "[handleRenderMsg] invalidMsg curMsg: " + describeMsg(type) + " mLastRenderMsg: " + describeMsg(mLastRenderMsg));
                return;
            }
            mLastRenderMsg = type;
        }
        // Every accepted message resets frame timing to 16.67 ms and the scene render interval to
        // 16 ms before its task is queued.
        AnimatorTime.setFrameInterval(16.67f);
        scene.setRenderInterval(16.0f);
        switch (type) {
            case MSG_RENDER_SEEK_TO_AOD:
            case MSG_RENDER_SEEK_TO_AOD_REVERSE_RESET:
                // Immediate seeks, which screenOff uses, run task 17 and also schedule a 500 ms
                // refresh. Non-immediate ones queue a SwitchTask carrying the message type and
                // schedule no refresh.
                if (isImmediate) {
                    final SceneActionTask task = new SceneActionTask(this,17);
                    queueEvent(task);
                    removeDelayedAndResume();
                    postDelayedRefresh(500);
                    return;
                }
                queueEvent(new SwitchTask(type, 6, this));
                removeDelayedAndResume();
                break;
            case MSG_RENDER_SEEK_TO_LOCK:
                // Lock uses the same split: immediate runs task 2 plus a 500 ms refresh, otherwise
                // task 3 runs.
                if (isImmediate) {
                    final SceneActionTask task = new SceneActionTask(this,2);
                    queueEvent(task);
                    removeDelayedAndResume();
                    postDelayedRefresh(500);
                    return;
                }
                final SceneActionTask task = new SceneActionTask(this,3);
                queueEvent(task);
                removeDelayedAndResume();
                break;
            // Seeking to home always schedules a 500 ms refresh; the play cases below only resume.
            case MSG_RENDER_SEEK_TO_HOME:
                final SceneActionTask task2 = new SceneActionTask(this,4);
                queueEvent(task2);
                removeDelayedAndResume();
                postDelayedRefresh(500);
                break;
            case MSG_RENDER_PLAY_AOD_TO_LOCK:
                final SceneActionTask task3 = new SceneActionTask(this,5);
                queueEvent(task3);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_LOCK_TO_AOD:
                final SceneActionTask task4 = new SceneActionTask(this,6);
                queueEvent(task4);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_LOCK_TO_HOME:
                final SceneActionTask task5 = new SceneActionTask(this,7);
                queueEvent(task5);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_AOD_TO_HOME:
                // AOD to home also calls frameBoost before queuing its task.
                f_2.frameBoost(true, mWallpaperState.isPreview);
                final SceneActionTask task6 = new SceneActionTask(this,8);
                queueEvent(task6);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_HOME_TO_AOD:
                final SceneActionTask task7 = new SceneActionTask(this,9);
                queueEvent(task7);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_HOME_TO_AOD_UNLOCKED:
                final SceneActionTask task8 = new SceneActionTask(this,0);
                queueEvent(task8);
                removeDelayedAndResume();
                break;
            case MSG_RENDER_PLAY_HOME_TO_AOD_LOCKED:
                final SceneActionTask task9 = new SceneActionTask(this,1);
                queueEvent(task9);
                removeDelayedAndResume();
                break;
            default:
                break;
        }
    }

    /**
     * Turns a keyguard AOD state into a render message when reverse support is on and the screen
     * is not off. The state is stored first, so it is recorded even when nothing plays. Unlisted
     * states, such as 5, are ignored.
     */
    public final void handleKeyguardAodState(int state, String from) {
        e_2.logDebug(TAG, "[BoxKeyguardToAod] curState=" + state + ", from=" + from + ", mIsLockToAod=" + isLockToAod + ", mIsScreenOff=" + mIsScreenOff + ", mReverseBean=" + reverseBean);
        keyguardToAodState = state;
        if (reverseBean == null || reverseBean.reverseSupport == 0) {
            return;
        }
        // mIsScreenOff为true时，锁屏息屏不播放
        if (mIsScreenOff) {
            return;
        }
        switch (state) {
            case 1:
                // Overseas builds also require a non-zero secure setting. A missing setting reads
                // as 0 and a read failure is logged and treated as 0; both skip the seek.
                if (FtBuild.isOverSeas()) {
                    Context context = mContext.context;
                    int supportLauncherAod;
                    try {
                        supportLauncherAod = Settings.Secure.getInt(context.getContentResolver(),
                                "vivo_support_launcher_aod", 0);
                    } catch (Exception e) {
                        WallpaperUtils.logError("FireworksRenderCtrl", "[syncState]:  " + e.getMessage());
                        supportLauncherAod = 0;
                    }
                    if (supportLauncherAod == 0) {
                        return;
                    }
                }
                handleRenderMsg(MSG_RENDER_SEEK_TO_AOD_REVERSE_RESET, "KEYGUARD_AOD_STATE_AOD", false);
                return;
            case 2:
                // State 2 goes back to lock or to home depending on whether the keyguard is still
                // locked.
                isLockToAod = false;
                if (WallpaperUtils.isKeyguardLocked())
                    handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_LOCK", false);
                else
                    handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_HOME, "KEYGUARD_AOD_STATE_LOCK", false);
                return;
            case 3:
                isLockToAod = true;
                handleRenderMsg(MSG_RENDER_PLAY_LOCK_TO_AOD, "KEYGUARD_AOD_STATE_LOCK_GO_AOD", false);
                return;
            case 4:
                isLockToAod = false;
                handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_GO_LOCK", false);
                return;
            case 6:
                isLockToAod = true;
                handleRenderMsg(MSG_RENDER_PLAY_HOME_TO_AOD_LOCKED, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD", false);
                return;
            case 7:
                isLockToAod = false;
                handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_LOCK, "KEYGUARD_AOD_STATE_HOME_LOCK_AOD_BACK", false);
                return;
            case 100:
                // 100 is not a system state; the mask animation start event passes it in.
                isLockToAod = true;
                handleRenderMsg(MSG_RENDER_PLAY_HOME_TO_AOD_UNLOCKED, "KEYGUARD_AOD_STATE_MASK_ANIM_START", false);
                return;
        }
    }

    /**
     * Replaces the scene with a fresh one from fireworksCtrl. On fold devices it then reapplies
     * the display offset and reloads the portrait paths. Finally it attaches portrait textures and
     * wires the animator listeners. isAodImmediate is passed through to the controller.
     */
    public final void loadScene(boolean isAodImmediate) {
        float fullScreenWidth;
        float fullScreenHight;
        float offsetX;
        boolean screen;
        boolean isEnableAnim;
        LogFormatter.logInt(new StringBuilder("loadScene mKeyguardToAodType"), this.keyguardToAodType, TAG);
        // The AOD type in effect at load time is recorded and decides whether this scene uses full
        // AOD.
        lastKeyguardToAodType = keyguardToAodType;
        boolean isFullAod = AodUtils.isFullAodType(lastKeyguardToAodType);
        final TransitionScene oldScene = this.scene;
        // The old scene is stopped and released and the texture caches are cleared before the new
        // scene is loaded.
        if (oldScene != null) {
            oldScene.stop();
            this.scene.release();
            fireworksCtrl.context.clearCaches();
        }
        this.scene = fireworksCtrl.loadScene(getContext(), this, fireworksIndexStyle, isAodImmediate, isFullAod, isFoldDevice);
        // Non-fold devices use screen false and offset 0, so the portrait shift below never
        // applies to them.
        if (isFoldDevice) {
            offsetX = this.scene.loader.rotation;
            screen = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
            this.applyOffsetX(this.scene.findByPath("fireworksBlur"), screen, offsetX);
            e_2.logDebug(TAG, "updatePortraitNodePath");
            ThemeDataManager mWallpaperDataUtils = ThemeDataManager.getInstance();
            SourceConfig mCurrentWallpaperInfo = mWallpaperDataUtils.getCurrentWallpaperInfo(this.mWallpaperState.displayId, "CustomOneShot", this.mWallpaperState.isPreview);
            if (!this.mWallpaperState.isPreview) {
                try {
                    e_2.logDebug(TAG, "curWallpaperInfo.templatePath: " + mCurrentWallpaperInfo.name);
                    FireworkCustomDataApplyHelper dataApplyHelper = new FireworkCustomDataApplyHelper();
                    dataApplyHelper.reset(mCurrentWallpaperInfo, "com.vivo.livewallpaper.box.wallpaper.CustomOneShot", mContext.context);
                    boolean isSecondary = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
                    this.isExistPortraitImg = dataApplyHelper.isDeepImageExits(isFoldDevice, isSecondary);
                    if (isExistPortraitImg) {
                        String portraitImgFilePath = dataApplyHelper.getDeepCropImagePath();
                        String portraitBlurImgFilePath = dataApplyHelper.getDeepCropImageBlurPath();
                        DumpImgsBean dumpImgsBean = dataApplyHelper.getDeepCropImageJson();
                        e_2.logDebug(TAG, "Portrait path: " + portraitImgFilePath + " blurPath: " + portraitBlurImgFilePath);
                        if(!TextUtils.isEmpty(portraitImgFilePath) && dumpImgsBean != null) {
                            DumpImgsBean.Coord coord;
                            if (isFoldDevice && isSecondary) {
                                this.portraitExportCoord = dumpImgsBean.getCoord("layer_deep_crop_all_second.png");
                                coord = dumpImgsBean.getCoord("layer_deep_crop_blur_all_second.png");
                            } else {
                                this.portraitExportCoord = dumpImgsBean.getCoord("layer_deep_crop_all.png");
                                coord = dumpImgsBean.getCoord("layer_deep_crop_blur_all.png");
                            }
                            this.portraitImageSource = new ImageSource(3, portraitImgFilePath);
                            this.portraitBlurImageSource = new ImageSource(3, portraitBlurImgFilePath);
                            e_2.logDebug(TAG, String.format(Locale.ENGLISH,
                                    "updatePortraitNodePath PortraitExportCoord path: %s blurPath: %s coord: (%f,%f,%f,%f) blurCoord: (%f,%f,%f,%f)",
                                    portraitImgFilePath, portraitBlurImgFilePath,
                                    this.portraitExportCoord.x, this.portraitExportCoord.y,
                                    this.portraitExportCoord.w, this.portraitExportCoord.h,
                                    coord.x, coord.y, coord.w, coord.h));
                        }
                    }
                } catch (Exception e) {
                    e_2.logErrorWithThrowable(TAG, "error", e);
                }
            }
        } else {
            screen = false;
            offsetX = 0.0f;
        }
        // Geometry is recomputed only when a coordinate exists; otherwise the previous portrait
        // values are reused. Example: design 1916 and surface 1916x2160 give height 2160, and
        // coord 0, 0, 1, 1 gives a 1916x2160 portrait centred at 0, 0.
        if (portraitImageSource != null && portraitBlurImageSource != null) {
            if(portraitExportCoord != null) {
                fullScreenWidth = (float)this.getDesignWidth() * 1.0f;
                fullScreenHight = (float)this.mSurfaceHeight * 1.0f * (float)this.getDesignWidth() / (float)this.mSurfaceWidth;
                e_2.logDebug(TAG, "load scene width: " + fullScreenWidth + " height: " + fullScreenHight + "mSurfaceHeight = " + this.mSurfaceHeight + "mSurfaceWidth = " + this.mSurfaceWidth + "getDesignWidth = " + this.getDesignWidth());
                this.portraitWidth = (int)(this.portraitExportCoord.w * fullScreenWidth);
                this.portraitHeight = (int)(this.portraitExportCoord.h * fullScreenHight);
                this.portraitNodeX = (int)((float)this.portraitWidth / 2.0F + this.portraitExportCoord.x * fullScreenWidth - fullScreenWidth / 2.0F);
                this.portraitNodeY = (int)(fullScreenHight / 2.0F - ((float)this.portraitHeight / 2.0F + this.portraitExportCoord.y * fullScreenHight));
                e_2.logDebug(TAG, String.format(Locale.ENGLISH, "PortraitNodeCoord x: %d y: %d width: %d height: %d", this.portraitNodeX, this.portraitNodeY, this.portraitWidth, this.portraitHeight));
            }

            // On the secondary display with home blur on, the portrait takes the negative of the
            // loader offset, as it does in onFoldScreenChanged.
            float offsetX1 = 0.0F;
            if (isFoldDevice && screen && isEnableHomeBlur) {
                offsetX1 = -offsetX;
            }
            final FireworksRenderController controller = fireworksCtrl;
            final TransitionScene currentScene = this.scene;
            ArrayList portraitScenes = controller.pendingNodes;
            ImageSpriteNode portraitNode = (ImageSpriteNode) currentScene.findByPath(
                    controller.homeBlurEnabled ? "fireworksBlur/portrait" : "portrait");
            // A scene gets its portrait textures only once
            if (portraitNode != null && !portraitScenes.contains(currentScene)) {
                // Adding the scene to pendingNodes marks it as textured. onFoldScreenChanged
                // checks exactly this before it updates the node.
                portraitScenes.add(currentScene);
                AstcTexture texture = new AstcTexture(controller, this, this.portraitImageSource);
                AstcTexture blurTexture = new AstcTexture(controller, this, this.portraitBlurImageSource);
                NodeProperties startProps = portraitNode.stateAod;
                float nodeX = this.portraitNodeX;
                startProps.posX = nodeX;
                NodeProperties middleProps = portraitNode.stateLock;
                middleProps.posX = nodeX;
                NodeProperties endProps = portraitNode.stateHome;
                endProps.posX = nodeX;
                float nodeY = this.portraitNodeY;
                startProps.posY = nodeY;
                middleProps.posY = nodeY;
                endProps.posY = nodeY;
                if (offsetX1 != 0.0F) {
                    float shiftedX = offsetX1 + nodeX;
                    portraitNode.shiftPosition(shiftedX);
                    portraitNode.posX = shiftedX;
                }
                portraitNode.mainTexture = texture;
                portraitNode.maskTexture = blurTexture;
                portraitNode.targetWidth = this.portraitWidth;
                portraitNode.targetHeight = this.portraitHeight;
                texture.setSize(this.portraitWidth, this.portraitHeight);
            }
            // The animator listener, AnimationCallback 5, is set only when both portrait sources
            // exist.
            TransitionScene scene2 = this.scene;
            AnimationCallback helper = new AnimationCallback(this,5);
            scene2.animator.listener = helper;
        }

        // Outside preview the one-shot animation follows the provider setting; preview always
        // animates.
        if (!mWallpaperState.isPreview) {
            isEnableAnim = e_2.isOneShotEnabledForProvider(mContext);
            LogFormatter.logBool("isOneShotEnable: ", TAG, isEnableAnim);
        } else {
            isEnableAnim = true;
        }
        // The last argument is true for AOD types that are not full AOD.
        fireworksCtrl.fireworksAodPosition(this.scene, isEnableAnim, this.mWallpaperState.isPreview, !isFullAod);
        // The step listener is attached only for a non-full AOD type, when the scene file is
        // version 3 or later, and when wallpaper.json allows reverse support (reverseSupport == 1).
        if (isFullAod || !fireworksCtrl.isEnabledFor(3)) {
            return;
        }

        if (wallpaperBean != null && wallpaperBean.reverseSupport == 1) {
            TransitionScene scene2 = this.scene;
            AnimationCallback task = new AnimationCallback(this,6);
            scene2.animator.onStepListener = task;
        }
    }

    /**
     * @param isShow 隐藏或者显示
     */
    public final void notifyKeyguardShowDeep(boolean isShow) {
        // Forwards show or hide only when depth is opened (0) and the portrait sources and
        // coordinate all exist. If any of them is missing, it logs them and sends nothing. Preview
        // never assigns isDeepOpened, so preview never forwards.
        LogFormatter.logInt(LogFormatter.buildBoolLog("[notifyKeyguardShowDeep] isShow=", ", isDeepOpen=", isShow), isDeepOpened, TAG);
        if (isDeepOpened != 0) {
            return;
        }
        if (portraitImageSource == null || portraitBlurImageSource == null || portraitExportCoord == null) {
            e_2.logError(TAG, "[notifyKeyguardShowDeep] mPortraitImgFilePath: "
                + portraitImageSource + " mPortraitBlurImgFilePath: " + portraitBlurImageSource + " mPortraitExportCoord: " +  portraitExportCoord);
            return;
        }
        e_2.notifyKeyguardShowDeep(getContext(), isShow);
    }

    /**
     * Called on the first frame when running as a preview.
     */
    public void onRenderReady() {
    }

    /**
     * Dispatches engine interaction events after the base class has handled them. Screen,
     * fingerprint, keyguard and visibility events update the state flags and end in screenOn,
     * screenOff, screenUnlock or a render message; surface and configuration events redo the
     * layout.
     */
    @Override
    public void onHandleInteractionEvent(int event, Bundle applyModel, Object holder, int... values) {
        LogFormatter.logInt(a_2.buildWithInt(event, "[onHandleInteractionEvent] event ->", ",mKeyguardToAodType"), keyguardToAodType, TAG);
        super.onHandleInteractionEvent(event, applyModel, holder, values);
        switch (event) {
            case MSG_INTERACTION_VIVO_WALLPAPER_COMMAND:
                // values[0] carries the wallpaper command code
                int action = values[0];
                // Codes 2000 to 2005 map to the six seek and play render messages. The remaining
                // codes resume rendering and queue a config or scene task, except 2200, which only
                // requests a render. Unknown codes do nothing.
                if (action == 2000) {
                    postRenderMsg(MSG_RENDER_SEEK_TO_AOD);
                } else if (action == 2001) {
                    postRenderMsg(MSG_RENDER_SEEK_TO_LOCK);
                } else if (action == 2002) {
                    postRenderMsg(MSG_RENDER_SEEK_TO_HOME);
                } else if (action == 2003) {
                    postRenderMsg(MSG_RENDER_PLAY_AOD_TO_LOCK);
                } else if (action == 2004) {
                    postRenderMsg(MSG_RENDER_PLAY_LOCK_TO_HOME);
                } else if (action == 2005) {
                    postRenderMsg(MSG_RENDER_PLAY_AOD_TO_HOME);
                } else if (action == 2006) {
                    removeDelayedAndResume();
                    queueEvent(new EngineConfigTask(this, applyModel, 0));
                } else if (action == 2007) {
                    removeDelayedAndResume();
                    queueEvent(new EngineConfigTask(this, applyModel, 1));
                } else if (action == 2008) {
                    removeDelayedAndResume();
                    queueEvent(new SceneActionTask(this, 14));
                } else if (action == 2009) {
                    removeDelayedAndResume();
                    queueEvent(new SceneActionTask(this, 15));
                } else if (action == 2010) {
                    removeDelayedAndResume();
                    queueEvent(new SceneActionTask(this, 16));
                } else if (action == 2100) {
                    removeDelayedAndResume();
                    queueEvent(new EngineConfigTask(this, applyModel, 2));
                } else if (action == 2200) {
                    removeDelayedAndResume();
                    if (scene != null) {
                        scene.requestRender();
                    }
                } else if (action == 2300) {
                    removeDelayedAndResume();
                    queueEvent(new EngineConfigTask(this, applyModel, 3));
                } else if (action == 2600) {
                    removeDelayedAndResume();
                    queueEvent(new EngineConfigTask(this, applyModel, 4));
                }
                return;
            case 1001:
                // screen turned on
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    return;
                }
                if (isFoldDevice) {
                    int screenOnArg = values[0];
                    this.mActionScreenOffDone = false;
                    // A pending delayed fold screen-off means the renderer never turned off. That
                    // message is cancelled along with every other renderHandler message, and
                    // screenOn is skipped.
                    if (renderHandler.hasMessages(MSG_RENDER_HANDLE_FOLD_ACTION_SCREEN_OFF)) {
                        renderHandler.removeCallbacksAndMessages(null);
                        return;
                    }
                    screenOn(screenOnArg);
                    return;
                }
                screenOn(values[0]);
                return;
            case 1002:
                // screen turned off
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    return;
                }
                // The low-resolution surface is tried once, on the first screen-off of a non-fold,
                // non-preview instance. The flag is set before the attempt, so a failure is not
                // retried.
                if (!isFoldDevice && !mWallpaperState.isPreview && !usedLowResSurface) {
                    try {
                        usedLowResSurface = true;
                        String model = DeviceUtils.getModel();
                        SurfaceHolder surfaceHolder = getHolder();
                        if (!TextUtils.isEmpty(model)) {
                            // Only a listed model that has both an engine and a surface holder
                            // gets the fixed 540x1260 size.
                            for (int index = 0; index < lowResolutionModels.length; index++) {
                                if (lowResolutionModels[index].equals(model)) {
                                    WallpaperEngineBase engine = mWallpaperState.engine;
                                    if (engine != null && surfaceHolder != null) {
                                        d_2.setFixedSizeAllowed(engine);
                                        surfaceHolder.setFixedSize(540, 1260);
                                        e_2.logDebug(TAG, "useLowResolutionSurface model: " + model + " use 540x1260 resolution");
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e_2.logErrorWithThrowable(TAG, "error:", e);
                    }
                }
                if (this.isFoldDevice) {
                    final int screenOffArg = values[0];
                    LogFormatter.logWithBool(new StringBuilder("doScreenOffEvent mActionScreenOffDone:"), mActionScreenOffDone, TAG);
                    // If SCREEN_OFF has already arrived, the screen turns off now. Otherwise
                    // message 102 waits 500 ms with the argument in arg1, and a screen-on or
                    // fingerprint success can cancel it. The flag is cleared in both cases.
                    if (mActionScreenOffDone) {
                        screenOff(screenOffArg);
                    } else {
                        Message screenOffMsg = renderHandler.obtainMessage(MSG_RENDER_HANDLE_FOLD_ACTION_SCREEN_OFF, screenOffArg, 0);
                        renderHandler.sendMessageDelayed(screenOffMsg, 500);
                    }
                    this.mActionScreenOffDone = false;
                    return;
                }
                this.screenOff(values[0]);
                return;
            case MSG_RENDER_HANDLE_VISIBLE_CHANGED:
            {
                this.isVisible = true;
                // Reverse needs an AOD type that supports it and reverseSupport 1 in the written
                // record; a full-AOD type qualifies on its own.
                boolean isReverse = reverseBean != null && reverseBean.reverseSupport == 1;
                LogFormatter.logInt(LogFormatter.buildBoolLog("onHandleInteractionEvent isReverse=", ",mKeyguardToAodType=", isReverse), keyguardToAodType, TAG);
                if ((AodUtils.isAodTypeSupported(keyguardToAodType) && isReverse) || AodUtils.isFullAodType(keyguardToAodType)) {
                    // A running animation is not interrupted by a visibility change.
                    if (scene == null || scene.isAnimating()) {
                        e_2.logDebug(TAG, "[doVisibleEvent] mScene == null || mScene.animationIsRunning()");
                        return;
                    }
                    boolean isMaskAnimating = keyguardToAodState == 0 || keyguardToAodState == 2;
                    LogFormatter.logWithBool(new StringBuilder("[doVisibleEvent], mKeyguardToAodState=").append(keyguardToAodState).append(", mIsKeyguardLocked="), isKeyguardLocked, TAG);
                    // Only when the keyguard is still locked and the AOD state is 0 or 2 does the
                    // wallpaper seek back to lock and stop counting as unlocked.
                    if (isKeyguardLocked && isMaskAnimating) {
                        mIsUnlock = false;
                        handleRenderMsg(MSG_RENDER_SEEK_TO_LOCK, "visibleChangeVisible", false);
                    }
                }
                return;
            }
            case MSG_RENDER_HANDLE_INVISIBLE_CHANGED:
                this.isVisible = false;
                return;
            case 1005:
                // fingerprint pressed while the screen is off
                if (AodUtils.isFullAodType(keyguardToAodType) || !mIsScreenOff || mIsUnlock) {
                    return;
                }
                e_2.logDebug(TAG, "fingerResumeWallpaper");
                queueEvent(new SceneActionTask(this, 11));
                removeDelayedAndResume();
                postDelayedRefresh(1000L);
                return;
            case 1006:
                e_2.logDebug(TAG, "fingerprint success");
                // A pending fold screen-off is applied at once, so the unlock below sees the
                // screen as off and plays AOD to home instead of lock to home.
                if (isFoldDevice && renderHandler.hasMessages(MSG_RENDER_HANDLE_FOLD_ACTION_SCREEN_OFF)) {
                    renderHandler.removeCallbacksAndMessages(null);
                    screenOff(0);
                }
                screenUnlock();
                return;
            case MSG_RENDER_HANDLE_SEEK_TO_LOCK_REFRESH:
                this.screenUnlock();
                return;
            case MSG_INTERACTION_DRAG_CENTER_POINT_DEPTH_Y:
                final int actionMasked = applyModel.getInt("actionMasked", -1);
                final float rawX = applyModel.getFloat("rawX", -1f);
                float rawY = applyModel.getFloat("rawY", -1f);
                final float velocity = applyModel.getFloat("velocity", -1f);
                return;
            case MSG_RENDER_HANDLE_BUFFER_SIZE_CHANGED:
                return;
            case MSG_RENDER_HANDLE_SURFACE_CREATED:
            {
                onSurfaceCreate((SurfaceHolder)holder);
                return;
            }
            case MSG_RENDER_HANDLE_SURFACE_CHANGED:
            {
                SurfaceHolder surfaceHolder = (SurfaceHolder)holder;
                // Missing bundle keys default to 0.
                int format = applyModel.getInt("format", 0);
                int displayWidth = applyModel.getInt("width", 0);
                int displayHeight = applyModel.getInt("height", 0);
                onSurfaceChanged(surfaceHolder, format, displayWidth, displayHeight);
                return;
            }
            case MSG_RENDER_HANDLE_CONFIGURATION_CHANGED:
            {
                int orientation = applyModel.getInt("orientation", 1);
                // This local shadows the field; it is compared with the value stored by the
                // previous event or by create.
                boolean isSmallScreen = FoldWallpaperUtils.isSecondaryDisplayActive(mContext.context);
                LogFormatter.logWithBool(new StringBuilder("configurationChanged orientation: ").append(orientation).append("isSmallScreen:").append(isSmallScreen).append(",mIsSmallScreen:"), this.isSmallScreen, TAG);
                // Only a real switch between fold displays outside preview reloads through task
                // 12. The wallpaper then goes home if unlocked or queues a deferred action while
                // locked. The field is updated on every event.
                if (isFoldDevice && !this.mWallpaperState.isPreview && this.isSmallScreen != isSmallScreen) {
                    final SceneActionTask task3 = new SceneActionTask(this,12);
                    queueEvent(task3);
                    if (!WallpaperUtils.isKeyguardLocked()){
                        postRenderMsg(MSG_RENDER_SEEK_TO_HOME);
                    } else {
                        final DeferredAction task4 = new DeferredAction(this, "configurationChanged", 0);
                        queueEvent(task4);
                    }
                }
                this.isSmallScreen = isSmallScreen;
                return;
            }
            case MSG_RENDER_HANDLE_SCREEN_ON:
                this.mActionScreenOffDone = false;
                this.screenOn(0);
                return;
            case MSG_RENDER_HANDLE_SCREEN_OFF:
                this.mActionScreenOffDone = true;
                // Here only full AOD turns the screen off at once; other types act on the
                // screen-off interaction, 1002.
                if (AodUtils.isFullAodType(keyguardToAodType)) {
                    this.screenOff(0);
                }
                return;
            case MSG_RENDER_HANDLE_USER_PRESENT:
                this.screenUnlock();
                return;
            case MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED:
                this.keyguardToAodState = values[0];
                LogFormatter.logIntVerbose(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_STATUS_CHANGED >>>>>>>>>>>>").append(values[0]).append(",mKeyguardToAodType"), this.keyguardToAodType, TAG);
                if (AodUtils.isFullAodType(this.keyguardToAodType)) {
                    int state = values[0];
                    LogFormatter.logInt(a_2.buildWithInt(state, "keyguardToAodForFullAod:", "lastState="), lastKeyguardState, TAG);
                    // In full AOD, states 1, 3, 5 and 6 count as screen off and 2, 4 and 7 as
                    // screen on; any other state is only recorded.
                    if (state == 3 || state == 6 || state == 1 || state == 5) {
                        screenOff(0);
                    } else if (state == 4 || state == 2 || state == 7) {
                        screenOn(0);
                    }
                    lastKeyguardState = state;
                    return;
                }
                // Other AOD types go through handleKeyguardAodState only when the type supports
                // it.
                if (AodUtils.isAodTypeSupported(keyguardToAodType)) {
                    handleKeyguardAodState(values[0], "vivo_keyguard_aod_state");
                }
                return;
            case MSG_INTERACTION_KEYGUARD_MASK_ANIM_START:
                if (AodUtils.isKeyguardAodSupported(getContext())) {
                    // A positive notify_time from the bundle becomes the start time with a 250 ms
                    // duration. A null bundle or a non-positive time uses the current time with
                    // 220 ms. State 100 then plays home to AOD unlocked.
                    long time = applyModel != null ? applyModel.getLong("notify_time", 0) : 0;
                    if (time > 0) {
                        this.maskStartTime = time;
                        this.maskDuration = 250;
                    } else {
                        this.maskStartTime = SystemClock.elapsedRealtime();
                        this.maskDuration = 220;
                    }
                    e_2.logDebug(TAG, "[handleKeyguardMaskAnimStart] notifyTime =" + time + ", mStartTime=" + this.maskStartTime);
                    handleKeyguardAodState(100, "vivo_keyguard_mask_anim_start");
                }
                return;
            case MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED:
                LogFormatter.logIntVerbose(new StringBuilder("[onHandleInteractionEvent] event=MSG_INTERACTION_KEYGUARD_AOD_TYPE_CHANGED >>>>>>>>>>>>").append(values[0]).append("mKeyguardToAodState=")
                        , this.keyguardToAodState, TAG);
                this.keyguardToAodType = values[0];
                // Switching to a full-AOD type while the state is 1 seeks straight to AOD.
                if (AodUtils.isFullAodType(keyguardToAodType) && this.keyguardToAodState == 1) {
                    postRenderMsg(MSG_RENDER_SEEK_TO_AOD);
                }
                return;
            default:
                e_2.logWarn(TAG, "[onHandleInteractionEvent] event ->" + event);
                return;
        }
    }

    /**
     * Records the surface size that loadScene and onFoldScreenChanged divide by when they compute
     * portrait geometry.
     */
    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        e_2.logDebug(TAG, "TEST ROM PLATE");
        LogFormatter.logInt(new StringBuilder("onSurfaceChanged width = ").append(width).append(" height = "), height, TAG);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // On a fold device with a loaded scene, the design size is set now, and
        // LayerVisibilityTask applies the offset on the render queue.
        if (isFoldDevice) {
            final TransitionScene scene = this.scene;
            if (scene != null) {
                final SceneNode sceneNode = scene.findByPath("fireworksBlur");
                final float sceneOffsetX = this.scene.loader.rotation;
                final boolean screen = FoldWallpaperUtils.isSecondaryDisplayActive(getContext());
                if (screen) {
                    setDesignSize(1080, 2520);
                } else {
                    setDesignSize(1916, 2160);
                }
                final LayerVisibilityTask task = new LayerVisibilityTask(this, sceneNode, screen, sceneOffsetX);
                queueEvent(task);
            }
        }
        // Every fold surface change outside preview then returns to home if unlocked, or queues a
        // deferred action while locked.
        if (isFoldDevice && !mWallpaperState.isPreview) {
            if (!WallpaperUtils.isKeyguardLocked()) {
                postRenderMsg(MSG_RENDER_SEEK_TO_HOME);
            } else {
                final DeferredAction task = new DeferredAction(this, "onSurfaceChanged", 0);
                queueEvent(task);
            }
        }
    }

    @Override
    public final void onSurfaceCreate(SurfaceHolder holder) {
        super.onSurfaceCreate(holder);
        e_2.logDebug(TAG, "onSurfaceCreate");
        // Outside preview the surface requests 60 fps; any exception from the call is logged and
        // ignored.
        if (!mWallpaperState.isPreview) {
            try {
                // 1 = Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE
                holder.getSurface().setFrameRate(60.0F, 1);
            } catch (Exception e) {
                e_2.logErrorWithThrowable(TAG, "error:", e);
            }
        }
    }

    /**
     * Clears bound under the task's lock, then posts the task's holder runnable on renderHandler
     * after delayMillis. Each call posts the runnable again, and removeDelayedAndResume removes
     * every pending post.
     */
    public final void postDelayedRefresh(long delayMillis) {
        final AlgoServiceController task = this.resumeTask;
        synchronized (task) {
            task.bound = false;
        }
        final CustomOneshotRender renderer = (CustomOneshotRender) task.delegate;
        renderer.renderHandler.postDelayed((TaskDispatcher) task.holder, delayMillis);
    }

    /**
     * Sets bound under the lock, cancels every pending post of the refresh runnable and resumes
     * rendering. Every render message calls this after queuing its task.
     */
    public final void removeDelayedAndResume() {
        final AlgoServiceController task = this.resumeTask;
        synchronized (task) {
            task.bound = true;
        }
        final CustomOneshotRender renderer = (CustomOneshotRender) task.delegate;
        renderer.renderHandler.removeCallbacks((TaskDispatcher) task.holder);
        resume();
    }

    /**
     * Runs once per off period; later calls return until screenOn or screenUnlock clears
     * mIsScreenOff. The unlock state is captured before mIsUnlock is cleared, and in full AOD it
     * chooses home-to-AOD over lock-to-AOD.
     */
    public final void screenOff(int code) {
        LogFormatter.logWithBool(new StringBuilder("screenOff "), mIsScreenOff, TAG);
        if (mIsScreenOff) {
            return;
        }
        mIsScreenOff = true;
        isLockToAod = true;
        boolean isUnlock = mIsUnlock;
        this.mIsUnlock = false;
        if (AodUtils.isFullAodType(keyguardToAodType)) {
            if (isUnlock) {
                postRenderMsg(MSG_RENDER_PLAY_HOME_TO_AOD);
            } else {
                postRenderMsg(MSG_RENDER_PLAY_LOCK_TO_AOD);
            }
        } else {
            // Other AOD types jump to AOD immediately instead of playing an animation.
            handleRenderMsg(MSG_RENDER_SEEK_TO_AOD, "screenOff", true);
        }
        // The depth effect is told to hide each time the screen goes off.
        notifyKeyguardShowDeep(false);
    }

    @Override
    public final void refreshOneFrame(int width, int height) {
        a_2.logIntPairDebug(width, height, "refreshOneFrame  width=", ", height =", TAG);
        // Fold devices outside preview resume and request a render. When unlocked or with the
        // screen off, they also schedule the 1000 ms refresh and message 103.
        if (isFoldDevice && !mWallpaperState.isPreview) {
            f_2.reportVBoost(true);
            resume();
            requestRending();
            if (!WallpaperUtils.isKeyguardLocked() || mIsScreenOff) {
                postDelayedRefresh(1000L);
                renderHandler.sendEmptyMessageDelayed(MSG_RENDER_HANDLE_FOLD_REFRESH, 1000L);
            }
        }
    }

    /**
     * Acts only after a screenOff. It clears the off and lock-to-AOD flags and updates the AOD
     * position. It then plays AOD to lock if the keyguard is locked, or AOD to home otherwise,
     * marking the wallpaper unlocked.
     */
    public final void screenOn(int code) {
        LogFormatter.logWithBool(new StringBuilder("[screenOn] mIsScreenOff: "), mIsScreenOff, TAG);
        if (!mIsScreenOff) {
            return;
        }
        mIsScreenOff = false;
        isLockToAod = false;
        updateCenterInNightPearl("4");
        if (WallpaperUtils.isKeyguardLocked()) {
            handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_LOCK, "screenOn", false);
        } else {
            mIsUnlock = true;
            handleRenderMsg(MSG_RENDER_PLAY_AOD_TO_HOME, "screenOn", false);
        }
    }

    public final void screenUnlock() {
        LogFormatter.logWithBool(new StringBuilder("[screenUnlock] mIsUnlock: "), mIsUnlock, TAG);
        // isKeyguardLocked is cleared on every call, but the animation runs only on the first
        // unlock. From a lit lock screen it plays lock to home; if the screen was off or heading
        // to AOD, it clears those flags and plays AOD to home.
        isKeyguardLocked = false;
        if (mIsUnlock) {
            return;
        }
        this.mIsUnlock = true;
        if (!mIsScreenOff && !isLockToAod) {
            postRenderMsg(MSG_RENDER_PLAY_LOCK_TO_HOME);
        } else {
            mIsScreenOff = false;
            isLockToAod = false;
            postRenderMsg(MSG_RENDER_PLAY_AOD_TO_HOME);
        }
    }

    /**
     * Names render messages for logs. Interaction codes that share a value, such as 1003, get the
     * render message's name, and any other value is UNKNOWN.
     */
    public static String describeMsg(int msg) {
        switch (msg) {
            case MSG_RENDER_SEEK_TO_AOD_REVERSE_RESET:
                return "SEEK_TO_AOD_REVERSE_RESET";
            case MSG_RENDER_PLAY_HOME_TO_AOD_LOCKED:
                return "PLAY_HOME_TO_AOD_LOCKED";
            case MSG_RENDER_PLAY_HOME_TO_AOD_UNLOCKED:
                return "PLAY_HOME_TO_AOD_UNLOCKED";
            case MSG_RENDER_PLAY_LOCK_TO_AOD:
                return "PLAY_LOCK_TO_AOD";
            case MSG_RENDER_PLAY_HOME_TO_AOD:
                return "PLAY_HOME_TO_AOD";
            case MSG_RENDER_PLAY_AOD_TO_HOME:
                return "PLAY_AOD_TO_HOME";
            case MSG_RENDER_PLAY_LOCK_TO_HOME:
                return "PLAY_LOCK_TO_HOME";
            case MSG_RENDER_PLAY_AOD_TO_LOCK:
                return "PLAY_AOD_TO_LOCK";
            case MSG_RENDER_SEEK_TO_HOME:
                return "SEEK_TO_HOME";
            case MSG_RENDER_SEEK_TO_LOCK:
                return "SEEK_TO_LOCK";
            case MSG_RENDER_SEEK_TO_AOD:
                return "SEEK_TO_AOD";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Repositions the AOD layout only outside preview and only once a scene exists; the source tag
     * is used only for logging.
     */
    public final void updateCenterInNightPearl(String source) {
        e_2.logDebug(TAG, "[updateCenterInNightPearl] isPreview:" + this.mWallpaperState.isPreview + ", tag=" + source);
        boolean isPreview = this.mWallpaperState.isPreview;
        if (!isPreview) {
            if (this.scene != null) {
                FireworksRenderController.updateAodPosition(this.scene, mContext.context, isPreview);
            }
        }
    }
}
