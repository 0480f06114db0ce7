/*
 * Drives the 3D wallpaper edit page: it links the edit UI callbacks, the mesh service and a
 * spatial photo player, and pushes rendered frames to wallpaper plugins. init pulls fg and bg
 * plugins from the PageManager into mPluginsMap, using keys that join a prefix to the page type.
 * On page 51 it also resets all state and registers the UI callbacks. The expand-image callback
 * runs a mesh check that decides whether the 3D button is shown. The 3D-button callback then makes
 * or reuses a mesh, copies it, and starts the player after a short delay. The player caches a
 * special frame in the one-entry LruCache, and onPlayerRender uses that cache to ask the plugins
 * to render. Lifecycle, scroll, pinch, page and title-click events set flags that gate pause and
 * resume, and the two release methods reset this shared state.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.PageManager;
import com.vivo.livewallpaper.box.personalization.RenderEditImp;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.ButtonChangeStateBean;
import com.vivo.livewallpaper.box.personalization.bean.Do3DButtonChangeBean;
import com.vivo.livewallpaper.box.personalization.bean.Do3DExpandImageBean;
import com.vivo.livewallpaper.box.personalization.bean.EditModePreparedBean;
import com.vivo.livewallpaper.box.personalization.bean.EditThemeTitleClickBean;
import com.vivo.livewallpaper.box.personalization.bean.ExportCustomDataBean;
import com.vivo.livewallpaper.box.personalization.bean.ScrollStateBean;
import com.vivo.livewallpaper.box.personalization.bean.Show3DButtonBean;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.bean.TwoFingersPinchBean;
import com.vivo.livewallpaper.box.personalization.bean.WallPaperServiceBean;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.wallpaper.WideColorGamutUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;

import app.reflect.FoldWallpaperUtils;
import app.mesh.MeshCallback;
import app.mesh.MeshGenerateTask;
import app.mesh.MeshManager;
import app.mesh.AlgoServiceController;
import check.MeshCheckTask;
import spatial.FrameListener;
import app.spatial.PlayerListener;
import app.spatial.PlayerState;
import app.geometry.ByteBufferSlice;

import log.LogFormatter;
import app.cache.MeshFileCache;
import app.motion.MotionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * 3D壁纸编辑页的渲染控制，负责与编辑界面之间的数据交互和空间照片播放器的状态管理
 */
public class ThreeDimensionalRenderEditImp extends RenderEditImp {
    private static final String TAG = "ThreeDimensionalRenderEditImp";
    // mesh缓存文件名
    private static final String WALLPAPER_CACHE_PATH = "wallpaper-cache.bin";

    /**
     * Last parsed expand-image payload. It is kept so that onScreenChange can read the mask path
     * and expand support again when the screen range changes.
     */
    private Do3DExpandImageBean do3DExpandImageBean;

    // 云端生成的mesh文件路径
    private String mCloudMeshPath;
    // 云端生成的mask文件路径
    private String mCloudMaskPath;
    // 背景插件
    private GLThreeDimensionalWallpaperPlugin bgPlugin;
    // 前景插件
    private GLThreeDimensionalWallpaperPlugin fgPlugin;
    // 保存上下文的弱引用
    private WeakReference<Context> mContextRef;
    // 页面管理器，按页面类型和屏幕范围获取PageContext
    private PageManager mPageManager;
    /**
     * Used both to register the UI callbacks and to send state back to the edit UI. When it is
     * null, the send methods do nothing and resetCallback returns early.
     */
    private ThemeEditInterfaceWrap mThemeEditInterfaceWrap;
    /**
     * Set in init from the page 51 context. handle3DButton reads it without a null check, so init
     * must run before any expand-image callback arrives.
     */
    private ThemeWallpaperInfo mThemeWallpaperInfo;
    private ThreeDimensionalCustomDataChangeChecker mCustomDataChangeChecker;
    /**
     * Created on the main looper in init and used only to delay player start-up in
     * onMeshGeneratedSuccess. releaseEditImpAll clears its queue and sets it to null, and later
     * mesh successes then start no player until init creates it again.
     */
    public Handler mMainHandler;
    /**
     * Page type from the most recent init call. It is added to the "fg", "bg" and "ffg" prefixes
     * to build plugin map keys, such as "bg9".
     */
    private int mPageType;
    // 屏幕范围标识，1001主屏，1002副屏
    private int mScreenRange;
    // 掩膜路径
    private String mMaskPath;
    // 用于生成mesh的图片路径
    private String mImageSource;
    /**
     * Frame size handed to the player with setFrameSize. It is filled in by initFrameSize and is
     * either the image size or the current screen size.
     */
    private int mFrameWidth;
    private int mFrameHeight;
    /**
     * Expand parameter, 0.25 by default. Only a positive value from an expand payload replaces it,
     * and it is reported as 0 when expand is not supported.
     */
    private float expandImgParam = 0.25f;
    private String mTempExpandImg;
    /**
     * Original image size read from the decode bounds in initFrameSize. It stays 0 until a
     * non-empty image path has been measured.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Set true after a mesh is copied, and cleared on failure, on release and whenever
     * initPlayerState does not find a paused player.
     */
    private boolean hasMesh = false; //是否已经生成了mesh
    private boolean isSupportExpand; // 是否支持扩图
    /**
     * One-shot flag. When true, the next frame that passes onPlayerRender's checks sends the
     * "opened" state 1 to the UI and then clears it. initPlayerState sets it again.
     */
    private boolean hasSendState = false;
    private static final String TEMPLATE_MASK_LOCK_PATH = "res/wallpaper_mask_lock.png"; // 锁屏模板主屏
    private static final String TEMPLATE_MASK_LOCK_PATH_FOLD_SECOND = "res/wallpaper_mask_lock_second.png"; // 锁屏模板副屏
    private static final String TEMPLATE_MASK_LOCK_PATH_PAD_FIRST = "res/wallpaper_mask_lock_land.png"; // 锁屏模板平板横屏
    private boolean isFoldDevice; // 是否为折叠屏
    /**
     * Edit mode from onEditModePrepared. 0 makes onPlayerRender refresh plugin "fg51", and any
     * other value makes it refresh "ffg52".
     */
    private int mEditMode = 0; // 编辑模式
    /**
     * Hex hash of the last seen wallpaper paths. When init gets a different non-empty hash, the
     * plugins, cached frames and open state from the old wallpaper are dropped.
     */
    private String mCurrentWallpaperPathHash = "";

    /**
     * Plugins keyed by role prefix plus page type, e.g. "fg51", "bg51", "ffg52", "bg9", "bg3". It
     * is concurrent because player callbacks and UI callbacks both read it. releaseEditImpAll sets
     * it to null and init creates it again.
     */
    private ConcurrentHashMap<String, GLThreeDimensionalWallpaperPlugin> mPluginsMap = new ConcurrentHashMap<>();
    /**
     * Capacity 1, so it holds only the most recent special frame, keyed by the angle key from
     * MotionParams.specialFrameAngles. Rendering is gated on key 0 being present. The same
     * instance is handed to SpatialPhotoPlayerManager.
     */
    private LruCache<Integer, ByteBufferSlice> mLruCache = new LruCache<>(1);

    /**
     * Player from SpatialPhotoPlayerManager. It is dropped (set to null) on page 51 init and in
     * releaseEditImpAll, and created again in initSpatialPhotoPlayer.
     */
    private SpatialPhotoPlayer mSpatialPhotoPlayer; // 空间照片播放器
    /**
     * 1 when the 3D effect is switched on and 0 when off. Pause, resume and rendering all require
     * 1.
     */
    private int isOpen = 0;
    /**
     * Size used both to request the special frame and to wrap its bytes in ByteBufferSlice. The
     * width and height passed to the frame callback are not used for this.
     */
    private int WIDTH = 1536;
    private int HEIGHT = 2560;
    /**
     * When true, it blocks player start-up and playerResume. It is set by title clicks of type 2,
     * 3 or 4 and by releaseEditImpAll, and cleared by initPlayerState and page 51 init.
     */
    private boolean hasRelease = false;
    /**
     * Reset to false whenever the player state is initialised or the plugins are refreshed, so
     * that onPlayerRender pushes one render to the screen-off plugin again.
     */
    private boolean hasFullAODSend = false; // 息屏插件是否已刷新
    private boolean hasDeskTopSend = false; // 桌面插件是否已刷新

