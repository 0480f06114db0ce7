/*
 * Renders the particle flash card effect once per draw call. draw checks both programs and both
 * image binds, resets the fixed tuning fields and copies image placement. It then derives
 * per-frame state from touch input: a capped frame time, touch speed, a smoothed evolution value
 * and a clamped aperture centre. Next it prepares maskBlur lazily, runs the particle pass into
 * framebuffer, restores the caller's framebuffer and viewport for the composite, and writes debug
 * text into the config. evolution, lastX, lastY and lastFrameTime carry over between frames, and
 * release frees the GL objects.
 */
package app.flashcard;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;

import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import lorradex.HeartEffectConfig;
import app.graphics.EffectDraw;

/**
 * Two-pass drawer. The first pass renders a particle layer into an offscreen framebuffer. The
 * second composites image A, image B, their masks and that layer onto the previously bound target.
 */
public final class GLFlashCardImageDraw4 extends EffectDraw {
    private static final String TAG = "GLFlashCardImageDraw4";
    /**
     * width and height are sent as uResolution, while viewportWidth and viewportHeight size only
     * the offscreen pass.
     */
    public float width;
    public float height;
    public int viewportWidth;
    public int viewportHeight;
    /**
     * Program of the offscreen particle pass. draw returns false while this or programBlur is
     * null.
     */
    public ShaderProgram program;
    /**
     * Program of the composite pass. It samples both images, their masks and the particle texture.
     */
    public ShaderProgram programBlur;
    /**
     * The composite samples texture as the particle layer, so texture must be the color attachment
     * of framebuffer. release deletes each of them only when it is non-zero.
     */
    public int framebuffer;
    public int texture;
    /**
     * Optional. It is prepared from an image texture while not ready, and its mask is bound in the
     * composite pass.
     */
    public MaskBlurPreprocessor maskBlur;
    /**
     * Supplies the MVP matrix, the texture-coordinate buffer and the index buffer for both passes.
     */
    public GLImageRenderer rendererHelper;
    /**
     * GL buffer name of the quad positions. release deletes it only while GL still recognizes it.
     */
    public int vertexBuffer;
    public float smallScale;
    public float smallContrast;
    public float smallBright;
    public float smallBrightScale;
    public float threshold;
    public float softness;
    public float densityPower;
    /**
     * The large* values feed the uLarge* uniforms of the particle pass, separately from the
     * small-layer values above.
     */
    public float largeScale;
    public float largeContrast;
    public float largeBright;
    public float largeThreshold;
    public float largeSoftness;
    public float largeDensityPower;
    public float spotSize;
    public float spotShape;
    public float spotBoost;
    public float highlightRoll;
    public float largeSpotSize;
    public float largeSpotShape;
    public float largeSpotBoost;
    public float largeHighlightRoll;
    public float largeLayerWeight;
    /**
     * Recomputed from touch on every draw and clamped to [0.1, 0.9] before upload.
     */
    public float apertureCenterX;
    public float apertureCenterY;
    public float apertureRadius;
    public float apertureSoftness;
    public float apertureFactor;
    /**
     * Reset on every draw like the other tuning fields. They shape how touch speed and position
     * drive evolution.
     */
    public float flowScale;
    public float particleBoost;
    public float speedFloor;
    public float speedCeiling;
    /**
     * Sent only to the composite pass, together with the particle area, gain and gamma.
     */
    public float darkFloor;
    public float particleArea;
    public float particleGain;
    public float particleGamma;
    /**
     * Smoothed state kept across frames. It starts at 0 and moves toward the touch target at a
     * rate set by touch speed.
     */
    public float evolution;
    /**
     * startTime is the origin of the particle fade-in.
     */
    public long startTime;
    /**
     * A value of 0 means no frame has been drawn yet, which makes the first frame's dt 0.
     */
    public long lastFrameTime;
    /**
     * Touch position of the previous draw, used only for the speed estimate.
     */
    public float lastX;
    public float lastY;
    /**
     * Placement of each image, rewritten at the start of every successful draw and sent to the
     * composite pass.
     */
    public float imageAScaleX;
    public float imageAScaleY;
    public float imageAPosX;
    public float imageAPosY;
    public float imageBScaleX;
    public float imageBScaleY;
    public float imageBPosX;
    public float imageBPosY;
    public GlUtil gl;

    /**
     * The constructor leaves startTime at 0. Unless the owner sets it, time_s counts from the
     * epoch and the fade-in is already complete on the first frame.
     */
    public GLFlashCardImageDraw4(Object config) {
        super(config);
    }

