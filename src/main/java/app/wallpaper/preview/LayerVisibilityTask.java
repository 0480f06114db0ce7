/*
 * LayerVisibilityTask carries a layer node, a visibility flag and an alpha to a
 * CustomOneshotRender. When run, it calls onFoldScreenChanged first and then passes the stored
 * values to applyOffsetX, so fold handling always happens before the offset is applied.
 */
package app.wallpaper.preview;

import render.node2.SceneNode;

public final class LayerVisibilityTask implements Runnable
{
    public final CustomOneshotRender engine;
    public final SceneNode layer;
    public final boolean visible;
    public final float alpha;

    public LayerVisibilityTask(CustomOneshotRender customOneshotRender, SceneNode layerNode, boolean visible, float alpha)
    {
        this.engine = customOneshotRender;
        this.layer = layerNode;
        this.visible = visible;
        this.alpha = alpha;
    }

    @Override
    public final void run()
    {
        CustomOneshotRender customOneshotRender = this.engine;
        customOneshotRender.onFoldScreenChanged();
        customOneshotRender.applyOffsetX(this.layer, this.visible, this.alpha);
    }
}