    /**
     * 2 after onResume and 3 after onPause. playerResume and onPlayerRender act only while it is
     * 2.
     */
    private int actLifeCycleFlag = 2; // 默认resume阶段
    /**
     * Set only by onPageChanged: true for the value "5", false for any other non-empty value.
     */
    private boolean isLockScreen = true; // 是否是（当前）锁屏

    /**
     * 构造函数，接受上下文和页面管理器作为参数。
     * 初始化上下文的弱引用，设置页面管理器。
     *
     * @param context 应用程序的上下文
     * @param pageManager 页面管理器，用于管理不同的页面
     */
    public ThreeDimensionalRenderEditImp(Context context, PageManager pageManager,
                                         ThemeEditInterfaceWrap themeEditInterfaceWrap) {
        // 这里必须使用弱引用Context，否则会导致内存泄漏问题
        mContextRef = new WeakReference<>(context);
        mPageManager = pageManager;
        mThemeEditInterfaceWrap = themeEditInterfaceWrap;
        // Field initializers have already run at this point, so mPluginsMap is non-null here and
        // this branch does not execute when an instance is built.
        if (mPluginsMap == null) {
            mPluginsMap = new ConcurrentHashMap<>();
            e_2.logDebug(TAG, "mPluginsMap initialized1");
        }
        // The fold flag is read once per instance. It decides whether handle3DButton uses the
        // single lock path or picks between the main and secondary screen paths.
        isFoldDevice = DeviceUtils.isFoldDevice();
    }

    // 导出自定义数据给主应用
    private ThemeEditInterfaceWrap.ICustomDataExportCallback mCustomDataExportCallback = new ThemeEditInterfaceWrap.ICustomDataExportCallback() {
        // Called by the host when it exports custom data for applying. A null request returns
        // null, and so does any missing level of the page context.
        @Override
        public String onHandleCustomDataExport(ExportCustomDataBean
                                                       exportCustomDataBean) {
            if (exportCustomDataBean == null) {
                e_2.logDebug(TAG,
                        "onHandleCustomDataExport:exportCustomDataBean==null");
                return null;
            }
            int pageType = exportCustomDataBean.pageType;
            int screenRange = exportCustomDataBean.screenRange;
            return exportCustomDataForApply(pageType, screenRange); //返回自定义数据JSON字符串
        }
    };

    /**
     * 导出用于应用的自定义数据。
     *
     * @param pageType 页面类型
     * @param screenRange 屏幕范围
     * @return 自定义数据的JSON字符串，若无数据则返回null
     */
    private String exportCustomDataForApply(int pageType, int screenRange) {
        // Looks up the context for the exact pageType and screenRange pair. Each of the three null
        // checks below logs both numbers and returns null, so the host gets no data rather than an
        // exception.
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);

