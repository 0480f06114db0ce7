/*
 * Places a preview image for a raster effect. Callers bind a main texture and optionally an
 * expanded one, set small-screen and big-screen rects plus their expanded variants, set the effect
 * configure and the expand status, and then read position, scale and texture. Each getter uses the
 * expanded rect or texture only when the configure's surfaceType is 2, the expand status is 1 and
 * the expanded value is non-null; otherwise it uses the normal one. isSmallScreen then picks
 * between the small and the big rect. setRIEffectConfigure must be called before any getter,
 * because each getter reads surfaceType from that configure.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import android.graphics.Rect;
import android.util.Size;

import app.log.WallpaperUtils;

import app.image.ImageSource;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture;

public class GLRasterPreImage extends GLImage {

	private final String TAG = "GLRasterPreImage";

	/**
	 * Rect used in small-screen mode, which includes every non-fold device; the position and scale
	 * getters divide by its size.
	 */
	private Rect mRect;
	private Rect mBigRect;
	private Rect mExpandRect;
	private Rect mExpandBigRect;
	private Size mBigScreenSize;
	private Size mSmallScreenSize;
	private RIEffectConfigure mRIEffectConfigure;
	/**
	 * Only the value 1 switches the getters to the expanded rects and texture; any other value,
	 * including the default 0, keeps the normal ones.
	 */
	private int mExpandStatus = 0;
	/**
	 * Used instead of the main texture while expanded on surface type 2, and its own width and
	 * height then serve as the scale divisors.
	 */
	private Texture mExpandTexture;

	public GLRasterPreImage(GLImageRenderer render) {
		super(render);
	}

	public GLRasterPreImage(GLImageRenderer render, int index, boolean isTexture) {
		super(render, index, isTexture);
	}

	public GLRasterPreImage(GLImageRenderer render, byte[] data, boolean isTexture) {
		super(render, data, isTexture);
	}

	public GLRasterPreImage(GLImageRenderer render, ImageSource imageSource, boolean isTexture) {
		super(render, imageSource, isTexture);
	}

	public GLRasterPreImage(GLImageRenderer render, ImageSource imageSource, boolean isTexture, boolean isTransparent) {
		super(render, imageSource, isTexture, isTransparent);
	}

	public GLRasterPreImage(GLImageRenderer render, ImageSource imageSource, int channels, int bytesPerPixel,
							boolean isTransparent) {
		super(render, imageSource, channels, bytesPerPixel, isTransparent);
	}

	public GLRasterPreImage(GLImageRenderer render, int width, int height) {
		super(render, width, height);
	}

	/**
	 * Only stores the texture. Unlike bindPre, it leaves mWidth, mHeight and the loaded flag
	 * untouched, because the scale getters read this texture's size directly.
	 */
	public void bindExpandPre(Texture texture) {
		mExpandTexture = texture;
	}

	/**
	 * Keeps the texture width but multiplies its height by the inherited mHeightScale, so a
	 * 1080x2400 texture with scale 0.5 gives 1080x1200. A null texture is still stored, but size
	 * and the loaded flag stay unchanged.
	 */
	public void bindPre(Texture texture) {
		mTexture = texture;
		if (mTexture == null) {
			WallpaperUtils.logVLogError(TAG, "bindPre mTexture==null");
			return;
		}
		mWidth = (float) texture.width;
		mHeight = (float) (texture.height * mHeightScale);
		WallpaperUtils.logVLogDebug(TAG, "bindPre(): width=" + mWidth + ", height=" + mHeight);
		mIsLoaded = true;
	}

	/**
	 * A missing renderer, another renderer type or a non-fold device all count as a small screen,
	 * so only a fold device's RasterPreRender can select the big rects.
	 */
	private boolean isSmallScreen() {
		if (mRender == null || !(mRender instanceof RasterPreRender)) {
			return true;
		}
		RasterPreRender render = (RasterPreRender) mRender;
		if (render.isIsFoldDevice()) {
			return render.isSmallScreen();
		}
		return true;
	}

	public float getPosX() {
		// Surface type 2 uses the expanded rects while expanded, if they are set
		boolean isExpandSurface = mRIEffectConfigure.surfaceType == 2;
		Rect rect = isExpandSurface && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
		Rect bigRect = isExpandSurface && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
		// On a small screen only rect is consulted, otherwise only bigRect; there is no fallback
		// from one to the other.
		if (isSmallScreen()) {
			if (rect == null) {
				WallpaperUtils.logVLogError(TAG, "getPosX(): mRect is null");
				return 0.0f;
			} else {
				// Expresses position in units of the rect's own width: left 270 on a 540-wide rect
				// gives 0.5.
				float posX = rect.left / ((float) rect.width());
				WallpaperUtils.logVLogDebug(TAG, "getPosX1(): posX=" + posX + " - " + rect.toString());
				return posX;
			}
		}

		if (bigRect == null) {
			WallpaperUtils.logVLogError(TAG, "getPosX():mBigRect is null");
			return 0.0f;
		} else {
			float posX = bigRect.left / ((float) bigRect.width());
			WallpaperUtils.logVLogDebug(TAG, "getPosX2(): posX=" + posX + " - " + bigRect.toString());
			return posX;
		}
	}

	public float getPosY() {
		boolean isExpandSurface = mRIEffectConfigure.surfaceType == 2;
		Rect rect = isExpandSurface && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
		Rect bigRect = isExpandSurface && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
		if (isSmallScreen()) {
			if (rect == null) {
				WallpaperUtils.logVLogError(TAG, "getPosY(): mRect is null");
				return 0.0f;
			} else {
				// Expresses position in units of the rect's own height: top 600 on a 1200-tall
				// rect gives 0.5.
				float posY = rect.top / ((float) rect.height());
				WallpaperUtils.logVLogDebug(TAG, "getPosY1(): posY=" + posY + " - " + rect.toString());
				return posY;
			}
		}

		if (bigRect == null) {
			WallpaperUtils.logVLogError(TAG, "getPosY(): mBigRect is null");
			return 0.0f;
		} else {
			float posY = bigRect.top / ((float) bigRect.height());
			WallpaperUtils.logVLogDebug(TAG, "getPosY2(): posY=" + posY + " - " + bigRect.toString());
			return posY;
		}
	}

	public float getScaleX() {
		Rect rect;
		Rect bigRect;
		float width;
		boolean mIsExpandSurface = mRIEffectConfigure.surfaceType == 2;
		rect = mIsExpandSurface && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
		bigRect = mIsExpandSurface && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
		// The divisor follows the same expanded test as the rects, so an expanded rect is scaled
		// against the expanded texture's width rather than mWidth.
		width = mIsExpandSurface && mExpandStatus == 1 && mExpandTexture != null ? (float) mExpandTexture.width : mWidth;
		if (isSmallScreen()) {
			// A missing or empty rect yields the identity scale 1.0 instead of 0 or a division by
			// a non-positive width.
			if (rect == null || rect.width() <= 0) {
				WallpaperUtils.logVLogError(TAG, "getScaleX1(): error mRect=" + rect);
				return 1.0f;
			} else {
				WallpaperUtils.logVLogDebug(TAG, "getScaleX1(): mRect=" + rect.toString() + " - " + width);
				// Ratio of on-screen width to texture width: a 540-wide rect over a 1080-wide
				// texture gives 0.5.
				return rect.width() / width;
			}
		}
		if (bigRect == null || bigRect.width() <= 0) {
			WallpaperUtils.logVLogError(TAG, "getScaleX1(): error mBigRect=" + bigRect);
			return 1.0f;
		} else {
			WallpaperUtils.logVLogDebug(TAG, "getScaleX2(): mBigRect=" + bigRect.toString() + " - " + width);
			return bigRect.width() / width;
		}
	}

	public float getScaleY() {
		Rect rect;
		Rect bigRect;
		float height;
		boolean isExpandSurface = mRIEffectConfigure.surfaceType == 2;
		rect = isExpandSurface && mExpandStatus == 1 && mExpandRect != null ? mExpandRect : mRect;
		bigRect = isExpandSurface && mExpandStatus == 1 && mExpandBigRect != null ? mExpandBigRect : mBigRect;
		// mHeight already includes mHeightScale from bindPre, but the expanded texture's raw
		// height does not.
		height = isExpandSurface && mExpandStatus == 1 && mExpandTexture != null ? (float) mExpandTexture.height : mHeight;
		if (isSmallScreen()) {
			if (rect == null || rect.height() <= 0) {
				WallpaperUtils.logVLogError(TAG, "getScaleY(): error mRect=" + rect);
				return 1.0f;
			} else {
				WallpaperUtils.logVLogDebug(TAG, "getScaleY(): mRect1=" + rect.toString() + " - " + height);
				return rect.height() / height;
			}
		}

		if (bigRect == null || bigRect.height() <= 0) {
			WallpaperUtils.logVLogError(TAG, "getScaleY(): error mBigRect=" + bigRect);
			return 1.0f;
		} else {
			WallpaperUtils.logVLogDebug(TAG, "getScaleY(): mRect2=" + bigRect.toString() + " - " + height);
			return bigRect.height() / height;
		}
	}

	@Override
	public Texture getTexture() {
		// Applies the same surfaceType and status test as the getters, so texture and rects switch
		// to their expanded forms together.
		return mExpandStatus == 1 && mExpandTexture != null && mRIEffectConfigure.surfaceType == 2 ? mExpandTexture : super.getTexture();
	}

	public void setBigRect(Rect rect) {
		mBigRect = rect;
	}

	public void setBigScreenSize(Size size) {
		mBigScreenSize = size;
	}

	public void setExpandBigRect(Rect rect) {
		mExpandBigRect = rect;
	}

	public void setExpandRect(Rect rect) {
		mExpandRect = rect;
	}

	/**
	 * Read on each getter call, so a change takes effect at the next query without rebinding any
	 * texture.
	 */
	public void setExpandStatus(int i) {
		mExpandStatus = i;
	}

	public void setRIEffectConfigure(RIEffectConfigure eConfigure) {
		mRIEffectConfigure = eConfigure;
	}

	public void setRect(Rect rect) {
        mRect = rect;
	}

	public void setSmallScreenSize(Size size) {
		mSmallScreenSize = size;
	}

	@Override
	public String toString() {
		return "GLRasterPreImage{" +
			   ", mRect=" + mRect +
			   ", mBigRect=" + mBigRect +
			   ", mExpandRect=" + mExpandRect +
			   ", mExpandBigRect=" + mExpandBigRect +
			   ", mBigScreenSize=" + mBigScreenSize +
			   ", mSmallScreenSize=" + mSmallScreenSize +
			   ", mExpandStatus=" + mExpandStatus +
			   ", mExpandTexture=" + mExpandTexture +
			   '}';
	}
}
