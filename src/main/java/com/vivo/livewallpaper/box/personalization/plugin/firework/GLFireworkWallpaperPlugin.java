/*
 * Renders the fireworks wallpaper into a host GL layer. The constructor builds an image renderer
 * and, from the wallpaper's resource id, a fireworks render controller. The host then calls
 * onGLPluginCreate, onGLPluginSizeChanged and onGLPluginDraw, and finally onGLPluginRelease or
 * onDestroy. The scene is loaded lazily inside the draw call from the stored style, filter, blur
 * and alpha fields, so the setters only record values and touch a live scene when one exists. A
 * style change marks the scene for release and the next draw rebuilds it; on non-fold devices the
 * scene is also dropped after every frame.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.media.chunk.ResourcePath;

import render.node2.ScreenState;
import render.node2.SceneNode;
import render.node2.ShaderNode;
import render.node2.TransitionScene;

import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceStateHolder;

import android.content.Context;
import android.opengl.GLES20;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.bean.ThemeWallpaperInfo;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;

import app.wallpaper.preview.FireworksRenderController;
import app.evtato.BoxResourceManager;
import app.wallpaper.DeviceUtils;
import app.reflect.FoldWallpaperUtils;
import app.image.ImageSource;

/**
 * 焰火的渲染Plugin，只有主动设置焰火风格后才会在下一次绘制时重新创建相应的Scene。
 */
public class GLFireworkWallpaperPlugin extends CompVAGLayerCallbackBase {

    private static final String TAG = "GLFireworkWallpaperPlugin";
    /**
     * Page-specific tag set by initTAG; it stays null for page types other than 5, 3 and 9.
     */
    private String mTAG;

    //是否需要释放Scene
    private boolean mIsNeedReleaseScene = false;

    //滤色类型
    private int mFilterType;
    //焰火类型
    private int mFireStyle;

    //背景色透明度
    private float mBackgroundAlpha;
    //是否需要设置模糊
    private boolean mBackgroundBlur;

    /**
     * Null until the first draw loads it, again after a style change releases it, and on non-fold
     * devices after every draw.
     */
    private TransitionScene mScene;

    /**
     * Built once in the constructor. It stays null when the wallpaper info or its id is missing or
     * creation fails, and then every draw returns before loading a scene.
     */
    private FireworksRenderController mFireworksRenderCtrl;
    private PageContext.Data mPageData;

    //图片渲染器
    private GLImageRenderer mGlImageRender;

    //壁纸信息本身
    private ThemeWallpaperInfo mWallpaperInfo;

    /**
     * Read once in the constructor. True selects the fold path: design sizes, the blur node X
     * offset and keeping the scene between frames. False makes each draw release the scene.
     */
    protected boolean mIsFoldDevice = false;

    /**
     * Order matters: DeviceUtils and BoxResourceManager are initialised before isFoldDevice and
     * getWallpaperPath use them, and the renderer exists before its design size is set.
     */
    public GLFireworkWallpaperPlugin(Context pluginContext, Context hostContext, PageContext.Data data) {
        super.create(pluginContext, hostContext);
        initTAG(data.mPageType);
        e_2.logInfo(mTAG, "GLFireworkWallpaperPlugin create:11");

        mPageData = data;
        mWallpaperInfo = data.mWallpaperInfo;

        ScreenSizeProvider screenSizeProvider = new ScreenSizeProvider(hostContext);

        DeviceUtils.getInstance(pluginContext.getApplicationContext());
        BoxResourceManager.init(pluginContext.getApplicationContext());
        mGlImageRender = new GLImageRenderer(new MyConfigure(), screenSizeProvider);
        // This host callback only logs: queueEvent does not run its runnable, and the surface
        // hooks do nothing.
        mGlImageRender.setCallback(new RenderHost() {
            @Override
            public void requestRending() {
                e_2.logDebug(mTAG, "requestRending" + mPageData.mPageType);
            }

            @Override
            public void resume() {
                e_2.logDebug(mTAG, "resume");
            }

            @Override
            public void pause() {
                e_2.logDebug(mTAG, "pause");
            }

            @Override
            public void queueEvent(Runnable paramRunnable) {
                e_2.logDebug(mTAG, "queueEvent");
            }

            @Override
            public void setKeyguardSurfaceHolder(SurfaceStateHolder paramKeyguardSurfaceStateHolder) {
            }

            @Override
            public void notifySurfaceChanged(int w, int h) {
            }
        });

        mIsFoldDevice = DeviceUtils.isFoldDevice();
        // On fold devices the design size follows the active display: 1080x2520 when the secondary
        // display is active, otherwise 1916x2160. onGLPluginSizeChanged repeats this choice when
        // the size changes.
        if(mIsFoldDevice) {
            if (FoldWallpaperUtils.isSecondaryDisplayActive(mContext)) {
                mGlImageRender.setDesignSize(1080, 2520);
            } else {
                mGlImageRender.setDesignSize(1916, 2160);
            }
        }

        if (mWallpaperInfo != null && mWallpaperInfo.id != null) {
            mFireworksRenderCtrl = FireworksRenderController.createRenderer(getWallpaperPath(), mWallpaperInfo.id.innerId, 0);
            if (mFireworksRenderCtrl == null) {
                e_2.logError("GLFireworkWallpaperPlugin", "GLFireworkWallpaperPlugin create:22 mFireworksRenderCtrl is null,mWallpaperInfo.id.innerId" + mWallpaperInfo.id.innerId);
                // Returning here leaves the controller null and skips the mirrored flag below, so
                // this plugin will never load a scene.
                return;
            }

            mFireworksRenderCtrl.enabled = true;

            // mirrored is a static field on ShaderNode, so this setting applies process-wide, not
            // only to this plugin.
            ShaderNode.mirrored = true;
        }
    }



