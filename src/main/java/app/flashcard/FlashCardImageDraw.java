/*
 * Draws a two-image card effect in two GPU passes per frame. draw first checks both shader
 * programs and binds both images, reads each image's position and scale, and on first use lets the
 * mask preprocessor build its mask from one image's texture. It then renders an offscreen pass
 * with fboProgram into fbo at fboWidth by fboHeight, restores the caller's framebuffer and
 * viewport, and renders the final quad with program, sampling both images, their mask textures and
 * effectTexture. Both passes share drawQuad, whose positions come from positionVBO and whose
 * texture coordinates and indices come from renderContext. release frees the GL objects held here
 * and needs the same GL context current.
 */
package app.flashcard;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;
import app.galmelix.CardViewHelper;
import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import lorradex.HeartEffectConfig;
import androidx.exifinterface.media.a_2;
import app.graphics.EffectDraw;

import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniform2f;
import static android.opengl.GLES20.glUniform3f;

/**
 * GL handles and sizes are public fields set outside draw; draw only reads them, except the eight
 * texture placement fields, which it overwrites on every successful bind of both images.
 */
public final class FlashCardImageDraw extends EffectDraw {
    private static final String TAG = "GLFlashCardImageDraw2";
    public ShaderProgram program;
    public ShaderProgram fboProgram;
    public GLImageRenderer renderContext;
    public GlUtil glHelper;
    /**
     * Output resolution in pixels, used for iResolution and the pointer mapping; both must be
     * nonzero because fboMouseX and fboMouseY divide by them.
     */
    public float width;
    public float height;
    public int positionVBO;
    /**
     * Framebuffer targeted by the offscreen pass; release deletes it only when nonzero.
     */
    public int fbo;
    /**
     * Texture bound to unit 8 and exposed as uEffectTexture in the screen pass.
     */
    public int effectTexture;
    /**
     * Offscreen viewport size; also rescales the pointer position from width and height.
     */
    public int fboWidth;
    public int fboHeight;
    /**
     * Optional; when null, both mask preparation and bindMask are skipped.
     */
    public MaskBlurPreprocessor effect;
    /**
     * Placement of image A in the shader, refreshed each draw; an image that is not a
     * GLLorraDexPreImage gets scale 1 and offset 0.
     */
    public float textureAPosX;
    public float textureAPosY;
    public float textureAScaleX;
    public float textureAScaleY;
    public float textureBPosX;
    public float textureBPosY;
    public float textureBScaleX;
    public float textureBScaleY;


    public FlashCardImageDraw(Object obj) {
        super(obj);
    }

