/*
 * Reports where and how large a preview texture should be drawn, relative to layout rects. Callers
 * set small and big rects, optional expanded rects and texture, the expand status and the effect
 * config, and bindPre supplies the base texture and its size. The getters choose small or big
 * rects through isSmallScreen, which asks a TorlaVikPreRender renderer only on fold or pad
 * devices. They switch to the expanded rect and texture only when the status is 1 and the config's
 * surfaceType is 2. The NoExpand getters ignore that switch and the config.
 */
package com.vivo.livewallpaper.box.personalization.plugin.torlavik;

import android.graphics.Rect;
import android.util.Size;

import app.log.WallpaperUtils;

import app.image.ImageSource;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture;

public class GLDuangEffectsPreImage extends GLImage {
    private final String TAG = "GLDuangEffectsPreImage";
    /**
     * Layout rect used when isSmallScreen is true; the position and scale getters divide by its
     * size.
     */
    private Rect mRect;

    /**
     * Layout rect used on a fold or pad device when the renderer reports a large screen.
     */
    private Rect mBigRect;
    /**
     * Replaces mRect only while expanded; when null, mRect is used instead.
     */
    private Rect mExpandRect;
    private Rect mExpandBigRect;
    private Size mBigScreenSize;
    private Size mSmallScreenSize;
    /**
     * A value of 1, together with surfaceType 2, selects the expanded rects and texture; every
     * constructor starts it at 0 and only setExpandStatus changes it.
     */
    private int mExpandStatus;
    /**
     * Returned in place of the base texture while expanded; its own width and height then feed
     * getScaleX and getScaleY.
     */
    private Texture mExpandTexture;
    /**
     * Must be set before getTexture(), getDebugInfo and the expand-aware position and scale
     * getters, because they read its surfaceType without a null check.
     */
    private LorraDexConfig mRIEffectConfigure;

    public GLDuangEffectsPreImage(GLImageRenderer renderer) {
        super(renderer);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, int id, boolean isMips) {
        super(renderer, id, isMips);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, byte[] data, boolean isMips) {
        super(renderer, data, isMips);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, ImageSource src, int width, int height, boolean isMips) {
        super(renderer, src, width, height, isMips);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, ImageSource src, boolean isLinear, boolean isMips) {
        super(renderer, src, isLinear, isMips);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, ImageSource src, boolean isLinear) {
        super(renderer, src, isLinear);
        mExpandStatus = 0;
    }

    public GLDuangEffectsPreImage(GLImageRenderer renderer, int width, int height) {
        super(renderer, width, height);
        mExpandStatus = 0;
    }

    /**
     * Defaults to true, so a renderer that is not a TorlaVikPreRender, or one that reports neither
     * fold nor pad, always selects the small rects.
     */
    private boolean isSmallScreen() {
        boolean isSmallScreen = true;
        if(mRender!=null && mRender instanceof TorlaVikPreRender){
            TorlaVikPreRender torlaVikPreRender = (TorlaVikPreRender) mRender;
            if (torlaVikPreRender.isIsFoldDevice() || torlaVikPreRender.isPadDevice()) {
                isSmallScreen = torlaVikPreRender.isSmallScreen();
            }
        }
        return isSmallScreen;
    }

    public void bindExpandPre(Texture expandPre) {
        mExpandTexture = expandPre;
    }

    /**
     * Width is taken as-is, but height is multiplied by mHeightScale, so a 1080x2400 texture with
     * a scale of 0.5 reports 1080x1200. A null texture is still stored, while the size and
     * mIsLoaded keep their old values.
     */
    public void bindPre(Texture preTexture) {
        this.mTexture = preTexture;
        if (this.mTexture == null) {
            WallpaperUtils.logVLogError(TAG, "bindPre mTexture==null");
            return;
        }
        this.mWidth = (float) this.mTexture.width;
        this.mHeight = (float) this.mTexture.height * this.mHeightScale;
        WallpaperUtils.logVLogDebug(TAG, "bindPre(): width=" + mWidth + ", height=" + mHeight);
        this.mIsLoaded = true;
    }

    public String getDebugInfo() {
        boolean isBg = (mRIEffectConfigure.surfaceType == 2);
        return "isBg: " + isBg + ", isSmallScreen = " + isSmallScreen();
    }

