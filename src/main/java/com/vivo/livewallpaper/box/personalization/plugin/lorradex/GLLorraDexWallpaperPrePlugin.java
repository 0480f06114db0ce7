/*
 * Runs the GL preview of a wallpaper effect for one theme-editor layer, with one path for the
 * TorlaVik service and another, FlashCard-style path for every other service. The constructor
 * records the layer and service and, for the background layer, registers the editor callbacks and
 * builds one renderer. onInit then creates the GL surface and, in static preview (previewType 1),
 * builds the controller through loadSource; in live preview (previewType 2) it only prepares the
 * surface. Later, onRender and drawTextures build the controller and draw each frame, re-posting a
 * draw request while an animation runs. Mask weights are read from the doodle mask texture through
 * a temporary framebuffer, cached in WallpaperUtils statics and EffectStateHolder, and written as
 * JSON on dump. stopDraw detaches the controllers and tears them down on the main thread.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import app.image.ImageSource;
import app.keyguard.SurfaceStateHolder;
import app.keyguard.ScreenSizeProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;

import com.android.systemui.plugins.IVAGLayer;
import com.vivo.livewallpaper.box.personalization.EffectStateHolder;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.EffectJsonBean;
import com.vivo.livewallpaper.box.personalization.bean.TouchDataBean;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.ITorlaVikPreCtrl;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPreCtrl;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPrePluginManger;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPreRender;

import app.wallpaper.WallpaperDisplayHelper;
import app.wallpaper.DeviceUtils;
import app.wallpaper.GsonUtil;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.animation3.AnimationUpdateCtrl;
import app.blur.BackgroundTask;
import app.flashcard.effect.EffectCardHost;
import app.flashcard.effect.EffectImageSlot;
import app.flashcard.effect.EffectPreController;
import app.flashcard.effect.FlashCardScene;
import app.lifecycle.WaterEffectStrategy;
import animation4.FadeBlurAnimationCtrl;
import animation4.FlashCardAnimationCtrl;
import lorradex.HeartEffectConfig;
import effects.water.WaterLorraDexConfig;
import log.LogFormatter;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One instance exists per editor layer. The background layer ("layer_img1_bg") builds the GL
 * controller and publishes it through the plugin managers. The foreground layer ("layer_img1_fg")
 * only borrows that controller and skips most lifecycle work. The TorlaVik service gets its
 * own renderer and controller; every other service goes through the FlashCard renderer.
 */
public class GLLorraDexWallpaperPrePlugin extends CompVAGLayerCallbackBase implements ThemeEditInterfaceWrap.IRasterPreEndCallback, RenderHost, ThemeEditInterfaceWrap.ILifeCycleCallback {
    /**
     * Caps debugDumpFBO at five saved frames per instance, since mDumpFrameCount only grows.
     */
    private static final int MAX_DUMP_FRAMES = 5;
    /**
     * Created on the first onInit if absent. On the background layer, getCurrWeights stores the
     * last mask weights here and publishes the bean to EffectStateHolder. onInit and
     * loadTorlaVikSource read them back to avoid recomputing.
     */
    private EffectJsonBean effectJsonBean;
    /**
     * Main-looper handler; switches of controller mode, preview animations, redraw requests and
     * controller teardown are all posted here instead of running on the calling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built only in initCon, so it stays null on the foreground layer; setDurationScalePrePlugin
     * reads its context to reach the content resolver.
     */
    private ScreenSizeProvider glContext;
    /**
     * 2 for the background layer and 3 for the foreground layer, set in the constructor. It is
     * written into the controller config on every draw because both layers share one controller,
     * and in onGLPluginDraw the value 3 selects a transparent clear color.
     */
    private int mSurfaceType = 2;
    protected boolean mIsFoldDevice = false;
    protected boolean mIsPadDevice = false;
    /**
     * FlashCard controller. The background layer creates it in loadFlashCardSource; the foreground
     * layer re-reads it from LorraDexPrePluginManger on each draw. Every use casts it to
     * EffectPreController.
     */
    private EffectCardHost mIEffectCtrl;
    /**
     * One-shot gate for the pre-animation posted by setButtonType(2); onInit (static path) and
     * stopDraw set it back to true so the next session can play it again.
     */
    private boolean isDoAnim = true;
    /**
     * Non-null only when the service is not TorlaVik, and only on the background layer; null after
     * a foreground construction.
     */
    private LorraDexPreRender mRender;
    private String tag = "GLLorraDexWallpaperPrePlugin";
    /**
     * Set true once onInit finishes the static path and false by releasePage and
     * onGLPluginRelease. It gates redraw chaining in drawTextures and the pause/resume animation
     * calls.
     */
    private boolean isRunning = false;
    /**
     * Lets the first drawTextures frame start the preview animation exactly once. Size changes,
     * setEffectType, showDynamicEffect, onConfigChange and stopDraw clear it to replay the
     * animation; setPatternStyle sets it to suppress that automatic start.
     */
    private boolean mIsPreviewAnimStarted = false;
    /**
     * Makes getNewWeight call OnLoadListener.complete once per cycle; setEffectType (on a real
     * type change) and stopDraw clear it.
     */
    private boolean mLoadListenerFired = false;
    private volatile boolean mEffectTypeChanged = false;
    /**
     * System animator duration scale saved by setDurationScalePrePlugin and restored by
     * recoverDurationScalePrePlugin; starts at 1, so a restore before any save does nothing.
     */
    private float mAnimationDurationScale = 1.0f;
    /**
     * 1 or 2. onInit's first branch, onGLPluginDraw and touch forwarding serve 1; onRender,
     * drawTextures and the live branch of onInit serve 2. setButtonType sets 1; setEffectType and
     * showDynamicEffect set 2.
     */
    private int previewType = 1;
    private LorraDexCustomDataBean mCustomDataBean;
    private PageContext.Data mPageData;
    /**
     * Subfolder name appended to the export directory in exportEffectJson.
     */
    private String mUerPath;
    /**
     * Replaced in the constructor by the service from the page data. Every check except
     * setEffectType and setPatternStyle asks only "is it TorlaVik"; those two also require the
     * exact FlashCard name to act.
     */
    private String mWallPaperService = "com.vivo.livewallpaper.box.wallpaper.TorlaVik";
    /**
     * Last computed mask weight grid; getCurrWeights reuses it and getNewWeight overwrites it,
     * even with null when the texture read fails.
     */
    private float[] maskWeights = null;
    /**
     * Set by setButtonType. Value 2 enables the pre-animation, onResume's pre-animation and
     * requestRending's draw requests; 3 and 4 release the page.
     */
    private int currButtonType = 0;
    private String mLayerId;
    private ThemeEditInterfaceWrap mThemeEditInterface;
    private OnLoadListener mOnLoadListener;
    /**
     * Written by setEffectType and consumed once on the render path in loadTorlaVikSource,
     * so it is volatile.
     */
    private volatile WaterLorraDexConfig mPendingTorlaVikSwitchConfig = null;
    /**
     * TorlaVik controller. The background layer creates it in loadTorlaVikSource and publishes it
     * to TorlaVikPrePluginManger; the foreground layer borrows it on each draw.
     */
    private ITorlaVikPreCtrl mTorlaVikCtrl;
    private TorlaVikPreRender mTorlaVikRender;
    /**
     * Resource id as text; loadFlashCardSource parses it into the effect config.
     */
    private String mResId;

    // 在主线程请求下一帧绘制
    private final Runnable mRequestDrawRunnable = () -> {
        // Reading the field into a local keeps the null check and the call on the same reference
        // if the field changes concurrently.
        ThemeEditInterfaceWrap themeEditInterface = this.mThemeEditInterface;
        if (themeEditInterface != null) {
            themeEditInterface.requestDraw(5, 1001);
        }
    };
    int i = 0;
    /**
     * Set by onConfigChange in live mode and consumed once by exitDynamicEffect, which then stays
     * in live mode instead of releasing; setEffectArea clears it.
     */
    boolean isConfigChange = false;

    /**
     * GL surface 尺寸是否已初始化
     */
    private boolean mTorlaVikGLInited = false;
    /**
     * Counts frames saved by debugDumpFBO, compared against MAX_DUMP_FRAMES.
     */
    private int mDumpFrameCount = 0;

    // Static entry points used by LorraDexPluginRunnable and LorraDexPluginTaskRunnable; each
    // runs the same step as the matching posted task of this class.
    public static void invokeLoadTorlaVikSource(GLLorraDexWallpaperPrePlugin plugin, WaterLorraDexConfig config) {
        // Callers must make sure mTorlaVikCtrl is set; this entry calls it directly.
        plugin.mTorlaVikCtrl.switchEffectType(config);
    }

    public static void invokeSetEffectType(GLLorraDexWallpaperPrePlugin plugin, WaterLorraDexConfig config) {
        ITorlaVikPreCtrl torlaVikCtrl = plugin.mTorlaVikCtrl;
        if (torlaVikCtrl != null) {
            torlaVikCtrl.switchEffectType(config);
        }
    }

    /**
     * Runs the draw request synchronously on the caller's thread instead of posting it.
     */
    public static void invokeRequestDraw(GLLorraDexWallpaperPrePlugin plugin) {
        plugin.mRequestDrawRunnable.run();
    }

    public static void invokeSwitchToImmersiveNatural(GLLorraDexWallpaperPrePlugin plugin) {
        plugin.mTorlaVikCtrl.switchToImmersiveMode();
    }

    public static void invokeSwitchToImmersiveFlashCard(GLLorraDexWallpaperPrePlugin plugin) {
        // Assumes the FlashCard path, so mIEffectCtrl must be a non-null EffectPreController.
        EffectPreController controller = (EffectPreController) plugin.mIEffectCtrl;
        WallpaperUtils.logDebug("RIEffectPreCtrl", "switchToImmersiveMode");
        controller.doPreAnim();
    }

    public static void invokeDrawTextures(GLLorraDexWallpaperPrePlugin plugin) {
        EffectCardHost effectCtrl = plugin.mIEffectCtrl;
        if (effectCtrl != null) {
            ((EffectPreController) effectCtrl).playAngleAnimation();
        }
    }

    /**
     * mPageData is dereferenced at once, so it must not be null. For the foreground layer the
     * constructor returns before initCon, so no renderer, screen-size provider or editor callback
     * is set up and that instance later borrows the background's controller.
     */
    public GLLorraDexWallpaperPrePlugin(Context context, Context pluginContext,
                                           PageContext.Data mPageData, ThemeEditInterfaceWrap mThemeEditInterface,
                                           String layerId, String uerPath, String resId) {
        super.create(context, pluginContext);
        this.mUerPath = uerPath;
        this.mLayerId = layerId;
        this.mResId = resId;
        androidx.exifinterface.media.a_2.appendStringAndLogDebug(new StringBuilder("GLLorraDexWallpaperPrePlugin Constructor: "),
                this.mLayerId, tag);
        this.mPageData = mPageData;
        // The service from the page data decides for the rest of the instance's life which
        // renderer initCon builds and which path every later call takes.
        mWallPaperService = mPageData.mLorraDexCustomData.getService();
        this.mThemeEditInterface = mThemeEditInterface;
        if ("layer_img1_fg".equals(mLayerId)) {
            mSurfaceType = 3;
            tag += "Deep";
            com.bumptech.glide.e_2.logDebug(tag, "GLLorraDexWallpaperPrePlugin Constructor: LAYER_IMG_FG return");
            return;
        } else {
            mSurfaceType = 2;
            // Only the background layer receives raster-end and lifecycle callbacks from the
            // editor, so pause, resume and onDumpCallBack run their real work there.
            this.mThemeEditInterface.setRasterPreEndCallback(this);
            this.mThemeEditInterface.setLifeCycleCallback(this);
        }
        initCon(context, pluginContext);
    }

