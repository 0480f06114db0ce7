/*
 * Places a pre-render image by turning a layout rectangle into normalized position and scale
 * values. Each getter first picks the small-screen rect and the big-screen rect. When
 * mExpandStatus is 1 and an expanded variant is set, that variant replaces its base rect. The
 * getter then asks isSmallScreen which of the two rects to use. Positions divide the rect's left
 * or top by its own width or height. Scales divide its width or height by the size bindPre
 * recorded, or by the expanded texture's size when one is bound while expanded. getTexture makes
 * the same expanded-or-base choice, so the drawn texture and the scale stay paired.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import android.graphics.Rect;
import android.util.Size;

import app.image.ImageSource;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPreRender;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture;

public class GLLorraDexPreImage extends GLImage {
    private final String TAG = "GLLorraDexPreImage";
    private Rect mExpandRect;
    private Rect mRect;
    private Rect mBigRect;
    private Rect mExpandBigRect;
    private Size mBigScreenSize;
    private Size mSmallScreenSize;
    /**
     * Defaults to the FlashCard name, so without setService isSmallScreen takes the
     * LorraDexPreRender branch.
     */
    private String mService = "com.vivo.livewallpaper.box.wallpaper.FlashCard";
    private LorraDexConfig mRIEffectConfigure;

    // 1 uses the expanded rects and texture when they are set
    private int mExpandStatus = 0;

    /**
     * Set by bindExpandPre; when it is non-null and mExpandStatus is 1, getTexture returns it and
     * getScaleX/getScaleY divide by its size instead of mWidth and mHeight.
     */
    private Texture mExpandTexture;

    public GLLorraDexPreImage(GLImageRenderer renderer) {
        super(renderer);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, int maxWidth, int maxHeight) {
        super(renderer, maxWidth, maxHeight);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, byte[] data, boolean flag) {
        super(renderer, data, flag);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, ImageSource source, boolean flag) {
        super(renderer, source, flag);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, ImageSource source, boolean flag, boolean secondFlag) {
        super(renderer, source, flag, secondFlag);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, ImageSource source, int width, int height, boolean flag) {
        super(renderer, source, width, height, flag);
    }

    public GLLorraDexPreImage(GLImageRenderer renderer, int resId, boolean flag) {
        super(renderer, resId, flag);
    }

    /**
     * FlashCard with LorraDexPreRender asks the renderer only on fold or pad devices and is
     * small otherwise. TorlaVik with TorlaVikPreRender asks only on fold or pad
     * devices. A null renderer, any other service string or a renderer of another type falls
     * through to true.
     */
    private boolean isSmallScreen() {
        if (mRender != null) {
            if (mService.equals("com.vivo.livewallpaper.box.wallpaper.FlashCard")
                    && mRender instanceof LorraDexPreRender) {
                LorraDexPreRender r = (LorraDexPreRender) mRender;
                if (r.isIsFoldDevice() || r.isPadDevice()) {
                    return r.isSmallScreen();
                }
                return true;
            }
            if (mService.equals("com.vivo.livewallpaper.box.wallpaper.TorlaVik")
                    && mRender instanceof TorlaVikPreRender) {
                TorlaVikPreRender r = (TorlaVikPreRender) mRender;
                if (r.isIsFoldDevice() || r.isPadDevice()) {
                    return r.isSmallScreen();
                }
            }
        }

        return true;
    }

    public float getPosX() {
        Rect realRect = mRect;
        // Each expanded rect replaces its base rect on its own: with status 1, an expanded small
        // rect and no expanded big rect, the big-screen branch still reads mBigRect.
        if (mExpandStatus == 1 && mExpandRect != null) {
            realRect = mExpandRect;
        }

        Rect realBigRect = mBigRect;
        if (mExpandStatus == 1 && mExpandBigRect != null) {
            realBigRect =mExpandBigRect;
        }

        if (isSmallScreen()) {
            if (realRect == null) {
                WallpaperUtils.logVLogError(TAG,"getPosX(): mRect is null");
                return 0.0f;
            }
            // The result is left measured in the rect's own width: left 100, right 300 gives 100 /
            // 200 = 0.5.
            return realRect.left / (float) realRect.width();
        } else {
            if (realBigRect == null) {
                WallpaperUtils.logVLogError(TAG,"getPosX():mBigRect is null");
                return 0.0f;
            }
            return realBigRect.left / (float) realBigRect.width();
        }
    }

    public float getPosY() {
        Rect realRect = mRect;
        if (mExpandStatus == 1 && mExpandRect != null) {
            realRect = mExpandRect;
        }

        Rect realBigRect = mBigRect;
        if (mExpandStatus == 1 && mExpandBigRect != null) {
            realBigRect =mExpandBigRect;
        }

        if (isSmallScreen()) {
            if (realRect == null) {
                WallpaperUtils.logVLogError(TAG,"getPosY(): mRect is null");
                return 0.0f;
            }
            // Same measure vertically: top 50, bottom 250 gives 50 / 200 = 0.25.
            return realRect.top / (float) realRect.height();
        } else {
            if (realBigRect == null) {
                WallpaperUtils.logVLogError(TAG,"getPosY(): mBigRect is null");
                return 0.0f;
            }
            return realBigRect.top / (float) realBigRect.height();
        }
    }

    public float getScaleX() {

        Rect realRect = mRect;
        if (mExpandStatus == 1 && mExpandRect != null) {
            realRect = mExpandRect;
        }

        Rect realBigRect = mBigRect;
        if (mExpandStatus == 1 && mExpandBigRect != null) {
            realBigRect =mExpandBigRect;
        }

        // mWidth comes from bindPre; while expanded with an expand texture, that texture's width
        // is used so the scale matches the texture getTexture returns.
        float w = mWidth;
        if (mExpandStatus == 1 && mExpandTexture != null) {
            w = (float) mExpandTexture.width;
        }

        if (isSmallScreen()) {
            // A missing or zero-width rect yields 1, the identity scale, instead of a division
            // result.
            if (realRect == null || realRect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG,"getScaleX1(): error mRect=" + realRect);
                return 1.0f;
            }
            // Example: a 540-wide rect over a 1080-wide texture gives 0.5.
            return realRect.width() / w;
        } else {
            if (realBigRect == null || realBigRect.width() <= 0) {
                WallpaperUtils.logVLogError(TAG,"getScaleX1(): error mBigRect=" + realBigRect);
                return 1.0f;
            }
            return realBigRect.width() / w;
        }
    }

    public float getScaleY() {
        Rect realRect = mRect;
        if (mExpandStatus == 1 && mExpandRect != null) {
            realRect = mExpandRect;
        }

        Rect realBigRect = mBigRect;
        if (mExpandStatus == 1 && mExpandBigRect != null) {
            realBigRect =mExpandBigRect;
        }

        // mHeight already includes mHeightScale from bindPre, so this scale is relative to the
        // scaled height, while the expanded path uses the raw texture height.
        float h = mHeight;
        if (mExpandStatus == 1 && mExpandTexture != null) {
            h = (float) mExpandTexture.height;
        }

        if (isSmallScreen()) {
            if (realRect == null || realRect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG,"getScaleY(): error mRect=" + realRect);
                return 1.0f;
            }
            // Example: a rect 960 high over an mHeight of 1920 gives 0.5.
            return realRect.height() / h;
        } else {
            if (realBigRect == null || realBigRect.height() <= 0) {
                WallpaperUtils.logVLogError(TAG,"getScaleY(): error mBigRect=" + realBigRect);
                return 1.0f;
            }
            return realBigRect.height() / h;
        }
    }

    /**
     * Records the base texture and its size and marks the image loaded. A null texture still
     * replaces mTexture but leaves mWidth, mHeight and mIsLoaded as they were, so the scale
     * getters keep dividing by the previous size.
     */
    public void bindPre(Texture texture) {
        mTexture = texture;
        if (mTexture == null) {
            WallpaperUtils.logVLogError(TAG,"bindPre mTexture==null");
            return;
        }
        mWidth = (float) texture.width;
        // Texture height 1000 with mHeightScale 0.5 stores 500.
        mHeight = (float) texture.height * mHeightScale;

        WallpaperUtils.logVLogDebug(TAG,"bindPre(): width=" + mWidth + ", height=" + mHeight);
        mIsLoaded = true;
    }

    public void setRect(Rect rect) {
        this.mRect = rect;
    }

    public void setBigRect(Rect mBigRect) {
        this.mBigRect = mBigRect;
    }

    public void setRIEffectConfigure(LorraDexConfig rIEffectConfigure) {
        this.mRIEffectConfigure = rIEffectConfigure;
    }

    /**
     * isSmallScreen matches only the FlashCard and TorlaVik names exactly. Any other value
     * makes it always report a small screen.
     */
    public void setService(String service) {
        this.mService = service;
    }


    public void setSmallScreenSize(Size mSmallScreenSize) {
        this.mSmallScreenSize = mSmallScreenSize;
    }

    public void setBigScreenSize(Size mBigScreenSize) {
        this.mBigScreenSize = mBigScreenSize;
    }

    /**
     * Only the value 1 turns on the expanded rects and texture in the getters and getTexture; any
     * other value, 0 by default, uses the base ones.
     */
    public void setExpandStatus(int mExpandStatus) {
        this.mExpandStatus = mExpandStatus;
    }

    public void setExpandRect(Rect mExpandRect) {
        this.mExpandRect = mExpandRect;
    }

    public Rect getmExpandRect() {
        return mExpandRect;
    }

    public void setExpandBigRect(Rect mExpandBigRect) {
        this.mExpandBigRect = mExpandBigRect;
    }

    /**
     * Leaves mWidth and mHeight alone; the scale getters read this texture's own width and height
     * while expanded.
     */
    public void bindExpandPre(Texture texture) {
        this.mExpandTexture = texture;
    }

    @Override
    public Texture getTexture() {
        // Falls back to the base texture when not expanded or when no expand texture was bound.
        if (mExpandStatus == 1 && mExpandTexture != null) {
            return mExpandTexture;
        }
        return super.getTexture();
    }

    /**
     * Calls isSmallScreen on each use, so the text reflects the renderer's state at that moment.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("mExpandStatus: ").append(mExpandStatus);
        sb.append(", isSmallScreen = ").append(isSmallScreen());
        return sb.toString();
    }

    @Override
    public String toString() {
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
