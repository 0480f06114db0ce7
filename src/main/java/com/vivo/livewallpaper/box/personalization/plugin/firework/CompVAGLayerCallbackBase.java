/*
 * Turns the IVAGLayerCallback layer lifecycle into GL hooks that subclasses override. onInit
 * records the calling thread and marks the callback initialized. onRender runs one pass: it binds
 * the layer's output framebuffer, fires the size hook when the output size differs from the last
 * one seen, then fires the draw hook. onRelease marks the callback released. The init thread id
 * and the two flags are shared with checkState, which a subclass can use to refuse GL work before
 * onInit, after onRelease, or on a thread other than the one that ran onInit.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import app.log.WallpaperUtils;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Looper;
import android.util.Size;

import com.android.systemui.plugins.IVAGLayer;
import com.android.systemui.plugins.IVAGLayerCallback;

public class CompVAGLayerCallbackBase implements IVAGLayerCallback, Cloneable {
    public static final String TAG = "CompVAGLayerCallbackBase";

    /**
     * Stays 0 until onGLPluginCreate runs; both onGLPluginRelease and checkState compare the
     * current thread id against it.
     */
    protected long initThreadId = 0;
    protected boolean mInitialized = false;
    protected boolean mIsReleased = false;

    protected Context mContext;
    protected Context mPluginContext;

    /**
     * Nothing in this class assigns mProgram, so it stays 0 unless a subclass sets it; here it is
     * only read into the render log.
     */
    protected int mProgram;

    /**
     * Holds the last output size seen by a render pass. Because it starts at 0x0, the first render
     * with a non-empty output always fires onGLPluginSizeChanged.
     */
    protected int mSurfaceSizeW = 0;
    protected int mSurfaceSizeH = 0;

    /**
     * 渲染主逻辑
     *
     * @param pLayer          图层类
     */
    private void doRenderOriEasyMode(IVAGLayer pLayer) {
        int inputId = pLayer.getInTexId();
        int outputId = pLayer.getOutFboId();
        Size size = pLayer.getOutFboSize();

        int programId = mProgram;
        int renderState = getRenderState(pLayer);
        int screenRange = getScreenRange(pLayer);

        WallpaperUtils.logVLogDebug(TAG, "renderStep err:" + GLES20.glGetError()
                + ",inTexId:" + inputId
                + ",SSZ：" + mSurfaceSizeW + "x" + mSurfaceSizeH
                + ",outFboId:" + outputId
                + ",sz：" + size.getWidth() + "x" + size.getHeight()
                + ",prog:" + programId
                + ", renderState:" + renderState
                + ",screenRange:" + screenRange);
        // 保存框架的FBO
        int[] oldFbo = new int[4];
        // The framebuffer binding yields one value, read back from index 0 at the end of the pass,
        // so the host's target is rebound instead of being left on outputId.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFbo, 0);
        // 保存框架的ViewPort
        int[] oldViewPort = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewPort, 0);

        // 绑定texture绘制到framebuffer上
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputId);
        // The size hook runs with outputId already bound and before the viewport is set. For
        // example, output going from 1080x2400 to 2400x1080 updates the cached size and calls the
        // hook once; later passes at 2400x1080 skip it.
        if (mSurfaceSizeW != size.getWidth() || mSurfaceSizeH != size.getHeight()) {
            mSurfaceSizeW = size.getWidth();
            mSurfaceSizeH = size.getHeight();
            onGLPluginSizeChanged(size.getWidth(), size.getHeight(), screenRange, pLayer);
        }

        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());

        // 绘制流程
        onGLPluginDraw();

        // Restoring the saved framebuffer and viewport hands the host back its GL state. Blending
        // is then turned off whatever its state was before the pass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFbo[0]);
        GLES20.glViewport(oldViewPort[0], oldViewPort[1], oldViewPort[2], oldViewPort[3]);
        GLES20.glDisable(GLES20.GL_BLEND);

        WallpaperUtils.logVLogDebug(TAG, "renderStep err:" + GLES20.glGetError() + ",oldFbo:" + oldFbo[0]);
    }

    /**
     * Reads the value under key 10, which is only logged; any non-Integer result, null included,
     * falls back to 0.
     */
    private int getRenderState(IVAGLayer pLayer) {
        // 读取渲染状态
        Object pLayerValue = pLayer.getValue(10);
        if (pLayerValue instanceof Integer) {
            return (int) pLayerValue;
        }
        WallpaperUtils.logVLogError(TAG, "getValue(KEY_RENDERSTAGE) type is not integer");
        return 0;
    }

    /**
     * Reads the value under key 11, which is passed to the size hook; any non-Integer result falls
     * back to 1001.
     */
    private int getScreenRange(IVAGLayer pLayer) {
        // 读取屏幕范围
        Object pLayerValue = pLayer.getValue(11);
        if (pLayerValue instanceof Integer) {
            return (int) pLayerValue;
        }
        WallpaperUtils.logVLogError(TAG, "getValue(KEY_SCREEN_RANGE) type is not integer");
        return 1001;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void create(Context appContext, Context systemUiContext) {
        mContext = appContext;
        mPluginContext = systemUiContext;
    }

    public void onGLPluginCreate() {
        initThreadId = Thread.currentThread().getId();
        WallpaperUtils.logVLogDebug(TAG, "onPluginCreate--->" + this + ",ThreadId=" + initThreadId);
        mInitialized = true;
    }

    public void onGLPluginSizeChanged(int width, int height, int screenRange) {
    }

    /**
     * By default this forwards to the three-argument form, so a subclass can override either
     * signature and still be reached from the render pass.
     */
    public void onGLPluginSizeChanged(int width, int height, int screenRange, IVAGLayer pLayer) {
        onGLPluginSizeChanged(width, height, screenRange);
    }

    public void onGLPluginDraw() {
    }

    /**
     * The callback is marked released even when called on a mismatched thread; the thread
     * comparison here only logs.
     */
    public void onGLPluginRelease() {
        long curId = Thread.currentThread().getId();
        WallpaperUtils.logVLogDebug(TAG, "onGLPluginRelease--->" + this + ",threadId=" + curId);
        mIsReleased = true;
        if (initThreadId != curId) {
            WallpaperUtils.logVLogError(TAG, "onGLPluginRelease---> init threadId is " + initThreadId + ",current threadId is " + curId + "," + this);
        }
    }

    /**
     * Checks run in order (not initialized, then wrong thread, then released) and log the first
     * one that fails, together with the about label. Example: a call on the init thread after
     * onRelease passes the first two checks and returns false at the third.
     */
    public boolean checkState(String about) {
        long curId = Thread.currentThread().getId();
        if (!mInitialized) {
            WallpaperUtils.logVLogError(TAG, "checkState " + about + "---> picture sdk not run onInit" + this);
            return false;
        } else if (initThreadId != curId) {
            WallpaperUtils.logVLogError(TAG, "checkState " + about + "---> init threadId is " + initThreadId + ",current threadId is " + curId + "," + this);
            return false;
        } else if (mIsReleased) {
            WallpaperUtils.logVLogError(TAG, "checkState " + about + "---> current plugin have Released ," + this);
            return false;
        }
        return true;
    }

    /**
     * The base returns null; any copy has to come from a subclass override.
     */
    public CompVAGLayerCallbackBase cloneCallback(Context appContext, Context systemUiContext) {
        return null;
    }

    @Override
    public String getLayerId() {
        WallpaperUtils.logVLogDebug(TAG, "getLayerId");
        return "layer_comp_0";
    }

    @Override
    public long onInit(final IVAGLayer pLayer) {
        WallpaperUtils.logVLogDebug(TAG, "onInit");
        onGLPluginCreate();
        return 0;
    }

    @Override
    public long onCalCallBackTexture(IVAGLayer pLayer, int callbackId) {
        return 0;
    }

    @Override
    public long onDumpCallBack(IVAGLayer pLayer, int callbackId) {
        return 0;
    }

    @Override
    public long onRender(IVAGLayer pLayer) {
        WallpaperUtils.logVLogDebug(TAG, "onRender");
        doRenderOriEasyMode(pLayer);
        return 0;
    }

    @Override
    public long onRelease(IVAGLayer pLayer) {
        WallpaperUtils.logVLogDebug(TAG, "onRelease");
        onGLPluginRelease();
        return 0;
    }

    public void onDestroy() {
        WallpaperUtils.logVLogDebug(TAG, "onDestroy");
    }

    @Override
    public int getViewType() {
        WallpaperUtils.logVLogDebug(TAG, "getViewType");
        return 0;
    }
}
