/*
 * Keeps one GL program, one texture and two vertex buffers. The first valid drawBackground builds
 * them, and release frees them. Each draw uploads the whole pixel buffer into the same texture,
 * clears the target framebuffer to opaque black, and draws a full-screen strip whose texture
 * coordinates the vertex shader maps through the crop rectangle. Afterwards it returns to
 * framebuffer 0 and unbinds the array buffer and the texture. All calls must run on the thread
 * that holds the GL context.
 */
package app.threedimensional.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws a cached RGBA frame of the 3D photo into a framebuffer as the background layer. The crop
 * rectangle picks the part of the image that fills the target; samples outside the image are
 * opaque black. GL objects are made on the first draw and deleted by release.
 */
public final class BackgroundRender {
    /**
     * The vertex shader maps each corner's 0..1 coordinate into the crop rectangle. For example,
     * with crop x 0.25 and width 0.5, corner u 1 samples at 0.25 + 1 × 0.5 = 0.75.
     */
    private static final String VERTEX_SHADER = "attribute vec4 av_Position;\nattribute vec2 af_Position;\nvarying vec2 v_texPosition;\nuniform vec4 u_cropRect;\nvoid main() {\n    gl_Position = av_Position;\n    v_texPosition = vec2(\n        u_cropRect.x + af_Position.x * u_cropRect.z,\n        u_cropRect.y + af_Position.y * u_cropRect.w\n    );\n}\n";
    /**
     * The fragment shader tests the mapped coordinate itself instead of relying on clamp-to-edge,
     * so a crop that reaches past the image shows black bars. Alpha is forced to 1, so the layer
     * is opaque whatever the pixels' alpha.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 v_texPosition;\nuniform sampler2D rgbaTexture;\nvoid main() {\n    if (v_texPosition.x < 0.0 || v_texPosition.x > 1.0 || v_texPosition.y < 0.0 || v_texPosition.y > 1.0) {\n        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n        return;\n    }\n    gl_FragColor = vec4(texture2D(rgbaTexture, v_texPosition).rgb, 1.0);\n}";

    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right.
     */
    public final float[] vertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Texture v is 1 at the bottom corners and 0 at the top, so the first uploaded pixel row,
     * which GL reads as v 0, lands at the top of the target.
     */
    public final float[] texCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public final FloatBuffer vertexData = ForegroundRender.toBuffer(vertices);
    public final FloatBuffer texCoordData = ForegroundRender.toBuffer(texCoords);
    /**
     * program is 0 until the first valid draw and again after release; the lazy setup branch
     * depends on this.
     */
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int cropRectLocation;
    /**
     * One texture name reused for every frame's upload.
     */
    public int texture;
    /**
     * [0] holds the positions and [1] the texture coordinates; null before setup and after
     * release.
     */
    public int[] buffers;

    /**
     * Same as drawBackground; ThreeDimensionalRender calls it under this name.
     */
    public int draw(ByteBuffer pixels, int imageWidth, int imageHeight, int framebuffer, int fboWidth, int fboHeight, float[] crop) {
        return drawBackground(pixels, imageWidth, imageHeight, framebuffer, fboWidth, fboHeight, crop);
    }

    /**
     * Uploads pixels (imageWidth x imageHeight RGBA) and draws them into framebuffer at
     * fboWidth x fboHeight. crop holds x, y, width and height as fractions of the image; null
     * draws the whole image. Returns 0 after drawing, or -1 when a size is zero or there are no
     * pixels, in which case nothing is drawn.
     */
    public int drawBackground(ByteBuffer pixels, int imageWidth, int imageHeight, int framebuffer, int fboWidth, int fboHeight, float[] crop) {
        // A missing buffer or any size of zero or less returns before GL is touched, so such a
        // call never creates GL objects.
        if (pixels == null || imageWidth <= 0 || imageHeight <= 0 || fboWidth <= 0 || fboHeight <= 0) {
            com.bumptech.glide.e_2.logError("BackgroundRender", "drawBackground skip, imageWidth: " + imageWidth + " imageHeight: " + imageHeight
                    + " fboWidth: " + fboWidth + " fboHeight: " + fboHeight);
            return -1;
        }
        // Setup runs again after release resets program to 0, and it then creates the texture and
        // buffers anew as well.
        if (program == 0) {
            program = com.bumptech.glide.e_2.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            positionLocation = GLES20.glGetAttribLocation(program, "av_Position");
            texCoordLocation = GLES20.glGetAttribLocation(program, "af_Position");
            textureLocation = GLES20.glGetUniformLocation(program, "rgbaTexture");
            cropRectLocation = GLES20.glGetUniformLocation(program, "u_cropRect");
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            texture = names[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Linear filtering with clamp-to-edge stops samples near the image border from
            // blending with the opposite edge.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glGenBuffers(2, buffers = new int[2], 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
            // Sizes are given in bytes: 8 floats × 4 = 32 bytes per buffer.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * 4, vertexData, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[1]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoords.length * 4, texCoordData, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
        ((Buffer) pixels).position(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        // The whole target starts opaque black, the same colour the shader uses outside the image.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // The sampler reads texture unit 0, which is made active just before the texture is bound
        // below.
        GLES20.glUniform1i(textureLocation, 0);
        if (crop != null) {
            GLES20.glUniform4f(cropRectLocation, crop[0], crop[1], crop[2], crop[3]);
        } else {
            // A null crop means the whole image: origin 0,0 and size 1,1 leave the texture
            // coordinates unchanged.
            GLES20.glUniform4f(cropRectLocation, 0.0f, 0.0f, 1.0f, 1.0f);
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Two floats per vertex give an 8-byte stride, read from the start of the bound buffer
        // object.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[1]);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The texture is reallocated on every call, so the image size may change between frames.
        // pixels must hold at least imageWidth × imageHeight × 4 bytes; for example, 1080 × 1920
        // needs 8,294,400.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, imageWidth, imageHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // Four vertices in a strip give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        // Bindings are reset, so the caller goes on with the default framebuffer and no texture
        // bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 0;
    }

    /**
     * Deletes the program, texture and buffers; the next draw builds them again. Safe to call when
     * nothing was created.
     */
    public void release() {
        // Each name is zeroed or nulled after it is deleted, so a repeated release finds nothing
        // to delete.
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
        if (buffers != null) {
            GLES20.glDeleteBuffers(2, buffers, 0);
            buffers = null;
        }
        // Resetting program to 0 is what makes the next drawBackground rebuild everything.
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