    /**
     * Touch coordinates drive evolution and the aperture. intensity reaches both passes, and
     * surfaceType reaches only the composite. A null image throws NullPointerException at its bind
     * call instead of returning false.
     */
    @Override
    public final boolean draw(GLImage imageA, GLImage imageB, float touchX, float touchY, float paramB, float intensity, int surfaceType) {
        GLImageRenderer renderer = this.rendererHelper;
        // A config that is not a HeartEffectConfig throws ClassCastException before any check.
        HeartEffectConfig hc = (HeartEffectConfig) this.config;
        // Both programs must exist and both images must bind. Any failure logs an error and
        // returns false before any field is changed or anything is drawn.
        if (this.program != null && this.programBlur != null) {
            // imageA is bound before imageB is checked, so the imageA bind call has already been
            // made when imageB fails.
            if (!imageA.bind(false)) {
                WallpaperUtils.logVLogError(TAG, "imageA bind fail");
                return false;
            } else if (!imageB.bind(false)) {
                WallpaperUtils.logVLogError(TAG, "imageB bind fail");
                return false;
            } else {
                // These tuning values are reassigned on every draw. Anything written to these
                // fields between frames is overwritten before it reaches the shaders.
                this.smallScale = 257.0F;
                this.smallContrast = 1250.0F;
                this.smallBright = -310.0F;
                this.threshold = 0.72F;
                this.softness = 0.86F;
                this.densityPower = 48.0F;
                this.spotSize = 29.0F;
                this.spotShape = 1.0F;
                this.spotBoost = 20.0F;
                this.highlightRoll = 10.8F;
                this.smallBrightScale = 0.35F;
                this.largeScale = 167.7F;
                this.largeContrast = 956.0F;
                this.largeBright = -295.0F;
                this.largeThreshold = 0.85F;
                this.largeSoftness = 0.4F;
                this.largeDensityPower = 4.8F;
                this.largeSpotSize = 28.0F;
                this.largeSpotShape = 0.6F;
                this.largeSpotBoost = 12.5F;
                this.largeHighlightRoll = 2.5F;
                this.largeLayerWeight = 1.08F;
                this.flowScale = 1.0F;
                this.particleBoost = 6.0F;
                this.speedFloor = 0.008F;
                this.speedCeiling = 1.55F;
                this.particleArea = 0.2F;
                this.particleGain = 5.94F;
                this.particleGamma = 2.3F;
                this.darkFloor = 0.3F;
                this.apertureRadius = 1.0F;
                this.apertureSoftness = 0.25F;
                this.apertureFactor = 0.27F;
                // Images without placement data get identity scale and zero offset.
                if (imageA instanceof GLLorraDexPreImage) {
                    GLLorraDexPreImage preImageA = (GLLorraDexPreImage) imageA;
                    this.imageAScaleX = preImageA.getScaleX();
                    this.imageAScaleY = preImageA.getScaleY();
                    this.imageAPosX = preImageA.getPosX();
                    this.imageAPosY = preImageA.getPosY();
                } else {
                    this.imageAScaleX = 1.0F;
                    this.imageAScaleY = 1.0F;
                    this.imageAPosX = 0.0F;
                    this.imageAPosY = 0.0F;
                }

                if (imageB instanceof GLLorraDexPreImage) {
                    GLLorraDexPreImage preImageB = (GLLorraDexPreImage) imageB;
                    this.imageBScaleX = preImageB.getScaleX();
                    this.imageBScaleY = preImageB.getScaleY();
                    this.imageBPosX = preImageB.getPosX();
                    this.imageBPosY = preImageB.getPosY();
                } else {
                    this.imageBScaleX = 1.0f;
                    this.imageBScaleY = 1.0f;
                    this.imageBPosX = 0.0f;
                    this.imageBPosY = 0.0f;
                }

                // One timestamp serves both the frame gap and the fade-in, so the two agree within
                // a frame.
                long currentTime = System.currentTimeMillis();
                float dt;
                if (this.lastFrameTime == 0L) {
                    dt = 0.0F;
                } else {
                    // The gap between frames is capped at 0.1 s, so after a 2 s stall dt is 0.1
                    // and not 2, and the smoothing below cannot jump in one step. On the first
                    // frame dt is 0. The touch delta measured against the initial lastX and lastY
                    // therefore never turns into a speed.
                    dt = Math.min((float)(currentTime - this.lastFrameTime) / 1000.0f, 0.1f);
                }
                // Stored before the speed is computed, so the next frame's dt is measured from
                // this draw.
                this.lastFrameTime = currentTime;
                // lastX and lastY are updated even when dt is 0, so the next frame measures only
                // its own movement.
                float dx = touchX - this.lastX;
                float dy = touchY - this.lastY;
                this.lastX = touchX;
                this.lastY = touchY;
                float speed;
                // Two frames in the same millisecond also give dt 0. In that case speed is taken
                // as 0 instead of dividing by zero.
                if (dt > 0.0f) {
                    // Example: a move of 0.03 in X and 0.04 in Y over 0.05 s gives a distance of
                    // 0.05 and a speed of 1.0.
                    speed = (float)Math.sqrt(dx * dx + dy * dy) / dt;
                } else {
                    speed = 0.0F;
                }

                // Faster touch movement makes the evolution follow its target more quickly.
                float effectiveSpeed = Math.min(Math.max(speed - this.speedFloor, 0.0F) / (this.speedCeiling - this.speedFloor), 1.0F) * this.particleBoost;
                // The speed above is normalised between speedFloor and speedCeiling, capped at 1,
                // then scaled by particleBoost, so any speed from 1.55 upward gives 6. The target
                // itself mixes both touch axes, with Y at half weight.
                float evolveTarget = (touchX + touchY * 0.5F) * this.flowScale;
                // Exponential smoothing keeps the blend independent of frame rate and inside [0,
                // 1), so evolution approaches evolveTarget without overshooting. Speeds at or
                // below speedFloor give a factor of 0 and freeze evolution. Example: speed 0.779
                // normalises to 0.5 and scales to 3.0. With dt 0.1 the factor is 1 - e^-0.3, about
                // 0.26.
                float lerpFactor = 1.0f - (float)Math.exp(-effectiveSpeed * dt);
                // Example: evolution 0, target 0.5 and factor 0.26 move evolution to 0.13, and the
                // next frame starts from there. With dt 0, as on the first frame, the factor is 0
                // and evolution does not move.
                this.evolution += (evolveTarget - this.evolution) * lerpFactor;
                // Touch moves the aperture centre away from 0.5 by apertureFactor per unit, with Y
                // inverted, and the result is clamped to [0.1, 0.9]. Example: touchX 1 gives 0.77,
                // and touchX 2 gives 1.04, which is clamped to 0.9.
                this.apertureCenterX = touchX * this.apertureFactor + 0.5f;
                // For Y, touchY 1 gives 0.23, and touchY -2 gives 1.04, which is clamped to 0.9.
                this.apertureCenterY = 0.5f - touchY * this.apertureFactor;
                this.apertureCenterX = Math.max(0.1f, Math.min(0.9f, this.apertureCenterX));
                this.apertureCenterY = Math.max(0.1f, Math.min(0.9f, this.apertureCenterY));
                float time_s = (float)(currentTime - this.startTime) / 1000.0f;
                // The particle layer fades in over the first 0.95 s after startTime. At 0.475 s
                // the alpha is 0.5, and from 0.95 s on it stays at 1.
                float particleAlpha = Math.min(1.0f, time_s / 0.95f);
                // The mask source is prepared only while maskBlur reports that it is not ready. In
                // looping mode it comes from imageA, and only when that texture is a Texture2D;
                // otherwise it comes from imageB. When no texture id is found, nothing is prepared
                // and the check repeats on the next draw.
                if (this.maskBlur != null && !this.maskBlur.ready) {
                    // sourceTex, maskW and maskH stay 0 when the looping image's texture is not a
                    // Texture2D.
                    int sourceTex = 0;
                    int maskW = 0;
                    int maskH = 0;
                    // The looping branch requires a Texture2D, while the other branch reads the id
                    // of any texture type.
                    if (hc.isLooping) {
                        if (imageA.getTexture() instanceof Texture2D) {
                            Texture2D textureA = (Texture2D)imageA.getTexture();
                            sourceTex = textureA.textureId;
                            // Width and height are truncated to whole pixels.
                            maskW = (int)((float)textureA.width);
                            maskH = (int)((float)textureA.height);
                        }
                    } else {
                        sourceTex = imageB.getTexture().id;
                        maskW = (int)((float)imageB.getTexture().width);
                        maskH = (int)((float)imageB.getTexture().height);
                    }

                    if (sourceTex != 0) {
                        this.maskBlur.prepare(renderer, sourceTex, maskW, maskH);
                    }
                }

                // First pass: render the particle layer into the offscreen framebuffer.
                int[] oldFramebuffer = new int[1];
                // The current framebuffer and viewport are saved here and restored before the
                // second pass, so the composite lands on whatever target the caller had bound.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFramebuffer, 0);
                int[] oldViewport = new int[4];
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);
                // The offscreen framebuffer is bound before the clear, so only the particle layer
                // is cleared and the caller's target is untouched.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
                GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);
                // Clearing to transparent black keeps particles from the previous frame from
                // remaining in the offscreen framebuffer.
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // The program must be in use before its uniforms are set, since glUniform calls
                // target the current program.
                this.program.use();
                androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.program.getUniformLocation("mMVPMatrix"), 1, 0, renderer, false);
                // Each uniform is set only when the program declares it, so a shader that leaves
                // any of them out still draws.
                if (this.program.hasUniform("uIntensity")) {
                    // The same intensity goes to both passes.
                    GLES20.glUniform1f(this.program.getUniformLocation("uIntensity"), intensity);
                }

