/*
 * Nodes form a tree through addChild. render walks it depth first: each node applies its
 * translation and scale on the shared MatrixStack before its hooks and its children draw. release
 * and invalidate also walk the whole subtree, setting dirty and calling the matching hook on each
 * node.
 */
package app.render3;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.math.MatrixStack;

import java.util.ArrayList;

/**
 * Render tree: prepare, then children, then postDraw, all inside one matrix push and pop, so a
 * node can wrap its children's drawing.
 */
public abstract class EffectRenderNode {
    /**
     * Set by the constructor, release and invalidate but never cleared here, so a subclass that
     * rebuilds its resources resets it itself.
     */
    public boolean dirty;
    public final GLImageRenderer renderContext;
    public final EffectConfigure configure;
    public final ArrayList children;

    /**
     * Defaults are the identity: no translation, scale 1, opaque and visible. render applies only
     * visible, translation and scale.
     */
    public final EffectState transform;

    public EffectRenderNode(GLImageRenderer context, EffectConfigure configure) {

        this.transform = new EffectState();
        this.transform.translateX = 0;
        this.transform.translateY = 0;
        this.transform.scaleX = 1;
        this.transform.scaleY = 1;
        this.transform.alpha = 1.0f;
        this.transform.visible = true;
        this.transform.rotation = 0;
        this.transform.shear = 0;
        this.children = new ArrayList<EffectRenderNode>();
        // Starts dirty so the first prepare builds resources.
        this.dirty = true;

        this.renderContext = context;
        this.configure = configure;
    }

    public final void addChild(EffectRenderNode child) {
        children.add(child);
    }

    /**
     * The method locks only this node; each child takes its own lock in turn while the parent's
     * lock is still held.
     */
    public final synchronized void release() {
        // Marked dirty before onRelease so the next prepare rebuilds; children are released after
        // this node.
        dirty = true;
        onRelease();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ((EffectRenderNode) children.get(i)).release();
        }
    }

    public void onRelease() {

    }

    public final void invalidate() {
        dirty = true;
        onInvalidate();
        for (int i = 0, size = children.size(); i < size; i++) {
            ((EffectRenderNode) children.get(i)).invalidate();
        }
    }

    public void onInvalidate() {

    }

    public final void render(final MatrixStack state) {
        // A hidden node skips its children and leaves the matrix stack untouched.
        if (!transform.visible) {
            return;
        }

        // Pushed before any transform, so the popMatrix after postDraw restores the parent's
        // matrix for the next sibling.
        state.pushMatrix();
        // 平移
        if (transform.translateX != 0 || transform.translateY != 0) {
            state.translate(transform.translateX, transform.translateY, 0);
        }
        // 缩放
        if (transform.scaleX != 1 || transform.scaleY != 1) {
            state.scale(transform.scaleX, transform.scaleY);
        }

        prepare();  // 执行绘制

        // Children inherit this node's translation and scale.
        for (int i = 0, size = children.size(); i < size; i++) {
            ((EffectRenderNode) children.get(i)).render(state);
        }

        // Runs after all children, still under this node's matrix, so it can draw over them.
        postDraw();

        state.popMatrix();
    }

    public void prepare() {

    }

    public void postDraw() {

    }


}
