/*
 * Drives a circular surface light effect from animation callbacks: one instance is built per
 * animation with a mode number, and onStart, onAnimationUpdate and onAnimationEnd each switch on
 * that mode to write radii, rotation, edge widths or blur into the effect's inner light drawable,
 * round-rect shader and blur node. Several modes share state kept on the effect: modes 1 and 9
 * store innerRadius, mode 5 stores outerRadius and mode 7 stores edgeWidth, and mode 3 reads all
 * three to shrink them. Mode 8 captures startEdgeWidth on its zero-progress frame before fading
 * from it, and the mode 4 end resets innerRadius and edgeWidth to zero.
 */
package light.effect;

import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import animation.AnimationStartCallback;
import animation.AnimationDispatcher;
import com.vivo.fastrenderengine.lighteffect.CircleSurfaceLightEffect;
import app.drawable.BlurNode;
import app.effects2.InnerLightDrawable;
import app.log.WallpaperUtils;
import shader.effects.RoundRectShader;
import app.utils.ScreenUtils;
import util.FloatMath;

public final class CircleSurfaceCallbacks implements
        AnimationStartCallback,
        AnimationUpdateCallback,
        AnimationCallback {

    /**
     * Fixed per instance and picks the branch in every callback; a value with no matching case
     * takes the default branch, which drives the edge blur in onAnimationUpdate and does nothing
     * in onAnimationEnd.
     */
    public final int mode;
    public final CircleSurfaceLightEffect effect;

    public CircleSurfaceCallbacks(CircleSurfaceLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onStart() {
        CircleSurfaceLightEffect effect = this.effect;
        InnerLightDrawable innerLight = effect.shaderEffect;
        float radius = ScreenUtils.dpToPx(effect.context, 200.0F);
        if (innerLight.radius == radius) {
            return;
        }
        innerLight.radius = radius;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        int mode = this.mode;
        CircleSurfaceLightEffect effect = this.effect;
        switch (mode) {
            case 1:
                if (progress != 0.0F) {
                    // Interpolates in dp from 275 to targetInnerRadius, then converts; e.g. a
                    // target of 375 at progress 0.5 gives 325 dp. A zero-progress frame is
                    // skipped, so the 275 start is never written from here, and the pixel result
                    // is kept in innerRadius for mode 3.
                    float radius = ScreenUtils.dpToPx(effect.context, (effect.targetInnerRadius - 275.0F) * progress + 275.0F);
                    effect.innerRadius = radius;
                    InnerLightDrawable innerLight = effect.shaderEffect;
                    if (innerLight.radius != radius) {
                        innerLight.radius = radius;
                    }
                }
                break;
            case 3: {
                RoundRectShader shader = effect.fillGradient;
                float baseRadius = ScreenUtils.dpToPx(effect.context, 200.0F);
                float innerRadius = effect.innerRadius;
                // shrink both radii back toward the base radius
                float shrink = (innerRadius - baseRadius) * progress;
                // Example: innerRadius 600 px, base 400 px and progress 0.25 give a shrink of 50,
                // so the radius is 550; at progress 1 it lands exactly on the base.
                float radius = innerRadius - shrink;
                InnerLightDrawable innerLight = effect.shaderEffect;
                if (innerLight.radius != radius) {
                    innerLight.radius = radius;
                }
                // The outer radius drops by the same pixel amount, so the gap between the inner
                // and outer radius stays constant rather than closing.
                float outerRadius = effect.outerRadius - shrink;
                if (outerRadius != shader.radius) {
                    shader.radius = outerRadius;
                    // The shader's radius field mirrors the uniform and is compared first, so the
                    // uniform is uploaded only on a change.
                    shader.setFloatUniform("radius", outerRadius);
                }
                float edgeWidth = effect.edgeWidth;
                // Edge width falls linearly from the stored edgeWidth to zero without writing the
                // field back; e.g. edgeWidth 40, edgeRatio 0.5 and progress 0.5 give width 20,
                // ratio 10 and params (20, 20, 20, 10, 0).
                float width = edgeWidth - progress * edgeWidth;
                float ratio = effect.edgeRatio * width;
                shader.setEdgeParams(width, width, 2.0F * ratio, ratio, 0.0F);
                break;
            }
            case 5:
                if (progress != 0.0F) {
                    // Starts at the same 275 dp as mode 1 and ends at targetOuterRadius; the pixel
                    // result goes into outerRadius, which mode 3 uses as its starting point.
                    float radius = ScreenUtils.dpToPx(effect.context, (effect.targetOuterRadius - 275.0F) * progress + 275.0F);
                    effect.outerRadius = radius;
                    RoundRectShader shader = effect.fillGradient;
                    if (radius != shader.radius) {
                        shader.radius = radius;
                        shader.setFloatUniform("radius", radius);
                    }
                }
                break;
            case 6: {
                // starts at 45 degrees and turns back by 255 degrees
                InnerLightDrawable innerLight = effect.shaderEffect;
                if (progress == 0.0) {
                    if (innerLight.rotation != 0.7853982F) {
                        innerLight.rotation = 0.7853982F;
                    }
                } else {
                    // At progress 1 this gives about 0.785 - 4.451 = -3.665 radians.
                    float rotation = progress * -4.4505897F + 0.7853982F;
                    if (innerLight.rotation != rotation) {
                        innerLight.rotation = rotation;
                    }
                }
                break;
            }
            case 7: {
                // Grows from 0 to 40, e.g. 10 at progress 0.25, and is stored on the effect for
                // modes 3 and 8 to read.
                float edgeWidth = progress * 40.0F;
                effect.edgeWidth = edgeWidth;
                RoundRectShader shader = effect.fillGradient;
                float ratio = effect.edgeRatio * edgeWidth;
                shader.setEdgeParams(edgeWidth, edgeWidth, 2.0F * ratio, ratio, 0.0F);
                break;
            }
            case 8:
                if (progress == 0.0F) {
                    // The first frame captures the current width so that the fade starts where the
                    // previous animation left it; the later frames then need a frame with progress
                    // exactly 0 to have arrived first.
                    effect.startEdgeWidth = effect.edgeWidth;
                } else {
                    float startEdgeWidth = effect.startEdgeWidth;
                    float edgeWidth = startEdgeWidth - progress * startEdgeWidth;
                    effect.edgeWidth = edgeWidth;
                    RoundRectShader shader = effect.fillGradient;
                    float ratio = effect.edgeRatio * edgeWidth;
                    shader.setEdgeParams(edgeWidth, edgeWidth, 2.0F * ratio, ratio, 0.0F);
                }
                break;
            case 9: {
                // Grows from 200 dp to 275 dp, the value modes 1 and 5 start from; e.g. progress
                // 0.4 gives 230 dp.
                float radius = ScreenUtils.dpToPx(effect.context, progress * 75.0F + 200.0F);
                effect.innerRadius = radius;
                InnerLightDrawable innerLight = effect.shaderEffect;
                if (innerLight.radius != radius) {
                    innerLight.radius = radius;
                }
                break;
            }
            default: {
                // Any other mode sets the edge layer's blur: zero progress writes 0 directly, and
                // otherwise the blur is computed from maxBlur and progress through
                // FloatMath.mulAdd and then divided by 5.
                BlurNode blurNode = effect.edgeLayer;
                if (progress == 0.0F) {
                    blurNode.setBlurRadius(0.0F);
                } else {
                    blurNode.setBlurRadius(FloatMath.mulAdd(effect.maxBlur, 0.0F, progress, 0.0F) / 5.0F);
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        // Mode 4 zeroes the stored inner radius and edge width, so a later mode 3 or mode 8 starts
        // from zero.
        switch (this.mode) {
            case 2: {
                CircleSurfaceLightEffect effect = this.effect;
                WallpaperUtils.debug("CircleSurfaceLightEffect", "diffusion in animation end; id:" + effect.name);
                ((AnimationDispatcher) effect.groupManager.dispatcher).setFrameRate(60);
                break;
            }
            case 4: {
                CircleSurfaceLightEffect effect = this.effect;
                effect.innerRadius = 0.0F;
                effect.edgeWidth = 0.0F;
                break;
            }
            default:
                break;
        }
    }
}
