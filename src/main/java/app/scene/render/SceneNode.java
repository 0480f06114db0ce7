/*
 * Base of the render tree. draw walks a node and its children depth first, wrapping each subtree
 * in a matrix push and pop and calling setPass, onDrawBegin, the children and then onDrawEnd, so a
 * parent's begin and end hooks bracket everything its children draw. invalidate and
 * releaseGpuRecursive mark the whole subtree dirty and call the matching release hook on each
 * node.
 */
package app.scene.render;

import app.effects.FeatureFlag;
import app.math.MatrixStack;
import app.sticker.StickerRender;
import render.NodeConfig;

import java.util.ArrayList;

public abstract class SceneNode {
    public final ArrayList children = new ArrayList();
    public final StickerRender context;
    /**
     * Starts true so subclasses treat their first frame as a fresh start.
     */
    public boolean dirty = true;
    public final FeatureFlag gate = new FeatureFlag(0);
    public final NodeConfig settings;

    public SceneNode(StickerRender r, NodeConfig g) {
        context = r;
        settings = g;
        gate.enabled = true;
    }

    public void setPass(MatrixStack matrix) {
        // Only null checks of the gate are left here.
        gate.getClass();

        gate.getClass();

        gate.getClass();

        gate.getClass();

        gate.getClass();

        gate.getClass();
    }

    public void onDrawBegin(int pass) {
    }

    public void onDrawEnd(int pass) {
    }

    public void releaseTextures() {
    }

    public void releaseGpu() {
    }

    public final void draw(int pass, MatrixStack matrix) {
        // A disabled gate hides the node together with all of its children.
        if (!gate.enabled) {
            return;
        }
        matrix.pushMatrix();
        setPass(matrix);
        onDrawBegin(pass);
        int i2 = 0;
        while (true) {
            ArrayList arrayList = this.children;
            if (i2 >= arrayList.size()) {
                break;
            }
            ((SceneNode) arrayList.get(i2)).draw(pass, matrix);
            i2++;
        }
        onDrawEnd(pass);
        matrix.popMatrix();
    }

    public final void invalidate() {
        dirty = true;
        releaseTextures();
        for (int i = 0; i < this.children.size(); i++) {
            ((SceneNode) this.children.get(i)).invalidate();
        }
    }

    /**
     * Synchronized on each node, so two calls on the same node do not interleave.
     */
    public final synchronized void releaseGpuRecursive() {
        dirty = true;
        releaseGpu();
        ArrayList arrayList = this.children;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((SceneNode) arrayList.get(i)).releaseGpuRecursive();
        }
    }
}
