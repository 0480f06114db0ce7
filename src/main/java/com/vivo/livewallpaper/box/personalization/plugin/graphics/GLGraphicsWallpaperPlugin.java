/*
 * Drives a GL-layer wallpaper plugin that renders a graphics scene for the lock screen, home or
 * full-screen AOD page. The constructor sets up a GLImageRenderer whose RenderHost callbacks only
 * log, and builds a GraphicsRenderCtrl from the wallpaper's resource path, with its style config
 * parsed from JSON by Gson. The host lifecycle then drives the work: onGLPluginCreate prepares the
 * surface, and onGLPluginSizeChanged stores the screen range and resizes the surface with a
 * vertical flip. Each onGLPluginDraw loads a scene from the current custom data, draws it between
 * push and pop, and releases it. setGraphicsCustomData must run before any draw, because loadScene
 * reads that bean without a null check; onGLPluginRelease frees GPU, scene and context resources
 * and marks the plugin released.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import app.media.chunk.ResourcePath;

import render.node2.ShaderNode;
import render.node2.TransitionScene;
import render.node2.ScreenState;

import app.keyguard.SurfaceStateHolder;
import app.keyguard.ScreenSizeProvider;

import android.content.Context;
import android.opengl.GLES20;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.box.wallpaper.graphics.bean.StyleConfigBean;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.wallpaper.DeviceUtils;

import app.scene.GraphicsRenderCtrl;

import app.evtato.BoxResourceManager;

import app.image.ImageSource;

import com.google.gson.Gson;

public class GLGraphicsWallpaperPlugin extends CompVAGLayerCallbackBase {
    /**
     * Static, so every instance shares one tag. Constructing another plugin, as cloneCallback
     * does, overwrites the tag that all live instances log with.
     */
    private static String TAG;
    private GLImageRenderer mGlImageRender;
    private TransitionScene mScene;
    private boolean mIsNeedReleaseScene = false;
    private GraphicsRenderCtrl mGraphicsRenderCtrl;
    private ThemeWallpaperInfo mWallpaperInfo;
    private GraphicsCustomDataBean mCustomDataBean;
    private boolean mIsFoldDevice = false;
    /**
     * Starts at 1001 and is overwritten by onGLPluginSizeChanged. On fold devices loadScene
     * compares it with 1001 to pick one of its boolean arguments.
     */
    private int mScreenRange = 1001;
    private PageContext.Data mPageData;
    private ThemeEditInterfaceWrap mThemeEditInterface;

    public GLGraphicsWallpaperPlugin(Context context, Context pluginContext, PageContext.Data pageData, ThemeEditInterfaceWrap themeEditInterface) {
        super.create(context, pluginContext);
        // Page types: 5 = lock screen, 3 = home, 9 = full-screen AOD
        TAG = pageData.mPageType == 5 ? "GLGraphicsWallpaperPlugin_lockscreen" : "GLGraphicsWallpaperPlugin_home";
        // This chain overrides the ternary above for types 5, 3 and 9, and any other type keeps
        // the home tag. For example, type 9 first gets the home tag and then the fullaod tag here.
        if (pageData.mPageType == 5) {
            TAG = "GLGraphicsWallpaperPlugin_lockscreen";
        } else if (pageData.mPageType == 3) {
            TAG = "GLGraphicsWallpaperPlugin_home";
        }else if (pageData.mPageType == 9) {
            TAG = "GLGraphicsWallpaperPlugin_fullaod";
        }
        e_2.logInfo(TAG, "GLGraphicsWallpaperPlugin create");
        ScreenSizeProvider screenSizeProvider = new ScreenSizeProvider(pluginContext);
        this.mContext = context;
        // Both singletons get the application context before initRenderCtrl below resolves
        // resource paths and reads the style config through BoxResourceManager.
        DeviceUtils.getInstance(mContext.getApplicationContext());
        BoxResourceManager.init(mContext.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        mPageData = pageData;
        mWallpaperInfo = pageData.mWallpaperInfo;
        mThemeEditInterface = themeEditInterface;
        mGlImageRender = new GLImageRenderer(new MyConfigure(), screenSizeProvider);
        // The renderer is not driven through this host: the callbacks only log or do nothing, and
        // queueEvent does not run the Runnable it is given. Drawing happens only in the
        // onGLPlugin* methods.
        mGlImageRender.setCallback(new RenderHost() {
            @Override
            public void resume() {
                e_2.logDebug(TAG, "resume");
            }

            @Override
            public void pause() {
                e_2.logDebug(TAG, "pause");
            }

            @Override
            public void requestRending() {
                e_2.logInfo(TAG, "requestRending" + mPageData.mPageType);
            }

            @Override
            public void queueEvent(Runnable event) {
                e_2.logDebug(TAG, "queueEvent");
            }

            @Override
            public void notifySurfaceChanged(int w, int h) {

            }

            @Override
            public void setKeyguardSurfaceHolder(SurfaceStateHolder holder) {

            }
        });
        // Must come after mWallpaperInfo is assigned above, since initRenderCtrl reads it to build
        // the controller.
        initRenderCtrl();
        ShaderNode.mirrored = true;
    }

    /**
     * Reads content/style_config.json for innerId from the Graphics resources and parses it. A
     * read or parse exception is logged, and a null result, which Gson also returns for empty
     * input, is replaced by a default StyleConfigBean, so the caller never receives null.
     */
    private StyleConfigBean getStyleConfigBean(ImageSource fileSource, int innerId) {
        StyleConfigBean styleConfigBean = null;
        try {
            String config = BoxResourceManager.getInstance().readText(innerId, "Graphics", "content/style_config.json");
            styleConfigBean = new Gson().fromJson(config,StyleConfigBean.class);
        } catch (Exception e) {
            e_2.logErrorWithThrowable(TAG, "error", e);
        }
        if (styleConfigBean == null) {
            styleConfigBean = new StyleConfigBean();
            e_2.logError(TAG, "getStyleConfigBean is null");
        }
        return styleConfigBean;
    }

    private void initRenderCtrl() {
        // Without wallpaper info or an id, mGraphicsRenderCtrl stays null, and loadScene then logs
        // and builds no scene.
        if (mWallpaperInfo != null && mWallpaperInfo.id != null) {
            int innerId = d_2.parseIntOrZero(mWallpaperInfo.id.resId);
            ResourcePath resourcePath = BoxResourceManager.getResourcePath(innerId, "Graphics", "");
            // Source type 2 is used for system resources and 3 otherwise. The same type is used
            // for both the scene root and the config source.
            int sourceType = resourcePath.isSystem ? 2 : 3;
            // content/ is appended directly to the resource path, so the scene root is that path
            // followed by content/.
            String sceneFileRootPath = ((String) resourcePath.path) + "content/";
            ImageSource sceneFileSource = new ImageSource(sourceType, sceneFileRootPath);
            e_2.logDebug("GraphicsRenderCtrl", "getRenderCtrl sceneFileRootPath: " + sceneFileRootPath);
            mGraphicsRenderCtrl = new GraphicsRenderCtrl(sceneFileSource);
            String style_config_json_path = ((String) resourcePath.path) + "content/style_config.json";
            ImageSource sceneConfigFileSource = new ImageSource(sourceType, style_config_json_path);
            StyleConfigBean styleConfig = getStyleConfigBean(sceneConfigFileSource, innerId);
            mGraphicsRenderCtrl.styleConfig = styleConfig;
        }
    }

    private void loadScene() {
        // A scene left from an earlier draw is released together with the controller's render
        // context before a new one is built.
        if (mScene != null) {
            mIsNeedReleaseScene = false;
            mScene.release();
            mScene = null;
            mGraphicsRenderCtrl.context.release();
        }

        // After the block above, mScene is always null here, so this guard runs on every call.
        // With no scene built, mScene stays null, and onGLPluginDraw checks for that.
        if (mScene == null) {
            if ((mWallpaperInfo == null) || (mWallpaperInfo.id == null) || (mGraphicsRenderCtrl == null)) {
                e_2.logError(TAG, "[onGLPluginDraw loadScene] mWallpaperInfo is null or mFireworksRenderCtrl is null, GraphicsRenderCtrl is " + mGraphicsRenderCtrl);
                return;
            }
        }

        boolean isFullAod = false;
        if(mPageData.mPageType == 9){
            isFullAod = true;
        }
        // On fold devices the sixth argument is true, and the seventh is true only while
        // mScreenRange is 1001. The design size is then handed to the renderer. On other devices
        // both flags are false and no design size is set.
        if (mIsFoldDevice == true) {
            e_2.logInfo(TAG, "[loadScene] Load scene, mScreenRange=" + mScreenRange);
            if (mScreenRange == 1001) {
                mScene = mGraphicsRenderCtrl.loadScene(mPluginContext,
                        mGlImageRender,
                        mCustomDataBean.getGraphicsType(),
                        mCustomDataBean.getSizeType(),
                        mCustomDataBean.getColorIndex(),
                        true,
                        true,
                        isFullAod);
            } else {
                mScene = mGraphicsRenderCtrl.loadScene(mPluginContext,
                        mGlImageRender,
                        mCustomDataBean.getGraphicsType(),
                        mCustomDataBean.getSizeType(),
                        mCustomDataBean.getColorIndex(),
                        true,
                        false,
                        isFullAod);
            }
            e_2.logInfo(TAG, "[loadScene] Load scene, getDesignWidth=" + mScene.designWidth +
                    "mScene.getDesignHeight():" + mScene.designHeight);
            mGlImageRender.setDesignSize(mScene.designWidth, mScene.designHeight);
        } else {
            mScene = mGraphicsRenderCtrl.loadScene(mPluginContext,
                    mGlImageRender,
                    mCustomDataBean.getGraphicsType(),
                    mCustomDataBean.getSizeType(),
                    mCustomDataBean.getColorIndex(),
                    false,
                    false,
                    isFullAod);
        }

        // The screen state follows the page type. Any other page type leaves the scene's default
        // state.
        if (mPageData.mPageType == 5) {
            mScene.setScreenState(ScreenState.LOCK);
        } else if (mPageData.mPageType == 3) {
            mScene.setScreenState(ScreenState.HOME);
        } else if(mPageData.mPageType == 9){
            mScene.setScreenState(ScreenState.AOD);
        }
    }

    @Override
    public String getLayerId() {
        return "layer_img1_bg_wallpaper";
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context context, Context pluginContext) {
        GLGraphicsWallpaperPlugin clone = new GLGraphicsWallpaperPlugin(context, pluginContext, mPageData, mThemeEditInterface);
        clone.setGraphicsCustomData(mCustomDataBean);
        return clone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e_2.logInfo(TAG, "onDestroy mIsReleased:" + mIsReleased);
        super.onDestroy();
        if (mIsReleased == false) {
            e_2.logError(TAG, "plugin not run onRelease()");
            mScene = null;
            mWallpaperInfo = null;
            mGraphicsRenderCtrl = null;
            mPageData = null;
            mIsReleased = true;
        }
    }

    @Override
    public void onGLPluginCreate() {
        super.onGLPluginCreate();
        e_2.logDebug(TAG, "onGLPluginCreate");
        // A released plugin refuses to recreate its surface, because onGLPluginRelease sets
        // mIsReleased first.
        if (mIsReleased == false && null != mGlImageRender) {
            mGlImageRender.glSurfaceCreateInPlugin();
        } else {
            e_2.logError(TAG, "onGLPluginCreate current plugin have released");
        }

    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
        e_2.logDebug(TAG, "[onGLPluginDraw] this:  " + this + ", mIsReleased: " + mIsReleased);
        // Each frame calls loadScene, so the scene is rebuilt from the current custom data. Setter
        // changes therefore show on the next draw.
        if (checkState("onGLPluginDraw") == true && null != mGlImageRender) {
            loadScene();
            e_2.logDebug(TAG, "[onGLPluginDraw]: " + mScene);
            if (mScene == null) {
                return;
            }
            if(null != mGlImageRender) {
                mGlImageRender.push();
                mGlImageRender.glSurfaceDraw();
                mScene.draw(mGlImageRender.getMatrixManager());
                mGlImageRender.pop();
            }

            // Scene resources are freed right after each frame. The next draw builds a fresh
            // scene.
            if (mScene != null) {
                mScene.release();
            }
            // The current framebuffer binding is read only for logging.
            int[] vagLayerFrameBuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, vagLayerFrameBuffer, 0);
            e_2.logInfo(TAG, "vagLayerFrameBuffer: " + vagLayerFrameBuffer[0]);
            // mWallpaperInfo and its id are non-null here, because loadScene builds no scene
            // without them and the method returned above on a null scene.
            e_2.logInfo(TAG, "[onGLPluginDraw] first draw, innerId: " + mWallpaperInfo.id.innerId + ", resId: " + mWallpaperInfo.id.resId);
        } else {
            e_2.logError(TAG, "onGLPluginDraw current plugin have released");
        }
    }


    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();

        // The flag is set before resources are freed. onGLPluginCreate checks it directly and
        // refuses to run afterwards.
        mIsReleased = true;
        if (null != mGlImageRender) {
            mGlImageRender.onReleaseGPU();
        }
        if (mScene != null) {
            mScene.release();
            mScene = null;
        }
        if (mGraphicsRenderCtrl != null) {
            mGraphicsRenderCtrl.context.release();
        }
    }

    @Override
    public void onGLPluginSizeChanged(int width, int height, int screenRange) {
        super.onGLPluginSizeChanged(width, height, screenRange);
        e_2.logInfo(TAG, "onGLPluginSizeChanged w=" + width + ", h=" + height +",screenRange="+screenRange);
        // Stored even when the state check below fails. It takes effect at the next loadScene on a
        // fold device.
        mScreenRange = screenRange;
        if (checkState("onGLPluginSizeChanged") == true && null != mGlImageRender) {
            mGlImageRender.glSurfaceChange(width, height);
            // The y axis is flipped on the renderer's matrix manager after each surface resize.
            mGlImageRender.getMatrixManager().scale(1, -1);
        } else {
            e_2.logError(TAG, "onGLPluginSizeChanged current plugin have released");
        }

    }

    /**
     * Like the color and size setters below, this does nothing until setGraphicsCustomData has
     * supplied a bean.
     */
    public void setGraphicsType(int graphicsType) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setGraphicsType(graphicsType);
        }
    }

    /**
     * customDataBean must be non-null, because toString is called on it directly.
     */
    public void setGraphicsCustomData(GraphicsCustomDataBean customDataBean) {
        this.mCustomDataBean = customDataBean;
        e_2.logDebug(TAG, "setGraphicsCustomData: " + customDataBean.toString());
        e_2.logDebug(TAG, "graphicsType: " + customDataBean.getGraphicsType() + ", colorIndex: " + customDataBean.getColorIndex() + ", sizeType: " + customDataBean.getSizeType());
    }

    public void setGraphicsColor(int colorIndex) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setColorIndex(colorIndex);
        }
    }

    public void setGraphicsSize(int sizeType) {
        if (mCustomDataBean != null) {
            mCustomDataBean.setSizeType(sizeType);
        }
    }

    public static class MyConfigure extends RenderConfig {
        public MyConfigure() {
            // portraitMode is set to 0 for the renderer built in the constructor.
            this.portraitMode = 0;
        }
    }
}
