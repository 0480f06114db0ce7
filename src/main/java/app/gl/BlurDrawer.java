/*
 * Builds the GL program that draws a textured quad through an MVP matrix, blending a sharp and a
 * blurred image by the blur uniform and multiplying output alpha by alpha. The constructor flag
 * picks one of two fragment shaders. One reads two separate textures and also scales RGB by
 * colorScale. The other reads both images from one texture stacked in its lower and upper halves.
 * initProgram compiles and links, then caches each uniform location for later draw calls.
 */
package app.gl;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class BlurDrawer extends GlShaderBase {
    public final GLImageRenderer renderer;
    public final boolean useBlurTexture;

    public int blurLocation;
    public float blurAmount;
    public float alphaValue;
    public int alphaLocation;
    public int colorScaleLocation;
    public int programId;
    public int mvpMatrixLocation, textureLocation, blurTextureLocation;
    public final int[] vao = new int[1];
    public final int[] vbo = new int[1];

    public boolean initialized = false;
    /** Size of the quad, taken from the first image drawn. */
    public float width;
    public float height;

    /**
     * useBlurTexture is fixed here and only read in initProgram, so the shader variant cannot
     * change for an existing drawer.
     */
    public BlurDrawer(GLImageRenderer renderer, boolean useBlurTexture) {
        this.renderer = renderer;
        this.useBlurTexture = useBlurTexture;
    }

    @Override
    public final void initProgram() {
        int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}",
                null);
        // In the single-texture shader, color0 samples y/2 (texture y 0 to 0.5) and color1 samples
        // y/2 + 0.5 (0.5 to 1). With blur 0.25 the result is 75% of the first half and 25% of the
        // second, and at blur 0 the second half is never read.
        int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                useBlurTexture
                ? "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform sampler2D s_blurTextureMap;\nuniform float blur;\nuniform float alpha;\nuniform float colorScale;\nout vec4 fragColor;\nvoid main()\n{\n  vec4 color0 = texture(s_TextureMap, v_texCoord);\n  vec4 color1 = texture(s_blurTextureMap, v_texCoord);\n  fragColor = mix(color0, color1, blur);\n  fragColor.rgb *= colorScale;\n  fragColor.a *= alpha;\n}"
                : "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform float blur;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n    vec4 color0 = texture(s_TextureMap, vec2(v_texCoord.x, v_texCoord.y / 2.0));\n    if (blur > 0.0){\n        vec4 color1 = texture(s_TextureMap, vec2(v_texCoord.x, v_texCoord.y / 2.0 + 0.5));\n        fragColor = mix(color0, color1, blur);\n    }\n    else{\n        fragColor = color0;\n    }\n    fragColor.a *= alpha;\n}",
                null);
        programId = renderer.createProgram(vertexShader, fragmentShader);

        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "mMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "s_TextureMap");
        // Uniforms that the chosen shader lacks, such as s_blurTextureMap and colorScale in the
        // single-texture variant, get location -1, and GL ignores glUniform calls made with -1.
        blurTextureLocation = GLES20.glGetUniformLocation(programId, "s_blurTextureMap");
        blurLocation = GLES20.glGetUniformLocation(programId, "blur");
        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
        colorScaleLocation = GLES20.glGetUniformLocation(programId, "colorScale");
    }
}
