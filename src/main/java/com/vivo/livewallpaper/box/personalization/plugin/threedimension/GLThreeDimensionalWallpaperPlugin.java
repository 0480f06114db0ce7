/*
 * Draws a spatial photo into a plugin layer's output framebuffer, picking the source by page type.
 * For page type 5, the shared SpatialPhotoPlayer draws the foreground or the background, depending
 * on the layer id. For page types 3 and 9, the frame cached under key 0 is drawn through this
 * object's own BackgroundRender. The player and the frame cache live in the
 * SpatialPhotoPlayerManager singleton, so several layer instances share them, and onInit and
 * onRender re-read the player from it. onGLPluginRelease frees the shared resources only for a
 * non-foreground page-type-5 layer armed by setCanRelease, while onDestroy frees them
 * unconditionally.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import app.keyguard.ScreenSizeProvider;
import app.keyguard.SurfaceStateHolder;

import android.content.Context;
import android.graphics.Rect;
import android.util.LruCache;
import android.util.Size;

import com.android.systemui.plugins.IVAGLayer;
import com.bumptech.glide.LogUtils;
import com.vivo.livewallpaper.box.personalization.PageContext;
import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.plugin.firework.CompVAGLayerCallbackBase;
import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;
import com.vivo.livewallpaper.sdk.r2d.render.RenderHost;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.wallpaper.DeviceUtils;

import app.mesh.MeshManager;

import app.spatial.PlayerState;

import app.geometry.ByteBufferSlice;

import app.threedimensional.render.BackgroundRender;

/**
 * Also acts as RenderHost for its ThreeDimensionalPreRender, which reaches back into this object
 * through requestRending.
 */
public class GLThreeDimensionalWallpaperPlugin extends CompVAGLayerCallbackBase implements RenderHost {

    private static final String TAG = "GLThreeDimensionalWallpaperPlugin";
    private final String mLayerId;
    private final int mHierarchyType;

    protected boolean mIsFoldDevice = false;
    /**
     * Armed by setCanRelease and cleared after one page-type-5 release, so the shared player is
     * torn down at most once per arming.
     */
    private boolean mCanRelease = false;
    private ScreenSizeProvider glContext;
    private ThreeDimensionalPreRender mRender;

    private PageContext.Data mPageData;
    private ThemeEditInterfaceWrap mThemeEditInterface;

    private ThreeDimensionalCustomDataBean mCustomDataBean;

    private SpatialPhotoPlayer mSpatialPhotoPlayer;
    private BackgroundRender mBackgroundRender;
    /**
     * Shared frame cache, fetched from the manager the first time onRender needs it; once non-null
     * it is kept and not re-read from the manager.
     */
    private LruCache<Integer, ByteBufferSlice> mLruCache;

    public GLThreeDimensionalWallpaperPlugin(
            Context context, Context pluginContext, PageContext.Data data,
            ThemeEditInterfaceWrap themeEditInterface, String layerId, int hierarchyType) {
        super.create(context, pluginContext);
        LogUtils.logDebug(TAG, "GLThreeDimensionalWallpaperPlugin Constructor: layerId: " + layerId + "==" + this);
        mPageData = data;
        mThemeEditInterface = themeEditInterface;
        mLayerId = layerId;
        mHierarchyType = hierarchyType;
        glContext = new ScreenSizeProvider(pluginContext);
        DeviceUtils.getInstance(context.getApplicationContext());
        mIsFoldDevice = DeviceUtils.isFoldDevice();
        // The render gets a config with portraitMode 0 and calls back into this object as its
        // RenderHost.
        mRender = new ThreeDimensionalPreRender(new MyConfigure(), glContext);
        mRender.setIsFoldDevice(mIsFoldDevice);
        mRender.setCallback(this);
    }

    @Override
    public CompVAGLayerCallbackBase cloneCallback(Context context, Context pluginContext) {
        // The clone shares this instance's page data and theme edit interface, so setPageData on
        // either is seen by both; it gets its own ScreenSizeProvider, render and draw state.
        return new GLThreeDimensionalWallpaperPlugin(
                context, pluginContext,
                mPageData, mThemeEditInterface, mLayerId, mHierarchyType);
    }