    /**
     * Renders one frame and returns true; returns false before touching framebuffer state when
     * either program is missing or either image fails to bind. sox and soy are pointer offsets
     * mapped into pixels, alpha goes to uAlpha, ration to uIntensity and surfaceType to
     * u_SurfaceType.
     */
    @Override
    public final boolean draw(GLImage a, GLImage b, float sox, float soy, float alpha, float ration, int surfaceType) {
        // Maps sox in [-1, 1] to [width, 0] and soy to [0, height]; e.g. width 1080 and sox 0.2
        // give (1 - 0.2) / 2 * 1080 = 432, and height 2400 with soy -0.5 gives 600.
        float movX = (1+(-sox))/2f*this.width;
        float movY = (1+(soy))/2f*this.height;

        GLImageRenderer renderContext = this.renderContext;
        HeartEffectConfig config = (HeartEffectConfig)this.config;
        GlUtil helper = this.glHelper;
        if (this.program == null || this.fboProgram == null) {
            WallpaperUtils.LOGE(TAG, "mProgram == null or mFboProgram == null");
            return false;
        }
        if (!a.bind(false)) {
            WallpaperUtils.LOGE(TAG, "imageA bind fail");
            return false;
        }

        if (!b.bind(false)) {
            WallpaperUtils.LOGE(TAG, "imageB bind fail");
            return false;
        }

        boolean aPreImage = false;
        // A GLLorraDexPreImage carries its own offset and scale, which reach the shader as
        // u_TextureAPos and u_TextureAScale.
        if (a instanceof GLLorraDexPreImage) {
            aPreImage = true;
            this.textureAScaleX = ((GLLorraDexPreImage)a).getScaleX();
            this.textureAScaleY = ((GLLorraDexPreImage)a).getScaleY();
            this.textureAPosX = ((GLLorraDexPreImage)a).getPosX();
            this.textureAPosY = ((GLLorraDexPreImage)a).getPosY();
        } else {
            this.textureAScaleX = 1.0f;
            this.textureAScaleY = 1.0f;
            this.textureAPosX = 0;
            this.textureAPosY = 0;
        }

        boolean bPreImage = false;
        if (b instanceof GLLorraDexPreImage) {
            bPreImage = true;
            this.textureBScaleX = ((GLLorraDexPreImage)b).getScaleX();
            this.textureBScaleY = ((GLLorraDexPreImage)b).getScaleY();
            this.textureBPosX = ((GLLorraDexPreImage)b).getPosX();
            this.textureBPosY = ((GLLorraDexPreImage)b).getPosY();
        } else {
            this.textureBScaleX = 1.0f;
            this.textureBScaleY = 1.0f;
            this.textureBPosX = 0;
            this.textureBPosY = 0;
        }

        // Each layerTwo.getClass() call only throws NullPointerException when layerTwo is null;
        // its result is unused, and the constants below are not read from it.
        CardViewHelper layerTwo = config.layerTwo;
        layerTwo.getClass();
        // Same mapping as movX and movY; these values feed the offscreen pass after scaling to the
        // FBO size.
        float uMouseX = (-sox * 1.0f + 1.0f) / 2.0f * this.width;
        layerTwo.getClass();
        float uMouseY = (soy * 1.0f + 1.0f) / 2.0f * this.height;

        MaskBlurPreprocessor effect = this.effect;

        // Runs only while the preprocessor is not ready. When not looping it uses image B's
        // texture; when looping it uses image A's only if that is a Texture2D. If the chosen id
        // stays 0, prepare is not called this frame.
        if (effect != null && !effect.ready) {
            int maskPrepareImgId = 0;
            int maskW = 0;
            int maskH = 0;
            if (!config.isLooping) {
                maskPrepareImgId = b.getTexture().id;
                maskW = (int) (float) b.getTexture().width;
                maskH = (int) (float) b.getTexture().height;
            } else if (a.getTexture() instanceof Texture2D) {
                Texture2D tex = (Texture2D) a.getTexture();
                maskPrepareImgId = tex.textureId;
                maskW = (int) (float) tex.width;
                maskH = (int) (float) tex.height;
            }
            if (maskPrepareImgId != 0) {
                this.effect.prepare(renderContext, maskPrepareImgId, maskW, maskH);
            }
        }

        // BEGIN PASS: mFbo render

        int[] prevFbo = new int[1];
        // Save the caller's framebuffer and viewport so the screen pass draws exactly where it
        // would have without the offscreen pass.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFbo, 0);

        int[] prevViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, prevViewport, 0);

