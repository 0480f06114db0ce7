/*
 * Renders one frame of a shader-driven transition between two images, imageA and imageB, using a
 * third raster texture held by the instance, as a single indexed quad. A caller fills the public
 * fields with the shader program, render context, buffers and effect parameters, then calls draw
 * once per frame and release when done. draw picks one of four code paths from drawMode. Each path
 * checks the program, binds the three images, derives scale and direction values, writes every
 * uniform the program declares, and issues the draw. release deletes the program, the vertex
 * buffer and the raster image's GPU data.
 */
package app.glrender;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.personalization.plugin.raster.GLRasterPreImage;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

/**
 * Draws a raster transition between two images with a shader program.
 */
public final class RasterImageDraw {
    /**
     * Chooses the path taken by both draw and release: 0 and any value without its own case use
     * the default block, 1 uses a second inline block, and 2 and 3 call drawRasterVariant3 and
     * drawRasterVariant4. It is fixed at construction, so an instance keeps one path for its whole
     * life.
     */
    public final int drawMode;
    /**
     * Read on every draw for isPlugin (whether per-image position and scale come from the images),
     * surfaceType and isUseDepthPostProcessing. It is final and never null-checked, so a null
     * configuration fails on the first draw that gets past the bind checks.
     */
    public final RIEffectConfigure effectConfigure;
    /**
     * Set to zero by the constructor and sent as an integer to u_TextureADepth when the program
     * declares that uniform. textureBDepth below works the same way for u_TextureBDepth.
     */
    public int textureADepth;
    public int textureBDepth;
    /**
     * GL buffer name that supplies a_position, read as three floats per vertex with no stride or
     * offset. release deletes it when glIsBuffer accepts the name but leaves the int unchanged.
     */
    public int vertexBuffer;
    /**
     * This field and the shading parameters after it (bumpScale, dispersionFactor,
     * shadowStrengthFactor, maskTransWidth, transWidth) are passed to their uniforms unchanged.
     * refractionScale and density are the exceptions and feed the design-scale arithmetic in draw.
     */
    public float alphaTransWidth;
    public float bumpScale;
    /**
     * Divisor in the design-scale arithmetic. Java float division by zero does not throw, so a
     * density of 0 sends an infinite u_RasterTextureSize.
     */
    public float density;
    /**
     * Base value for u_RefractionScale. It is sent unchanged unless useDesignScale is set and the
     * design aspect ratio is below 1.5, in which case it is multiplied by 1080/2200.
     */
    public float refractionScale;
    public float dispersionFactor;
    /**
     * Indexed at 0, 1 and 2 whenever the program declares u_LightDir. In that case it must be
     * non-null with at least three elements, or the array access throws.
     */
    public float[] lightDir;
    public float shadowStrengthFactor;
    public float maskTransWidth;
    /**
     * Not read or written by any method shown here.
     */
    public float alphaScale;
    /**
     * This and the other textureA/textureB position and scale fields are overwritten on every draw
     * that gets past the binds. Values assigned from outside are therefore replaced before they
     * reach the shader.
     */
    public float textureAPosX;
    public float textureAPosY;
    public float textureAScaleX;
    public float textureAScaleY;
    public float textureBPosX;
    public float textureBPosY;
    public float textureBScaleX;
    public float textureBScaleY;
    /**
     * Sent as u_TextureSize with width first, then height.
     */
    public float textureHeight;
    public float textureWidth;
    public float transWidth;
    /**
     * Never used directly. It is only passed through to the a_2 helper calls that bind samplers
     * and set float uniforms.
     */
    public GlUtil shaderBinding;
    /**
     * Supplies the design width and height, the texture-coordinate buffer and the index buffer,
     * and is passed to the MVP call. It is not null-checked; only program is.
     */
    public GLImageRenderer renderContext;
    /**
     * The only dependency draw checks for null. release deletes its GL program and sets this field
     * to null, after which draw logs and returns false.
     */
    public ShaderProgram program;
    /**
     * When false, u_RasterTextureSize stays at (1, 1) and u_RefractionScale equals
     * refractionScale, whatever the screen shape.
     */
    public boolean useDesignScale;
    /**
     * Third input, bound after imageA and imageB and attached to texture unit 2. Its texture width
     * and height feed the design-scale arithmetic. release frees its GPU data and nulls the field.
     */
    public GLImage rasterImage;

    /**
     * Creates a drawer for the given effect configuration and draw mode.
     */
    public RasterImageDraw(final RIEffectConfigure configure, final int mode) {
        // Only the mode, the configuration and the two depth values are set here. program,
        // renderContext, shaderBinding, rasterImage, vertexBuffer, lightDir and the parameters
        // keep their Java defaults until the caller assigns them, and all must be set before draw
        // is useful.
        drawMode = mode;
        textureADepth = 0;
        textureBDepth = 0;
        effectConfigure = configure;

    }

