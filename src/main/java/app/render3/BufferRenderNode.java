package app.render3;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Common parent of the blur nodes; adds nothing to EffectRenderNode.
 */
public abstract class BufferRenderNode extends EffectRenderNode {

    public BufferRenderNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
    }

}
