/*
 * Draws an image as a centered quad together with a second, packaged texture that is loaded on
 * first use, through a fragment shader that a system resource can replace. The first draw compiles
 * the program, taking the fragment stage from the resource text when it is non-empty and from the
 * built-in source otherwise. It also builds the quad geometry, loads the texture and resizes it to
 * the image's size. Each later draw binds the image to unit 0 and the loaded texture to unit 1,
 * sets the alpha argument and the setAlpha value, and draws two triangles. A failed load makes
 * every frame log and return without drawing.
 */
package app.blur2;

import static android.opengl.GLES30.*;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.text.TextUtils;

import app.gl.BaseDrawer;
import app.gl.GlShaderBase;
import app.log.WallpaperUtils;
import texture.AstcTexture;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.node2.NodeProperties;

/**
 * The type Color-translucent ,fake image->image.
 */
public final class TextScaleFakeColorDraw extends GlShaderBase implements GLRenderEffect {
    private static final String TAG = "GLTextScaleWithFakeColorTranslucentDraw";
    private final GLImageRenderer context;
    /**
     * Its context is used to load the packaged texture on the first draw.
     */
    private final BaseDrawer helper;
    private final int[] vao = new int[1];
    private final int[] vbo = new int[1];
    private float width, height;
    private boolean initialized = false;
    /**
     * Sent to uProgress each frame; the draw argument goes to alpha instead.
     */
    private float alpha = 1.0f;

    private int program;
    private int mvpLocation;
    private int texLocation, srcTexLocation;
    private int alphaLocation;
    private int progressLocation;

    /**
     * Texture loaded from text.astc at the first draw; if it or its image is null, draw returns
     * before drawing.
     */
    private AstcTexture imageWrap;

    /**
     * Built-in fragment stage used when the system resource is empty. It samples s_TextureMap at
     * the coordinate and at twice the coordinate, keeps only blue from the second sample and red
     * from the first, each raised by 0.6, and weights the doubled sample 70 percent. For example,
     * cs.b 0.2 and cc.r 0.1 give red 0.21 and blue 0.56; alpha is 1 times alpha.
     */
    private String fragmentSource = """
#version 320 es
precision mediump float;
in vec2 v_texCoord;
uniform sampler2D s_TextureMap;
//uniform vec3 topColor;
//uniform vec3 bottomColor;
uniform float alpha;
uniform float uProgress;
out vec4 fragColor;
void main()
{
  vec4 cs = texture(s_TextureMap, v_texCoord*2.0);
  vec4 cc = texture(s_TextureMap, v_texCoord);
  cs.rgba = vec4(0.0, 0.0, 0.6+cs.b, 1.0);
  cc.rgba = vec4(0.6+cc.r, 0.0, 0.0, 1.0);
  fragColor = vec4(mix(cs, cc, .3));
  fragColor.a *= alpha;
}
""";

    /**
     * Instantiates a new Color-translucent ,fake image->image.
     *
     * @param context the context
     */
    public TextScaleFakeColorDraw(GLImageRenderer context, BaseDrawer helper) {
        this.context = context;
        this.helper = helper;
    }

    @Override
    public void updateRect(NodeProperties np, float rectWidth, float rectHeight, float textureWidth, float textureHeight) {
    }

    @Override
    public void release() {
        // GL names and a loaded texture exist only after the first draw.
        if (this.initialized) {
            if (glIsProgram(this.program)) {
                glDeleteProgram(this.program);
            }
            if (GLES20.glIsBuffer(this.vbo[0])) {
                GLES20.glDeleteBuffers(1, this.vbo, 0);
            }
            if (GLES30.glIsVertexArray(this.vao[0])) {
                GLES30.glDeleteVertexArrays(1, this.vao, 0);
            }
            if (imageWrap != null) {
                imageWrap.clear();
                imageWrap.release();
            }
        }
    }