    private void initCon(Context context, Context pluginContext) {
        glContext = new ScreenSizeProvider(pluginContext);
        // DeviceUtils must be initialised before its fold and pad queries are read just below.
        DeviceUtils.init(context.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        mIsPadDevice = DeviceUtils.isPadDevice();
        // Only one of mTorlaVikRender and mRender is ever created, chosen by the service
        // name. Code for the other service must tolerate the unused one being null.
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            // Both renderers get a fresh MyConfigure, the shared screen-size provider and this
            // instance as RenderHost callback.
            mTorlaVikRender = new TorlaVikPreRender(new MyConfigure(), glContext);
            mTorlaVikRender.setIsFoldDevice(mIsFoldDevice);
            mTorlaVikRender.setIsPadDevice(mIsPadDevice);
            mTorlaVikRender.setCallback(this);
            return;
        }
        mRender = new LorraDexPreRender(new MyConfigure(), glContext);
        mRender.setIsFoldDevice(mIsFoldDevice);
        mRender.setIsPadDevice(mIsPadDevice);
        mRender.setCallback(this);
    }

    @Override
    public long onInit(IVAGLayer layer) {
        // Created lazily so a cloned or re-initialised instance keeps weights stored by an earlier
        // session.
        if (effectJsonBean == null) {
            effectJsonBean = new EffectJsonBean();
        }
        LogFormatter.logBuilderInt(new StringBuilder("onInitIVAGLayer previewType = "), previewType, tag);
        // Static preview: builds (or reuses) the controller right away and reports readiness. The
        // live branch below only prepares the surface and leaves controller creation to onRender.
        if (previewType == 1) {
            LogFormatter.logBuilderInt(new StringBuilder("onInitIVAGLayer -"), mPageData.mPageType, tag);
            if (mPageData == null || mPageData.mPageType != 3) {
                // 前景图不参与 GL 渲染
                if ("layer_img1_fg".equals(mLayerId)) {
                    com.bumptech.glide.e_2.logDebug(tag, "onInitIVAGLayer - LAYER_IMG_FG");
                    return 0L;
                }
                // The controller config needs the custom data bean; without it init stops and no
                // readiness is reported.
                if (mCustomDataBean == null) {
                    com.bumptech.glide.e_2.logInfo("CompVAGLayerCallbackBase", "mCustomDataBean == null");
                    return 0L;
                }
                isDoAnim = true;

                if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                    // Reuse path: the existing controller gets the weights saved in
                    // effectJsonBean, stored per screen form through setWeights, and is switched
                    // to immersive mode on the main thread. The GL surface is not recreated.
                    if (mTorlaVikCtrl != null) {
                        com.bumptech.glide.e_2.logInfo(tag, "onInitIVAGLayer TorlaVik ctrl exists, switchToImmersiveMode");
                        mTorlaVikCtrl.getConfig().waveOffsets = effectJsonBean.getMaskWeights();
                        setWeights(mTorlaVikCtrl.getConfig());
                        mHandler.post(() -> {
                            ITorlaVikPreCtrl torlaVikCtrl = mTorlaVikCtrl;
                            if (torlaVikCtrl != null) {
                                torlaVikCtrl.switchToImmersiveMode();
                            }
                        });
                        mThemeEditInterface.onInitIsReady();
                        isRunning = true;
                        return 0L;
                    }
                    // Only reached when no controller exists; the surface must be created before
                    // loadSource builds textures against the renderer's GL.
                    onGLPluginCreate();
                    if (mTorlaVikRender == null) {
                        com.bumptech.glide.e_2.logError(tag, "onInitIVAGLayer TorlaVik render is null");
                        return 0L;
                    }
                    mTorlaVikRender.glSurfaceCreateInPlugin();
                } else {
                    if (mIEffectCtrl != null) {
                        LogFormatter.logBuilderInt(new StringBuilder("onInitIVAGLayer FlashCard ctrl exists, currButtonType="),
                                currButtonType, tag);
                        // The immersive pre-animation is replayed only when button type 2 is
                        // current; otherwise the existing controller is just marked ready.
                        if (currButtonType == 2) {
                            mHandler.post(() -> {
                                EffectPreController controller = (EffectPreController) mIEffectCtrl;
                                if (controller != null) {
                                    WallpaperUtils.logDebug("RIEffectPreCtrl", "switchToImmersiveMode");
                                    controller.doPreAnim();
                                }
                            });
                        }
                        mThemeEditInterface.onInitIsReady();
                        isRunning = true;
                        return 0L;
                    }
                    com.bumptech.glide.e_2.setWideColorGamut(mRender);
                    onGLPluginCreate();
                    if (mRender == null) {
                        com.bumptech.glide.e_2.logError(tag, "onInitIVAGLayer current plugin have released");
                        return 0L;
                    }
                    mRender.glSurfaceCreateInPlugin();
                }
                // Builds the controller now that the surface exists; loadSource routes by service
                // name.
                loadSource(layer);
                // Reported only after loadSource so the editor sees a built controller.
                mThemeEditInterface.onInitIsReady();
                isRunning = true;
                return 0L;
            }
        } else {
            LogFormatter.logBuilderInt(new StringBuilder("onInitIVAGLayer -"), mPageData.mPageType, tag);
            if (mPageData == null || mPageData.mPageType != 3) {
                if ("layer_img1_fg".equals(mLayerId)) {
                    com.bumptech.glide.e_2.logDebug(tag, "onInitIVAGLayer - LAYER_IMG_FG");
                    return 0L;
                }
                // Clearing both flags makes the first live frame redo the GL sizing and restart
                // the preview animation.
                mTorlaVikGLInited = false;
                mIsPreviewAnimStarted = false;

                Size preScreenSize = layer.getInScreenSize();
                // On a fold device with the secondary display active, the out-screen size replaces
                // the in-screen size; the same rule recurs in loadFlashCardSource,
                // loadTorlaVikSource and drawTextures.
                if (DeviceUtils.isFoldDevice()
                        && FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                    preScreenSize = layer.getOutScreenSize();
                }

                if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                    onGLPluginCreate();
                    if (mTorlaVikRender == null) {
                        com.bumptech.glide.e_2.logError(tag, "onInitIVAGLayer TorlaVik render is null");
                        return 0L;
                    }
                    mTorlaVikRender.glSurfaceCreateInPlugin();
                    // 预先设置 GL surface 尺寸
                    if (preScreenSize != null && preScreenSize.getWidth() > 0
                            && preScreenSize.getHeight() > 0) {
                        // Setting the size now lets the first drawn frame skip
                        // ensureTorlaVikGLReady. With an unknown or zero size, the flag
                        // stays false and the first draw does it instead.
                        mTorlaVikRender.glSurfaceChange(preScreenSize.getWidth(),
                                preScreenSize.getHeight());
                        mTorlaVikGLInited = true;
                        com.bumptech.glide.e_2.logInfo(tag, "onInit LIVE_MODEL NE: GL pre-inited "
                                + preScreenSize.getWidth() + "x" + preScreenSize.getHeight());
                    }
                } else {
                    // Unlike the static branch, the live branch creates no controller here;
                    // onRender's per-frame loadSource builds it.
                    com.bumptech.glide.e_2.setWideColorGamut(mRender);
                    onGLPluginCreate();
                    if (mRender == null) {
                        com.bumptech.glide.e_2.logError(tag, "onInitIVAGLayer current plugin have released");
                        return 0L;
                    }
                    mRender.glSurfaceCreateInPlugin();
                }
                // Asks the editor for a frame so onRender runs and builds the controller.
                if (mThemeEditInterface != null) {
                    mThemeEditInterface.requestDraw(5, 1001);
                }
            }
        }
        return 0L;
    }

    /**
     * 加载情侣卡片 (FlashCard) 数据源
     */
    private void loadFlashCardSource(IVAGLayer layer) {
        // 前景图不参与 GL 渲染
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "loadFlashCardSource: FG layer skip");
            return;
        }
        // Builds only once; later calls, including the per-frame ones from onRender, return here
        // until stopDraw clears the controller.
        if (mIEffectCtrl != null) {
            return;
        }
        if (mRender == null) {
            com.bumptech.glide.e_2.logWarn(tag, "loadFlashCardSource: mRender is null, skip");
            return;
        }

        // === 第1步: 获取屏幕尺寸 ===
        Size screenSize = layer.getInScreenSize();
        if (DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
            screenSize = layer.getOutScreenSize();
        }
        com.bumptech.glide.e_2.logInfo(tag, "screenSize: " + screenSize);

        // === 第2步: 构造 HeartEffectConfig ===
        HeartEffectConfig config = new HeartEffectConfig();
        // The effect type is looked up in keyMap and unboxed; a type missing from the map yields
        // null and the unboxing throws NullPointerException, whereas setEffectType falls back to
        // the current frame.
        int type = mCustomDataBean.getEffectType();
        config.currentFrame = (Integer) config.keyMap.get(type);
        config.isLooping = true;

        config.setFoldDevice(this.mIsFoldDevice);
        config.setPadDevice(this.mIsPadDevice);
        // The config's service field holds the host context's package name, not mWallPaperService.
        if (mContext != null) {
            config.service = mContext.getPackageName();
        }
        if (screenSize != null) {
            config.screenWidth = screenSize.getWidth();
            config.screenHeight = screenSize.getHeight();
        }
        config.surfaceType = mSurfaceType;
        com.bumptech.glide.e_2.logDebug("CompVAGLayerCallbackBase", "loadFlashCardSource: patternStyle=" + mCustomDataBean.getPatternStyle() + " d5PatternPath=" + mCustomDataBean.getD5PatternPath());
        String patternStyle = mCustomDataBean.getPatternStyle();
        config.patternImage.name = com.bumptech.glide.c_2.resolvePatternName(patternStyle);
        if (mCustomDataBean.getD5PatternPath() != null) {
            mCustomDataBean.getD5PatternPath();
        }

        // === 第3步: 创建控制器 ===
        LorraDexPreRender localRender = mRender;
        // The controller starts in non-immersive mode with its own main-thread handler and is
        // published to LorraDexPrePluginManger before its config is filled, so a foreground layer
        // may read it during setup.
        EffectPreController controller = new EffectPreController();
        controller.mImmersiveMode = false;
        controller.preRender = localRender;
        controller.mainHandler = new Handler(Looper.getMainLooper());
        mIEffectCtrl = controller;
        LorraDexPrePluginManger.getInstance().iEffectPreCtrl = mIEffectCtrl;

        // A null or non-numeric mResId is only logged and leaves config.resId at its default.
        try {
            config.resId = Integer.parseInt(mResId);
        } catch (Exception e) {
            com.bumptech.glide.e_2.logError(tag, "Invalid resId: " + mResId);
        }

        controller.deviceConfig = config;
        controller.mSourceList = new WaterEffectStrategy(localRender, null, "pre");

        // Fold and pad devices first take the small-screen flag from the secondary-display state;
        // for a pad the next block overrides it with a landscape test, e.g. 2560x1600 gives true
        // and 1600x2560 false.
        if (controller.deviceConfig.isFoldDevice() || controller.deviceConfig.isPadDevice()) {
            localRender.setSmallScreen(FoldWallpaperUtils.isSecondaryDisplayActive(localRender.getContext()));
        }
        HeartEffectConfig pdfg = controller.deviceConfig;
        if (pdfg.isPadDevice) {
            localRender.setSmallScreen(pdfg.screenWidth > pdfg.screenHeight);
        }

        // === 第4步: 读取图层纹理与区域 ===
        long begin = System.currentTimeMillis();
        Size expectedWH = layer.getInScreenSize();
        Size templateWH = layer.getOutScreenSize();
        List<Integer> inTexIds = layer.getInTexIds();
        List<Size> inTexSizes = layer.getInTexSizes();
        Integer inTexId = (inTexIds != null && !inTexIds.isEmpty()) ? inTexIds.get(0) : null;
        Size inTexSize = (inTexSizes != null && !inTexSizes.isEmpty()) ? inTexSizes.get(0) : null;
        int maskTexId = layer.getMaskTexId();
        int doodleMaskTexId = layer.getDoodleMaskTexId();
        List<Integer> expandStatus = null;
        Integer expandTexId = null;
        Size expandTexSize = null;
        List<Rect> expandRects = null;
        List<Rect> expandBigRects = null;
        List<Rect> rects = null;
        List<Rect> bigRects = null;
        // 旧版图层接口可能缺少这些方法
        try {
            expandStatus = layer.getExpandStatus();
            expandTexId = layer.getExpandTexId();
            expandTexSize = layer.getExpandTexSize();
            WallpaperUtils.logDebug("RIEffectPreCtrl", "loadSource_,expandTex=" + expandTexId + ",expendTexSize=" + expandTexSize);
            // Phones use the in-screen rects as the only (small) rects; fold and pad devices use
            // the in-screen rects as big rects and the out-screen rects as small rects.
            if (!controller.deviceConfig.isFoldDevice() && !controller.deviceConfig.isPadDevice()) {
                expandRects = layer.getInScreenExpandTexFromRects();
            } else {
                expandBigRects = layer.getInScreenExpandTexFromRects();
                expandRects = layer.getOutScreenExpandTexFromRects();
            }
            WallpaperUtils.logDebug("RIEffectPreCtrl", "loadSource_,textId =" + inTexId + ",textSize=" + inTexSize);
            if (!controller.deviceConfig.isFoldDevice() && !controller.deviceConfig.isPadDevice()) {
                rects = layer.getInScreenTexFromRects();
            } else {
                bigRects = layer.getInScreenTexFromRects();
                rects = layer.getOutScreenTexFromRects();
            }
        } catch (NoSuchMethodError e) {
            WallpaperUtils.logError("RIEffectPreCtrl", "loadSource new interface E:" + e);
        }

        ArrayList<EffectImageSlot> imageList = new ArrayList<>();

        // front EffectImageSlot
        {
            // Front slot: built from the first layer texture's size, but both its text and expand
            // textures point at the doodle mask texture id, and it carries the first expand status
            // (0 when none).
            EffectImageSlot slot = new EffectImageSlot();
            GLLorraDexPreImage image = new GLLorraDexPreImage(localRender);
            image.setRIEffectConfigure(controller.deviceConfig);

            Texture2D expandTex = null;
            if (expandTexId != null && expandTexSize != null) {
                expandTex = new Texture2D(expandTexId, expandTexSize.getWidth(), expandTexSize.getHeight(), localRender.getGL());
            }

            if (expandStatus != null && !expandStatus.isEmpty()) {
                image.setExpandStatus(expandStatus.get(0));
            } else {
                image.setExpandStatus(0);
            }
            Texture2D textTex = null;
            if (inTexId != null && inTexSize != null) {
                textTex = new Texture2D(inTexId, inTexSize.getWidth(), inTexSize.getHeight(), localRender.getGL());
            }
            if (textTex != null) {
                // Only the id is replaced; width and height stay those of the first layer texture.
                textTex.textureId = doodleMaskTexId;
            }
            if (expandRects != null && !expandRects.isEmpty()) {
                image.setExpandRect(expandRects.get(0));
            }
            if (expandBigRects != null && !expandBigRects.isEmpty()) {
                image.setExpandBigRect(expandBigRects.get(0));
            }

            if (rects != null && !rects.isEmpty()) {
                image.setRect(rects.get(0));
            }
            if (bigRects != null && !bigRects.isEmpty()) {
                image.setBigRect(bigRects.get(0));
            }
            // Phones get only a small screen size (the in-screen size); fold and pad get the
            // in-screen size as big and the out-screen size as small.
            if (!controller.deviceConfig.isFoldDevice() && !controller.deviceConfig.isPadDevice()) {
                image.setSmallScreenSize(expectedWH);
            } else {
                image.setBigScreenSize(expectedWH);
                image.setSmallScreenSize(templateWH);
            }

            if (expandTex != null) {
                expandTex.textureId = doodleMaskTexId;
            }
            image.bindPre(textTex);
            image.bindExpandPre(expandTex);
            slot.image = image;
            imageList.add(slot);
        }

        // back EffectImageSlot
        {
            // Back slot: expand status 0 and no expand texture; its texture has the first layer
            // texture's size but the layer's mask texture id.
            EffectImageSlot slot = new EffectImageSlot();
            GLLorraDexPreImage image = new GLLorraDexPreImage(localRender);
            image.setRIEffectConfigure(controller.deviceConfig);
            image.setExpandStatus(0);

            if (rects != null && !rects.isEmpty()) {
                image.setRect(rects.get(0));
            }
            if (bigRects != null && !bigRects.isEmpty()) {
                image.setBigRect(bigRects.get(0));
            }

            if (!controller.deviceConfig.isFoldDevice() && !controller.deviceConfig.isPadDevice()) {
                image.setSmallScreenSize(expectedWH);
            } else {
                image.setBigScreenSize(expectedWH);
                image.setSmallScreenSize(templateWH);
            }

            Texture2D maskTex = null;
            if (inTexId != null && inTexSize != null) {
                maskTex = new Texture2D(inTexId, inTexSize.getWidth(), inTexSize.getHeight(), localRender.getGL());
            }
            if (maskTex != null) {
                maskTex.textureId = maskTexId;
            }
            image.bindPre(maskTex);
            slot.image = image;
            imageList.add(slot);
        }

        WaterEffectStrategy rasterImageList = controller.mSourceList;
        // The slot list, front then back, becomes the controller's source list content that the
        // scene later renders.
        rasterImageList.mConfig = imageList;
        WallpaperUtils.logDebug((String) rasterImageList.mTarget, "BZDB_TMP: setRasterImageList:");
        WallpaperUtils.logDebug("RIEffectPreCtrl", "loadSource_time2=" + (System.currentTimeMillis() - begin));
        WallpaperUtils.logDebug("RIEffectPreCtrl", "create: mStyleId=" + controller.deviceConfig.currentFrame + " mImageCount=" + controller.deviceConfig.frameCount
                + " mEndAngle=" + controller.deviceConfig.scaleFactor + " mImageDesignScreenWidth=" + controller.deviceConfig.getImageDesignScreenWidth() + " mImageDesignScreenHeight=" + controller.deviceConfig.getImageDesignScreenHeight());

        // === 第5步: 创建锁屏/副屏/平板 Source (条件创建) ===
        LorraDexConfig dfg = controller.deviceConfig;
        // The lock, second-screen and landscape sources below are created only for the matching
        // device kinds; the main pair is created for every device.
        boolean isFoldDevice = dfg.isFoldDevice();
        boolean isPadDevice = dfg.isPadDevice();

        {
            ArrayList<ImageSource> mainFiles = new ArrayList<>();
            mainFiles.add(dfg.userLockImagePath);
            mainFiles.add(dfg.wallpaperMaskPath);
            new WaterEffectStrategy(localRender, mainFiles, "main");
        }

        if (isFoldDevice) {
            ArrayList<ImageSource> files = new ArrayList<>();
            files.add(dfg.userLockSecondImagePath);
            files.add(dfg.wallpaperMaskSecondPath);
            new WaterEffectStrategy(localRender, files, "second");
        }

        if (isPadDevice) {
            ArrayList<ImageSource> files = new ArrayList<>();
            files.add(dfg.userLandImagePath);
            files.add(dfg.wallpaperMaskLandPath);
            new WaterEffectStrategy(localRender, files, "land");
        }

        // === 第6步: 构造渲染场景 ===
        FlashCardScene scene = new FlashCardScene(localRender, controller.deviceConfig);
        // The node tree is attached only while pendingUpdate is false, so a scene is never wired
        // twice. The text node starts visible and the image node hidden.
        controller.scene = scene;
        if (!scene.pendingUpdate) {
            scene.children.add(scene.frameRenderer);
            scene.frameRenderer.children.add(scene.imageNode);
            scene.frameRenderer.children.add(scene.textNode);
        }
        scene.pendingUpdate = true;
        scene.textNode.state.visible = true;
        scene.imageNode.state.visible = false;
        scene.setResource(controller.mSourceList);

        // === 第7步: 创建动画控制器 ===
        AnimationUpdateCtrl updateCtrl = new AnimationUpdateCtrl(localRender, 2);
        controller.layoutHelper = updateCtrl;
        HeartEffectConfig animConfig = controller.deviceConfig;
        controller.animController = new FadeBlurAnimationCtrl(animConfig);
        controller.cardData = new FlashCardAnimationCtrl(localRender, updateCtrl, animConfig);
        controller.cardData.onVisibleChange(true);

        controller.layoutHelper.animations.add(controller.animController);
        controller.layoutHelper.animations.add(controller.cardData);
    }

    /**
     * 加载自然景色特效数据源
     */
    private void loadTorlaVikSource(IVAGLayer layer) {
        // 前景图不参与自然景色 GL 渲染
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "loadTorlaVikSource: FG layer skip");
            return;
        }
        // With a controller already built, only a pending switch from setEffectType is handled;
        // otherwise this returns at once, which keeps per-frame calls from onRender cheap.
        if (mTorlaVikCtrl != null) {
            WaterLorraDexConfig pendingConfig = mPendingTorlaVikSwitchConfig;
            if (pendingConfig == null) {
                return;
            }
            // Cleared before posting so the next frame does not post the same switch again.
            mPendingTorlaVikSwitchConfig = null;
            // 切换效果类型前, 用当前尺寸刷新蒙版权重
            int doodleMaskTexId = layer.getDoodleMaskTexId();
            Size ms = layer.getDoodleMaskTexSize();
            Rect rect = layer.getDoodleMaskTexFromRect();
            Size screenSize = layer.getInScreenSize();
            if (DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                screenSize = layer.getOutScreenSize();
            }
            // All four mask inputs must be valid; otherwise the pending config is posted with no
            // screen size or weight update.
            if (doodleMaskTexId > 0 && ms != null && rect != null && screenSize != null) {
                pendingConfig.screenWidth = screenSize.getWidth();
                pendingConfig.screenHeight = screenSize.getHeight();
                // Weights saved in effectJsonBean are reused unless the mask changed or none
                // exist; a recompute is also stored per screen form through setWeights.
                if (!EffectStateHolder.getInstance().isMaskChange() && effectJsonBean.getMaskWeights() != null) {
                    pendingConfig.waveOffsets = effectJsonBean.getMaskWeights();
                } else {
                    pendingConfig.waveOffsets = getCurrWeights(doodleMaskTexId, ms, rect, screenSize);
                    setWeights(pendingConfig);
                }
                LogFormatter.logBuilderInt(new StringBuilder("loadTorlaVikSource DUANG: maskWeights updated before switchEffectType, len="),
                        pendingConfig.waveOffsets != null ? pendingConfig.waveOffsets.length : 0, tag);
            }
            // The switch itself runs on the main thread, as the other controller-mode changes do.
            mHandler.post(() -> {
                ITorlaVikPreCtrl torlaVikCtrl = mTorlaVikCtrl;
                if (torlaVikCtrl != null) {
                    torlaVikCtrl.switchEffectType(pendingConfig);
                }
            });
            return;
        }
        // First build: resets the GL and animation flags so the first drawn frame sizes the
        // surface and starts the preview animation.
        mTorlaVikGLInited = false;
        mIsPreviewAnimStarted = false;
        WaterLorraDexConfig config = new WaterLorraDexConfig();
        config.appearance = previewType;
        config.isFoldDevice = this.mIsFoldDevice;
        config.setPadDevice(this.mIsPadDevice);
        config.setPreview(true);
        config.surfaceType = this.mSurfaceType;
        config.setCustomDataBean(this.mCustomDataBean);
        config.useInteractiveMode = true;
        config.isPreview = true;
        // 从编辑页 Data 中获取 effectType
        if (mPageData != null && mPageData.mLorraDexCustomData != null) {
            // Effect type comes from the page data through getTorlaVikResType; without page data
            // it defaults to 2.
            config.effectType = getTorlaVikResType(mPageData.mLorraDexCustomData);
        } else {
            config.effectType = 2;
        }
        Size screenSize = layer.getInScreenSize();
        if (DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
            screenSize = layer.getOutScreenSize();
        }
        if (screenSize != null) {
            config.screenWidth = screenSize.getWidth();
            config.screenHeight = screenSize.getHeight();
        }
        // Only the default effect needs mask weights, read from the doodle mask texture against
        // the chosen screen size and stored per screen form.
        if (config.isDefaultEffect()) {
            config.waveOffsets = getCurrWeights(
                    layer.getDoodleMaskTexId(),
                    layer.getDoodleMaskTexSize(),
                    layer.getDoodleMaskTexFromRect(),
                    screenSize
            );
            setWeights(config);
        }
        // Published to TorlaVikPrePluginManger before create so the foreground layer can borrow
        // it.
        mTorlaVikCtrl = new TorlaVikPreCtrl(mTorlaVikRender);
        TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl = mTorlaVikCtrl;
        mTorlaVikCtrl.create(config, layer);
    }

    /**
     * 调试用: 读取当前 FBO 像素并保存为 PNG
     */
    private void debugDumpFBO(int width, int height) {
        if (width > 0 && height > 0 && mDumpFrameCount < MAX_DUMP_FRAMES) {
            mDumpFrameCount++;
            try {
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
                buffer.order(ByteOrder.nativeOrder());
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                buffer.rewind();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // GL 的行序是自下而上, 需要上下翻转
                Matrix matrix = new Matrix();
                matrix.postScale(1.0f, -1.0f, width / 2.0f, height / 2.0f);
                Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                bitmap.recycle();
                File dir = new File("/sdcard/Download/fbo_debug2");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir,
                        "fbo_frame_" + mDumpFrameCount + "_" + System.currentTimeMillis() + ".png");
                FileOutputStream stream = new FileOutputStream(file);
                flipped.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                flipped.recycle();
                com.bumptech.glide.e_2.logInfo(tag,
                        "debugDumpFBO: saved frame " + mDumpFrameCount + " -> " + file.getAbsolutePath());
            } catch (Exception e) {
                LogFormatter.logException(e, new StringBuilder("debugDumpFBO error: "), tag);
            }
        }
    }

    private int drawTextures(IVAGLayer layer) {
        // expandTexSize is dereferenced without a check, so the layer must supply it; the
        // background layer stops with -1 when either side is zero.
        Size expandTexSize = layer.getExpandTexSize();
        int width = expandTexSize.getWidth();
        int height = expandTexSize.getHeight();
        Size inScreenSize = layer.getInScreenSize();
        if (DeviceUtils.isFoldDevice() && FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
            inScreenSize = layer.getOutScreenSize();
        }
        if ("layer_img1_bg".equals(mLayerId) && (width == 0 || height == 0)) {
            com.bumptech.glide.e_2.logError(tag, "drawTextures BG layer error: expandTex width or height is zero");
            return -1;
        }
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            // 前景图使用背景图创建的控制器
            if ("layer_img1_fg".equals(mLayerId)) {
                // The foreground layer re-reads the background's controller every frame, so it
                // follows a rebuilt or released controller.
                mTorlaVikCtrl = TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl;
            }
            if (mTorlaVikCtrl != null && mTorlaVikCtrl.getConfig() != null) {
                // The surface type is rewritten per layer before drawing because both layers share
                // one config.
                mTorlaVikCtrl.getConfig().surfaceType = mSurfaceType;
            }
            ITorlaVikPreCtrl torlaVikCtrl = mTorlaVikCtrl;
            // Only the background layer may size the GL surface; the foreground layer just draws
            // into the shared controller.
            if (torlaVikCtrl != null && "layer_img1_bg".equals(mLayerId) && inScreenSize != null) {
                ensureTorlaVikGLReady(layer, inScreenSize.getWidth(), inScreenSize.getHeight());
            }
            boolean animStarted;
            // The first frame after a reset of mIsPreviewAnimStarted starts the preview animation
            // and counts as needing another frame.
            if (torlaVikCtrl != null && !mIsPreviewAnimStarted) {
                mIsPreviewAnimStarted = true;
                torlaVikCtrl.playPreviewAnim();
                animStarted = true;
            } else {
                animStarted = false;
            }
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            if (torlaVikCtrl != null) {
                torlaVikCtrl.onGLSurfaceDraw();
            }
            boolean animating = torlaVikCtrl != null && torlaVikCtrl.isAnimating();
            // Another frame is wanted while the animation was just started or is still running;
            // the chain stops once both are false.
            boolean needNextFrame = animStarted || animating;
            if (isRunning && mIsPreviewAnimStarted && mThemeEditInterface != null && needNextFrame) {
                // Removing before posting keeps at most one pending draw request on the handler.
                mHandler.removeCallbacks(mRequestDrawRunnable);
                mHandler.post(mRequestDrawRunnable);
                return 0;
            }
        } else {
            if ("layer_img1_fg".equals(mLayerId)) {
                // Like the TorlaVik path, the foreground layer borrows the controller the
                // background layer published.
                mIEffectCtrl = LorraDexPrePluginManger.getInstance().iEffectPreCtrl;
            }
            if (mIEffectCtrl == null) {
                com.bumptech.glide.e_2.logWarn(tag, "drawTextures FlashCard: mIEffectCtrl is null");
                return -1;
            }
            // mTorlaVikGLInited also guards this FlashCard path. The first frame with
            // positive sizes sets the GL surface size, reloads layer textures and resizes the
            // controller exactly once, until onConfigChange, stopDraw or onInit clear the flag.
            if (!mTorlaVikGLInited && width > 0 && height > 0 && inScreenSize != null) {
                mTorlaVikGLInited = true;
                if (mRender != null) {
                    mRender.glSurfaceChange(inScreenSize.getWidth(), inScreenSize.getHeight());
                }
                ((EffectPreController) mIEffectCtrl).reloadSource(layer);
                EffectPreController controller = (EffectPreController) mIEffectCtrl;
                controller.mImmersiveMode = false;
                controller.onSurfaceChanged(inScreenSize.getWidth(), inScreenSize.getHeight());
            }
            // Title and subtitle are cleared every frame, and the surface type and effect area are
            // rewritten from this layer and the current custom data.
            HeartEffectConfig config = ((EffectPreController) mIEffectCtrl).deviceConfig;
            config.titleText = null;
            config.subtitleText = null;
            config.surfaceType = mSurfaceType;
            config.effectArea = getAreaMaskType();
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            ((EffectPreController) mIEffectCtrl).onSurfaceDraw();
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, new int[1], 0);
            boolean animStarted;
            // The angle animation is posted to the main thread once per reset of
            // mIsPreviewAnimStarted.
            if (!mIsPreviewAnimStarted) {
                mIsPreviewAnimStarted = true;
                mHandler.post(() -> {
                    EffectCardHost effectCtrl = mIEffectCtrl;
                    if (effectCtrl != null) {
                        ((EffectPreController) effectCtrl).playAngleAnimation();
                    }
                });
                animStarted = true;
            } else {
                animStarted = false;
            }
            boolean animating = false;
            // For FlashCard, animating means the card animation controller exists and has not
            // finished.
            if (mIEffectCtrl != null) {
                FlashCardAnimationCtrl animationCtrl = ((EffectPreController) mIEffectCtrl).cardData;
                animating = animationCtrl != null && !animationCtrl.isFinished();
            }
            boolean needNextFrame = animStarted || animating;
            if (mIEffectCtrl != null) {
                com.bumptech.glide.e_2.logInfo(tag,
                        "drawTextures: , surfaceType:" + mSurfaceType + ", screenSize:" + inScreenSize
                        + ", FlashCard needNextFrame: " + needNextFrame + ", sceneUpdate:{" + ((EffectPreController) mIEffectCtrl).deviceConfig.titleText
                        + "}, draw:{" + ((EffectPreController) mIEffectCtrl).deviceConfig.subtitleText + "}");
            }
            // Unlike the TorlaVik path, this path always falls through to return 0 whether or not
            // a frame was requested.
            if (isRunning && mIsPreviewAnimStarted && mThemeEditInterface != null && needNextFrame) {
                mHandler.removeCallbacks(mRequestDrawRunnable);
                mHandler.post(mRequestDrawRunnable);
            }
        }
        return 0;
    }

    private void ensureTorlaVikGLReady(IVAGLayer layer, int width, int height) {
        // Runs once per reset of mTorlaVikGLInited and only for positive sizes: sizes the
        // renderer's surface, reloads layer textures into the controller, then resizes it, in that
        // order.
        if (!mTorlaVikGLInited && width > 0 && height > 0) {
            mTorlaVikGLInited = true;
            com.bumptech.glide.e_2.logInfo(tag, "ensureTorlaVikGLReady: triggering GL init " + width + "x" + height);
            if (mTorlaVikRender != null) {
                mTorlaVikRender.glSurfaceChange(width, height);
            }
            if (mTorlaVikCtrl != null) {
                mTorlaVikCtrl.reLoadSource(layer);
                mTorlaVikCtrl.onGLSurfaceChanged(width, height);
            }
        }
    }

    private void exportEffectJson(IVAGLayer layer) {
        com.bumptech.glide.e_2.logInfo(tag,
                "exportEffectJson: isNewPicture = " + EffectStateHolder.getInstance().isNewPicture()
                + ",isMaskChange = " + EffectStateHolder.getInstance().isMaskChange() + ",isBackground = "
                + EffectStateHolder.getInstance().isBackground());
        // Uses the config last stored by setWeights; without one, a new config supplies the
        // default effect bean.
        LorraDexConfig config = EffectStateHolder.getInstance().getConfig();
        if (config == null) {
            config = new LorraDexConfig();
        }
        // The default effect bean and effect.json are used unless the fold or pad range below
        // picks the second-screen or landscape variant.
        EffectJsonBean effect = config.effect;
        int doodleMaskTexId = layer.getDoodleMaskTexId();
        Size doodleMaskTexSize = layer.getDoodleMaskTexSize();
        Rect doodleMaskTexFromRect = layer.getDoodleMaskTexFromRect();
        Size inScreenSize = layer.getInScreenSize();
        com.bumptech.glide.e_2.logInfo(tag, "screenSize = " + inScreenSize);
        String fileName = "effect.json";
        if (DeviceUtils.isFoldDevice()) {
            // The layer value is cast straight to Integer, so a missing value or one of another
            // type throws here, outside the try block below.
            int foldRange = (Integer) layer.getValue(11);
            LogFormatter.logInt(foldRange, "foldRange = ", tag);
            // When layer value 11 equals 1002, the out-screen size, the effectSecond bean and
            // effect_second.json are used.
            if (foldRange == 1002) {
                inScreenSize = layer.getOutScreenSize();
                effect = config.effectSecond;
                fileName = "effect_second.json";
            }
        } else if (DeviceUtils.isPadDevice()) {
            int padRange = (Integer) layer.getValue(12);
            LogFormatter.logInt(padRange, "padRange = ", tag);
            // When layer value 12 equals 2, the size is forced landscape; e.g. 1600x2560 becomes
            // 2560x1600 before weights are computed into effectLand.
            if (padRange == 2) {
                // 横屏: 保证宽大于高
                if (inScreenSize.getWidth() < inScreenSize.getHeight()) {
                    inScreenSize = new Size(inScreenSize.getHeight(), inScreenSize.getWidth());
                }
                effect = config.effectLand;
                fileName = "effect_land.json";
            }
        }
        if (effect == null) {
            effect = new EffectJsonBean();
        }
        // The exported bean is always marked type 1.
        effect.setType(1);
        com.bumptech.glide.e_2.logInfo(tag,
                "doodleMaskTexId = " + doodleMaskTexId + ", doodleMaskTexSize = " + doodleMaskTexSize
                + ", doodleRect = " + doodleMaskTexFromRect + ", screenSize = " + inScreenSize);
        // Stored weights are kept unless the picture or mask changed, none exist, or the crop rect
        // differs from the one cached by the last getNewWeight. Every recompute here passes isAnim
        // false, so no load listener is called.
        if (!EffectStateHolder.getInstance().isNewPicture() && !EffectStateHolder.getInstance().isMaskChange()) {
            if (effect.maskWeights == null) {
                com.bumptech.glide.e_2.logInfo(tag, "exportEffectJson from config");
                effect.maskWeights = getNewWeight(false, doodleMaskTexId, doodleMaskTexSize, doodleMaskTexFromRect,
                        inScreenSize, EffectStateHolder.getInstance().isBackground());
            } else {
                com.bumptech.glide.e_2.logInfo(tag, "has maskWeights");
                if (WallpaperUtils.secondaryCropRect != null
                        && !doodleMaskTexFromRect.toString().equals(WallpaperUtils.secondaryCropRect.toString())) {
                    com.bumptech.glide.e_2.logInfo(tag, "rect isChanged");
                    effect.maskWeights = getNewWeight(false, doodleMaskTexId, doodleMaskTexSize, doodleMaskTexFromRect,
                            inScreenSize, EffectStateHolder.getInstance().isBackground());
                }
            }
        } else {
            effect.maskWeights = getNewWeight(false, doodleMaskTexId, doodleMaskTexSize, doodleMaskTexFromRect,
                    inScreenSize, EffectStateHolder.getInstance().isBackground());
        }
        String json = GsonUtil.GSON.toJson(effect);
        try {
            // The directory is created if absent; any write failure is only logged and the export
            // still counts as complete.
            String dirPath = "/data/bbkcore/bbkthemeres/temp/editTheme/content/" + mUerPath;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            com.bumptech.glide.e_2.logInfo(tag, "exportEffectJson: writing ".concat(fileName));
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(json.getBytes("UTF-8"));
            stream.flush();
            stream.close();
            com.bumptech.glide.e_2.logInfo(tag,
                    "exportEffectJson: saved path=" + file.getAbsolutePath() + " size=" + file.length());
        } catch (Exception e) {
            com.bumptech.glide.e_2.logError(tag, "exportEffectJson error: " + e.getClass().getName() + " " + e.getMessage());
        }
    }

    @Override
    public void releasePage() {
        com.bumptech.glide.e_2.logInfo(tag, "releasePage");
        // Clearing isRunning first stops drawTextures from chaining more frames while stopDraw
        // releases the controller.
        isRunning = false;
        stopDraw();
    }

    @Override
    public void pause() {
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "pause LAYER_IMG_FG return");
            return;
        }
        com.bumptech.glide.e_2.logDebug(tag, "lorradex pre pause");
        // Restores the system animation scale that resume may have forced to 1.
        recoverDurationScalePrePlugin();
    }

    @Override
    public void resume() {
        // Live preview keeps its current state; only static preview forces the animation scale.
        if (previewType == 2) {
            return;
        }
        // 前景图不参与 GL 渲染
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "resume LAYER_IMG_FG return");
            return;
        }
        com.bumptech.glide.e_2.logDebug(tag, "lorradex pre resume");
        // Returning to the editor puts the layer back into static preview before the scale is
        // forced.
        previewType = 1;
        setDurationScalePrePlugin();
    }

    @Override
    public void onPause() {
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "onPause return");
            return;
        }
        LogFormatter.logBuilderBool(new StringBuilder("onPause isRunning:"), isRunning, tag);
        // The scale is restored even when nothing is running; animations are stopped only for a
        // running controller.
        recoverDurationScalePrePlugin();
        if (isRunning) {
            if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                if (mTorlaVikCtrl != null) {
                    mTorlaVikCtrl.stopAnim();
                }
            } else {
                if (mIEffectCtrl != null) {
                    AnimationUpdateCtrl updateCtrl = ((EffectPreController) mIEffectCtrl).layoutHelper;
                    if (updateCtrl != null) {
                        updateCtrl.stopAnimation();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "onResume return");
            return;
        }
        // Only button type 2 replays the pre-animation on resume.
        if (currButtonType != 2) {
            LogFormatter.logBuilderInt(new StringBuilder("currButtonType == "), currButtonType, tag);
            return;
        }
        com.bumptech.glide.e_2.logInfo(tag, "onResume isRunning:" + isRunning + " - " + mIEffectCtrl);
        if (isRunning && "layer_img1_bg".equals(mLayerId)) {
            if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                if (mTorlaVikCtrl != null) {
                    mTorlaVikCtrl.doPreAnim();
                }
            } else {
                if (mIEffectCtrl != null) {
                    ((EffectPreController) mIEffectCtrl).doPreAnim();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both shared controller slots and resets the shared state holder, whichever layer
        // is destroyed.
        LorraDexPrePluginManger.getInstance().iEffectPreCtrl = null;
        TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl = null;
        EffectStateHolder.getInstance().reset();
        com.bumptech.glide.e_2.logInfo(tag, "onDestroy:");
    }

    @Override
    public long onDumpCallBack(IVAGLayer layer, int index) {
        // Only the background layer in Duang mode (TorlaVik with effect type 1) writes
        // effect JSON. Export completion is reported for every layer.
        if (Objects.equals(mLayerId, "layer_img1_bg")) {
            com.bumptech.glide.e_2.logInfo(tag, "onDumpCallBack, isDuang = " + EffectStateHolder.getInstance().isDuang());
            if (EffectStateHolder.getInstance().isDuang()) {
                exportEffectJson(layer);
            }
        }
        if (mThemeEditInterface != null) {
            // Reported for every layer, after any JSON export has been written.
            mThemeEditInterface.applyExportComplete();
        }
        return super.onDumpCallBack(layer, index);
    }

    @Override
    public long onCalCallBackTexture(IVAGLayer layer, int index) {
        // -1 is returned for every layer and index.
        return -1L;
    }

    @Override
    public long onRender(IVAGLayer layer) {
        // Static preview uses the base class rendering; everything below serves live preview only.
        if (previewType != 2) {
            return super.onRender(layer);
        }
        Size outFboSize = layer.getOutFboSize();
        // mSurfaceSizeW and mSurfaceSizeH hold the last seen output framebuffer size; a change
        // resizes the GL state and replays the preview animation.
        if (outFboSize != null && (mSurfaceSizeW != outFboSize.getWidth() || mSurfaceSizeH != outFboSize.getHeight())) {
            Object value = layer.getValue(11);
            // A missing or non-Integer layer value defaults to 1001.
            int screenRange = value instanceof Integer ? (Integer) value : 1001;
            mSurfaceSizeW = outFboSize.getWidth();
            mSurfaceSizeH = outFboSize.getHeight();
            LogFormatter.logBuilderInt(new StringBuilder("onRender LIVE_MODEL: size changed, trigger onGLPluginSizeChanged ")
                    .append(mSurfaceSizeW).append("x"), mSurfaceSizeH, tag);
            onGLPluginSizeChanged(mSurfaceSizeW, mSurfaceSizeH, screenRange, layer);
            mIsPreviewAnimStarted = false;
        }
        // This is called every frame, but it is cheap once a controller exists: FlashCard returns
        // at once, and TorlaVik only acts when an effect switch is pending.
        loadSource(layer);
        int pageType = mPageData.mPageType;
        // Since previewType is already 2, the condition returns -1 unless the page type is 5; only
        // then does drawTextures run.
        if (pageType == 3 || pageType == 9 || pageType != 5 || previewType != 2) {
            return -1L;
        }
        return drawTextures(layer);
    }

    /**
     * 数据源入口: 根据 wallpaperService 路由到不同的数据源加载逻辑
     */
    private void loadSource(IVAGLayer layer) {
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            loadTorlaVikSource(layer);
            return;
        }
        loadFlashCardSource(layer);
    }

    @Override
    public void requestRending() {
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logDebug(tag, "requestRending LAYER_IMG_FG return");
            return;
        }
        // Draw requests are forwarded in live preview, or in static preview when button type 2 is
        // current.
        if (previewType != 1 || currButtonType == 2) {
            if (mThemeEditInterface != null) {
                mThemeEditInterface.requestDraw(5, 1001);
            }
        }
    }

    @Override
    public void queueEvent(Runnable runnable) {
        com.bumptech.glide.e_2.logDebug(tag, "lorradex pre queueEvent");
    }

    @Override
    public void notifySurfaceChanged(int width, int height) {
    }

    @Override
    public void setKeyguardSurfaceHolder(SurfaceStateHolder holder) {
        com.bumptech.glide.e_2.logDebug(tag, "lorradex pre setKeyguardSurfaceHolder");
    }

    public OnLoadListener getmOnLoadListener() {
        return mOnLoadListener;
    }

    public void notifyParamChanged() {
        // Requests a redraw only in live preview, while running, and once a FlashCard controller
        // exists.
        if (previewType == 2 && isRunning && mIEffectCtrl != null) {
            requestRending();
        }
    }

    public void onConfigChange() {
        // In live preview, the flag makes the next exitDynamicEffect stay in live mode instead of
        // releasing.
        if (previewType == 2) {
            isConfigChange = true;
        }
        // Pending redraws are cancelled and animations stopped before the flags are cleared, so no
        // queued frame draws with the old size.
        mHandler.removeCallbacks(mRequestDrawRunnable);
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            if (mTorlaVikCtrl != null) {
                mTorlaVikCtrl.stopAnim();
            }
        } else {
            if (mIEffectCtrl != null) {
                AnimationUpdateCtrl ctrl = ((EffectPreController) mIEffectCtrl).layoutHelper;
                if (ctrl != null) {
                    ctrl.stopAnimation();
                }
            }
        }
        // Clearing both flags makes the next frame re-size the GL surface and restart the preview
        // animation.
        mIsPreviewAnimStarted = false;
        // GL surface 需要重新初始化
        mTorlaVikGLInited = false;
    }

    @Override
    public void onGLPluginCreate() {
        super.onGLPluginCreate();
        com.bumptech.glide.e_2.logInfo(tag, "onGLPluginCreate");
    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
        // Live preview draws in onRender instead; this path serves static preview only.
        if (previewType != 1) {
            com.bumptech.glide.e_2.logInfo(tag, "IMMERSIVE_MODEL RETURN");
            return;
        }
        // 清屏: 深度类型用全透明, 其他用不透明黑色
        if (mSurfaceType == 3) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            // 前景图从 manager 获取背景图设置好的 controller
            if ("layer_img1_fg".equals(mLayerId)) {
                // The foreground layer re-reads the background's controller each frame; the config
                // must be non-null once a controller exists, since it is written without a check.
                mTorlaVikCtrl = TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl;
            }
            if (mTorlaVikCtrl != null) {
                mTorlaVikCtrl.getConfig().surfaceType = mSurfaceType;
                mTorlaVikCtrl.onGLSurfaceDraw();
                LogFormatter.logBuilderInt(new StringBuilder("onGLPluginDraw: , surfaceType:"), mSurfaceType,
                        "CompVAGLayerCallbackBase");
            }
        } else {
            if ("layer_img1_fg".equals(mLayerId)) {
                mIEffectCtrl = LorraDexPrePluginManger.getInstance().iEffectPreCtrl;
            }
            if (mIEffectCtrl != null) {
                // Title and subtitle are cleared, and the surface type and effect area are
                // rewritten per layer before the shared controller draws.
                HeartEffectConfig config = ((EffectPreController) mIEffectCtrl).deviceConfig;
                config.titleText = null;
                config.subtitleText = null;
                config.surfaceType = mSurfaceType;
                config.effectArea = getAreaMaskType();
                ((EffectPreController) mIEffectCtrl).onSurfaceDraw();
                com.bumptech.glide.e_2.logInfo(tag, "onGLPluginDraw: , surfaceType:" + mSurfaceType
                        + ", sceneUpdate:{" + ((EffectPreController) mIEffectCtrl).deviceConfig.titleText
                        + "}, draw:{" + ((EffectPreController) mIEffectCtrl).deviceConfig.subtitleText + "}");
            }
        }
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        com.bumptech.glide.e_2.logInfo(tag, "[onGLPluginRelease]");
        // Cleared before stopDraw so no redraw chain restarts during release.
        isRunning = false;
        stopDraw();
    }

    /**
     * 停止刷新并在主线程释放控制器
     */
    private void stopDraw() {
        com.bumptech.glide.e_2.logInfo(tag, "lorradex pre stopDraw mIEffectCtrl:" + mIEffectCtrl + "mTorlaVikCtrl:" + mTorlaVikCtrl + " -" + this);
        // Cancels any queued redraw so no request arrives after release.
        mHandler.removeCallbacks(mRequestDrawRunnable);
        // Resetting these flags makes the next init replay the pre-animation, weight-load
        // callbacks, GL sizing and preview animation.
        isDoAnim = true;
        mIsPreviewAnimStarted = false;
        mLoadListenerFired = false;
        mTorlaVikGLInited = false;
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            // The foreground layer only borrowed the background's controller, so it drops its
            // reference without releasing it.
            if ("layer_img1_fg".equals(mLayerId)) {
                mTorlaVikCtrl = null;
                return;
            }
            final ITorlaVikPreCtrl ctrlToRelease = mTorlaVikCtrl;
            mTorlaVikCtrl = null;
            // The shared slot is cleared only if it still holds this controller, so a newer
            // controller published by another instance is kept.
            if (TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl == ctrlToRelease) {
                TorlaVikPrePluginManger.getInstance().iTorlaVikPreCtrl = null;
            }
            // Stopping and destroying run on the main thread; the field is already null, so draws
            // on this instance no longer reach the old controller.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ctrlToRelease != null) {
                        ctrlToRelease.stopAnim();
                        ctrlToRelease.destroy();
                    }
                }
            });
            return;
        }

        // 前景图未创建 mIEffectCtrl
        if ("layer_img1_fg".equals(mLayerId)) {
            mIEffectCtrl = null;
            return;
        }
        final EffectCardHost ctrlToRelease = mIEffectCtrl;
        mIEffectCtrl = null;
        // Same rule as for TorlaVik: the manager slot is cleared only when it still points at this
        // controller.
        if (LorraDexPrePluginManger.getInstance().iEffectPreCtrl == ctrlToRelease) {
            LorraDexPrePluginManger.getInstance().iEffectPreCtrl = null;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ctrlToRelease != null) {
                    AnimationUpdateCtrl updateCtrl = ((EffectPreController) ctrlToRelease).layoutHelper;
                    if (updateCtrl != null) {
                        updateCtrl.stopAnimation();
                    }
                    EffectPreController controller = (EffectPreController) ctrlToRelease;
                    AnimationUpdateCtrl layoutCtrl = controller.layoutHelper;
                    if (layoutCtrl != null) {
                        layoutCtrl.stopAnimation();
                    }

                    // Pending messages on the controller's own handler are dropped and the handler
                    // detached before the resources go.
                    Handler handler = controller.mainHandler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        controller.mainHandler = null;
                    }

                    FlashCardScene scene = controller.scene;
                    WaterEffectStrategy sourceList = controller.mSourceList;
                    // The scene and source list are detached from the controller and handed to a
                    // task queued on the renderer, so GL resources are released on the render
                    // thread.
                    controller.scene = null;
                    controller.mSourceList = null;

                    // 在渲染线程释放资源
                    controller.preRender.queueEvent(new BackgroundTask(controller, sourceList, scene, 5));
                }
            }
        });
    }

    public int getTorlaVikResType(LorraDexCustomDataBean data) {
        // Effect type 1 maps to 1 and any other value, including 0, maps to 2; e.g. 3 gives 2.
        int ne = data.getEffectType() != 1 ? 2 : 1;
        return ne;
    }

    @Override
    public void onGLPluginSizeChanged(int renderW, int renderH, int screenRange, IVAGLayer layer) {
        // 前景图不影响 GL 渲染
        if ("layer_img1_fg".equals(mLayerId)) {
            com.bumptech.glide.e_2.logInfo(tag, "onGLPluginSizeChanged LAYER_IMG_FG return");
            return;
        }
        LogFormatter.logBuilderInt(androidx.exifinterface.media.a_2.buildWithIntPair(renderW, renderH, "onGLPluginSizeChanged w=", ", h=", ",screenRange="),
                screenRange, tag);
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            // Sizes the surface first, then updates the config's screen size so the weights chosen
            // below match the new screen form.
            if (mTorlaVikRender != null) {
                mTorlaVikRender.glSurfaceChange(renderW, renderH);
            }
            if (mTorlaVikCtrl != null) {
                mTorlaVikCtrl.getConfig().screenWidth = renderW;
                mTorlaVikCtrl.getConfig().screenHeight = renderH;
                // Saved weights for the current screen form win; if none exist, they are computed
                // from the doodle mask at the render size and stored per screen form.
                float[] currWeight = returnCurrWeight(mTorlaVikCtrl.getConfig());
                com.bumptech.glide.e_2.logInfo(tag, "currWeight:" + currWeight);
                if (currWeight == null) {
                    int doodleMaskTexId = layer.getDoodleMaskTexId();
                    Size doodleMaskTexSize = layer.getDoodleMaskTexSize();
                    Rect doodleMaskTexFromRect = layer.getDoodleMaskTexFromRect();
                    com.bumptech.glide.e_2.logInfo(tag,
                            "doodleMaskTexId: " + doodleMaskTexId + ", doodleMaskTexSize: " + doodleMaskTexSize
                            + ", doodleRect: " + doodleMaskTexFromRect);
                    mTorlaVikCtrl.getConfig().waveOffsets = getCurrWeights(doodleMaskTexId, doodleMaskTexSize,
                            doodleMaskTexFromRect, new Size(renderW, renderH));
                    setWeights(mTorlaVikCtrl.getConfig());
                } else {
                    mTorlaVikCtrl.getConfig().waveOffsets = currWeight;
                }
                // Textures are reloaded before the controller is resized, the same order as
                // ensureTorlaVikGLReady.
                mTorlaVikCtrl.reLoadSource(layer);
                mTorlaVikCtrl.onGLSurfaceChanged(renderW, renderH);
            }
            return;
        }

        // FlashCard path: the renderer is sized even when no controller exists yet.
        if (mRender != null) {
            mRender.glSurfaceChange(renderW, renderH);
        }

        if (mIEffectCtrl != null) {
            // Immersive mode is only set in static preview without button type 2; the controller
            // then reloads layer textures and resizes.
            boolean immersiveMode = previewType == 1 && currButtonType != 2;
            EffectPreController controller = (EffectPreController) mIEffectCtrl;
            controller.mImmersiveMode = immersiveMode;
            controller.reloadSource(layer);
            ((EffectPreController) mIEffectCtrl).onSurfaceChanged(renderW, renderH);
        }
    }

    /**
     * 获取当前的蒙版权重表格, 必要时从蒙版纹理重新计算
     */
    private float[] getCurrWeights(int groupID, Size wh, Rect rect, Size expectedWH) {
        // With any zero size, the cached weights are returned untouched, and published again if
        // this is the background layer.
        if (wh.getWidth() > 0 && wh.getHeight() > 0 && expectedWH.getWidth() > 0 && expectedWH.getHeight() > 0) {
            if (maskWeights != null && maskWeights.length > 0) {
                com.bumptech.glide.e_2.logInfo(tag, "isMaskChange = " + EffectStateHolder.getInstance().isMaskChange());
                // Cache test: the mask is unchanged and the texture size and crop rect equal those
                // cached by the last getNewWeight; any miss recomputes from the texture.
                if (!EffectStateHolder.getInstance().isMaskChange()
                        && wh.getWidth() == WallpaperUtils.secondaryWidth
                        && wh.getHeight() == WallpaperUtils.secondaryHeight
                        && rect.toString().equals(WallpaperUtils.secondaryCropRect.toString())) {
                    // When the texture id and expected size also match the cached id, cols and
                    // rows, the texture is read again; otherwise the cached mask pixels are
                    // re-gridded for the new size without a texture read.
                    if (groupID == WallpaperUtils.secondaryMode
                            && expectedWH.getWidth() == WallpaperUtils.secondaryCols
                            && expectedWH.getHeight() == WallpaperUtils.secondaryRows) {
                        maskWeights = getNewWeight(true, groupID, wh, rect, expectedWH,
                                mCustomDataBean.getEffectArea() == 3);
                    } else {
                        // 用缓存的蒙版数据按新的行列数重新计算
                        boolean isVertical = true;
                        int longLine;
                        if (expectedWH.getWidth() > expectedWH.getHeight()) {
                            longLine = getLongLine(expectedWH.getHeight(), expectedWH.getWidth());
                            isVertical = false;
                        } else {
                            longLine = getLongLine(expectedWH.getWidth(), expectedWH.getHeight());
                        }
                        maskWeights = WallpaperUtils.computeLatticeWeights(WallpaperUtils.maskPixels, WallpaperUtils.maskWidth,
                                WallpaperUtils.maskHeight, WallpaperUtils.maskCropRect, isVertical ? 20 : longLine,
                                isVertical ? longLine : 20);
                    }
                } else {
                    com.bumptech.glide.e_2.logInfo(tag, "computeLatticeWeightsFromTexture ");
                    // Effect area 3 is passed as the background flag for every recompute.
                    maskWeights = getNewWeight(true, groupID, wh, rect, expectedWH, mCustomDataBean.getEffectArea() == 3);
                }
            } else {
                com.bumptech.glide.e_2.logInfo(tag, "maskWeights == null");
                maskWeights = getNewWeight(true, groupID, wh, rect, expectedWH, mCustomDataBean.getEffectArea() == 3);
            }
        }
        // Only the background layer publishes weights; publishing clears the new-picture and
        // mask-changed flags, so later reads hit the cache.
        if (mLayerId.equals("layer_img1_bg") && maskWeights != null) {
            effectJsonBean.setMaskWeights(maskWeights);
            EffectStateHolder.getInstance().setEffectJsonBean(effectJsonBean);
            EffectStateHolder.getInstance().setIsNewPicture(false);
            EffectStateHolder.getInstance().setMaskChange(false);
            com.bumptech.glide.e_2.logInfo(tag, "mWeights updated, len=" + EffectStateHolder.getInstance().getEffectJsonBean().getMaskWeights().length + " thread=" + Thread.currentThread().getName());
        }
        return maskWeights;
    }

    /**
     * 短边固定 20 格, 按屏幕比例计算长边的格数
     */
    private int getLongLine(int shortSide, int longSide) {
        // Cells are square: the short side divided by 20 gives the cell size, and the long side is
        // divided by it and rounded. For 1080x2400, 1080/20 = 54 and 2400/54 = 44.4, giving 44.
        double count = longSide / (shortSide / 20.0);
        com.bumptech.glide.e_2.logInfo(tag, "getRow: " + count + "," + Math.round(count));
        return (int) Math.round(count);
    }

    public float[] getNewWeight(boolean isAnim, int groupID, Size wh, Rect rect, Size expectedWH, boolean isBackground) {
        // startLoad is called only in live preview, for animated recomputes, while complete has
        // not yet fired this cycle.
        if (previewType == 2 && isAnim && !mLoadListenerFired) {
            if (mOnLoadListener != null) {
                mOnLoadListener.startLoad();
                com.bumptech.glide.e_2.logInfo(tag, "mOnLoadListener: startLoad");
            }
        }

        com.bumptech.glide.e_2.logInfo(tag, "getNewWeight:" + groupID);

        // The same 20-cell short-side grid as getCurrWeights; e.g. a 2400x1080 screen gives cols
        // 44 and rows 20.
        int longLine;
        boolean isVertical;
        if (expectedWH.getWidth() > expectedWH.getHeight()) {
            longLine = getLongLine(expectedWH.getHeight(), expectedWH.getWidth());
            isVertical = false;
        } else {
            longLine = getLongLine(expectedWH.getWidth(), expectedWH.getHeight());
            isVertical = true;
        }
        int texWidth = wh.getWidth();
        int texHeight = wh.getHeight();
        int cols = isVertical ? 20 : longLine;
        int rows = isVertical ? longLine : 20;

        // 缓存本次计算的参数
        WallpaperUtils.secondaryWidth = texWidth;
        WallpaperUtils.secondaryHeight = texHeight;
        WallpaperUtils.secondaryCropRect = rect;
        WallpaperUtils.secondaryMode = groupID;
        WallpaperUtils.secondaryCols = cols;
        WallpaperUtils.secondaryRows = rows;
        StringBuilder builder = androidx.exifinterface.media.a_2.buildWithIntPair(groupID, texWidth,
                "computeLatticeWeightsFromTexture: textureId=", ", texWidth=", ", texHeight=");
        builder.append(texHeight);
        builder.append(", cropRect=");
        builder.append(rect);
        builder.append(", cols=");
        LogFormatter.appendIntPair(builder, cols, ", rows=", rows, ", isBackground=");
        LogFormatter.logBuilderBool(builder, isBackground, "MaskGradientUtils");

        // 通过临时 FBO 读取纹理像素
        Bitmap bitmap = null;
        if (groupID > 0 && texWidth > 0 && texHeight > 0) {
            // The current framebuffer binding and viewport are saved so the temporary framebuffer
            // can be undone after the read.
            int[] boundFb = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFb, 0);
            int[] vp = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, vp, 0);

            int[] fbos = new int[1];
            GLES20.glGenFramebuffers(1, fbos, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbos[0]);
            // The texture is attached as color attachment 0 at mip level 0, so glReadPixels reads
            // the texture's pixels as RGBA bytes.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, groupID, 0);

            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                // The viewport is set to the texture size before reading, then both binding and
                // viewport are restored and the framebuffer deleted.
                GLES20.glViewport(0, 0, texWidth, texHeight);
                ByteBuffer pixels = ByteBuffer.allocateDirect(texWidth * texHeight * 4);
                pixels.order(ByteOrder.LITTLE_ENDIAN);
                GLES20.glReadPixels(0, 0, texWidth, texHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                pixels.rewind();

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFb[0]);
                GLES20.glViewport(vp[0], vp[1], vp[2], vp[3]);
                GLES20.glDeleteFramebuffers(1, fbos, 0);

                bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(pixels);
            } else {
                // On an incomplete framebuffer only the binding is restored (the viewport was not
                // changed), the bitmap stays null and the weights become null.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFb[0]);
                GLES20.glDeleteFramebuffers(1, fbos, 0);
            }
        }

        float[] weights;
        // A non-positive texture id or size also ends here with null weights.
        if (bitmap == null) {
            com.bumptech.glide.e_2.logError("MaskGradientUtils", "computeLatticeWeightsFromTexture: readTextureToBitmap fail! textureId=" + groupID);
            weights = null;
        } else {
            try {
                // The bitmap is recycled in finally so it is freed even if the gradient
                // computation throws.
                weights = WallpaperUtils.createGradientMask(bitmap, rect, cols, rows);
            } finally {
                bitmap.recycle();
            }
        }
        maskWeights = weights;

        // complete fires once per cycle for animated recomputes, even when the read failed and the
        // weights are null.
        if (!mLoadListenerFired && isAnim) {
            mLoadListenerFired = true;
            if (mOnLoadListener != null) {
                com.bumptech.glide.e_2.logInfo(tag, "mOnLoadListener: complete");
                mOnLoadListener.complete();
            }
        }
        return maskWeights;
    }

    public float[] returnCurrWeight(WaterLorraDexConfig config) {
        LogFormatter.logBuilderBool(new StringBuilder("isPadDevice:"), config.isPadDevice, tag);
        // A fold device on its small screen uses effectSecond, a pad in landscape uses effectLand,
        // and all other cases use effect; a missing bean or weight array gives null.
        if (config.isFoldDevice) {
            boolean isSmallScreen = FoldWallpaperUtils.isSmallScreen(mContext, config.screenWidth, config.screenHeight);
            LogFormatter.logBool("isSmallScreen:", tag, isSmallScreen);
            if (isSmallScreen) {
                EffectJsonBean effectSecond = config.effectSecond;
                if (effectSecond != null && effectSecond.maskWeights != null) {
                    return effectSecond.maskWeights;
                }
                return null;
            }
        } else if (config.isPadDevice && config.screenWidth > config.screenHeight) {
            EffectJsonBean effectLand = config.effectLand;
            if (effectLand != null && effectLand.maskWeights != null) {
                return effectLand.maskWeights;
            }
            return null;
        }
        EffectJsonBean effect = config.effect;
        if (effect != null && effect.maskWeights != null) {
            return effect.maskWeights;
        }
        return null;
    }

    /**
     * 按当前屏幕形态把权重写入对应的效果配置
     */
    public void setWeights(WaterLorraDexConfig config) {
        boolean isSmallScreen;
        if (config.isFoldDevice) {
            // Same screen-form choice as returnCurrWeight, so weights stored here are found there
            // for the same screen size.
            isSmallScreen = FoldWallpaperUtils.isSmallScreen(mContext, config.screenWidth, config.screenHeight);
        } else {
            isSmallScreen = false;
        }
        if (isSmallScreen) {
            LogFormatter.logBool("isSmallScreen:", tag, isSmallScreen);
            if (config.effectSecond == null) {
                config.effectSecond = new EffectJsonBean();
            }
            config.effectSecond.maskWeights = config.waveOffsets;
        } else if (config.isPadDevice && config.screenWidth > config.screenHeight) {
            if (config.effectLand == null) {
                config.effectLand = new EffectJsonBean();
            }
            config.effectLand.maskWeights = config.waveOffsets;
        } else {
            if (config.effect == null) {
                config.effect = new EffectJsonBean();
            }
            config.effect.maskWeights = config.waveOffsets;
        }
        // Publishing the config lets exportEffectJson write the weights later.
        EffectStateHolder.getInstance().setConfig(config);
    }

    public void onWallpaperTouchEvent(TouchDataBean data) {
        if (data == null || !"com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            return;
        }
        // Touch is forwarded only to TorlaVik in the static preview.
        if (mTorlaVikCtrl != null && previewType == 1) {
            mTorlaVikCtrl.onWallpaperTouchEvent(data);
        }
    }

    /**
     * 读取系统动画时长缩放, 不为 1 时临时设为 1
     */
    private void setDurationScalePrePlugin() {
        try {
            // Only reached on the background layer (resume returns earlier for the foreground),
            // which is the only one with a glContext.
            mAnimationDurationScale = Settings.Global.getFloat(glContext.context.getContentResolver(),
                    "animator_duration_scale", 1.0f);
            com.bumptech.glide.e_2.logDebug(tag, "animator_duration_scale\uff1a" + mAnimationDurationScale);
            if (mAnimationDurationScale != 1.0f) {
                // Forces normal speed so preview animations play at design duration, whatever the
                // system setting.
                WallpaperDisplayHelper.setDurationScale(1.0f);
            }
        } catch (Exception e) {
            com.bumptech.glide.e_2.logErrorWithThrowable(tag, "getAnimationDurationState fail: ", e);
        }
    }

    /**
     * 恢复保存的动画时长缩放
     */
    private void recoverDurationScalePrePlugin() {
        if (mAnimationDurationScale != 1.0f) {
            WallpaperDisplayHelper.setDurationScale(mAnimationDurationScale);
        }
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context context, Context pluginContext) {
        com.bumptech.glide.e_2.logDebug(tag, "cloneCallback");
        // The clone gets the same page data, editor interface and layer, so a background clone
        // registers itself again as the editor's callback.
        return new GLLorraDexWallpaperPrePlugin(context, pluginContext, mPageData, mThemeEditInterface,
                mLayerId, mUerPath, mResId);
    }

    public void setButtonType(int currButtonType) {
        LogFormatter.logInt(currButtonType, "setButtonType: ", tag);
        this.currButtonType = currButtonType;
        // Any button selection returns the layer to static preview.
        previewType = 1;
        if (currButtonType == 2) {
            // The pre-animation plays once per session and only on the background layer; isDoAnim
            // is re-armed by onInit and stopDraw.
            if (isDoAnim && "layer_img1_bg".equals(mLayerId)) {
                isDoAnim = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                            com.bumptech.glide.e_2.logDebug(tag, "onGLPluginDraw_doPreAnim NE " + isRunning
                                    + " - " + mTorlaVikCtrl);
                            if (mTorlaVikCtrl != null) {
                                mTorlaVikCtrl.doPreAnim();
                            }
                        } else {
                            com.bumptech.glide.e_2.logDebug(tag, "onGLPluginDraw_doPreAnim" + isRunning + " - "
                                    + mIEffectCtrl);
                            if (mIEffectCtrl != null) {
                                ((EffectPreController) mIEffectCtrl).doPreAnim();
                            }
                        }
                    }
                });
            }
        } else if (currButtonType == 3 || currButtonType == 4) {
            // Types 3 and 4 stop drawing and release the controller.
            releasePage();
        }
    }

    public void setEffectType(int type) {
        LogFormatter.logInt(type, "setEffectType: ", tag);
        // Without a custom data bean nothing changes except the switch to live preview and the
        // draw request below.
        if (mCustomDataBean != null) {
            int oldType = mCustomDataBean.getEffectType();
            mCustomDataBean.setEffectType(type);
            if (oldType != type) {
                // A real type change re-arms the load listener and refreshes the shared Duang
                // flag.
                mLoadListenerFired = false;
                setCurrType();
                if ("com.vivo.livewallpaper.box.wallpaper.FlashCard".equals(mWallPaperService)) {
                    if (mIEffectCtrl != null) {
                        HeartEffectConfig config = new HeartEffectConfig();
                        config.isFoldDevice = mIsFoldDevice;
                        config.setPadDevice(mIsPadDevice);
                        if (mContext != null) {
                            config.service = mContext.getPackageName();
                        }
                        // A type absent from keyMap keeps the controller's current frame; the card
                        // animation is reset so it restarts with the new style.
                        config.currentFrame = config.keyMap.containsKey(type)
                                ? (Integer) config.keyMap.get(type)
                                : ((EffectPreController) mIEffectCtrl).deviceConfig.currentFrame;
                        FlashCardAnimationCtrl animationCtrl = ((EffectPreController) mIEffectCtrl).cardData;
                        if (animationCtrl != null) {
                            animationCtrl.reset();
                        }
                        EffectPreController controller = (EffectPreController) mIEffectCtrl;
                        if (controller.deviceConfig != null) {
                            WallpaperUtils.logDebug("RIEffectPreCtrl", "switchEffectType: oldStyle=" + controller.deviceConfig.currentFrame + " newStyle=" + config.currentFrame);
                            controller.deviceConfig.currentFrame = config.currentFrame;
                        }
                    }
                } else if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
                    WaterLorraDexConfig config = new WaterLorraDexConfig();
                    config.appearance = previewType;
                    config.isFoldDevice = mIsFoldDevice;
                    config.setPadDevice(mIsPadDevice);
                    config.surfaceType = this.mSurfaceType;
                    config.setCustomDataBean(mCustomDataBean);
                    config.isPreview = true;
                    config.useInteractiveMode = true;
                    config.effectType = getTorlaVikResType(this.mCustomDataBean);
                    // A non-default effect switches at once on the main thread; the default effect
                    // waits for the next loadSource, which can read the layer's mask.
                    if (!config.isDefaultEffect()) {
                        mHandler.post(() -> {
                            ITorlaVikPreCtrl torlaVikCtrl = mTorlaVikCtrl;
                            if (torlaVikCtrl != null) {
                                torlaVikCtrl.switchEffectType(config);
                            }
                        });
                    } else {
                        // 需要蒙版权重, 在下次 loadSource 时切换
                        mPendingTorlaVikSwitchConfig = config;
                    }
                }
            }
        }
        // Every call ends in live preview with the preview animation re-armed and a frame
        // requested, even when the type did not change.
        previewType = 2;
        mIsPreviewAnimStarted = false;
        if (mThemeEditInterface != null) {
            mThemeEditInterface.requestDraw(5, 1001);
        }
    }

    public void setLorraDexCustomData(LorraDexCustomDataBean mCustomDataBean) {
        com.bumptech.glide.e_2.logInfo(tag, "setLorraDexCustomData :" + mCustomDataBean);
        // A null bean is ignored and the previous one kept.
        if (mCustomDataBean != null) {
            this.mCustomDataBean = mCustomDataBean;
            setCurrType();
        }
    }

    private void setCurrType() {
        LogFormatter.logBuilderBool(new StringBuilder("setCurrType isDuang="), isDuang(), tag);
        // Highlight is always cleared; only the Duang flag follows the service and effect type.
        if (isDuang()) {
            EffectStateHolder.getInstance().setIsDuang(true);
            EffectStateHolder.getInstance().setIsHighlight(false);
        } else {
            EffectStateHolder.getInstance().setIsDuang(false);
            EffectStateHolder.getInstance().setIsHighlight(false);
        }
    }

    /**
     * Duang mode means a TorlaVik service with effect type 1. mCustomDataBean must already
     * be set.
     */
    private boolean isDuang() {
        return mWallPaperService.startsWith("com.vivo.livewallpaper.box.wallpaper.TorlaVik") && mCustomDataBean.getEffectType() == 1;
    }

    private int getAreaMaskType() {
        // mCustomDataBean must be set; the draw paths call this every frame.
        return mCustomDataBean.getEffectArea();
    }

    public void setEffectArea(int effectArea) {
        LogFormatter.logInt(effectArea, "setEffectArea: ", tag);
        // Clearing the config-change flag means the next exitDynamicEffect will release normally.
        isConfigChange = false;
        setCurrType();
        // FlashCard needs no push here because both draw paths read the area from the custom data
        // on every frame.
        if ("com.vivo.livewallpaper.box.wallpaper.TorlaVik".equals(mWallPaperService)) {
            if (mTorlaVikCtrl != null) {
                mTorlaVikCtrl.getConfig().effectArea = effectArea;
            }
            // TorlaVik marks the mask as changed, so the next weight read recomputes. Area 3
            // is flagged as background.
            EffectStateHolder.getInstance().setMaskChange(true);
            EffectStateHolder.getInstance().setBackground(effectArea == 3);
        }
    }

    public void changePic() {
        // The next getCurrWeights or exportEffectJson then recomputes weights from the texture
        // instead of reusing saved ones.
        EffectStateHolder.getInstance().setIsNewPicture(true);
    }

    public void setPatternStyle(String patternStyle, String name) {
        com.bumptech.glide.e_2.logInfo(tag, "patternStyle = " + patternStyle + ", name = " + name);
        if ("com.vivo.livewallpaper.box.wallpaper.FlashCard".equals(mWallPaperService)) {
            if (mIEffectCtrl == null) return;
            // Marking the animation as started keeps drawTextures from posting its own start; in
            // live preview the angle animation is replayed here directly instead.
            mIsPreviewAnimStarted = true;
            FlashCardAnimationCtrl animationCtrl = ((EffectPreController) mIEffectCtrl).cardData;
            if (animationCtrl != null) {
                animationCtrl.reset();
            }
            HeartEffectConfig config = ((EffectPreController) mIEffectCtrl).deviceConfig;
            config.patternStyle = patternStyle;
            config.patternImage.name = com.bumptech.glide.c_2.resolvePatternName(patternStyle);
            if (previewType == 2) {
                ((EffectPreController) mIEffectCtrl).playAngleAnimation();
            }
        }
    }

    public void showDynamicEffect(int originalWidth, int originalHeight) {
        // Only the background layer asks the editor to show the effect, but every layer switches
        // to live preview and re-arms the preview animation.
        if (mThemeEditInterface != null && "layer_img1_bg".equals(mLayerId)) {
            mThemeEditInterface.showDynamicEffect(originalWidth, originalHeight);
        }
        previewType = 2;
        mIsPreviewAnimStarted = false;
    }

    public void updateRefractionGear() {
        // Re-applies the current custom data to the TorlaVik config and replays the preview
        // animation; FlashCard is not affected.
        if (mTorlaVikCtrl != null) {
            mTorlaVikCtrl.getConfig().setCustomDataBean(mCustomDataBean);
            mTorlaVikCtrl.playPreviewAnim();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void exitDynamicEffect(int originalWidth, int originalHeight) {
        com.bumptech.glide.e_2.logInfo(tag, "previewType = " + previewType);
        // The foreground layer does nothing. In live preview the background layer releases and
        // returns to static preview, unless onConfigChange flagged a change, which is consumed
        // instead.
        if (!"layer_img1_fg".equals(getLayerId())) {
            if (mThemeEditInterface != null) {
                mThemeEditInterface.exitDynamicEffect(originalWidth, originalHeight);
            }
            if (previewType == 2) {
                LogFormatter.logBuilderBool(new StringBuilder("isConfigChange = "), isConfigChange, tag);
                if (!isConfigChange) {
                    releasePage();
                    previewType = 1;
                    return;
                }
                isConfigChange = false;
            }
        }
    }

    public void intoSmearMode(int width, int height) {
        // Forwards the size to the editor's doodle page on every layer, whatever the service.
        if (mThemeEditInterface != null) {
            mThemeEditInterface.doDoodlePageIn(width, height);
        }
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    /**
     * Render configuration shared by both renderers; it only sets portraitMode to 0.
     */
    public static class MyConfigure extends RenderConfig {
        public MyConfigure() {
            portraitMode = 0;
        }
    }

    /**
     * Called from getNewWeight: startLoad before an animated weight read in live preview, complete
     * once the read finishes.
     */
    public interface OnLoadListener {
        void startLoad();

        void complete();
    }
}
