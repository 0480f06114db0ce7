/*
 * Draws a list of sticker units as textured quads using a single GLES 3.2 shader program.
 * initProgram compiles and links the program and caches its uniform locations, so it must run on
 * the GL thread before drawRange. setUnits replaces the unit list, and drawRange draws a slice of
 * that list. For each unit it picks a texture, sets size, position, scale, rotation and alpha
 * uniforms, and issues one six-index draw. canvasWidth and canvasHeight should be set before
 * drawing, because texture sizes are expressed as fractions of them.
 */
package app.scene.render;

import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.exifinterface.media.a_2;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import app.gl.GlShaderBase;
import app.sticker.StickerRender;
import app.sticker2.StickerUnit;

import java.util.ArrayList;
import java.util.List;

public final class StickerLayerRenderer extends GlShaderBase {
    /**
     * Holds the StickerRender passed in, typed as its GLImageRenderer supertype; it compiles and
     * links the shaders and is passed along when the MVP uniform is set.
     */
    public final GLImageRenderer renderer;

    /**
     * drawRange binds vaoId[0], which must name a vertex array with position at location 0,
     * texture coordinates at location 1 and an element buffer of at least six unsigned-short
     * indices.
     */
    public final int[] vaoId = new int[1];
    public final int[] indexBuffer = new int[1];

    public int programId;
    public final ArrayList<StickerUnit> units = new ArrayList<StickerUnit>();

    /**
     * Texture pixel sizes are divided by these to give u_size, so a 256x128 texture on a 1024x512
     * canvas yields (0.25, 0.25) before per-unit scaling.
     */
    public float canvasWidth;
    public float canvasHeight;

    /**
     * Cached by initProgram; a name the linked program lacks gives -1, and glUniform calls on -1
     * are silently ignored.
     */
    public int locMvp, locSize, locTranslate, locScale, locRotation, locAlpha, locTexture;

    public boolean ready;

    public StickerLayerRenderer(StickerRender renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void initProgram() {
        // Vertices are scaled by texture size and unit scale, then rotated, then translated, so
        // each quad turns about its own origin; reordering these steps would rotate around the
        // canvas origin instead.
        String vShader = "#version 320 es\n" +
                "layout(location = 0) in vec3 a_position;\n" +
                "layout(location = 1) in vec2 a_texCoord;\n" +
                "uniform mat4 u_mvp;\n" +
                "uniform vec2 u_size;\n" +
                "uniform vec2 u_translate;\n" +
                "uniform vec2 u_scale;\n" +
                "uniform float u_rotation;\n" +
                "out vec2 v_texCoord;\n" +
                "void main() {\n" +
                "    vec2 p = a_position.xy * u_size * u_scale;\n" +
                "    float c = cos(u_rotation);\n" +
                "    float s = sin(u_rotation);\n" +
                "    p = mat2(c, s, -s, c) * p;\n" +
                "    p += u_translate;\n" +
                "    gl_Position = u_mvp * vec4(p, 0.0, 1.0);\n" +
                "    v_texCoord = a_texCoord;\n" +
                "}\n";
        // Writes premultiplied colour: with texel alpha 0.5 and u_alpha 0.5, rgb is multiplied by
        // 0.25, which suits a blend function that expects premultiplied sources.
        String fShader = "#version 320 es\n" +
                "precision mediump float;\n" +
                "in vec2 v_texCoord;\n" +
                "uniform sampler2D s_tex;\n" +
                "uniform float u_alpha;\n" +
                "out vec4 fragColor;\n" +
                "void main() {\n" +
                "    vec4 color = texture(s_tex, v_texCoord);\n" +
                "    float finalAlpha = color.a * u_alpha;\n" +
                "    fragColor = vec4(color.rgb*finalAlpha, finalAlpha);\n" +
                "}\n";

        int vShaderId = renderer.compileShader(GLES20.GL_VERTEX_SHADER, vShader, null);
        int fShaderId = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER, fShader, null);
        programId = renderer.createProgram(vShaderId, fShaderId);
        // Linked shaders can be flagged for deletion now; GL frees them together with the program.
        GLES20.glDeleteShader(vShaderId);
        GLES20.glDeleteShader(fShaderId);

        locMvp = GLES20.glGetUniformLocation(programId, "u_mvp");
        locSize = GLES20.glGetUniformLocation(programId, "u_size");
        locTranslate = GLES20.glGetUniformLocation(programId, "u_translate");
        locScale = GLES20.glGetUniformLocation(programId, "u_scale");
        locRotation = GLES20.glGetUniformLocation(programId, "u_rotation");
        locAlpha = GLES20.glGetUniformLocation(programId, "u_alpha");
        locTexture = GLES20.glGetUniformLocation(programId, "s_tex");
    }

    /**
     * Draws only the units in [start, end) in unit-list order.
     */
    public final void drawRange(int start, int end) {
        // Returning before glUseProgram and the VAO bind leaves GL state untouched when there is
        // nothing to draw.
        if (units.isEmpty()) {
            return;
        }

        // An empty or reversed range draws nothing; otherwise indices outside 0..units.size()
        // throw from ArrayList.get.
        if (start >= end) {
            return;
        }

        GLES20.glUseProgram(programId);

        a_2.setMvpMatrixUniform(locMvp, 1, 0, renderer, false);
        GLES30.glBindVertexArray(vaoId[0]);

        for (int i = start; i < end; i++) {
            StickerUnit unit = units.get(i);
            if (!unit.drawReady) continue;

            GLImage image = null;
            // A frameCount of Integer.MAX_VALUE selects finalTexture when it exists; any other
            // count, or a null finalTexture, falls back to texture.
            if (unit.frameCount == Integer.MAX_VALUE && unit.finalTexture != null) {
                image = unit.finalTexture;
            } else {
                image = unit.texture;
            }

            if (image == null) continue;
            image.bind(false);
            // getTexture is checked only after bind, and a unit whose image still reports no
            // texture is skipped.
            if (image.getTexture() == null) continue;

            a_2.bindTextureToSampler(image, 0, locTexture, 0);
            GLES20.glUniform2f(locSize, (float) image.getTexture().width / canvasWidth, (float) image.getTexture().height / canvasHeight);
            GLES20.glUniform2f(locTranslate, unit.drawX, unit.drawY);
            GLES20.glUniform2f(locScale, unit.drawScaleX, unit.drawScaleY);
            // Negated and converted to radians, so a currentRotation of 90 becomes -pi/2 in the
            // shader's rotation matrix.
            GLES20.glUniform1f(locRotation, (float) Math.toRadians(-unit.currentRotation));
            GLES20.glUniform1f(locAlpha, unit.drawAlpha);

            // Six indices form the two triangles of one quad, read from the bound element buffer
            // at offset 0.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        }

        // Unbinding prevents later GL calls from altering this VAO's state.
        GLES30.glBindVertexArray(0);
    }

    /**
     * Copies the given references into its own list, so later changes to the caller's list are not
     * seen; null simply empties it.
     */
    public final void setUnits(List<StickerUnit> list) {
        units.clear();
        if (list != null) {
            units.addAll(list);
        }
        e_2.logInfo("StickerLayerDraw", "[setUnits] count=" + units.size());
    }
}