    /**
     * Returns true only after glDrawElements has been issued. It returns false when program is
     * null or any of imageA, imageB or rasterImage fails to bind. The sign of progress selects the
     * direction: a negative value marks a reverse transition and is also folded into the two
     * progress uniforms. alphaValue goes straight to u_Alpha.
     */
    public boolean draw(final GLImage imageA, final GLImage imageB, final float progress, final float alphaValue) {
        boolean success = false;
        // case 0 and default share one block. A drawMode of, for example, 7 renders exactly like
        // mode 0.
        switch (drawMode) {
            case 0:
            default:
                GLImageRenderer glContext = this.renderContext;
                GlUtil shaderBindingCenter = this.shaderBinding;
                ShaderProgram shaderProgram = this.program;
                // Returning here skips all GL calls, so no program is made current and nothing is
                // bound.
                if (shaderProgram == null) {
                    WallpaperUtils.logVLogError("GLRasterImageDraw1", "mProgram == null");
                    return false;
                } else {
                    // glUniform calls apply to the program currently in use, so this must precede
                    // every uniform write below. Otherwise the values would land in whichever
                    // program was active before.
                    shaderProgram.use();

                    // The images bind in the order imageA, imageB, rasterImage. A failure stops
                    // the chain and leaves success false, but images that already bound stay
                    // bound.
                    if (imageA.bind(false)) {
                        if (imageB.bind(false)) {
                            if (rasterImage.bind(false)) {
                                // Defaults of 1 are what the shader receives when useDesignScale
                                // is off.
                                float fMultiple = 1.0f;
                                float fMultipleY = 1.0f;
                                float fGRefractionScale = refractionScale;
                                // Scale the raster texture relative to the design resolution
                                if (useDesignScale) {
                                    // Height over width of the design size. For example, 1080 by
                                    // 2400 gives 2.222. A zero design width makes this infinite,
                                    // or NaN if the height is also zero; neither compares below
                                    // 1.5, so the else branch is taken.
                                    float fScreenRatio = (float) glContext.getDesignHeight() / (float) glContext.getDesignWidth();
                                    // Wider designs use 2200 as the reference width. For a
                                    // 1760-wide, 2200-high design the ratio is 1.25. A raster
                                    // texture 1100 by 1375 at density 2 then gives fMultiple =
                                    // 2200/2200 = 1.0 and fMultipleY = 2750/2750 = 1.0.
                                    if (fScreenRatio < 1.5f) {
                                        fMultiple = 2200.0f / ((float) rasterImage.getTexture().width * density);
                                        fMultipleY = 2200.0f * fScreenRatio / ((float) rasterImage.getTexture().height * density);
                                        // Only this branch rescales refraction. For example,
                                        // refractionScale 2.0 becomes 2.0 × 1080 / 2200 ≈ 0.982.
                                        fGRefractionScale = refractionScale * 1080.0f / 2200;
                                    } else {
                                        // Taller designs use 1080 as the reference width. For a
                                        // 1080 by 2400 design, a raster texture 540 by 1200 at
                                        // density 2 gives 1080/1080 = 1.0 and (1080 × 2.222)/2400
                                        // = 1.0.
                                        fMultiple = 1080.f / ((float) rasterImage.getTexture().width * density);
                                        fMultipleY = 1080.f * fScreenRatio / ((float) rasterImage.getTexture().height * density);
                                    }
                                }
                                // Strictly negative progress counts as reverse. A progress of
                                // exactly 0 is forward, and -0.0f is not below zero either.
                                float fIsReverse = 0.0f;
                                if (progress < 0.0f) {
                                    fIsReverse = 1.0f;
                                }
                                // Per-image position and scale are taken only when the
                                // configuration says plugin and both images are GLRasterPreImage.
                                // If either condition fails, both images fall back to identity
                                // values.
                                if (effectConfigure.isPlugin() && imageA instanceof GLRasterPreImage && imageB instanceof GLRasterPreImage) {
                                    GLRasterPreImage imageAPlugin = (GLRasterPreImage) imageA;
                                    GLRasterPreImage imageBPlugin = (GLRasterPreImage) imageB;
                                    textureAScaleX = imageAPlugin.getScaleX();
                                    textureAScaleY = imageAPlugin.getScaleY();
                                    textureBScaleX = imageBPlugin.getScaleX();
                                    textureBScaleY = imageBPlugin.getScaleY();

                                    textureAPosX = imageAPlugin.getPosX();
                                    textureAPosY = imageAPlugin.getPosY();
                                    textureBPosX = imageBPlugin.getPosX();
                                    textureBPosY = imageBPlugin.getPosY();

                                    // Debug trace of the eight values just read, logged on every
                                    // frame that takes this branch.
                                    WallpaperUtils.logVLogDebug("GLRasterImageDraw1", "mTextureALocalPosX=" + textureAPosX + ", mTextureALocalPosY=" + textureAPosY + ", mTextureBLocalPosX=" + textureBPosX + ", mTextureBLocalPosY=" + textureBPosY + ", mTextureALocalScaleX=" + textureAScaleX + ", mTextureALocalScaleY=" + textureAScaleY + ", mTextureBLocalScaleX=" + textureBScaleX + ", mTextureBLocalScaleY=" + textureBScaleY);
                                } else {
                                    // Identity transform: scale 1 and offset 0 for both images.
                                    textureAScaleX = 1.0f;
                                    textureAScaleY = 1.0f;
                                    textureBScaleX = 1.0f;
                                    textureBScaleY = 1.0f;

                                    textureAPosX = 0.0f;
                                    textureAPosY = 0.0f;
                                    textureBPosX = 0.0f;
                                    textureBPosY = 0.0f;
                                }

                                // Unlike the uniforms below, this one is not guarded by
                                // hasUniform. The location is passed on even when the program
                                // lacks mMVPMatrix.
                                androidx.exifinterface.media.a_2.setMvpMatrixUniform(shaderProgram.getUniformLocation("mMVPMatrix"), 1, 0, glContext, false);

                                // Each guarded block lets one drawer serve programs that declare
                                // only some of these uniforms; missing ones are skipped. Texture
                                // units are fixed: A on 0, B on 1, raster on 2, masks on 3 and 4.
                                if (shaderProgram.hasUniform("s_TextureMapA")) {
                                    int glTextureMap0 = shaderProgram.getUniformLocation("s_TextureMapA");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageA, 0, shaderBindingCenter, glTextureMap0, 0);
                                }

                                if (shaderProgram.hasUniform("s_TextureMapB")) {
                                    int glTextureMap1 = shaderProgram.getUniformLocation("s_TextureMapB");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageB, 1, shaderBindingCenter, glTextureMap1, 1);
                                }

                                // The mask sampler is fed from imageA's own texture, the same one
                                // behind s_TextureMapA, on unit 3. When that texture is not a
                                // Texture2D, the sampler is not written and keeps its previous
                                // value in the program.
                                if (shaderProgram.hasUniform("s_TextureMapMaskA")) {
                                    if (imageA.getTexture() instanceof Texture2D) {
                                        final Texture2D texture = (Texture2D) imageA.getTexture();
                                        int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskA");
                                        texture.bindTexture(3);
                                        GLES20.glUniform1i(glTextureMap, 3);
                                    }
                                }
                                // Same as the mask for A, but with imageB's texture on unit 4.
                                if (shaderProgram.hasUniform("s_TextureMapMaskB")) {
                                    if (imageB.getTexture() instanceof Texture2D) {
                                        final Texture2D texture = (Texture2D) imageB.getTexture();
                                        int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskB");
                                        texture.bindTexture(4);
                                        GLES20.glUniform1i(glTextureMap, 4);
                                    }
                                }

                                // Unit 2 is kept apart from units 0 and 1 so the raster does not
                                // replace either image binding.
                                if (shaderProgram.hasUniform("s_TextureRaster")) {
                                    int glTextureMap2 = shaderProgram.getUniformLocation("s_TextureRaster");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(rasterImage, 2, shaderBindingCenter, glTextureMap2, 2);
                                }

                                // These four uniforms carry whatever the plugin branch or the
                                // identity reset stored in the fields moments earlier.
                                if (shaderProgram.hasUniform("u_TextureAPos")) {
                                    int uTextureAPos = shaderProgram.getUniformLocation("u_TextureAPos");
                                    GLES20.glUniform2f(uTextureAPos, textureAPosX, textureAPosY);
                                }

                                if (shaderProgram.hasUniform("u_TextureAScale")) {
                                    int uTextureAScale = shaderProgram.getUniformLocation("u_TextureAScale");
                                    GLES20.glUniform2f(uTextureAScale, textureAScaleX, textureAScaleY);
                                }

                                if (shaderProgram.hasUniform("u_TextureBPos")) {
                                    int uTextureBPos = shaderProgram.getUniformLocation("u_TextureBPos");
                                    GLES20.glUniform2f(uTextureBPos, textureBPosX, textureBPosY);
                                }

                                if (shaderProgram.hasUniform("u_TextureBScale")) {
                                    int uTextureBScale = shaderProgram.getUniformLocation("u_TextureBScale");
                                    GLES20.glUniform2f(uTextureBScale, textureBScaleX, textureBScaleY);
                                }

                                if (shaderProgram.hasUniform("u_ProgressA")) {
                                    int uProgressA = shaderProgram.getUniformLocation("u_ProgressA");
                                    // Direction is removed here and sent separately through
                                    // u_Direction. For example, -0.3 and 0.3 both produce 0.3.
                                    float progressA = Math.abs(progress);
                                    GLES20.glUniform1f(uProgressA, progressA);
                                }

                                // Maps negative progress onto the range above zero. For example,
                                // -0.3 gives 0.7 and 0.4 stays 0.4. At exactly 0 the first arm
                                // applies, so u_ProgressM is 1.0 while u_ProgressA is 0.
                                float a = progress <= 0.0f ? 1.0f + progress : progress;

                                if (shaderProgram.hasUniform("u_ProgressM")) {
                                    int u_ProgressM = shaderProgram.getUniformLocation("u_ProgressM");
                                    GLES20.glUniform1f(u_ProgressM, a);
                                }

                                if (shaderProgram.hasUniform("u_TransWidth")) {
                                    int u_TransWidth = shaderProgram.getUniformLocation("u_TransWidth");
                                    GLES20.glUniform1f(u_TransWidth, transWidth);
                                }

                                if (shaderProgram.hasUniform("u_AlphaTransWidth")) {
                                    int u_transWidth = shaderProgram.getUniformLocation("u_AlphaTransWidth");
                                    GLES20.glUniform1f(u_transWidth, alphaTransWidth);
                                }

                                if (shaderProgram.hasUniform("u_MaskTransWidth")) {
                                    final int uTransWidth = shaderProgram.getUniformLocation("u_MaskTransWidth");
                                    GLES20.glUniform1f(uTransWidth, maskTransWidth);
                                }

                                // Sent as a float flag: 1.0 for reverse, 0.0 for forward.
                                if (shaderProgram.hasUniform("u_Direction")) {
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Direction", shaderBindingCenter, fIsReverse);
                                }

                                if (shaderProgram.hasUniform("u_BumpScale")) {
                                    int u_Bump = shaderProgram.getUniformLocation("u_BumpScale");
                                    GLES20.glUniform1f(u_Bump, bumpScale);
                                }

                                if (shaderProgram.hasUniform("u_RefractionScale")) {
                                    // Carries the possibly rescaled local value, not the
                                    // refractionScale field itself.
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_RefractionScale", shaderBindingCenter, fGRefractionScale);
                                }

                                if (shaderProgram.hasUniform("u_TextureSize")) {
                                    int u_TextureSize = shaderProgram.getUniformLocation("u_TextureSize");
                                    GLES20.glUniform2f(u_TextureSize, textureWidth, textureHeight);
                                }

                                // Sends the design-scale multipliers computed at the top, or (1,
                                // 1) when useDesignScale is off.
                                if (shaderProgram.hasUniform("u_RasterTextureSize")) {
                                    int position = shaderProgram.getUniformLocation("u_RasterTextureSize");
                                    GLES20.glUniform2f(position, fMultiple, fMultipleY);
                                }

                                if (shaderProgram.hasUniform("u_LightDir")) {
                                    int position = shaderProgram.getUniformLocation("u_LightDir");
                                    GLES20.glUniform3f(position, lightDir[0], lightDir[1], lightDir[2]);
                                }
                                if (shaderProgram.hasUniform("u_DispersionFactor")) {
                                    int position = shaderProgram.getUniformLocation("u_DispersionFactor");
                                    GLES20.glUniform1f(position, dispersionFactor);
                                }
                                if (shaderProgram.hasUniform("u_ShadowStrengthFactor")) {
                                    int position = shaderProgram.getUniformLocation("u_ShadowStrengthFactor");
                                    GLES20.glUniform1f(position, shadowStrengthFactor);
                                }

                                if (shaderProgram.hasUniform("u_Alpha")) {
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Alpha", shaderBindingCenter, alphaValue);
                                }

                                // surfaceType is passed as an integer without interpretation here.
                                if (shaderProgram.hasUniform("u_SurfaceType")) {
                                    int uSurfaceType = shaderProgram.getUniformLocation("u_SurfaceType");
                                    GLES20.glUniform1i(uSurfaceType, effectConfigure.surfaceType);
                                }

                                // The boolean is encoded as 1 or 0 because GLES20 has no boolean
                                // uniform setter.
                                if (shaderProgram.hasUniform("u_useRDPP")) {
                                    int uSurfaceType = shaderProgram.getUniformLocation("u_useRDPP");
                                    GLES20.glUniform1i(uSurfaceType, effectConfigure.isUseDepthPostProcessing ? 1 : 0);
                                }

                                if (shaderProgram.hasUniform("u_TextureADepth")) {
                                    int u_TextureADepth = shaderProgram.getUniformLocation("u_TextureADepth");
                                    GLES20.glUniform1i(u_TextureADepth, textureADepth);
                                }

                                if (shaderProgram.hasUniform("u_TextureBDepth")) {
                                    int u_TextureBDepth = shaderProgram.getUniformLocation("u_TextureBDepth");
                                    GLES20.glUniform1i(u_TextureBDepth, textureBDepth);
                                }

                                // glVertexAttribPointer reads from whatever buffer is bound to
                                // GL_ARRAY_BUFFER at the moment it is called. Each bind must
                                // therefore come right before its pointer call; swapping the order
                                // would point positions at texture coordinates.
                                int position = shaderProgram.getAttributeLocation("a_position");
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
                                GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                                GLES20.glEnableVertexAttribArray(position);

                                int a_texCoord = shaderProgram.getAttributeLocation("a_texCoord");
                                // Texture coordinates come from the render context's shared
                                // buffer, two floats per vertex, while positions come from this
                                // instance's own vertexBuffer.
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glContext.getTextureVBO());
                                GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                                GLES20.glEnableVertexAttribArray(a_texCoord);
                                // Six unsigned-short indices as triangles draw two triangles, one
                                // quad. Buffers and enabled attribute arrays stay bound after this
                                // method returns.
                                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glContext.getIndicesEBO());
                                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                                // The only place this path sets success to true.
                                success = true;
                            } else {
                                // Reached when imageA and imageB bound but rasterImage did not.
                                WallpaperUtils.logVLogError("GLRasterImageDraw1", "imageA bind fail");
                            }
                        } else {
                            WallpaperUtils.logVLogError("GLRasterImageDraw1", "imageA bind fail");
                        }
                    } else {
                        WallpaperUtils.logVLogError("GLRasterImageDraw1", "imageA bind fail");
                    }
                }
                // Returns false for any of the three bind failures and true after the draw.
                return success;
            // Mode 1 repeats the mode-0 steps with the same uniforms, texture units and scale
            // rules. Only its log tag differs.
            case 1:
                GLImageRenderer glContextV11 = this.renderContext;
                GlUtil shaderBindingCenterV11 = this.shaderBinding;
                ShaderProgram shaderProgramV11 = this.program;
                if (shaderProgramV11 == null) {
                    WallpaperUtils.logVLogError("GLRasterImageDraw2", "mProgram == null");
                    return false;
                } else {
                    shaderProgramV11.use();

                    // As in mode 0, a bind failure skips every uniform write but leaves the
                    // program in use.
                    if (imageA.bind(false)) {
                        if (imageB.bind(false)) {
                            if (rasterImage.bind(false)) {
                                float fMultipleV11 = 1.0f;
                                float fMultipleYV11 = 1.0f;
                                float fGRefractionScaleV11 = refractionScale;
                                // Scale the raster texture relative to the design resolution
                                if (useDesignScale) {
                                    float fScreenRatioV11 = (float) glContextV11.getDesignHeight() / (float) glContextV11.getDesignWidth();
                                    if (fScreenRatioV11 < 1.5f) {
                                        fMultipleV11 = 2200.0f / ((float) rasterImage.getTexture().width * density);
                                        fMultipleYV11 = 2200.0f * fScreenRatioV11 / ((float) rasterImage.getTexture().height * density);
                                        fGRefractionScaleV11 = refractionScale * 1080.0f / 2200;
                                    } else {
                                        fMultipleV11 = 1080.f / ((float) rasterImage.getTexture().width * density);
                                        fMultipleYV11 = 1080.f * fScreenRatioV11 / ((float) rasterImage.getTexture().height * density);
                                    }
                                }
                                float fIsReverseV11 = 0.0f;
                                if (progress < 0.0f) {
                                    fIsReverseV11 = 1.0f;
                                }
                                // Writes the shared position and scale fields, so the last draw
                                // call decides what they hold.
                                if (effectConfigure.isPlugin() && imageA instanceof GLRasterPreImage && imageB instanceof GLRasterPreImage) {
                                    GLRasterPreImage imageAPlugin = (GLRasterPreImage) imageA;
                                    GLRasterPreImage imageBPlugin = (GLRasterPreImage) imageB;
                                    textureAScaleX = imageAPlugin.getScaleX();
                                    textureAScaleY = imageAPlugin.getScaleY();
                                    textureBScaleX = imageBPlugin.getScaleX();
                                    textureBScaleY = imageBPlugin.getScaleY();

                                    textureAPosX = imageAPlugin.getPosX();
                                    textureAPosY = imageAPlugin.getPosY();
                                    textureBPosX = imageBPlugin.getPosX();
                                    textureBPosY = imageBPlugin.getPosY();

                                    WallpaperUtils.logVLogDebug("GLRasterImageDraw2", "mTextureALocalPosX=" + textureAPosX + ", mTextureALocalPosY=" + textureAPosY + ", mTextureBLocalPosX=" + textureBPosX + ", mTextureBLocalPosY=" + textureBPosY + ", mTextureALocalScaleX=" + textureAScaleX + ", mTextureALocalScaleY=" + textureAScaleY + ", mTextureBLocalScaleX=" + textureBScaleX + ", mTextureBLocalScaleY=" + textureBScaleY);
                                } else {
                                    textureAScaleX = 1.0f;
                                    textureAScaleY = 1.0f;
                                    textureBScaleX = 1.0f;
                                    textureBScaleY = 1.0f;

                                    textureAPosX = 0.0f;
                                    textureAPosY = 0.0f;
                                    textureBPosX = 0.0f;
                                    textureBPosY = 0.0f;
                                }

                                // Not guarded by hasUniform, as in mode 0.
                                androidx.exifinterface.media.a_2.setMvpMatrixUniform(shaderProgramV11.getUniformLocation("mMVPMatrix"), 1, 0, glContextV11, false);

                                if (shaderProgramV11.hasUniform("s_TextureMapA")) {
                                    int glTextureMap0 = shaderProgramV11.getUniformLocation("s_TextureMapA");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageA, 0, shaderBindingCenterV11, glTextureMap0, 0);
                                }

                                if (shaderProgramV11.hasUniform("s_TextureMapB")) {
                                    int glTextureMap1 = shaderProgramV11.getUniformLocation("s_TextureMapB");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageB, 1, shaderBindingCenterV11, glTextureMap1, 1);
                                }

                                // imageA's texture is reused as the mask on unit 3 only when it is
                                // a Texture2D.
                                if (shaderProgramV11.hasUniform("s_TextureMapMaskA")) {
                                    if (imageA.getTexture() instanceof Texture2D) {
                                        final Texture2D texture = (Texture2D) imageA.getTexture();
                                        int glTextureMap = shaderProgramV11.getUniformLocation("s_TextureMapMaskA");
                                        texture.bindTexture(3);
                                        GLES20.glUniform1i(glTextureMap, 3);
                                    }
                                }
                                if (shaderProgramV11.hasUniform("s_TextureMapMaskB")) {
                                    if (imageB.getTexture() instanceof Texture2D) {
                                        final Texture2D texture = (Texture2D) imageB.getTexture();
                                        int glTextureMap = shaderProgramV11.getUniformLocation("s_TextureMapMaskB");
                                        texture.bindTexture(4);
                                        GLES20.glUniform1i(glTextureMap, 4);
                                    }
                                }

                                if (shaderProgramV11.hasUniform("s_TextureRaster")) {
                                    int glTextureMap2 = shaderProgramV11.getUniformLocation("s_TextureRaster");
                                    androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(rasterImage, 2, shaderBindingCenterV11, glTextureMap2, 2);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureAPos")) {
                                    int uTextureAPos = shaderProgramV11.getUniformLocation("u_TextureAPos");
                                    GLES20.glUniform2f(uTextureAPos, textureAPosX, textureAPosY);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureAScale")) {
                                    int uTextureAScale = shaderProgramV11.getUniformLocation("u_TextureAScale");
                                    GLES20.glUniform2f(uTextureAScale, textureAScaleX, textureAScaleY);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureBPos")) {
                                    int uTextureBPos = shaderProgramV11.getUniformLocation("u_TextureBPos");
                                    GLES20.glUniform2f(uTextureBPos, textureBPosX, textureBPosY);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureBScale")) {
                                    int uTextureBScale = shaderProgramV11.getUniformLocation("u_TextureBScale");
                                    GLES20.glUniform2f(uTextureBScale, textureBScaleX, textureBScaleY);
                                }

                                if (shaderProgramV11.hasUniform("u_ProgressA")) {
                                    int uProgressA = shaderProgramV11.getUniformLocation("u_ProgressA");
                                    float progressA = Math.abs(progress);
                                    GLES20.glUniform1f(uProgressA, progressA);
                                }

                                // Edge values: progress -1 gives 0, progress 1 gives 1.
                                float aV11 = progress <= 0.0f ? 1.0f + progress : progress;

                                if (shaderProgramV11.hasUniform("u_ProgressM")) {
                                    int u_ProgressM = shaderProgramV11.getUniformLocation("u_ProgressM");
                                    GLES20.glUniform1f(u_ProgressM, aV11);
                                }

                                if (shaderProgramV11.hasUniform("u_TransWidth")) {
                                    int u_TransWidth = shaderProgramV11.getUniformLocation("u_TransWidth");
                                    GLES20.glUniform1f(u_TransWidth, transWidth);
                                }

                                if (shaderProgramV11.hasUniform("u_AlphaTransWidth")) {
                                    int u_transWidth = shaderProgramV11.getUniformLocation("u_AlphaTransWidth");
                                    GLES20.glUniform1f(u_transWidth, alphaTransWidth);
                                }

                                if (shaderProgramV11.hasUniform("u_MaskTransWidth")) {
                                    final int uTransWidth = shaderProgramV11.getUniformLocation("u_MaskTransWidth");
                                    GLES20.glUniform1f(uTransWidth, maskTransWidth);
                                }

                                if (shaderProgramV11.hasUniform("u_Direction")) {
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgramV11, "u_Direction", shaderBindingCenterV11, fIsReverseV11);
                                }

                                if (shaderProgramV11.hasUniform("u_BumpScale")) {
                                    int u_Bump = shaderProgramV11.getUniformLocation("u_BumpScale");
                                    GLES20.glUniform1f(u_Bump, bumpScale);
                                }

                                if (shaderProgramV11.hasUniform("u_RefractionScale")) {
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgramV11, "u_RefractionScale", shaderBindingCenterV11, fGRefractionScaleV11);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureSize")) {
                                    int u_TextureSize = shaderProgramV11.getUniformLocation("u_TextureSize");
                                    GLES20.glUniform2f(u_TextureSize, textureWidth, textureHeight);
                                }

                                // Stays (1, 1) unless useDesignScale was set.
                                if (shaderProgramV11.hasUniform("u_RasterTextureSize")) {
                                    int position = shaderProgramV11.getUniformLocation("u_RasterTextureSize");
                                    GLES20.glUniform2f(position, fMultipleV11, fMultipleYV11);
                                }

                                // Needs three elements in lightDir when the program declares this
                                // uniform.
                                if (shaderProgramV11.hasUniform("u_LightDir")) {
                                    int position = shaderProgramV11.getUniformLocation("u_LightDir");
                                    GLES20.glUniform3f(position, lightDir[0], lightDir[1], lightDir[2]);
                                }
                                if (shaderProgramV11.hasUniform("u_DispersionFactor")) {
                                    int position = shaderProgramV11.getUniformLocation("u_DispersionFactor");
                                    GLES20.glUniform1f(position, dispersionFactor);
                                }
                                if (shaderProgramV11.hasUniform("u_ShadowStrengthFactor")) {
                                    int position = shaderProgramV11.getUniformLocation("u_ShadowStrengthFactor");
                                    GLES20.glUniform1f(position, shadowStrengthFactor);
                                }

                                if (shaderProgramV11.hasUniform("u_Alpha")) {
                                    androidx.exifinterface.media.a_2.setUniformFloat(shaderProgramV11, "u_Alpha", shaderBindingCenterV11, alphaValue);
                                }

                                if (shaderProgramV11.hasUniform("u_SurfaceType")) {
                                    int uSurfaceType = shaderProgramV11.getUniformLocation("u_SurfaceType");
                                    GLES20.glUniform1i(uSurfaceType, effectConfigure.surfaceType);
                                }

                                if (shaderProgramV11.hasUniform("u_useRDPP")) {
                                    int uSurfaceType = shaderProgramV11.getUniformLocation("u_useRDPP");
                                    GLES20.glUniform1i(uSurfaceType, effectConfigure.isUseDepthPostProcessing ? 1 : 0);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureADepth")) {
                                    int u_TextureADepth = shaderProgramV11.getUniformLocation("u_TextureADepth");
                                    GLES20.glUniform1i(u_TextureADepth, textureADepth);
                                }

                                if (shaderProgramV11.hasUniform("u_TextureBDepth")) {
                                    int u_TextureBDepth = shaderProgramV11.getUniformLocation("u_TextureBDepth");
                                    GLES20.glUniform1i(u_TextureBDepth, textureBDepth);
                                }

                                // The attribute setup and the six-index draw match mode 0 exactly.
                                int position = shaderProgramV11.getAttributeLocation("a_position");
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
                                GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
                                GLES20.glEnableVertexAttribArray(position);

                                int a_texCoord = shaderProgramV11.getAttributeLocation("a_texCoord");
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glContextV11.getTextureVBO());
                                GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
                                GLES20.glEnableVertexAttribArray(a_texCoord);
                                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glContextV11.getIndicesEBO());
                                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                                // Set only after glDrawElements has been issued.
                                success = true;
                            } else {
                                WallpaperUtils.logVLogError("GLRasterImageDraw2", "imageA bind fail");
                            }
                        } else {
                            WallpaperUtils.logVLogError("GLRasterImageDraw2", "imageA bind fail");
                        }
                    } else {
                        WallpaperUtils.logVLogError("GLRasterImageDraw2", "imageA bind fail");
                    }
                }
                // True only when all three images bound and the quad was submitted.
                return success;
            case 2:
                // Mode 2 renders like mode 0, through a method that exits early instead of
                // nesting.
                return this.drawRasterVariant3(imageA, imageB, progress, alphaValue);
            case 3:
                // Mode 3 differs from the others only in an extra 1.07 divisor in the
                // narrow-design branch.
                return this.drawRasterVariant4(imageA, imageB, progress, alphaValue);

        }
    }

    /**
     * Each failed check returns false at once. Any later exception propagates. Reaching the end
     * always returns true.
     */
    private boolean drawRasterVariant3(final GLImage imageA, final GLImage imageB, final float progress, final float alphaValue) {
        boolean success = false;
        GLImageRenderer glContext = this.renderContext;
        GlUtil shaderBindingCenter = this.shaderBinding;
        ShaderProgram shaderProgram = this.program;
        if (shaderProgram == null) {
            WallpaperUtils.logVLogError("GLRasterImageDraw3", "mProgram == null");
            return false;
        }
        // Must run before any uniform write so the values reach this program.
        shaderProgram.use();

        // The three binds run in order, and each failure returns before later binds are attempted.
        if (!imageA.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw3", "imageA bind fail");
            return false;
        }
        if (!imageB.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw3", "imageA bind fail");
            return false;
        }
        if (!rasterImage.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw3", "imageA bind fail");
            return false;
        }
        float fMultiple = 1.0f;
        float fMultipleY = 1.0f;
        float fGRefractionScale = refractionScale;
        // Scale the raster texture relative to the design resolution
        if (useDesignScale) {
            // Same ratio as the other modes. A zero design width or NaN falls through to the 1080
            // branch.
            float fScreenRatio = (float) glContext.getDesignHeight() / (float) glContext.getDesignWidth();
            if (fScreenRatio < 1.5f) {
                fMultiple = 2200.0f / ((float) rasterImage.getTexture().width * density);
                fMultipleY = 2200.0f * fScreenRatio / ((float) rasterImage.getTexture().height * density);
                fGRefractionScale = refractionScale * 1080.0f / 2200;
            } else {
                fMultiple = 1080.f / ((float) rasterImage.getTexture().width * density);
                fMultipleY = 1080.f * fScreenRatio / ((float) rasterImage.getTexture().height * density);
            }
        }
        // Forward unless progress is strictly negative.
        float fIsReverse = 0.0f;
        if (progress < 0.0f) {
            fIsReverse = 1.0f;
        }
        // Either both images supply position and scale, or both get identity values; the two are
        // never mixed.
        if (effectConfigure.isPlugin() && imageA instanceof GLRasterPreImage && imageB instanceof GLRasterPreImage) {
            GLRasterPreImage imageAPlugin = (GLRasterPreImage) imageA;
            GLRasterPreImage imageBPlugin = (GLRasterPreImage) imageB;
            textureAScaleX = imageAPlugin.getScaleX();
            textureAScaleY = imageAPlugin.getScaleY();
            textureBScaleX = imageBPlugin.getScaleX();
            textureBScaleY = imageBPlugin.getScaleY();

            textureAPosX = imageAPlugin.getPosX();
            textureAPosY = imageAPlugin.getPosY();
            textureBPosX = imageBPlugin.getPosX();
            textureBPosY = imageBPlugin.getPosY();

            WallpaperUtils.logVLogDebug("GLRasterImageDraw3", "mTextureALocalPosX=" + textureAPosX + ", mTextureALocalPosY=" + textureAPosY + ", mTextureBLocalPosX=" + textureBPosX + ", mTextureBLocalPosY=" + textureBPosY + ", mTextureALocalScaleX=" + textureAScaleX + ", mTextureALocalScaleY=" + textureAScaleY + ", mTextureBLocalScaleX=" + textureBScaleX + ", mTextureBLocalScaleY=" + textureBScaleY);
        } else {
            textureAScaleX = 1.0f;
            textureAScaleY = 1.0f;
            textureBScaleX = 1.0f;
            textureBScaleY = 1.0f;

            textureAPosX = 0.0f;
            textureAPosY = 0.0f;
            textureBPosX = 0.0f;
            textureBPosY = 0.0f;
        }

        // Sent whether or not the program declares mMVPMatrix.
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(shaderProgram.getUniformLocation("mMVPMatrix"), 1, 0, glContext, false);

        if (shaderProgram.hasUniform("s_TextureMapA")) {
            int glTextureMap0 = shaderProgram.getUniformLocation("s_TextureMapA");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageA, 0, shaderBindingCenter, glTextureMap0, 0);
        }

        if (shaderProgram.hasUniform("s_TextureMapB")) {
            int glTextureMap1 = shaderProgram.getUniformLocation("s_TextureMapB");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageB, 1, shaderBindingCenter, glTextureMap1, 1);
        }

        // The masks reuse the image textures on units 3 and 4, and are skipped for textures that
        // are not Texture2D.
        if (shaderProgram.hasUniform("s_TextureMapMaskA")) {
            if (imageA.getTexture() instanceof Texture2D) {
                final Texture2D texture = (Texture2D) imageA.getTexture();
                int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskA");
                texture.bindTexture(3);
                GLES20.glUniform1i(glTextureMap, 3);
            }
        }
        if (shaderProgram.hasUniform("s_TextureMapMaskB")) {
            if (imageB.getTexture() instanceof Texture2D) {
                final Texture2D texture = (Texture2D) imageB.getTexture();
                int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskB");
                texture.bindTexture(4);
                GLES20.glUniform1i(glTextureMap, 4);
            }
        }

        if (shaderProgram.hasUniform("s_TextureRaster")) {
            int glTextureMap2 = shaderProgram.getUniformLocation("s_TextureRaster");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(rasterImage, 2, shaderBindingCenter, glTextureMap2, 2);
        }

        if (shaderProgram.hasUniform("u_TextureAPos")) {
            int uTextureAPos = shaderProgram.getUniformLocation("u_TextureAPos");
            GLES20.glUniform2f(uTextureAPos, textureAPosX, textureAPosY);
        }

        if (shaderProgram.hasUniform("u_TextureAScale")) {
            int uTextureAScale = shaderProgram.getUniformLocation("u_TextureAScale");
            GLES20.glUniform2f(uTextureAScale, textureAScaleX, textureAScaleY);
        }

        if (shaderProgram.hasUniform("u_TextureBPos")) {
            int uTextureBPos = shaderProgram.getUniformLocation("u_TextureBPos");
            GLES20.glUniform2f(uTextureBPos, textureBPosX, textureBPosY);
        }

        if (shaderProgram.hasUniform("u_TextureBScale")) {
            int uTextureBScale = shaderProgram.getUniformLocation("u_TextureBScale");
            GLES20.glUniform2f(uTextureBScale, textureBScaleX, textureBScaleY);
        }

        // Magnitude only; direction travels separately in u_Direction.
        if (shaderProgram.hasUniform("u_ProgressA")) {
            int uProgressA = shaderProgram.getUniformLocation("u_ProgressA");
            float progressA = Math.abs(progress);
            GLES20.glUniform1f(uProgressA, progressA);
        }

        // Same mapping as mode 0. For example, -0.25 gives 0.75 and 0 gives 1.0.
        float a = progress <= 0.0f ? 1.0f + progress : progress;

        if (shaderProgram.hasUniform("u_ProgressM")) {
            int u_ProgressM = shaderProgram.getUniformLocation("u_ProgressM");
            GLES20.glUniform1f(u_ProgressM, a);
        }

        if (shaderProgram.hasUniform("u_TransWidth")) {
            int u_TransWidth = shaderProgram.getUniformLocation("u_TransWidth");
            GLES20.glUniform1f(u_TransWidth, transWidth);
        }

        if (shaderProgram.hasUniform("u_AlphaTransWidth")) {
            int u_transWidth = shaderProgram.getUniformLocation("u_AlphaTransWidth");
            GLES20.glUniform1f(u_transWidth, alphaTransWidth);
        }

        if (shaderProgram.hasUniform("u_MaskTransWidth")) {
            final int uTransWidth = shaderProgram.getUniformLocation("u_MaskTransWidth");
            GLES20.glUniform1f(uTransWidth, maskTransWidth);
        }

        if (shaderProgram.hasUniform("u_Direction")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Direction", shaderBindingCenter, fIsReverse);
        }

        if (shaderProgram.hasUniform("u_BumpScale")) {
            int u_Bump = shaderProgram.getUniformLocation("u_BumpScale");
            GLES20.glUniform1f(u_Bump, bumpScale);
        }

        if (shaderProgram.hasUniform("u_RefractionScale")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_RefractionScale", shaderBindingCenter, fGRefractionScale);
        }

        if (shaderProgram.hasUniform("u_TextureSize")) {
            int u_TextureSize = shaderProgram.getUniformLocation("u_TextureSize");
            GLES20.glUniform2f(u_TextureSize, textureWidth, textureHeight);
        }

        // Either the design-scale multipliers or the defaults of 1.
        if (shaderProgram.hasUniform("u_RasterTextureSize")) {
            int position = shaderProgram.getUniformLocation("u_RasterTextureSize");
            GLES20.glUniform2f(position, fMultiple, fMultipleY);
        }

        if (shaderProgram.hasUniform("u_LightDir")) {
            int position = shaderProgram.getUniformLocation("u_LightDir");
            GLES20.glUniform3f(position, lightDir[0], lightDir[1], lightDir[2]);
        }
        if (shaderProgram.hasUniform("u_DispersionFactor")) {
            int position = shaderProgram.getUniformLocation("u_DispersionFactor");
            GLES20.glUniform1f(position, dispersionFactor);
        }
        if (shaderProgram.hasUniform("u_ShadowStrengthFactor")) {
            int position = shaderProgram.getUniformLocation("u_ShadowStrengthFactor");
            GLES20.glUniform1f(position, shadowStrengthFactor);
        }

        if (shaderProgram.hasUniform("u_Alpha")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Alpha", shaderBindingCenter, alphaValue);
        }

        if (shaderProgram.hasUniform("u_SurfaceType")) {
            int uSurfaceType = shaderProgram.getUniformLocation("u_SurfaceType");
            GLES20.glUniform1i(uSurfaceType, effectConfigure.surfaceType);
        }

        if (shaderProgram.hasUniform("u_useRDPP")) {
            int uSurfaceType = shaderProgram.getUniformLocation("u_useRDPP");
            GLES20.glUniform1i(uSurfaceType, effectConfigure.isUseDepthPostProcessing ? 1 : 0);
        }

        if (shaderProgram.hasUniform("u_TextureADepth")) {
            int u_TextureADepth = shaderProgram.getUniformLocation("u_TextureADepth");
            GLES20.glUniform1i(u_TextureADepth, textureADepth);
        }

        if (shaderProgram.hasUniform("u_TextureBDepth")) {
            int u_TextureBDepth = shaderProgram.getUniformLocation("u_TextureBDepth");
            GLES20.glUniform1i(u_TextureBDepth, textureBDepth);
        }

        // As in mode 0, each buffer bind must precede its attribute pointer call.
        int position = shaderProgram.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(position);

        int a_texCoord = shaderProgram.getAttributeLocation("a_texCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glContext.getTextureVBO());
        GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(a_texCoord);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glContext.getIndicesEBO());
        // Two triangles from six indices in the context's index buffer.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        success = true;
        // Only reached after the draw call, so the result is always true here.
        return success;
    }

    /**
     * Identical to drawRasterVariant3 except in the narrow-design branch, where both raster
     * multipliers are further divided by 1.07.
     */
    private boolean drawRasterVariant4(final GLImage imageA, final GLImage imageB, final float progress, final float alphaValue) {
        boolean success = false;
        GLImageRenderer glContext = this.renderContext;
        GlUtil shaderBindingCenter = this.shaderBinding;
        ShaderProgram shaderProgram = this.program;
        // Same early exit as the other modes when program is missing or has been released.
        if (shaderProgram == null) {
            WallpaperUtils.logVLogError("GLRasterImageDraw4", "mProgram == null");
            return false;
        }
        shaderProgram.use();

        // The binds are ordered imageA, imageB, rasterImage, with an early false on the first
        // failure.
        if (!imageA.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw4", "imageA bind fail");
            return false;
        }
        if (!imageB.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw4", "imageA bind fail");
            return false;
        }
        if (!rasterImage.bind(false)) {
            WallpaperUtils.logVLogError("GLRasterImageDraw4", "imageA bind fail");
            return false;
        }
        float fMultiple = 1.0f;
        float fMultipleY = 1.0f;
        float fGRefractionScale = refractionScale;
        // Scale the raster texture relative to the design resolution
        if (useDesignScale) {
            float fScreenRatio = (float) glContext.getDesignHeight() / (float) glContext.getDesignWidth();
            // Narrow designs below a ratio of 1.5 get the 1.07 divisor. For a 1760 by 2200 design
            // and an 1100 by 1375 raster at density 2, fMultiple = 2200/2354 ≈ 0.935 and
            // fMultipleY = 2750/2942.5 ≈ 0.935, instead of 1.0 in the other modes.
            if (fScreenRatio < 1.5f) {
                fMultiple = 2200.0f / ((float) rasterImage.getTexture().width * density * 1.07f);
                fMultipleY = 2200.0f * fScreenRatio / ((float) rasterImage.getTexture().height * density * 1.07f);
                // The refraction rescale is not affected by the 1.07 factor.
                fGRefractionScale = refractionScale * 1080.0f / 2200;
            } else {
                // Designs at or above a ratio of 1.5 are scaled exactly as in the other modes.
                fMultiple = 1080.f / ((float) rasterImage.getTexture().width * density);
                fMultipleY = 1080.f * fScreenRatio / ((float) rasterImage.getTexture().height * density);
            }
        }
        // Reverse only for strictly negative progress.
        float fIsReverse = 0.0f;
        if (progress < 0.0f) {
            fIsReverse = 1.0f;
        }
        // Overwrites the shared position and scale fields on every draw, the same as the other
        // modes.
        if (effectConfigure.isPlugin() && imageA instanceof GLRasterPreImage && imageB instanceof GLRasterPreImage) {
            GLRasterPreImage imageAPlugin = (GLRasterPreImage) imageA;
            GLRasterPreImage imageBPlugin = (GLRasterPreImage) imageB;
            textureAScaleX = imageAPlugin.getScaleX();
            textureAScaleY = imageAPlugin.getScaleY();
            textureBScaleX = imageBPlugin.getScaleX();
            textureBScaleY = imageBPlugin.getScaleY();

            textureAPosX = imageAPlugin.getPosX();
            textureAPosY = imageAPlugin.getPosY();
            textureBPosX = imageBPlugin.getPosX();
            textureBPosY = imageBPlugin.getPosY();

            WallpaperUtils.logVLogDebug("GLRasterImageDraw4", "mTextureALocalPosX=" + textureAPosX + ", mTextureALocalPosY=" + textureAPosY + ", mTextureBLocalPosX=" + textureBPosX + ", mTextureBLocalPosY=" + textureBPosY + ", mTextureALocalScaleX=" + textureAScaleX + ", mTextureALocalScaleY=" + textureAScaleY + ", mTextureBLocalScaleX=" + textureBScaleX + ", mTextureBLocalScaleY=" + textureBScaleY);
        } else {
            textureAScaleX = 1.0f;
            textureAScaleY = 1.0f;
            textureBScaleX = 1.0f;
            textureBScaleY = 1.0f;

            textureAPosX = 0.0f;
            textureAPosY = 0.0f;
            textureBPosX = 0.0f;
            textureBPosY = 0.0f;
        }

        // The matrix location is passed without a hasUniform check.
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(shaderProgram.getUniformLocation("mMVPMatrix"), 1, 0, glContext, false);

        if (shaderProgram.hasUniform("s_TextureMapA")) {
            int glTextureMap0 = shaderProgram.getUniformLocation("s_TextureMapA");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageA, 0, shaderBindingCenter, glTextureMap0, 0);
        }

        if (shaderProgram.hasUniform("s_TextureMapB")) {
            int glTextureMap1 = shaderProgram.getUniformLocation("s_TextureMapB");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(imageB, 1, shaderBindingCenter, glTextureMap1, 1);
        }

        // Mask units 3 and 4 take the image textures themselves, bound only for Texture2D
        // instances.
        if (shaderProgram.hasUniform("s_TextureMapMaskA")) {
            if (imageA.getTexture() instanceof Texture2D) {
                final Texture2D texture = (Texture2D) imageA.getTexture();
                int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskA");
                texture.bindTexture(3);
                GLES20.glUniform1i(glTextureMap, 3);
            }
        }
        if (shaderProgram.hasUniform("s_TextureMapMaskB")) {
            if (imageB.getTexture() instanceof Texture2D) {
                final Texture2D texture = (Texture2D) imageB.getTexture();
                int glTextureMap = shaderProgram.getUniformLocation("s_TextureMapMaskB");
                texture.bindTexture(4);
                GLES20.glUniform1i(glTextureMap, 4);
            }
        }

        if (shaderProgram.hasUniform("s_TextureRaster")) {
            int glTextureMap2 = shaderProgram.getUniformLocation("s_TextureRaster");
            androidx.exifinterface.media.a_2.bindTextureToSamplerForGl(rasterImage, 2, shaderBindingCenter, glTextureMap2, 2);
        }

        if (shaderProgram.hasUniform("u_TextureAPos")) {
            int uTextureAPos = shaderProgram.getUniformLocation("u_TextureAPos");
            GLES20.glUniform2f(uTextureAPos, textureAPosX, textureAPosY);
        }

        if (shaderProgram.hasUniform("u_TextureAScale")) {
            int uTextureAScale = shaderProgram.getUniformLocation("u_TextureAScale");
            GLES20.glUniform2f(uTextureAScale, textureAScaleX, textureAScaleY);
        }

        if (shaderProgram.hasUniform("u_TextureBPos")) {
            int uTextureBPos = shaderProgram.getUniformLocation("u_TextureBPos");
            GLES20.glUniform2f(uTextureBPos, textureBPosX, textureBPosY);
        }

        if (shaderProgram.hasUniform("u_TextureBScale")) {
            int uTextureBScale = shaderProgram.getUniformLocation("u_TextureBScale");
            GLES20.glUniform2f(uTextureBScale, textureBScaleX, textureBScaleY);
        }

        if (shaderProgram.hasUniform("u_ProgressA")) {
            int uProgressA = shaderProgram.getUniformLocation("u_ProgressA");
            float progressA = Math.abs(progress);
            GLES20.glUniform1f(uProgressA, progressA);
        }

        // Negative progress is mapped to 1 + progress. Zero yields 1.0.
        float a = progress <= 0.0f ? 1.0f + progress : progress;

        if (shaderProgram.hasUniform("u_ProgressM")) {
            int u_ProgressM = shaderProgram.getUniformLocation("u_ProgressM");
            GLES20.glUniform1f(u_ProgressM, a);
        }

        if (shaderProgram.hasUniform("u_TransWidth")) {
            int u_TransWidth = shaderProgram.getUniformLocation("u_TransWidth");
            GLES20.glUniform1f(u_TransWidth, transWidth);
        }

        if (shaderProgram.hasUniform("u_AlphaTransWidth")) {
            int u_transWidth = shaderProgram.getUniformLocation("u_AlphaTransWidth");
            GLES20.glUniform1f(u_transWidth, alphaTransWidth);
        }

        if (shaderProgram.hasUniform("u_MaskTransWidth")) {
            final int uTransWidth = shaderProgram.getUniformLocation("u_MaskTransWidth");
            GLES20.glUniform1f(uTransWidth, maskTransWidth);
        }

        if (shaderProgram.hasUniform("u_Direction")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Direction", shaderBindingCenter, fIsReverse);
        }

        if (shaderProgram.hasUniform("u_BumpScale")) {
            int u_Bump = shaderProgram.getUniformLocation("u_BumpScale");
            GLES20.glUniform1f(u_Bump, bumpScale);
        }

        if (shaderProgram.hasUniform("u_RefractionScale")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_RefractionScale", shaderBindingCenter, fGRefractionScale);
        }

        if (shaderProgram.hasUniform("u_TextureSize")) {
            int u_TextureSize = shaderProgram.getUniformLocation("u_TextureSize");
            GLES20.glUniform2f(u_TextureSize, textureWidth, textureHeight);
        }

        // Carries the 1.07-adjusted multipliers on narrow designs.
        if (shaderProgram.hasUniform("u_RasterTextureSize")) {
            int position = shaderProgram.getUniformLocation("u_RasterTextureSize");
            GLES20.glUniform2f(position, fMultiple, fMultipleY);
        }

        if (shaderProgram.hasUniform("u_LightDir")) {
            int position = shaderProgram.getUniformLocation("u_LightDir");
            GLES20.glUniform3f(position, lightDir[0], lightDir[1], lightDir[2]);
        }
        if (shaderProgram.hasUniform("u_DispersionFactor")) {
            int position = shaderProgram.getUniformLocation("u_DispersionFactor");
            GLES20.glUniform1f(position, dispersionFactor);
        }
        if (shaderProgram.hasUniform("u_ShadowStrengthFactor")) {
            int position = shaderProgram.getUniformLocation("u_ShadowStrengthFactor");
            GLES20.glUniform1f(position, shadowStrengthFactor);
        }

        if (shaderProgram.hasUniform("u_Alpha")) {
            androidx.exifinterface.media.a_2.setUniformFloat(shaderProgram, "u_Alpha", shaderBindingCenter, alphaValue);
        }

        if (shaderProgram.hasUniform("u_SurfaceType")) {
            int uSurfaceType = shaderProgram.getUniformLocation("u_SurfaceType");
            GLES20.glUniform1i(uSurfaceType, effectConfigure.surfaceType);
        }

        if (shaderProgram.hasUniform("u_useRDPP")) {
            int uSurfaceType = shaderProgram.getUniformLocation("u_useRDPP");
            GLES20.glUniform1i(uSurfaceType, effectConfigure.isUseDepthPostProcessing ? 1 : 0);
        }

        if (shaderProgram.hasUniform("u_TextureADepth")) {
            int u_TextureADepth = shaderProgram.getUniformLocation("u_TextureADepth");
            GLES20.glUniform1i(u_TextureADepth, textureADepth);
        }

        if (shaderProgram.hasUniform("u_TextureBDepth")) {
            int u_TextureBDepth = shaderProgram.getUniformLocation("u_TextureBDepth");
            GLES20.glUniform1i(u_TextureBDepth, textureBDepth);
        }

        // Positions come from vertexBuffer and texture coordinates from the context's buffer; each
        // is bound right before its pointer call.
        int position = shaderProgram.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(position);

        int a_texCoord = shaderProgram.getAttributeLocation("a_texCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, glContext.getTextureVBO());
        GLES20.glVertexAttribPointer(a_texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(a_texCoord);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, glContext.getIndicesEBO());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        // Set only after the quad has been submitted.
        success = true;
        return success;
    }

    /**
     * GL calls here need the same context current that created the objects. A repeated call is
     * tolerated: program and rasterImage are nulled, and glIsBuffer is checked again.
     */
    public void release() {
        // Every case performs the same three steps, so drawMode does not change what gets freed.
        switch (drawMode) {
            case 0:
            default:
                ShaderProgram shaderProgram = this.program;
                if (shaderProgram != null) {
                    // The program is deleted and the field nulled only when GL still recognizes
                    // the id. Otherwise the reference is kept, and a later draw would still find a
                    // non-null program.
                    if (GLES20.glIsProgram(shaderProgram.programId)) {
                        GLES20.glDeleteProgram(this.program.programId);
                        this.program = null;
                    }
                }
                // vertexBuffer is not reset after deletion, so a later release depends on
                // glIsBuffer rejecting the old name.
                if (GLES20.glIsBuffer(vertexBuffer)) {
                    GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
                }
                // Frees the raster's GPU data and drops the reference. A draw that reaches the
                // raster bind after this would hit a null reference, unless program was nulled
                // first.
                if (this.rasterImage != null) {
                    this.rasterImage.releaseGPU();
                    this.rasterImage = null;
                }
                break;
            // Same release steps as the default case.
            case 1:
                ShaderProgram shaderProgramV11 = this.program;
                if (shaderProgramV11 != null) {
                    if (GLES20.glIsProgram(shaderProgramV11.programId)) {
                        GLES20.glDeleteProgram(this.program.programId);
                        this.program = null;
                    }
                }
                if (GLES20.glIsBuffer(vertexBuffer)) {
                    GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
                }
                if (this.rasterImage != null) {
                    this.rasterImage.releaseGPU();
                    this.rasterImage = null;
                }
                break;
             // Same release steps as the default case.
             case 2:
                ShaderProgram shaderProgramV3 = this.program;
                if (shaderProgramV3 != null) {
                    if (GLES20.glIsProgram(shaderProgramV3.programId)) {
                        GLES20.glDeleteProgram(this.program.programId);
                        this.program = null;
                    }
                }
                if (GLES20.glIsBuffer(vertexBuffer)) {
                    GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
                }
                if (this.rasterImage != null) {
                    this.rasterImage.releaseGPU();
                    this.rasterImage = null;
                }
                break;
            // Same release steps as the default case.
            case 3:
                ShaderProgram shaderProgramV4 = this.program;
                if (shaderProgramV4 != null) {
                    if (GLES20.glIsProgram(shaderProgramV4.programId)) {
                        GLES20.glDeleteProgram(this.program.programId);
                        this.program = null;
                    }
                }
                if (GLES20.glIsBuffer(vertexBuffer)) {
                    GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
                }
                if (this.rasterImage != null) {
                    this.rasterImage.releaseGPU();
                    this.rasterImage = null;
                }
                break;
        }
    }
}
