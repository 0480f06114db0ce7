/*
 * Mutable holder of settings for one touch light. Every field is public and preset to the value
 * used when no one changes it. Only the four setters clamp their inputs, so writing midAlpha,
 * holdRatio, fadeRatio or spawnRatio directly bypasses the 0..1 range they otherwise keep.
 */
package lightconfig;

/**
 * Tuning of one touch light: its alphas over the spawn, hold and fade phases (as ratios of the
 * phase lengths), the ring it draws, its colours, the insets of the area it may light, HDR, and the
 * vibrancy material (a blur with three tinted mask layers and a final blend) behind it.
 */
public final class TouchLightConfig {
    public float peakAlpha = 1.0f;
    public float baseAlpha = 1.0f;
    public float altAlpha = 1.0f;
    public boolean useAltAlpha;
    public float midAlpha = 0.65f;
    public float edgeAlpha = 0.0f;
    public float coreAlpha = 1.0f;
    public float holdRatio = 1.0f;
    public float fadeRatio = 0.4f;
    public float spawnRatio = 1.0f;
    public float spawnScale = 1.0f;
    public float spawnDurationScale = 1.0f;
    public float holdDurationScale = 1.0f;
    public int fadeDurationMs = 300;
    public int fadeCurveType;
    public int curveType = 2;
    public boolean debugFlag;

    /**
     * Colours are packed ARGB ints, and every one defaults to 0xFFFFFFFF, opaque white.
     */
    public int color = 0xFFFFFFFF;
    public int tintRgb = 0xFFFFFFFF;
    public int tintArgb = 0xFFFFFFFF;
    public int glowArgb = 0xFFFFFFFF;
    public int rimRgb = 0xFFFFFFFF;
    public float glowBoost = 1.0f;

    public int ringMode;
    public int radiusMode;
    public float ringRadiusScale = 1.0f;
    public float ringRadiusDefault;
    public float ringFadeRatio = 0.3f;
    public float ringFadeExponent = 1.0f;
    public float ringAlphaScale = 1.0f;
    public float ringAlphaFloor;
    public float strokeScale = 1.0f;
    public float edgeSoftness = 0.1f;
    public float cornerScale = 1.0f;
    public float gradSplitRatio = 0.5f;
    public float gradHoldAlphaRatio = 1.0f;
    public float gradientInnerCurve = 0.48f;

    // Touch tracking: slop in px (negative or NaN uses the system slop) and the most fingers tracked
    public float touchSlop = -1.0f;
    public int maxPointerCount = 5;
    // Light unit: follow strategy, dim alpha ratio, centre smoothing in ms (0 snaps to the target)
    public int strategy;
    public float dimAlphaRatio = 0.5f;
    /**
     * centerSmoothTau defaults to 0, so the light's centre snaps to its target until a caller sets
     * a smoothing time.
     */
    public float centerSmoothTau;
    // Phase durations in ms, all scaled by durationScale; a null curve keeps the light's own
    public float durationScale = 1.0f;
    public int appearDuration = 200;
    public int activeDuration = 200;
    public int dimDuration = 300;
    public int fadeOutDuration = 500;
    public app.config.ColorUtils appearCurve;
    public app.config.ColorUtils activeCurve;
    public app.config.ColorUtils dimCurve;
    public app.config.ColorUtils fadeOutCurve;
    // Ring spawned on touch: scale, colour, duration, curve, progress range, gradient and radius
    public float ringScale = 1.5f;
    public int ringColor = 0xFFFFFFFF;
    public int ringDuration = 500;
    public app.config.ColorUtils ringCurve;
    public float ringProgressStart;
    public float ringProgressEnd = 1.0f;
    public float ringGradientSplit = 0.85f;
    public float ringGradientHoldAlpha = 0.45f;
    public float ringGradientInnerCurve = 0.48f;
    public float ringRadiusOverride;

    /**
     * Each inset trims one side of the area the light may cover; all are 0 by default, leaving the
     * whole area.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    public boolean hdrEnabled;
    public float hdrRatio = 1.0f;

    public boolean supportVibrancy;
    public int contentType = -1;
    public float blurRadius = 60.0f;
    public float saturation = 1.0f;
    /**
     * Each of the three mask layers has its own RGB (0..255 per channel, white by default), alpha
     * and blend mode. The mask alphas default to 0, so the layers start transparent.
     */
    public int mask1R = 255;
    public int mask1G = 255;
    public int mask1B = 255;
    public float mask1Alpha;
    public int mask1Blend;
    public int mask2R = 255;
    public int mask2G = 255;
    public int mask2B = 255;
    public float mask2Alpha;
    public int mask2Blend;
    public int mask3R = 255;
    public int mask3G = 255;
    public int mask3B = 255;
    public float mask3Alpha;
    public int mask3Blend;
    /**
     * finalAlpha and finalBlend govern the final blend over the blurred and masked result.
     */
    public float finalAlpha = 1.0f;
    public int finalBlend;

    /**
     * Clamps to 0..1 before storing, so 1.4 is stored as 1 and -0.2 as 0.
     */
    public void setMidAlpha(float alpha) {
        midAlpha = clamp(alpha);
    }

    public void setHoldRatio(float ratio) {
        holdRatio = clamp(ratio);
    }

    public void setFadeRatio(float ratio) {
        fadeRatio = clamp(ratio);
    }

    public void setSpawnRatio(float ratio) {
        spawnRatio = clamp(ratio);
    }

    /**
     * Shared by the four setters; a value already in range comes back unchanged.
     */
    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
