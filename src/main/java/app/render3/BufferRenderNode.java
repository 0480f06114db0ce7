package app.render3;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Common parent of the blur nodes; adds nothing to RenderNode2.
 */
public abstract class BufferRenderNode extends RenderNode2 {

    public BufferRenderNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
    }

}
