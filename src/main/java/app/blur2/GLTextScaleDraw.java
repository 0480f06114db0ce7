/*
 * Draws one image as a screen-centred quad through a single shader pass, for use as a
 * GLRenderEffect. The first draw call compiles the program and builds the quad's vertex array,
 * sized from that first image, and later calls only set uniforms and draw it. initProgram prefers
 * a fragment shader read from the system resource text_depth/text_depth_scale.glsl and falls back
 * to fragmentShaderSource. The value given to setAlpha is passed to the shader as uProgress, and
 * the alpha argument of draw is passed as alpha. release frees the GL objects only after a first
 * draw has created them.
 */
package app.blur2;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;

import app.gl.GlShaderBase;
import com.bumptech.glide.LogUtils;
import render.node2.NodeProperties;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class GLTextScaleDraw extends GlShaderBase implements GLRenderEffect {
    public int alphaLocation;
    public int mProgram;
    public final int[] mUidTexture;
    public final int[] mUidVAO;
    public int mvpLocation;
    public final GLImageRenderer renderer;
    public float scale;
    public int textureMapLocation;
    public float width;
    public float height;
    public int progressLocation;

    /**
     * Built-in fallback shader: it takes blue from a sample at twice the texture coordinate and
     * red from a sample at the coordinate itself, then mixes them 70/30, so output alpha is 1.0
     * times the alpha uniform.
     */
    public String fragmentShaderSource = "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\n//uniform vec3 topColor;\n//uniform vec3 bottomColor;\nuniform float alpha;\nuniform float uProgress;\nout vec4 fragColor;\nvoid main()\n{\n  vec4 cs = texture(s_TextureMap, v_texCoord*2.0);\n  vec4 cc = texture(s_TextureMap, v_texCoord);\n  cs.rgba = vec4(0.0, 0.0, 0.6+cs.b, 1.0);\n  cc.rgba = vec4(0.6+cc.r, 0.0, 0.0, 1.0);\n  fragColor = vec4(mix(cs, cc, .3));\n  fragColor.a *= alpha;\n}\n";
    public boolean initialized = false;


    public GLTextScaleDraw(GLImageRenderer renderer) {
        this.mUidVAO = new int[1];
        this.mUidTexture = new int[1];
        // Starts at 1.0 so uProgress has a defined value before setAlpha is called.
        this.scale = 1.0f;
        this.renderer = renderer;
    }

    @Override
    public final void draw(GLImage gImage, GLImage gImage2, float alpha) {
        // The progress value is whatever setAlpha last stored in scale.
        float progress = this.scale;
        gImage.bind(false);
        // The flag is set before the setup work, so setup runs at most once per instance and later
        // size changes of gImage are not picked up.
        if (!this.initialized) {
            this.initialized = true;
            this.width = gImage.getWidth();
            this.height = gImage.getHeight();
            initProgram();
            float width = (-this.width) / 2.0f;
            float height = this.height / 2.0f;
            float quadZ = 0.0f;
            float right = this.width / 2.0f;
            float bottom = (-this.height) / 2.0f;
            // Four corners with three floats each, centred on the origin: for an 800 x 600 image
            // the corners are (-400, 300), (-400, -300), (400, -300) and (400, 300).
            float[] vertices = {width, height, quadZ, width, bottom, quadZ, right, bottom, quadZ, right, height, quadZ};
            GLES30.glGenVertexArrays(1, this.mUidVAO, 0);
            GLES30.glBindVertexArray(this.mUidVAO[0]);
            GLES20.glGenBuffers(1, this.mUidTexture, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mUidTexture[0]);
            // 48 bytes is the 12 floats above at 4 bytes each.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(this.renderer, 0, GLES20.GL_ARRAY_BUFFER);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // The index buffer belongs to the renderer, and binding it while this VAO is bound
            // stores it in the VAO for the draw below.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.renderer.getIndicesEBO());
            GLES30.glBindVertexArray(0);
        }
        GLES20.glUseProgram(this.mProgram);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderer, false);
        androidx.exifinterface.media.a_2.bindTextureToSampler(gImage, 0, this.textureMapLocation, 0);
        GLES20.glUniform1f(this.alphaLocation, alpha);
        GLES20.glUniform1f(this.progressLocation, progress);
        GLES30.glBindVertexArray(this.mUidVAO[0]);
        // Six indices from the shared index buffer form the quad's two triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public final void release() {
        // GL handles exist only after the first draw, and each one is deleted only if GL still
        // recognises it.
        if (this.initialized) {
            int program = this.mProgram;
            if (GLES20.glIsProgram(program)) {
                GLES20.glDeleteProgram(program);
            }
            int vertexBuffer = this.mUidTexture[0];
            if (GLES20.glIsBuffer(vertexBuffer)) {
                GLES20.glDeleteBuffers(1, this.mUidTexture, 0);
            }
            int vertexArray = this.mUidVAO[0];
            if (GLES30.glIsVertexArray(vertexArray)) {
                GLES30.glDeleteVertexArrays(1, this.mUidVAO, 0);
            }
        }
    }

    @Override
    public final void setAlpha(float alpha) {
        // The alpha value is stored in scale and is read as the shader's progress, not its alpha.
        this.scale = alpha;
    }

    @Override
    public final void setMatrix(float[] mvp, float[] mm) {
    }

    @Override
    public final void setProgress(float progress) {
    }

    @Override
    public final void updateRect(NodeProperties elem, float rectWidth, float rectHeight, float textureWidth, float textureHeight) {
    }

    @Override
    public final void initProgram() {
        AbstractGLRender abstractGLRender = this.renderer;
        String readSystemResource = WallpaperDisplayHelper.readSystemResource(abstractGLRender.getContext(), "text_depth/text_depth_scale.glsl");
        // A non-empty resource replaces the built-in shader. Otherwise fragmentShaderSource keeps
        // its current value.
        if (!TextUtils.isEmpty(readSystemResource)) {
            LogUtils.error("GLTextScaleDraw", "fShaderStrTest = null");
            this.fragmentShaderSource = readSystemResource;
        }
        int loadShader = abstractGLRender.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
        int loadShader2 = abstractGLRender.compileShader(GLES20.GL_FRAGMENT_SHADER, this.fragmentShaderSource, null);
        this.mProgram = abstractGLRender.createProgram(loadShader, loadShader2);
        // Once linked, the program keeps its shaders, so the shader objects can be flagged for
        // deletion here.
        GLES20.glDeleteShader(loadShader);
        GLES20.glDeleteShader(loadShader2);
        this.mvpLocation = GLES20.glGetUniformLocation(this.mProgram, "mMVPMatrix");
        this.textureMapLocation = GLES20.glGetUniformLocation(this.mProgram, "s_TextureMap");
        this.alphaLocation = GLES20.glGetUniformLocation(this.mProgram, "alpha");
        // The built-in shader declares uProgress but does not use it, so GL returns -1 for this
        // location, and glUniform1f on -1 is ignored.
        this.progressLocation = GLES20.glGetUniformLocation(this.mProgram, "uProgress");
    }
}
