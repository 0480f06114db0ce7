/*
 * Renders a two-pass flash-card effect with OpenGL ES 2.0. Each frame, draw binds the two content
 * images and three auxiliary images, derives raster scales from the device type and the design
 * aspect ratio, and turns the gyro offset into a pointer position. It then runs fboProgram into
 * the offscreen framebuffer at framebuffer resolution, restores the caller's framebuffer and
 * viewport, and runs program with the content images, their masks and effectTexture on unit 8.
 * Both passes draw through drawQuad, which combines vertexBuffer with the renderer's
 * texture-coordinate and index buffers. The public fields must be filled before draw runs; release
 * deletes the GL objects and clears the references.
 */
package app.flashcard;

import android.opengl.GLES20;

import androidx.exifinterface.media.a_2;
import lorradex.HeartEffectConfig;
import app.graphics.EffectDraw;
import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

/**
 * Per-frame entry point is draw; drawQuad is the shared geometry step; release undoes the setup
 * that fills the public fields.
 */
public final class GLFlashCardImageDraw extends EffectDraw {
    private static final String TAG = "GLFlashCardImageDraw1";
    /**
     * GL buffer name holding three floats per vertex, read by drawQuad as a_position.
     */
    public int vertexBuffer;
    /**
     * Program for the second, on-screen pass; draw returns false while it or fboProgram is null.
     */
    public ShaderProgram program;

    /**
     * Supplies the design size for the aspect ratio, the MVP setup, and the texture-coordinate and
     * index buffers that drawQuad uses.
     */
    public GLImageRenderer renderInfo;

    /**
     * Its texture width and height divide the raster scale in draw; it is sampled on unit 1 in the
     * offscreen pass.
     */
    public GLImage rasterImage;
    /**
     * Sampled on unit 2 in the offscreen pass when the shader declares iChannel2.
     */
    public GLImage parentRainbowImage;
    /**
     * Sampled on unit 3 in the offscreen pass when the shader declares iChannel3.
     */
    public GLImage childRainbowImage;

    public GlUtil glHelper;

    // FBO resources
    public ShaderProgram fboProgram;  // 用于 FBO 渲染
    /**
     * Bound as the target of the first pass; it is checked only against 0 on release.
     */
    public int framebuffer;
    /**
     * Bound on texture unit 8 for the second pass whether or not the shader samples it.
     */
    public int effectTexture;
    /**
     * Offscreen viewport size; its ratio to width and height scales the pointer position down for
     * the first pass.
     */
    public int framebufferWidth;
    public int framebufferHeight;

    /**
     * Placement of image A, refreshed every frame from a preview image or reset to position 0 and
     * scale 1.
     */
    public float textureAPosX;
    public float textureAPosY;
    public float textureAScaleX;
    public float textureAScaleY;

    /**
     * Same per-frame placement for image B, filled independently of image A.
     */
    public float textureBPosX;
    public float textureBPosY;
    public float textureBScaleX;
    public float textureBScaleY;

    /**
     * Optional helper that is prepared once from a content texture while not ready, then adds its
     * own uniforms to the main program every frame.
     */
    public MaskBlurPreprocessor effectPass;
    /**
     * Resolution of the main pass, used as iResolution and as the range the pointer position is
     * mapped into.
     */
    public float width;
    public float height;

    public GLFlashCardImageDraw(Object native_context) {
        super(native_context);
    }

    @Override
    public final boolean draw(GLImage imageA, GLImage imageB,
                                    float gyroX, float gyroY, float scroll, float acc, int surfaceType) {
        // Fields are copied into locals once, so the whole frame uses one consistent size and
        // renderer.
        float tmpHeight = height;
        int fboHeight = framebufferHeight;
        int fboWidth = framebufferWidth;
        final float tmpWidth = width;
        GLImageRenderer renderInfo = this.renderInfo;

        HeartEffectConfig config = (HeartEffectConfig) this.config;

        GlUtil glHelper = this.glHelper;
        // Checked before any binding; the images themselves are used without null checks, so they
        // must be set before draw.
        if (program == null || fboProgram == null) {
            WallpaperUtils.logVLogError(TAG, "mProgram == null or mFboProgram == null");
            return false;
        }

        // Bind textures
        if (!imageA.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "imageA bind fail");
            return false;
        }

