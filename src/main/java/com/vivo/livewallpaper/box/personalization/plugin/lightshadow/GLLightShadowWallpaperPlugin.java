/*
 * Renders a light-and-shadow wallpaper layer with OpenGL, drawing one of two frame images picked
 * by the shared night-mode behavior value and the device layout. The constructor resolves the
 * resource path from the parsed id, loads the wallpaper bean and render controller, then registers
 * with BehaviorManager, so later updates go through handleBehaviorChange into
 * updateBehaviorRender. A changed value resets the frame file paths and clears
 * mIsLayoutInitialized, so the next onGLPluginDraw rebuilds the frame images. For the night-mode
 * gear on page type 5 it also posts a task that recomputes the foreground deep image and passes it
 * to the theme edit interface. onGLPluginRelease, or onDestroy when release never ran, frees the
 * GPU images and unregisters the listener.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lightshadow;

import log.LogFormatter;

import app.media.chunk.ResourcePath;

import asyncmanager.Callback;

import asyncmanager.Defaults;

import app.keyguard.ScreenSizeProvider;

import app.keyguard.SurfaceStateHolder;

import app.wallpaper.BehaviorManager;

import app.wallpaper.DeviceUtils;

import app.evtato.BoxResourceManager;

import app.reflect.FoldWallpaperUtils;

import app.handler.KeyguardStateTask;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.StringBuilderUtils;

import com.torviria.core.utils.AccessibleProgressBar;
import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.wallpaper.lightshadow.bean.WallpaperBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.image.ImageSource;

import util.PathUtils;

import lightshadow3.ImgRenderObj;
import lightshadow3.LightShadowRenderCtrl;

import java.util.HashMap;

public class GLLightShadowWallpaperPlugin extends CompVAGLayerCallbackBase {
    protected PageContext.Data mPageData;
    protected boolean mIsFoldDevice = false;
    private ImgRenderObj mFirstFrameImgRenderObj;
    private ImgRenderObj mEndFrameImgRenderObj;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 0, so an initial behavior value of 0 is treated as no change and skips
     * onBehaviorChange.
     */
    private int mLastBehaviorValue = 0;
    /**
     * Key passed to BehaviorManager.init and used for the lookup in handleBehaviorChange.
     */
    private int mBehaviorType = 3;
    private int mResId = 0;
    private ImageSource mFilePath;
    private String mDeepPath = null;
    /**
     * False means the next draw must rebuild both frame images from the current file paths;
     * setFrameFilePath and the release paths clear it.
     */
    private boolean mIsLayoutInitialized = false;
    private Callback mNightModeListener;
    private final GLImageRenderer mGlImageRender;
    private LightShadowRenderCtrl mLightShadowRenderCtrl;
    private WallpaperBean mWallpaperBean;
    protected String mTAG;

    protected String mFirstFrameFilePath;

    protected String mEndFrameFilePath;

    private ThemeWallpaperInfo mWallpaperInfo;
    private int mLightStyle;
    protected ThemeEditInterfaceWrap mThemeEditInterface;

    public GLLightShadowWallpaperPlugin(Context packageContext, Context viewContext, PageContext.Data pageData, ThemeEditInterfaceWrap themeEditInterface) {
        super.create(packageContext, viewContext);
        initTAG(pageData.mPageType);
        LogUtils.logInfo(mTAG, "[create]");
        mPageData = pageData;
        mThemeEditInterface = themeEditInterface;
        mWallpaperInfo = pageData.mWallpaperInfo;
        // If the id does not parse, mResId stays 0 and the path lookup below uses 0.
        try {
            mResId = Integer.parseInt(mWallpaperInfo.id.resId);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(mTAG, "Integer parseInt error:", e);
        }
        ScreenSizeProvider screenSizeProvider = new ScreenSizeProvider(viewContext);
        DeviceUtils.init(packageContext.getApplicationContext());
        BoxResourceManager.init(packageContext.getApplicationContext());
        mGlImageRender = new GLImageRenderer(new MyConfigure(), screenSizeProvider);
        mGlImageRender.setCallback(new RenderHost() {
            @Override
            public void requestRending() {
                LogFormatter.logInt(new StringBuilder("[requestRending]"), mPageData.mPageType, mTAG);
            }

            @Override
            public void setKeyguardSurfaceHolder(SurfaceStateHolder holder) {

            }

            @Override
            public void notifySurfaceChanged(int width, int height) {

            }

            @Override
            public void pause() {
                LogUtils.logDebug(mTAG, "pause");
            }

            @Override
            public void resume() {
                LogUtils.logDebug(mTAG, "resume");
            }

            @Override
            public void queueEvent(Runnable r) {
                LogUtils.logDebug(mTAG, "queueEvent");
            }
        });
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        // The design size follows the active display, using the same two pairs as
        // onGLPluginSizeChanged.
        if (mIsFoldDevice) {
            if (FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                mGlImageRender.setDesignSize(1080, 2520);
            } else {
                mGlImageRender.setDesignSize(1916, 2160);
            }
        }
        // Needs mResId set first, since the resource lookup is keyed by it.
        mFilePath = getWallpaperPath();
        mWallpaperBean = LightShadowRenderCtrl.loadWallpaperBean(mResId, "LightShadow");
        if (mWallpaperInfo != null && mWallpaperInfo.id != null) {
            // mLightShadowRenderCtrl stays null when the wallpaper info or its id is missing.
            mLightShadowRenderCtrl = LightShadowRenderCtrl.createNightMode(mFilePath, "nightMode");
        }
        // Runs last because it calls updateBehaviorRender, which uses mLightShadowRenderCtrl and
        // mWallpaperBean set just above.
        initBehaviorChange();
    }

    // Entry points used by the night mode listener and the posted foreground task.
    public static void dispatchBehaviorChange(GLLightShadowWallpaperPlugin plugin, HashMap map) {
        plugin.handleBehaviorChange(map);
    }

    public static void dispatchFGChanged(GLLightShadowWallpaperPlugin plugin, boolean dark) {
        plugin.updateDeepPath(dark);
    }

    /**
     * Returns the vertical offset for fold devices. The product-model check picks 52 or 45
     * depending on the secondary display; other fold models get 3 on the secondary display and 0
     * otherwise.
     */
    private int foldOffsetAdaptation() {
        boolean isSecondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(mContext);
        int offsetY = 0;
        if (DeviceUtils.getProductModel().contains("PD2545")) {
            if (isSecondaryDisplayActive) {
                offsetY = 52;
            } else {
                offsetY = 45;
            }
        } else {
            if (isSecondaryDisplayActive) {
                offsetY = 3;
            }
        }
        return offsetY;
    }

    private ImageSource getWallpaperPath() {
        // A system resource gets ImageSource type 2; anything else keeps type 3.
        ResourcePath resourcePath = BoxResourceManager.getInstance().getResourcePath(mResId, "LightShadow", "content/");
        int type = 3;
        if (resourcePath.isSystem) {
            type = 2;
        }
        ImageSource filePath = new ImageSource(type, (String) resourcePath.path);
        LogUtils.logDebug(mTAG, "[getWallpaperPath] filePath1=" + filePath.path + ", type=" + type);
        return filePath;
    }

    private void handleBehaviorChange(HashMap data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The int key is autoboxed to Integer, so a map without the behavior key yields 0, which
        // updateBehaviorRender treats as a change only if the last value was not 0.
        int updateValue = (Integer) data.getOrDefault(mBehaviorType, 0);
        LogUtils.logDebug(mTAG, "[onBehaviorChange] mLastBehaviorValue is " + mLastBehaviorValue + ", behaviorValue is " + updateValue);
        updateBehaviorRender(updateValue, "onBehaviorChange");
    }

    public void updateDeepPath(boolean dark) {
        String basePath = mFilePath.path;
        // Looks for the first occurrence of the id's decimal text in the path. When found, the
        // text before it, the id and "/content/" are passed to appendToString to form the base;
        // when not found, the whole path is kept.
        int resource = basePath.indexOf("" + mResId);
        if (resource > -1) {
            basePath = StringBuilderUtils.appendToString(new StringBuilder().append(mFilePath.path.substring(0, resource)),
                    mResId, "/content/");
        }
        // Fold devices pick the plain or "_fold" variant by whether the secondary display is
        // active; other devices use only the plain variant. The dark flag selects the "_dark"
        // names in both cases.
        if (mIsFoldDevice) {
            boolean isScreenOn = FoldWallpaperUtils.isSecondaryDisplayActive(mContext);
            if (dark) {
                if (isScreenOn) {
                    mDeepPath = PathUtils.join(basePath, "res/deep_1_dark_lock.png");
                } else {
                    mDeepPath = PathUtils.join(basePath, "res/deep_1_dark_lock_fold.png");
                }
            } else {
                if (isScreenOn) {
                    mDeepPath = PathUtils.join(basePath, "res/deep_1_lock.png");
                } else {
                    mDeepPath = PathUtils.join(basePath, "res/deep_1_lock_fold.png");
                }
            }
        } else {
            if (dark) {
                mDeepPath = PathUtils.join(basePath, "res/deep_1_dark_lock.png");
            } else {
                mDeepPath = PathUtils.join(basePath, "res/deep_1_lock.png");
            }
        }
        StringBuilderUtils.logString(new StringBuilder("[notifyFGChanged]: mDeepPath is "), mDeepPath, mTAG);
        // Sends the chosen image to the layer "layer_img1_fg" for the current screen range.
        mThemeEditInterface.doIconImageChanged(5, mPageData.mScreenRange,
                "layer_img1_fg", mDeepPath);
    }

    private void notifyFGChanged(boolean dark) {
        // Pages other than type 5 only get a redraw request and never recompute the deep path.
        if (mPageData.mPageType != 5) {
            LogUtils.logWarn("CompVAGLayerCallbackBase", "notifyFGChanged not lockScreen");
            if (mThemeEditInterface != null) {
                mThemeEditInterface.requestDraw(3, 1001);
            }
            return;
        }
        // Runs on the main-looper handler; onDestroy's removeCallbacksAndMessages drops any task
        // still pending.
        mHandler.post(new KeyguardStateTask(this, dark, 3));
    }

    private void updateBehaviorRender(int updateValue, String source) {
        LogFormatter.logInt(new StringBuilder("[updateBehaviorRender] ").append(source)
                .append(", updateValue=").append(updateValue)
                .append(", mLastBehaviorValue="), mLastBehaviorValue, mTAG);
        // Acts only on a real change. For example, with the last value 0, an update of 1 forwards
        // to the controller, records 1 and resets the frame paths, while a repeated 1 is ignored.
        if (mLastBehaviorValue != updateValue) {
            mLightShadowRenderCtrl.onBehaviorChange(updateValue, mWallpaperBean.gearType);
            mLastBehaviorValue = updateValue;
            setFrameFilePath();
            // The foreground only follows updates from the listener (not the "init" call), and
            // only for the nightMode gear; value 1 means dark.
            if ("onBehaviorChange".equals(source) && "nightMode".equals(mWallpaperBean.gearType)) {
                notifyFGChanged(updateValue == 1);
            }
        }
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context packageContext, Context viewContext) {
        // The clone re-runs the full constructor, including its own listener registration, and
        // shares the page data and edit interface; only mLightStyle is copied over.
        GLLightShadowWallpaperPlugin cb = new GLLightShadowWallpaperPlugin(packageContext, viewContext, mPageData, mThemeEditInterface);
        cb.mLightStyle = mLightStyle;
        return cb;
    }

    @Override
    public String getLayerId() {
        return "layer_img1_bg_wallpaper";
    }

    public void initBehaviorChange() {
        LogUtils.logDebug(mTAG, "[initBehaviorChange]");
        BehaviorManager behaviorManager = Defaults.defaultConfig;
        // BehaviorManager is the shared default instance, so each plugin adds and later removes
        // its own listener on the same object.
        behaviorManager.init(this.mContext, mBehaviorType);
        behaviorManager.start();
        // Sets the frame paths before the first updateBehaviorRender, so they exist even when that
        // call sees no change.
        setFrameFilePath();
        updateBehaviorRender(behaviorManager.getNightModeValue(), "init");
        mNightModeListener = new LightShadowLayerCallback(this, 0);
        behaviorManager.addNightModeListener(mNightModeListener);
    }

    public void initTAG(int pageType) {
        // Page types other than 5, 3 and 9 leave mTAG unset.
        if (pageType == 5) {
            mTAG = "GLLightShadowWallpaperPlugin_lockscreen";
        } else if (pageType == 3) {
            mTAG = "GLLightShadowWallpaperPlugin_desktop";
        } else if (pageType == 9) {
            mTAG = "GLLightShadowWallpaperPlugin_fullaod";
        }
    }

    @Override
    public void onDestroy() {
        LogFormatter.logBoolean(new StringBuilder("[onDestroy] mIsReleased:"), mIsReleased, mTAG);
        super.onDestroy();
        // Cleanup for the case where onGLPluginRelease never ran. It mirrors that method's
        // listener and image release, and also clears page data and pending handler work.
        if (!mIsReleased) {
            LogUtils.logError(mTAG, "plugin not run onRelease()");
            mWallpaperInfo = null;
            mLightShadowRenderCtrl = null;
            mPageData = null;
            mIsReleased = true;
            BehaviorManager behaviorManager = Defaults.defaultConfig;
            behaviorManager.removeNightModeListener(mNightModeListener);
            mNightModeListener = null;
            if (mFirstFrameImgRenderObj != null) {
                mFirstFrameImgRenderObj.image.releaseGPU();
                mFirstFrameImgRenderObj = null;
            }
            if (mEndFrameImgRenderObj != null) {
                mEndFrameImgRenderObj.image.releaseGPU();
                mEndFrameImgRenderObj = null;
            }
            mIsLayoutInitialized = false;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public synchronized void onGLPluginCreate() {
        super.onGLPluginCreate();
        LogUtils.logDebug(mTAG, "[onGLPluginCreate]");
        // Checks mIsReleased under the same lock as draw and size changes.
        if (!mIsReleased && (mGlImageRender != null)) {
            mGlImageRender.glSurfaceCreateInPlugin();
        } else {
            LogUtils.logError(mTAG, "[onGLPluginCreate] current plugin have released");
        }
    }

    @Override
    public synchronized void onGLPluginDraw() {
        super.onGLPluginDraw();
        LogUtils.logDebug(mTAG, "[onGLPluginDraw] " + this + ", mIsReleased = " + mIsReleased);
        if (checkState("onGLPluginDraw") && (mGlImageRender != null)) {
            // The frame images are built lazily inside the draw callback. Fold devices pass 2540
            // and others 2520 as the last constructor argument.
            if (!mIsLayoutInitialized) {
                if (mIsFoldDevice) {
                    mFirstFrameImgRenderObj = new ImgRenderObj(mGlImageRender, mFilePath.type, mFilePath.path + mFirstFrameFilePath, 2540);
                    mEndFrameImgRenderObj = new ImgRenderObj(mGlImageRender, mFilePath.type, mFilePath.path + mEndFrameFilePath, 2540);
                } else {
                    mFirstFrameImgRenderObj = new ImgRenderObj(mGlImageRender, mFilePath.type, mFilePath.path + mFirstFrameFilePath, 2520);
                    mEndFrameImgRenderObj = new ImgRenderObj(mGlImageRender, mFilePath.type, mFilePath.path + mEndFrameFilePath, 2520);
                }
                mIsLayoutInitialized = true;
            }

            GLES20.glClearColor(0f, 0f, 0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            float offsetY = 0;

            if (mIsFoldDevice) {
                offsetY = foldOffsetAdaptation();
            } else {
                if (DeviceUtils.isPhoneDevice()) {
                    // Scales the screen to a 1080-wide reference and centres that height against
                    // 2400. For example, a 1080x2340 screen gives ratio 1, height 2340 and offset
                    // 30; 1440x3200 gives ratio 1.333, height 2400 and offset 0.
                    float ratio = (float) DeviceUtils.getScreenWidth(mContext) / 1080.0f;
                    float height = (float) DeviceUtils.getScreenHeight(mContext) / ratio;
                    offsetY = (2400 - height) / 2.0f;
                }
            }

            LogUtils.logDebug(mTAG, "[onGLPluginDraw], yOffset:" + offsetY);

            if (mGlImageRender != null) {
                mGlImageRender.push();
                mGlImageRender.glSurfaceDraw();

                // Page types 5 and 3 draw the end frame shifted up by offsetY. Flip devices on
                // page type 5 with a LightShadow service instead draw it at a fixed (-15, 10).
                // Page type 9 draws the first frame.
                if (mPageData.mPageType == 5) {
                    if (DeviceUtils.isFlipDevice() && mWallpaperInfo.serviceName.startsWith("com.vivo.livewallpaper.box.wallpaper.LightShadow")) {
                        mEndFrameImgRenderObj.drawAt(mGlImageRender.getMatrixManager(), -15, 10);
                    } else {
                        // Translations are applied only between push and pop.
                        mGlImageRender.getMatrixManager().translate(0f, -offsetY, 0f);
                        mEndFrameImgRenderObj.renderer.drawImage(mEndFrameImgRenderObj.image);
                    }
                } else if (mPageData.mPageType == 3) {
                    mGlImageRender.getMatrixManager().translate(0f, -offsetY, 0f);
                    mEndFrameImgRenderObj.renderer.drawImage(mEndFrameImgRenderObj.image);
                } else if (mPageData.mPageType == 9) {
                    mGlImageRender.getMatrixManager();
                    mFirstFrameImgRenderObj.draw();
                }
                mGlImageRender.pop();
            }

            int[] vagLayerFrameBuffer = new int[1];
            // Reads back the currently bound framebuffer, for logging only.
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, vagLayerFrameBuffer, 0);
            LogUtils.logDebug(mTAG, "[vagLayerFrameBuffer] " + vagLayerFrameBuffer[0]);
        } else {
            LogUtils.logError(mTAG, "onGLPluginDraw current plugin have released");
        }
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        LogUtils.logDebug(mTAG, "[onGLPluginRelease]");
        // Set first so that synchronized draw and size callbacks arriving afterwards take their
        // released branch.
        mIsReleased = true;
        if (mGlImageRender != null) {
            mGlImageRender.onReleaseGPU();
        }
        if (mLightShadowRenderCtrl != null) {
            // Guarded because the controller is only created when the wallpaper id exists.
            mLightShadowRenderCtrl.context.release();
        }
        BehaviorManager behaviorManager = Defaults.defaultConfig;
        behaviorManager.removeNightModeListener(mNightModeListener);
        mNightModeListener = null;
        if (mFirstFrameImgRenderObj != null) {
            mFirstFrameImgRenderObj.image.releaseGPU();
            mFirstFrameImgRenderObj = null;
        }
        if (mEndFrameImgRenderObj != null) {
            mEndFrameImgRenderObj.image.releaseGPU();
            mEndFrameImgRenderObj = null;
        }
        mIsLayoutInitialized = false;
    }

    @Override
    public synchronized void onGLPluginSizeChanged(int w, int h, int screenRange) {
        super.onGLPluginSizeChanged(w, h, screenRange);
        LogUtils.logDebug(mTAG, "[onGLPluginSizeChanged] w = " + w + ", h = " + h + ", screenRange = " + screenRange);
        if (checkState("onGLPluginSizeChanged") && (mGlImageRender != null)) {
            mGlImageRender.glSurfaceChange(w, h);
            if (DeviceUtils.isFlipDevice()) {
                // The negative y factor flips the image vertically; flip devices also enlarge it
                // by 6%.
                mGlImageRender.getMatrixManager().scale(1.06f, -1.06f);
            } else {
                mGlImageRender.getMatrixManager().scale(1.0f, -1.0f);
            }
            if (mIsFoldDevice) {
                // Screen range 1002 selects the 1080x2520 design size, the same size the
                // constructor uses when the secondary display is active.
                if (screenRange == 1002) {
                    mGlImageRender.setDesignSize(1080, 2520);
                } else {
                    mGlImageRender.setDesignSize(1916, 2160);
                }
            }
        } else {
            LogUtils.logError(mTAG, "[onGLPluginSizeChanged] current plugin have released");
        }
    }

    public static class MyConfigure extends RenderConfig {
        public MyConfigure() {
            // Sets portraitMode to 0 for the renderer created in the constructor.
            portraitMode = 0;
        }
    }

    public void setFrameFilePath() {
        mFirstFrameFilePath = "picture/light_first.astc";
        mEndFrameFilePath = "picture/light_end.astc";
        if (AccessibleProgressBar.isNightMode(mContext)) {
            // Swaps the light assets for dark ones, for example "picture/light_first.astc" becomes
            // "picture/dark_first.astc".
            mFirstFrameFilePath = mFirstFrameFilePath.replace("light", "dark");
            mEndFrameFilePath = mEndFrameFilePath.replace("light", "dark");
        }
        // Forces the next draw to rebuild the frame images from the new paths.
        mIsLayoutInitialized = false;
        StringBuilderUtils.logString(new StringBuilder("[setFrameFilePath] firstFrameFilePath = ")
                .append(mFirstFrameFilePath).append(", endFrameFilePath = "), mEndFrameFilePath, mTAG);
    }

    @Override
    public String toString() {
        // Each toString call also writes the style and release state to the log.
        LogFormatter.logBoolean(new StringBuilder("mLightStyle:").append(mLightStyle)
                .append(" ,mIsReleased:"), mIsReleased, mTAG);
        return super.toString();
    }
}
