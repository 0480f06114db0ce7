/*
 * Draws one image texture as a quad, with skew as alpha and shiftY passed to the drawer. The
 * constructor loads the texture from path and onInit releases it. The next onBeforeDraw while
 * initialized is set reloads it, blurred with cornerRadius when that is positive, and builds a new
 * drawer. visible decides only whether blending is on; the image is drawn either way.
 */
package render.node2;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gl.AlphaImageDrawer;
import app.gl.BaseDrawer;
import app.gl2.GlUtil;
import texture.AstcTexture;

public final class ImageNode extends SceneNode {


    public AlphaImageDrawer drawer;
    public AstcTexture texture;
    public final GlUtil glState;

    public final int cornerRadius;

    public int width;
    public int height;

    public String path;

    public ImageNode(BaseDrawer context, GLImageRenderer renderer, String name, int width, int height, String path, boolean visible, int cornerRadius, NodeProperties tap, NodeProperties press, NodeProperties release) {
        super(context, renderer, name, tap, press, release);
        this.width = width;
        this.height = height;
        this.path = path;
        this.visible = visible;
        this.cornerRadius = cornerRadius;
        long timer = SystemClock.elapsedRealtime();
        // Paths containing "%" are not loaded here
        if (this.path != null && !this.path.contains("%")) {
            this.texture = context.textureLoader.loadTexture(this.renderContext, this.path);
            this.texture.setSize(this.width, this.height);
        }


        drawer = new AlphaImageDrawer(this.renderContext, 0);
        glState = this.renderContext.getGL();

        com.bumptech.glide.e_2.logDebug("ImageNode", "create ImageNode duration: " + (SystemClock.elapsedRealtime() - timer));

    }


    @Override
    public final void onInit() {
        if (this.texture != null) {
            this.texture.release();
        }
    }

    @Override
    public final void onBeforeDraw() {

        if (this.initialized) {


            if (this.texture != null) {
                // A positive cornerRadius rebuilds the texture through applyBlur with its current
                // id and the node's frame; otherwise it does a plain load. Either way the size is
                // reset to width and height.
                if (this.cornerRadius > 0) {
                    this.texture.applyBlur(this.renderContext, this.texture.textureId, this.cornerRadius, this.frame);
                } else {
                    this.texture.load(this.renderContext);
                }
                this.texture.setSize(this.width, this.height);
            }
            drawer = new AlphaImageDrawer(this.renderContext, 0);
            this.initialized = false;
        }

        AstcTexture texture = this.texture;
        if (texture != null) {
            // Both branches make the same draw call; visible only toggles alpha blending around
            // it.
            if (visible) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                drawer.draw(this.texture.image, skew, shiftY);
                GLES20.glDisable(GLES20.GL_BLEND);
            } else {
                drawer.draw(texture.image, skew, shiftY);
            }

        }
    }

    @Override
    public final void onRelease() {
        if (this.texture != null) {
            this.texture.unbind();
            this.texture.release();
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