    @Override
    public synchronized void onGLPluginCreate() {
        super.onGLPluginCreate();
        e_2.logDebug(mTAG,"onGLPluginCreate");
        // Both are checked because onGLPluginRelease may already have run and cleared the GPU
        // side.
        if (mIsReleased || mGlImageRender == null){
            e_2.logError("GLFireworkWallpaperPlugin", "onGLPluginCreate current plugin have released");
            return;
        }
        mGlImageRender.glSurfaceCreateInPlugin();
    }

    @Override
    public synchronized void onGLPluginSizeChanged(int width, int height, int getWindowWidth ) {
        super.onGLPluginSizeChanged(width, height, getWindowWidth);
        e_2.logDebug(mTAG, "onGLPluginSizeChanged w=" + width + ", h=" + height + ",screenRange:" + getWindowWidth);
        if (!checkState("onGLPluginSizeChanged") || mGlImageRender == null) {
            e_2.logError("GLFireworkWallpaperPlugin", "onGLPluginSizeChanged current plugin have released");
            return;
        }

        // The renderer's matrix gets a Y scale of -1 on every size change, and the scene later
        // draws with this matrix manager.
        mGlImageRender.glSurfaceChange(width, height);
        mGlImageRender.getMatrixManager().scale(1f, -1f);

        if (mIsFoldDevice && mScene != null){
            SceneNode node = mScene.findByPath("fireworksBlur");
            float secOffsetX = mScene.designOffsetX;
            // Here a window width of exactly 1002 counts as the secondary display, while the
            // constructor and draw ask FoldWallpaperUtils. With no scene yet this block is
            // skipped, and the next draw applies the offset instead.
            boolean isSecondaryDisplay = (getWindowWidth == 1002);
            if (isSecondaryDisplay) {
                mGlImageRender.setDesignSize(1080, 2520);
            } else {
                mGlImageRender.setDesignSize(1916, 2160);
            }
            doOffsetXEvent(node, isSecondaryDisplay, secOffsetX);
        }
    }

