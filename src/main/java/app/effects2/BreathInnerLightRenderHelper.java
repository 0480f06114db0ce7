/*
 * Configures a Paint and a ColorShader. applyColorFilter turns brightness and saturation into a
 * color filter. setShaderSize hands a progress-scaled width to the shader. applyHdr keeps an HDR
 * ratio and flag across calls and applies them to a paint. Only applyHdr touches instance state.
 */
package app.effects2;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.log.WallpaperUtils;
import shader.effects.ColorShader;
import androidx.exifinterface.media.StringBuilderUtils;
import androidx.exifinterface.media.LogHelper;

public final class BreathInnerLightRenderHelper
{
	/**
	 * This stays false until applyHdr receives a positive ratio. So a first call with ratio 0
	 * disables HDR, even though hdrRatio is 2.0.
	 */
	public boolean hdrEnabled = false;
	public float hdrRatio = 2.0F;
	public final Context context;

	public BreathInnerLightRenderHelper(Context context)
	{
		this.context = context;
	}

	public static void applyColorFilter(float brightness, float saturation, Paint paint)
	{
		if (paint == null) {
			return;
		}

		// Values within 0.001 of 1.0 clear the filter instead of building an identity matrix.
		if (Math.abs(brightness - 1.0F) < 0.001F && Math.abs(saturation - 1.0F) < 0.001F)
		{
			paint.setColorFilter(null);
		}
		else
		{
			// Saturation 0 gives grayscale and 1 leaves colors unchanged. Brightness 1.2 with
			// saturation 0 yields gray scaled by 1.2.
			ColorMatrix saturationMatrix = new ColorMatrix();
			saturationMatrix.setSaturation(saturation);

			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setScale(brightness, brightness, brightness, 1.0F);
			// preConcat applies saturation first and the brightness scale after it, leaving alpha
			// unchanged.
			colorMatrix.preConcat(saturationMatrix);

			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			com.bumptech.glide.e_2.appendFloatAndLog(new StringBuilder("[applyColorFilter] brightness=").append(brightness).append(" saturation="),
					saturation, "BreathInnerLightEffectImpl");
		}
	}

	/**
	 * Height goes to the second component of uSize unchanged; only width is scaled. With a null
	 * shader the method returns after computing the width and logs nothing.
	 */
	public static void setShaderSize(ColorShader shader, float progress, float height, float width)
	{
		// Non-positive progress or height returns before touching the shader.
		if (progress <= 0.0F || height <= 0.0F) return;
		// Truncated to an int, e.g. width 1000 at progress 0.4555 gives 455.
		int currentWidth = (int) (width * progress);

		if (shader != null) {
			LogHelper.appendAndLog(StringBuilderUtils.build("[setShaderSizeByProgress] uSize=", progress, ",", height, " currentWidth="),
					currentWidth, "BreathInnerLightEffectImpl");
			shader.setFloatUniform("uSize", (float) currentWidth, height);
		}
	}

	/**
	 * Ratio 1.0 disables HDR and ratio 1.5 enables it at 1.5. The disable branch always passes 1.0
	 * to the paint, not the stored ratio.
	 */
	public final void applyHdr(Paint paint, float ratio)
	{
		// A non-positive ratio keeps the previous ratio and enabled state; HDR turns on only above
		// 1.0.
		if (ratio > 0.0F) {
			this.hdrRatio = ratio;
			this.hdrEnabled = ratio > 1.0F;
		}

		if (!this.hdrEnabled) {
			WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[setHdr] ratio=" + this.hdrRatio + " <= 1.0, disable HDR");
			if (paint != null) {
				com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, 1.0F);
			}
		} else {
			WallpaperUtils.logDebug("BreathInnerLightEffectImpl", "[setHdr] ratio=" + this.hdrRatio + " enable=true isSupportHdr=" + com.bumptech.glide.d_2.isHdrSupported());
			if (paint != null) {
				com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, this.hdrRatio);
			}
		}
	}
}
