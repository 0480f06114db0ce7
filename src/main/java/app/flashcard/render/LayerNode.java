/*
 * Base of a layer tree. Every node holds the shared renderer and config, its own LayerState and an
 * ordered list of child nodes. draw walks the tree depth-first inside a matrix push and pop:
 * onPreDraw runs before the children and onPostDraw after them, so a subclass can wrap its whole
 * subtree. destroy and reset mark each node dirty and run its hook before recursing, so parents
 * are handled before children.
 */
package app.flashcard.render;

import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;
import java.util.ArrayList;

public abstract class LayerNode {
    public final HeartEffectConfig config;
    /**
     * Subclasses read this to know their GL objects must be rebuilt, and clear it once they have
     * done so.
     */
    public boolean dirty = true;
    public final LayerState state;
    public final GLImageRenderer surface;
    /**
     * Raw list that may hold only LayerNode instances, because every traversal casts each element
     * to LayerNode.
     */
    public final ArrayList children = new ArrayList();

    public LayerNode(GLImageRenderer gLImageRenderer, HeartEffectConfig heartEffectConfig) {
        LayerState layerState = new LayerState();
        layerState.alpha = 1.0f;
        layerState.visible = true;
        this.state = layerState;
        this.surface = gLImageRenderer;
        this.config = heartEffectConfig;
    }

    public final void draw(MatrixStack matrixStack) {
        // A hidden node skips its own hooks and its whole subtree, and pushes no matrix.
        if (this.state.visible) {
            matrixStack.pushMatrix();
            onPreDraw();
            for (int i = 0; i < this.children.size(); i++) {
                ((LayerNode) this.children.get(i)).draw(matrixStack);
            }
            onPostDraw();
            matrixStack.popMatrix();
        }
    }

    /**
     * Synchronized only on this node. Each child's destroy locks that child in turn while the
     * parent lock is held.
     */
    public final synchronized void destroy() {
        this.dirty = true;
        onRelease();
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((LayerNode) arrayList.get(i)).destroy();
        }
    }

    public final void reset() {
        this.dirty = true;
        onReset();
        for (int i = 0; i < this.children.size(); i++) {
            ((LayerNode) this.children.get(i)).reset();
        }
    }

    public void onPostDraw() {
    }

    public void onPreDraw() {
    }

    public void onRelease() {
    }

    public void onReset() {
    }
}