    @Override
    public Texture getTexture() {
        // All three conditions must hold; if no expanded texture is bound, the base texture is
        // returned even while expanded.
        if (mExpandStatus == 1 && mExpandTexture != null && mRIEffectConfigure.surfaceType == 2) {
            return mExpandTexture;
        }
        return super.getTexture();
    }

    /**
     * Makes the same choice as getTexture() but takes the surface type as a parameter, so it does
     * not need mRIEffectConfigure.
     */
    public Texture getTexture(int surfaceType){
        if (mExpandStatus == 1 && mExpandTexture != null && surfaceType == 2) {
            return mExpandTexture;
        }
        return super.getTexture();
    }

    public float getPosX() {
        boolean isBg = (mRIEffectConfigure.surfaceType == 2);
        // Each rect falls back on its own, so the expanded small rect can be used while the big
        // rect stays the base one.
        Rect expandRect = isBg && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
        Rect expandBigRect = isBg && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;

        int originalW = 0;
        float originalX = 0;
        if (isSmallScreen()) {
            if (expandRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosX(): mRect is null");
                return 0;
            }
            originalX = expandRect.left;
            originalW = expandRect.width();
        } else {
            if (expandBigRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosX():mBigRect is null");
                return 0;
            }
            originalX = expandBigRect.left;
            originalW = expandBigRect.width();
        }
        // Left edge as a fraction of the rect's own width; for example, left 270 and width 540
        // give 0.5. A missing rect returns 0.
        return originalX / originalW;
    }

    public float getPosXNoExpand() {
        // The locals read each field once, and neither the expand status nor the config is
        // consulted.
        final Rect rect = mRect;
        final Rect bigRect = mBigRect;
        int originalW = 0;
        float originalX = 0;
        if (isSmallScreen()) {
            if (rect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosX(): mRect is null");
                return 0;
            }
            originalX = rect.left;
            originalW = rect.width();
        } else {
            if (bigRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosX():mBigRect is null");
                return 0;
            }
            originalX = bigRect.left;
            originalW = bigRect.width();
        }
        return originalX / originalW;
    }

    public float getPosY() {
        boolean isBg = (mRIEffectConfigure.surfaceType == 2);
        Rect expandRect = isBg && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
        Rect expandBigRect = isBg && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
        int originalH = 0;
        float originalY = 0;
        if (isSmallScreen()) {
            if (expandRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosY(): mRect is null");
                return 0;
            }
            originalY = expandRect.top;
            originalH = expandRect.height();
        } else {
            if (expandBigRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosY(): mBigRect is null");
                return 0;
            }
            originalY = expandBigRect.top;
            originalH = expandBigRect.height();
        }
        // Top edge as a fraction of the rect's own height; for example, top 600 and height 2400
        // give 0.25.
        return originalY / originalH;
    }

    public float getPosYNoExpand() {
        final Rect rect = mRect;
        final Rect bigRect = mBigRect;
        int originalH = 0;
        float originalY = 0;
        if (isSmallScreen()) {
            if (rect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosY(): mRect is null");
                return 0;
            }
            originalY = rect.top;
            originalH = rect.height();
        } else {
            if (bigRect == null) {
                WallpaperUtils.logVLogError(TAG, "getPosY(): mBigRect is null");
                return 0;
            }
            originalY = bigRect.top;
            originalH = bigRect.height();
        }
        return originalY / originalH;
    }

    public float getScaleX() {
        boolean isBg = (mRIEffectConfigure.surfaceType == 2);
        Rect expandRect = isBg && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
        Rect expandBigRect = isBg && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
        int originalW = 0;
        // Starts from the width that bindPre recorded; only a bound expanded texture on
        // surfaceType 2 with status 1 replaces it.
        float originalTextureW = this.mWidth;
        if (isBg && mExpandStatus == 1 && mExpandTexture != null) {
            originalTextureW = (float) mExpandTexture.width;
        }

        float scaleX = 0;
        if (isSmallScreen()) {
            // A missing or non-positive rect yields 1, which leaves the image unscaled.
            if (expandRect == null || expandRect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleX1(): error mRect=" + expandRect);
                return 1;
            }
            originalW = expandRect.width();
        } else {
            if (expandBigRect == null || expandBigRect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleX1(): error mBigRect=" + expandBigRect);
                return 1;
            }
            originalW = expandBigRect.width();
        }

        // Rect width over texture width; a 540-wide rect over a 1080-wide texture gives 0.5.
        scaleX = (float) originalW / originalTextureW;
        return scaleX;
    }