    /**
     * Draws a cached frame slice into the layer's output FBO, cropped to the layer's source rect.
     * Returns -1 for a zero-size target or source image, else the BackgroundRender result; the
     * renderer is created on first draw and kept until release or destroy.
     */
    private int drawBackground(IVAGLayer layer, ByteBufferSlice frame) {
        int fboID = layer.getOutFboId();
        Size targetSize = layer.getOutFboSize();
        Rect fromRect = layer.getFromRect();
        Size srcSize = layer.getOriginImageSize();

        int width = targetSize.getWidth();
        int height = targetSize.getHeight();
        // Zero sizes are rejected before the divisions below, which would otherwise produce
        // infinite or NaN crop values.
        if (width == 0 || height ==0 || srcSize.getWidth() == 0 || srcSize.getHeight() == 0) {
            LogUtils.logError(TAG, "drawBackground error, width or height is zero");
            LogUtils.logError(TAG, "drawBackground, originImageSize: " + srcSize.toString());
            LogUtils.logError(TAG, "drawBackground fromRect: " + fromRect.toString()
                    + " ,RectWidth: " + fromRect.width() + " ,RectHeight: " + fromRect.height());
            return -1;
        } else {
            int drawResult;
            float[] realCropRect = new float[4];
            // The crop is expressed as left, top, width and height fractions of the source image;
            // e.g. fromRect (100,200,600,1400) on a 1000x2000 image gives [0.1, 0.1, 0.5, 0.6].
            float offsetX = fromRect.left / (float) srcSize.getWidth();
            float offsetY = fromRect.top / (float) srcSize.getHeight();
            float realCropRatioX = (float) fromRect.width() / srcSize.getWidth();
            float realCropRatioY = (float) fromRect.height() / srcSize.getHeight();
            realCropRect[0] = offsetX;
            realCropRect[1] = offsetY;
            realCropRect[2] = realCropRatioX;
            realCropRect[3] = realCropRatioY;

            if (mBackgroundRender == null) {
                mBackgroundRender = new BackgroundRender();
            }
            LogUtils.logError(TAG, "drawBackground:" + " Width: " + frame.offset + " Height: " + frame.length);
            drawResult = mBackgroundRender.drawBackground(frame.buffer,
                    frame.offset, frame.length, fboID, width, height, realCropRect);
            return drawResult;
        }
    }

    /**
     * Page-type-5 path drawn by the shared player: foreground for layer_img1_fg, background for
     * layer_img1_bg. Returns -1 on zero sizes or a missing player, 0 without drawing for any other
     * layer id, else the player's result.
     */
    private int drawTextures(IVAGLayer layer) {
        int fboID = layer.getOutFboId();
        Size targetSize = layer.getOutFboSize();
        Rect fromRect = layer.getFromRect();
        Size srcSize = layer.getOriginImageSize();

        int width = targetSize.getWidth();
        int height = targetSize.getHeight();
        if (width == 0 || height == 0 || srcSize.getWidth() == 0 || srcSize.getHeight() == 0) {
            LogUtils.logError(TAG, "drawTextures error, width or height is zero");
            return -1;
        } else {
            if (mSpatialPhotoPlayer == null) {
                LogUtils.logError(TAG, "drawTextures, originImageSize: " + srcSize.toString());
                LogUtils.logError(TAG, "drawTextures fromRect: " + fromRect.toString()
                        + " ,RectWidth: " + fromRect.width() + " ,RectHeight: " + fromRect.height());
                LogUtils.logError(TAG, "drawTextures mSpatialPhotoPlayer is null" + "  " + mLayerId);
                return -1;
            } else {
                int drawResult = 0;
                float[] realCropRect = new float[4];
                float offsetX = fromRect.left / (float) srcSize.getWidth();
                float offsetY = fromRect.top / (float) srcSize.getHeight();
                float realCropRatioX = (float) fromRect.width() / srcSize.getWidth();
                float realCropRatioY = (float) fromRect.height() / srcSize.getHeight();
                realCropRect[0] = offsetX;
                realCropRect[1] = offsetY;
                realCropRect[2] = realCropRatioX;
                realCropRect[3] = realCropRatioY;

                if ("layer_img1_fg".equals(mLayerId)) {
                    drawResult = mSpatialPhotoPlayer.drawForeground(fboID, width, height, realCropRect);
                } else if ("layer_img1_bg".equals(mLayerId)) {
                    drawResult = mSpatialPhotoPlayer.drawBackground(fboID, width, height, realCropRect);
                }

                // A non-zero result is logged but still returned as the handle.
                if (drawResult != 0) {
                    LogUtils.logError(TAG, "drawTextures drawResult: " + drawResult + ", mLayerId: " + mLayerId);
                }
                return drawResult;
            }
        }
    }

    @Override
    public String getLayerId() {
        return mLayerId;
    }

    @Override
    public void onGLPluginCreate() {
        super.onGLPluginCreate();
    }