                if (this.program.hasUniform("uEvolution")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uEvolution"), this.evolution);
                }

                if (this.program.hasUniform("uResolution")) {
                    GLES20.glUniform2f(this.program.getUniformLocation("uResolution"), this.width, this.height);
                }

                if (this.program.hasUniform("uParticleAlpha")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uParticleAlpha"), particleAlpha);
                }

                if (this.program.hasUniform("uSmallScale")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSmallScale"), this.smallScale);
                }

                if (this.program.hasUniform("uSmallContrast")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSmallContrast"), this.smallContrast);
                }

                if (this.program.hasUniform("uSmallBright")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSmallBright"), this.smallBright);
                }

                if (this.program.hasUniform("uThreshold")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uThreshold"), this.threshold);
                }

                if (this.program.hasUniform("uSoftness")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSoftness"), this.softness);
                }

                if (this.program.hasUniform("uDensityPower")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uDensityPower"), this.densityPower);
                }

                // The glitter settings are fixed literals rather than fields, so changing them
                // means editing these calls.
                if (this.program.hasUniform("uGlitterStrength")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uGlitterStrength"), 1.0f);
                }

                if (this.program.hasUniform("uGlitterSpeed")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uGlitterSpeed"), 3.8f);
                }

                if (this.program.hasUniform("uGlitterGrain")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uGlitterGrain"), 9.8f);
                }