        // mouse position scaled to the FBO size
        float fboMouseX = this.fboWidth / this.width * uMouseX;
        // An int over a float gives float division; e.g. fboWidth 540, width 1080 and uMouseX 432
        // give 216.
        float fboMouseY = this.fboHeight / this.height * uMouseY;

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fbo);
        GLES20.glViewport(0, 0, this.fboWidth, this.fboHeight);
        // Clear to transparent so nothing from the previous frame remains in the offscreen target.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        this.fboProgram.use();
        a_2.setMvpMatrixUniform(fboProgram.getUniformLocation("mMVPMatrix"), 1, 0, renderContext, false);
        // Each uniform is set only when the shader declares it, so shader variants lacking some
        // uniforms still draw.
        if (fboProgram.hasUniform("iResolution"))
            GLES20.glUniform2f(this.fboProgram.getUniformLocation("iResolution"), fboWidth, fboHeight);
        if (fboProgram.hasUniform("iMouse")) {
            GLES20.glUniform4f(this.fboProgram.getUniformLocation("iMouse"), fboMouseX, fboMouseY, 1.0F, 0.0F);
        }
        // Fixed values sent as uChildBCS; the three factors below are fixed the same way.
        float childB = 0.5f;
        float childC = 1.0f;
        float childS = 1.0f;
        layerTwo.getClass();
        layerTwo.getClass();
        layerTwo.getClass();
        if (fboProgram.hasUniform("uChildBCS"))
            glUniform3f(this.fboProgram.getUniformLocation("uChildBCS"), childB, childC, childS);

        // uRadiusFactor
        float radiusFactor = 1.445f;
        layerTwo.getClass();
        if (fboProgram.hasUniform("uRadiusFactor"))
            glUniform1f(this.fboProgram.getUniformLocation("uRadiusFactor"), radiusFactor);

        float uRainbowScaleFactor = 1.805f;
        layerTwo.getClass();
        if (fboProgram.hasUniform("uRainbowScaleFactor"))
            glUniform1f(this.fboProgram.getUniformLocation("uRainbowScaleFactor"), uRainbowScaleFactor);

        float uRainbowMoveFactor = 1.231f;
        layerTwo.getClass();
        if (fboProgram.hasUniform("uRainbowMoveFactor"))
            glUniform1f(this.fboProgram.getUniformLocation("uRainbowMoveFactor"), uRainbowMoveFactor);

        // 绘制矩形
        drawQuad(fboProgram);


        // Restore the saved binding and viewport before switching to the screen program.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFbo[0]);
        GLES20.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);

        // END PASS: mFbo render

        this.program.use();

        // 3. 绑定输入纹理A和B到遮罩上（渲染到屏幕时）
        a_2.setMvpMatrixUniform(program.getUniformLocation("mMVPMatrix"), 1, 0, renderContext, false);
        // Texture units are kept apart: A on 0, B on 1, masks A and B on 3 and 4, effect texture
        // on 8, so no sampler overwrites another's binding.
        if (this.program.hasUniform("s_TextureA"))
            a_2.bindTextureToSamplerForGl(a, 0, helper, this.program.getUniformLocation("s_TextureA"), 0);
        if (this.program.hasUniform("s_TextureB"))
            a_2.bindTextureToSamplerForGl(b, 1, helper, this.program.getUniformLocation("s_TextureB"), 1);


        // 4. 绑定遮罩贴图（如果有）
        int s_TextureAmask = 0;
        int s_TextureAmaskId = 0;
        // The mask samplers read the Texture2D behind each image; an image without one leaves its
        // sampler unset and its logged ids at 0.
        if (this.program.hasUniform("s_TextureMaskA") && a.getTexture() instanceof Texture2D) {
            Texture2D texture = (Texture2D) a.getTexture();
            int loc = this.program.getUniformLocation("s_TextureMaskA");
            int unit = 3;
            texture.bindTexture(unit);
            GLES20.glUniform1i(loc, unit);
            s_TextureAmask = texture.textureId;
            s_TextureAmaskId = a.getTexture().id;
        }

        int s_TextureBmask = 0;
        int s_TextureBmaskId = 0;
        if (this.program.hasUniform("s_TextureMaskB") && b.getTexture() instanceof Texture2D) {
            Texture2D texture = (Texture2D) b.getTexture();
            int loc = this.program.getUniformLocation("s_TextureMaskB");
            int unit = 4;
            texture.bindTexture(unit);
            GLES20.glUniform1i(loc, unit);
            s_TextureBmask = texture.textureId;
            s_TextureBmaskId = b.getTexture().id;
        }

        // Unit 8 is bound even when uEffectTexture is absent, and stays the active unit afterward.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 8);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.effectTexture);
        if (this.program.hasUniform("uEffectTexture")) {
            GLES20.glUniform1i(this.program.getUniformLocation("uEffectTexture"), 8);
        }
        if (this.program.hasUniform("uEvnType")) {
            // 1 when config.isLooping, else 0.
            glUniform1i(this.program.getUniformLocation("uEvnType"), config.isLooping ? 1 : 0);
        }
        if (this.program.hasUniform("iResolution")) {
            GLES20.glUniform2f(this.program.getUniformLocation("iResolution"), this.width, this.height);
        }
        if (this.program.hasUniform("iMouse")) {
            GLES20.glUniform4f(this.program.getUniformLocation("iMouse"), movX, movY, 1.0F, 0.0F);
        }

        // uAlpha
        if (program.hasUniform("uAlpha")) {
            a_2.setUniformFloat(program, "uAlpha", helper, alpha);
        }

        // uIntensity
        if (program.hasUniform("uIntensity")) {
            a_2.setUniformFloat(program, "uIntensity", helper, ration);
        }

        if (program.hasUniform("uEffectArea")) {
            GLES20.glUniform1i(program.getUniformLocation("uEffectArea"), config.effectArea);
        }
        // Lets the preprocessor set its mask state on the screen program.
        if (effect != null) {
            effect.bindMask(program);
        }


        if (this.program.hasUniform("u_TextureAPos"))
            glUniform2f(this.program.getUniformLocation("u_TextureAPos"), this.textureAPosX, this.textureAPosY);
        if (program.hasUniform("u_TextureAScale"))
            glUniform2f(this.program.getUniformLocation("u_TextureAScale"), this.textureAScaleX, this.textureAScaleY);
        if (this.program.hasUniform("u_TextureBPos"))
            glUniform2f(this.program.getUniformLocation("u_TextureBPos"), this.textureBPosX, this.textureBPosY);
        if (program.hasUniform("u_TextureBScale"))
            glUniform2f(this.program.getUniformLocation("u_TextureBScale"), this.textureBScaleX, this.textureBScaleY);



        if (this.program.hasUniform("u_SurfaceType"))
            glUniform1i(this.program.getUniformLocation("u_SurfaceType"), surfaceType);

        if (this.program.hasUniform("u_useRDPP"))
            glUniform1i(this.program.getUniformLocation("u_useRDPP"), config.isPaused ? 1 : 0);

        // Builds a one-line debug summary each frame and stores it in config.subtitleText; image
        // info is empty for images that are not GLLorraDexPreImage.
        StringBuilder sb = new StringBuilder("doDrawImage(D").append(2).append("): ");
        sb.append("effectArea=").append(config.effectArea).append(",");
        sb.append("a=").append(s_TextureAmaskId).append(",");
        sb.append("b=").append(s_TextureBmaskId).append(",");
        sb.append("amask=").append(s_TextureAmask).append(",");
        sb.append("bmask=").append(s_TextureBmask).append(",");
        sb.append("dw=").append(renderContext.getDesignWidth()).append(",");
        sb.append("dh=").append(renderContext.getDesignHeight()).append(",");
        sb.append("sw=").append(renderContext.getSurfaceWidth()).append(",");
        sb.append("sh=").append(renderContext.getSurfaceHeight()).append(",");

        // sox is logged negated, matching the sign used in movX.
        sb.append("sox=").append(-sox).append(",");
        sb.append("soy=").append(soy).append(",");
        sb.append("movX=").append(movX).append(",");
        sb.append("movY=").append(movY).append(",");
        sb.append("w=").append(width).append(",");
        sb.append("h=").append(height).append(",");
        sb.append("fboW=").append(this.fboWidth).append(",");
        sb.append("fboH=").append(this.fboHeight).append(",");

        sb.append("surfaceType=").append(surfaceType).append(",");
        sb.append("imageAInfo: ").append(aPreImage ? ((GLLorraDexPreImage)a).getDebugInfo() : "").append(",");
        sb.append("imageBInfo: ").append(bPreImage ? ((GLLorraDexPreImage)b).getDebugInfo() : "");


        config.subtitleText = sb.toString();

        // Final quad, drawn with the screen program into the restored framebuffer.
        drawQuad(this.program);

        return true;

    }


    /**
     * Deletes each GL object only when it looks valid and clears the field afterward, so a second
     * call skips those objects; the preprocessor is released and dropped last.
     */
    @Override
    public final void release() {
        WallpaperUtils.LOGI(TAG, "releaseGPU:");
        // glIsProgram skips ids the current context does not know; in that case the field keeps
        // its value.
        if (this.program != null && GLES20.glIsProgram(this.program.programId)) {
            GLES20.glDeleteProgram(this.program.programId);
            this.program = null;
        }

        if (this.fboProgram != null && GLES20.glIsProgram(this.fboProgram.programId)) {
            GLES20.glDeleteProgram(this.fboProgram.programId);
            this.fboProgram = null;
        }

        if (GLES20.glIsBuffer(this.positionVBO)) {
            GLES20.glDeleteBuffers(1, new int[]{this.positionVBO}, 0);
            this.positionVBO = 0;
        }
        // fbo and effectTexture are tested only against 0, not queried from GL.
        if (fbo != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fbo}, 0);
            fbo = 0;
        }
        if (effectTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{effectTexture}, 0);
            effectTexture = 0;
        }

        if (effect != null) {
            effect.release();
            effect = null;
        }
    }




    /**
     * Draws one quad with the given shader: positions as three floats per vertex from positionVBO,
     * texture coordinates as two floats from renderContext's VBO, and six unsigned-short indices,
     * two triangles. The shader must already be in use and declare a_position and a_texCoord.
     */
    public final void drawQuad(ShaderProgram shader) {
        int posAttr = shader.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.positionVBO);
        GLES20.glVertexAttribPointer(posAttr, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(posAttr);

        int texAttr = shader.getAttributeLocation("a_texCoord");
        // ARRAY_BUFFER stays bound to this texture-coordinate VBO after the method returns.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderContext.getTextureVBO());
        GLES20.glVertexAttribPointer(texAttr, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texAttr);

        int ibo = renderContext.getIndicesEBO();
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ibo);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
    }

}
