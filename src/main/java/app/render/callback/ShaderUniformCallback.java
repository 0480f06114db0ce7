/*
 * Feeds geometry and uniforms to a HighlightEdgeEffect's gradient and highlight shaders. release
 * and onPrepare sample the edge at the owner's padding and store its length in timeSpan. When
 * geometry exists, they share one vertex, uv and index set between both nodes and set uLength to
 * the border width divided by that length. onProgress fades uAlpha in or out over 500 ms depending
 * on mode; mode 3 and the default also advance uPos by startRatio per second, and every path ends
 * with owner.release().
 */
package app.render.callback;

import app.anim.listener.ProgressListener;
import app.drawable.NodeProperties;
import lighteffect.shader.Releasable;
import app.utils.ScreenUtils;
import com.vivo.fastrenderengine.shape.HighlightEdgeEffect;

public final class ShaderUniformCallback implements Releasable, ProgressListener {

    public final int mode;

    public final HighlightEdgeEffect owner;

    public ShaderUniformCallback(HighlightEdgeEffect owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        onPrepare();
    }

    public void onPrepare() {
        // The value held in cycleDuration serves as the border width for uLength.
        float borderWidth = owner.cycleDuration;
        NodeProperties props = owner.computeSamples(1f, owner.padding);

        owner.timeSpan = props.length;
        // Skips node and uniform updates when sampling yields no vertices or a non-positive
        // length, which also avoids dividing by zero; layout is still refreshed below.
        if (props.vertices != null && owner.timeSpan > 0.0f) {
            owner.gradientNode.vertices = (float[]) props.vertices;
            owner.gradientNode.uvs = (float[]) props.uvs;
            owner.gradientNode.indices = (short[]) props.indices;
            // On tablets the ratio is capped at 0.9: border 50 over length 40 gives 1.25, which
            // becomes 0.9; other devices use 1.25.
            float drawSize = (ScreenUtils.isTabletDevice()) ? Math.min(0.9f, borderWidth / owner.timeSpan) : borderWidth / owner.timeSpan;

            owner.gradientShader.setFloatUniform("uLength", drawSize);
            // Both nodes are given the same array references, so a change to one node's arrays
            // shows in the other.
            owner.highlightNode.vertices = (float[]) props.vertices;
            owner.highlightNode.uvs = (float[]) props.uvs;
            owner.highlightNode.indices = (short[]) props.indices;

            owner.highlightShader.setFloatUniform("uLength", drawSize);
        }
        owner.updateLayout();
    }

    @Override
    public void onProgress(float value, int elapsedMillis) {
        switch (mode) {
            case 1:
                // A 100 ms step raises alpha by 0.2, capped at 1.0; both shaders always receive
                // the same value.
                owner.currentAlpha = Math.min(1.0f, owner.currentAlpha + (elapsedMillis / 500f));
                owner.gradientShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.highlightShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.release();
                return;

            case 2:
                owner.currentAlpha = Math.max(0.0f, owner.currentAlpha - (elapsedMillis / 500f));
                owner.gradientShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.highlightShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.release();
                return;

            case 3:
                owner.currentAlpha = Math.min(1.0f, owner.currentAlpha + (((float) elapsedMillis) / 500f));
                owner.gradientShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.highlightShader.setFloatUniform("uAlpha", owner.currentAlpha);
                // uPos grows by startRatio per second with no cap in this method: 16 ms at ratio
                // 0.5 adds 0.008.
                owner.currentPos = owner.currentPos + ((((float) elapsedMillis) / 1000.0f) * owner.startRatio);
                owner.gradientShader.setFloatUniform("uPos", owner.currentPos);
                owner.highlightShader.setFloatUniform("uPos", owner.currentPos);
                owner.release();
                return;

            // Any mode other than 1, 2 or 3 fades out while still advancing the position.
            default:
                owner.currentAlpha = Math.max(0.0f, owner.currentAlpha - (((float) elapsedMillis) / 500f));
                owner.gradientShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.highlightShader.setFloatUniform("uAlpha", owner.currentAlpha);
                owner.currentPos = owner.currentPos + ((((float) elapsedMillis) / 1000.0f) * owner.startRatio);
                owner.gradientShader.setFloatUniform("uPos", owner.currentPos);
                owner.highlightShader.setFloatUniform("uPos", owner.currentPos);

                owner.release();
                return;
        }
    }
}