                if (this.program.hasUniform("uGlitterHueJitter")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uGlitterHueJitter"), 0.05f);
                }

                if (this.program.hasUniform("uSpotSize")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSpotSize"), this.spotSize);
                }

                if (this.program.hasUniform("uSpotShape")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSpotShape"), this.spotShape);
                }

                if (this.program.hasUniform("uSpotBoost")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSpotBoost"), this.spotBoost);
                }

                if (this.program.hasUniform("uHighlightRoll")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uHighlightRoll"), this.highlightRoll);
                }

                if (this.program.hasUniform("uSmallBrightScale")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uSmallBrightScale"), this.smallBrightScale);
                }

                if (this.program.hasUniform("uLargeScale")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeScale"), this.largeScale);
                }

                if (this.program.hasUniform("uLargeContrast")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeContrast"), this.largeContrast);
                }

                if (this.program.hasUniform("uLargeBright")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeBright"), this.largeBright);
                }

                if (this.program.hasUniform("uLargeThreshold")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeThreshold"), this.largeThreshold);
                }

                if (this.program.hasUniform("uLargeSoftness")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeSoftness"), this.largeSoftness);
                }

                if (this.program.hasUniform("uLargeDensityPower")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeDensityPower"), this.largeDensityPower);
                }

                if (this.program.hasUniform("uLargeSpotSize")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeSpotSize"), this.largeSpotSize);
                }

                if (this.program.hasUniform("uLargeSpotShape")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeSpotShape"), this.largeSpotShape);
                }

                if (this.program.hasUniform("uLargeSpotBoost")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeSpotBoost"), this.largeSpotBoost);
                }

                if (this.program.hasUniform("uLargeHighlightRoll")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeHighlightRoll"), this.largeHighlightRoll);
                }

                if (this.program.hasUniform("uLargeLayerWeight")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uLargeLayerWeight"), this.largeLayerWeight);
                }

