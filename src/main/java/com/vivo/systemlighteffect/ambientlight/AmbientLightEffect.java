/*
 * Keeps one PelviMex per effect id in a shared map and drives its lifecycle on this canvas effect.
 * addRoundRectPelviMex creates or reconfigures a type-2 entry and leaves its node off the canvas.
 * setAnimationDuration, setBlurRadius and setColors adjust an existing entry. showPelviMex puts
 * the node back and plays the appear animation, while hideAmbientLightEffect plays the hide
 * animation or drops the node at once. Appear and hide animations share the per-id group track, so
 * each path disables and removes the other animation before playing. A debug key can override
 * size, durations, blur radius and HDR ratio, and it is read after the caller's values.
 */
package com.vivo.systemlighteffect.ambientlight;

import app.base.BaseCanvasEffect;

import app.drawable.DrawNode;
import app.drawable.RoundRectNode;

import app.effects.DynamicHolder;

import app.ipc.ResourceHolder;

import pelviMex.PelviMex;
import pelviMex.CodecCallback;
import pelviMex.WallpaperHolder;

import crypto.CryptoInfoWrapper;

import animation.AnimationConfig;
import animation.AnimationGroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Trace;
import android.provider.Settings;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.util.Arrays;
import java.util.HashMap;

import app.utils.ScreenUtils;

import shader.effects.MultiGradientShader;

import app.log.WallpaperUtils;

/**
 * effectHelper holds the state. By the casts below, first is the effect id to PelviMex map,
 * second the Context and third this effect.
 */
public class AmbientLightEffect extends BaseCanvasEffect {
    public final ResourceHolder effectHelper;

    public AmbientLightEffect(Context context) {
        super(context);
        this.effectHelper = new ResourceHolder(context, this);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Apart from the super call, this override only logs the new and old sizes.
        WallpaperUtils.logDebug("AmbientLightEffect", c_2.newBuilderWithInts(w, h, "onSizeChanged:", " h", "oldw ").append(oldw).append(" oldh").append(oldh).toString());
    }

    /** Redraws the effect's view. */
    public final void requestRender() {
        fireInvalidate();
    }