        if (pageContext == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange,
                    "exportCustomDataForApply: pageContext==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        PageContext.Data pageContextData = pageContext.mData;
        if (pageContextData == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange,
                    "exportCustomDataForApply: pageContext.mData==null, pageType=", ", screenRange=", TAG);
            return null;
        }
        ThreeDimensionalCustomDataBean threeDimensionalCustomDataBean = pageContextData
                .mThreeDimensionalCustomData;
        if (threeDimensionalCustomDataBean == null) {
            androidx.exifinterface.media.a_2.logIntPairError(pageType, screenRange,
                    "exportCustomDataForApply: pageContext.mData.mThreeDimensionalCustomData==null, pageType=",
                    ", screenRange=", TAG);
            return null;
        }
        // Serializes the whole 3D custom data bean with Gson. The returned JSON string is what the
        // host receives.
        String cs = GsonUtil.GSON.toJson(threeDimensionalCustomDataBean);
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("exportCustomDataForApply: pageType=").append(pageType)
                .append(", screenRange=").append(screenRange).append(", cs="), cs, TAG);
        return cs;
    }

    // 扩图数据回调
    void on3DExpandImage(String dataJson) {

        // Bad or empty JSON gives null and returns with no state touched. On success, the expanded
        // image, mask and support fields are overwritten even if they are empty.
        do3DExpandImageBean = GsonUtil.fromJson(dataJson, Do3DExpandImageBean.class);
        if (do3DExpandImageBean == null) {
            return;
        }
        e_2.logInfo(TAG, "on3DExpandImage: " + do3DExpandImageBean.toString());
        mTempExpandImg = do3DExpandImageBean.getExpandImgPath();
        String alphaPath = do3DExpandImageBean.getAlphaImgPath();
        mMaskPath = do3DExpandImageBean.getMaskPath();
        // Zero or negative values keep the previous parameter. For example, a payload with 0
        // leaves 0.25, or whatever positive value came last.
        if (do3DExpandImageBean.getExpandImgParam() > 0) {
            expandImgParam = do3DExpandImageBean.getExpandImgParam();
        }
        isSupportExpand = do3DExpandImageBean.getIsSupport();

        // With no mask in the payload, a template mask is built from srcRoot plus a relative
        // resource path, with no separator added. 1001 picks the main lock template and 1002 the
        // secondary one. Any other range leaves the mask empty.
        if (TextUtils.isEmpty(mMaskPath)) {
            String cacheExperimentFile = do3DExpandImageBean.getSrcRoot();
            if (mScreenRange == 1001) { /*主屏*/
                mMaskPath = cacheExperimentFile + TEMPLATE_MASK_LOCK_PATH;
            } else if (mScreenRange == 1002) { /*副屏*/
                mMaskPath = cacheExperimentFile + TEMPLATE_MASK_LOCK_PATH_FOLD_SECOND;
            }
        }
        // The expanded image is passed as the live photo image and the alpha image as the depth
        // map. handle3DButton uses only their emptiness and the expanded path.
        handle3DButton(mTempExpandImg, alphaPath);
    }

    /**
     * Chooses which image a mesh would be built from and which original image is checked, based on
     * wallpaper type and subType, then starts the asynchronous check. Type and subType pairs not
     * handled below send no show-3D-button message at all.
     */
    private void handle3DButton(String livephotoImagePath, String depthmapImagePath) {
        boolean isFoldDevice = this.isFoldDevice;
        // mThemeWallpaperInfo must already be set by init. Its wallpaperPath and
        // wallpaperCanSwapPath are read here without null checks.
        int type = mThemeWallpaperInfo.type;
        int subType = mThemeWallpaperInfo.subType;
        LogFormatter.logWithString(new StringBuilder("handle3DButton:").append(isSupportExpand).append(",").append(type)
                .append(",").append(subType).append(",").append(livephotoImagePath).append(","), depthmapImagePath, TAG);
        String originWallpaperDesktopPath = mThemeWallpaperInfo.wallpaperPath.originWallpaperDesktopPath;
        String originWallpaperLockPath = mThemeWallpaperInfo.wallpaperPath.originWallpaperLockPath;
        String secondaryOriginWallpaperLockPath = mThemeWallpaperInfo.wallpaperPath.secondaryOriginWallpaperLockPath; // 副屏锁屏
        String wallpaperImagePath = mThemeWallpaperInfo.wallpaperCanSwapPath.imagePath;
        // Type 9 with subType 8, and type 2 with subType 8, use the swappable image path. Type 9
        // with subType 1, 2, 3, 4 or 6 uses lock screen paths. Every other combination does
        // nothing.
        if (type == 9) {
            if (subType == 8) {
                // With expand support, the expanded image replaces the wallpaper image. If the
                // expanded and alpha paths are both empty, the helper's fixed expand image name is
                // used instead. Without support, the wallpaper image is used directly.
                String imagePath = isSupportExpand ? livephotoImagePath : wallpaperImagePath;
                if (isSupportExpand && TextUtils.isEmpty(livephotoImagePath) && TextUtils.isEmpty(depthmapImagePath)) {
                    imagePath = ThreeDimensionalCustomDataApplyHelper.getExpandImageName();
                }
                if (getContext() != null) {
                    isMeshGeneratable(getContext(), imagePath, wallpaperImagePath);
                } else {
                    e_2.logError(TAG, "getContext() is null ");
                }
                e_2.logDebug(TAG, "isMeshGeneratable1, imagePath: " + wallpaperImagePath + ", livephotoImagePath: " + imagePath);
                return;
            }
            // Non-fold devices check the main lock image. Fold devices check the lock image of the
            // current screen range, and fall back to the other screen's path when that one is
            // empty.
            if (subType == 1 || subType == 2 || subType == 3 || subType == 4 || subType == 6) {
                if (!isFoldDevice) { /*直板机*/
                    String imagePath = isSupportExpand ? livephotoImagePath : originWallpaperLockPath;
                    if (isSupportExpand && TextUtils.isEmpty(livephotoImagePath) && TextUtils.isEmpty(depthmapImagePath)) {
                        imagePath = ThreeDimensionalCustomDataApplyHelper.getExpandImageName();
                    }
                    e_2.logDebug(TAG, "isMeshGeneratable2, originWallpaperLockPath: " + originWallpaperLockPath + ", lockImagePath: " + imagePath);
                    if (getContext() != null) {
                        isMeshGeneratable(getContext(), imagePath, originWallpaperLockPath);
                    } else {
                        e_2.logError(TAG, "getContext() is null ");
                    }
                }
                if (isFoldDevice) { /*折叠屏*/
                    if (mScreenRange == 1001) { /*主屏图片为空时用副屏图片*/
                        // Example: on screen 1001 with an empty originWallpaperLockPath and no
                        // expand support, both the mesh image and the checked original become
                        // secondaryOriginWallpaperLockPath.
                        String imagePath = isSupportExpand ? livephotoImagePath : (TextUtils.isEmpty(originWallpaperLockPath) ? secondaryOriginWallpaperLockPath : originWallpaperLockPath);
                        if (isSupportExpand && TextUtils.isEmpty(livephotoImagePath) && TextUtils.isEmpty(depthmapImagePath)) {
                            imagePath = ThreeDimensionalCustomDataApplyHelper.getExpandImageName();
                        }
                        e_2.logDebug(TAG, "isMeshGeneratable4, originWallpaperLockPath: " + originWallpaperLockPath + ", lockImagePath: " + imagePath);
                        if (getContext() != null) {
                            isMeshGeneratable(getContext(), imagePath, TextUtils.isEmpty(originWallpaperLockPath) ? secondaryOriginWallpaperLockPath : originWallpaperLockPath);
                        } else {
                            e_2.logError(TAG, "getContext() is null ");
                        }
                    } else if (mScreenRange == 1002) { /*副屏图片为空时用主屏图片*/
                        // Mirror of the main screen branch. For example, on screen 1002 with an
                        // empty secondary lock path, the main lock path is used. Fold devices with
                        // any other screen range do nothing.
                        String imagePath = isSupportExpand ? livephotoImagePath : (TextUtils.isEmpty(secondaryOriginWallpaperLockPath) ? originWallpaperLockPath : secondaryOriginWallpaperLockPath);
                        if (isSupportExpand && TextUtils.isEmpty(livephotoImagePath) && TextUtils.isEmpty(depthmapImagePath)) {
                            imagePath = ThreeDimensionalCustomDataApplyHelper.getExpandImageName();
                        }
                        e_2.logDebug(TAG, "isMeshGeneratable5, secondaryOriginWallpaperLockPath: " + secondaryOriginWallpaperLockPath + ", lockImagePath: " + imagePath);
                        if (getContext() != null) {
                            isMeshGeneratable(getContext(), imagePath, TextUtils.isEmpty(secondaryOriginWallpaperLockPath) ? originWallpaperLockPath : secondaryOriginWallpaperLockPath);
                        } else {
                            e_2.logError(TAG, "getContext() is null ");
                        }
                    }
                }
            }
        } else if (type == 2 && subType == 8) {
            // Same choice as the type 9, subType 8 branch, with the swappable image as both the
            // fallback mesh source and the checked original.
            String imagePath = isSupportExpand ? livephotoImagePath : wallpaperImagePath;
            if (isSupportExpand && TextUtils.isEmpty(livephotoImagePath) && TextUtils.isEmpty(depthmapImagePath)) {
                imagePath = ThreeDimensionalCustomDataApplyHelper.getExpandImageName();
            }
            if (getContext() != null) {
                isMeshGeneratable(getContext(), imagePath, wallpaperImagePath);
            } else {
                e_2.logError(TAG, "getContext() is null ");
            }
            e_2.logDebug(TAG, "isMeshGeneratable6, imagePath: " + wallpaperImagePath + ", livephotoImagePath: " + imagePath);
        }
    }

    /**
     * 设置3D按钮状态变化的回调。
     * 当按钮状态发生变化时，调用此方法处理状态变化逻辑。
     *
     * @param dataJson 包含按钮状态变化信息的JSON字符串
     */
    void on3DButtonChange(String dataJson) {
        // isOpen and the cloud paths are taken from each payload. An empty cloud mesh means local
        // generation from mImageSource, which isMeshGeneratable stored earlier. A cloud mesh skips
        // generation and goes straight to copying and player start-up. Closing only pauses a
        // player that is Rendering.
        e_2.logInfo(TAG, "on3DButtonChange: " + dataJson);
        final Do3DButtonChangeBean do3DButtonChangeBean = GsonUtil.fromJson(dataJson, Do3DButtonChangeBean.class);
        if (do3DButtonChangeBean != null) {
            e_2.logInfo(TAG, "on3DButtonChange: " + do3DButtonChangeBean.toString());
            isOpen = do3DButtonChangeBean.getIsOpen();
            mCloudMeshPath = do3DButtonChangeBean.getCloudMesh();
            mCloudMaskPath = do3DButtonChangeBean.getCloudMask();
            if (TextUtils.isEmpty(mCloudMeshPath)) {
                e_2.logInfo(TAG, "on3DButtonChange: CloudMeshPath not exist do local generate mesh");
                if (isOpen == 1) {
                    initPlayerState();
                    // If the shared player is already initialised, no mesh is generated. In that
                    // case initPlayerState has already resumed a paused player.
                    if (getContext() != null && !SpatialPhotoPlayerManager.getInstance().isPlayerInit()) { /*排除播放器已实例化的情况*/
                        generateMesh(getContext(), mImageSource);
                    }
                } else if (isOpen == 0) {
                    if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering) {
                        mSpatialPhotoPlayer.pause();
                    }
                }
            } else {
                LogFormatter.logWithString(new StringBuilder("on3DButtonChange: CloudMeshPath exist == "), mCloudMeshPath, TAG);
                if (isOpen == 1) {
                    initPlayerState();
                    // The frame size must be known before onMeshGeneratedSuccess, because the
                    // delayed initSpatialPhotoPlayer reads it. The local path gets it from
                    // createMesh instead.
                    initFrameSize(mImageSource);
                    onMeshGeneratedSuccess(mCloudMeshPath);
                } else if (isOpen == 0) {
                    if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering) {
                        mSpatialPhotoPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Sets the one-shot state message, clears the per-plugin refresh flags and lifts the release
     * block. A Paused player is resumed and the method returns early, keeping hasMesh. Any other
     * case marks the mesh as missing.
     */
    private void initPlayerState() {
        hasSendState = true;
        hasFullAODSend = false;
        hasDeskTopSend = false;
        hasRelease = false;

        if (mSpatialPhotoPlayer != null) {
            e_2.logDebug(TAG, "[initPlayerState] mSpatialPhotoPlayer exist and currentState = " + mSpatialPhotoPlayer.getCurrentState());
            if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Paused) {
                mSpatialPhotoPlayer.resume();
                return;
            }
        }

        hasMesh = false;
    }

    /**
     * The screen-off page and the home page set up the same way: a lone background plugin is
     * registered and the cached frame is pushed to the bg9 and bg3 plugins.
     */
    private void initFullAodScreen() {
        refreshPluginAndSpecialFrame();
    }

    private void initHomeScreen() {
        refreshPluginAndSpecialFrame();
    }

    /**
     * Lock pages register plugins by which of them exist. fg alone is stored as "ffg" plus the
     * type, e.g. "ffg52". fg and bg together are stored as "fg" and "bg", e.g. "fg51" and "bg51".
     * bg alone is not stored.
     */
    private void initLockScreen() {
        if (fgPlugin != null && bgPlugin == null) {
            mPluginsMap.put("ffg" + mPageType, fgPlugin);
        }
        if (fgPlugin != null && bgPlugin != null) {
            mPluginsMap.put("fg" + mPageType, fgPlugin);
            mPluginsMap.put("bg" + mPageType, bgPlugin);
        }
    }

    /**
     * Registers a background-only plugin, e.g. "bg9" for page 9. It then clears both refresh flags
     * and, when a frame is cached under key 0, asks the bg9 and bg3 plugins to render it now.
     */
    private void refreshPluginAndSpecialFrame() {
        if (bgPlugin != null && fgPlugin == null) {
            mPluginsMap.put("bg" + mPageType, bgPlugin);
        }

        // Clearing these lets onPlayerRender push one more render to each background plugin after
        // the refresh.
        hasDeskTopSend = false; // 桌面
        hasFullAODSend = false; // 息屏
        if (mPluginsMap != null && mLruCache != null && mLruCache.get(0) != null) {
            GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get("bg" + 9); // 息屏
            if (plugin != null) {
                plugin.requestRending();
            }
        }
        // Same key-0 condition as above. The desktop plugin only renders once a special frame with
        // key 0 has been captured.
        if (mPluginsMap != null && mLruCache != null && mLruCache.get(0) != null) {
            GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get("bg" + 3); // 桌面
            if (plugin != null) {
                plugin.requestRending();
            }
        }
    }

    /**
     * Only runs when not released and the shared player is not initialised. The source is the
     * copied mesh path. Call order after prepared(): onPrepared asks for the key-0 special frame,
     * onFrameAvailable caches and writes it, then start() begins rendering.
     */
    public void initSpatialPhotoPlayer(String depthThreadSavePath) {
        e_2.logDebug(TAG, "initSpatialPhotoPlayer start : " + depthThreadSavePath);
        if (!hasRelease && !SpatialPhotoPlayerManager.getInstance().isPlayerInit()) {
            // An existing player is reused unless it is Stopped. In that case, or when there is
            // none, a new one comes from the manager.
            if (mSpatialPhotoPlayer == null || mSpatialPhotoPlayer.getCurrentState() == PlayerState.Stopped) {
                mSpatialPhotoPlayer = SpatialPhotoPlayerManager.getInstance().init();
            }
            if (mSpatialPhotoPlayer != null) {
                // Both sizes come from initFrameSize. If no image was measured, the original size
                // is 0 by 0.
                mSpatialPhotoPlayer.setOriFrameSize(imageWidth, imageHeight);
                mSpatialPhotoPlayer.setFrameSize(mFrameWidth, mFrameHeight);
                LogFormatter.logWithInt(new StringBuilder("initSpatialPhotoPlayer: imageWidth = ").append(imageWidth)
                        .append(" / imageHeight = ").append(imageHeight).append(" / mFrameWidth = ").append(mFrameWidth)
                        .append(" / mFrameHeight = "), mFrameHeight, TAG);
                mSpatialPhotoPlayer.setSource(depthThreadSavePath);
                // All motion limits, the crop ratio and the frame rate come from MotionParams. The
                // frame rate is truncated to an int.
                mSpatialPhotoPlayer.adjustCropRatio(MotionParams.cropRatio);
                mSpatialPhotoPlayer.setRotationCenterRatio(MotionParams.rotationCenterRatio);
                mSpatialPhotoPlayer.restrictMaxRenderAngleRange(MotionParams.yawRange, MotionParams.pitchRange);
                mSpatialPhotoPlayer.restrictScaleFactor(MotionParams.yawScaleFactor, MotionParams.pitchScaleFactor);
                mSpatialPhotoPlayer.restrictImuFps(MotionParams.imuFps);
                mSpatialPhotoPlayer.restrictMotionAccParams(MotionParams.motionAccDecay, MotionParams.motionAccLag);
                mSpatialPhotoPlayer.setFps((int) MotionParams.fps3d);
                mSpatialPhotoPlayer.setOnPreparedListener(new PlayerListener() {
                    @Override
                    public void onError(int errorCode) {
                        // A preparation error reports state 0 with the player's error code, so the
                        // UI can turn its 3D button off.
                        e_2.logError(TAG, "setOnPreparedListener --> onError: " + errorCode);
                        ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
                        buttonChangeState.setState(0);
                        buttonChangeState.setErrorCode(errorCode);
                        sendMsgButtonChangeState(buttonChangeState);
                    }

                    @Override
                    public void onPrepared() {
                        e_2.logInfo(TAG, "setOnPreparedListener --> onPrepared");
                        // Angle stored under key 0, as x, y, z, w. If there is none, no special
                        // frame is requested and this listener does not lead to start().
                        float[] x = MotionParams.specialFrameAngles.get(0);
                        if (x != null) {
                            if (mSpatialPhotoPlayer != null) {
                                mSpatialPhotoPlayer.getSpecialFrame(
                                        x[0], // x
                                        x[1], // y
                                        x[2], // z
                                        x[3], // w
                                        WIDTH,
                                        HEIGHT);
                            } else {
                                e_2.logError(TAG, "setOnPreparedListener-->mSpatialPhotoPlayer is null");
                            }
                        }
                    }
                });
                mSpatialPhotoPlayer.prepared();
                // 渲染数据变化时刷新各插件
                mSpatialPhotoPlayer.setSpOnDataChangeListener(new ThreeDimensionalEditCallbackAdapter(this));
                // 特定角度帧回调：缓存并写入文件后开始播放
                mSpatialPhotoPlayer.setOnSpecialFrameListener(new FrameListener() {
                    @Override
                    public void onFrameAvailable(float x, float y, float z, float w, byte[] data, int width, int height) {
                        try {
                            // 根据各个角度获取Map的Key
                            int type = -100;
                            float[] xyzw = new float[]{x, y, z, w};
                            for (Map.Entry<Integer, float[]> entry : MotionParams.specialFrameAngles.entrySet()) {
                                if (Arrays.equals(entry.getValue(), xyzw)) {
                                    type = entry.getKey();
                                }
                            }
                            e_2.logInfo(TAG, "onFrameAvailable1, x: " + x + ", y:" + y + ", z:" + z + ", w:" + w + ", type:" + type + ",width:" + width + ",height:" + height);
                            // An empty or null frame skips caching and writing but still starts
                            // the player below.
                            if (data != null && data.length > 0) {
                                if (mLruCache == null) {
                                    mLruCache = new LruCache<>(1);
                                }
                                // With capacity 1, this put evicts any earlier frame. The slice is
                                // sized WIDTH by HEIGHT, not by the callback's width and height.
                                mLruCache.put(type, new ByteBufferSlice(data, WIDTH, HEIGHT));
                                SpatialPhotoPlayerManager.getInstance().setLruCache(mLruCache);
                                int renderWidth = WIDTH;
                                int renderHeight = HEIGHT;
                                // 存储到相应角度的文件路径中
                                File file = ThreeDimensionalCustomDataApplyHelper.getSpecialFrameFile(type);
                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    fos.write(data);
                                }
                            }
                            if (mSpatialPhotoPlayer != null) {
                                // Playback starts only after the frame has been cached and saved.
                                // onPlayerRender later needs that key-0 entry.
                                mSpatialPhotoPlayer.start();
                            } else {
                                e_2.logError(TAG, "onFrameAvailable: mSpatialPhotoPlayer is null");
                            }
                        } catch (IOException e) {
                            e_2.logError(TAG, "onFrameAvailable: " + e);
                        }
                    }

                    @Override
                    public void onFrameError(float x, float y, float z, float w, int errorCode) {
                        // A failed special frame is reported like a preparation error: state 0
                        // plus the player's error code.
                        e_2.logError(TAG, "onFrameError:x=" + x + ",y=" + y + ",z=" + z + ",w=" + w + ",errorCode=" + errorCode);
                        // 发生错误时，分发给 Activity
                        ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
                        buttonChangeState.setState(0);
                        buttonChangeState.setErrorCode(errorCode);
                        sendMsgButtonChangeState(buttonChangeState);
                    }
                });
                // 允许bg51插件释放
                if (mPluginsMap != null) {
                    // Iterates over a copy of the keys. Only "bg51" is marked as releasable, and
                    // all other plugins are left unchanged.
                    ArrayList<String> keys = new ArrayList<>(mPluginsMap.keySet());
                    for (String key : keys) {
                        e_2.logInfo(TAG, "Key: " + key + ", Value: " + mPluginsMap.get(key) + "====" + mSpatialPhotoPlayer);
                        if (("bg" + 51).equals(key)) {
                            boolean canRelease = true;
                            mPluginsMap.get(key).setCanRelease(canRelease);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置编辑界面的各项回调
     */
    public void resetCallback() {
        // Registers every edit UI callback on the wrapper, replacing earlier ones. Page 51 init
        // calls this right after reset3dCallback.
        e_2.logDebug(TAG, "[resetCallback]");

        if (mThemeEditInterfaceWrap == null) {
            e_2.logError(TAG, "setCallback: mThemeEditInterfaceWrap==null");
            return;
        }
        // 设置3D拆图背景
        mThemeEditInterfaceWrap.set3DExpandImageCallback(this::on3DExpandImage);
        // 设置3D按钮状态
        mThemeEditInterfaceWrap.set3DButtonChangeCallback(this::on3DButtonChange);
        // 设置编辑主题标题点击事件
        mThemeEditInterfaceWrap.setEditThemeTitleClickCallback(this::onEditThemeTitleClick);
        // 设置编辑模式准备完成回调
        mThemeEditInterfaceWrap.setEditModePreparedCallback(this::onEditModePrepared);
        // 设置编辑主题生命周期回调
        mThemeEditInterfaceWrap.setLifeCycleCallback(
                new ThemeEditInterfaceWrap.ILifeCycleCallback() {
                    @Override
                    public void onPause() {
                        // The flag is set to 3 before pausing, so that onPlayerRender and
                        // playerResume ignore frames and resume requests while the page is paused.
                        actLifeCycleFlag = 3;
                        playerPause();
                        e_2.logDebug(TAG,
                                "setLifeCycleCallback pause: " + mPageType + "===" + isOpen);
                    }

                    @Override
                    public void onResume() {
                        // The flag must be 2 before playerResume, because playerResume checks for
                        // 2.
                        actLifeCycleFlag = 2;
                        playerResume();
                        e_2.logDebug(TAG,
                                "setLifeCycleCallback resume: " + mPageType + "===" + isOpen);
                    }
                });
        // 设置编辑主题滑动状态监听回调
        mThemeEditInterfaceWrap.setScrollStateChangedCallback(this::onScrollState);
        // 设置编辑主题两指捏合状态监听回调
        mThemeEditInterfaceWrap.setTwoFingersPinchChangedCallback(this::onTwoFingersPinch);
        // 设置编辑主题页面切换监听回调
        mThemeEditInterfaceWrap.setPageChangedCallback(this::onPageChanged);
        // 设置编辑主题屏幕切换监听回调
        mThemeEditInterfaceWrap.setScreenChangeCallback(this::onScreenChange);
    }

    /**
     * 处理滑动状态变化的回调。
     * 当滑动状态发生变化时，调用此方法处理状态变化逻辑。
     *
     * @param dataJson 包含滑动状态变化信息的JSON字符串
     */
    void onScrollState(String dataJson) {
        // Scroll state 0 resumes and 1 pauses. Other values and bad JSON are ignored.
        final ScrollStateBean data = GsonUtil.fromJson(dataJson, ScrollStateBean.class);
        if (data != null) {
            e_2.logDebug(TAG, "scrollState changed: " + data.toString());
            int scrollState = data.getScrollState();
            if (scrollState == 0) {
                playerResume();
            } else if (scrollState == 1) {
                playerPause();
            }
        }
    }

    /**
     * 处理两指捏合状态变化的回调。
     * 当两指捏合状态发生变化时，调用此方法处理状态变化逻辑。
     *
     * @param dataJson 包含两指捏合状态变化信息的JSON字符串
     */
    void onTwoFingersPinch(String dataJson) {
        // Pinch value 0 resumes and 1 pauses. Other values and bad JSON are ignored.
        final TwoFingersPinchBean data = GsonUtil.fromJson(dataJson, TwoFingersPinchBean.class);
        if (data != null) {
            e_2.logDebug(TAG, "two fingers pinch changed: " + dataJson);
            int TwoFingersPinch = data.getTwoFingersPinch();
            if (TwoFingersPinch == 0) {
                playerResume();
            } else if (TwoFingersPinch == 1) {
                playerPause();
            }
        }
    }

    /**
     * 播放器恢复方法。
     */
    private void playerResume() {
        // All six conditions are needed. For example, a paused, open player on the lock page while
        // in the resume stage and not released resumes. The same player after a title click of
        // type 2 stays paused.
        if (mSpatialPhotoPlayer != null && isOpen == 1 && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Paused && actLifeCycleFlag == 2 && isLockScreen && !hasRelease) {
            mSpatialPhotoPlayer.resume();
        }
    }

    /**
     * 播放器暂停方法。
     */
    private void playerPause() {
        // Pauses only an open player that is currently Rendering. Other states are left as they
        // are.
        if (mSpatialPhotoPlayer != null && isOpen == 1) {
            if (mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering) {
                mSpatialPhotoPlayer.pause();
            }
        }
    }

    /**
     * 处理编辑主题标题点击的回调。
     * 当编辑主题标题被点击时，调用此方法处理点击事件。
     *
     * @param dataJson 包含编辑主题标题点击信息的JSON字符串
     */
    void onEditThemeTitleClick(String dataJson) {
        // Title clicks of type 2, 3 or 4 set hasRelease, which blocks later resume and player
        // start-up until initPlayerState or page 51 init clears it. A Rendering player is paused.
        final EditThemeTitleClickBean data = GsonUtil.fromJson(dataJson, EditThemeTitleClickBean.class);
        if (data != null) {
            e_2.logInfo(TAG, "onEditThemeTitleClick: " + data.toString());
            int clickType = data.getClickType();
            if (clickType == 4 || clickType == 3 || clickType == 2) {
                hasRelease = true;
                if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering) {
                    mSpatialPhotoPlayer.pause();
                }
            }
        }
    }

    /**
     * 处理编辑模式准备完成的回调。
     * 当编辑模式准备完成时，调用此方法处理准备完成事件。
     *
     * @param dataJson 包含编辑模式准备完成信息的JSON字符串
     */
    void onEditModePrepared(String dataJson) {
        // The mode is only stored. onPlayerRender uses it to pick which foreground plugin to
        // refresh.
        final EditModePreparedBean data = GsonUtil.fromJson(dataJson, EditModePreparedBean.class);
        if (data != null) {
            e_2.logInfo(TAG, "editModePrepared: " + data.toString());
            mEditMode = data.getEditMode();
        }
    }

    /**
     * 处理页面切换的回调。
     * 当页面切换时，调用此方法处理切换事件。
     *
     * @param dataJson 包含页面切换信息的JSON字符串
     */
    void onPageChanged(String dataJson) {
        // The raw string is compared, not parsed: "5" marks the lock page and resumes, any other
        // non-empty value pauses, and empty is ignored.
        e_2.logDebug(TAG, "page changed: " + dataJson);
        if (TextUtils.isEmpty(dataJson)) {
            return;
        }
        if ("5".equals(dataJson)) {
            isLockScreen = true;
            playerResume();
        } else {
            isLockScreen = false;
            playerPause();
        }
    }

    /**
     * 更新屏幕范围的方法。
     * 解析传入的数据JSON字符串，如果解析成功，则更新mScreenRange的值，
     * 并在已有掩膜路径时刷新掩膜路径和各插件的页面数据。
     *
     * @param dataJson 包含屏幕范围信息的JSON字符串
     */
    void onScreenChange(String dataJson) {
        // A non-numeric value is caught and logged, leaving mScreenRange unchanged. A valid number
        // is stored before the expand checks, so it takes effect even when the method returns
        // early.
        e_2.logDebug(TAG, "screen change: " + dataJson);
        try {
            // 尝试解析整数值
            if (!TextUtils.isEmpty(dataJson)) {
                mScreenRange = Integer.parseInt(dataJson);
                // Needs an earlier expand payload with a non-empty mask path. Otherwise it returns
                // without telling the plugins about the new range.
                if (do3DExpandImageBean != null && !TextUtils.isEmpty(do3DExpandImageBean.getMaskPath())) {
                    mMaskPath = do3DExpandImageBean.getMaskPath();
                    isSupportExpand = do3DExpandImageBean.getIsSupport();
                    if (TextUtils.isEmpty(mMaskPath)) {
                        String cacheExperimentFile = do3DExpandImageBean.getSrcRoot();
                        if (mScreenRange == 1001) { /*主屏*/
                            mMaskPath = cacheExperimentFile + TEMPLATE_MASK_LOCK_PATH;
                        } else if (mScreenRange == 1002) { /*副屏*/
                            mMaskPath = cacheExperimentFile + TEMPLATE_MASK_LOCK_PATH_FOLD_SECOND;
                        }
                    }
                } else {
                    e_2.logDebug(TAG, "onScreenChange: " + do3DExpandImageBean);
                    return;
                }
                // Every registered plugin gets the new screen range through a snapshot of the
                // keys.
                if (mPluginsMap != null) {
                    ArrayList<String> keys = new ArrayList<>(mPluginsMap.keySet());
                    for (String key : keys) {
                        GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get(key);
                        if (plugin != null) {
                            plugin.setPageData(mScreenRange);
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // 处理解析错误
            e_2.logError(TAG, "Invalid screen range value: " + dataJson);
        }
    }

    /**
     * Rendering is allowed only when a Rendering player is open, not released, on the lock page
     * and in the resume stage. The angle and range arguments are not read. In the pause stage the
     * player is paused first, and the flag check then rejects this frame.
     */
    void onPlayerRender(int pageType, int screenRange, float minPitch, float minYaw, float maxPitch,
                                float maxYaw) {
        if (actLifeCycleFlag == 3) {
            playerPause();
        }

        if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering && isOpen == 1 && !hasRelease && isLockScreen && actLifeCycleFlag == 2) {
            // Plugins are asked to render only after the key-0 special frame is in the cache.
            if (mLruCache != null && mLruCache.get(0) != null && mPluginsMap != null) {
                // Sends state 1 once per opening. initPlayerState sets the flag again, and
                // refreshMeshFailedState clears it.
                if (hasSendState) { /*只发送一次开启状态*/
                    ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
                    buttonChangeState.setState(1);
                    sendMsgButtonChangeState(buttonChangeState);
                    hasSendState = false;
                }

                // Edit mode 0 refreshes the lock page plugin "fg51". Any other mode refreshes the
                // fg-only plugin of page 52.
                if (mEditMode == 0) {
                    GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get(
                            "fg" + 51);
                    if (plugin != null) {
                        plugin.requestRending();
                    }
                } else {
                    GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get("ffg" + 52);
                    if (plugin != null) {
                        plugin.requestRending();
                    }
                }

                // The screen-off and desktop background plugins render at most once until their
                // flags are reset. The flag is set only when the plugin exists, so a missing
                // plugin is tried again on the next frame.
                if (!hasFullAODSend && mLruCache.get(0) != null) {
                    GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get("bg" + 9); // 息屏
                    if (plugin != null) {
                        plugin.requestRending();
                        hasFullAODSend = true;
                    }
                }

                if (!hasDeskTopSend && mLruCache.get(0) != null) {
                    GLThreeDimensionalWallpaperPlugin plugin = mPluginsMap.get("bg" + 3); // 桌面
                    if (plugin != null) {
                        plugin.requestRending();
                        hasDeskTopSend = true;
                    }
                }
            } else {
                // Logs whether the cache or the map is missing. It also runs when both exist but
                // key 0 is not cached yet.
                e_2.logError(TAG, (mLruCache == null) + "===" + (mPluginsMap == null));
            }
        } else {
            // Logs each gating value so it can be seen which condition rejected the frame.
            e_2.logError(TAG, actLifeCycleFlag + "===" + (mSpatialPhotoPlayer != null ? mSpatialPhotoPlayer.getCurrentState() : "mSpatialPhotoPlayer is null") + "===" + isOpen + "===" + hasRelease + "===" + isLockScreen);
        }
    }

    /**
     * Measures the frame size, then takes the cloud mask, expand flag and expand parameter at the
     * moment of posting, so later changes do not affect this task. The task runs on the mesh
     * manager's worker thread.
     */
    private void createMesh(Context context, String imageSource) {
        LogFormatter.logWithString(new StringBuilder("createMesh, imageSource: ").append(imageSource)
                .append(", mMaskPath: ").append(mMaskPath).append(", isSupportExpand: ").append(isSupportExpand)
                .append(", mCloudMaskPath: "), mCloudMaskPath, TAG);
        initFrameSize(imageSource);
        MeshManager meshManager = MeshManager.getInstance(context);
        String cloudMaskPath = mCloudMaskPath;
        boolean supportExpand = isSupportExpand;
        float imgParam = expandImgParam;
        MeshCallback meshCallback = new MeshCallback() {
            @Override
            public void onMeshFailed(String errorMessage) {
                // A generation failure reports error code -1002 through the shared failure path,
                // which also turns isOpen off.
                e_2.logError(TAG, "generateMesh failed2:" + errorMessage);
                ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
                buttonChangeState.setErrorCode(-1002);
                refreshMeshFailedState(buttonChangeState);
            }

            @Override
            public void onMeshGenerated(String meshResource) {
                e_2.logInfo(TAG, "onMeshGenerated2, meshResource: " + meshResource);
                // An empty mesh result is only logged. No state message is sent and the button
                // keeps its state.
                if (!TextUtils.isEmpty(meshResource)) {
                    onMeshGeneratedSuccess(meshResource);
                }
            }
        };
        // Starts the worker thread on demand, because the post below needs a handler.
        if (meshManager.workHandler == null) {
            meshManager.startWorkThread();
        }
        meshManager.workHandler.post(new MeshGenerateTask(meshManager, imageSource, meshCallback, cloudMaskPath,
                supportExpand, imgParam));
    }

    // 本地生成mesh，算法服务未连接时先重连
    private void generateMesh(Context context, String imageSource) {
        // The cache directory depends on the user id. For example, id 10 puts it under a "10"
        // segment, while id 0 or below uses the shared spatial directory. Both directories get
        // their permissions set before generation.
        int userId = ThreeDimensionalCustomDataApplyHelper.getCurrentUserId();
        String cachePath;
        String spatialPath;
        if (userId > 0) {
            cachePath = "/data/bbkcore/" + userId + "/spatial/meshCache";
            spatialPath = "/data/bbkcore/" + userId + "/spatial/";
        } else {
            cachePath = "/data/bbkcore/spatial/meshCache";
            spatialPath = "/data/bbkcore/spatial/";
        }
        ThreeDimensionalCustomDataApplyHelper.setFolderPermissionTo755(spatialPath);
        FoldWallpaperUtils.chmodByVivoDaemon(spatialPath);
        ThreeDimensionalCustomDataApplyHelper.setFolderPermissionTo755(cachePath);
        FoldWallpaperUtils.chmodByVivoDaemon(cachePath);
        e_2.logInfo(TAG, "generateMesh, cachePath: " + cachePath);
        e_2.logInfo(TAG, "generateMesh, imageSource: " + imageSource);
        // The wide colour gamut flag is set on the shared manager before either branch below, so
        // the mesh task sees it.
        MeshManager.getInstance(context).colorManaged = WideColorGamutUtils.isWideColorGamutSupported(); // 是否使用广色域
        // When the algorithm service is already connected, generation starts at once. Otherwise
        // the callback below runs it after a successful reconnect, or reports -1001.
        if (MeshManager.getInstance(context).serviceReady) {
            e_2.logInfo(TAG, "vas enable --> generateMesh.");
            createMesh(context, imageSource);
            return;
        }
        e_2.logError(TAG, "vas not enable, init -->");
        MeshManager meshManager = MeshManager.getInstance(context);
        Consumer<Boolean> reconnectCallback = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                if (isSuccess) {
                    e_2.logDebug(TAG, "tryReConnectVas success");
                    createMesh(context, imageSource);
                    return;
                }
                e_2.logError(TAG, "tryReConnectVas fail");
                ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
                buttonChangeState.setErrorCode(-1001);
                refreshMeshFailedState(buttonChangeState);
            }
        };
        // The cache dir and pending callback are set on the manager before the service is
        // initialised. A nonzero connect result then calls the pending callback with false at once
        // and clears it, so it is not run twice.
        meshManager.cacheDir = cachePath;
        meshManager.pendingCallback = reconnectCallback;
        int connectResult = AlgoServiceController.getInstance().init(meshManager.context, meshManager.serviceCallback);
        // The file cache is built from the cache dir set two lines above, so it must come after
        // that assignment.
        meshManager.cacheHelper = new MeshFileCache(meshManager.cacheDir);
        meshManager.startWorkThread();
        if (connectResult != 0) {
            // 连接失败时立即回调失败并清除回调
            Consumer<Boolean> connectCallback = meshManager.pendingCallback;
            if (connectCallback != null) {
                connectCallback.accept(Boolean.FALSE);
                meshManager.pendingCallback = null;
            }
        }
    }

    /**
     * Runs the mesh check on the worker thread for a non-blank original path. A blank path answers
     * false right away. The answer always produces a show-3D-button message.
     */
    private void isMeshGeneratable(Context context, String imageSource, String originImagePath) {
        e_2.logInfo(TAG, "isMeshGeneratable: originImagePath: " + originImagePath + ", mMaskPath: " + mMaskPath);
        MeshManager meshManager = MeshManager.getInstance(context);
        // The mask path is taken now for the check task. The expand fields read inside the
        // callback are read when it runs, not when it was posted.
        String maskPath = mMaskPath;
        Consumer<Boolean> resultConsumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isCanGenerate) {
                Show3DButtonBean show3DButtonBean = new Show3DButtonBean();
                if (isCanGenerate) {
                    e_2.logInfo(TAG, "isCanGenerate = true==" + this);
                    // Only a positive check saves the mesh source. on3DButtonChange later
                    // generates from this saved path.
                    mImageSource = imageSource;
                    show3DButtonBean.setIsShow(1);
                } else {
                    show3DButtonBean.setIsShow(0);
                    e_2.logError(TAG, "isCanGenerate = false");
                }
                String str = getWallPaperServiceJsonString();
                // The package, the service names and the fixed flags (live in keyguard 3,
                // replaceable 1) are the same for both outcomes. Only the visibility and expand
                // fields differ.
                show3DButtonBean.setPackageName("com.vivo.livewallpaper.box");
                show3DButtonBean.setWallPaper3DServiceName(str);
                show3DButtonBean.setLiveImplementInKeyguard(3);
                show3DButtonBean.setWallpaperCanBeReplaced(1);
                show3DButtonBean.setSupportExpand(isSupportExpand);
                show3DButtonBean.setExpandImgParam(isSupportExpand ? expandImgParam : 0.0f); /*不支持时直接给0*/
                show3DButtonBean.setExpandImgPath(isSupportExpand ? mTempExpandImg : null); /*不支持时直接给null*/
                sendMsgShow3DButton(show3DButtonBean);
            }
        };
        if (originImagePath != null && !originImagePath.trim().isEmpty()) {
            if (meshManager.workHandler == null) {
                meshManager.startWorkThread();
            }
            meshManager.workHandler.post(new MeshCheckTask(meshManager, originImagePath, resultConsumer, maskPath));
            return;
        }
        resultConsumer.accept(Boolean.FALSE);
        d_2.logSpatialWarn("MeshManager", "isMeshGeneratable: empty path");
    }

    private void onMeshGeneratedSuccess(String meshResource) {
        // The helper returns the copied file's path. An empty result means the copy failed and is
        // reported as -10022, which turns isOpen off.
        ThreeDimensionalCustomDataApplyHelper.setFolderPermissionTo755(meshResource);

        String isCopySuccess = ThreeDimensionalCustomDataApplyHelper.copyFileToTargetDir(meshResource, WALLPAPER_CACHE_PATH);
        e_2.logDebug(TAG, "copyFileToTargetDir: isCopySuccess: " + isCopySuccess);
        if (TextUtils.isEmpty(isCopySuccess)) {
            ButtonChangeStateBean buttonChangeState = new ButtonChangeStateBean();
            buttonChangeState.setErrorCode(-10022);
            refreshMeshFailedState(buttonChangeState);
            return;
        }
        if (mMainHandler != null) {
            // Player start-up is delayed 300 ms on the main thread and uses the copied path. With
            // no handler, nothing is posted, but hasMesh is still set.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSpatialPhotoPlayer(isCopySuccess);
                }
            }, 300);
        }
        hasMesh = true;
    }

    /**
     * Shared failure path for codes -1001 (reconnect), -1002 (generation) and -10022 (copy). It
     * turns the effect off, clears the one-shot and refresh flags, and sends state 0 with the
     * given code.
     */
    private void refreshMeshFailedState(ButtonChangeStateBean buttonChangeState) {
        isOpen = 0;
        hasSendState = false;
        hasMesh = false;
        hasFullAODSend = false;
        hasDeskTopSend = false;
        buttonChangeState.setState(0);
        sendMsgButtonChangeState(buttonChangeState);
    }

    /**
     * Releases the mesh manager, resets the open, mode and refresh state, empties the frame cache
     * and clears the plugin map. The player, handler, context and hasRelease are kept.
     */
    public void releaseEditImp() {
        e_2.logDebug(TAG, "releaseEditImp");
        if (getContext() != null) {
            MeshManager.getInstance(getContext()).release();
        }

        isOpen = 0;
        hasSendState = false;
        hasMesh = false;
        hasFullAODSend = false;
        hasDeskTopSend = false;
        mEditMode = 0;
        if (mLruCache != null) {
            mLruCache.evictAll();
        }
        if (mPluginsMap != null) {
            mPluginsMap.clear();
        }
    }

    /**
     * hasRelease is set first, so any player start-up that still runs is refused. The map and
     * cache are then set to null: init rebuilds the map, and onFrameAvailable rebuilds the cache.
     */
    public void releaseEditImpAll() {
        e_2.logDebug(TAG, "releaseEditImpAll");
        hasRelease = true;
        releaseEditImp();
        if (mLruCache != null) {
            mLruCache = null;
        }
        if (mPluginsMap != null) {
            mPluginsMap = null;
        }

        // After this, getContext returns null for the rest of the instance's life. The constructor
        // is the only place the reference is set, so later mesh checks and generation log errors
        // instead of running.
        if (mContextRef != null) {
            mContextRef.clear();
            mContextRef = null;
        }
        mSpatialPhotoPlayer = null;

        if (mMainHandler != null) {
            // Removes any pending delayed player start-up before the handler reference is dropped.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        mMainHandler = null;
    }

    /**
     * 获取弱引用中保存的上下文。
     *
     * @return 关联的上下文，如果弱引用为null或已被回收则返回null
     */
    private Context getContext() {
        // Null when the reference was cleared by releaseEditImpAll or the context was collected.
        // Callers check for null before using MeshManager.
        return mContextRef != null ? mContextRef.get() : null;
    }

    /**
     * 按页面类型初始化插件和播放状态
     */
    @Override
    public void init(int pageType, int screenRange, int container) {
        // Rebuilds the collections and handler that releaseEditImpAll set to null, so init can
        // follow a full release.
        if (mPluginsMap == null) {
            mPluginsMap = new ConcurrentHashMap<>();
            e_2.logDebug(TAG, "mPluginsMap initialized2");
        }
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        // Wallpaper info always comes from the page 51 context of this screen range, whatever
        // pageType is. That context and its data must exist.
        mThemeWallpaperInfo = mPageManager.getPageContext(51, screenRange).mData.mWallpaperInfo;
        e_2.logDebug(TAG, "init pageType:" + pageType + " ----start----screenRange:" + screenRange);
        e_2.logInfo(TAG, "ThemeWallpaperInfo: " + mThemeWallpaperInfo.toString());
        String wallpaperPathHash = getWallpaperPathHash(
                mPageManager.getPageContext(51, screenRange).mData.mWallpaperInfo.wallpaperPath);
        // An empty previous hash, as on the first call, never triggers clearing. A different
        // non-empty hash drops the plugins, cached frames and open state of the old wallpaper.
        if (!TextUtils.isEmpty(mCurrentWallpaperPathHash) && !TextUtils.equals(mCurrentWallpaperPathHash, wallpaperPathHash)) {
            e_2.logInfo(TAG, "wallpaperPathHash old=" + mCurrentWallpaperPathHash + ", new=" + wallpaperPathHash + ", releasing old resources");
            if (mPluginsMap != null) {
                mPluginsMap.clear();
            }
            if (mLruCache != null) {
                mLruCache.evictAll();
            }
            isOpen = 0;
        }
        mCurrentWallpaperPathHash = wallpaperPathHash;

        // The second plugin of the page is used as the foreground and the main plugin as the
        // background. They are cast to the 3D plugin type.
        fgPlugin = (GLThreeDimensionalWallpaperPlugin) mPageManager.getPageContext(pageType, screenRange).mPluginSecond;
        bgPlugin = (GLThreeDimensionalWallpaperPlugin) mPageManager.getPageContext(pageType, screenRange).mPlugin;
        mPageType = pageType;
        mScreenRange = screenRange;
        PageContext pageContext = mPageManager.getPageContext(pageType, screenRange);
        if (pageContext != null) {
            (pageContext).mExportCallback = mCustomDataExportCallback;
        }
        // Page 51 resets everything: callbacks, the shared player, all flags, and then
        // re-registers the callbacks. Page 52 only registers its plugins. Pages 9 and 3 register a
        // lone background plugin and refresh. Other page types only update the fields above.
        if (pageType == 51 || pageType == 52) {
            initLockScreen();
            if (pageType == 51) {
                mThemeEditInterfaceWrap.reset3dCallback();
                SpatialPhotoPlayerManager.getInstance().release();
                mSpatialPhotoPlayer = null;

                hasSendState = false;
                hasMesh = false;
                hasFullAODSend = false;
                hasDeskTopSend = false;
                mEditMode = 0;
                isOpen = 0;
                hasRelease = false;
                actLifeCycleFlag = 2;
                isLockScreen = true;
                resetCallback();
            }
        } else if (pageType == 9) {
            initFullAodScreen();
        } else if (pageType == 3) {
            initHomeScreen();
        }
        LogFormatter.logWithBoolean(new StringBuilder("init pageType:").append(pageType).append(" ----end----isFold:"),
                isFoldDevice, TAG);
    }

    /**
     * 获取图片的尺寸。
     *
     * @param imagePath 指定的图片
     *
     * @return 图片的包络大小
     */
    public Point getImageSize(String imagePath) {
        // inJustDecodeBounds makes decodeFile read only the header into outWidth and outHeight,
        // without allocating pixels. An exception gives 0 by 0.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(imagePath, options);
            Point size = new Point(options.outWidth, options.outHeight);
            return size;
        } catch (Exception e) {
            e_2.logError(TAG, "getImageSize decodeFile exception:" + e.getMessage());
            Point size = new Point(0, 0);
            return size;
        } finally {
            // With bounds-only decoding no bitmap is normally returned. Any bitmap that is
            // returned is recycled.
            if (bm != null) {
                bm.recycle();
            }
        }
    }

    // 图片面积不超过屏幕面积时使用图片尺寸，否则使用屏幕尺寸
    private void initFrameSize(String imagePath) {
        // An empty path leaves the earlier sizes as they are. Otherwise the image area is compared
        // with the current screen area: for example, 1080x2400 against 1260x2800 keeps the image
        // size, while 4000x3000 takes the screen size.
        if (!TextUtils.isEmpty(imagePath)) {
            Point imageSize = getImageSize(imagePath);
            imageWidth = imageSize.x;
            imageHeight = imageSize.y;
            int[] curScreenSize = FoldWallpaperUtils.getCurScreenSize(getContext(), true);
            int curScreenWidth = curScreenSize[0];
            int curScreenHeight = curScreenSize[1];
            mFrameWidth = (imageWidth * imageHeight <= curScreenWidth * curScreenHeight) ? imageWidth : curScreenWidth;
            mFrameHeight = (imageWidth * imageHeight <= curScreenWidth * curScreenHeight) ? imageHeight : curScreenHeight;
        }
    }

    /**
     * Forwards the state to the edit UI, and does nothing when there is no wrapper.
     */
    public void sendMsgButtonChangeState(ButtonChangeStateBean buttonChangeState) {
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.sendMsgButtonChangeState(buttonChangeState);
        }
    }

    /**
     * Same forwarding for show-3D-button messages, and is logged with this instance so calls from
     * different instances can be told apart in the log.
     */
    public void sendMsgShow3DButton(Show3DButtonBean show3DButtonBean) {
        e_2.logInfo(TAG, "sendMsgShow3DButton:" + show3DButtonBean + "====" + this);
        if (mThemeEditInterfaceWrap != null) {
            mThemeEditInterfaceWrap.sendMsgShow3DButton(show3DButtonBean);
        }
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    // 所有壁纸服务名都指向3D壁纸服务
    private String getWallPaperServiceJsonString() {
        // The same service name is set for every default, main and secondary desk or lock slot,
        // then serialized to JSON for the show-3D-button message.
        WallPaperServiceBean getWallPaperServiceBean = new WallPaperServiceBean();
        getWallPaperServiceBean.setDefaultServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setMainDeskLockServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setMainDeskServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setMainLockServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setSecondaryDeskLockServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setSecondaryDeskServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        getWallPaperServiceBean.setSecondaryLockServiceName("com.vivo.livewallpaper.box.wallpaper.ThreeDimensional");
        String getWallPaperServiceJson = GsonUtil.GSON.toJson(getWallPaperServiceBean);
        return getWallPaperServiceJson;
    }

    /**
     * The hex string of wallpaperPath.hashCode(), or empty for null or on an exception. An empty
     * result is stored by init and stops the next init from clearing resources.
     */
    private String getWallpaperPathHash(
            ThemeWallpaperInfo.WallpaperPath wallpaperPath) {
        if (wallpaperPath == null) {
            return "";
        }
        try {
            return Integer.toHexString(wallpaperPath.hashCode());
        } catch (Exception e) {
            return "";
        }
    }
}