                // The centre was clamped above, so the shader never receives values outside [0.1,
                // 0.9].
                if (this.program.hasUniform("uApertureCenter")) {
                    GLES20.glUniform2f(this.program.getUniformLocation("uApertureCenter"), this.apertureCenterX, this.apertureCenterY);
                }

                if (this.program.hasUniform("uApertureRadius")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uApertureRadius"), this.apertureRadius);
                }

                if (this.program.hasUniform("uApertureSoftness")) {
                    GLES20.glUniform1f(this.program.getUniformLocation("uApertureSoftness"), this.apertureSoftness);
                }

                // Geometry is rebound for each pass because attribute locations are looked up per
                // program.
                this.bindGeometry(this.program);
                // Six unsigned-short indices from the renderer's index buffer, bound in
                // bindGeometry, draw the two triangles of one quad.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                // Second pass: composite both images with the particle texture on the previous target.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFramebuffer[0]);
                // The caller's viewport is restored as well, since the particle pass changed it to
                // the offscreen size.
                GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
                this.programBlur.use();
                androidx.exifinterface.media.a_2.setMvpMatrixUniform(this.programBlur.getUniformLocation("mMVPMatrix"), 1, 0, renderer, false);
                // Texture units in this pass are 0 for image A, 1 for image B, 2 for the particle
                // texture, and 3 and 4 for the masks.
                if (this.programBlur.hasUniform("s_TextureA")) {
                    androidx.exifinterface.media.a_2.bindTextureToSampler(imageA, 0, this.programBlur.getUniformLocation("s_TextureA"), 0);
                }

                if (this.programBlur.hasUniform("s_TextureB")) {
                    androidx.exifinterface.media.a_2.bindTextureToSampler(imageB, 1, this.programBlur.getUniformLocation("s_TextureB"), 1);
                }

                // The mask samplers read the same textures as image A and image B, bound a second
                // time on units 3 and 4. A mask is left unset when the image's texture is not a
                // Texture2D.
                if (this.programBlur.hasUniform("s_TextureMaskA") && imageA.getTexture() instanceof Texture2D) {
                    Texture2D maskTextureA = (Texture2D)imageA.getTexture();
                    int maskALocation = this.programBlur.getUniformLocation("s_TextureMaskA");
                    maskTextureA.bindTexture(3);
                    GLES20.glUniform1i(maskALocation, 3);
                }

                if (this.programBlur.hasUniform("s_TextureMaskB") && imageB.getTexture() instanceof Texture2D) {
                    Texture2D maskTextureB = (Texture2D)imageB.getTexture();
                    int maskBLocation = this.programBlur.getUniformLocation("s_TextureMaskB");
                    maskTextureB.bindTexture(4);
                    GLES20.glUniform1i(maskBLocation, 4);
                }

                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                // Unit 2 is made active first; otherwise this.texture would replace whatever
                // texture is bound on the currently active unit.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
                if (this.programBlur.hasUniform("uParticleTex")) {
                    // The sampler points at unit 2, where the particle texture was just bound.
                    GLES20.glUniform1i(this.programBlur.getUniformLocation("uParticleTex"), 2);
                }

                if (this.programBlur.hasUniform("uIntensity")) {
                    GLES20.glUniform1f(this.programBlur.getUniformLocation("uIntensity"), intensity);
                }

                if (this.programBlur.hasUniform("uEffectArea")) {
                    GLES20.glUniform1i(this.programBlur.getUniformLocation("uEffectArea"), hc.effectArea);
                }

                if (this.maskBlur != null) {
                    this.maskBlur.bindMask(this.programBlur);
                }

                if (this.programBlur.hasUniform("uParticleArea")) {
                    GLES20.glUniform1f(this.programBlur.getUniformLocation("uParticleArea"), this.particleArea);
                }

                if (this.programBlur.hasUniform("uParticleGain")) {
                    GLES20.glUniform1f(this.programBlur.getUniformLocation("uParticleGain"), this.particleGain);
                }

                if (this.programBlur.hasUniform("uParticleGamma")) {
                    GLES20.glUniform1f(this.programBlur.getUniformLocation("uParticleGamma"), this.particleGamma);
                }

                if (this.programBlur.hasUniform("uDarkFloor")) {
                    GLES20.glUniform1f(this.programBlur.getUniformLocation("uDarkFloor"), this.darkFloor);
                }

