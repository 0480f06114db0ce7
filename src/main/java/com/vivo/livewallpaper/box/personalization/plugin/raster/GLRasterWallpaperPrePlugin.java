/*
 * Drives a raster wallpaper effect preview as a GL layer plugin. Layer "layer_img1_fg" skips all
 * setup and, on each draw, borrows the effect controller that another instance published in the
 * RasterPrePluginManger singleton. Other layers build a renderer in the constructor. In onInit
 * they load an image or video controller from custom data set beforehand, and surface size and
 * draw events are then forwarded to it. requestRending throttles draw requests on a main-thread
 * handler, and each real request gets a frame token so a retry runnable can re-request until
 * onGLPluginDraw marks the frame drawn. stopDraw, reached from the release paths, cancels pending
 * work and tears the controller down on the main thread.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import app.eldabex.RasterEffectPreCtrl;

import app.keyguard.SurfaceStateHolder;
import app.keyguard.ScreenSizeProvider;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.android.systemui.plugins.IVAGLayer;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.reflect.FoldWallpaperUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.WallpaperDisplayHelper;

import raster.effect.LayerRenderer;
import view.effect.RasterEffectController;

public class GLRasterWallpaperPrePlugin extends CompVAGLayerCallbackBase
    implements ThemeEditInterfaceWrap.IRasterPreEndCallback, RenderHost, ThemeEditInterfaceWrap.ILifeCycleCallback {
    /**
     * Throttle window: a requestRending call within 12 ms of the last real request is deferred for
     * the rest of the window, e.g. 5 ms elapsed gives a 7 ms delay.
     */
    private static final long MIN_REQUEST_DRAW_INTERVAL_MS = 12;
    /**
     * Delay after each real request before checking whether it was drawn; onGLPluginDraw cancels
     * that check when the frame arrives.
     */
    private static final long REQUEST_DRAW_RETRY_INTERVAL_MS = 8;
    /**
     * Cap on consecutive retries; once reached, the counter resets and no further retry is
     * scheduled.
     */
    private static final int MAX_REQUEST_DRAW_RETRY_COUNT = 5;

    /**
     * Not final because the foreground instance appends "Deep" in the constructor.
     */
    private String tag = "GLRasterWallpaperPrePlugin";
    private ScreenSizeProvider glContext;
    private RasterPreRender mRender;
    private LayerRenderer mIEffectCtrl;
    private ThemeEditInterfaceWrap mThemeEditInterface;

    /**
     * Throttle, retry and animation posts all share this main-looper handler, so removeCallbacks
     * on it can cancel them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 2 for other layers, 3 for the foreground layer; 3 makes draws clear to transparent instead
     * of opaque black, and the value is copied into the controller's configure on every draw.
     */
    private int mSurfaceType = 2;
    protected boolean mIsFoldDevice = false;
    private String mLayerId;
    private PageContext.Data mPageData;
    /**
     * One-shot guard for the hide posted by setButtonType(2); stopDraw rearms it.
     */
    private boolean isDoAnim = true;
    /**
     * Set only by setButtonType(2) and cleared by onGLPluginRelease and releasePage; the retry
     * runnable and onPause check it.
     */
    private boolean isRunning = false;
    private int currButtonType;
    /**
     * Animator duration scale saved by resume so pause can put it back when it was not 1.
     */
    private float mAnimationDurationScale = 1;
    private RasterCustomDataBean mCustomDataBean;
    /**
     * Makes the startAnim post in onGLPluginDraw happen once per stopDraw cycle.
     */
    private boolean hasSeekLockFrame = false;

    /** 上次实际调用 requestDraw 的时间戳，用于节流 */
    private volatile long mLastRequestDrawTime = 0;

    /** 合并 requestRending 请求用的延迟 Runnable */
    private final Runnable mPendingRequestDrawRunnable = new Runnable() {
        @Override
        public void run() {
            doRequestDraw();
        }
    };

    /** requestDraw 失败重试次数 */
    private int mRequestDrawRetryCount = 0;

    /** 最新请求的 frame token, 每次实际调用 requestDraw 时递增 */
    private volatile int mRequestDrawFrameToken = 0;

    /** 最近一次成功绘制的 frame token，在 onGLPluginDraw 中更新 */
    private volatile int mLastRenderedFrameToken = 0;

    /** 当前排期重试对应的 frame token */
    private int mScheduledRetryFrameToken = 0;

    /**
     * Because doRequestDraw moves both tokens to the new frame, a retry's own request keeps the
     * first check passing, while the counter carries over: frame 4 undrawn after 8 ms issues frame
     * 5 as retry #1, and so on until a draw, a stop or the fifth retry ends the chain.
     */
    private final Runnable mRetryRequestDrawRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果有更新的 requestDraw 已发起，放弃本次旧重试
            if (mScheduledRetryFrameToken != mRequestDrawFrameToken) {
                mRequestDrawRetryCount = 0;
                e_2.logDebug(tag, "requestDraw retry discarded: frame #" + mScheduledRetryFrameToken
                    + " superseded by frame #" + mRequestDrawFrameToken);
                return;
            }
            // 当前帧已经绘制完成，不需要重试
            if (mLastRenderedFrameToken >= mRequestDrawFrameToken) {
                mRequestDrawRetryCount = 0;
                e_2.logDebug(tag, "requestDraw retry cancelled: frame #" + mRequestDrawFrameToken + " rendered");
                return;
            }
            // 动画已停止，不需要重试
            if (!isRunning) {
                mRequestDrawRetryCount = 0;
                e_2.logDebug(tag, "requestDraw retry cancelled: animation not running");
                return;
            }
            if (mRequestDrawRetryCount < MAX_REQUEST_DRAW_RETRY_COUNT) {
                mRequestDrawRetryCount++;
                e_2.logDebug(tag, "requestDraw retry #" + mRequestDrawRetryCount);
                doRequestDraw();
            } else {
                mRequestDrawRetryCount = 0;
                e_2.logWarn(tag, "requestDraw retry exhausted after " + MAX_REQUEST_DRAW_RETRY_COUNT + " times");
            }
        }
    };

    /**
     * The foreground layer returns early, so it registers no callbacks and never gets a renderer;
     * other layers register this instance as pre-end and lifecycle callback, then build the
     * renderer.
     */
    public GLRasterWallpaperPrePlugin(Context context, Context glContext, PageContext.Data pageData,
        ThemeEditInterfaceWrap themeEditInterface, String layerId) {
        create(context, glContext);
        mLayerId = layerId;
        e_2.logDebug(tag, "GLRasterWallpaperPrePlugin Constructor: " + mLayerId);
        mPageData = pageData;
        mThemeEditInterface = themeEditInterface;
        if ("layer_img1_fg".equals(mLayerId)) {
            mSurfaceType = 3;
            tag += "Deep";
            e_2.logDebug(tag, "GLRasterWallpaperPrePlugin Constructor: LAYER_IMG_FG return");
            return;
        }
        mSurfaceType = 2;
        mThemeEditInterface.setRasterPreEndCallback(this);
        mThemeEditInterface.setLifeCycleCallback(this);
        initCon(context, glContext);
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context appContext, Context glContext) {
        e_2.logDebug(tag, "cloneCallback");
        return new GLRasterWallpaperPrePlugin(appContext, glContext,
            mPageData, mThemeEditInterface, mLayerId);
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    @Override
    public void notifySurfaceChanged(int width, int height) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared regardless of layer, so foreground draws after this find no controller.
        RasterPrePluginManger.getInstance().iEffectPreCtrl = null;
        e_2.logInfo(tag, "onDestroy:");
    }

    @Override
    public void onGLPluginCreate() {
        super.onGLPluginCreate();
        e_2.logInfo(tag, "onGLPluginCreate");
    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
        // Only the background wallpaper layer marks frames; setting the rendered token to the
        // latest requested one makes the retry check see it as drawn.
        if ("layer_img1_bg_wallpaper".equals(mLayerId)) {
            // 记录实际完成绘制的帧号，供重试机制判断是否还需要重绘
            mLastRenderedFrameToken = mRequestDrawFrameToken;
            mRequestDrawRetryCount = 0; // 绘制成功，重置重试计数
            mHandler.removeCallbacks(mRetryRequestDrawRunnable); // 取消排期中的重试
        }
        e_2.logDebug(tag, "onGLPluginDraw " + mLayerId + ",mIsReleased=" + mIsReleased);
        if (mSurfaceType == 3) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if ("layer_img1_fg".equals(mLayerId)) {
            // The foreground layer never creates a controller, so it re-reads the shared one each
            // frame and gets whatever loadSource published, or null after a stop.
            mIEffectCtrl = RasterPrePluginManger.getInstance().iEffectPreCtrl;
        }
        if (mIEffectCtrl != null) {
            // Both layers draw through one shared controller, so each writes its own surface type
            // right before drawing.
            mIEffectCtrl.getConfigure().surfaceType = mSurfaceType;
            mIEffectCtrl.onGLSurfaceDraw();
        }

        // Queries the bound framebuffer only to log it.
        int[] frameBuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, frameBuffer, 0);
        e_2.logDebug(tag, "vagLayerFrameBuffer: " + frameBuffer[0]);
        // With button type 1, the first background draw posts startAnim to the main thread once;
        // stopDraw clears hasSeekLockFrame so the next cycle can repeat it.
        if (currButtonType == 1 && !hasSeekLockFrame && "layer_img1_bg_wallpaper".equals(mLayerId)) {
            hasSeekLockFrame = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    e_2.logDebug(tag,
                        "onGLPluginDraw_seekToLockFrame" + isRunning + " - " + mIEffectCtrl);
                    if (mIEffectCtrl != null) {
                        mIEffectCtrl.startAnim();
                    }
                }
            });
        }

    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        e_2.logInfo(tag, "[onGLPluginRelease]");
        isRunning = false;
        stopDraw();
    }

    @Override
    public void onGLPluginSizeChanged(int width, int height, int screenRange, IVAGLayer ivagLayer) {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logInfo(tag, "onGLPluginSizeChanged LAYER_IMG_FG return");
            return;
        }
        e_2.logInfo(tag, "onGLPluginSizeChanged w=" + width + ", h=" + height + ",screenRange=" + screenRange);
        if (mRender != null) {
            mRender.glSurfaceChange(width, height);
        }

        if (mIEffectCtrl != null) {
            mIEffectCtrl.reLoadSource(ivagLayer);
            mIEffectCtrl.onGLSurfaceChanged(width, height);
        }
    }

    @Override
    public long onInit(IVAGLayer ivagLayer) {
        e_2.logInfo(tag, "onInitIVAGLayer -" + (mPageData != null ? String.valueOf(mPageData.mPageType) : "null"));

        if (mPageData != null && mPageData.mPageType == 3) {
            return 0;
        }
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "onInitIVAGLayer - LAYER_IMG_FG");
            return 0;
        }
        // setWideColorGamut and onGLPluginCreate run before the null check, so they can receive a null
        // render.
        FoldWallpaperUtils.setWideColorGamut(mRender);
        onGLPluginCreate();
        if (null == mRender) {
            e_2.logError(tag, "onInitIVAGLayer current plugin have released");
            return 0;
        }
        // The surface is created before loadSource, which hands mRender to the new controller;
        // rasterPreReadyGO is signalled only after the controller is attached.
        mRender.glSurfaceCreateInPlugin();
        // loadSource reads mCustomDataBean, so setRasterCustomData is expected to have run before
        // onInit.
        loadSource(ivagLayer);
        mThemeEditInterface.rasterPreReadyGO();
        return 0;
    }

    @Override
    public void onPause() {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "onPause return");
            return;
        }
        e_2.logWarn(tag, "onPause isRunning:" + isRunning);
        recoverDurationScalePrePlugin();
        if (isRunning) {
            if (mIEffectCtrl != null) {
                mIEffectCtrl.stopAnim();
            }
        }
    }

    @Override
    public void onResume() {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "onResume return");
            return;
        }
        e_2.logInfo(tag, "onResume isRunning:" + isRunning
            + " - " + mIEffectCtrl);

        // Only re-shows the background controller; it does not restart the animation.
        if (isRunning && mIEffectCtrl != null && "layer_img1_bg_wallpaper".equals(mLayerId)) {
            mIEffectCtrl.setVisible(true);
        }
    }

    @Override
    public void pause() {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "pause LAYER_IMG_FG return");
            return;
        }
        e_2.logDebug(tag, "raster pre pause");
        recoverDurationScalePrePlugin();
    }

    @Override
    public void queueEvent(Runnable runnable) {
        e_2.logDebug(tag, "raster pre queueEvent");
    }

    @Override
    public void releasePage() {
        e_2.logInfo(tag, "releasePage");
        isRunning = false;
        stopDraw();
    }

    @Override
    public void requestRending() {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "requestRending LAYER_IMG_FG return");
            return;
        }

        e_2.logDebug(tag, "raster pre requestRending");

        // mLastRequestDrawTime starts at 0, so the first call is immediate; with a last request at
        // 1000 and now 1005, a 7 ms post replaces any pending one, so a burst collapses into one
        // request at the window's end (exactly 12 ms elapsed is still deferred, with delay 0).
        long now = System.currentTimeMillis();
        long elapsed = now - mLastRequestDrawTime;
        if (elapsed > MIN_REQUEST_DRAW_INTERVAL_MS) {
            // 距上次绘制已经超过最小间隔，取消排期中的延迟任务，立即调用
            mHandler.removeCallbacks(mPendingRequestDrawRunnable);
            doRequestDraw();
        } else {
            // 距上次绘制不足最小间隔，先取消已排期的任务，再重新排期，确保最终一定能执行
            mHandler.removeCallbacks(mPendingRequestDrawRunnable);
            long delay = MIN_REQUEST_DRAW_INTERVAL_MS - elapsed;
            mHandler.postDelayed(mPendingRequestDrawRunnable, delay);
        }
    }

    /**
     * Does nothing without a theme edit interface; otherwise stamps the time used by the throttle,
     * starts a new frame token and replaces any older retry with one for this frame.
     */
    private void doRequestDraw() {
        if (mThemeEditInterface != null) {
            mLastRequestDrawTime = System.currentTimeMillis();
            // 每次实际 requestDraw 递增 frame token，供重试机制判断是否有更新的请求
            mRequestDrawFrameToken++;
            // 当前帧作为重试的起点
            mScheduledRetryFrameToken = mRequestDrawFrameToken;
            mHandler.removeCallbacks(mRetryRequestDrawRunnable);
            e_2.logDebug(tag, "doRequestDraw frame #" + mRequestDrawFrameToken);
            mThemeEditInterface.requestDraw(5, 1001);
            // 排期重试，若绘制成功会在 onGLPluginDraw 中 removeCallbacks，若失败则触发重试
            mHandler.postDelayed(mRetryRequestDrawRunnable, REQUEST_DRAW_RETRY_INTERVAL_MS);
        }
    }

    @Override
    public void resume() {
        if ("layer_img1_fg".equals(mLayerId)) {
            e_2.logDebug(tag, "resume LAYER_IMG_FG return");
            return;
        }
        e_2.logDebug(tag, "raster pre resume");
        setDurationScalePrePlugin();
    }

    /**
     * Value 2 marks the preview running and, on the first call since the last stop, hides the
     * background controller shortly after; any value is kept for onGLPluginDraw, which acts on 1.
     */
    public void setButtonType(int buttonType) {
        e_2.logDebug(tag, "setButtonType: " + buttonType);
        currButtonType = buttonType;
        if (buttonType == 2) {
            isRunning = true;
            e_2.logDebug(tag, "isDoAnim: " + isDoAnim + " - " + mLayerId);

            if (isDoAnim && "layer_img1_bg_wallpaper".equals(mLayerId)) {
                isDoAnim = false;

                //Anim delay for 7ms
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        e_2.logDebug(tag, "onGLPluginDraw_doPreAnim" + isRunning + " - " + mIEffectCtrl);
                        if (mIEffectCtrl != null) {
                            mIEffectCtrl.setVisible(false);
                        }
                    }
                }, 7);
            }
        }
    }

    /**
     * These setters change the bean only if one was set; loadSource reads them, so they take
     * effect only when set before onInit.
     */
    public void setInnerId(int innerId) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setInnerId(innerId);
        }
    }

    @Override
    public void setKeyguardSurfaceHolder(SurfaceStateHolder surfaceStateHolder) {
        e_2.logDebug(tag, "raster pre setKeyguardSurfaceHolder");
    }

    /**
     * A null bean is ignored, keeping any earlier one.
     */
    public void setRasterCustomData(RasterCustomDataBean customDataBean) {
        e_2.logInfo(tag, "setRasterCustomData :" + customDataBean);
        if (customDataBean != null) {
            mCustomDataBean = customDataBean;
        }
    }

    public void setResNum(int resNum) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setResNum(resNum);
         }
    }

    public void setResType(String resType) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setResType(resType);
        }
    }

    public void setStyleId(int styleId) {
        e_2.logInfo(tag, "styleId:" + styleId);
        if (mCustomDataBean != null) {
            mCustomDataBean.setStyleId(styleId);
        }
    }

    /**
     * DeviceUtils is initialized before the fold query; the ScreenSizeProvider kept here also
     * supplies the context later used to read global settings.
     */
    private void initCon(Context context, Context glContext) {
        this.glContext = new ScreenSizeProvider(glContext);
        DeviceUtils.getInstance(context.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        mRender = new RasterPreRender(new MyConfigure(), this.glContext);
        mRender.setIsFoldDevice(mIsFoldDevice);
        mRender.setCallback(this);
    }

    /**
     * Returns at once if a controller exists, so a second onInit keeps the current one; an unknown
     * resType logs and leaves the controller null.
     */
    private void loadSource(IVAGLayer ivagLayer) {
        if (mIEffectCtrl != null) {
            return;
        }
        String resType = mCustomDataBean.getResType();
        e_2.logInfo(tag, "loadSource resType:" + resType);
        if ("image".equals(resType)) {
            RIEffectConfigure configure = new RIEffectConfigure();
            // Stored style ids are mapped through the configure's styleMap; an id with no entry
            // leaves the configure's own style.
            if (configure.styleMap.containsKey(mCustomDataBean.getStyleId())) {
                configure.setStyleId(configure.styleMap.get(mCustomDataBean.getStyleId()));
            }
            configure.updateRasterParams(mCustomDataBean.getResNum());
            configure.setPlugin(true);
            configure.setFoldDevice(mIsFoldDevice);
            configure.surfaceType = mSurfaceType;
            RasterEffectController controller = new RasterEffectController();
            controller.renderRef = mRender;
            controller.handlerOrContext = new Handler(Looper.getMainLooper());
            mIEffectCtrl = controller;
            // Published to the shared manager before attachLayer, so the foreground layer can pick
            // it up on its next draw.
            RasterPrePluginManger.getInstance().iEffectPreCtrl = mIEffectCtrl;
            mIEffectCtrl.attachLayer(configure, ivagLayer);
        } else if ("video".equals(resType)) {
            EldaBexConfigure configure = new EldaBexConfigure();
            configure.setPlugin(true);
            configure.setFoldDevice(mIsFoldDevice);
            RasterEffectPreCtrl preCtrl = new RasterEffectPreCtrl();
            preCtrl.isPlugin = true;
            preCtrl.renderer = mRender;
            mIEffectCtrl = preCtrl;
            RasterPrePluginManger.getInstance().iEffectPreCtrl = mIEffectCtrl;
            mIEffectCtrl.attachLayer(configure, ivagLayer);
            // Runs after attachLayer and passes the configure's resource origin and image path
            // with the renderer to the color setup.
            FoldWallpaperUtils.setVideoRasterSrgbToP3(configure.getResourceFrom(), configure.imagePath, mRender);
        } else {
            e_2.logError(tag, "loadSource error:" + resType);
        }
    }

    /**
     * resume only forced the scale to 1 when it differed from 1, so only then is the saved value
     * written back.
     */
    private void recoverDurationScalePrePlugin() {
        if (mAnimationDurationScale != 1.0f) {
            WallpaperDisplayHelper.setDurationScale(mAnimationDurationScale);
        }
    }

    /**
     * On any exception, such as a missing setting, the error is logged and the scale is left as
     * is.
     */
    private void setDurationScalePrePlugin() {
        try {
            mAnimationDurationScale = Settings.Global.getFloat(glContext.context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE);
            e_2.logDebug(tag, Settings.Global.ANIMATOR_DURATION_SCALE + "\uff1a" +
                mAnimationDurationScale);
            if (mAnimationDurationScale != 1.0f) {
                WallpaperDisplayHelper.setDurationScale(1.0f);
            }
        } catch (Exception e) {
            e_2.logErrorWithThrowable(tag, "getAnimationDurationState fail: ", e);
        }
    }

    /**
     * Rearms the one-shot flags and cancels throttle and retry posts; the foreground layer only
     * drops its borrowed reference, while other layers stop and destroy the controller in a
     * main-thread post, but release GPU resources right away.
     */
    private void stopDraw() {
        e_2.logInfo(tag, "raster pre stopDraw mRiEffectCtrl:" + mIEffectCtrl + " -" + this);
        isDoAnim = true;
        hasSeekLockFrame = false;
        // 清除所有排期的 requestDraw 和重试任务，防止资源释放后继续调用
        mHandler.removeCallbacks(mPendingRequestDrawRunnable);
        mHandler.removeCallbacks(mRetryRequestDrawRunnable);
        mRequestDrawRetryCount = 0;
        if ("layer_img1_fg".equals(mLayerId)) {
            mIEffectCtrl = null;
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIEffectCtrl != null) {
                    mIEffectCtrl.stopAnim();
                    // Clears the shared reference only if it still points to this controller, so
                    // one published later by another instance stays.
                    if (RasterPrePluginManger.getInstance().iEffectPreCtrl == mIEffectCtrl) {
                        RasterPrePluginManger.getInstance().iEffectPreCtrl = null;
                    }
                    mIEffectCtrl.destroy();
                    mIEffectCtrl = null;
                }
            }
        });
        if (mRender != null) {
            mRender.onReleaseGPU();
        }
    }

    /**
     * Render configuration with portraitMode 0, handed to the renderer in initCon.
     */
    public static class MyConfigure extends RenderConfig {
        public MyConfigure() {
            this.portraitMode = 0;
        }
    }
}