    @Override
    public void draw(GLImage tx, GLImage bk, float alpha) {
        // The stored setAlpha value is captured once per frame for uProgress; bk is never read in
        // this method.
        float rawAlpha = this.alpha;
        tx.bind(false);
        if (!this.initialized) {
            this.initialized = true;

            this.width = tx.getWidth();
            this.height = tx.getHeight();
            this.initProgram();


            float hw = width / 2;
            float hh = height / 2;
            float[] POSITION_COORDINATE = new float[]{
                    -hw, hh, 0f, // Position 0
                    -hw, -hh, 0f, // Position 1
                    hw, -hh, 0f, // Position 2
                    hw, hh, 0f // Position 3
            };


            GLES30.glGenVertexArrays(1, this.vao, 0);
            GLES30.glBindVertexArray(this.vao[0]);
            GLES20.glGenBuffers(1, this.vbo, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vbo[0]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 3 * 4 * 4, GlShaderBase.toFloatBuffer(POSITION_COORDINATE), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(context, 0, GLES20.GL_ARRAY_BUFFER);

            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());
            GLES30.glBindVertexArray(0);

            // Loaded once, at the first draw; on success its size is set to the image's width and
            // height truncated to int.
            this.imageWrap = helper.context.loadTexture(context, "text.astc");
            WallpaperUtils.logI(TAG, "init():");

            if (imageWrap != null && imageWrap.image != null) {
                imageWrap.setSize((int) width, (int)height);
            } else {
                WallpaperUtils.logE(TAG, "init: mImageSrcWrap or mImageSrcWrap.mImage is null");
            }
        }

        // This check repeats every frame, so a failed load logs and skips each draw.
        if (imageWrap != null && imageWrap.image != null) {
            imageWrap.image.bind(false);
        } else {
            WallpaperUtils.logE(TAG, "doDrawImage: mImageSrcWrap or mImageSrcWrap.mImage is null");
            return;
        }


        glUseProgram(this.program);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, context, false);
        // The image goes to unit 0 through s_TextureMap and the loaded texture to unit 1 through
        // s_TextureMapSrc.
        androidx.exifinterface.media.a_2.bindTextureToSampler(tx, 0, this.texLocation, 0);
        androidx.exifinterface.media.a_2.bindTextureToSampler(imageWrap.image, 1, this.srcTexLocation, 1);
        glUniform1f(this.alphaLocation, alpha);
        glUniform1f(this.progressLocation, rawAlpha);

        glBindVertexArray(this.vao[0]);
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, 0);
        glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        String fShaderStrTest = WallpaperDisplayHelper.readSystemResource(context.getContext(), "text_depth/text_depth_scale_ct_fake.glsl");
        // A null or empty resource keeps the built-in source; a non-empty one replaces it for this
        // compile and any later one.
        if (!TextUtils.isEmpty(fShaderStrTest)) {
            WallpaperUtils.logE(TAG, "fShaderStrTest = " + null);
            fragmentSource = fShaderStrTest;
        }


        final int vsh = this.context.compileShader(GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n",
                null);
        // Compiles whichever fragment source remains after the resource check.
        final int fsh = this.context.compileShader(GL_FRAGMENT_SHADER, this.fragmentSource, null);
        this.program = this.context.createProgram(vsh, fsh);
        glDeleteShader(vsh);
        glDeleteShader(fsh);

        this.mvpLocation = glGetUniformLocation(this.program, "mMVPMatrix");
        this.texLocation = glGetUniformLocation(this.program, "s_TextureMap");
        // The built-in source declares no s_TextureMapSrc, so this is -1 unless the resource
        // shader declares it, and GL ignores uniform sets at -1.
        this.srcTexLocation = glGetUniformLocation(this.program, "s_TextureMapSrc");
        this.alphaLocation = glGetUniformLocation(this.program, "alpha");
        this.progressLocation = glGetUniformLocation(this.program, "uProgress");
    }

    /**
     * Empty, so matrices passed here have no effect on drawing.
     */
    @Override
    public void setMatrix(float[] mMVPMatrix, float[] mMMatrix) {
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Empty; uProgress follows only setAlpha.
     */
    @Override
    public void setProgress(float progress) {
    }
}
