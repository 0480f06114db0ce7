/*
 * Drives a full-flow outer glow effect, with mode choosing how the progress and end events behave.
 * release recomputes the effect's paths and diffusion shader placement, onPreDraw clips the outer
 * path out of the canvas, onProgress fades the vibrancy layer's alpha by elapsed time, and
 * onAnimationEnd stops the effect in mode 3. All state lives on the effect object, so callbacks
 * built on the same effect share one progress value.
 */
package jalnetor.flow;

import app.base.BaseCanvasEffect;
import app.drawable.DrawNode;
import app.drawable.PreDrawListener;
import lighteffect.shader.Releasable;
import light.effect.DiffusionLightPaint;
import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowVibrancyEffect;
import animation.AnimationCallback;
import app.anim.listener.ProgressListener;

import android.graphics.Canvas;
import android.graphics.Path;

public final class FullFlowOuterGrowCallback implements Releasable, ProgressListener, AnimationCallback, PreDrawListener {

    public final int mode;
    public final FullFlowOuterGrowVibrancyEffect effect;

    public FullFlowOuterGrowCallback(FullFlowOuterGrowVibrancyEffect effect, int type) {
        this.mode = type;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd() {
        // Only mode 3 stops the effect; other modes leave it running.
        int mode = this.mode;
        BaseCanvasEffect effect = this.effect;
        switch(mode) {
            case 3:
                effect.stop();
                break;
            default:
                effect.getClass();
                break;
        }
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        // Releasing recomputes geometry rather than freeing anything.
        updateGeometry();
    }

    public void updateGeometry() {
        FullFlowOuterGrowVibrancyEffect effect = this.effect;
        float expand = effect.endSize;
        float offset = effect.startSize;
        // The vibrancy node receives the same innerPath object that buildOutlinePath just filled.
        effect.createInsetPath(effect.outerPath, 1.0F);
        Path innerPath = effect.innerPath;
        effect.buildOutlinePath(innerPath);
        effect.vibrancyNode.path = innerPath;
        DiffusionLightPaint diffusionPaintRun = effect.shaderNode;
        // Shader placement is skipped when no diffusion node exists, but the paths above are still
        // rebuilt.
        if (diffusionPaintRun != null) {
            diffusionPaintRun.shader.setFloatUniform("uDiffusionPos", offset, offset);
            DiffusionLightPaint paint2 = effect.shaderNode;
            float width = effect.getWidth();
            float height = effect.getHeight();
            paint2.shader.setFloatUniform("uDiffusionSize", width, height);
            DrawNode paint3 = effect.shaderNode;
            // The node is shifted up and left by startSize and grown by endSize; for example, left
            // 10, startSize 4, width 100 and endSize 8 give x 6 and width 108.
            float x2 = effect.getLeft() - offset;
            float y3 = effect.getTop() - offset;
            paint3.x = x2;
            paint3.y = y3;
            DrawNode paint5 = effect.shaderNode;
            float width2 = effect.getWidth() + expand;
            float height2 = effect.getHeight() + expand;
            paint5.width = width2;
            paint5.height = height2;
        }
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        // clipOutPath removes the outer path's area, so later drawing on this canvas appears only
        // outside it.
        canvas.clipOutPath(effect.outerPath);
    }

    @Override
    public void onProgress(float fraction, int elapsed) {
        // mode 1 fades the vibrancy layer in, every other mode fades it out
        switch(this.mode) {
            case 1:
                FullFlowOuterGrowVibrancyEffect effect = this.effect;
                // The incoming fraction is ignored, and the effect's stored progress is advanced
                // instead. From 0.5, an elapsed value of 70 gives 0.7, and alpha becomes 0.7 times
                // maxAlpha truncated to an int.
                fraction = effect.progress;
                fraction = Math.min(1.0F, fraction + elapsed / 350.0F);
                effect.progress = fraction;
                effect.vibrancyNode.paint.setAlpha((int) (fraction * effect.maxAlpha));
                break;
            default:
                effect = this.effect;
                fraction = effect.progress;
                // Fading out divides by 1000, so a full fade takes 1000 units of elapsed against
                // 350 for fading in; progress never drops below zero.
                fraction = Math.max(0.0F, fraction - elapsed / 1000.0F);
                effect.progress = fraction;
                effect.vibrancyNode.paint.setAlpha((int) (fraction * effect.maxAlpha));
                break;
        }
    }
}
