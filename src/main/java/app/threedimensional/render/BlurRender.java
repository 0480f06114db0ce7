/*
 * Holds the sizes, GL names and uniform locations the blur passes need; ThreeDimensionalRender
 * fills them in. The two init methods rebuild the targets and quads from the size fields as they
 * stand at call time. width and height must therefore be set before initVertexBuffers, and
 * scaledWidth and scaledHeight before initFramebuffers and updateBlur. updateBlur sends kernel
 * uniforms only to the programs that already exist. All GL calls need the thread that holds the
 * context.
 */
package app.threedimensional.render;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

import postprocessing.RenderTarget;

/**
 * Two-pass Gaussian blur of the 3D photo at half the surface size. ThreeDimensionalRender compiles
 * the three programs and runs the passes; this object owns the two half-size render targets, the
 * quads the passes draw and the kernel uniforms. The horizontal pass writes textures[0], the
 * vertical pass reads it and writes textures[1], and the copy pass scales textures[1] back to the
 * surface.
 */
public final class BlurRender {
    /** Kernel size the shaders are written for; radius only ends their loops early. */
    private static final int KERNEL_SIZE = 60;

    public int[] framebuffers;
    public int[] textures;
    /**
     * The full surface size in pixels, which both quads span.
     */
    public int width;
    public int height;
    /**
     * The half-size target dimensions, also sent to both blur programs as their texture size.
     */
    public int scaledWidth;
    public int scaledHeight;
    public int vertexBuffer;
    public int scaledVertexBuffer;
    /**
     * The radius reached at intensity 1, before the 60-tap cap applies.
     */
    public int maxRadius;
    public GLImageRenderer renderer;
    public GlUtil gl;
    public ShaderProgram copyProgram;
    public ShaderProgram verticalBlurProgram;
    public ShaderProgram horizontalBlurProgram;
    /**
     * These locations are looked up elsewhere; updateBlur only writes through them.
     */
    public int horizontalRadiusLocation;
    public int horizontalWeightLocation;
    public int horizontalOffsetLocation;
    public int horizontalTexSizeLocation;
    public int verticalRadiusLocation;
    public int verticalWeightLocation;
    public int verticalOffsetLocation;
    public int verticalTexSizeLocation;

    /**
     * (Re)creates both half-size color targets. Earlier targets are deleted first, so this is
     * called again after every size change.
     */
    public void initFramebuffers() {
        if (framebuffers == null) {
            framebuffers = new int[2];
        }
        if (textures == null) {
            textures = new int[2];
        }
        // A nonzero first entry marks targets from an earlier call, and both names in each array
        // are deleted together.
        if (framebuffers[0] != 0) {
            GLES20.glDeleteFramebuffers(2, framebuffers, 0);
        }
        if (textures[0] != 0) {
            GLES20.glDeleteTextures(2, textures, 0);
        }
        // Each RenderTarget is made at the current half size, and only its framebuffer and texture
        // names are kept.
        for (int i = 0; i < 2; i++) {
            RenderTarget target = new RenderTarget(scaledWidth, scaledHeight);
            framebuffers[i] = target.framebufferId[0];
            textures[i] = target.textureId[0];
        }
    }

    /**
     * (Re)creates the two quads, in the renderer's pixel space centred on the origin like GLImage.
     * vertexBuffer covers the surface for the copy pass. scaledVertexBuffer covers it mirrored
     * vertically, so the two half-size passes keep the image upright and only the copy pass flips
     * the framebuffer image back, as the unblurred draw does.
     */
    public void initVertexBuffers() {
        // Buffers from an earlier size are deleted before new ones are made, so each size change
        // leaves only the current quads.
        if (vertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
        }
        if (scaledVertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, new int[]{scaledVertexBuffer}, 0);
        }
        // For a 1080 × 2400 surface, the quads span x −540..540 and y −1200..1200.
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        vertexBuffer = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        // Corners go top-left, bottom-left, bottom-right, top-right, three floats each.
        GlUtil.uploadBufferData(new NativeFloatBuffer(new float[]{-halfWidth, halfHeight, 0.0f, -halfWidth, -halfHeight, 0.0f,
                halfWidth, -halfHeight, 0.0f, halfWidth, halfHeight, 0.0f}));
        scaledVertexBuffer = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, scaledVertexBuffer);
        // The same corners with y negated, which mirrors the quad vertically.
        GlUtil.uploadBufferData(new NativeFloatBuffer(new float[]{-halfWidth, -halfHeight, 0.0f, -halfWidth, halfHeight, 0.0f,
                halfWidth, halfHeight, 0.0f, halfWidth, -halfHeight, 0.0f}));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Sets the kernel of both blur programs for an intensity in [0, 1]: the radius grows linearly
     * to maxRadius (capped at the shaders' 60 taps), with Gaussian weights of sigma radius / 3
     * normalised so the centre tap plus both sides sum to 1. A radius of 0 or less makes the
     * shaders copy the texture unchanged.
     */
    public void updateBlur(float intensity) {
        // Example: maxRadius 100 at intensity 0.2 gives round(20) = 20 taps; at intensity 0.8 it
        // gives 80, which is capped to 60.
        int radius = Math.min(Math.round(maxRadius * intensity), KERNEL_SIZE);
        // Both arrays always hold 60 entries because glUniform1fv uploads all 60. Entries at or
        // past radius stay 0.
        float[] weight = new float[KERNEL_SIZE];
        float[] offset = new float[KERNEL_SIZE];
        if (radius > 0) {
            // sigma is kept at 0.5 or more: radius 1 would give 1/3, so it is raised to 0.5.
            float sigma = Math.max(radius / 3.0f, 0.5f);
            float sum = 0.0f;
            for (int i = 0; i < radius; i++) {
                // weight(i) = exp(−i²/(2σ²)). For radius 3, σ is 1 and the raw weights are 1,
                // 0.607 and 0.135.
                weight[i] = (float) Math.exp(-(i * i) / (2.0f * sigma * sigma));
                // Offsets are the whole steps 0, 1, 2, …, matching each weight's index.
                offset[i] = i;
                // Taps past the centre count twice, once for each side. For radius 3, the sum is 1
                // + 2 × (0.607 + 0.135) = 2.484, so the centre weight becomes 0.403.
                sum += i == 0 ? weight[i] : 2.0f * weight[i];
            }
            for (int i = 0; i < radius; i++) {
                weight[i] /= sum;
            }
        }
        // A program not yet compiled is skipped. A kernel computed then is kept nowhere, so it
        // must be sent again once the programs exist.
        if (horizontalBlurProgram != null) {
            // The program is made current first, because glUniform calls write to the current
            // program.
            horizontalBlurProgram.use();
            GLES20.glUniform1i(horizontalRadiusLocation, radius);
            GLES20.glUniform1fv(horizontalWeightLocation, KERNEL_SIZE, weight, 0);
            GLES20.glUniform1fv(horizontalOffsetLocation, KERNEL_SIZE, offset, 0);
            GLES20.glUniform2f(horizontalTexSizeLocation, scaledWidth, scaledHeight);
        }
        if (verticalBlurProgram != null) {
            verticalBlurProgram.use();
            GLES20.glUniform1i(verticalRadiusLocation, radius);
            GLES20.glUniform1fv(verticalWeightLocation, KERNEL_SIZE, weight, 0);
            GLES20.glUniform1fv(verticalOffsetLocation, KERNEL_SIZE, offset, 0);
            GLES20.glUniform2f(verticalTexSizeLocation, scaledWidth, scaledHeight);
        }
        GLES20.glUseProgram(0);
    }
}