    @Override
    public synchronized void onGLPluginDraw() {
        super.onGLPluginDraw();
        e_2.logDebug(mTAG, "onGLPluginDraw " + this + ",mIsReleased=" + mIsReleased);
        if (!checkState("onGLPluginDraw") || mGlImageRender == null) {
            e_2.logError(mTAG, "onGLPluginDraw current plugin have released");
            return;
        }

        // A pending style change is handled inside the draw call. The scene and the controller's
        // context are released before a new scene loads below. The controller is non-null here
        // because a scene exists only after it loaded one.
        if (mScene != null && mIsNeedReleaseScene){
            mIsNeedReleaseScene = false;
            mScene.release();
            mScene = null;
            mFireworksRenderCtrl.context.release();
        }

        //当不存在Scene对象的时候，进行重新加载
        if (mScene == null){
            // Any of these being null returns on every frame, because nothing below can load a
            // scene without them.
            if (mWallpaperInfo == null || mWallpaperInfo.id == null || mFireworksRenderCtrl == null){
                e_2.logError("GLFireworkWallpaperPlugin", "onGLPluginDraw mWallpaperInfo is null or mFireworksRenderCtrl is null,mFireworksRenderCtrl" + mFireworksRenderCtrl);
                return;
            }
            int innerId = mWallpaperInfo.id.innerId;
            e_2.logDebug(mTAG, "onGLPluginDraw 首次 innerId=" + innerId
                    + "mWallpaperInfo.id.resId:" + mWallpaperInfo.id.resId
                    + ",mFireStyle=" + mFireStyle);
           // 9：全屏AOD
           boolean isAOD = mPageData.mPageType == 9;
           // Fire style, the AOD flag (page type 9) and the fold flag are fixed at load time,
           // which is why setFireStyle needs a rebuild. Filter, blur and alpha are copied onto the
           // controller right after the load.
           mScene = mFireworksRenderCtrl.loadScene(mPluginContext, mGlImageRender, mFireStyle, true, isAOD, mIsFoldDevice);

            //启用滤色器
            doSetFilterType();

            mFireworksRenderCtrl.homeBlurEnabled = mBackgroundBlur;
            mFireworksRenderCtrl.backgroundAlpha = mBackgroundAlpha;
            // Each new scene starts with AOD visibility off. On fold devices its blur node then
            // gets the design X offset when the secondary display is active.
            mFireworksRenderCtrl.onAodVisibilityChanged(mScene,false,false,false);

            if (mIsFoldDevice && mScene != null){
                SceneNode node = mScene.findByPath("fireworksBlur");
                float secOffsetX = mScene.designOffsetX;
                doOffsetXEvent(node, FoldWallpaperUtils.isSecondaryDisplayActive(mContext), secOffsetX);
            }

            // 5：锁屏，3：桌面，9：全屏AOD
            if (mPageData.mPageType == 5) {
                // Page types other than 5, 3 and 9 match no branch and keep whatever screen state
                // loadScene gave the scene.
                mScene.setScreenState(ScreenState.LOCK);
            } else if (mPageData.mPageType == 3) {
                mScene.setScreenState(ScreenState.HOME);
            } else if (mPageData.mPageType == 9) {
                mScene.setScreenState(ScreenState.AOD);
            }

        }

        e_2.logDebug(mTAG, "onGLPluginDraw" + mScene + ",mGlImageRender=" + mGlImageRender);
        if (mGlImageRender != null) {
            // 开始渲染
            mGlImageRender.push();
            // Drawing is bracketed by push and pop on the renderer, and the scene uses the same
            // matrix manager that carries the Y flip.
            mGlImageRender.glSurfaceDraw();
            mScene.draw(mGlImageRender.getMatrixManager());
            mGlImageRender.pop();
        }

        // Non-fold devices drop the scene after each frame. The next draw reloads it, so outside a
        // draw the setters find no scene and only store values for that reload.
        if (!mIsFoldDevice && mScene != null){
            mScene.release();
            mScene = null;
        }

        // 获取FrameBuff
        int[] frameBuffMum = new int[1];
        // The bound framebuffer id is queried only to report it and is not used further.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, frameBuffMum, 0);
        e_2.logDebug(mTAG, "vagLayerFrameBuffer: " + frameBuffMum[0]);
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        e_2.logDebug(mTAG,"onGLPluginRelease");
        // The flag is set first so later create, size and draw calls treat the plugin as released.
        mIsReleased = true;
        if (mGlImageRender != null) {
            mGlImageRender.onReleaseGPU();
        }
        if (mScene != null){
            mScene.release();
            mScene = null;
        }
        if(mFireworksRenderCtrl != null){
            mFireworksRenderCtrl.context.release();
        }
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context pluginContext, Context hostContext) {
        // The copy builds its own renderer and controller from the same page data and takes the
        // four style settings, but no scene; it loads one on its first draw.
        GLFireworkWallpaperPlugin plugin = new GLFireworkWallpaperPlugin(pluginContext, hostContext, mPageData);
        plugin.mFilterType = mFilterType;
        plugin.mFireStyle = mFireStyle;
        plugin.mBackgroundAlpha = mBackgroundAlpha;
        plugin.mBackgroundBlur = mBackgroundBlur;
        return plugin;
    }

    @Override
    public void onDestroy() {
        e_2.logDebug(mTAG,"onDestroy mIsReleased:" + mIsReleased);
        super.onDestroy();
        // If release never ran, references are only dropped: the GPU, scene and controller context
        // are not released, and the plugin is marked released.
        if (!mIsReleased) {
            e_2.logError(mTAG,"plugin not run onRelease()");
            mScene = null;
            mWallpaperInfo = null;
            mFireworksRenderCtrl = null;
            mPageData = null;
            mIsReleased = true;
        }
    }

    public static class MyConfigure extends RenderConfig {
        public MyConfigure()
        {
            this.portraitMode = 0;
        }
    }

    @Override
    public String getLayerId() {
        return "layer_img1_bg_wallpaper";
    }

