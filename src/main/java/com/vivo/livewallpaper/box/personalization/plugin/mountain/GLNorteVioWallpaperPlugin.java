/*
 * Renders a layered GL wallpaper scene for one page and keeps its foreground image in step with a
 * behavior value. The constructor loads the wallpaper parameters and builds the render controller
 * and image renderer. The host then drives onGLPluginCreate, onGLPluginSizeChanged, onGLPluginDraw
 * and onGLPluginRelease, and whichever of create or draw runs first loads the scene. Loading the
 * scene starts the shared behavior manager, whose values go through updateBehaviorRender into the
 * controller. Tasks posted to the main-thread handler then build a deep image path and send it to
 * the theme edit interface. Fold and flip devices get their own design sizes, offsets and image
 * folders.
 */
package com.vivo.livewallpaper.box.personalization.plugin.mountain;

import app.handler.NorteVioRenderCtrl;
import app.handler.TaskRunnable;

import app.media.chunk.ResourcePath;

import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.TransitionScene;

import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceStateHolder;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.personalization.plugin.lightshadow.LightShadowLayerCallback;
import com.vivo.livewallpaper.box.wallpaper.nortevio.bean.WallpaperBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.wallpaper.DeviceUtils;
import app.wallpaper.BehaviorManager;

import app.evtato.BoxResourceManager;

import app.reflect.FoldWallpaperUtils;

import asyncmanager.Defaults;

import app.image.ImageSource;

import java.util.HashMap;

public class GLNorteVioWallpaperPlugin extends CompVAGLayerCallbackBase {
    private static final String TAG = "GLNorteVioWallpaperPlugin";
    /**
     * Null until loadScene runs and cleared again on release, so the next create or draw loads it
     * again.
     */
    private TransitionScene mScene;
    private GLImageRenderer mGlImageRender;

    private ThemeWallpaperInfo mWallpaperInfo;
    private PageContext.Data mPageData;
    private WallpaperBean mWallpaperBean;
    private NorteVioRenderCtrl mNorteVioRenderCtrl;
    private static final String WALLPAPER_TYPE = "NorteVio";
    /**
     * Stays 0 when the resource id is not a number.
     */
    private int mResId = 0;
    /**
     * Main-looper handler: behavior and resize work is posted here, and release drops every
     * pending post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private ThemeEditInterfaceWrap mThemeEditInterface;
    /**
     * Last value pushed to the controller. It starts at 0, so a first behavior value of 0 causes
     * no render update.
     */
    private int mLastBehaviorValue = 0;
    /**
     * Key read from behavior change maps and passed to the behavior manager: 2 for "alarmTime",
     * and 1 for "windSpeed" or by default.
     */
    private int mBehaviorType = 1;
    private boolean mBackgroundBlur;
    protected boolean mIsFoldDevice;
    protected boolean mIsFlipDevice = false;
    /**
     * Last foreground image path sent to the theme edit interface; null until a behavior or flip
     * update builds one.
     */
    private String mDeepPath = null;