        if (!this.rasterImage.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "mRasterImage bind fail");
            return false;
        }

        if (!this.parentRainbowImage.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "mParentRainbowImage bind fail");
            return false;
        }

        if (!this.childRainbowImage.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "mChildRainbowImage bind fail");
            return false;
        }

        if (!imageB.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "imageB bind fail");
            return false;
        }

        // 计算光栅纹理缩放：由设备类型、视图宽高比和光栅纹理尺寸决定
        double rasterHeight = 2200;
        double rasterWidth = 1080;
        float mFlashImageScaleX;
        float mFlashImageScaleY;
        if (config.isFoldDevice()) {
            // Design height over width, e.g. a 1800 by 2160 design gives 1.2, which is under 1.5,
            // so the 2200 base applies; with a 1100 by 1100 raster texture that gives scaleX
            // 2200/1100 = 2.0 and scaleY 2200*1.2/1100 = 2.4.
            float viewHeightRateToDesign = (float) renderInfo.getDesignHeight() / (float) renderInfo.getDesignWidth();
            float scaleFactor = 1.0F;
            // On a pad the 1.2 factor divides both scales, e.g. 2.0 becomes about 1.67.
            if (config.isPadDevice()) {
                scaleFactor = 1.2f;
            }

            // 折叠屏
            if (viewHeightRateToDesign < 1.5F) {
                mFlashImageScaleX = (float) rasterHeight / (scaleFactor * (float) this.rasterImage.getTexture().width);
                mFlashImageScaleY = ((float) rasterHeight * viewHeightRateToDesign) / (scaleFactor * (float) this.rasterImage.getTexture().height);
            } else {
                mFlashImageScaleX = (float) rasterWidth / (scaleFactor * (float) this.rasterImage.getTexture().width);
                mFlashImageScaleY = ((float) rasterWidth * viewHeightRateToDesign) / (scaleFactor * (float) this.rasterImage.getTexture().height);
            }
        } else {
            // Example: a 1080 by 2400 design gives about 2.222; with a 540 by 1200 raster texture,
            // scaleY = 1080*2.222/1200 = 2.0 and scaleX = 1080/540 = 2.0.
            float viewHeightRateToDesign = (float) renderInfo.getDesignHeight() / (float) renderInfo.getDesignWidth();

            // 计算 Y 轴缩放：基准宽度 * 视图比例
            float scaleFactor = 1.0F;
            if (config.isPadDevice()) {
                scaleFactor = 1.2f;
            }

            // Only pads reach this branch, so scaleFactor here is always 1.2, while the phone
            // branch below always divides by 1.0.
            if (config.isPadDevice()) {
                if (viewHeightRateToDesign < 1.0F) {
                    // 宽屏（比例 < 1）：基准宽度 3840
                    mFlashImageScaleY = (float) 3840 * viewHeightRateToDesign / (scaleFactor * (float) this.rasterImage.getTexture().height);
                    mFlashImageScaleX = (float) 3840 / (scaleFactor * (float) this.rasterImage.getTexture().width);
                } else {
                    // 窄屏（比例 >= 1）：基准宽度 2512
                    mFlashImageScaleY = (float) 2512 * viewHeightRateToDesign / (scaleFactor * (float) this.rasterImage.getTexture().height);
                    mFlashImageScaleX = (float) 2512 / (scaleFactor * (float) this.rasterImage.getTexture().width);
                }
            } else {
                mFlashImageScaleY = (float) rasterWidth * viewHeightRateToDesign / (scaleFactor * (float) this.rasterImage.getTexture().height);
                mFlashImageScaleX = (float) rasterWidth / (scaleFactor * (float) this.rasterImage.getTexture().width);
            }
        }

        // 检查当前是否在背景图 / 预览图状态
        boolean isPreviewMode = imageA instanceof GLLorraDexPreImage;
        if (isPreviewMode) {
            // 获取 preImage 的参数
            GLLorraDexPreImage preImage = (GLLorraDexPreImage) imageA;
            textureAPosX = preImage.getPosX();
            textureAPosY = preImage.getPosY();
            textureAScaleX = preImage.getScaleX();
            textureAScaleY = preImage.getScaleY();
        } else{
            textureAPosX = 0;
            textureAPosY = 0;
            textureAScaleX = 1;
            textureAScaleY = 1;
        }
        boolean isPreviewModeB = imageB instanceof GLLorraDexPreImage;
        if (isPreviewModeB){
            // 获取 preImage 的参数
            GLLorraDexPreImage preImage = (GLLorraDexPreImage) imageB;
            textureBPosX = preImage.getPosX();
            textureBPosY = preImage.getPosY();
            textureBScaleX = preImage.getScaleX();
            textureBScaleY = preImage.getScaleY();
        } else{
            textureBPosX = 0;
            textureBPosY = 0;
            textureBScaleX = 1;
            textureBScaleY = 1;
        }

        // The negated value is also what the debug line logs as sox.
        gyroX = -gyroX;
        // 根据偏移量计算鼠标位置
        float mouseX = (gyroX * 0.3F + 1.0F) / 2.0F * tmpWidth;
        float mouseY = (0.1F * gyroY + 1.0F) / 2.0F * tmpHeight;
        boolean padDevice = config.isPadDevice();
        // The parent and child raster scales are the base scale divided by these; with a scale of
        // 2.0 on a phone, parent gets 2.0/2.03 ≈ 0.985 and child 2.0/1.4 ≈ 1.43.
        float parentRasterDiv = padDevice ? 1.6F : 2.03F;
        float childRasterDiv = padDevice ? 1.12F : 1.4F;

        // effectPass 未就绪时，用内容纹理初始化它
        if (effectPass != null && !effectPass.ready) {
            int aContentTextureId;
            int aContentWidth = 0;
            int aContentHeight = 0;
            if (config.isLooping) {
                aContentTextureId = 0;
                if (imageA.getTexture() instanceof Texture2D) {
                    Texture2D textureA = (Texture2D) imageA.getTexture();
                    aContentTextureId = textureA.textureId;
                    aContentWidth = (int) (float) textureA.width;
                    aContentHeight = (int) (float) textureA.height;
                }
            } else{
                aContentTextureId = imageB.getTexture().id;
                aContentWidth = (int) (float) imageB.getTexture().width;
                aContentHeight = (int) (float) imageB.getTexture().height;
            }
            if (aContentTextureId != 0) {
                effectPass.prepare(renderInfo, aContentTextureId, aContentWidth, aContentHeight);
            }
        }
        // 绘制到 FBO（下采样）
        int[] previousFbo = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFbo, 0);
        int[] previousViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0);

        // 将鼠标位置换算到 FBO 分辨率
        float u_X = (fboWidth / tmpWidth) * mouseX;
        float u_Y = (fboHeight / tmpHeight) * mouseY;

        // 绑定 FBO 并设置 viewport
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, framebufferWidth, framebufferHeight);

        // 清除 FBO
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // 使用 fboProgram 绘制
        fboProgram.use();
        // Each uniform below is set only when the shader declares it, so shaders with fewer
        // uniforms still work.
        int mMvpMatrixLocation = fboProgram.getUniformLocation("mMVPMatrix");
        a_2.setMvpMatrixUniform(mMvpMatrixLocation, 1, 0, renderInfo, false);

        // 设置 FBO shader 的 uniform
        if (fboProgram.hasUniform("iChannel1")){
            int mFboRasterTextureLocation = fboProgram.getUniformLocation("iChannel1");
            a_2.bindTextureToSamplerForGl(this.rasterImage, 1, glHelper, mFboRasterTextureLocation, 1);
        }
        if (fboProgram.hasUniform("iChannel2")) {
            int mFboParentRainbowTextureLocation = fboProgram.getUniformLocation("iChannel2");
            a_2.bindTextureToSamplerForGl(this.parentRainbowImage, 2, glHelper, mFboParentRainbowTextureLocation, 2);
        }
        if (fboProgram.hasUniform("iChannel3")) {
            int mFboChildRainbowTextureLocation = fboProgram.getUniformLocation("iChannel3");
            a_2.bindTextureToSamplerForGl(this.childRainbowImage, 3, glHelper, mFboChildRainbowTextureLocation, 3);
        }

        // 设置分辨率和鼠标位置（使用 FBO 分辨率）
        if (fboProgram.hasUniform("iResolution")){
            int mFboResolutionLocation = fboProgram.getUniformLocation("iResolution");
            // The first pass sees the framebuffer size as its resolution, matching the scaled
            // pointer.
            GLES20.glUniform2f(mFboResolutionLocation, (float)fboWidth, (float)fboHeight);
        }
        if (fboProgram.hasUniform("iMouse")){
            int mFboMouseLocation = fboProgram.getUniformLocation("iMouse");
            // The last two components are fixed at 1 and 0 every frame.
            GLES20.glUniform4f(mFboMouseLocation, u_X, u_Y, 1.0f, 0.0f);
        }
        if (fboProgram.hasUniform("mDynamicExposure")){

            int mDynamicExposureLocation = fboProgram.getUniformLocation("mDynamicExposure");

            GLES20.glUniform1i(mDynamicExposureLocation, 1);
        }

        // 设置其他 uniform 参数
        if (fboProgram.hasUniform("uParentExposureFactor")){
            int uParentExposureFactorLocation = fboProgram.getUniformLocation("uParentExposureFactor");
            GLES20.glUniform1f(uParentExposureFactorLocation, 0.3F);
        }

        if (fboProgram.hasUniform("uChildExposureFactor")){
            int uChildExposureFactorLocation = fboProgram.getUniformLocation("uChildExposureFactor");
            GLES20.glUniform1f(uChildExposureFactorLocation, 0.3F);
        }

        if (fboProgram.hasUniform("uChildContrast")){
            int uChildContrastLocation = fboProgram.getUniformLocation("uChildContrast");
            GLES20.glUniform1f(uChildContrastLocation, 2.0F);
        }

        if (fboProgram.hasUniform("uParentRasterXY")){
            int mParentRasterXYLocation = fboProgram.getUniformLocation("uParentRasterXY");
            // Parent and child raster sizes differ only by the divisors chosen from the device
            // type above.
            GLES20.glUniform2f(mParentRasterXYLocation, mFlashImageScaleX / parentRasterDiv, mFlashImageScaleY / parentRasterDiv);
        }

        if (fboProgram.hasUniform("uChildRasterXY")){
            int mChildRasterXYLocation = fboProgram.getUniformLocation("uChildRasterXY");
            GLES20.glUniform2f(mChildRasterXYLocation, mFlashImageScaleX / childRasterDiv, mFlashImageScaleY / childRasterDiv);
        }

        // 绘制到 FBO
        drawQuad(fboProgram);

        // 恢复之前的 FBO 和 viewport
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFbo[0]);
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);

        // Use main shader program to output
        program.use();
        // 设置主程序的 MVP 矩阵
        int mMainMvpMatrixLocation = program.getUniformLocation("mMVPMatrix");
        a_2.setMvpMatrixUniform(mMainMvpMatrixLocation, 1, 0, renderInfo, false);

        if (program.hasUniform("s_TextureA")) {
            int targetSlot = 0;
            int mainTextureSamplerLocation = program.getUniformLocation("s_TextureA");
            // Image A goes on unit 0 and image B on unit 5.
            a_2.bindTextureToSamplerForGl(imageA, targetSlot, glHelper, mainTextureSamplerLocation, targetSlot);
        }

        if (program.hasUniform("s_TextureB")) {
            int slot = 5;
            int textureBSamplerLocation = program.getUniformLocation("s_TextureB");
            a_2.bindTextureToSamplerForGl(imageB, slot, glHelper, textureBSamplerLocation, slot);
        }

        // Set mask textures if available
        int maskTextureA = 0;
        int maskTextureB = 0;
        int idA = 0;
        int idB = 0;
        // The mask sampler reads image A's own texture, bound again on unit 6; maskTextureA and
        // idA only feed the debug line and stay 0 when this is skipped.
        if (program.hasUniform("s_TextureMaskA") && imageA.getTexture() instanceof Texture2D) {
            Texture2D maskTexA = (Texture2D) imageA.getTexture();
            int mainTextureSamplerLocation = program.getUniformLocation("s_TextureMaskA");
            int slot = 6;
            maskTexA.bindTexture(slot);
            GLES20.glUniform1i(mainTextureSamplerLocation, slot);
            maskTextureA = maskTexA.textureId;
            idA = imageA.getTexture().id;
        }

        // Same for image B on unit 7.
        if (program.hasUniform("s_TextureMaskB") && imageB.getTexture() instanceof Texture2D) {
            Texture2D maskTexB = (Texture2D) imageB.getTexture();
            int mainTextureSamplerLocation = program.getUniformLocation("s_TextureMaskB");
            int slot = 7;
            maskTexB.bindTexture(slot);
            GLES20.glUniform1i(mainTextureSamplerLocation, slot);
            maskTextureB = maskTexB.textureId;
            idB = imageB.getTexture().id;
        }

        // Set surface type
        if (program.hasUniform("uSurfaceType")) {
            int surfaceTypeLocation = program.getUniformLocation("uSurfaceType");
            GLES20.glUniform1i(surfaceTypeLocation, surfaceType);
        }

        // RDPP 开关
        if (program.hasUniform("u_useRDPP")) {
            int useRDPPLocation = program.getUniformLocation("u_useRDPP");
            // Set to 1 while the config is paused, otherwise 0.
            GLES20.glUniform1i(useRDPPLocation, config.isPaused ? 1 : 0);
        }

        // 绑定 Effect Texture 到纹理单元 8
        GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, effectTexture);
        if (program.hasUniform("uEffectTexture")) {
            int mainTextureSamplerLocation = program.getUniformLocation("uEffectTexture");
            GLES20.glUniform1i(mainTextureSamplerLocation, 8);
        }

        if (program.hasUniform("iResolution")){
            int mainMouseLocation = program.getUniformLocation("iResolution");
            // The main pass uses the full view size and the unscaled pointer, unlike the offscreen
            // pass.
            GLES20.glUniform2f(mainMouseLocation, tmpWidth, tmpHeight);
        }

        if (program.hasUniform("iMouse")){
            int mainMouseLocation = program.getUniformLocation("iMouse");
            GLES20.glUniform4f(mainMouseLocation, mouseX, mouseY, 1.0f, 0.0f);
        }
        if (program.hasUniform("mDynamicExposure")){
            int mDynamicExposureLocation = program.getUniformLocation("mDynamicExposure");
            GLES20.glUniform1i(mDynamicExposureLocation, 1);
        }
        // Set opacity uniform
        if (program.hasUniform("uAlpha")) {
            // Opacity comes straight from the scroll argument.
            a_2.setUniformFloat(program, "uAlpha", glHelper, scroll);
        }

        // Set edge fade uniform
        if (program.hasUniform("uEdgeFade")) {
            a_2.setUniformFloat(program, "uEdgeFade", glHelper, 1.0f);
        }

        // Set intensity uniform
        if (program.hasUniform("uIntensity")) {
            // Intensity comes straight from the acc argument.
            a_2.setUniformFloat(program, "uIntensity", glHelper, acc);
        }

        if (program.hasUniform("uEffectArea")) {
            int effectAreaLocation = program.getUniformLocation("uEffectArea");
            GLES20.glUniform1i(effectAreaLocation, config.effectArea);
        }

        // 给光感效果区域的事件类型赋值
        if (program.hasUniform("uEvnType")) {
            int uEvnTypeLocation = program.getUniformLocation("uEvnType");
            // 1 while looping, matching the looping case that picks image A as the effectPass
            // content.
            GLES20.glUniform1i(uEvnTypeLocation, config.isLooping ? 1 : 0);
        }

        // 让 effectPass 设置主着色器的 uniform
        if (effectPass != null) {
            // Runs after program.use so its uniforms land on the main program.
            effectPass.applyUniforms(program);
        }

        // Placement uniforms copied from the fields filled earlier in this frame.
        if (program.hasUniform("u_TextureAPos")) {
            int u_TextureAPosLocation = program.getUniformLocation("u_TextureAPos");
            GLES20.glUniform2f(u_TextureAPosLocation, textureAPosX, textureAPosY);
        }
        if (program.hasUniform("u_TextureAScale")) {
            int   u_TextureAScaleLocation = program.getUniformLocation("u_TextureAScale");
            GLES20.glUniform2f(u_TextureAScaleLocation, textureAScaleX, textureAScaleY);
        }
        if (program.hasUniform("u_TextureBPos")) {
            int u_TextureBPosLocation = program.getUniformLocation("u_TextureBPos");
            GLES20.glUniform2f(u_TextureBPosLocation, textureBPosX, textureBPosY);
        }
        if (program.hasUniform("u_TextureBScale")) {
            int u_TextureBScaleLocation = program.getUniformLocation("u_TextureBScale");
            GLES20.glUniform2f(u_TextureBScaleLocation, textureBScaleX, textureBScaleY);
        }

        // Rebuilt every frame and stored in config.subtitleText; preview debug details are
        // appended only for images that are preview images.
        String dbgLine = "doDrawImage(D1): effectArea=" + config.effectArea
                + ",a=" + idA
                + ",b=" + idB
                + ",amask=" + maskTextureA
                + ",bmask=" + maskTextureB
                + ",dw=" + renderInfo.getDesignWidth()
                + ",dh=" + renderInfo.getDesignHeight()
                + ",sw=" + renderInfo.getSurfaceWidth()
                + ",sh=" + renderInfo.getSurfaceHeight()
                + ",sox=" + gyroX
                + ",soy=" + gyroY
                + ",w=" + tmpWidth
                + ",h=" + tmpHeight
                + ",fboW=" + framebufferWidth + ",fboH=" + framebufferHeight + ",imageAInfo: ";
        if (isPreviewMode){
            dbgLine += ((GLLorraDexPreImage) imageA).getDebugInfo();
        }
        dbgLine += ",imageBInfo: ";
        if (isPreviewModeB) {
            dbgLine += ((GLLorraDexPreImage) imageB).getDebugInfo();
        }
        config.subtitleText = dbgLine;

        // Draws into the restored framebuffer; reaching this point is the only way draw returns
        // true.
        drawQuad(program);
        return true;
    }

    /**
     * Assumes the caller has already called use on targetProgram and set its uniforms, because
     * this method only wires attributes and issues the draw. Positions come from vertexBuffer as
     * three floats and texture coordinates from the renderer as two floats; six unsigned-short
     * indices draw two triangles. The attributes are enabled on every call, and the array and
     * element buffers stay bound afterwards.
     */
    public final void drawQuad(ShaderProgram targetProgram) {
        // Set up vertex attributes
        int mainVertexPositionLocation = targetProgram.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glVertexAttribPointer(mainVertexPositionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(mainVertexPositionLocation);

        int mainTexCoordLocation = targetProgram.getAttributeLocation("a_texCoord");
        int textureVBO = renderInfo.getTextureVBO();
        int indicesEBO = renderInfo.getIndicesEBO();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, textureVBO);
        GLES20.glVertexAttribPointer(mainTexCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(mainTexCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indicesEBO);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
    }

    /**
     * Each handle is deleted at most once and then cleared to null or 0, so a second call finds
     * nothing to free. Programs and the vertex buffer are deleted only when GL still recognises
     * them; the programs are cleared even when it does not, as after a lost context. The
     * framebuffer and texture are checked against 0 only.
     */
    @Override
    public final void release() {
        WallpaperUtils.logLvSdkInfo(TAG, "releaseGPU:");
        if (program != null && GLES20.glIsProgram(program.programId)) {
            GLES20.glDeleteProgram(program.programId);
        }
        program = null;
        if (fboProgram != null && GLES20.glIsProgram(fboProgram.programId)) {
            GLES20.glDeleteProgram(fboProgram.programId);
        }
        fboProgram = null;
        if (GLES20.glIsBuffer(vertexBuffer)) {
            int[] deleteBuffers = new int[1];
            deleteBuffers[0] = vertexBuffer;
            GLES20.glDeleteBuffers(1, deleteBuffers, 0);
            vertexBuffer = 0;
        }
        if (framebuffer != 0) {
            int[] deleteFbos = new int[1];
            deleteFbos[0] = framebuffer;
            GLES20.glDeleteFramebuffers(1, deleteFbos, 0);
            framebuffer = 0;
        }
        if (effectTexture != 0) {
            int[] deleteTextures = new int[1];
            deleteTextures[0] = effectTexture;
            GLES20.glDeleteTextures(1, deleteTextures, 0);
            effectTexture = 0;
        }

        // The auxiliary images free their GPU data and are cleared; draw uses them without null
        // checks, so they must be set again before the next draw.
        if (rasterImage != null) {
            rasterImage.releaseGPU();
            rasterImage = null;
        }
        if (parentRainbowImage != null) {
            parentRainbowImage.releaseGPU();
            parentRainbowImage = null;
        }
        if (childRainbowImage != null) {
            childRainbowImage.releaseGPU();
            childRainbowImage = null;
        }
        // effectPass releases its own resources; draw skips effectPass entirely while it is null.
        if (effectPass != null) {
            effectPass.release();
            effectPass = null;
        }
    }
}
