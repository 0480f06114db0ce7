/*
 * Draws a gradient through a GradientDrawer, with four, two or three colour coordinate sets chosen
 * by mode. It draws straight to the current target or, when useOffscreen was set at creation,
 * twice into two surface-sized render targets. The drawer and targets are built when the drawer is
 * missing or initialized is set, and freed in onRelease. The static mirrored flag reverses colour
 * order for every ShaderNode at once.
 */
package render.node2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.gl.BaseDrawer;
import app.gl.GradientDrawer;
import postprocessing.RenderTarget;

/**
 * Gradient shader node drawing two, three or four colours, optionally into offscreen render targets.
 */
public final class ShaderNode extends SceneNode {

    public GradientDrawer shader;

    /**
     * Mode 0 reads all four sets, mode 1 reads A and B, and any other mode reads A to C.
     */
    public float[] coordsA;
    public float[] coordsB;
    public float[] coordsC;
    public float[] coordsD;

    public RenderTarget frameBufferB;
    public RenderTarget frameBufferA;


    public int mode;
    public boolean useOffscreen;

    public static boolean mirrored;

    public ShaderNode(BaseDrawer context, GLImageRenderer renderer, String name, NodeProperties tap, NodeProperties press, NodeProperties release) {
        super(context, renderer, name, tap, press, release);
    }

    @Override
    public final void onBeforeDraw() {
        // A missing drawer also triggers creation, so the first draw works without initialized
        // being set; useOffscreen is read only here.
        if (this.initialized || this.shader == null) {
            this.shader = new GradientDrawer(renderContext);
            if (useOffscreen) {
                this.frameBufferA = new RenderTarget(renderContext.getSurfaceWidth(), renderContext.getSurfaceHeight(), 0);
                this.frameBufferB = new RenderTarget(renderContext.getSurfaceWidth(), renderContext.getSurfaceHeight(), 0);
            }
            this.initialized = false;
        }
        if (this.frameBufferA != null) {
            this.frameBufferA.begin();
            drawShader();
            this.frameBufferA.end();
            // The second target is filled only when the first exists, and both receive the same
            // gradient.
            if (this.frameBufferB != null) {
                this.frameBufferB.begin();
                drawShader();
                this.frameBufferB.end();
            }
        } else {
            drawShader();
        }
    }

    public final void drawShader() {

        if (this.mode == 0) {
            // Mirrored four-colour order swaps only C and D: A, B, D, C.
            if (mirrored) {
                this.shader.drawFourColors(this.coordsA, this.coordsB, this.coordsD, this.coordsC, this.skew);
            } else {
                this.shader.drawFourColors(this.coordsA, this.coordsB, this.coordsC, this.coordsD, this.skew);
            }
        } else if (this.mode == 1) {
            // Mirrored two-colour order is B, A.
            if (mirrored) {
                this.shader.drawTwoColors(this.coordsB, this.coordsA);
            } else {
                this.shader.drawTwoColors(this.coordsA, this.coordsB);
            }
        } else {
            // Mirrored three-colour order is C, B, A.
            if (mirrored) {
                this.shader.drawThreeColors(this.coordsC, this.coordsB, this.coordsA);
            } else {
                this.shader.drawThreeColors(this.coordsA, this.coordsB, this.coordsC);
            }
        }
    }

    @Override
    public final void onRelease() {
        if (this.shader != null) {
            int[] vertexArrays = this.shader.vao;
            int[] buffers = this.shader.vbo;
            // GL objects exist only after the first draw
            if (this.shader.initialized) {
                if (GLES20.glIsProgram(this.shader.programId)) {
                    GLES20.glDeleteProgram(this.shader.programId);
                }
                if (GLES20.glIsBuffer(buffers[0])) {
                    GLES20.glDeleteBuffers(1, buffers, 0);
                }
                if (GLES30.glIsVertexArray(vertexArrays[0])) {
                    GLES30.glDeleteVertexArrays(1, vertexArrays, 0);
                }
            }
            this.shader = null;
        }
        if (this.frameBufferA != null) {
            this.frameBufferA.release();
            this.frameBufferA = null;
        }
        if (this.frameBufferB != null) {
            this.frameBufferB.release();
            this.frameBufferB = null;
        }
    }

    /**
     * Converts the first three channels from 0-255 to 0-1 in place, e.g. {255, 128, 0} becomes {1,
     * about 0.502, 0}. A fourth element is left as is, and the array needs at least three
     * elements.
     */
    public static void normalizeColor(float[] color) {
        float[] factor = {255f, 255f, 255f};
        color[0] = color[0] / factor[0];
        color[1] = color[1] / factor[1];
        color[2] = color[2] / factor[2];
    }
}
