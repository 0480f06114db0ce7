/*
 * Drives one touch-light glow and the ring it can emit. Each update() call smooths the position
 * toward its target, advances any running ring and state transition, then pushes center, radius,
 * color and alpha into the glow and ring shaders and their circle nodes. startTransition(newState)
 * takes the current animated radius and alpha as start values, picks a target, duration and curve,
 * and stamps interpStartMillis; update() then interpolates from that stamp using
 * SystemClock.uptimeMillis. RenderState is shared and holds position, targets and the state
 * number, while -1 in animRadius, animAlpha, ringStartMillis and interpStartMillis means not set
 * or not running. When a state 5 transition completes, update sets state 1 and raises removeFlag.
 */
package app.mirozo;

import app.R;
import interpolator.AlphaInterpolator;
import app.config.ColorUtils;
import lightconfig.TouchLightConfig;
import app.drawable.CircleNode;
import com.bumptech.glide.LogUtils;
import app.log.WallpaperUtils;
import app.reflect.FoldWallpaperUtils;
import app.glass.GlassEffectShader;
import app.util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class MiroZoRender {

    /**
     * Shared per-light state: smoothed and target position, target radius and alpha, fade ratios
     * and the state number; update and startTransition both read and write it.
     */
    public final RenderState state;

    /**
     * Negative means no animated value yet, so readers fall back to state.targetRadius or
     * state.targetAlpha; update fills them once a transition runs or radiusAt returns a positive
     * radius.
     */
    public float animRadius = -1f;
    public float animAlpha = -1f;

    /**
     * While true, update stops refreshing animRadius from state.radiusAt, so the last animated
     * radius is kept.
     */
    public boolean holdActive = false;

    public final CircleNode node;
    public final GlassEffectShader glowShader;
    public final Paint fillPaint;
    public final CircleNode ringNode;
    public final GlassEffectShader ringShader;
    public int colorRed;
    public int colorGreen;
    public int colorBlue;

    /**
     * Clip rectangle and corner radii copied into both shaders' uRectBounds and uRectCorners on
     * every update; all zero initially and never changed by this class itself.
     */
    public float rectLeft = 0;
    public float rectTop = 0;
    public float rectRight = 0;
    public float rectBottom = 0;
    public float cornerTopLeft = 0;
    public float cornerTopRight = 0;
    public float cornerBottomRight = 0;
    public float cornerBottomLeft = 0;
    public int ringRed, ringGreen, ringBlue;

    /**
     * Ring origin and base radius, fixed when a state 5 transition starts so the ring stays where
     * the light was at that moment.
     */
    public float ringX, ringY;
    public float ringRadius;
    public float ringAlphaFrom;
    public float ringAlphaStart;
    /**
     * -1 means no ring is running; startTransition(5) stamps it and update resets it to -1 once
     * linear progress reaches 1.
     */
    public long ringStartMillis = -1;
    public int ringDuration = 500;
    public ColorUtils ringCurve = ColorUtils.cubicBezier(0, 0, 0.2f, 1);
    /**
     * Mode 1 uses full alpha, mode 2 uses state.fadeRatio, and any other value uses the light's
     * alpha at the start of fade-out; ringAlphaScale then multiplies the chosen value.
     */
    public int ringAlphaMode = 0;
    public float ringAlphaScale = 0.4f;
    public float ringFadeExponent = 1.0f;
    public float gradientSplit = 0.85f;
    public float gradientHoldAlpha = 0.45f;
    public float gradientInnerCurve = 0.48f;
    /**
     * Mode 0 makes the ring radius the light radius times ringRadiusScale; any other mode uses the
     * light radius times ringRadiusOverride when that is positive, else the fixed
     * ringRadiusDefault.
     */
    public int ringRadiusMode = 0;
    public float ringRadiusScale = 1.0f;
    public float ringRadiusDefault = 600f;
    public float ringRadiusOverride = 0f;
    /**
     * Progress range for the ring: update interpolates from ringAlphaStart (copied from
     * ringAlphaEnd at spawn) to ringAlphaTarget and clamps to [0, 1], so the ring grows from
     * ringRadius*ringAlphaEnd toward ringRadius*ringAlphaTarget.
     */
    public float ringAlphaEnd = 0f;
    public float ringAlphaTarget = 1.0f;
    public float ringScale = 1.5f;
    public Interpolator ringInterpolator;
    public boolean inNodeTree = false;
    /**
     * Last visibility computed in update, kept so the visible and invisible log lines fire only on
     * a change.
     */
    public boolean lastVisible = false;

    /**
     * -1 when no transition runs; otherwise the uptime at which startTransition began the current
     * radius and alpha interpolation.
     */
    public long interpStartMillis = -1;
    public int interpDuration = 300;
    public float interpRadiusFrom = 0;
    public float interpRadiusTo = 0;
    public float interpAlphaFrom = 0;
    public float interpAlphaTo = 0;
    public Interpolator interpolator;

    /**
     * fadingOut marks a state 5 transition so its completion raises removeFlag; hasRadiusAnim is
     * set only for states 2 and 5.
     */
    public boolean fadingOut = false;
    public boolean hasRadiusAnim = false;

    /**
     * Defaults in milliseconds; applyConfig replaces them with the config durations scaled by
     * durationScale.
     */
    public int appearDuration = 200;
    public int activeDuration = 200;
    public int dimDuration = 300;
    public int fadeOutDuration = 500;

    public ColorUtils appearCurve = ColorUtils.spring(0.2f, 0, 0);
    public ColorUtils activeCurve = ColorUtils.cubicBezier(0.4f, 0, 0.2f, 1);
    public ColorUtils dimCurve = ColorUtils.cubicBezier(0.25f, 0.12f, 0.25f, 1);
    public ColorUtils fadeOutCurve = ColorUtils.spring(0.5f, 0, 0);

    /**
     * curveType 2 yields an AlphaInterpolator with mass held at no less than 0.001 and mode taken
     * from steps; otherwise exactly four control points yield a cubic PathInterpolator. A null
     * config or any other shape falls back to PathInterpolator(0, 0, 1, 1), whose control points
     * lie on the diagonal.
     */
    public static Interpolator createInterpolator(ColorUtils config) {
        if (config == null) return new PathInterpolator(0, 0, 1, 1);
        if (config.curveType == 2) {
            AlphaInterpolator ai = new AlphaInterpolator(Math.max(0.001f, config.mass), config.stiffness);
            ai.mode = (int) config.steps;
            ai.enabled = true;
            ai.flipped = false;
            return ai;
        } else if (config.controlPoints != null && config.controlPoints.length == 4) {
            return new PathInterpolator(config.controlPoints[0], config.controlPoints[1], config.controlPoints[2], config.controlPoints[3]);
        }
        return new PathInterpolator(0, 0, 1, 1);
    }

    /**
     * Stores the new state number unconditionally and logs only when it differs from the old one;
     * the verbose line also needs both the miroZo and state log flags. For example, setState(3)
     * while already in 3 writes no log.
     */
    public final void setState(int newState) {
        int oldState = state.state;
        state.state = newState;

        if (oldState != newState) {
            String oldName = LogUtils.getStateName(oldState);
            String newName = LogUtils.getStateName(newState);
            if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.stateLogEnabled) {
                LogUtils.logVerbose(String.format("[TL-State] id:%d, %s -> %s", 0, oldName, newName));
            }
        }

        if (oldState != newState) {
            WallpaperUtils.logMiroZoDebug("[TL-State] CHANGE: " + LogUtils.getStateNameOrNull(oldState) + " -> " + LogUtils.getStateNameOrNull(newState));
        }
    }

    /**
     * Fills RenderState defaults (state 1, fadeRatio 0.8, dimAlphaRatio 0.5, no smoothing) with
     * position and target at the touch point and zero radius and alpha; a non-null config then
     * overrides the ratios before shaders, paints and nodes are built.
     */
    public MiroZoRender(Context context, float x, float y, TouchLightConfig config) {
        RenderState renderState = new RenderState();
        renderState.state = 1;
        renderState.fadeRatio = 0.8f;
        renderState.dimAlphaRatio = 0.5f;
        // A tau of 0 makes update copy the target position directly, with no smoothing.
        renderState.centerSmoothTau = 0f;
        // -1 tells update there is no previous frame, so the first smoothing step uses dt = 0.
        renderState.lastUpdateMillis = -1;
        renderState.removeFlag = false;
        System.currentTimeMillis();
        renderState.posX = x;
        renderState.posY = y;
        renderState.targetX = x;
        renderState.targetY = y;
        renderState.targetRadius = 0f;
        renderState.targetAlpha = 0f;
        if (config != null) {
            renderState.fadeRatio = config.fadeRatio;
            renderState.dimAlphaRatio = config.dimAlphaRatio;
            renderState.centerSmoothTau = config.centerSmoothTau;
            WallpaperUtils.logDiag("[RADIUS-DIAG] LightUnit.applyConfig: strategy=" + StringUtils.strategyName(config.strategy)
                    + ", dimAlphaRatio=" + renderState.dimAlphaRatio + ", centerSmoothTau=" + renderState.centerSmoothTau);
        }
        this.state = renderState;

        if (config != null) {
            int color = config.color;
            colorRed = Color.red(color);
            colorGreen = Color.green(color);
            colorBlue = Color.blue(color);
        }

        // Uniforms start zeroed so the shader has defined values before the first update; split
        // 1.0, hold 0.0 and inner curve 0.5 remain only when config is null, because applyConfig
        // overwrites them otherwise.
        glowShader = new GlassEffectShader(context, R.raw.tl_glow, 9);
        glowShader.setFloatUniform("uClipCenter", 0f, 0f);
        glowShader.setFloatUniform("uClipRadius", 0f);
        glowShader.setFloatUniform("uRectBounds", 0f, 0f, 0f, 0f);
        glowShader.setFloatUniform("uRectCorners", 0f, 0f, 0f, 0f);
        glowShader.setFloatUniform("uGradientSplitRatio", 1.0f);
        glowShader.setFloatUniform("uGradientHoldAlphaRatio", 0.0f);
        glowShader.setFloatUniform("uGradientInnerCurve", 0.5f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(glowShader);
        node = new CircleNode(x, y, 0, fillPaint);
        node.translateEnabled = false;

        // The ring shader starts with zero center, radius, color and alpha; update writes real
        // values only after a ring is spawned.
        ringShader = new GlassEffectShader(context, R.raw.tl_ring_glow, 10);
        ringShader.setRingParams(0, 0, 0, 0.85f, 0.45f, 0.48f, 0, 0, 0, 0);
        ringShader.setFloatUniform("uClipCenter", 0f, 0f);
        ringShader.setFloatUniform("uClipRadius", 0f);
        ringShader.setFloatUniform("uRectBounds", 0f, 0f, 0f, 0f);
        ringShader.setFloatUniform("uRectCorners", 0f, 0f, 0f, 0f);
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setShader(ringShader);
        ringNode = new CircleNode(x, y, 2, ringPaint);
        ringNode.translateEnabled = false;

        // Runs after both shaders and fillPaint exist, because applyConfig writes glow gradient
        // uniforms and fillPaint's HDR setting.
        applyConfig(config);

        String message = "[TL-Node] CREATED (V5/AGSL): single + ring nodes at (" + x + ", " + y + ")";
        if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.nodeLogEnabled) {
            LogUtils.logDebug("MiroZo", message);
        }
    }

    /**
     * A null config leaves everything unchanged. Gradient uniforms are written at once; durations
     * and curves are read by the next startTransition; colors and ring settings are read by
     * startTransition or update.
     */
    public final void applyConfig(TouchLightConfig config) {
        RenderState renderState = state;
        if (config != null) {
            renderState.fadeRatio = config.fadeRatio;
            renderState.dimAlphaRatio = config.dimAlphaRatio;
            renderState.centerSmoothTau = config.centerSmoothTau;
            WallpaperUtils.logDiag("[RADIUS-DIAG] LightUnit.applyConfig: strategy=" + StringUtils.strategyName(config.strategy)
                    + ", dimAlphaRatio=" + renderState.dimAlphaRatio + ", centerSmoothTau=" + renderState.centerSmoothTau);
        }
        // Every step below dereferences config, so a null config stops here.
        if (config == null) return;

        int color = config.color;
        colorRed = Color.red(color);
        colorGreen = Color.green(color);
        colorBlue = Color.blue(color);

        // Each duration is scaled and truncated to int, never below 0: appearDuration 200 with
        // durationScale 1.5 becomes 300, and a negative scale gives 0, which makes update jump to
        // the end values at once.
        float zm = config.durationScale;
        appearDuration = Math.max(0, (int) (config.appearDuration * zm));
        activeDuration = Math.max(0, (int) (config.activeDuration * zm));
        dimDuration = Math.max(0, (int) (config.dimDuration * zm));
        fadeOutDuration = Math.max(0, (int) (config.fadeOutDuration * zm));

        // A null curve in the config keeps the current curve rather than clearing it.
        if (config.appearCurve != null) appearCurve = config.appearCurve;
        if (config.activeCurve != null) activeCurve = config.activeCurve;
        if (config.dimCurve != null) dimCurve = config.dimCurve;
        if (config.fadeOutCurve != null) fadeOutCurve = config.fadeOutCurve;

        ringScale = config.ringScale;

        float gs = config.gradSplitRatio;
        float gha = config.gradHoldAlphaRatio;
        float gic = config.gradientInnerCurve;
        glowShader.setFloatUniform("uGradientSplitRatio", gs);
        glowShader.setFloatUniform("uGradientHoldAlphaRatio", gha);
        glowShader.setFloatUniform("uGradientInnerCurve", gic);

        if (config.ringCurve != null) ringCurve = config.ringCurve;

        ringAlphaMode = config.ringMode;
        ringAlphaScale = config.ringAlphaScale;
        ringFadeExponent = config.ringFadeExponent;

        gradientSplit = config.ringGradientSplit;
        gradientHoldAlpha = config.ringGradientHoldAlpha;
        gradientInnerCurve = config.ringGradientInnerCurve;

        ringRadiusMode = config.radiusMode;
        ringRadiusScale = config.ringRadiusScale;
        ringRadiusDefault = config.ringRadiusDefault;
        ringRadiusOverride = config.ringRadiusOverride;

        // ringProgressStart and ringProgressEnd become the progress range that update interpolates
        // for the ring.
        ringAlphaEnd = config.ringProgressStart;
        ringAlphaTarget = config.ringProgressEnd;

        int ringColor = config.ringColor;
        ringRed = Color.red(ringColor);
        ringGreen = Color.green(ringColor);
        ringBlue = Color.blue(ringColor);
        ringDuration = config.ringDuration;

        // HDR info is set on fillPaint, the glow paint; when HDR is off the ratio passed is 1.0.
        if (config.hdrEnabled) {
            com.bumptech.glide.d_2.setPaintHdrInfo(fillPaint, true, config.hdrRatio);
        } else {
            com.bumptech.glide.d_2.setPaintHdrInfo(fillPaint, false, 1.0f);
        }
    }

    /**
     * Position is smoothed first, so radiusAt, the node and the glow uniforms below all use this
     * frame's position.
     */
    public final void update() {
        long now = SystemClock.uptimeMillis();

        long dt = 0;
        if (state.centerSmoothTau <= 0) {
            state.posX = state.targetX;
            state.posY = state.targetY;
        } else {
            // dt is capped at 50 ms; on the first call lastUpdateMillis is -1, so dt stays 0 and
            // the position does not move.
            if (state.lastUpdateMillis >= 0) {
                dt = Math.min(now - state.lastUpdateMillis, 50);
            } else {
                dt = 0;
            }
            if (dt > 0) {
                // Exponential smoothing factor: dt 16 ms with tau 16 gives 1 - e^-1 ≈ 0.63, and
                // the 50 ms cap with tau 16 limits it to about 0.96.
                float alpha = 1f - (float) Math.exp(-dt / state.centerSmoothTau);
                state.posX = WallpaperUtils.lerpFloat(state.targetX, state.posX, alpha, state
                    .posX);
                state.posY = WallpaperUtils.lerpFloat(state.targetY, state.posY, alpha, state
                    .posY);
            }
        }
        // Stored on every call, also when tau ≤ 0, so turning smoothing on later measures dt from
        // the latest frame.
        state.lastUpdateMillis = now;

        if (ringStartMillis >= 0) {
            float elapsed = SystemClock.uptimeMillis() - ringStartMillis;
            // A duration of 0 or less gives progress 1, so the ring is drawn once at its end value
            // and finishes in the same frame.
            float linearT = Math.max(0f, Math.min(1f, ringDuration > 0 ? elapsed / ringDuration : 1f));
            float t = ringInterpolator != null ? ringInterpolator.getInterpolation(linearT) : linearT;

            // Example: start 0, target 1, t 0.5 and ringRadius 300 give radius 150; with
            // ringAlphaFrom 0.4 and exponent 1 the ring alpha is 0.4 * (1 - 0.5) = 0.2, reaching 0
            // when progress hits 1.
            float normalizedAlpha = ringAlphaStart + (ringAlphaTarget - ringAlphaStart) * t;
            float clampedAlpha = Math.max(0f, Math.min(1f, normalizedAlpha));
            float expandedRadius = ringRadius * clampedAlpha;
            float fadingAlpha = ringAlphaFrom *
                    (float) Math.pow(Math.max(0f, 1.0f - clampedAlpha), ringFadeExponent);

            // The shader radius is floored at 1, while the node below gets the raw expanded
            // radius.
            ringShader.setRingParams(ringX, ringY, Math.max(1f, expandedRadius),
                    gradientSplit, gradientHoldAlpha, gradientInnerCurve,
                    ringRed / 255f, ringGreen / 255f, ringBlue / 255f, fadingAlpha);
            ringShader.setFloatUniform("uClipCenter", 0f, 0f);
            ringShader.setFloatUniform("uClipRadius", 0f);
            ringShader.setFloatUniform("uRectBounds", rectLeft, rectTop, rectRight, rectBottom);
            ringShader.setFloatUniform("uRectCorners",
                    cornerTopLeft, cornerTopRight,
                    cornerBottomRight, cornerBottomLeft);
            ringNode.x = ringX;
            ringNode.y = ringY;
            ringNode.height = ringNode.width = expandedRadius * 2;
            ringNode.setRadius(expandedRadius);

            // Completion tests linear time, not the eased value, so the ring always stops once
            // ringDuration has elapsed.
            if (linearT >= 1f) {
                ringStartMillis = -1;
                WallpaperUtils.logMiroZoDebug("[TL-Ring] done");
            }
        }

        if (interpStartMillis >= 0) {
            float elapsed = SystemClock.uptimeMillis() - interpStartMillis;
            float duration = interpDuration;
            // A duration of 0 gives progress 1, finishing the transition in this frame.
            float progress = duration > 0 ? elapsed / duration : 1.0f;

            progress = Math.max(0f, Math.min(1f, progress));

            float interpolatedProgress = progress;
            if (interpolator != null) {
                interpolatedProgress = interpolator.getInterpolation(progress);
            }

            if (hasRadiusAnim) {
                // Only transitions that animate radius (states 2 and 5) move animRadius here; the
                // others leave it to the radiusAt step below.
                animRadius = WallpaperUtils.lerpFloat(interpRadiusTo, interpRadiusFrom, interpolatedProgress, interpRadiusFrom);
            }

            // Alpha follows the eased progress linearly and is clamped to [0, 1], so an eased
            // value outside that range cannot push alpha out of range.
            float rawRatio = interpAlphaFrom + (interpAlphaTo - interpAlphaFrom) * interpolatedProgress;
            animAlpha = Math.max(0f, Math.min(1f, rawRatio));

            // At the end, exact target values replace the interpolated ones and the transition is
            // disarmed.
            if (progress >= 1.0f) {
                if (hasRadiusAnim) {
                    animRadius = interpRadiusTo;
                }
                animAlpha = interpAlphaTo;
                interpStartMillis = -1;
                hasRadiusAnim = false;

                // Completing a fade-out sets state 1 directly, bypassing setState so no
                // state-change log is written, and raises removeFlag.
                if (fadingOut) {
                    fadingOut = false;
                    state.state = 1;
                    state.removeFlag = true;
                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.interpLogEnabled) {
                        LogUtils.logDebug("MiroZo", "[TL-Interp] FADE_OUT completed, marking for removal");
                    }
                }
            }
        }

        // With no radius animation running and no hold, animRadius follows radiusAt at the current
        // position; a non-positive result keeps the previous value.
        if (!(hasRadiusAnim && interpStartMillis >= 0) && !holdActive) {
            float currentRadius = state.radiusAt(state.posX, state.posY);
            if (currentRadius > 0) {
                animRadius = currentRadius;
            }
        }

        com.bumptech.glide.c_2.traceBegin("[LightEffect]TL#syncToNode");
        try {
            final float nodeX = state.posX;
            final float nodeY = state.posY;
            float nodeRadius = state.radiusAt(nodeX, nodeY);
            // radiusAt wins except during a fade-out, where the animated radius toward ringScale
            // times the radius is shown; a non-positive radiusAt falls back to animRadius, then to
            // state.targetRadius.
            if (hasRadiusAnim && fadingOut && animRadius >= 0) {
                nodeRadius = animRadius;
            } else if (!(nodeRadius > 0)) {
                nodeRadius = animRadius >= 0 ? animRadius : state.targetRadius;
            }

            final float nodeAlpha;
            if (animAlpha >= 0) {
                nodeAlpha = Math.max(0f, Math.min(1f, animAlpha));
            } else {
                nodeAlpha = state.targetAlpha;
            }
            node.x = nodeX;
            node.y = nodeY;
            node.height = node.width = nodeRadius * 2;
            node.setRadius(nodeRadius);

            // Visibility needs alpha above 0.01 and radius above 0.1; it only drives the log
            // lines, not drawing.
            boolean nowVisible = nodeAlpha > 0.01f && nodeRadius > 0.1f;
            if (nowVisible != lastVisible) {
                lastVisible = nowVisible;
                if (nowVisible) {
                    String message = "[TL-Node] VISIBLE: alpha=" + nodeAlpha + ", radius=" + nodeRadius;
                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.nodeLogEnabled) {
                        LogUtils.logDebug("MiroZo", message);
                    }
                } else {
                    String message = "[TL-Node] INVISIBLE: alpha=" + nodeAlpha + ", radius=" + nodeRadius;
                    if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.nodeLogEnabled) {
                        LogUtils.logDebug("MiroZo", message);
                    }
                }
            }

            // A hidden light only zeroes uAlpha, leaving the previous center, radius and color
            // uniforms in place.
            if (nodeAlpha <= 0 || nodeRadius <= 0) {
                glowShader.setFloatUniform("uAlpha", 0f);
            } else {
                // Color channels scale to 0..1, so 255 becomes 1.0 and 128 about 0.5.
                float lightRed = colorRed / 255f;
                float lightGreen = colorGreen / 255f;
                float lightBlue = colorBlue / 255f;
                glowShader.setFloatUniform("uCenter", nodeX, nodeY);
                glowShader.setFloatUniform("uRadius", nodeRadius);
                glowShader.setFloatUniform("uColor", lightRed, lightGreen, lightBlue);
                glowShader.setFloatUniform("uAlpha", nodeAlpha);
                glowShader.setFloatUniform("uClipCenter", 0f, 0f);
                glowShader.setFloatUniform("uClipRadius", 0f);
                glowShader.setFloatUniform("uRectBounds", rectLeft, rectTop, rectRight, rectBottom);
                glowShader.setFloatUniform("uRectCorners", cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
            }
        } finally {
            // Runs in finally so it follows c_2.traceBegin on every exit from the block.
            com.bumptech.glide.c_2.traceEnd();
        }
    }

    /**
     * Start values come from the current animated radius and alpha, so a call in mid-transition
     * continues from what is on screen instead of jumping.
     */
    public final void startTransition(int newState) {
        float startRadius = animRadius >= 0 ? animRadius : state.targetRadius;
        float startAlpha;
        if (animAlpha >= 0) {
            startAlpha = Math.max(0f, Math.min(1f, animAlpha));
        } else {
            startAlpha = state.targetAlpha;
        }
        // For states 4 and 2 with no animated alpha yet, alpha starts at 0 instead of
        // state.targetAlpha.
        if (newState == 4 && animAlpha < 0) {
            startAlpha = 0;
        }
        if (newState == 2 && animAlpha < 0) {
            startAlpha = 0;
        }
        final float nodeX = state.posX;
        final float nodeY = state.posY;
        // The target radius comes from radiusAt at the current position, falling back to
        // animRadius, then state.targetRadius.
        float targetRadius = state.radiusAt(nodeX, nodeY);
        if (targetRadius <= 0) {
            targetRadius = animRadius >= 0 ? animRadius : state.targetRadius;
        }
        // Default target alpha is fadeRatio (0.8 unless configured); state 4 and state 5 replace
        // it below.
        float targetAlpha = state.fadeRatio;
        Interpolator stateInterpolator;
        int transitionDuration;

        switch (newState) {
            case 2:
                // starts at the target radius, only alpha animates
                transitionDuration = appearDuration;
                stateInterpolator = createInterpolator(appearCurve);
                startRadius = targetRadius;
                break;
            case 3:
                transitionDuration = activeDuration;
                stateInterpolator = createInterpolator(activeCurve);
                break;
            case 4:
                // With the defaults the dimmed alpha is 0.8 * 0.5 = 0.4.
                targetAlpha = state.fadeRatio * state.dimAlphaRatio;
                transitionDuration = dimDuration;
                stateInterpolator = createInterpolator(dimCurve);
                break;
            case 5:
                // fade out while emitting a ring from the current position
                float scaledRadius = ringScale * targetRadius;
                transitionDuration = fadeOutDuration;
                stateInterpolator = createInterpolator(fadeOutCurve);

                ringX = nodeX;
                ringY = nodeY;
                // Example: targetRadius 100 with mode 0 and ringRadiusScale 1 gives ringRadius
                // 100; in another mode with no positive override it becomes ringRadiusDefault, 600
                // by default.
                if (ringRadiusMode == 0) {
                    ringRadius = targetRadius * ringRadiusScale;
                } else {
                    if (ringRadiusOverride > 0) {
                        ringRadius = targetRadius * ringRadiusOverride;
                    } else {
                        ringRadius = ringRadiusDefault;
                    }
                }
                float baseAlpha;
                switch (ringAlphaMode) {
                    case 1:
                        baseAlpha = 1.0f;
                        break;
                    case 2:
                        baseAlpha = state.fadeRatio;
                        break;
                    case 0:
                    default:
                        baseAlpha = startAlpha;
                        break;
                }
                // Example: mode 0, start alpha 0.8 and ringAlphaScale 0.4 give ringAlphaFrom 0.32.
                ringAlphaFrom = baseAlpha * ringAlphaScale;
                ringAlphaStart = ringAlphaEnd;
                ringInterpolator = createInterpolator(ringCurve);
                ringStartMillis = SystemClock.uptimeMillis();
                WallpaperUtils.logMiroZoDebug(StringUtils.builderOf("[TL-Ring] spawn at (", nodeX, ",", nodeY, "), baseRadius=")
                        .append(ringRadius).append(", alphaFrom=").append(ringAlphaFrom).append(", duration=").append(ringDuration)
                        .toString());
                // The light itself grows to ringScale times its radius while fading to 0: radius
                // 100 with ringScale 1.5 goes to 150.
                targetRadius = scaledRadius;
                targetAlpha = 0f;
                break;
            // Any other state cancels a running transition but leaves a running ring and the
            // current animRadius and animAlpha as they are.
            default:
                interpStartMillis = -1;
                fadingOut = false;
                hasRadiusAnim = false;
                return;
        }

        StringBuilder builder = new StringBuilder("[TL-Interp] START: state=");
        builder.append(LogUtils.getStateNameOrNull(newState));
        builder.append(", radius=");
        builder.append(startRadius);
        builder.append(" -> ");
        com.bumptech.glide.d_2.appendFloats(targetRadius, builder, ", alpha=", startAlpha, " -> ");
        String message = builder.append(targetAlpha).append(", duration=").append(transitionDuration).append("ms").toString();
        if (FoldWallpaperUtils.miroZoEnabled && FoldWallpaperUtils.interpLogEnabled) {
            LogUtils.logDebug("MiroZo", message);
        }

        // All interpolation fields are set together and interpStartMillis is stamped last but one,
        // so the next update starts from progress near 0.
        interpRadiusFrom = startRadius;
        interpRadiusTo = targetRadius;
        interpAlphaFrom = startAlpha;
        interpAlphaTo = targetAlpha;
        interpDuration = transitionDuration;
        interpolator = stateInterpolator;
        fadingOut = (newState == 5);
        interpStartMillis = SystemClock.uptimeMillis();
        // In state 2 the start and target radius are equal, so the flag mainly stops update from
        // refreshing animRadius through radiusAt during the fade-in; states 3 and 4 leave the
        // radius to radiusAt.
        hasRadiusAnim = (newState == 2 || newState == 5);
    }

    @Override
    public final String toString() {

        // Uses the same fallback rules as startTransition: negative animated values show the state
        // targets instead.
        float r = (animRadius >= 0) ? animRadius : state.targetRadius;

        float a = (animAlpha >= 0) ? Math.max(0f, Math.min(1f, animAlpha)) : state.targetAlpha;

        return "MiroZoRender{" +
                "state=" + LogUtils.getStateNameOrNull(state.state) +
                ", pos=(" + state.posX + ", " + state.posY + ")" +
                ", radius=" + r + "(anim=" + animRadius + ", target=" + state.targetRadius + ")" +
                ", alpha=" + a + "(anim=" + animAlpha + ", target=" + state.targetAlpha + ")" +
                ", interpActive=" + (interpStartMillis >= 0) +
                ", inNodeTree=" + inNodeTree + '}';
    }

}
