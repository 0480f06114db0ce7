/*
 * Animation and layout callbacks for a panel surface light effect, with a mode number picking the
 * branch in each method. Size changes store the effect's width and height, fit the scan emitter to
 * a strip 10 high across the top, size the arc layer and blur node, and rebuild the humps. Update
 * callbacks then advance the scan emitter, fade the hump shader, run the scan progress or grow the
 * blur. The scan progress mode sets isAnimating and plays group 10000 once it has crossed the
 * bottom, and the mode 6 end plays group 1002.
 */
package light.effect;

import android.graphics.Paint;
import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import com.vivo.fastrenderengine.lighteffect.PanelSurfaceLightEffect;
import app.drawable.BlurNode;
import app.drawable.RoundRectNode;
import app.drawable.SizeChangedListener;
import app.drawable.ParticleEmitter;
import app.glass.GlassEffectShader;
import app.log.WallpaperUtils;
import util.FloatMath;

public final class PanelSurfaceCallbacks implements
        AnimationUpdateCallback,
        SizeChangedListener,
        AnimationCallback {

    /**
     * End callbacks branch on modes 4 and 6, updates on modes 0, 3 and 5, and size changes on mode
     * 1; every other value takes the default branch of each method.
     */
    public final int mode;
    public final PanelSurfaceLightEffect effect;

    public PanelSurfaceCallbacks(PanelSurfaceLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd() {
        switch (this.mode) {
            case 4: {
                WallpaperUtils.debug("PanelSurfaceLightEffect", "alpha animation end.");
                PanelSurfaceLightEffect effect = this.effect;
                GlassEffectShader glassShader = effect.humpShader;
                if (glassShader != null) {
                    // Multiplying by zero writes a zero gradient factor and a zero down factor,
                    // the values mode 3 reaches at progress 1, before the humps are updated at 0.
                    glassShader.setGradientFactor(effect.baseIntensity * 0.0F);
                    effect.humpShader.setFloatUniform("downGradientFactor", effect.downGradientFactor * 0.0F);
                }
                effect.updateHumps(0.0F);
                break;
            }
            case 6: {
                PanelSurfaceLightEffect effect = this.effect;
                Paint paint = effect.scanPaint;
                if (paint != null) {
                    // Called with false and 1.0 once the scan ends, the opposite flag of the call
                    // mode 5 makes on each frame, and then group 1002 is played.
                    com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, 1.0F);
                }
                WallpaperUtils.debug("PanelSurfaceLightEffect", "[startAnimation] animationId =3002");
                effect.playGroup(1002);
                break;
            }
            default: {
                PanelSurfaceLightEffect effect = this.effect;
                BlurNode blurNode = effect.arcController;
                if (blurNode != null) {
                    // The end writes a blur of exactly 1, the same value the default update gives
                    // at progress 0.
                    blurNode.setBlurRadius(effect.particleSpread * 0.0F + 1.0F);
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        switch (this.mode) {
            case 0: {
                PanelSurfaceLightEffect effect = this.effect;
                int duration = effect.scanDuration;
                ParticleEmitter emitter = effect.scanParticleEmitter;
                if (emitter != null) {
                    // Emitter time is progress times scanDuration, e.g. 1000 at progress 0.5 of
                    // 2000; the cast truncates fractions.
                    emitter.updateTime((long) (duration * progress));
                    double p = progress;
                    double d = duration;
                    // wobble the emitter with two sine waves plus some noise
                    float jitterX = (float) Math.sin(0.3141592653589793 * p * d);
                    // The jitter is recomputed every frame, and Math.random adds between 0 and 1
                    // to the vertical value only.
                    float jitterY = (float) Math.sin(p * 0.6283185307179586 * d) + (float) Math.random();
                    emitter.jitterX = jitterX;
                    emitter.jitterY = jitterY;
                }
                break;
            }
            case 3: {
                PanelSurfaceLightEffect effect = this.effect;
                GlassEffectShader glassShader = effect.humpShader;
                if (glassShader != null) {
                    float gradientFactor = effect.baseIntensity;
                    float remaining = 1.0F - progress;
                    // Both factors fall linearly to zero; e.g. baseIntensity 0.8 at progress 0.25
                    // gives 0.6.
                    glassShader.setGradientFactor(gradientFactor * remaining);
                    effect.humpShader.setFloatUniform("downGradientFactor", effect.downGradientFactor * remaining);
                }
                break;
            }
            case 5: {
                PanelSurfaceLightEffect effect = this.effect;
                // isAnimating lets the particle boost fire only once, and nothing in this class
                // clears it; a surfaceHeight of 0 or less also skips the test.
                if (!effect.isAnimating) {
                    int contentHeight = effect.surfaceHeight;
                    if (contentHeight > 0) {
                        float height = contentHeight;
                        // once the scan has passed the bottom, emit more particles
                        if (height * progress * 1.15F - 0.5F * progress >= height) {
                            // The test above holds from progress = height / (1.15 * height - 0.5),
                            // so for a height of 1000 it first passes at about progress 0.870.
                            effect.isAnimating = true;
                            ParticleEmitter emitter = effect.scanParticleEmitter;
                            if (emitter != null) {
                                // The count is set and group 10000 is played only when the emitter
                                // exists, while isAnimating is set either way.
                                emitter.emitCount = effect.particleCount;
                                effect.playGroup(10000);
                            }
                        }
                    }
                }
                // Progress above 1 is passed to the humps as 1.
                effect.updateHumps(progress > 1.0F ? 1.0F : progress);
                float strength = effect.scanIntensity;
                // With a scanIntensity of 0 or less the paint call is skipped on every frame.
                if (strength > 0.0F) {
                    float value = FloatMath.mulAdd(1.0F, progress, strength, 1.0F);
                    Paint paint = effect.scanPaint;
                    if (paint != null) {
                        com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, value);
                    }
                }
                break;
            }
            default: {
                PanelSurfaceLightEffect effect = this.effect;
                BlurNode blurNode = effect.arcController;
                if (blurNode != null) {
                    // Blur grows from 1 at progress 0 to particleSpread + 1 at progress 1; e.g. a
                    // spread of 20 at progress 0.5 gives 11.
                    blurNode.setBlurRadius(effect.particleSpread * progress + 1.0F);
                }
                break;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int width, int height) {
        // Both branches do the same work and differ only in the log text and in the order of the
        // emitter and size steps, which do not depend on each other. The emitter is sized from w,
        // while the arc layer and blur node use the effect's own width and height.
        switch (this.mode) {
            case 1: {
                WallpaperUtils.debug("PanelSurfaceLightEffect", "[mScanNode setOnSizeChangedListener] w:" + w + ", h:" + h);
                PanelSurfaceLightEffect effect = this.effect;
                ParticleEmitter emitter = effect.scanParticleEmitter;
                if (emitter != null) {
                    // The emitter spans the full reported width in a strip 10 high, centred at
                    // half that width and 5 down; e.g. w 1080 puts x at 540.
                    float emitWidth = emitter.emitWidth = w;
                    emitter.emitHeight = 10.0F;
                    emitter.x = emitWidth / 2.0F;
                    emitter.y = 5.0F;
                }
                effect.surfaceWidth = (int) effect.getWidth();
                int contentHeight = effect.surfaceHeight = (int) effect.getHeight();
                RoundRectNode roundRectNode = effect.arcLayer;
                if (roundRectNode != null) {
                    roundRectNode.width = effect.surfaceWidth;
                    roundRectNode.height = contentHeight;
                    roundRectNode.ry = roundRectNode.rx = effect.cornerRadius;
                }
                BlurNode blurNode = effect.arcController;
                if (blurNode != null) {
                    blurNode.setPosition(effect.getLeft(), effect.getTop());
                    effect.arcController.setSize(effect.surfaceWidth, effect.surfaceHeight);
                }
                // initHumps runs last, after the stored sizes, the arc layer and the blur node are
                // set.
                effect.initHumps();
                break;
            }
            default: {
                WallpaperUtils.debug("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + w + ", h:" + h);
                PanelSurfaceLightEffect effect = this.effect;
                effect.surfaceWidth = (int) effect.getWidth();
                int contentHeight = effect.surfaceHeight = (int) effect.getHeight();
                ParticleEmitter emitter = effect.scanParticleEmitter;
                if (emitter != null) {
                    float emitWidth = emitter.emitWidth = w;
                    emitter.emitHeight = 10.0F;
                    emitter.x = emitWidth / 2.0F;
                    emitter.y = 5.0F;
                }
                RoundRectNode roundRectNode = effect.arcLayer;
                if (roundRectNode != null) {
                    roundRectNode.width = effect.surfaceWidth;
                    roundRectNode.height = contentHeight;
                    roundRectNode.ry = roundRectNode.rx = effect.cornerRadius;
                }
                BlurNode blurNode = effect.arcController;
                if (blurNode != null) {
                    blurNode.setPosition(effect.getLeft(), effect.getTop());
                    effect.arcController.setSize(effect.surfaceWidth, effect.surfaceHeight);
                }
                effect.initHumps();
                break;
            }
        }
    }
}
