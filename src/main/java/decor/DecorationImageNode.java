/*
 * Draws one scene texture each frame with its drawer and rebuilds both after a re-init. onInit
 * frees the texture's GL data. The next onBeforeDraw sees the inherited initialized flag, loads
 * the texture again, sets its size to imageWidth and imageHeight and makes a fresh drawer, then
 * draws with the node's skew and shiftY. onRelease unbinds and frees the texture and frees and
 * drops the drawer. All GL calls must run on the thread that owns the GL context.
 */
package decor;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.gl.AlphaImageDrawer;
import app.gl.BaseDrawer;
import app.gl2.GlUtil;
import render.node2.NodeProperties;
import render.node2.SceneNode;
import texture.AstcTexture;

/**
 * An image node of a decoration scene file. The scene parser sets its size, resource id and
 * blending (visible), loads mainTexture from the node's path and gives it its drawer; the node
 * draws that texture each frame and reloads it after a re-init.
 */
public final class DecorationImageNode extends SceneNode {
    public int imageWidth;
    public int imageHeight;
    public int resId;
    public AstcTexture mainTexture;
    public AlphaImageDrawer drawer;
    public GlUtil gl;

    public DecorationImageNode(BaseDrawer owner, GLImageRenderer renderContext, String name, NodeProperties stateAod, NodeProperties stateLock, NodeProperties stateHome) {
        super(owner, renderContext, name, stateAod, stateLock, stateHome);
    }

    @Override
    public final void onInit() {
        // Only the GL data is freed here; the texture object stays in the field, so onBeforeDraw
        // can load it again.
        if (this.mainTexture != null) {
            this.mainTexture.release();
        }
    }

    @Override
    public final void onBeforeDraw() {
        // After a re-init the texture is loaded again at the node's size, with a new drawer.
        if (this.initialized) {
            if (this.mainTexture != null) {
                this.mainTexture.load(this.renderContext);
                this.mainTexture.setSize(this.imageWidth, this.imageHeight);
            }
            // The new drawer replaces the one made before the re-init, so onBeforeDraw never draws
            // with the old one.
            this.drawer = new AlphaImageDrawer(this.renderContext, 1);
            // Cleared so the reload and the new drawer happen once per init and not on every
            // frame.
            this.initialized = false;
        }
        AstcTexture texture = this.mainTexture;
        if (texture != null) {
            // visible only decides whether the image is blended over what is below.
            if (this.visible) {
                // Blending is turned off right after the draw, so later nodes do not inherit it.
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                this.drawer.draw(texture.image, this.skew, this.shiftY);
                GLES20.glDisable(GLES20.GL_BLEND);
            } else {
                this.drawer.draw(texture.image, this.skew, this.shiftY);
            }
        }
    }

    @Override
    public final void onRelease() {
        if (this.mainTexture != null) {
            // The texture is unbound before it is freed, so no binding points at freed GL data.
            this.mainTexture.unbind();
            this.mainTexture.release();
        }
        if (this.drawer != null) {
            this.drawer.release();
            // Set to null, so a second onRelease skips the drawer.
            this.drawer = null;
        }
    }
}
