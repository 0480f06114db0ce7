/*
 * Draws a foreground image as a centered quad whose color comes from a one-time translucent-color
 * pass over a background image. The first draw call builds the shader program and the quad
 * geometry. It then creates, sets up and renders a ColorTranslucentEffect from both images'
 * texture ids and sizes plus the rect stored by updateRect, and every later draw reuses that
 * effect's output texture. Each frame binds the output texture and the foreground texture to units
 * 0 and 1 and blends them using the alpha argument and the value stored by setAlpha. release frees
 * the GL objects and the effect only once the first draw has run.
 */
package app.blur2;

import static android.opengl.GLES30.*;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.gl.GlShaderBase;
import app.log.WallpaperUtils;
import app.utils.DeviceUtils;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.spacesystemblur.ColorTranslucentToImage;
import render.node2.NodeProperties;

/**
 * The type Color-translucent ,image->image draw.
 */
public final class ColorTranslucentDraw extends GlShaderBase implements GLRenderEffect {
    /**
     * Supplies shader compilation, program linking and the shared index buffer, and is also handed
     * to the attribute and matrix helpers.
     */
    private final GLImageRenderer context;
    private final ColorTranslucentEffect toImage;
    private final int[] vao = new int[1];
    private final int[] vbo = new int[1];
    /**
     * Size of tx at the first draw; the quad keeps this size for the lifetime of the object.
     */
    private float width, height;
    /**
     * Set at the start of the first draw and never cleared, so setup runs once and release does
     * nothing before the first draw.
     */
    private boolean initialized = false;
    /**
     * Value from setAlpha; draw sends it to uProgress, not to the alpha uniform, and it starts at
     * 1 so the effect output is fully weighted.
     */
    private float alpha = 1.0f;

    private int program;
    private int mvpLocation;
    private int texLocation, srcTexLocation;
    private int alphaLocation;
    private int progressLocation;

    /**
     * Rect in texture pixels from updateRect, copied into the effect's clockRect at the first
     * draw; all zeros if updateRect was never called before then.
     */
    private float rectX0 = 0, rectY0 = 0, rectX1 = 0, rectY1 = 0;

    /**
     * Instantiates a new Color-translucent ,image->image draw.
     *
     * @param context the context
     */
    public ColorTranslucentDraw(GLImageRenderer context) {
        this.context = context;
        this.toImage = new ColorTranslucentEffect();
    }

    @Override
    public void updateRect(NodeProperties np, float rectWidth, float rectHeight, float textureWidth, float textureHeight) {
        // Shifts the node position from a centered origin to texture pixels and flips y. Example:
        // texture 1080x2340, rect 400x200, posX 0 and posY 500 give x0 340, y0 570, x1 740, y1
        // 770.
        rectX0 = np.posX + textureWidth / 2 - rectWidth / 2;
        rectY0 = textureHeight / 2 - np.posY - rectHeight / 2;
        rectX1 = np.posX + textureWidth / 2 + rectWidth / 2;
        rectY1 = textureHeight / 2 - np.posY + rectHeight / 2;
    }