    public float getScaleXNoExpand() {
        final Rect rect = mRect;
        final Rect bigRect = mBigRect;
        int originalW = 0;
        // Always divides by mWidth from bindPre, even when an expanded texture is bound.
        float originalTextureW = this.mWidth;
        float scaleX = 0;
        if (isSmallScreen()) {
            if (rect == null || rect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleX1(): error mRect=" + rect);
                return 1;
            }
            originalW = rect.width();
        } else {
            if (bigRect == null || bigRect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleX2(): error mBigRect=" + bigRect);
                return 1;
            }
            originalW = bigRect.width();
        }

        scaleX = (float) originalW / originalTextureW;
        return scaleX;
    }

    public float getScaleY() {
        boolean isBg = (mRIEffectConfigure.surfaceType == 2);
        Rect expandRect = isBg && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
        Rect expandBigRect = isBg && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
        int originalH = 0;
        // mHeight already includes mHeightScale from bindPre, whereas the expanded texture's
        // height is used unscaled.
        float originalTextureH = this.mHeight;
        if (isBg && mExpandStatus == 1 && mExpandTexture != null) {
            originalTextureH = (float) mExpandTexture.height;
        }

        float scaleY = 0;
        if (isSmallScreen()) {
            if (expandRect == null || expandRect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleY(): error mRect=" + expandRect);
                return 1;
            }
            originalH = expandRect.height();
        } else {
            if (expandBigRect == null || expandBigRect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleY(): error mBigRect=" + expandBigRect);
                return 1;
            }
            originalH = expandBigRect.height();
        }
        // For example, a rect height of 1200 over an mHeight of 2400 gives 0.5.
        scaleY = (float) originalH / originalTextureH;
        return scaleY;
    }

    public float getScaleYNoExpand() {
        final Rect rect = mRect;
        final Rect bigRect = mBigRect;
        int originalH = 0;
        // Uses mHeight with its mHeightScale factor already applied.
        float originalTextureH = this.mHeight;
        float scaleY = 0;
        if (isSmallScreen()) {
            if (rect == null || rect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleY(): error mRect=" + rect);
                return 1;
            }
            originalH = rect.height();
        } else {
            if (bigRect == null || bigRect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG, "getScaleY(): error mBigRect=" + bigRect);
                return 1;
            }
            originalH = bigRect.height();
        }

        scaleY = (float) originalH / originalTextureH;
        return scaleY;
    }

    public Rect getmExpandRect() {
        return mExpandRect;
    }

    /**
     * The setters store the passed references, so later changes the caller makes to the same Rect
     * object show up in the getters.
     */
    public void setBigRect(Rect bigRect) {
        mBigRect = bigRect;
    }

    public void setBigScreenSize(Size bigScreenSize) {
        mBigScreenSize = bigScreenSize;
    }

    public void setExpandBigRect(Rect bigRect) {
        this.mExpandBigRect = bigRect;
    }

    public void setExpandRect(Rect rect) {
        this.mExpandRect = rect;
    }

    public void setExpandStatus(int status) {
        this.mExpandStatus = status;
    }

    public void setRIEffectConfigure(LorraDexConfig configure) {
        this.mRIEffectConfigure = configure;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    public void setSmallScreenSize(Size screenSize) {
        this.mSmallScreenSize = screenSize;
    }

    @Override
    public String toString() {
        // Log output is labelled GLLorraDexPreImage, not with this class name.
        return "GLLorraDexPreImage{" +
                ", mRect=" + mRect +
                ", mBigRect=" + mBigRect +
                ", mExpandRect=" + mExpandRect +
                ", mExpandBigRect=" + mExpandBigRect +
                ", mBigScreenSize=" + mBigScreenSize +
                ", mSmallScreenSize=" + mSmallScreenSize +
                ", mExpandStatus=" + mExpandStatus +
                ", mExpandTexture=" + mExpandTexture +
                ", mRIEffectConfigure=" + mRIEffectConfigure +
                '}';
    }
}