    private ImageSource getWallpaperPath() {
        // resId is a string turned into an int before the lookup. BoxResourceManager must have
        // been initialised, which the constructor does first. File type 2 is used for a system
        // resource and 3 for any other.
        int resId = d_2.parseIntOrZero(mWallpaperInfo.id.resId);
        ResourcePath resourcePath = BoxResourceManager.getInstance().getResourcePath(resId, "CustomOneShot", "content/fireworks/");

        int fileType = (resourcePath.isSystem) ? 2 : 3;
        String filePath1 = (String) resourcePath.path;
        e_2.logDebug(mTAG, "getWallpaperPath filePath1=" + filePath1);
        return new ImageSource(fileType, filePath1);
    }

    private void initTAG(int pageType) {
        if (pageType == 5) {
            mTAG = TAG + "_lockscreen";
        } else if (pageType == 3) {
            mTAG = TAG + "_desktop";
        } else if (pageType == 9) {
            mTAG = TAG + "_fullaod";
        }
    }

    private void doOffsetXEvent(SceneNode node, boolean finalIsSecondaryDisplay, float secOffsetX) {
        e_2.logDebug(TAG, "doOffsetXEvent secOffsetX:" + secOffsetX + ", isSecondary:" + finalIsSecondaryDisplay);

        // A scene without a fireworksBlur node yields null, which is logged and ignored.
        if (node == null) {
            e_2.logError(TAG, "sceneNode is null!");
            return;
        }

        // On the secondary display the node moves to the scene's design X offset; otherwise it
        // goes back to 0, which undoes an earlier shift when the display changes.
        if (finalIsSecondaryDisplay) {
            node.shiftPosition(secOffsetX);
            node.posX = secOffsetX;
        } else {
            node.shiftPosition(0f);
            node.posX = 0f;
        }
    }

    public void setHomeBackgroundBlur(boolean setBlurBackground, boolean fromLockScreen) {
        e_2.logDebug(mTAG, "setHomeBackgroundBlur:" + setBlurBackground);
        // Stored before the scene check, so a scene loaded later gets it through homeBlurEnabled
        // in the draw. fromLockScreen picks the LOCK or HOME state passed to enableHomeBlur.
        mBackgroundBlur = setBlurBackground;
        doSetHomeBackgroundBlur(fromLockScreen);
    }

    private synchronized void doSetHomeBackgroundBlur(boolean fromLockScreen) {
        if (mScene != null && mFireworksRenderCtrl != null) {
            mFireworksRenderCtrl.enableHomeBlur(mScene, mBackgroundBlur,
                    fromLockScreen ? ScreenState.LOCK : ScreenState.HOME);
        }
    }

    public void setBackgroundAlpha(float alpha) {
        // Stored first for the next scene load, and applied to the live scene only when one
        // exists.
        mBackgroundAlpha = alpha;
        doSetBackgroundAlpha();
    }

    private synchronized void doSetBackgroundAlpha() {
        if (mScene != null && mFireworksRenderCtrl != null) {
            FireworksRenderController.setBackgroundAlpha(mScene, mBackgroundAlpha);
        }
    }

    public void setFireStyle(int fireStyle) {
        e_2.logDebug(mTAG, "setFireStyle fireStyle:" + fireStyle+ ",  mPageData.mPageType:" + mPageData.mPageType);
        // The style is baked into a loaded scene, so a live scene is only flagged, and the next
        // draw releases it and loads one with the new style. Without a scene nothing is flagged,
        // since the next load reads mFireStyle anyway.
        mFireStyle = fireStyle;
        doSetFireStyle();
    }

    public synchronized void doSetFireStyle() {
        if (mScene != null) {
            mIsNeedReleaseScene = true;
        }
    }

    public void setFilterType(int type) {
        mFilterType = type;
        e_2.logDebug(mTAG, "mFilterType:" + mFilterType);
        doSetFilterType();
    }

    private synchronized void doSetFilterType() {

        // Also called from the draw right after loading, which is how a filter type set earlier
        // reaches a new scene.
        if (mScene != null && mFireworksRenderCtrl != null) {
            mFireworksRenderCtrl.filterType = mFilterType;
        }

    }

    @Override
    public String toString() {
        // Builds a state summary and logs it, but returns the superclass string rather than the
        // summary.
        StringBuilder sb = new StringBuilder();
        sb.append("mFilterType:").append(mFilterType).append(",");
        sb.append("mFireStyle：").append(mFireStyle);
        sb.append("mIsNeedReleaseScene:").append(mIsNeedReleaseScene);
        sb.append("mScene:").append(mScene);
        sb.append("mIsReleased:").append(mIsReleased);
        e_2.logDebug(TAG, sb.toString());
        return super.toString();
    }

}