    /**
     * Order matters: DeviceUtils and BoxResourceManager are initialised before the fold and flip
     * flags are read and before getWallpaperPath() calls BoxResourceManager.getInstance(). If
     * loadWallpaperParam returns null, mNorteVioRenderCtrl stays null.
     */
    public GLNorteVioWallpaperPlugin(Context hostContext, Context pluginContext, PageContext.Data pageData, ThemeEditInterfaceWrap editImp) {
        super.create(hostContext, pluginContext);
        mPageData = pageData;
        mWallpaperInfo = mPageData.mWallpaperInfo;
        mThemeEditInterface = editImp;

        try {
            mResId = Integer.parseInt(mWallpaperInfo.id.resId);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "Integer parseInt error:", e);
        }
        mContext = hostContext;
        ScreenSizeProvider mTempDisplay = new ScreenSizeProvider(pluginContext);
        DeviceUtils.getInstance(hostContext.getApplicationContext());
        e_2.logDebug(TAG, "GLNorteVioWallpaperPlugin context-> " + mContext.getApplicationContext());
        BoxResourceManager.init(hostContext.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        // Fold takes precedence, so the two flags are never both true.
        mIsFlipDevice = mIsFoldDevice ? false : DeviceUtils.isFlipDevice();
        mWallpaperBean = NorteVioRenderCtrl.loadWallpaperParam(mResId, WALLPAPER_TYPE);
        if (mWallpaperBean != null) {
            ImageSource imageSource = getWallpaperPath();
            // Device mode passed to the controller: 1 for fold, 2 for flip, 0 otherwise.
            int deviceMode = 0;
            if (mIsFoldDevice) {
                deviceMode = 1;
            } else if (mIsFlipDevice) {
                deviceMode = 2;
            }
            mNorteVioRenderCtrl = NorteVioRenderCtrl.create(new ImageSource(imageSource.type, imageSource.path), mWallpaperBean.gearType, mWallpaperBean.gearChangeNum,deviceMode, mWallpaperBean.deepDesignWidth, mWallpaperBean.deepDesignHeight);
        }
        mGlImageRender = new GLImageRenderer(new MyConfigure(), mTempDisplay);
        // Each host callback here only logs or does nothing; drawing is driven by the plugin
        // lifecycle methods instead.
        mGlImageRender.setCallback(new RenderHost() {
            @Override
            public void notifySurfaceChanged(int width, int height) {

            }

            @Override
            public void pause() {
                e_2.logDebug(TAG, "pause");
            }

            @Override
            public void queueEvent(Runnable runnable) {
                e_2.logDebug(TAG, "queueEvent");
            }

            @Override
            public void requestRending() {
                e_2.logDebug(TAG, "requestRending" + mPageData.mPageType);
            }

            @Override
            public void resume() {
                e_2.logDebug(TAG, "resume");
            }

            @Override
            public void setKeyguardSurfaceHolder(SurfaceStateHolder holder) {

            }
        });
        // Fold devices pick the design size from the active display: 1080x2520 on the secondary
        // display and 1916x2160 otherwise. The same pair is applied again on scene load and on
        // resize.
        if (mIsFoldDevice) {
            if (FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                mGlImageRender.setDesignSize(1080, 2520);
            } else {
                mGlImageRender.setDesignSize(1916, 2160);
            }
        }
    }

    // Entry points used by the posted runnables and the behavior change listener.
    public static void runUpdateFlipDeepPath(GLNorteVioWallpaperPlugin plugin) {
        plugin.updateFlipDeepPath();
    }

    public static void runUpdateBehaviorRender(GLNorteVioWallpaperPlugin plugin, int updateValue) {
        plugin.updateDeepPathForBehavior(updateValue);
    }

    public static void runBehaviorChange(GLNorteVioWallpaperPlugin plugin, HashMap<Integer, Integer> behaviorDataMap) {
        plugin.onBehaviorChangeEvent(behaviorDataMap);
    }

    public static void runIconImageChanged(GLNorteVioWallpaperPlugin plugin, int screenRange) {
        plugin.notifyIconImageChanged(screenRange);
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context hostContext, Context pluginContext) {
        // A clone shares the page data and edit interface but loads its own parameters and builds
        // its own controller and renderer.
        return new GLNorteVioWallpaperPlugin(hostContext, pluginContext, mPageData, mThemeEditInterface);
    }

    @Override
    public String getLayerId() {
        return "layer_img1_bg_wallpaper";
    }

    public WallpaperBean getWallpaperBean() {
        e_2.logDebug(TAG, "[getWallpaperBean]: " + mWallpaperBean);
        return mWallpaperBean;
    }

    /**
     * On the secondary screen the node is shifted by the scene's design offset and posX records
     * it. Otherwise both are reset to 0, so going back to the main display undoes the shift.
     */
    private void doOffsetXEvent(SceneNode sceneNode, boolean secondaryScreen, float secOffsetX) {
        e_2.logDebug(TAG, "doOffsetXEvent secOffsetX:" + secOffsetX + ", isSecondary:" + secondaryScreen);
        if (sceneNode == null) {
            e_2.logError(TAG, "sceneNode is null!");
            return;
        }
        if (secondaryScreen) {
            sceneNode.shiftPosition(secOffsetX);
            sceneNode.posX = secOffsetX;
        } else {
            sceneNode.shiftPosition(0);
            sceneNode.posX = 0;
        }
    }

