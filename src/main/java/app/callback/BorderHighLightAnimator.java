/*
 * Advances a border highlight's fade on each progress tick: mode 0 raises its alpha and shift
 * toward 1, and any other mode lowers them toward 0. Each tick pushes both values to the effect
 * and, if enabled, to its inner alpha.
 */
package app.callback;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import app.anim.listener.ProgressListener;

public final class BorderHighLightAnimator implements ProgressListener
{
	public final int mode;
	public final BorderHighLightEffect effect;

	public BorderHighLightAnimator(BorderHighLightEffect effect, int mode)
	{
		this.mode = mode;
		this.effect = effect;
	}

	@Override
	public final void onProgress(float progress, int delta)
	{
		switch (mode)
		{
			case 0:
			{
				BorderHighLightEffect e = effect;
				float alpha = e.mAlphaScale;
				// Fade-in covers one unit per 350 ms; at delta 16 the step is about 0.046, so
				// alpha rises by mStrokeScale times that, capped at 1.
				float step = (float) delta / 350.0F;
				e.mAlphaScale = Math.min(1.0F, alpha + e.mStrokeScale * step);
				e.mShiftX = Math.min(1.0F, e.mShiftX + step);
				e.setAlphas(e.mAlphaScale, e.mShiftX);
				if (e.mAlphaEnabled)
				{
					// Maps the 0..1 alpha scale onto the 0..255 alpha range.
					e.setInnerAlpha((int) (e.mAlphaScale * 255.0F));
				}
			}
			break;
			default:
			{
				BorderHighLightEffect e2 = effect;
				float alpha2 = e2.mAlphaScale;
				// Fade-out is slower, one unit per 1000 ms, and both values are floored at 0.
				float step2 = (float) delta / 1000.0F;
				e2.mAlphaScale = Math.max(0.0F, alpha2 - e2.mStrokeScale * step2);
				e2.mShiftX = Math.max(0.0F, e2.mShiftX - step2);
				e2.setAlphas(e2.mAlphaScale, e2.mShiftX);
				if (e2.mAlphaEnabled)
				{
					e2.setInnerAlpha((int) (e2.mAlphaScale * 255.0F));
				}
			}
			break;
		}
	}
}
