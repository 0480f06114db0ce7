/*
 * Turns animation progress values into changes on a PelviMex effect's shared Paint, runtime shader
 * and DrawNode. PelviMex builds four instances over itself, one per mode, and hands them to its
 * appear and hide AnimationConfigs. Each update reads the effect's type, direction, size and
 * offsets, then writes alpha, shader uniforms, node size and position. The appear step records its
 * progress in appearValue, and the hide step scales everything by that value, so a hide started
 * mid-appear continues from what is on screen instead of jumping to full size. End callbacks only
 * forward to the effect's optional listeners.
 */
package pelviMex;

import app.effects.DynamicHolder;

import app.drawable.DrawNode;
import app.drawable.CircleNode;
import app.drawable.EllipseNode;
import app.drawable.RoundRectNode;

import lighteffect.shader.CachedRuntimeShader;

import app.reflect.FoldWallpaperUtils;
import app.log.WallpaperUtils;

import android.graphics.Paint;
import android.graphics.Shader;

import animation.AnimationUpdateCallback;
import animation.AnimationCallback;

/**
 * Drives an {@link PelviMex}: mode 0 updates and mode 1 ends the appear animation,
 * the other modes update and end the hide animation.
 */
public final class EffectAnimationCallback implements AnimationUpdateCallback, AnimationCallback {
    /**
     * The effect whose fields every update reads and writes; the same instance backs all four
     * callbacks PelviMex creates.
     */
    public final PelviMex effect;
    public final int mode;