    private ImageSource getWallpaperPath() {
        ResourcePath resourcePath = BoxResourceManager.getInstance().getResourcePath(mResId, WALLPAPER_TYPE, "");
        // The image source type is 2 for a system resource and 3 otherwise; the path is cast from
        // the resource path object, so it must be a String.
        int type = resourcePath.isSystem ? 2 : 3;
        String path = (String) resourcePath.path;
        ImageSource imageSource = new ImageSource(type, path);
        e_2.logDebug(TAG, "getWallpaperPath filePath=" + path);
        return imageSource;
    }

    private void initBehaviorChange() {
        e_2.logDebug(TAG, "initBehaviorChange");
        // Any gear type other than these two leaves mBehaviorType unchanged.
        if ("alarmTime".equals(mWallpaperBean.gearType)) {
            mBehaviorType = 2;
        } else if ("windSpeed".equals(mWallpaperBean.gearType)) {
            mBehaviorType = 1;
        }
        // This is the shared default instance, and onGLPluginRelease stops this same instance.
        BehaviorManager manager = Defaults.defaultConfig;
        manager.init(mContext, mBehaviorType);
        manager.start();
        // The current value is pushed once before the listener is attached, so rendering starts
        // from the present state instead of waiting for a change.
        updateBehaviorRender(manager.getBehaviorValue(), "plugin initBehaviorChange.");
        manager.setBehaviorChangeListener(new LightShadowLayerCallback(this, 1));
    }

    private void onBehaviorChangeEvent(HashMap<Integer, Integer> behaviorDataMap) {
        Integer behaviorValue;
        e_2.logDebug(TAG, "onBehaviorChange");
        // Null or empty maps are ignored; a map without mBehaviorType's key yields 0.
        if (behaviorDataMap != null && !behaviorDataMap.isEmpty()) {
            int default_ = 0;
            behaviorValue = behaviorDataMap.getOrDefault(mBehaviorType, default_);
            updateBehaviorRender(behaviorValue.intValue(), "plugin onBehaviorChange.");
        }
    }

    private void updateBehaviorRender(int updateValue, String tag) {
        e_2.logDebug(TAG, "updateBehaviorRender_" + tag + ", updateValue=" + updateValue + ", mLastBehaviorValue=" + mLastBehaviorValue);
        // Only a changed value reaches the controller. Example: last value 0 and new value 3 with
        // gear type "alarmTime" calls onBehaviorChange, stores 3 and posts a mode 1 task that
        // later builds "deepImage/deep_fill_3.png". A repeat of 3 does nothing.
        if (mLastBehaviorValue != updateValue) {
            mNorteVioRenderCtrl.onBehaviorChange(mWallpaperBean.gearType, updateValue, mScene, tag);
            mLastBehaviorValue = updateValue;
            if ("alarmTime".equals(mWallpaperBean.gearType)) {
                // The return skips the flip post, so alarm-time wallpapers never post the flip
                // task here.
                mHandler.post(new PluginDispatchTask(this, updateValue, 1));
                return;
            }
            // Other gear types post a separate task, and only on flip devices.
            if (mIsFlipDevice) {
                mHandler.post(new TaskRunnable(12, this));
            }
        }
    }

    private void notifyIconImageChanged(int updateValue) {
        // The argument is the screen type posted from onGLPluginSizeChanged; it is sent together
        // with the last built deep path.
        mThemeEditInterface.doIconImageChanged(5, updateValue, "layer_img1_fg", mDeepPath);
    }

