/*
 * Base of a tree of render nodes. Each node keeps its children in order and draws itself through
 * the drawBegin and drawEnd hooks around those children, inside one matrix push and pop.
 * releaseAll and reset walk the whole subtree. dirty is the flag subclasses check to rebuild GL
 * objects, and both walks set it on every node.
 */
package render.node;

import app.math.MatrixStack;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import effects.water.WaterLorraDexConfig;

import java.util.ArrayList;

/**
 * ---------------- 渲染节点抽象基类 ----------------
 * <p>
 * 每个节点只画自己 + 拥有 GL 资源 + 注册子节点。
 * <p>
 * 自顶向下渲染：draw() = push 矩阵 → draw me → draw children → pop 矩阵。
 */
public abstract class SceneRenderNode {
    public final GLImageRenderer context; // app render context
    public WaterLorraDexConfig config;
    public final RenderParams params = new RenderParams();
    /**
     * Children draw in list order. A node listed twice is drawn, reset and released once per
     * listing.
     */
    public final ArrayList<SceneRenderNode> children = new ArrayList<>();
    /**
     * Starts true, so every node rebuilds its GL objects on its first drawBegin.
     */
    public boolean dirty = true;

    public SceneRenderNode(GLImageRenderer context, WaterLorraDexConfig config) {
        // A new node is visible and fully opaque at once, with strength 0 until a subclass or
        // caller changes it.
        params.alpha = 1.0f;
        params.visible = true;
        params.strength = 0.0f;
        this.context = context;
        this.config = config;
    }

    // ---------------- 生命周期 ----------------

    public void drawBegin(int frameIdx) {
    }

    /**
     * Runs before the pop, with this node's own transform still on the stack.
     */
    public void drawEnd(int frameIdx) {
    }

    /**
     * Hook that reset calls right after setting dirty; the default does nothing.
     */
    public void invalidate() {
    }

    /**
     * 释放 GL 资源 。
     * 默认空实现；子类重写释放 colorBuffer/renderer/drawer 等。
     */
    public void release() {
        // default: no-op
    }

    /**
     * 释放整棵节点树的 GL 资源（递归）。
     */
    public synchronized void releaseAll() {
        // Marks the node dirty before releasing, so the next draw rebuilds. The lock covers only
        // this node; each child takes its own lock.
        this.dirty = true;
        release();
        for (SceneRenderNode child : children) {
            child.releaseAll();
        }
    }

    // ---------------- 遍历 ----------------

    /**
     * 自顶向下绘制：当前节点 drawBegin，依次绘制子节点，再 drawEnd；
     * 节点不可见时跳过整棵子树。
     */
    public final void draw(int frameIdx, MatrixStack mvp) {
        // An invisible node skips drawBegin, drawEnd and its whole subtree, and leaves the matrix
        // stack alone.
        if (!params.visible) return;
        mvp.pushMatrix();
        drawBegin(frameIdx);
        // size is read again on each pass, so a child appended during this loop is drawn in the
        // same frame.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(frameIdx, mvp);
        }
        // drawEnd runs after all children, so a buffer node can capture the children's output
        // before presenting it.
        drawEnd(frameIdx);
        mvp.popMatrix();
    }

    /**
     * 强制所有节点重建（dirty = true）。
     */
    public final void reset() {
        this.dirty = true;
        // The shown subclasses only drop references in invalidate and release no GL objects.
        this.invalidate();
        for (SceneRenderNode child : children) {
            // Recursion is as deep as the tree; unlike releaseAll, reset takes no lock.
            child.reset();
        }
    }

}