    @Override
    public void release() {
        // Before the first draw no names were generated, so there is nothing to free; each glIs
        // check keeps a never-generated or already deleted name out of the delete calls.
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
            this.toImage.release();
        }
    }

    @Override
    public void draw(GLImage tx, GLImage bk, float alpha) {
        // Read before any work so the whole frame uses one setAlpha value as the shader progress.
        float rawAlpha = this.alpha;
        // A missing image skips the frame entirely, including the first-time setup, which then
        // waits for a draw that has both images.
        if (tx == null || bk == null) {
            WallpaperUtils.logE("GLImageDrawWithColorTranslucent", "bkImage is null!");
            return;
        }
        tx.bind(false);
        bk.bind(false);

        if (!this.initialized) {
            this.initialized = true;
            this.width = tx.getWidth();
            this.height = tx.getHeight();
            this.initProgram();


            float hw = width / 2;
            float hh = height / 2;
            // Four corners in pixel units around the origin, ordered top-left, bottom-left,
            // bottom-right, top-right; a 1080x2340 image gives corners at (±540, ±1170).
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
            // 3 * 4 * 4 is four vertices of three floats at four bytes each, 48 bytes in all.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 3 * 4 * 4, GlShaderBase.toFloatBuffer(POSITION_COORDINATE), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(context, 0, GLES20.GL_ARRAY_BUFFER);

            // Attribute 1 reads two floats per vertex from whatever buffer is bound to
            // GL_ARRAY_BUFFER at this point, not from vbo.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // The VAO records the element buffer binding only while it is bound, so this must come
            // before unbinding; draw then needs only the VAO.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());
            GLES30.glBindVertexArray(0);
            // create must precede setup and render. The effect runs once, so later changes to
            // either image or to the rect do not reach the output texture.
            this.toImage.create();

            //to image
            DeviceUtils bkInfo = new DeviceUtils(0);
            // The effect takes each texture id, width and height through spaceLevel, spaceVersion
            // and borderLightVersion, with the float sizes truncated to int.
            bkInfo.spaceLevel = bk.getTexture().id;
            bkInfo.spaceVersion = (int) bk.getWidth();
            bkInfo.borderLightVersion = (int) bk.getHeight();

            DeviceUtils txInfo = new DeviceUtils(0);
            txInfo.spaceLevel = tx.getTexture().id;
            txInfo.spaceVersion = (int) tx.getWidth();
            txInfo.borderLightVersion = (int) tx.getHeight();

            WallpaperUtils.logD("GLImageDrawWithColorTranslucent", "init() bk.id=" + bkInfo.spaceLevel + ", tx.id=" + txInfo.spaceLevel
                    + ", bk.width=" + bkInfo.spaceVersion + ", tx.width=" + txInfo.spaceVersion
                    + ", bk.height=" + bkInfo.borderLightVersion + ", tx.height=" + txInfo.borderLightVersion);

            context.getContext();
            this.toImage.setup(bkInfo, txInfo);
            // clockRect is ordered x0, y0, x1, y1 and must be filled after setup and before
            // render.
            toImage.params.clockRect[0] = rectX0;
            toImage.params.clockRect[1] = rectY0;
            toImage.params.clockRect[2] = rectX1;
            toImage.params.clockRect[3] = rectY1;
            WallpaperUtils.logI("GLImageDrawWithColorTranslucent", "init(): textRectSize = "
                    + ",x0=" + rectX0
                    + ",y0=" + rectY0
                    + ",x1=" + rectX1
                    + ",y1=" + rectY1);
            this.toImage.render();
        }

        ColorTranslucentToImage.Params params = this.toImage.params;
        final int colorTextureId = params.clockTexId;
        // outputTexId holds the result of the single render call made at setup and is sampled on
        // every frame.
        final int colorTransTexture = params.outputTexId;

        glUseProgram(this.program);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, context, false);
        glActiveTexture(GLES20.GL_TEXTURE0);
        // Unit 0 feeds s_TextureMap with the effect output and unit 1 feeds s_TextureMapSrc with
        // tx, matching the shader's cc and cs samples.
        glBindTexture(GLES20.GL_TEXTURE_2D, colorTransTexture);
        glUniform1i(this.texLocation, 0);
        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GLES20.GL_TEXTURE_2D, tx.getTexture().id);
        glUniform1i(this.srcTexLocation, 1);
        // The draw argument scales the final alpha, while the stored setAlpha value drives the
        // white-to-effect mix.
        glUniform1f(this.alphaLocation, alpha);
        glUniform1f(this.progressLocation, rawAlpha);

        glBindVertexArray(this.vao[0]);
        // Six indices from the renderer's index buffer form the two triangles that cover the quad.
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_SHORT, 0);
        glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        final int vsh = this.context.compileShader(GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n",
                null);
        // The output is white with the source alpha, mixed toward the near-pure effect output by
        // uProgress squared. For example, uProgress 0.5 gives a weight of 0.25, which leaves 75%
        // white. The final alpha is the source alpha times alpha.
        final int fsh = this.context.compileShader(GL_FRAGMENT_SHADER,
                "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMapSrc;\nuniform sampler2D s_TextureMap;\nuniform float alpha;\nuniform float uProgress;\nout vec4 fragColor;\nvoid main()\n{\n  vec4 cs = texture(s_TextureMapSrc, v_texCoord); \n  vec4 cc = texture(s_TextureMap, v_texCoord); \n  vec4 ca = vec4(1.0, 1.0, 1.0, cs.a); \n  //vec4 cm = mix(cc, cs, uProgress); \n  vec4 cm = mix(cs, cc, 0.999); \n  fragColor = vec4(mix(ca.rgb, cm.rgb, pow(uProgress, 2.0)), ca.a); \n  fragColor.a *= alpha; \n}\n",
                null);
        this.program = this.context.createProgram(vsh, fsh);
        // Deleting after linking only flags the shaders; the linked program keeps working.
        glDeleteShader(vsh);
        glDeleteShader(fsh);

        this.mvpLocation = glGetUniformLocation(this.program, "mMVPMatrix");
        this.texLocation = glGetUniformLocation(this.program, "s_TextureMap");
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
     * Empty; progress reaches the shader only through setAlpha.
     */
    @Override
    public void setProgress(float progress) {
    }
}
