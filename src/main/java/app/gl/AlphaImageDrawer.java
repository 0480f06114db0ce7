/*
 * Draws an image as a quad centred on the origin and sized to the image's pixels, multiplying
 * texel alpha by a per-call factor and optionally rotating hue. The program, VAO and VBO are built
 * once, on the first draw call, from that call's image size and hue value. Later calls reuse them,
 * so neither the quad size nor the choice of shader follows later images or hue values. release
 * deletes the GL objects only after a draw has created them.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * Draws an image as a centered quad with an adjustable alpha and an optional hue shift.
 */
public final class AlphaImageDrawer extends GlShaderBase {
    /**
     * Tag for the error logged when variant 0 finds no texture on the image.
     */
    private static final String TAG = "GLImageDrawWithAlpha";

    private static final String VERTEX_SHADER =
            "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n";

    /**
     * Converts the texel to HSV with hue in degrees, adds uDeltaHue, wraps it once into 0..360 and
     * converts back; for example pure red (hue 0) with a delta of 120 comes out as pure green.
     * Texels with zero alpha skip the conversion.
     */
    private static final String HUE_FRAGMENT_SHADER =
            "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nuniform float uDeltaHue;\nout vec4 fragColor;\n\nvec3 rgb2hsv (vec3 hsv){\n    float r = hsv.x;\n    float g = hsv.y;\n    float b = hsv.z;\n    float cMax = max(max(r, g), b);\n    float cMin = min(min(r, g), b);\n    float delta = cMax - cMin;\n\n    float h = 0.0;\n    if (delta == 0.0){\n        h = 0.0;\n    }\n    else if (cMax == r){\n        h = 60.0 * (mod((g - b) / delta, 6.0));\n    }\n    else if (cMax == g){\n        h = 60.0 * ((b - r) / delta + 2.0);\n    }\n    else if (cMax == b){\n        h = 60.0 * ((r - g) / delta + 4.0);\n    }\n\n    float s;\n    if (cMax == 0.0){\n        s = 0.0;\n    }\n    else{\n        s = delta / cMax;\n    }\n\n    float v = cMax;\n\n    return vec3(h, s, v);\n}\n\nvec3 hsv2rgb (vec3 rgb){\n    float h = rgb.r;\n    float s = rgb.g;\n    float v = rgb.b;\n\n    float c = v * s;\n    float x = c * (1.0 - abs(mod(h / 60.0, 2.0) - 1.0));\n    float m = v - c;\n\n    float r = 0.0;\n    float g = 0.0;\n    float b = 0.0;\n    if (h >= 0.0 && h < 60.0){\n        r = c;\n        g = x;\n        b = 0.0;\n    }\n    else if (h >= 60.0 && h < 120.0){\n        r = x;\n        g = c;\n        b = 0.0;\n    }\n    else if (h >= 120.0 && h < 180.0){\n        r = 0.0;\n        g = c;\n        b = x;\n    }\n    else if (h >= 180.0 && h < 240.0){\n        r = 0.0;\n        g = x;\n        b = c;\n    }\n    else if (h >= 240.0 && h < 300.0){\n        r = x;\n        g = 0.0;\n        b = c;\n    }\n    else if (h >= 300.0 && h <= 360.0){\n        r = c;\n        g = 0.0;\n        b = x;\n    }\n\n    r += m;\n    g += m;\n    b += m;\n\n    return vec3(r, g, b);\n}\n\nvoid main() {\n    vec4 color = texture(s_TextureMap, v_texCoord);\n    if(color.a > 0.0) {\n        vec3 hsv = rgb2hsv (color.rgb);\n        hsv.x += uDeltaHue;\n        if (hsv.x < 0.0) {\n           hsv.x += 360.0;\n        }\n        else if (hsv.x > 360.0) {\n           hsv.x -= 360.0;\n        }\n        color = vec4 (hsv2rgb (hsv), color.a);\n    }\n    fragColor = color;\n    fragColor.a *= alpha ;\n}\n";

    private static final String FRAGMENT_SHADER =
            "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n  fragColor = texture(s_TextureMap, v_texCoord);\n  fragColor.a *= alpha;\n}\n";

    public int program;
    public int mvpMatrixHandle;
    public int textureHandle;
    public int alphaHandle;
    public int deltaHueHandle;
    /**
     * Image size and hue captured on the first draw; they fix the quad geometry and the shader
     * choice.
     */
    public float width;
    public float height;
    public float deltaHue;
    /**
     * Only variant 0 checks for a missing texture before binding it.
     */
    public final int variant;
    public final int[] vao;
    public final int[] vbo;
    /**
     * Set on the first draw; release does nothing while it is false.
     */
    public boolean initialized;
    public final GLImageRenderer renderer;

