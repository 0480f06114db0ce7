/*
 * Abstract LayerNode subclass that only passes the renderer and config to LayerNode. It is the
 * shared parent of the single- and multi-surface layers.
 */
package app.flashcard.render;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;

public abstract class LayerBase extends LayerNode {
    public LayerBase(GLImageRenderer gLImageRenderer, HeartEffectConfig heartEffectConfig) {
        super(gLImageRenderer, heartEffectConfig);
    }
}
