/*
 * Holds the tuning values that TouchFeedback copies onto its spring animation helper, both when
 * building the effect and in applyStyle. The constructor sets the shared defaults. The two
 * factories start from those defaults and replace the alphas, offsets, blur radius, scale,
 * elasticity, friction and frame limit. Their offsets come from e_2 called with the given context.
 */
package ui.touch;

import android.content.Context;

import com.bumptech.glide.e_2;

public final class ShadowStyle {
    public float scale;
    public float elasticity;
    public int mode;
    public float friction;
    public int type;
    public float lightAlpha;
    public float ambientAlpha;
    public float spotAlpha;
    public float offsetX;
    public float offsetY;
    public int blurRadius;
    public int maxFps;

    /**
     * By default all three alphas are 0.22, so TouchFeedback's constructor gives both drag factors
     * 0.22.
     */
    public ShadowStyle() {
        this.scale = 1.2f;
        this.elasticity = 0.15f;
        this.mode = 0;
        this.friction = 0.15f;
        this.type = 0;
        this.lightAlpha = 0.22f;
        this.ambientAlpha = 0.22f;
        this.spotAlpha = 0.22f;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.blurRadius = 15;
        this.maxFps = 16;
    }

    public static ShadowStyle createStrong(final Context context) {
        final ShadowStyle style = new ShadowStyle();
        style.lightAlpha = 0.04f;
        style.ambientAlpha = 0.04f;
        style.spotAlpha = 0.04f;
        style.offsetX = e_2.dpToPx(context, 10.0f);
        style.offsetY = e_2.dpToPx(context, 10.0f);
        style.blurRadius = 15;
        style.scale = 1.003f;
        style.elasticity = 0.5f;
        style.friction = 1f;
        style.mode = 0;
        // TouchFeedback passes maxFps to applyReleaseConfig and blurRadius to mDragMode, so both
        // factories set the release config to 0.
        style.maxFps = 0;
        return style;
    }

    public static ShadowStyle createSubtle(final Context context) {
        final ShadowStyle style = new ShadowStyle();
        style.lightAlpha = 0.02f;
        style.ambientAlpha = 0.0f;
        style.spotAlpha = 0.06f;
        style.offsetX = e_2.dpToPx(context, 0.0f);
        style.offsetY = e_2.dpToPx(context, 35.0f);

        style.blurRadius = 4;
        style.scale = 1.0f;
        style.elasticity = 0.5f;
        style.friction = 1f;
        style.mode = 0;
        style.maxFps = 0;
        return style;
    }
}
