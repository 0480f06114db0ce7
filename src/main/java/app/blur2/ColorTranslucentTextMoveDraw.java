/*
 * Draws a text image over a translucent-color background, with the text split into four vertical
 * columns that slide up or down. The first call to draw builds the GL program, a quad centered on
 * the origin stored in a VAO, and the ColorTranslucentEffect renderer. The renderer is given the
 * background and text textures plus the clock rectangle and renders once; later frames only reuse
 * its output texture. setProgress supplies the slide offset and setAlpha the color-blend progress.
 * updateRect supplies the rectangle, so it has to run before the first draw to reach the effect,
 * and release frees GL objects only if that setup ran.
 */
package app.blur2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.spacesystemblur.ColorTranslucentToImage;
import app.gl.BaseDrawer;
import app.gl.GlShaderBase;
import app.log.WallpaperUtils;
import texture.AstcTexture;
import app.utils.DeviceUtils;
import render.node2.NodeProperties;
import render.text.TextNode;

public final class ColorTranslucentTextMoveDraw extends GlShaderBase
        implements GLRenderEffect {
    public final AstcTexture maskTexture;
    public final AbstractGLRender context;
    /**
     * Single-element out-parameter arrays for glGen*; they stay 0 until the first draw generates
     * the names.
     */
    public final int[] vaoIds = {0};
    public final int[] vboIds = {0};
    /**
     * Set by the first draw; it gates the one-time GL setup and makes release a no-op before that.
     */
    public boolean initialized = false;
    public int program;
    public int matrixLocation;
    public int textureMapLocation;
    public int textureMapSrcLocation;
    public int maskLocation;
    public int alphaLocation;
    public int progressLocation;
    public int startsLocation;
    public int offsetLocation;
    public int ratioLocation;
    public float width;
    public float height;
    /**
     * Despite the name, draw sends this value to uProgress, which controls the white-to-color
     * blend, not the opacity.
     */
    public float alpha = 1.0f;
    public final ColorTranslucentEffect renderer = new ColorTranslucentEffect();

    public float offset = 0f;//文字动效的偏移量
    public float ratio = 1f;

    /**
     * Clock rectangle in parent pixels with y growing downward, written by updateRect and copied
     * into the renderer params only during the first draw.
     */
    public float rectLeft = 0f;
    public float rectTop = 0f;
    public float rectRight = 0f;
    public float rectBottom = 0f;

    public ColorTranslucentTextMoveDraw(AbstractGLRender context, BaseDrawer baseDrawer) {
        this.context = context;
        // The texture is only created here; the first draw calls load on it and sets the same
        // 882x1444 size again.
        this.maskTexture = baseDrawer.context.loadAstcTexture(context, "mask.astc");
        this.maskTexture.setSize(882, 1444);
    }

    @Override
    public void release() {
        if (!initialized) return;
        if (maskTexture != null) {
            maskTexture.deleteTexture();
            maskTexture.release();
        }
        // The glIs* checks skip names that were never generated or are already gone.
        if (GLES20.glIsProgram(program)) {
            GLES20.glDeleteProgram(program);
        }
        if (GLES20.glIsBuffer(vboIds[0])) {
            GLES20.glDeleteBuffers(1, vboIds, 0);
        }
        if (GLES30.glIsVertexArray(vaoIds[0])) {
            GLES30.glDeleteVertexArrays(1, vaoIds, 0);
        }
        renderer.release();
    }

    @Override
    public void draw(GLImage textImage, GLImage backImage, float finalFrameAlpha) {
        // frameAlpha is the stored setAlpha value, while finalFrameAlpha is the caller's opacity;
        // they go to different uniforms below.
        float frameAlpha = alpha;

        WallpaperUtils.logVLogDebug("GLTextMoveWithColorTranslucentDraw", "doDrawImage: " + frameAlpha + ", alpha:" + finalFrameAlpha);
        textImage.bind(false);
        backImage.bind(false);
        boolean init = !this.initialized;
        if (init) {
            this.initialized = true;
            this.width = textImage.getWidth();
            // The quad height is fixed at the mask height. A text image 722 pixels tall gives
            // ratio 1444/722 = 2, and the shader uses this ratio to place the text within the
            // quad.
            this.height = 1444.0f;

            if (maskTexture != null) {
                maskTexture.load(context);
                maskTexture.setSize(882, 1444);
            }
            ratio = 1444.0f / textImage.getHeight();

            initProgram();

            // Vertex order is top-left, bottom-left, bottom-right, top-right in pixel units around
            // the origin, which the shared index buffer and MVP matrix turn into two triangles.
            float[] triangleVertex = {
                    -width / 2f, height / 2f, 0f,
                    -width / 2f, -height / 2f, 0f,
                    width / 2f, -height / 2f, 0f,
                    width / 2f, height / 2f, 0f};

            // VAO setup
            GLES30.glGenVertexArrays(1, vaoIds, 0); // 生成VAO对象
            GLES30.glBindVertexArray(vaoIds[0]); // 绑定VAO对象

            // VBO setup
            GLES20.glGenBuffers(1, vboIds, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
            // 4 * 12 = 48 bytes, which is 12 floats for 4 vertices of 3 components each.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * 12, GlShaderBase.toFloatBuffer(triangleVertex), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo((GLImageRenderer) context, 0, GLES20.GL_ARRAY_BUFFER);
            // Attribute 1 reads two floats per vertex from whatever buffer is bound to
            // GL_ARRAY_BUFFER after the preceding call, not from vboIds.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // The element buffer binding is recorded in the bound VAO, so this has to happen
            // before the VAO is unbound for glDrawElements to find the indices later.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, context.getIndicesEBO());

            // VAO解绑
            GLES30.glBindVertexArray(0);

            renderer.create();

            // The DeviceUtils fields carry texture data here: spaceLevel holds the texture id,
            // spaceVersion its width and borderLightVersion its height.
            DeviceUtils textInfo = new DeviceUtils(0);
            textInfo.spaceLevel = textImage.getTexture().id;
            textInfo.spaceVersion = (int) (float) textImage.getTexture().width;
            textInfo.borderLightVersion = (int) (float) textImage.getTexture().height;
            DeviceUtils bgInfo = new DeviceUtils(0);
            bgInfo.spaceLevel = backImage.getTexture().id;
            bgInfo.spaceVersion = (int) (float) backImage.getTexture().width;
            bgInfo.borderLightVersion = (int) (float) backImage.getTexture().height;
            WallpaperUtils.logVLogDebug("GLTextMoveWithColorTranslucentDraw", "init() bk.id="
                    + bgInfo.spaceLevel + ", tx.id=" + textInfo.spaceLevel
                    + ", bk.width=" + bgInfo.spaceVersion + ", tx.width=" + textInfo.spaceVersion
                    + ", bk.height=" + bgInfo.borderLightVersion + ", tx.height=" + textInfo.borderLightVersion);

            context.getContext();
            renderer.setup(bgInfo, textInfo);

            renderer.params.clockRect[0] = rectLeft;
            renderer.params.clockRect[1] = rectTop;
            renderer.params.clockRect[2] = rectRight;
            renderer.params.clockRect[3] = rectBottom;
            WallpaperUtils.logLvSdkInfo("GLTextMoveWithColorTranslucentDraw", "init(): textRectSize = "
                    + ",x0=" + rectLeft + ",y0=" + rectTop + ",x1=" + rectRight + ",y1=" + rectBottom);

            // The effect renders only during setup, so each frame samples the same output texture
            // even if the background image changes afterward.
            renderer.render();
        }
        maskTexture.image.bind(false);

        ColorTranslucentToImage.Params params = renderer.params;
        int outputTexId = params.outputTexId;

        GLES20.glUseProgram(program);
        // The MVP uniform has to be set after glUseProgram, because uniform calls apply to the
        // current program.
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(matrixLocation, 1, 0, (GLImageRenderer) context, false);
        // Texture units 0, 1 and 2 hold the effect output, the text image and the mask, matching
        // the sampler uniforms set right after each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexId);
        GLES20.glUniform1i(textureMapLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textImage.getTexture().id);
        GLES20.glUniform1i(textureMapSrcLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture.image.getTexture().id);
        GLES20.glUniform1i(maskLocation, 2);

        GLES20.glUniform1f(alphaLocation, finalFrameAlpha);
        GLES20.glUniform1f(progressLocation, frameAlpha);
        GLES20.glUniform1f(ratioLocation, ratio);
        GLES20.glUniform1f(offsetLocation, this.offset);
        // Four column boundaries in texture x. The shader reads only starts[1] to starts[3], so a
        // pixel left of starts[1] falls in block 0 and one at or past starts[3] falls in block 3.
        GLES20.glUniform1fv(startsLocation, 4, TextWeights.weights, 0);

        GLES30.glBindVertexArray(vaoIds[0]); // 绑定VAO对象
        // Six indices draw two triangles from the shared index buffer captured in the VAO.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public void initProgram() {
        // Passes positions through the MVP matrix and forwards texture coordinates unchanged.
        int vertexShader = this.context.compileShader(GLES20.GL_VERTEX_SHADER,
                "#version 320 es\n" +
                        "layout (location = 0) in vec4 a_position;\n" +
                        "layout (location = 1) in vec2 a_texCoord;\n" +
                        "uniform mat4 mMVPMatrix;\n" +
                        "out vec2 v_texCoord;\n" +
                        "void main()\n" +
                        "{\n" +
                        "   gl_Position = mMVPMatrix*a_position;\n" +
                        "   v_texCoord = a_texCoord;\n" +
                        "}\n", null);
        // Blocks 0 and 2 move down and blocks 1 and 3 move up. textImageY maps quad y into text y,
        // so with ratioH 2, quad y 0.25 to 0.75 covers text y 0 to 1. The rgb mixes white toward
        // the effect color by uProgress cubed, so 0.5 gives 0.125. Alpha comes from the text alpha
        // times the alpha uniform times one minus the mask alpha.
        int fragmentShader = this.context.compileShader(GLES20.GL_FRAGMENT_SHADER,
                "#version 320 es\n" +
                        "precision mediump float;\n" +
                        "in vec2 v_texCoord;\n" +
                        "uniform sampler2D s_TextureMapSrc;\n" +
                        "uniform sampler2D s_TextureMap;\n" +
                        "uniform sampler2D s_MaskTextureMap;\n" +
                        "uniform float alpha;\n" +
                        "uniform float uProgress;\n" +
                        "\n" +
                        "uniform float starts[4];\n" +
                        "uniform float offset;\n" +
                        "uniform float ratioH;\n" +
                        "\n" +
                        "out vec4 fragColor;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    //确定当前像素所属的区块\n" +
                        "    int blockId = -1;\n" +
                        "    if(v_texCoord.x < starts[1]) blockId = 0;\n" +
                        "    else if(v_texCoord.x < starts[2]) blockId = 1;\n" +
                        "    else if(v_texCoord.x < starts[3]) blockId = 2;\n" +
                        "    else blockId = 3;\n" +
                        "    //根据区块设置移动方向\n" +
                        "    float moveDirection = (blockId == 0 || blockId == 2) ? -1.0 : 1.0;\n" +
                        "    float sampleY = v_texCoord.y;\n" +
                        "    float centerOffset = (1.0 - ratioH) * 0.5;\n" +
                        "    float textImageY = v_texCoord.y * ratioH + centerOffset;\n" +
                        "    if(offset > 1.0) sampleY = textImageY + fract(offset - 1.0) * moveDirection;//锁桌动效，各区块通过位移移除\n" +
                        "    else sampleY = fract(textImageY + offset * moveDirection);//熄锁动效，各区块进行一次循环位移\n" +
                        "    vec2 sampleUV = vec2(v_texCoord.x, sampleY);\n" +
                        "    \n" +
                        "    vec4 cs = texture(s_TextureMapSrc, sampleUV);\n" +
                        "    vec4 cc = texture(s_TextureMap, v_texCoord);\n" +
                        "    vec4 ca = vec4(1.0, 1.0, 1.0, cs.a);\n" +
                        "    vec4 cm = mix(cs, cc, 0.999);\n" +
                        "    fragColor = vec4(mix(ca.rgb, cm.rgb, pow(uProgress, 3.0)), ca.a);\n" +
                        "    float featherFactor = 1.0 - texture(s_MaskTextureMap, v_texCoord).a;\n" +
                        "    fragColor.a *= alpha * featherFactor;\n" +
                        "}",
                null);
        this.program = this.context.createProgram(vertexShader, fragmentShader);
        // Deleting linked shaders only flags them; they stay usable while attached to the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        this.matrixLocation = GLES20.glGetUniformLocation(program, "mMVPMatrix");
        this.textureMapLocation = GLES20.glGetUniformLocation(program, "s_TextureMap");
        this.textureMapSrcLocation = GLES20.glGetUniformLocation(program, "s_TextureMapSrc");
        this.maskLocation = GLES20.glGetUniformLocation(program, "s_MaskTextureMap");
        this.alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
        this.progressLocation = GLES20.glGetUniformLocation(program, "uProgress");
        this.startsLocation = GLES20.glGetUniformLocation(program, "starts");
        this.offsetLocation = GLES20.glGetUniformLocation(program, "offset");
        this.ratioLocation = GLES20.glGetUniformLocation(program, "ratioH");

    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setMatrix(float[] matrix, float[] calculateMatrix) {
    }

    @Override
    public void setProgress(float progress) {
        //锁桌时，progress大于1
        offset = progress;
    }

    @Override
    public void updateRect(NodeProperties properties,
            float width, float height,
            float parentWidth, float parentHeight) {
        // posY grows upward while the rectangle's y grows downward. With a 1080x2400 parent, posX
        // 0, posY 100 and a 600x200 size, the center is (540, 1100) and the rectangle is 240,
        // 1000, 840, 1200.
        float centerX = parentWidth / 2.0f + properties.posX;
        float centerY = parentHeight / 2.0f - properties.posY;
        rectLeft = centerX - width / 2.0f;
        rectTop = centerY - height / 2.0f;
        rectRight = centerX + width / 2.0f;
        rectBottom = centerY + height / 2.0f;
    }
}
