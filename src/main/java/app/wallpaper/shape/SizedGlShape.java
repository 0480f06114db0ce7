/*
 * Adds no behavior to GlShape; each constructor passes its arguments straight to the matching
 * GlShape constructor.
 */
package app.wallpaper.shape;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public abstract class SizedGlShape extends GlShape {
    public SizedGlShape(float width, float height, int textureMode, GLImageRenderer renderContext) {
        super(width, height, textureMode, renderContext);
    }

    public SizedGlShape(GLImageRenderer renderContext, float width, float height) {
        super(renderContext, width, height);
    }
}