    /**
     * Creates the entry on the first call for an id and reconfigures it on later calls. An id
     * already bound to a PelviMex of another type is logged and left unchanged.
     */
    public final void addRoundRectPelviMex(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY, float roundX, float roundY) {
        ResourceHolder rtp = this.effectHelper;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) rtp.third;
        Context context = (Context) rtp.second;
        StringBuilder sb = new StringBuilder();
        sb.append("addRoundRectPelviMex effectId = ");
        sb.append(effectId);
        sb.append(", effectWidth = ");
        sb.append(effectWidth);
        sb.append(", effectHeight = ");
        d_2.appendFloats(effectHeight, sb, ", centerX = ", centerX, ", centerY = ");
        d_2.appendFloats(centerY, sb, ", posX =", posX, ", posY = ");
        d_2.appendFloats(posY, sb, ", roundX = ", roundX, ", roundY = ");
        sb.append(roundY);
        WallpaperUtils.logDebug("AmbientLightEffectImpl", sb.toString());
        Trace.beginSection("AmbientLightEffectImpl.addRoundRectPelviMex");
        HashMap hashMap = (HashMap) rtp.first;
        PelviMex pelviMex = (PelviMex) hashMap.get(effectId);
        // A new entry is built with type 2 and stored under the id before setup. It gets the
        // vibrancy effect only if this effect is active when the entry is created; an entry
        // created while inactive is not given the effect on later calls here.
        if (pelviMex == null) {
            pelviMex = new PelviMex(context, 2);
            pelviMex.effectId = effectId;
            hashMap.put(effectId, pelviMex);
            pelviMex.initPaint();
            if (ambientLightEffect.active) {
                pelviMex.enableVibrancyEffect();
            }
            pelviMex.renderer.translateEnabled = false;
        } else if (pelviMex.type != 2) {
            WallpaperUtils.logError("AmbientLightEffectImpl", "addRoundRectPelviMex effectId is not rect");
            // endSection is needed on this early return so the trace section begun above stays
            // balanced.
            Trace.endSection();
            return;
        }
        DrawNode drawNode = pelviMex.renderer;
        pelviMex.setSize(effectWidth, effectHeight);
        // The same two values serve as the spread and, for a RoundRectNode renderer, as the corner
        // radii; any other renderer only gets the spread.
        pelviMex.spreadX = roundX;
        pelviMex.spreadY = roundY;
        if (drawNode instanceof RoundRectNode) {
            RoundRectNode roundRectNode = (RoundRectNode) drawNode;
            roundRectNode.rx = roundX;
            roundRectNode.ry = roundY;
        }
        pelviMex.setCenter(centerX, centerY, posX, posY);
        // When c_2.getGlobalInt returns 1 for "ambient_debug_key", the values under the other keys replace
        // the hdr ratio, durations, blur radius and size. Example: effectWidth 300 plus a width
        // offset that dpToPx turns into 30 px gives 330.
        if (c_2.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            pelviMex.setHdrRatio(c_2.getGlobalFloat(context, "ambient_debug_hdr_key", 1.0f));
            int globalInt = c_2.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200);
            // The debug duration, default 200, is written to the entry and to both animations, as
            // setAnimationDuration does, and is then passed to applyAlpha.
            pelviMex.duration = globalInt;
            pelviMex.hideAnimation.duration = globalInt;
            AnimationConfig animationConfig = pelviMex.appearAnimation;
            animationConfig.duration = globalInt;
            pelviMex.applyAlpha(animationConfig.duration);
            // The debug size offsets are dp values converted with dpToPx and added to the
            // requested size. When both keys are absent the offsets are 0 and the size is
            // unchanged.
            pelviMex.setSize(((ScreenUtils.dpToPx(context, c_2.getGlobalInt(context, "ambient_debug_react_width_d_radius_key", 0))) + effectWidth), ((ScreenUtils.dpToPx(context, c_2.getGlobalInt(context, "ambient_debug_react_height_d_radius_key", 0))) + effectHeight));
            // The debug radius is an int, default 100, and it replaces any radius set earlier.
            pelviMex.setBlurRadius(c_2.getGlobalInt(context, "ambient_debug_radius_key", 100));
            // setCenter is repeated after the debug setSize, so the centre is applied after the
            // final size, in the same order as the normal path.
            pelviMex.setCenter(centerX, centerY, posX, posY);
        }
        // The node stays off the canvas until showPelviMex adds it back.
        ambientLightEffect.removeNode(drawNode);
        Trace.endSection();
    }

    /**
     * Nothing happens for an unknown id. With a zero duration the node is dropped and a redraw is
     * requested at once, and the callback is not used. Otherwise the callback is stored, together
     * with the entry and the hide animation, in a WallpaperHolder set as the entry's endCallback.
     */
    public final void hideAmbientLightEffect(int effectId, CodecCallback callback) {
        ResourceHolder rtp = this.effectHelper;
        AmbientLightEffect ambientLightEffect = (AmbientLightEffect) rtp.third;
        WallpaperUtils.logDebug("AmbientLightEffectImpl", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffectImpl.hideAmbientLightEffect");
        PelviMex pelviMex = (PelviMex) ((HashMap) rtp.first).get(effectId);
        if (pelviMex != null) {
            if (pelviMex.duration == 0) {
                ambientLightEffect.removeNode(pelviMex.renderer);
                ambientLightEffect.requestRender();
            } else {
                AnimationConfig hideAnimation = pelviMex.getHideAnimation();
                AnimationConfig appearAnimation = pelviMex.appearAnimation;
                WallpaperUtils.logDebug("AmbientLightEffectImpl", "effectId:" + pelviMex.effectId + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
                // The appear animation is disabled and taken off the id's track first, so it is
                // not part of the group played below.
                appearAnimation.enabled = false;
                int i = pelviMex.effectId;
                CryptoInfoWrapper cryptoInfoWrapper = ambientLightEffect.groupManager;
                AnimationGroup animationTrack = (AnimationGroup) ((HashMap) cryptoInfoWrapper.groups).get(i);
                if (animationTrack != null) {
                    animationTrack.animations.remove(appearAnimation);
                }
                hideAnimation.enabled = true;
                ambientLightEffect.addGroup(pelviMex.effectId, hideAnimation);
                // The holder carries the helper, the caller's callback, the entry and the hide
                // animation, so whatever reads endCallback has all four.
                WallpaperHolder wallpaperHolder = new WallpaperHolder();
                wallpaperHolder.listener = rtp;
                wallpaperHolder.owner = callback;
                wallpaperHolder.state = pelviMex;
                wallpaperHolder.value = hideAnimation;
                pelviMex.endCallback = wallpaperHolder;
                ambientLightEffect.playTogetherGroup(pelviMex.effectId);
            }
            // Counterpart of showPelviMex, which passes true and the ratio whenever the ratio
            // is not 1.
            if (pelviMex.hdrRatio > 1.0f) {
                d_2.setPaintHdrInfo(pelviMex.paint, false, 1.0f);
            }
        }
        Trace.endSection();
    }

    /**
     * The appear animation has finished: it leaves the effect's track, as the hide animation does
     * when it ends, so it does not run again with the next group.
     */
    public final void onAppearAnimationEnd(PelviMex pelviMex) {
        AnimationGroup animationTrack = (AnimationGroup) ((HashMap) this.groupManager.groups).get(pelviMex.effectId);
        if (animationTrack != null) {
            animationTrack.animations.remove(pelviMex.appearAnimation);
        }
    }

    /**
     * Keeps the entry duration and both animation durations equal. A duration of 0 makes
     * showPelviMex and hideAmbientLightEffect skip animation. An unknown id is ignored, by the
     * debug override as well.
     */
    public final void setAnimationDuration(int effectId, int duration) {
        ResourceHolder rtp = this.effectHelper;
        rtp.getClass();
        Context context = (Context) rtp.second;
        WallpaperUtils.logDebug("AmbientLightEffectImpl", "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        PelviMex pelviMex = (PelviMex) ((HashMap) rtp.first).get(effectId);
        if (pelviMex != null) {
            pelviMex.duration = duration;
            pelviMex.hideAnimation.duration = duration;
            AnimationConfig animationConfig = pelviMex.appearAnimation;
            animationConfig.duration = duration;
            pelviMex.applyAlpha(animationConfig.duration);
        }
        // The debug override runs after the caller's value, so with the debug key on, the
        // requested duration is replaced by the debug value, default 200.
        if (c_2.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            if (pelviMex != null) {
                int globalInt = c_2.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200);
                pelviMex.duration = globalInt;
                pelviMex.hideAnimation.duration = globalInt;
                AnimationConfig animationConfig2 = pelviMex.appearAnimation;
                animationConfig2.duration = globalInt;
                pelviMex.applyAlpha(animationConfig2.duration);
            }
        }
    }

    /**
     * Unlike the other setters, this one takes the id second. With the debug key on, the radius is
     * set twice and the debug int, default 100, is the value that remains.
     */
    public final void setBlurRadius(float blurRadius, int effectId) {
        ResourceHolder rtp = this.effectHelper;
        HashMap hashMap = (HashMap) rtp.first;
        Context context = (Context) rtp.second;
        PelviMex pelviMex = (PelviMex) hashMap.get(effectId);
        if (pelviMex != null) {
            WallpaperUtils.logDebug("AmbientLightEffectImpl", "setBlurRadius effectId = " + effectId + ", blurRadius = " + blurRadius);
            pelviMex.setBlurRadius(blurRadius);
        }
        if (c_2.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            if (pelviMex != null) {
                pelviMex.setBlurRadius(c_2.getGlobalInt(context, "ambient_debug_radius_key", 100));
            }
        }
    }

    /**
     * Takes parallel arrays with one entry per gradient stop; for example, three colours need
     * three alphas and three positions. Nothing changes for an unknown id or for input that fails
     * the checks.
     */
    public final void setColors(int effectId, int[] colors, float[] alphas, float[] gradientPositions) {
        ResourceHolder rtp = this.effectHelper;
        rtp.getClass();
        WallpaperUtils.logDebug("AmbientLightEffectImpl", "setColors effectId=" + effectId + " colors=" + Arrays.toString(colors) + " alphas=" + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
        PelviMex pelviMex = (PelviMex) ((HashMap) rtp.first).get(effectId);
        if (pelviMex != null) {
            Paint paint = pelviMex.paint;
            boolean valid = false;
            // All three arrays must be non-null and of equal length; empty arrays pass this check.
            if (colors != null && alphas != null && gradientPositions != null && colors.length == alphas.length && gradientPositions.length == alphas.length) {
                valid = true;
            }
            if (!valid) {
                WallpaperUtils.logInfo("PelviMexNode", "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            } else if (colors.length > 10) {
                WallpaperUtils.logInfo("PelviMexNode", "setColorsAndAlphas colors 长度超过10");
            } else {
                WallpaperUtils.logDebug("PelviMexNode", "setColors colors=" + Arrays.toString(colors) + " alphas=" + Arrays.toString(alphas) + " gradientPositions=" + Arrays.toString(gradientPositions));
                // The entry alpha becomes the largest stop alpha: {0.2, 0.8, 0.5} gives 0.8. With
                // empty arrays the previous alpha is kept.
                if (alphas.length > 0) {
                    pelviMex.alpha = alphas[0];
                    for (int i = 1; i < alphas.length; i++) {
                        if (pelviMex.alpha < alphas[i]) {
                            pelviMex.alpha = alphas[i];
                        }
                    }
                }
                // The caller's array itself is stored, so later changes to it show through
                // stopPositions. The type-4 branch and the other-type branch also hand it to their
                // shaders.
                pelviMex.stopPositions = gradientPositions;
                int type = pelviMex.type;
                // Type 1 sets colors[0], with its own alpha byte, as the paint colour; for this
                // type the stop alphas only feed the entry alpha.
                if (type == 1) {
                    paint.setColor(colors[0]);
                } else if (type == 4) {
                    pelviMex.colors = new int[colors.length];
                    int index = 0;
                    while (true) {
                        int[] argbColors = pelviMex.colors;
                        if (index >= argbColors.length) {
                            break;
                        }
                        // Each stop alpha in the range 0..1 is scaled to 0..255 and truncated,
                        // then combined with the colour's RGB, whose own alpha byte is dropped:
                        // alpha 0.5 gives 127.
                        argbColors[index] = Color.argb((int) (alphas[index] * 255.0f), Color.red(colors[index]), Color.green(colors[index]), Color.blue(colors[index]));
                        index++;
                    }
                    pelviMex.startColor = colors[0];
                    pelviMex.endColor = colors[colors.length - 1];
                    DrawNode drawNode = pelviMex.renderer;
                    // The radial gradient is built from the renderer's x and y at call time and
                    // the entry's gradient radius, and it clamps to the end colours beyond the
                    // first and last stops.
                    pelviMex.shader = new RadialGradient(drawNode.x, drawNode.y, pelviMex.gradientRadius, pelviMex.colors, gradientPositions, Shader.TileMode.CLAMP);
                    paint.setShader(pelviMex.shader);
                } else {
                    // Other types get a table of RGBA floats in the range 0..1; for example, red
                    // 255 with alpha 0.5 gives {1.0, 0, 0, 0.5}. The table reaches the shader only
                    // when the current shader is a MultiGradientShader.
                    pelviMex.colorTable = new float[colors.length][];
                    int index = 0;
                    while (true) {
                        float[][] colorTable = pelviMex.colorTable;
                        if (index >= colorTable.length) {
                            break;
                        }
                        colorTable[index] = new float[]{((float) Color.red(colors[index])) / 255.0f, ((float) Color.green(colors[index])) / 255.0f, ((float) Color.blue(colors[index])) / 255.0f, alphas[index]};
                        index++;
                    }
                    Shader shader = pelviMex.shader;
                    if (shader instanceof MultiGradientShader) {
                        ((MultiGradientShader) shader).setColors(pelviMex.colorTable, gradientPositions);
                    }
                }
                // applyAlpha runs with the current duration after every accepted colour change,
                // whichever branch ran.
                pelviMex.applyAlpha(pelviMex.duration);
            }
        }
    }

    /**
     * Does nothing unless a context exists and the system setting realtime_blur_state is 1. That
     * check returns before the trace section starts, so no endSection is owed.
     */
    public final void showPelviMex(int effectId) {
        ResourceHolder rtp = this.effectHelper;
        AmbientLightEffect self = (AmbientLightEffect) rtp.third;
        Context context = (Context) rtp.second;
        boolean isSupport = false;
        if (context != null &&
                Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1) {
            isSupport = true;
        }
        if (!isSupport) {
            WallpaperUtils.logDebug("AmbientLightEffectImpl", "showPelviMex effectId = " + effectId + " is not support ambient light");
            return;
        }
        WallpaperUtils.logDebug("AmbientLightEffectImpl", "showPelviMex effectId = " + effectId);
        Trace.beginSection("AmbientLightEffectImpl.showPelviMex");
        PelviMex pelviMex = (PelviMex) ((HashMap) rtp.first).get(effectId);
        // An unknown id only opens and closes the trace section.
        if (pelviMex != null) {
            Paint paintToDraw = pelviMex.paint;
            DrawNode drawNode = pelviMex.renderer;
            // Removing and then adding undoes the removal done by addRoundRectPelviMex.
            self.removeNode(drawNode);
            CryptoInfoWrapper CryptoInfoWrapper = self.groupManager;
            self.addNode(drawNode);
            // d_2.setPaintHdrInfo gets false when the ratio is exactly 1 and true otherwise.
            if (pelviMex.hdrRatio == 1.0f) {
                d_2.setPaintHdrInfo(paintToDraw, false, pelviMex.hdrRatio);
            } else {
                d_2.setPaintHdrInfo(paintToDraw, true, pelviMex.hdrRatio);
            }
            // A zero duration shows the node without animation: the hide animation is disabled and
            // taken off the id's track, and then a redraw is requested.
            if (pelviMex.duration == 0) {
                pelviMex.getHideAnimation().enabled = false;
                int effectIdToRemove = pelviMex.effectId;
                AnimationConfig hideAnimation = pelviMex.getHideAnimation();
                if (hideAnimation != null) {
                    AnimationGroup animationTrack = (AnimationGroup) ((HashMap) CryptoInfoWrapper.groups).get(effectIdToRemove);
                    if (animationTrack != null) {
                        animationTrack.animations.remove(hideAnimation);
                    }
                } else {
                    CryptoInfoWrapper.getClass();
                }
                self.requestRender();
            } else {
                // The appear value is reset to 0 before the animation starts, so each show begins
                // from the start value rather than from an earlier value.
                pelviMex.appearValue = 0.0f;
                AnimationConfig appearAnimation = pelviMex.appearAnimation;
                // startCallback receives the helper and the entry, wrapped in a DynamicHolder.
                pelviMex.startCallback = new DynamicHolder(3, rtp, pelviMex);
                appearAnimation.enabled = true;
                self.addGroup(pelviMex.effectId, appearAnimation);
                WallpaperUtils.logDebug("AmbientLightEffectImpl", "effectId:" + pelviMex.effectId + " startAppearAnimation remove hideAnimation:" + pelviMex.getHideAnimation().hashCode());
                // The hide animation is disabled and removed from the track after the appear
                // animation is added and before the group is played. The group played below
                // therefore holds the appear animation without the hide one.
                pelviMex.getHideAnimation().enabled = false;
                int effectIdToRemove2 = pelviMex.effectId;
                AnimationConfig hideAnimation2 = pelviMex.getHideAnimation();
                if (hideAnimation2 != null) {
                    AnimationGroup animationTrack2 = (AnimationGroup) ((HashMap) CryptoInfoWrapper.groups).get(effectIdToRemove2);
                    if (animationTrack2 != null) {
                        animationTrack2.animations.remove(hideAnimation2);
                    }
                } else {
                    CryptoInfoWrapper.getClass();
                }
                self.playTogetherGroup(pelviMex.effectId);
            }
        }
        Trace.endSection();
    }
}
