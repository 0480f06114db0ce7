/*
 * Renders a text image in three passes. First it draws the image into an offscreen framebuffer,
 * with each of four vertical columns scrolled in y by the offset from setProgress. Next it runs
 * ColorTranslucentEffect, which is given the background image and that framebuffer texture,
 * together with a rectangle and size worked out in updateRect. Last it draws the effect output,
 * blended with text, shadow and mask ASTC textures, to whatever target is bound on entry. All GL
 * objects are created on the first draw, the projection is fixed from the first image's width and
 * a height of 1444, and release frees them only after that first draw.
 */
package app.blur2;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.spacesystemblur.ColorTranslucentToImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import app.assets.TextureLoader;
import app.utils.DeviceUtils;
import app.gl.BaseDrawer;
import app.gl.GlShaderBase;
import com.bumptech.glide.LogUtils;
import app.math.MatrixStack;
import render.node2.NodeProperties;
import texture.AstcTexture;
import androidx.exifinterface.media.StringBuilderUtils;

public final class GLTextWithRealColorTranslucentDraw extends GlShaderBase implements GLRenderEffect {
    public int alphaLocation;
    /**
     * Background size divided by the node's clamped scale, set in updateRect and passed to the
     * color effect as its input size.
     */
    public float bkScaleHeight;
    public float bkScaleWidth;
    public final ColorTranslucentEffect colorTranslucent;
    public int drawProgram;
    public final RenderTexture fbo;
    public int fboAlphaLocation;
    public int fboMvpLocation;
    public int fboOffsetLocation;
    public int fboProgram;
    public int fboRatioHLocation;
    public int fboStartsLocation;
    public int fboTextureMapLocation;
    public float height;
    public boolean initialized;
    public final int[] mUidTexture;
    public final int[] mUidVAO;
    public final MatrixStack mvpMatrix;
    public final AstcTexture maskTexture;
    public int maskTextureLocation;
    public int mvpLocation;
    public float offset;
    public int offsetLocation;
    public int progressLocation;
    /**
     * Fixed height of 1444 divided by the first image's height. Both shaders use it to stretch the
     * sampled y coordinate about its centre.
     */
    public float ratioH;
    public int ratioHLocation;
    public final GLImageRenderer renderer;
    /**
     * rx and ry, with startL and startT, form the rectangle copied into the color effect's
     * clockRect by updateColorParams.
     */
    public float rx;
    public float ry;
    public float scale;
    public int shadowTextureLocation;
    public final AstcTexture shadowTexture;
    public int srcTextureLocation;
    public float startL;
    public float startT;
    public int startsLocation;
    public final AstcTexture textTexture;
    public int textureMapLocation;
    public float width;

    /**
     * The three ASTC textures are loaded and sized here, and the first draw repeats the sizing
     * after onSurfaceCreated so they are ready on the GL side.
     */
    public GLTextWithRealColorTranslucentDraw(GLImageRenderer renderer, BaseDrawer drawer) {
        this.mUidVAO = new int[1];
        this.mUidTexture = new int[1];
        this.scale = 1.0f;
        this.colorTranslucent = new ColorTranslucentEffect();
        this.mvpMatrix = new MatrixStack();
        this.offset = 0.0f;
        this.ratioH = 1.0f;
        this.startL = 0.0f;
        this.startT = 0.0f;
        this.rx = 0.0f;
        this.ry = 0.0f;
        this.bkScaleWidth = 0.0f;
        this.bkScaleHeight = 0.0f;
        this.renderer = renderer;
        this.fbo = new RenderTexture();
        this.maskTexture = drawer.textureLoader.load(renderer, "mask.astc");
        this.maskTexture.onSurfaceChanged(882, 1444);
        TextureLoader textureLoader = drawer.textureLoader;
        this.shadowTexture = textureLoader.load(renderer, "text_shadow.astc");
        this.shadowTexture.onSurfaceChanged(882, 1311);
        this.textTexture = textureLoader.load(renderer, "text.astc");
        this.textTexture.onSurfaceChanged(882, 1311);
    }

