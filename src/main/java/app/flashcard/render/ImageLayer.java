/*
 * Layer node that draws one GLImage as a textured quad, using the layer's alpha and its depth
 * field. onPreDraw builds the TextureQuadDraw on demand. It rebuilds it when the node is dirty or
 * when the renderer's surface size differs from the last size recorded. It then draws the image,
 * with blending only for translucent layers. The image field is set from outside; while it is
 * null, nothing is drawn but the drawer is still kept current. onRelease frees the drawer, and
 * onReset only drops the references.
 */
package app.flashcard.render;

import android.opengl.GLES20;
import app.flashcard.TextureQuadDraw;
import app.gl2.GlUtil;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;

public final class ImageLayer extends LayerNode {
    public GlUtil blur;
    public TextureQuadDraw drawer;
    public GLImage image;
    public int surfaceHeight;
    public int surfaceWidth;
    public int depth;

    public ImageLayer(GLImageRenderer gLImageRenderer, HeartEffectConfig heartEffectConfig) {
        super(gLImageRenderer, heartEffectConfig);
    }

    @Override // app.flashcard.render.LayerNode
    public final void onPreDraw() {
        // Used only in the translucent branch, where getClass() throws NullPointerException if
        // blur was never assigned.
        GlUtil glUtil = this.blur;
        // The dirty flag is set by LayerNode on construction, destroy and reset. This step makes a
        // fresh drawer before the size check below.
        if (this.dirty) {
            this.drawer = new TextureQuadDraw(this.surface, this.config);
            this.dirty = false;
        }
        int lastWidth = this.surfaceWidth;
        GLImageRenderer gLImageRenderer = this.surface;
        // surfaceWidth and surfaceHeight start at zero, so the first frame on a non-zero surface
        // always takes this branch. It then releases the drawer created above and builds it again.
        if (lastWidth != gLImageRenderer.getSurfaceWidth() || this.surfaceHeight != gLImageRenderer.getSurfaceHeight()) {
            this.surfaceWidth = gLImageRenderer.getSurfaceWidth();
            this.surfaceHeight = gLImageRenderer.getSurfaceHeight();
            TextureQuadDraw oldDrawer = this.drawer;
            if (oldDrawer != null) {
                oldDrawer.release();
                this.drawer = null;
            }
        }
        // Covers both a size change and a drawer released by onRelease, so a drawer always exists
        // before drawing.
        if (this.drawer == null) {
            this.drawer = new TextureQuadDraw(gLImageRenderer, this.config);
        }
        GLImage gLImage = this.image;
        if (gLImage != null) {
            LayerState layerState = this.state;
            // Blending (with source alpha over one minus source alpha) is enabled only for
            // translucent layers and turned off again afterwards. Opaque layers draw with whatever
            // blend state is current.
            if (layerState.visible && layerState.alpha < 1.0f) {
                glUtil.getClass();
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                TextureQuadDraw textureQuadDraw = this.drawer;
                GLImage gLImage2 = this.image;
                textureQuadDraw.draw(layerState.alpha, this.depth, gLImage2);
                GLES20.glDisable(GLES20.GL_BLEND);
                return;
            }
            // Opaque layers, or alpha at 1 or above, draw with no blend-state change. A hidden
            // layer never reaches here, because LayerNode.draw skips onPreDraw when visible is
            // false.
            this.drawer.draw(layerState.alpha, this.depth, gLImage);
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onRelease() {
        // Frees the GL-side drawer. The image must be assigned again before the layer draws
        // anything.
        this.image = null;
        TextureQuadDraw textureQuadDraw = this.drawer;
        if (textureQuadDraw != null) {
            textureQuadDraw.release();
            this.drawer = null;
        }
    }

    @Override // app.flashcard.render.LayerNode
    public final void onReset() {
        // Unlike onRelease, drops the drawer without calling release on it. The next onPreDraw
        // creates a new one.
        this.image = null;
        this.drawer = null;
    }
}
