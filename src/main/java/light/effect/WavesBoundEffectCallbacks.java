/*
 * Animation and layout callbacks for a bounded wave scan light effect, switching on a mode number
 * in each method. Start callbacks other than mode 6 remove the wave node and add the blur node,
 * and the mode 1 end reverses that swap. Size changes store the width, and the height minus
 * fallbackTop, fit the wave node and blur node, and refresh the shader params. Updates advance the
 * emitter, fade the wave shader tail, run the scan progress with a one-time particle boost at 88
 * percent, or grow the blur.
 */
package light.effect;

import android.graphics.Paint;
import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import animation.AnimationStartCallback;
import com.vivo.fastrenderengine.lighteffect.WavesBoundScanLightEffect;
import app.drawable.BlurNode;
import app.drawable.RoundRectNode;
import app.drawable.SizeChangedListener;
import app.drawable.ParticleEmitter;
import app.glass.GlassEffectShader;
import app.log.WallpaperUtils;
import util.FloatMath;

public final class WavesBoundEffectCallbacks implements
        AnimationUpdateCallback,
        AnimationCallback,
        SizeChangedListener,
        AnimationStartCallback {

    /**
     * End callbacks branch on modes 1 and 5, start on mode 6, updates on modes 0, 4 and 7, and
     * size changes on mode 2; all other values take each method's default.
     */
    public final int mode;
    public final WavesBoundScanLightEffect effect;

    public WavesBoundEffectCallbacks(WavesBoundScanLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd() {
        switch (this.mode) {
            case 1: {
                WavesBoundScanLightEffect effect = this.effect;
                BlurNode blurNode = effect.blurNode;
                if (blurNode != null) {
                    // With the zero factor this reduces to a blur radius of 1, the value the
                    // default update gives at progress 0, set just before the blur node is
                    // removed.
                    blurNode.setBlurRadius((effect.blurRadius - 0.0F) * 0.0F + 1.0F + 0.0F);
                }
                // Removing the blur node and adding the wave node back reverses what the default
                // onStart does.
                effect.removeNode(effect.blurNode);
                effect.addNode(effect.waveNode);
                break;
            }
            case 5: {
                WavesBoundScanLightEffect effect = this.effect;
                GlassEffectShader glassShader = effect.waveShader;
                if (glassShader != null) {
                    // Leaves the tail gradient at zero, as mode 4 does at progress 1, and then
                    // resets scan progress to 0.
                    glassShader.setGradientFactor(effect.tailAlpha * 0.0F);
                }
                effect.updateProgress(0.0F);
                break;
            }
            default: {
                WavesBoundScanLightEffect effect = this.effect;
                // In night mode the paint call is skipped, as it is in mode 7, which also makes
                // its call only outside night mode.
                if (!effect.nightModeActive) {
                    Paint paint = effect.glowPaint;
                    if (paint != null) {
                        com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, 1.0F);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStart() {
        switch (this.mode) {
            // Mode 6 has no start work, so its animation keeps whichever node is attached.
            case 6:
                break;
            default: {
                WavesBoundScanLightEffect effect = this.effect;
                effect.removeNode(effect.waveNode);
                effect.addNode(effect.blurNode);
                break;
            }
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        switch (this.mode) {
            case 0: {
                WavesBoundScanLightEffect effect = this.effect;
                int duration = effect.durationMs;
                ParticleEmitter emitter = effect.particleEmitter;
                if (emitter != null) {
                    // Elapsed time is durationMs scaled by progress, and the jitter below uses the
                    // same formula as the panel effect.
                    emitter.updateTime((long) (duration * progress));
                    double p = progress;
                    double d = duration;
                    // wobble the emitter with two sine waves plus some noise
                    float jitterX = (float) Math.sin(0.3141592653589793 * p * d);
                    float jitterY = (float) Math.sin(p * 0.6283185307179586 * d) + (float) Math.random();
                    emitter.jitterX = jitterX;
                    emitter.jitterY = jitterY;
                }
                break;
            }
            case 4: {
                WavesBoundScanLightEffect effect = this.effect;
                // Clamping keeps 1 - progress at 0 or more, so the gradient factor never goes past
                // zero at the end.
                if (progress > 1.0F) {
                    progress = 1.0F;
                }
                GlassEffectShader glassShader = effect.waveShader;
                if (glassShader != null) {
                    glassShader.setGradientFactor((1.0F - progress) * effect.tailAlpha);
                }
                break;
            }
            case 7: {
                WavesBoundScanLightEffect effect = this.effect;
                effect.updateProgress(progress);
                // particlesBoosted limits the boost to once, and nothing in this class clears it.
                if (!effect.particlesBoosted) {
                    int contentHeight = effect.height2;
                    if (contentHeight > 0) {
                        float height = contentHeight;
                        // once the scan reaches 88% of the height, emit more particles
                        if (height * progress >= height * 0.88F) {
                            // For any positive height the test reduces to progress >= 0.88, so the
                            // height only gates whether the check runs.
                            effect.particlesBoosted = true;
                            ParticleEmitter emitter = effect.particleEmitter;
                            if (emitter != null) {
                                // The emit count is fixed at 150 here, while the panel effect
                                // reads its count from a field.
                                emitter.emitCount = 150;
                                effect.playGroup(10000);
                            }
                        }
                    }
                }
                if (!effect.nightModeActive) {
                    // The value comes from progress and bodyAlpha through FloatMath.mulAdd and is
                    // passed with true on each frame outside night mode.
                    float value = FloatMath.mulAdd(1.0F, progress, effect.bodyAlpha, 1.0F);
                    Paint paint = effect.glowPaint;
                    if (paint != null) {
                        com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, value);
                    }
                }
                break;
            }
            default: {
                WavesBoundScanLightEffect effect = this.effect;
                if (progress > 1.0F) {
                    progress = 1.0F;
                }
                BlurNode blurNode = effect.blurNode;
                if (blurNode != null) {
                    // Blur grows from 1 to blurRadius + 1; e.g. a blurRadius of 30 at progress 0.5
                    // gives 16.
                    blurNode.setBlurRadius((effect.blurRadius - 0.0F) * progress + 1.0F + 0.0F);
                }
                break;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int width, int height) {
        switch (this.mode) {
            case 2: {
                WallpaperUtils.debug("WavesBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + w + ", h:" + h);
                WavesBoundScanLightEffect effect = this.effect;
                effect.width2 = w;
                // The stored height excludes fallbackTop; e.g. h 2400 with fallbackTop 100 gives
                // 2300, and the wave node, the blur node and mode 7's 88 percent test all use that
                // reduced height.
                int contentHeight = effect.height2 = h - effect.fallbackTop;
                ParticleEmitter emitter = effect.particleEmitter;
                if (emitter != null) {
                    // Only the scan node's branch places the emitter; the blur node's branch
                    // leaves it where it is.
                    float emitWidth = emitter.emitWidth = w;
                    emitter.emitHeight = 10.0F;
                    emitter.x = emitWidth / 2.0F;
                    emitter.y = 5.0F;
                }
                RoundRectNode roundRectNode = effect.waveNode;
                if (roundRectNode != null) {
                    roundRectNode.width = w;
                    roundRectNode.height = contentHeight;
                    roundRectNode.ry = roundRectNode.rx = effect.cornerRadius;
                }
                BlurNode blurNode = effect.blurNode;
                if (blurNode != null) {
                    blurNode.setPosition(effect.getLeft(), effect.getTop());
                    effect.blurNode.setSize(effect.width2, effect.height2);
                }
                // updateShaderParams runs after the new sizes are stored and both nodes are
                // fitted.
                effect.updateShaderParams();
                break;
            }
            default: {
                WallpaperUtils.debug("WavesBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + w + ", h:" + h);
                WavesBoundScanLightEffect effect = this.effect;
                effect.width2 = w;
                int contentHeight = effect.height2 = h - effect.fallbackTop;
                RoundRectNode roundRectNode = effect.waveNode;
                if (roundRectNode != null) {
                    roundRectNode.width = w;
                    roundRectNode.height = contentHeight;
                    roundRectNode.ry = roundRectNode.rx = effect.cornerRadius;
                }
                BlurNode blurNode = effect.blurNode;
                if (blurNode != null) {
                    blurNode.setPosition(effect.getLeft(), effect.getTop());
                    effect.blurNode.setSize(effect.width2, effect.height2);
                }
                effect.updateShaderParams();
                break;
            }
        }
    }
}