    @Override
    public final void draw(GLImage gImage, GLImage gImage2, float alpha) {
        // scale holds the value last given to setAlpha and becomes uProgress in the final pass.
        float progress = this.scale;
        LogUtils.debug("GLTextWithRealColorTranslucentDraw", "doDrawImage: " + progress);
        gImage.bind(false);
        gImage2.bind(false);
        if (!this.initialized) {
            this.initialized = true;
            this.width = gImage.getWidth();
            // ratioH example: a 722-pixel-high image gives ratioH = 2.0, so centerOffset = -0.5
            // and textImageY = 2y - 0.5. The shader y range 0.25 to 0.75 then spans the whole
            // texture.
            this.height = 1444.0f;
            this.ratioH = 1444.0f / gImage.getHeight();
            AstcTexture astcTexture = this.maskTexture;
            if (astcTexture != null) {
                // The onSurfaceCreated step must come before the textures are bound, which the
                // final pass does every frame.
                astcTexture.onSurfaceCreated(this.renderer);
                astcTexture.onSurfaceChanged(882, 1444);
            }
            AstcTexture astcTexture2 = this.shadowTexture;
            if (astcTexture2 != null) {
                astcTexture2.onSurfaceCreated(this.renderer);
                astcTexture2.onSurfaceChanged(882, 1311);
            }
            AstcTexture astcTexture3 = this.textTexture;
            if (astcTexture3 != null) {
                astcTexture3.onSurfaceCreated(this.renderer);
                astcTexture3.onSurfaceChanged(882, 1311);
            }
            // initProgram builds drawProgram for the final pass. The offscreen program is compiled
            // inline just below.
            initProgram();
            AbstractGLRender abstractGLRender = this.renderer;
            // The fragment shader
            // puts each pixel in one of four columns using starts[1..3], and starts[0] is never
            // read. Columns 0 and 2 shift one way in texture y and columns 1 and 3 the other. An
            // offset up to 1 wraps with fract; above 1 it shifts linearly past the edge with no
            // wrap.
            int loadShader = abstractGLRender.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
            int loadShader2 = abstractGLRender.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMap;\nuniform sampler2D s_TextureMapShadow;\nuniform float alpha;\nuniform float starts[4];\nuniform float ratioH;\nuniform float offset;\nout vec4 fragColor;\nvoid main()\n{\n    //\u786e\u5b9a\u5f53\u524d\u50cf\u7d20\u6240\u5c5e\u7684\u533a\u5757\n    int blockId = -1;\n    if(v_texCoord.x < starts[1]) blockId = 0;\n    else if(v_texCoord.x < starts[2]) blockId = 1;\n    else if(v_texCoord.x < starts[3]) blockId = 2;\n    else blockId = 3;\n    //\u6839\u636e\u533a\u5757\u8bbe\u7f6e\u79fb\u52a8\u65b9\u5411\n    float moveDirection = (blockId == 0 || blockId == 2) ? -1.0 : 1.0;\n    float sampleY = v_texCoord.y;\n    float centerOffset = (1.0 - ratioH) * 0.5;\n    float textImageY = v_texCoord.y * ratioH + centerOffset;\n    if(offset > 1.0) sampleY = textImageY + (offset - 1.0) * moveDirection;//\u9501\u684c\u52a8\u6548\uff0c\u5404\u533a\u5757\u901a\u8fc7\u4f4d\u79fb\u79fb\u9664\n    else sampleY = fract(textImageY + offset * moveDirection);//\u7184\u9501\u52a8\u6548\uff0c\u5404\u533a\u5757\u8fdb\u884c\u4e00\u6b21\u5faa\u73af\u4f4d\u79fb\n    vec2 sampleUV = vec2(v_texCoord.x, sampleY);\n    fragColor = texture(s_TextureMap, sampleUV);\n    fragColor.a *= alpha;\n}", null);
            // The offscreen shader matches the final one's column and offset logic but only copies
            // the scrolled image, so the later pass gets shifted pixels.
            this.fboProgram = abstractGLRender.createProgram(loadShader, loadShader2);
            GLES20.glDeleteShader(loadShader);
            GLES20.glDeleteShader(loadShader2);
            this.fboMvpLocation = GLES20.glGetUniformLocation(this.fboProgram, "mMVPMatrix");
            this.fboTextureMapLocation = GLES20.glGetUniformLocation(this.fboProgram, "s_TextureMap");
            this.fboAlphaLocation = GLES20.glGetUniformLocation(this.fboProgram, "alpha");
            this.fboStartsLocation = GLES20.glGetUniformLocation(this.fboProgram, "starts");
            this.fboOffsetLocation = GLES20.glGetUniformLocation(this.fboProgram, "offset");
            this.fboRatioHLocation = GLES20.glGetUniformLocation(this.fboProgram, "ratioH");
            // The quad is centred on the origin, with the first image's width and the fixed height
            // of 1444, and both passes share it.
            float width = (-this.width) / 2.0f;
            float height = this.height / 2.0f;
            float quadZ = 0.0f;
            float right = this.width / 2.0f;
            float bottom = (-this.height) / 2.0f;
            float[] vertices = {width, height, quadZ, width, bottom, quadZ, right, bottom, quadZ, right, height, quadZ};
            GLES30.glGenVertexArrays(1, this.mUidVAO, 0);
            GLES30.glBindVertexArray(this.mUidVAO[0]);
            GLES20.glGenBuffers(1, this.mUidTexture, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mUidTexture[0]);
            // The geometry is uploaded once.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(vertices), GLES20.GL_STATIC_DRAW);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(this.renderer, 0, GLES20.GL_ARRAY_BUFFER);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // Binding the renderer's shared index buffer while
            // the VAO is bound records it in the VAO, so later draws only bind the VAO.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.renderer.getIndicesEBO());
            GLES30.glBindVertexArray(0);
            float fboWidth = this.width;
            float fboHeight = this.height;
            // Camera distance factor for a 45 degree vertical field of view
            float tan = (float) (1.0d / (Math.tan((float) (45.0f * Math.PI / 180.0d) * 0.5f) * 2.0d));
            // With tan of about 1.2071 and a width of 882, the second argument is about 1.7071 x
            // 882 x 2.4, or roughly 3614.
            this.mvpMatrix.setProjection(fboWidth / fboHeight, (tan + 0.5f) * fboWidth * 2.4f);
            // A camera at height x 1.2071 sees exactly the quad's height in a 45 degree view. For
            // a height of 1444 that distance is about 1743.
            this.mvpMatrix.setCameraDistance(fboHeight * tan);
            this.mvpMatrix.resetModel();
            // The model is flipped in y for the offscreen pass only. The final pass uses the
            // renderer's matrix.
            this.mvpMatrix.scale(1.0f, -1.0f);
            // create must run before setup, which is given the two textures below.
            this.colorTranslucent.create();
            RenderTexture fbo = this.fbo;
            int width2 = (int) this.width;
            int height2 = (int) this.height;
            int[] textureIds = fbo.textureId;
            int[] framebufferIds = fbo.framebufferId;
            GLES20.glGenTextures(1, textureIds, 0);
            GLES20.glGenFramebuffers(1, framebufferIds, 0);
            // The framebuffer texture takes the whole-number width and height of the quad, so each
            // texel maps to one quad unit.
            fbo.setSize(width2, height2);
            int framebufferId = framebufferIds[0];
            int textureId = textureIds[0];
            // Each DeviceUtils holder carries a texture id in spaceLevel, a width in spaceVersion
            // and a height in borderLightVersion. This one describes the offscreen texture.
            DeviceUtils colorTexture = new DeviceUtils(0);
            colorTexture.spaceLevel = textureId;
            colorTexture.spaceVersion = width2;
            colorTexture.borderLightVersion = height2;
            DeviceUtils colorTexture2 = new DeviceUtils(0);
            // This holder describes the second image, which the log calls the background.
            colorTexture2.spaceLevel = gImage2.getTexture().id;
            colorTexture2.spaceVersion = (int) gImage2.getWidth();
            colorTexture2.borderLightVersion = (int) gImage2.getHeight();
            StringBuilder sb = new StringBuilder("init() bk.id=");
            sb.append(colorTexture2.spaceLevel);
            sb.append(", tx.id=");
            sb.append(colorTexture.spaceLevel);
            sb.append(", bk.width=");
            sb.append(colorTexture2.spaceVersion);
            sb.append(", tx.width=");
            sb.append(colorTexture.spaceVersion);
            sb.append(", bk.height=");
            sb.append(colorTexture2.borderLightVersion);
            sb.append(", tx.height=");
            sb.append(colorTexture.borderLightVersion);
            LogUtils.debug("GLTextWithRealColorTranslucentDraw", sb.toString());
            this.renderer.getContext();
            // Argument order matters: the background holder comes first and the offscreen texture
            // second.
            this.colorTranslucent.setup(colorTexture2, colorTexture);
            this.colorTranslucent.params.timeOptical = 0.3f;
            // Runs the color effect once at setup with the rectangle that updateRect has stored so
            // far, or zeros if it has not been called.
            updateColorParams();
        }
        // The ASTC images are bound every frame before the offscreen pass and before their texture
        // ids are read for the final pass.
        this.shadowTexture.image.bind(false);
        this.textTexture.image.bind(false);
        this.maskTexture.image.bind(false);
        LogUtils.debug("GLTextWithRealColorTranslucentDraw", "doDrawToFbo mMoveProgress:" + this.offset);
        // Offscreen pass: the viewport must match the framebuffer size, or the quad would be drawn
        // with the caller's viewport.
        this.fbo.beginRender();
        GLES20.glViewport(0, 0, (int) this.width, (int) this.height);
        // Clearing to transparent gives pixels outside the quad zero alpha for the color effect.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.fboProgram);
        GLES20.glUniformMatrix4fv(this.fboMvpLocation, 1, false, this.mvpMatrix.getMvpMatrix(), 0);
        androidx.exifinterface.media.a_2.bindTextureToSampler(gImage, 0, this.fboTextureMapLocation, 0);
        // Alpha is fixed at 1 here so the caller's alpha is applied only once, in the final pass.
        GLES20.glUniform1f(this.fboAlphaLocation, 1.0f);
        GLES20.glUniform1f(this.fboRatioHLocation, this.ratioH);
        GLES20.glUniform1f(this.fboOffsetLocation, this.offset);
        // The four column starts come from TextWeights.weights and are sent to both passes, so the
        // columns line up.
        GLES20.glUniform1fv(this.fboStartsLocation, 4, TextWeights.weights, 0);
        GLES30.glBindVertexArray(this.mUidVAO[0]);
        // Six indices draw the quad's two
        // triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
        // The color effect has to run after endRender so it reads the finished offscreen texture.
        // Its result is read from params.outputTexId.
        this.fbo.endRender();
        updateColorParams();
        ColorTranslucentToImage.Params params = this.colorTranslucent.params;
        int clockTexId = params.clockTexId;
        int outputTexId = params.outputTexId;
        // Final pass: it draws to whatever framebuffer was bound before this call, with the
        // renderer's own MVP matrix.
        GLES20.glUseProgram(this.drawProgram);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.mvpLocation, 1, 0, this.renderer, false);
        // Units 0 to 3 hold the color effect output, text, shadow and mask,
        // and each sampler uniform is set to its unit number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexId);
        GLES20.glUniform1i(this.textureMapLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textTexture.image.getTexture().id);
        GLES20.glUniform1i(this.srcTextureLocation, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.shadowTexture.image.getTexture().id);
        GLES20.glUniform1i(this.shadowTextureLocation, 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTexture.image.getTexture().id);
        GLES20.glUniform1i(this.maskTextureLocation, 3);
        GLES20.glUniform1f(this.alphaLocation, alpha);
        // The shader weights the effect output by uProgress squared, so a progress of 0.5 gives a
        // 25 percent mix of the output over white-tinted text.
        GLES20.glUniform1f(this.progressLocation, progress);
        GLES20.glUniform1f(this.ratioHLocation, this.ratioH);
        GLES20.glUniform1f(this.offsetLocation, this.offset);
        GLES20.glUniform1fv(this.startsLocation, 4, TextWeights.weights, 0);
        GLES30.glBindVertexArray(this.mUidVAO[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    @Override
    public final void release() {
        // Nothing is freed unless the first draw ran. The framebuffer objects, ASTC textures, both
        // programs, the vertex buffer and the VAO are each deleted only if GL still knows them,
        // and the color effect is released last.
        if (this.initialized) {
            int[] framebufferIds = this.fbo.framebufferId;
            int[] textureIds = this.fbo.textureId;
            if (GLES20.glIsTexture(textureIds[0])) {
                GLES20.glDeleteTextures(1, textureIds, 0);
            }
            if (GLES20.glIsFramebuffer(framebufferIds[0])) {
                GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            }
            AstcTexture astcTexture = this.maskTexture;
            if (astcTexture != null) {
                astcTexture.onSurfaceDestroyed();
                astcTexture.release();
            }
            AstcTexture astcTexture2 = this.shadowTexture;
            if (astcTexture2 != null) {
                astcTexture2.onSurfaceDestroyed();
                astcTexture2.release();
            }
            AstcTexture astcTexture3 = this.textTexture;
            if (astcTexture3 != null) {
                astcTexture3.onSurfaceDestroyed();
                astcTexture3.release();
            }
            if (GLES20.glIsProgram(this.fboProgram)) {
                GLES20.glDeleteProgram(this.fboProgram);
            }
            if (GLES20.glIsProgram(this.drawProgram)) {
                GLES20.glDeleteProgram(this.drawProgram);
            }
            int vertexBuffer = this.mUidTexture[0];
            if (GLES20.glIsBuffer(vertexBuffer)) {
                GLES20.glDeleteBuffers(1, this.mUidTexture, 0);
            }
            int vertexArray = this.mUidVAO[0];
            if (GLES30.glIsVertexArray(vertexArray)) {
                GLES30.glDeleteVertexArrays(1, this.mUidVAO, 0);
            }
            this.colorTranslucent.release();
        }
    }

    @Override
    public final void setAlpha(float alpha) {
        // This value reaches the final shader as uProgress, not as alpha.
        this.scale = alpha;
    }

    @Override
    public final void setMatrix(float[] mvp, float[] mm) {
    }

    @Override
    public final void setProgress(float progress) {
        // Offset example: with textImageY at 0.9 and an offset of 0.25, columns 1 and 3 sample
        // fract(1.15) = 0.15 and columns 0 and 2 sample 0.65. With an offset of 1.5, column 1
        // samples 1.4, which lies past the edge.
        this.offset = progress;
    }

    @Override
    public final void updateRect(NodeProperties elem, float rectWidth, float rectHeight, float textureWidth, float textureHeight) {
        // Example: posX 100 and a textureWidth of 1080 give centerX = 640. At scaleX 2 that
        // becomes 320, so a rectWidth of 400 gives startL = 120, rx = 520 and bkScaleWidth = 540.
        // In y, posY is subtracted from the half height.
        float f5 = 2;
        float centerX = elem.posX + (textureWidth / f5);
        float centerY = (textureHeight / f5) - elem.posY;
        // Scales below 0.1 count as 0.1, so a zero scale does not divide by zero and any divisor
        // at most multiplies by 10.
        double minScale = 0.1d;
        float max = (float) Math.max(elem.scaleX, minScale);
        float max2 = (float) Math.max(elem.scaleY, minScale);
        float scaledCenterX = centerX / max;
        this.startL = scaledCenterX - (rectWidth / f5);
        float scaledCenterY = centerY / max2;
        this.startT = scaledCenterY - (rectHeight / f5);
        this.rx = scaledCenterX + (rectWidth / f5);
        this.ry = scaledCenterY + (rectHeight / f5);
        this.bkScaleWidth = textureWidth / max;
        this.bkScaleHeight = textureHeight / max2;
        StringBuilder sb = new StringBuilder("updateTextGeometry(): posX=");
        sb.append(elem.posX);
        sb.append(",posY=");
        sb.append(elem.posY);
        sb.append(",scaleX=");
        sb.append(elem.scaleX);
        sb.append(",scaleY=");
        StringBuilderUtils.appendValues(sb, elem.scaleY, ",width=", rectWidth, ",height=");
        StringBuilderUtils.appendValues(sb, rectHeight, ",srcW=", textureWidth, ",srcH=");
        sb.append(textureHeight);
        LogUtils.debug("GLTextWithRealColorTranslucentDraw", sb.toString());
    }

    @Override
    public final void initProgram() {
        AbstractGLRender abstractGLRender = this.renderer;
        int loadShader = abstractGLRender.compileShader(GLES20.GL_VERTEX_SHADER, "#version 320 es\nlayout (location = 0) in vec4 a_position;\nlayout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\nout vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n   v_texCoord = a_texCoord;\n}\n", null);
        int loadShader2 = abstractGLRender.compileShader(GLES20.GL_FRAGMENT_SHADER, "#version 320 es\nprecision mediump float;\nin vec2 v_texCoord;\nuniform sampler2D s_TextureMapSrc;\nuniform sampler2D s_TextureMap;\nuniform sampler2D s_TextureMapShadow;\nuniform sampler2D s_MaskTextureMap;\nuniform float alpha;\nuniform float uProgress;\nuniform float starts[4];\nuniform float ratioH;\nuniform float offset;\nout vec4 fragColor;\nvoid main()\n{\n    //\u786e\u5b9a\u5f53\u524d\u50cf\u7d20\u6240\u5c5e\u7684\u533a\u5757\n    int blockId = -1;\n    if(v_texCoord.x < starts[1]) blockId = 0;\n    else if(v_texCoord.x < starts[2]) blockId = 1;\n    else if(v_texCoord.x < starts[3]) blockId = 2;\n    else blockId = 3;\n    //\u6839\u636e\u533a\u5757\u8bbe\u7f6e\u79fb\u52a8\u65b9\u5411\n    float moveDirection = (blockId == 0 || blockId == 2) ? -1.0 : 1.0;\n    float sampleY = v_texCoord.y;\n    float centerOffset = (1.0 - ratioH) * 0.5;\n    float textImageY = v_texCoord.y * ratioH + centerOffset;\n    if(offset > 1.0) sampleY = textImageY + (offset - 1.0) * moveDirection;//\u9501\u684c\u52a8\u6548\uff0c\u5404\u533a\u5757\u901a\u8fc7\u4f4d\u79fb\u79fb\u9664\n    else sampleY = fract(textImageY + offset * moveDirection);//\u7184\u9501\u52a8\u6548\uff0c\u5404\u533a\u5757\u8fdb\u884c\u4e00\u6b21\u5faa\u73af\u4f4d\u79fb\n    vec2 sampleUV = vec2(v_texCoord.x, sampleY);\n    vec4 ts = texture(s_TextureMapShadow, sampleUV); \n    vec4 cs = texture(s_TextureMapSrc, sampleUV); \n    vec4 cc = texture(s_TextureMap, v_texCoord); \n    vec4 ca = vec4(1.0, 1.0, 1.0, cs.r); \n    fragColor = vec4(mix(ca.rgba, cc.rgba, pow(uProgress, 2.0))); \n    fragColor.rgb += vec3(ts.a); \n    float featherFactor = 1.0 - texture(s_MaskTextureMap, v_texCoord).a * 1.1;\n    fragColor.a *= alpha * featherFactor; \n}\n", null);
        this.drawProgram = abstractGLRender.createProgram(loadShader, loadShader2);
        GLES20.glDeleteShader(loadShader);
        GLES20.glDeleteShader(loadShader2);
        this.mvpLocation = GLES20.glGetUniformLocation(this.drawProgram, "mMVPMatrix");
        this.textureMapLocation = GLES20.glGetUniformLocation(this.drawProgram, "s_TextureMap");
        this.srcTextureLocation = GLES20.glGetUniformLocation(this.drawProgram, "s_TextureMapSrc");
        this.shadowTextureLocation = GLES20.glGetUniformLocation(this.drawProgram, "s_TextureMapShadow");
        this.alphaLocation = GLES20.glGetUniformLocation(this.drawProgram, "alpha");
        this.progressLocation = GLES20.glGetUniformLocation(this.drawProgram, "uProgress");
        this.startsLocation = GLES20.glGetUniformLocation(this.drawProgram, "starts");
        this.offsetLocation = GLES20.glGetUniformLocation(this.drawProgram, "offset");
        this.ratioHLocation = GLES20.glGetUniformLocation(this.drawProgram, "ratioH");
        this.maskTextureLocation = GLES20.glGetUniformLocation(this.drawProgram, "s_MaskTextureMap");
    }

    public final void updateColorParams() {
        // Copies the updateRect rectangle into the effect's params on every call and then renders
        // the effect, so the effect always uses the latest geometry.
        float[] clockRect = this.colorTranslucent.params.clockRect;
        clockRect[0] = this.startL;
        clockRect[1] = this.startT;
        clockRect[2] = this.rx;
        clockRect[3] = this.ry;
        // The scaled sizes are truncated toward zero, so 540.9 becomes 540.
        this.colorTranslucent.params.inWidth = (int) this.bkScaleWidth;
        this.colorTranslucent.params.inHeight = (int) this.bkScaleHeight;
        LogUtils.info("GLTextWithRealColorTranslucentDraw", "drawColorTranslucent(): ,x0=" + this.startL + ",y0=" + this.startT
                + ",x1=" + this.rx + ",y1=" + this.ry + ",bkScaleW=" + this.bkScaleWidth + ",bkScaleH=" + this.bkScaleHeight);
        this.colorTranslucent.render();
    }
}
