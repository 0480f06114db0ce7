/*
 * Per-node draw state read in drawBegin and drawEnd of the scene nodes.
 */
package render.node;

/**
 * --------  每节点的渲染参数 --------
 */
public final class RenderParams {
    public float alpha;           // 透明度 0~1
    public boolean visible;       // 可见性
    public float strength;           // 模糊强度
}
