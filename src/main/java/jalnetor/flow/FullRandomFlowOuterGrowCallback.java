/*
 * Updates a random-flow outer glow effect. release rebuilds the flow and shadow meshes and lays
 * the effect out again, and onProgress moves the flow position up in mode 1 or down otherwise,
 * feeding it to the wave shader as alpha.
 */
package jalnetor.flow;

import app.drawable.MeshNode;
import app.drawable.NodeProperties;
import lighteffect.shader.Releasable;
import shader.effects.WaveShader;
import com.vivo.systemlighteffect.jalnetor.outergrow.FullRandomFlowOuterGrowEffect;
import app.anim.listener.ProgressListener;

public final class FullRandomFlowOuterGrowCallback implements Releasable, ProgressListener {

    public final int mode;
    public final FullRandomFlowOuterGrowEffect effect;

    public FullRandomFlowOuterGrowCallback(FullRandomFlowOuterGrowEffect effect, int type) {
        this.mode = type;
        this.effect = effect;
    }

    @Override // lighteffect.shader.Releasable
    public void release() {
        updateGeometry();
    }

    public void updateGeometry() {
        FullRandomFlowOuterGrowEffect effect = this.effect;
        NodeProperties data = effect.computeSamples(effect.edgeSize, effect.padding);
        float[] vertices = (float[])data.vertices;
        // New mesh data is applied only when sampling produced vertices. The shadow node shares
        // the flow node's arrays, so both draw the same mesh, and updateLayout runs either way.
        if (vertices != null) {
            MeshNode node = effect.flowNode;
            node.vertices = vertices;
            node.uvs = (float[])data.uvs;
            node.indices = (short[])data.indices;
            node = effect.shadowNode;
            node.vertices = vertices;
            node.uvs = effect.flowNode.uvs;
            node.indices = effect.flowNode.indices;
        }

        effect.updateLayout();
    }

    @Override
    public void onProgress(float fraction, int elapsed) {
        switch(this.mode) {
            case 1:
                FullRandomFlowOuterGrowEffect effect = this.effect;
                fraction = effect.flowPosition;
                // Ignores the incoming fraction; 500 elapsed units span the full range, so 0.2
                // plus 100 units gives 0.4, capped at 1. Only this branch advances the shader by
                // elapsed.
                effect.flowPosition = Math.min(1.0F, fraction + elapsed / 500.0F);
                WaveShader shader = effect.flowShader;
                fraction = effect.flowPosition;
                shader.setAlpha(fraction);
                shader.update((float)elapsed);
                effect.release();
                break;
            default:
                effect = this.effect;
                fraction = effect.flowPosition;
                // Decreases at the same rate with a floor of zero, and the shader is not advanced.
                effect.flowPosition = Math.max(0.0F, fraction - elapsed / 500.0F);
                shader = effect.flowShader;
                fraction = effect.flowPosition;
                shader.setAlpha(fraction);
                effect.release();
        }
    }
}
