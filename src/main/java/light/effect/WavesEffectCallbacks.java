/*
 * Animation callbacks for an unbounded wave scan light effect, switching on a mode number. Update
 * mode 0 fades the wave shader tail, and mode 3 advances the scan progress and, outside night
 * mode, sets the fill paint from progress and bodyAlpha. Other modes grow the blur node's radius,
 * but only when useBoundNode is set. The end callbacks write fixed closing values: a zero tail
 * gradient with scan progress 0, the paint call with false and 1.0, or a blur radius of 1, and
 * onStart does nothing in any mode.
 */
package light.effect;

import android.graphics.Paint;
import animation.AnimationCallback;
import animation.AnimationUpdateCallback;
import animation.AnimationStartCallback;
import com.vivo.fastrenderengine.lighteffect.WavesNoBoundScanLightEffect;
import app.drawable.BlurNode;
import app.glass.GlassEffectShader;
import util.FloatMath;

public final class WavesEffectCallbacks implements
        AnimationUpdateCallback,
        AnimationCallback,
        AnimationStartCallback {

    public final int mode;
    public final WavesNoBoundScanLightEffect effect;

    public WavesEffectCallbacks(WavesNoBoundScanLightEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAnimationEnd() {
        switch (this.mode) {
            case 1: {
                WavesNoBoundScanLightEffect effect = this.effect;
                GlassEffectShader glassShader = effect.waveShader;
                if (glassShader != null) {
                    // Mode 1 ends with the tail gradient at zero, the value mode 0 reaches at
                    // progress 1, and the scan progress reset to 0.
                    glassShader.setGradientFactor(effect.tailAlpha * 0.0F);
                }
                effect.updateProgress(0.0F);
                break;
            }
            case 4: {
                WavesNoBoundScanLightEffect effect = this.effect;
                if (!effect.nightMode) {
                    Paint paint = effect.fillPaint;
                    if (paint != null) {
                        com.bumptech.glide.d_2.setPaintHdrInfo(paint, false, 1.0F);
                    }
                }
                break;
            }
            default: {
                WavesNoBoundScanLightEffect effect = this.effect;
                // Without useBoundNode the blur node is neither grown during updates nor reset at
                // the end.
                if (effect.useBoundNode) {
                    BlurNode blurNode = effect.blurNode;
                    if (blurNode != null) {
                        blurNode.setBlurRadius((effect.blurRadius - 0.0F) * 0.0F + 1.0F + 0.0F);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onAnimationUpdate(float progress) {
        switch (this.mode) {
            case 0: {
                WavesNoBoundScanLightEffect effect = this.effect;
                // Clamped so that 1 - progress never drops below zero.
                if (progress > 1.0F) {
                    progress = 1.0F;
                }
                GlassEffectShader glassShader = effect.waveShader;
                if (glassShader != null) {
                    glassShader.setGradientFactor((1.0F - progress) * effect.tailAlpha);
                }
                break;
            }
            case 3: {
                WavesNoBoundScanLightEffect effect = this.effect;
                effect.updateProgress(progress);
                if (!effect.nightMode) {
                    // Unlike the bounded variant, this mode has no particle boost; it only updates
                    // the progress and the paint.
                    float value = FloatMath.mulAdd(1.0F, progress, effect.bodyAlpha, 1.0F);
                    Paint paint = effect.fillPaint;
                    if (paint != null) {
                        com.bumptech.glide.d_2.setPaintHdrInfo(paint, true, value);
                    }
                }
                break;
            }
            default: {
                WavesNoBoundScanLightEffect effect = this.effect;
                if (effect.useBoundNode) {
                    if (progress > 1.0F) {
                        progress = 1.0F;
                    }
                    BlurNode blurNode = effect.blurNode;
                    if (blurNode != null) {
                        // For example, a blurRadius of 30 gives 31 at progress 1, and the matching
                        // end callback sets it to 1.
                        blurNode.setBlurRadius((effect.blurRadius - 0.0F) * progress + 1.0F + 0.0F);
                    }
                }
                break;
            }
        }
    }
}