    /**
     * This plugin does no work in these RenderHost lifecycle, surface and event hooks.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void notifySurfaceChanged(int width, int height) {

    }

    @Override
    public void setKeyguardSurfaceHolder(SurfaceStateHolder surfaceStateHolder) {

    }

    @Override
    public void queueEvent(Runnable r) {

    }

    @Override
    public long onInit(IVAGLayer layer) {
        // Only snapshots the manager's player; before any init this is null, and onRender picks
        // the player up later.
        mSpatialPhotoPlayer = SpatialPhotoPlayerManager.getInstance().getPlayer();
        return super.onInit(layer);
    }

    @Override
    public long onRender(IVAGLayer layer) {
        // Stays -1 for page types other than 3, 5 and 9, and whenever the cache or its frame is
        // missing.
        int handleId = -1;
        int pageType = mPageData.mPageType;

        // 重新获取mSpatialPhotoPlayer
        if (mSpatialPhotoPlayer != SpatialPhotoPlayerManager.getInstance().getPlayer()) {
            // Picks up a player created after onInit, re-created by a later init, or released by another layer.
            mSpatialPhotoPlayer = SpatialPhotoPlayerManager.getInstance().getPlayer();
        }

        if (pageType == 5) {
            handleId = drawTextures(layer);
        } else if (pageType == 9) {
            // Page types 9 and 3 run the same steps: take the shared cache from the manager once,
            // then draw the frame stored under key 0.
            if (mLruCache == null) {
                mLruCache = SpatialPhotoPlayerManager.getInstance().getLruCache();
            }
            if (mLruCache == null) {
                LogUtils.logError(TAG, "onRender mLruCache9 is null");
                return handleId;
            }
            // Key 0 is the only key read; a miss, whether the frame was evicted or never stored,
            // skips drawing for this frame.
            ByteBufferSlice frame9 = mLruCache.get(0);
            if (frame9 == null) {
                LogUtils.logError(TAG, "onRender frameCache9 is null");
                return handleId;
            } else {
                LogUtils.logInfo(TAG, "onRender frameCache9: " + frame9);
                handleId = drawBackground(layer, frame9);
            }
        } else if (pageType == 3) {
            if (mLruCache == null) {
                mLruCache = SpatialPhotoPlayerManager.getInstance().getLruCache();
            }
            if (mLruCache == null) {
                LogUtils.logError(TAG, "onRender mLruCache3 is null");
                return handleId;
            }
            ByteBufferSlice frame3 = mLruCache.get(0);
            if (frame3 == null) {
                LogUtils.logError(TAG, "onRender frameCache3 is null");
                return handleId;
            } else {
                LogUtils.logInfo(TAG, "onRender frameCache3: " + frame3);
                handleId = drawBackground(layer, frame3);
            }
        }

        return handleId;
    }


    @Override
    public long onRelease(IVAGLayer layer) {
        return super.onRelease(layer);
    }

    @Override
    public void onGLPluginSizeChanged(int width, int height, int screenType, IVAGLayer layer) {
        super.onGLPluginSizeChanged(width, height, screenType, layer);
    }

    /**
     * Render config that sets portraitMode to 0; the constructor passes it to
     * ThreeDimensionalPreRender.
     */
    public static class MyConfigure extends RenderConfig {
        public MyConfigure() {
            super.portraitMode = 0;
        }
    }

    @Override
    public void onGLPluginDraw() {
        super.onGLPluginDraw();
    }

    @Override
    public void onGLPluginRelease() {
        super.onGLPluginRelease();
        LogUtils.logInfo(TAG, "onGLPluginRelease-->" + mPageData.mPageType + "===" + mLayerId + "====" + mCanRelease);
        // The foreground layer returns early, so the shared player used by both layers is freed
        // once, by the other layer's armed release.
        if (mPageData.mPageType == 5) {
            if ("layer_img1_fg".equals(mLayerId)) {
                return;
            }
            if (mCanRelease) {
                if (mBackgroundRender != null) {
                    mBackgroundRender.release();
                    mBackgroundRender = null;
                }
                SpatialPhotoPlayerManager.getInstance().release();
                mSpatialPhotoPlayer = null;
                // Disarms the flag, so a repeated release does nothing until setCanRelease(true)
                // is called again.
                mCanRelease = false;
                if (mContext != null) {
                    MeshManager.getInstance(mContext).release();
                }
                LogUtils.logDebug(TAG, "onGLPluginRelease success-->" + mPageData.mPageType + "===" + mLayerId);
            }
        }
    }

    /**
     * Frees everything regardless of page type, layer id or mCanRelease: the background renderer,
     * the shared player, the meshes, the cache and the contexts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(TAG, "onDestroy" + mPageData.mPageType + "===" + mLayerId);
        // A player that is still rendering is paused before the manager stops and releases it.
        if (mSpatialPhotoPlayer != null && mSpatialPhotoPlayer.getCurrentState() == PlayerState.Rendering) {
            mSpatialPhotoPlayer.pause();
        }
        if (mBackgroundRender != null) {
            mBackgroundRender.release();
            mBackgroundRender = null;
        }
        SpatialPhotoPlayerManager.getInstance().release();
        mSpatialPhotoPlayer = null;
        if (mContext != null) {
            MeshManager.getInstance(mContext).release();
        }
        glContext = null;

        if (mLruCache != null) {
            // The cache object came from the manager, so evicting it empties it for every holder
            // of that reference.
            mLruCache.evictAll();
            mLruCache = null;
        }

        mContext = null;
        mPluginContext = null;
    }


    /**
     * Writes into page data that clones share; requestRending sends this range with the next draw
     * request.
     */
    public void setPageData(int screenRange) {
        mPageData.mScreenRange = screenRange;
    }

    public void setCanRelease(boolean canRelease) {
        mCanRelease = canRelease;
    }

    @Override
    public void requestRending() {
        // Asks for a 3D redraw only while the manager holds a player, so callbacks before init or
        // after release are ignored.
        if (mThemeEditInterface != null && SpatialPhotoPlayerManager.getInstance().isPlayerInit()) {
            mThemeEditInterface.requestDraw3D(mPageData.mPageType, mPageData.mScreenRange, mHierarchyType);
        }
    }

}
