/*
 * Draws mainTexture as a centred quad through a BlurDrawer, optionally sampling maskTexture as the
 * drawer's blur texture. shiftX, skew and tintAlpha feed the blur, alpha and colour-scale
 * uniforms. onInit releases both textures. The next onBeforeDraw while initialized is set reloads
 * them, sizes the main one to targetWidth by targetHeight and builds a new drawer with flip. The
 * drawer's quad and GL objects are made on its first draw and deleted in onRelease, which also
 * unbinds and releases the textures.
 */
package render.node2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gl.BaseDrawer;
import app.gl.BlurDrawer;
import app.gl.GlShaderBase;
import app.gl2.GlUtil;
import texture.AstcTexture;

/**
 * Texture-backed sprite node with an optional second texture.
 */
public final class ImageSpriteNode extends SceneNode {


    public AstcTexture mainTexture;

    public String fragmentSrc;
    public String vertexSrc;

    public AstcTexture maskTexture;
    public BlurDrawer mesh;
    public GlUtil glState;
    public int targetWidth;
    public int targetHeight;

    /**
     * Passed to each new BlurDrawer, so a change takes effect only when the drawer is rebuilt.
     */
    public boolean flip;

    public ImageSpriteNode(BaseDrawer context, GLImageRenderer renderer, String name, NodeProperties tap, NodeProperties press, NodeProperties release) {
        super(context, renderer, name, tap, press, release);
    }

    @Override
    public final void onInit() {
        if (this.mainTexture != null) {
            this.mainTexture.release();
        }
        if (this.maskTexture != null) {
            this.maskTexture.release();
        }
    }

    @Override
    public final void onBeforeDraw() {
        if (this.initialized) {
            if (this.mainTexture != null) {
                this.mainTexture.load(this.renderContext);
                this.mainTexture.setSize(this.targetWidth, this.targetHeight);
            }
            if (this.maskTexture != null) {
                this.maskTexture.load(this.renderContext);
            }
            this.mesh = new BlurDrawer(this.renderContext, this.flip);
            this.initialized = false;
        }

        if (this.mainTexture != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            BlurDrawer mesh = this.mesh;
            GLImage image = this.mainTexture.image;
            // When the drawer uses a blur texture, maskTexture must be set, since mask is bound
            // below without a null check.
            GLImage mask = this.maskTexture != null ? this.maskTexture.image : null;
            float shiftX = this.shiftX;
            float skew = this.skew;
            float shiftZ = this.tintAlpha;
            GLImageRenderer renderer = mesh.renderer;
            int[] vertexArrays = mesh.vao;
            boolean hasMask = mesh.useBlurTexture;
            // Without a blur texture the image's height scale is set to 0.5 on every draw, before
            // binding.
            if (!hasMask) {
                image.setHeightScale(0.5F);
            }
            image.bind(false);
            if (hasMask) {
                mask.bind(false);
            }
            // Build the quad from the image size on first draw
            if (!mesh.initialized) {
                // The size is taken once, so a later change in the image's size is not picked up
                // until a new drawer is built.
                mesh.initialized = true;
                mesh.width = image.getWidth();
                mesh.height = image.getHeight();
                mesh.initProgram();
                // Corners are centred on the origin: a 200 by 100 image gives x from -100 to 100
                // and y from -50 to 50, listed top-left, bottom-left, bottom-right, top-right.
                float width = mesh.width;
                float left = -width / 2.0F;
                float height = mesh.height;
                float top = height / 2.0F;
                float bottom = -height / 2.0F;
                float right = width / 2.0F;
                float[] vertices = {left, top, 0.0F, left, bottom, 0.0F, right, bottom, 0.0F, right, top, 0.0F};
                GLES30.glGenVertexArrays(1, vertexArrays, 0);
                GLES30.glBindVertexArray(vertexArrays[0]);
                int[] buffers = mesh.vbo;
                GLES20.glGenBuffers(1, buffers, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
                // 48 bytes is four vertices of three floats at four bytes each.
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderer, 0, GLES20.GL_ARRAY_BUFFER);
                // Attribute 1 reads two floats per vertex from the array buffer bound at this
                // point.
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);
                // Binding the shared index buffer inside the vertex array records it there; six
                // indices draw the two triangles.
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
                GLES30.glBindVertexArray(0);
            }
            GLES20.glUseProgram(mesh.programId);
            androidx.exifinterface.media.a_2.setMvpMatrixUniform(mesh.mvpMatrixLocation, 1, 0, renderer, false);
            androidx.exifinterface.media.a_2.bindTextureToSampler(image, 0, mesh.textureLocation, 0);
            if (hasMask) {
                androidx.exifinterface.media.a_2.bindTextureToSampler(mask, 1, mesh.blurTextureLocation, 1);
            }
            GLES20.glUniform1f(mesh.blurLocation, shiftX);
            GLES20.glUniform1f(mesh.alphaLocation, skew);
            GLES20.glUniform1f(mesh.colorScaleLocation, shiftZ);
            GLES30.glBindVertexArray(vertexArrays[0]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES30.glBindVertexArray(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    @Override
    public final void onRelease() {
        if (this.mainTexture != null) {
            this.mainTexture.unbind();
            this.mainTexture.release();
        }
        if (this.maskTexture != null) {
            this.maskTexture.unbind();
            this.maskTexture.release();
        }
        if (this.mesh != null) {
            int[] vertexArrays = this.mesh.vao;
            int[] buffers = this.mesh.vbo;
            // GL objects exist only after the first draw, and each is checked with glIs* before
            // deletion; the GL context must be current.
            if (this.mesh.initialized) {
                if (GLES20.glIsProgram(this.mesh.programId)) {
                    GLES20.glDeleteProgram(this.mesh.programId);
                }
                if (GLES20.glIsBuffer(buffers[0])) {
                    GLES20.glDeleteBuffers(1, buffers, 0);
                }
                if (GLES30.glIsVertexArray(vertexArrays[0])) {
                    GLES30.glDeleteVertexArrays(1, vertexArrays, 0);
                }
            }
            this.mesh = null;
        }
    }
}