    @Override
    public void onGLPluginCreate()
    {
        super.onGLPluginCreate();
        e_2.logDebug(TAG, "onGLPluginCreate");
        // Returns early after release or without a renderer, leaving the scene unloaded.
        if (mIsReleased || mGlImageRender == null) {
            e_2.logError(TAG, "onGLPluginCreate current plugin have released");
            return;
        }
        // The renderer sets up GL state for the new surface before any scene is loaded.
        mGlImageRender.glSurfaceCreateInPlugin();
        // Only the first create loads the scene; mScene stays set across later surface
        // re-creations until release.
        if (mScene == null) {
            e_2.logDebug(TAG, "onGLPluginCreate first time");
            loadScene("wallpaper.xml");
            int i = mPageData.mPageType;
            // Page type 5 maps to LOCK, 3 to HOME and 9 to AOD; other page types keep the scene's
            // default state.
            if (i == 5) {
                mScene.setScreenState(ScreenState.LOCK);
            } else if (i == 3) {
                mScene.setScreenState(ScreenState.HOME);
            } else if (i == 9) {
                mScene.setScreenState(ScreenState.AOD);
            }
            boolean isBlurState = mNorteVioRenderCtrl.homeBlurEnabled;
            mNorteVioRenderCtrl.enableHomeBlur(mScene,isBlurState);
        }
    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
        e_2.logDebug(TAG, "onGLPluginDraw " + this + ",mIsReleased=" + mIsReleased);
        if (!checkState("onGLPluginDraw") || mGlImageRender == null) {
            e_2.logError(TAG, "onGLPluginDraw current plugin have released");
            return;
        }
        // Same lazy load as in onGLPluginCreate, for the case where a draw comes first.
        if (mScene == null) {
            e_2.logDebug(TAG, "onGLPluginDraw first time");
            loadScene("wallpaper.xml");
            int i = mPageData.mPageType;
            if (i == 5) {
                mScene.setScreenState(ScreenState.LOCK);
            } else if (i == 3) {
                mScene.setScreenState(ScreenState.HOME);
            } else if (i == 9) {
                mScene.setScreenState(ScreenState.AOD);
            }
            boolean isBlurState = mNorteVioRenderCtrl.homeBlurEnabled;
            mNorteVioRenderCtrl.enableHomeBlur(mScene,isBlurState);
        }
        e_2.logDebug(TAG, "onGLPluginDraw" + mScene);
        if (mGlImageRender != null) {
            // push and pop wrap the draw, so the two calls must stay paired.
            mGlImageRender.push();
            mGlImageRender.glSurfaceDraw();
            // Alpha writes are masked off while the scene draws, so this layer leaves the
            // framebuffer's alpha untouched. The mask is restored right after for whatever draws
            // next.
            GLES20.glColorMask(true, true, true, false);
            mScene.draw(mGlImageRender.getMatrixManager());
            GLES20.glColorMask(true, true, true, true);
            mGlImageRender.pop();
        }
        // Reads the currently bound framebuffer id, used only for the log line.
        int[] framebuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, framebuffer, 0);
        e_2.logDebug(TAG, "vagLayerFrameBuffer: " + framebuffer[0]);
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        e_2.logDebug(TAG, "[onGLPluginRelease]");
        // Releases GPU resources first, then the scene, then the controller's context, and then
        // stops behavior updates.
        if (mGlImageRender != null) {
            mGlImageRender.onReleaseGPU();
        }
        if (mScene != null) {
            mScene.release();
            // Nulling the scene lets a later create or draw load it again.
            mScene = null;
        }
        if (mNorteVioRenderCtrl != null) {
            mNorteVioRenderCtrl.context.release();
        }
        BehaviorManager manager = Defaults.defaultConfig;
        manager.stop();
        // Dropping every pending post stops queued dispatch tasks from reaching the released
        // plugin.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onGLPluginSizeChanged(int width, int height, int screenType) {
        super.onGLPluginSizeChanged(width, height, screenType);
        e_2.logDebug(TAG, "onGLPluginSizeChanged w=" + width + ", h=" + height + ",screenRange=" + screenType);
        if (!checkState("onGLPluginSizeChanged") || mGlImageRender == null) {
            e_2.logError(TAG, "onGLPluginSizeChanged current plugin have released");
            return;
        }
        // After the renderer resizes, a Y scale of -1 flips the image vertically; flip devices
        // also enlarge it by 6 percent.
        mGlImageRender.glSurfaceChange(width, height);
        if (mIsFlipDevice) {
            mGlImageRender.getMatrixManager().scale(1.06f, -1.06f);
        } else {
            mGlImageRender.getMatrixManager().scale(1.0f, -1.0f);
        }
        if (mIsFoldDevice) {
            if (mScene != null) {
                SceneNode sceneNode = mScene.findByPath(WALLPAPER_TYPE);
                float f = mScene.designOffsetX;
                // Screen type 1002 is treated as the secondary display, matching the 1002 screen
                // range check in loadScene.
                boolean isSecondaryDisplayActive = screenType == 1002;
                if (isSecondaryDisplayActive) {
                    mGlImageRender.setDesignSize(1080, 2520);
                } else {
                    mGlImageRender.setDesignSize(1916, 2160);
                }
                doOffsetXEvent(sceneNode, isSecondaryDisplayActive, f);
                if (mNorteVioRenderCtrl != null) {
                    boolean isAOD;
                    Context context = mContext;
                    isAOD = mPageData.mPageType == 9;
                    mNorteVioRenderCtrl.setLockPositionYOffset(mScene, context, isSecondaryDisplayActive, isAOD);
                }
            }
        }
        // A resize sends the last deep path again for the new screen type, but only once a path
        // exists. Mode 0 routes to notifyIconImageChanged.
        if (mDeepPath != null) {
            mHandler.post(new PluginDispatchTask(this, screenType, 0));
        }
    }

    private void loadScene(String wallPaperXml) {
        // The previous scene is stopped before it is replaced, but it is not released here.
        if (mScene != null) {
            mScene.stop();
        }
        e_2.logDebug(TAG, "loadScene mPageData.mScreenRange:" + mPageData.mScreenRange + " ,this:" + this);
        // The controller builds the scene: screen range 1002 selects the secondary-display layout,
        // and page type 9 selects the AOD variant.
        mScene = mNorteVioRenderCtrl.loadScene(mPluginContext, mGlImageRender, wallPaperXml, mPageData.mScreenRange == 1002, mPageData.mPageType == 9, mWallpaperInfo.id.innerId, mIsFoldDevice);
        boolean isBlurState = mNorteVioRenderCtrl.homeBlurEnabled;
        mNorteVioRenderCtrl.enableHomeBlur(this.mScene, isBlurState);
        // onGLPluginSizeChanged skips the fold layout while mScene is null, so it is applied here
        // using the live display state.
        if (mIsFoldDevice && mScene != null) {
            SceneNode sceneNode = mScene.findByPath(WALLPAPER_TYPE);
            float f = mScene.designOffsetX;
            boolean isSecondaryDisplayActive = FoldWallpaperUtils.isSecondaryDisplayActive(mContext);
            if (isSecondaryDisplayActive) {
                mGlImageRender.setDesignSize(1080, 2520);
            } else {
                mGlImageRender.setDesignSize(1916, 2160);
            }
            doOffsetXEvent(sceneNode, isSecondaryDisplayActive, f);
        }
        // Each scene load initialises and restarts the shared behavior manager again and registers
        // a new listener.
        initBehaviorChange();
    }

    private void updateDeepPathForBehavior(int updateValue) {
        // The image name is appended directly to the resource path. Flip devices read from
        // "deepImage_flip" and others from "deepImage"; for example, value 2 on a flip device
        // gives path + "deepImage_flip/deep_fill_2.png".
        ImageSource imageSource = getWallpaperPath();
        if(mIsFlipDevice){
            mDeepPath = imageSource.path + "deepImage_flip/deep_fill_"+updateValue+".png";
        } else {
            mDeepPath = imageSource.path + "deepImage/deep_fill_"+updateValue+".png";
        }
        // Sent with the page's screen range, while the resize path sends the new screen type
        // instead.
        mThemeEditInterface.doIconImageChanged(5, mPageData.mScreenRange, "layer_img1_fg", mDeepPath);
    }

    private void updateFlipDeepPath() {
        ImageSource imageSource = getWallpaperPath();
        // Flip updates always use image 1, whatever the current behavior value is.
        mDeepPath = imageSource.path + "deepImage_flip/deep_fill_1.png";
        mThemeEditInterface.doIconImageChanged(5, mPageData.mScreenRange, "layer_img1_fg", mDeepPath);
    }

    public void setHomeBackgroundBlur(boolean isBlur) {
        e_2.logDebug(TAG, "[setHomeBackgroundBlur]: " + isBlur);
        mBackgroundBlur = isBlur;
        // Without a loaded scene the call only records the flag.
        if (mScene != null) {
            mNorteVioRenderCtrl.enableHomeBlur(mScene, isBlur);
        }
    }

    public void setHomeBackgroundSingleBlur(boolean bl) {
        e_2.logDebug(TAG, "[setHomeBackgroundSingleBlur]: " + bl);
        mBackgroundBlur = bl;
        if (mScene != null) {
            mNorteVioRenderCtrl.setSingleBlurEnabled(mScene, bl);
        }
    }

    /**
     * Renderer configuration with portraitMode set to 0; other settings keep the base class
     * values.
     */
    public static class MyConfigure extends RenderConfig {

        public MyConfigure() {
            portraitMode = 0;
        }
    }
}