    /**
     * Makes no GL calls; all GL objects are created lazily in draw.
     */
    public AlphaImageDrawer(GLImageRenderer renderer, int variant) {
        this.variant = variant;
        vao = new int[1];
        vbo = new int[1];
        initialized = false;
        this.renderer = renderer;
    }

    /**
     * Each handle is checked to still name a live GL object before it is deleted.
     */
    public void release() {
        if (initialized) {
            if (GLES20.glIsProgram(program)) {
                GLES20.glDeleteProgram(program);
            }
            int[] vbo = this.vbo;
            if (GLES20.glIsBuffer(vbo[0])) {
                GLES20.glDeleteBuffers(1, vbo, 0);
            }
            int[] vao = this.vao;
            if (GLES30.glIsVertexArray(vao[0])) {
                GLES30.glDeleteVertexArrays(1, vao, 0);
            }
        }
    }

    @Override
    public final void initProgram() {
        GLImageRenderer shaderRenderer = renderer;
        int vertexShader = shaderRenderer.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        // The hue-shifting shader is only needed when a hue delta was requested
        int fragmentShader = shaderRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                deltaHue > 0.0F ? HUE_FRAGMENT_SHADER : FRAGMENT_SHADER, null);
        program = shaderRenderer.createProgram(vertexShader, fragmentShader);
        // The linked program keeps the shaders attached, so GL frees them only when the program
        // itself is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "mMVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "s_TextureMap");
        alphaHandle = GLES20.glGetUniformLocation(program, "alpha");
        // In the plain shader uDeltaHue does not exist, so GL returns -1 here and uploads to that
        // location are ignored.
        deltaHueHandle = GLES20.glGetUniformLocation(program, "uDeltaHue");
    }

    /**
     * alpha is applied on every call; deltaHue chooses the shader only on the first call and
     * afterwards only supplies the uniform value.
     */
    public final void draw(GLImage image, float alpha, float deltaHue) {
        int[] vbo = this.vbo;
        int[] vao = this.vao;
        GLImageRenderer renderer = this.renderer;
        image.bind(false);
        if (!initialized) {
            // Lazily build the program and the quad geometry on first draw
            initialized = true;
            this.deltaHue = deltaHue;
            this.width = image.getWidth();
            this.height = image.getHeight();
            initProgram();
            float width = this.width;
            float left = -width / 2.0F;
            float height = this.height;
            float top = height / 2.0F;
            float bottom = -height / 2.0F;
            float right = width / 2.0F;
            // Corners in order top-left, bottom-left, bottom-right, top-right; a 200x100 image
            // gives x from -100 to 100 and y from -50 to 50.
            float[] vertices = {left, top, 0.0F, left, bottom, 0.0F, right, bottom, 0.0F, right, top, 0.0F};
            GLES30.glGenVertexArrays(1, vao, 0);
            GLES30.glBindVertexArray(vao[0]);
            GLES20.glGenBuffers(1, vbo, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
            // 48 bytes is 12 floats of 4 bytes: four corners with three coordinates each.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderer, 0, GLES20.GL_ARRAY_BUFFER);
            // Attribute 1 reads two floats per vertex from whatever array buffer is bound at this
            // point, so the helper call above must leave the texture-coordinate buffer bound.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // The element buffer binding is recorded in the VAO, so it has to happen before the
            // VAO is unbound.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
            // Unbinding stops later buffer binds elsewhere from changing this VAO's recorded
            // state.
            GLES30.glBindVertexArray(0);
        }
        GLES20.glUseProgram(program);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(mvpMatrixHandle, 1, 0, renderer, false);
        if (variant == 0 && image.getTexture() == null) {
            com.bumptech.glide.e_2.logError(TAG, "Texture is null, cannot attach texture.");
        } else {
            androidx.exifinterface.media.a_2.bindTextureToSampler(image, 0, textureHandle, 0);
        }
        GLES20.glUniform1f(alphaHandle, alpha);
        if (deltaHue > 0.0F) {
            GLES20.glUniform1f(deltaHueHandle, deltaHue);
        }
        GLES30.glBindVertexArray(vao[0]);
        // Six unsigned-short indices from the renderer's shared element buffer form the quad's two
        // triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }
}