    /**
     * The mode picks the role as PelviMex wires it: 0 updates the appear animation, 1 ends
     * it, 2 updates the hide animation and 3 ends it.
     */
    public EffectAnimationCallback(PelviMex effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd() {
        // Only mode 1 reaches the appear listener; every other mode falls through to the hide
        // listener. Both listeners are optional and are skipped when null.
        switch (this.mode) {
            case 1:
                DynamicHolder dynamicHolder = this.effect.startCallback;
                if (dynamicHolder != null) {
                    dynamicHolder.onAppearAnimationEnd();
                }
                return;
            default:
                WallpaperHolder wallpaperHolder = this.effect.endCallback;
                if (wallpaperHolder != null) {
                    wallpaperHolder.onHideAnimationEnd();
                }
                return;
        }
    }

    @Override
    public void onAnimationUpdate(float value) {
        // Mode 0 is the appear step and works with progress directly; every other mode runs the
        // hide step, which works in terms of what remains, 1 - value, scaled by appearValue.
        switch (this.mode) {
            case 0:
                int iType = this.effect.type;
                Paint mPaint = this.effect.paint;
                DrawNode renderer = this.effect.renderer;
                // Stops on zero, negative and NaN progress, so this step never stores any of them
                // in appearValue and a later hide still sees the last positive value.
                if (!(value > 0.0f)) {
                    return;
                }
                WallpaperUtils.logDebug("PelviMexNode", "doAppearAnimation effectId=" + this.effect.effectId + " value=" + value + " appearAnimation=" + this.effect.appearAnimation.hashCode());
                if (value == 0.0f) {
                    return;
                }
                // Stored before any type branch so that getHideAnimation, applyAlpha and the hide
                // step know how far the effect appeared.
                this.effect.appearValue = value;
                // Type 1 fades to its configured alpha instead of to opaque: alpha 0.5 at value
                // 0.5 gives (int) 63.75 = 63.
                if (iType == 1) {
                    mPaint.setAlpha((int) (this.effect.alpha * 255.0f * value));
                } else {
                    mPaint.setAlpha((int) (255.0f * value));
                }
                // Circle and ellipse types animate only their radius, derived from the gradient
                // radius; the circle goes through setRadius, while the ellipse radius is a plain
                // field.
                if (iType == 1 || iType == 4) {
                    float fLerpFloat = FoldWallpaperUtils.lerpFloat(this.effect.gradientRadius, 0.0f, value, 0.0f);
                    if (iType == 1) {
                        ((CircleNode) renderer).setRadius(fLerpFloat);
                        return;
                    } else {
                        if (iType == 4) {
                            ((EllipseNode) renderer).radius = fLerpFloat;
                            return;
                        }
                        return;
                    }
                }
                // Type 2 grows a bar along the axis that setCenter chose. The casts to
                // CachedRuntimeShader below need initPaint to have installed the runtime shader
                // first. Direction 5, or any other value, leaves size and position untouched.
                if (iType == 2) {
                    Shader shader = this.effect.shader;
                    if (shader instanceof CachedRuntimeShader) {
                        ((CachedRuntimeShader) shader).setFloatUniform("uAlpha", value);
                    }
                    if (!this.effect.animateSize) {
                        mPaint.setAlpha((int) (255.0f * value));
                    }
                    float width = this.effect.effectWidth;
                    float height = this.effect.effectHeight;
                    int direction = this.effect.direction;
                    // The position stays fixed, so the left edge stays put while only the width is
                    // animated and the height keeps its full value.
                    if (direction == 0) {
                        if (this.effect.animateSize) {
                            width = FoldWallpaperUtils.lerpFloat(width, height, value, height);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer.setSize(width, height);
                        renderer.setPosition(this.effect.offsetX, this.effect.offsetY);
                    } else if (direction == 1) {
                        // Vertical counterpart of direction 0: the top edge is fixed, the height
                        // is animated and the width stays full.
                        if (this.effect.animateSize) {
                            height = FoldWallpaperUtils.lerpFloat(height, width, value, width);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer.setSize(width, height);
                        renderer.setPosition(this.effect.offsetX, this.effect.offsetY);
                    } else if (direction == 2) {
                        if (this.effect.animateSize) {
                            // Width is a square of side height plus extra scaled by progress: a
                            // 300x100 effect at value 0.5 gets 200 * 0.5 + 100 = 200. The x
                            // position is derived from the same extra.
                            float extra = width - height;
                            renderer.setPosition(FoldWallpaperUtils.lerpFloat(1.0f, value, extra, this.effect.offsetX), this.effect.offsetY);
                            width = extra * value + height;
                        } else {
                            renderer.setPosition(this.effect.offsetX, this.effect.offsetY);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer.setSize(width, height);
                    } else if (direction == 3) {
                        if (this.effect.animateSize) {
                            // Mirrors direction 2 vertically: height = extra * value + width, with
                            // y moved using the same extra.
                            float extra = height - width;
                            renderer.setPosition(this.effect.offsetX, FoldWallpaperUtils.lerpFloat(1.0f, value, extra, this.effect.offsetY));
                            height = extra * value + width;
                        } else {
                            renderer.setPosition(this.effect.offsetX, this.effect.offsetY);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer.setSize(width, height);
                    }
                    return;
                }
                // Every other type gets the RoundRectNode made for it in PelviMex, so the
                // cast holds. Nothing changes until initPaint has installed the runtime shader.
                Shader shader2 = this.effect.shader;
                if (shader2 instanceof CachedRuntimeShader) {
                    ((CachedRuntimeShader) shader2).setFloatUniform("uAlpha", value);
                    float shaderSize = FoldWallpaperUtils.lerpFloat(this.effect.effectWidth, 0.0f, value, 0.0f);
                    ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", shaderSize, shaderSize);
                    // Square side is effectWidth * value: effectWidth 200 at value 0.25 gives 50.
                    float nodeSize = (this.effect.effectWidth - 0.0f) * value + 0.0f;
                    renderer.setSize(nodeSize, nodeSize);
                    RoundRectNode roundRectNode = (RoundRectNode) renderer;
                    // Corner radii grow in step with the side and reach spreadX and spreadY at
                    // value 1.
                    roundRectNode.rx = this.effect.spreadX * value;
                    roundRectNode.ry = this.effect.spreadY * value;
                    // Moves the square right and down by half the size it still lacks, which keeps
                    // its centre at offset + effectWidth / 2: with 200 and 0.25 the shift is 75,
                    // and 75 + 50 / 2 = 100.
                    float startOffset = (1.0f - value) * (this.effect.effectWidth / 2.0f - 0.0f);
                    renderer.setPosition(this.effect.offsetX + startOffset, startOffset + this.effect.offsetY);
                    return;
                }
                return;
            default:
                int iType2 = this.effect.type;
                Paint mPaint2 = this.effect.paint;
                DrawNode renderer2 = this.effect.renderer;
                WallpaperUtils.logDebug("PelviMexNode", "doHideAnimation effectId=" + this.effect.effectId + " value=" + value + " mLastAppearAnimationValue=" + this.effect.appearValue + " hideAnimation=" + this.effect.hideAnimation.hashCode());
                // A NaN value, or an appearValue still 0 because no appear step and no
                // setVisibility(0) has run, skips every visual change and reports the hide
                // finished at once, leaving the paint as it is.
                if (Float.isNaN(value) || this.effect.appearValue == 0.0f) {
                    WallpaperUtils.logError("PelviMexNode", this.effect.effectId + " doHideAnimation 直接结束");
                    WallpaperHolder wallpaperHolder = this.effect.endCallback;
                    if (wallpaperHolder != null) {
                        wallpaperHolder.onHideAnimationEnd();
                        return;
                    }
                    return;
                }
                // Alpha fades from the level the appear reached down to 0: appearValue 0.6 at
                // value 0.5 gives (int) (0.5 * 0.6 * 255) = 76 for non-circle types.
                if (iType2 == 1) {
                    mPaint2.setAlpha((int) ((1.0f - value) * this.effect.appearValue * (this.effect.alpha * 255.0f)));
                } else {
                    mPaint2.setAlpha((int) ((1.0f - value) * this.effect.appearValue * 255.0f));
                }
                if (iType2 == 1 || iType2 == 4) {
                    if (this.effect.appearValue <= 0.0f) {
                        return;
                    }
                    // The radius passed in is scaled by appearValue, so the shrink is measured
                    // from the radius the appear left rather than from the full gradient radius.
                    float fLerpFloat2 = FoldWallpaperUtils.lerpFloat(1.0f, value, (this.effect.gradientRadius - 0.0f) * this.effect.appearValue, 0.0f);
                    if (iType2 == 1) {
                        ((CircleNode) renderer2).setRadius(fLerpFloat2);
                        return;
                    } else {
                        if (iType2 == 4) {
                            ((EllipseNode) renderer2).radius = fLerpFloat2;
                            return;
                        }
                        return;
                    }
                }
                // Same axis handling as the appear step, with every animated length scaled by (1 -
                // value) * appearValue; here too, directions outside 0 to 3 change only alpha.
                if (iType2 == 2) {
                    Shader shader3 = this.effect.shader;
                    if (shader3 instanceof CachedRuntimeShader) {
                        ((CachedRuntimeShader) shader3).setFloatUniform("uAlpha", (1.0f - value) * this.effect.appearValue);
                    }
                    if (!this.effect.animateSize) {
                        mPaint2.setAlpha((int) ((1.0f - value) * 255.0f * this.effect.appearValue));
                    }
                    float width = this.effect.effectWidth;
                    float height = this.effect.effectHeight;
                    int direction = this.effect.direction;
                    if (direction == 0) {
                        if (this.effect.animateSize) {
                            // Width shrinks back toward height with the left edge fixed: 300x100
                            // with appearValue 1 at value 0.5 gives 200.
                            width = (1.0f - value) * (width - height) * this.effect.appearValue + height;
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer2.setSize(width, height);
                        renderer2.setPosition(this.effect.offsetX, this.effect.offsetY);
                        return;
                    }
                    if (direction == 2) {
                        if (this.effect.animateSize) {
                            // Width loses what x gains: 300x100 with appearValue 1 at value 0.25
                            // gives width 250 at x = offsetX + 50, so the right edge stays at
                            // offsetX + 300.
                            float extra = width - height;
                            width = (1.0f - value) * extra * this.effect.appearValue + height;
                            renderer2.setPosition(extra * value + this.effect.offsetX, this.effect.offsetY);
                        } else {
                            renderer2.setPosition(this.effect.offsetX, this.effect.offsetY);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer2.setSize(width, height);
                        return;
                    }
                    if (direction == 1) {
                        if (this.effect.animateSize) {
                            // Height shrinks back toward width while the top edge stays fixed.
                            height = (1.0f - value) * (height - width) * this.effect.appearValue + width;
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer2.setSize(width, height);
                        renderer2.setPosition(this.effect.offsetX, this.effect.offsetY);
                        return;
                    }
                    if (direction == 3) {
                        if (this.effect.animateSize) {
                            float extra = height - width;
                            float lastAppearValue = this.effect.appearValue;
                            // y moves down by exactly what height loses, so the bottom edge stays
                            // at offsetY + extra * appearValue + width for the whole hide.
                            renderer2.setPosition(this.effect.offsetX, extra * value * lastAppearValue + this.effect.offsetY);
                            height = (1.0f - value) * extra * lastAppearValue + width;
                        } else {
                            renderer2.setPosition(this.effect.offsetX, this.effect.offsetY);
                        }
                        ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", width, height);
                        renderer2.setSize(width, height);
                        return;
                    }
                    return;
                }
                Shader shader4 = this.effect.shader;
                if (shader4 instanceof CachedRuntimeShader) {
                    // The share still shown; every length below is multiplied by it and by
                    // appearValue.
                    float remaining = 1.0f - value;
                    ((CachedRuntimeShader) shader4).setFloatUniform("uAlpha", this.effect.appearValue * remaining);
                    float shaderSize = (this.effect.effectWidth - 0.0f) * remaining * this.effect.appearValue + 0.0f;
                    ((CachedRuntimeShader) this.effect.shader).setFloatUniform("size", shaderSize, shaderSize);
                    // Side 200 with appearValue 0.5 at value 0.5 gives 50.
                    float nodeSize = (this.effect.effectWidth - 0.0f) * remaining * this.effect.appearValue + 0.0f;
                    renderer2.setSize(nodeSize, nodeSize);
                    RoundRectNode roundRectNode2 = (RoundRectNode) renderer2;
                    float lastAppearValue = this.effect.appearValue;
                    roundRectNode2.rx = this.effect.spreadX * remaining * lastAppearValue;
                    roundRectNode2.ry = this.effect.spreadY * remaining * lastAppearValue;
                    float halfWidth = this.effect.effectWidth / 2.0f - 0.0f;
                    // startOffset is where the appear left the corner, and progressOffset moves
                    // the corner further in as the square shrinks, keeping the centre at offset +
                    // effectWidth / 2: with 200, appearValue 0.5 and value 0.5 the shift is 50 +
                    // 25 = 75, and 75 + 50 / 2 = 100.
                    float startOffset = (1.0f - lastAppearValue) * halfWidth;
                    float progressOffset = (halfWidth - startOffset) * value;
                    renderer2.setPosition(this.effect.offsetX + startOffset + progressOffset, startOffset + this.effect.offsetY + progressOffset);
                    return;
                }
                return;
        }
    }
}