                if (this.programBlur.hasUniform("u_TextureAPos")) {
                    GLES20.glUniform2f(this.programBlur.getUniformLocation("u_TextureAPos"), this.imageAPosX, this.imageAPosY);
                }

                if (this.programBlur.hasUniform("u_TextureAScale")) {
                    GLES20.glUniform2f(this.programBlur.getUniformLocation("u_TextureAScale"), this.imageAScaleX, this.imageAScaleY);
                }

                if (this.programBlur.hasUniform("u_TextureBPos")) {
                    GLES20.glUniform2f(this.programBlur.getUniformLocation("u_TextureBPos"), this.imageBPosX, this.imageBPosY);
                }

                if (this.programBlur.hasUniform("u_TextureBScale")) {
                    GLES20.glUniform2f(this.programBlur.getUniformLocation("u_TextureBScale"), this.imageBScaleX, this.imageBScaleY);
                }

                if (this.programBlur.hasUniform("u_SurfaceType")) {
                    GLES20.glUniform1i(this.programBlur.getUniformLocation("u_SurfaceType"), surfaceType);
                }

                if (this.programBlur.hasUniform("u_useRDPP")) {
                    GLES20.glUniform1i(this.programBlur.getUniformLocation("u_useRDPP"), hc.isPaused ? 1 : 0);
                }

                this.bindGeometry(this.programBlur);
                // Draws the composite into the caller's framebuffer with the same six quad indices
                // as the particle pass.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                // Unit 0 is made active again so that texture binds after this call do not disturb
                // the units set up for this pass.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // The debug text is rebuilt on every successful draw. It holds the effect area
                // plus each image's debug info, or an empty string for images of other types.
                hc.subtitleText = "doDrawImage(D4):, effectArea=" + hc.effectArea + ",imageAInfo: " + (imageA instanceof GLLorraDexPreImage ? ((GLLorraDexPreImage) imageA).getDebugInfo() : "") + ",imageBInfo: " + (imageB instanceof GLLorraDexPreImage ? ((GLLorraDexPreImage) imageB).getDebugInfo() : "");
                // Only successful draws overwrite the debug text on the shared config; a false
                // return leaves the previous text.
                return true;
            }
        } else {
            // Reached when either program is null. Neither image has been bound at this point.
            WallpaperUtils.logVLogError(TAG, "program == null");
            return false;
        }
    }

    @Override
    public final void release() {
        // Each handle is deleted only if it is present, then cleared, so a second release does
        // nothing. A program whose id no longer names a GL program keeps its field. This must run
        // with the GL context current.
        if (this.program != null && GLES20.glIsProgram(this.program.programId)) {
            GLES20.glDeleteProgram(this.program.programId);
            this.program = null;
        }

        if (this.programBlur != null && GLES20.glIsProgram(this.programBlur.programId)) {
            GLES20.glDeleteProgram(this.programBlur.programId);
            this.programBlur = null;
        }

        // Unlike the programs, the framebuffer and texture below are checked only against 0, not
        // with glIsFramebuffer or glIsTexture.
        if (GLES20.glIsBuffer(this.vertexBuffer)) {
            GLES20.glDeleteBuffers(1, new int[]{this.vertexBuffer}, 0);
            this.vertexBuffer = 0;
        }

        // The framebuffer and texture are deleted separately, because deleting a framebuffer does
        // not delete the texture attached to it.
        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }

        if (this.texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture}, 0);
            this.texture = 0;
        }

        // maskBlur frees its own GL objects. Dropping the reference makes later draws skip mask
        // preparation and binding.
        if (this.maskBlur != null) {
            this.maskBlur.release();
            this.maskBlur = null;
        }

    }

    /**
     * Positions come from this.vertexBuffer as three floats per vertex, and texture coordinates
     * come from the renderer's buffer as two floats per vertex. The renderer's index buffer is
     * left bound for glDrawElements at offset 0.
     */
    public final void bindGeometry(ShaderProgram shaderProgram) {
        // Locations are looked up from the given program on each call, so the same method serves
        // both passes.
        int positionLocation = shaderProgram.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        // The attribute arrays are left enabled. Nothing in this class disables them, so they stay
        // on for later draws.
        GLES20.glEnableVertexAttribArray(positionLocation);
        int texCoordLocation = shaderProgram.getAttributeLocation("a_texCoord");
        GLImageRenderer renderer = this.rendererHelper;
        // After this call GL_ARRAY_BUFFER stays bound to the renderer's texture-coordinate buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
    }
}
