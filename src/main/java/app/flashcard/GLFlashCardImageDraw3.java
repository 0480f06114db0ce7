/*
 * Renders a flash card effect in three GL passes per frame. draw first checks that all three
 * programs exist and both images bind. It then copies image placement into fields, prepares
 * extraEffect once a source texture is available, and saves the caller's framebuffer and viewport,
 * which it restores for the last pass. Pass 2 samples beamTexture as the output of pass 1, so
 * beamTexture must be the texture attached to pass1Framebuffer, and beamTextureSecond the one
 * attached to pass2Framebuffer. release frees every GL object and needs the context current.
 */
package app.flashcard;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.graphics.EffectDraw;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import lorradex.HeartEffectConfig;

/**
 * The light-beam flash card (style 3). Three passes: the beam program draws rays from image A into
 * the first half-size target, the beam blur program softens them into the second, and the blend
 * program composites both layer images with the blurred rays on the current framebuffer. The
 * render node compiles the programs, creates the targets with createTargets and builds the quad;
 * the ray look comes from the ray* fields.
 */
public final class GLFlashCardImageDraw3 extends EffectDraw {
    private static final String TAG = "GLFlashCardImageDraw3";

    public float width;
    public float height;
    /**
     * Size of both offscreen targets and the viewport of passes 1 and 2. It is also sent as
     * uResolution and used for uTexelSize, so a 540-pixel width gives a texel step of about
     * 0.00185.
     */
    public int pixelWidth;
    public int pixelHeight;
    /**
     * GL buffer name that drawQuad reads as three floats per vertex. release deletes it.
     */
    public int vertexBuffer;
    public int pass1Framebuffer;
    public int beamTexture;
    public int pass2Framebuffer;
    public int beamTextureSecond;
    public ShaderProgram pass1Program;
    public ShaderProgram beamProgram;
    public ShaderProgram blendProgram;
    public GLImageRenderer quad;
    public GlUtil context;
    /**
     * Optional. It is prepared lazily in draw while not ready, and its mask is bound in pass 3.
     */
    public MaskBlurPreprocessor extraEffect;
    /**
     * Copied into pass 1 uniforms on every draw and never changed here, so values set by the owner
     * persist.
     */
    public float rayDensity;
    public float rayThicknessMin;
    public float rayThicknessMax;
    public float rayChromaticAberration;
    public float rayBrightness;
    public float rayContrast;
    public float raySaturation;
    /**
     * Rewritten by placeImages at the start of every draw and read only by pass 3.
     */
    public float imageAPosX;
    public float imageAPosY;
    public float imageAScaleX;
    public float imageAScaleY;
    public float imageBPosX;
    public float imageBPosY;
    public float imageBScaleX;
    public float imageBScaleY;
    /**
     * Fixed when the object is built. uTime counts from it, so a draw 2500 ms later sends 2.5.
     */
    private final long startTime = System.currentTimeMillis();

    public GLFlashCardImageDraw3(Object config) {
        super(config);
    }

    /**
     * Creates one pixelWidth x pixelHeight RGBA target and returns its texture at index 0 and its
     * framebuffer at index 1. The new framebuffer is left bound.
     */
    public final int[] createTargets() {
        int[] texture = new int[1];
        int[] framebuffer = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Null data allocates storage without uploading pixels. Linear filtering and edge clamping
        // follow, so sampling at the borders does not wrap.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, pixelWidth, pixelHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer is only logged; the pair is still returned and used.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            WallpaperUtils.logVLogError(TAG, "createTargets: FBO incomplete, status=" + status);
        }
        // Only the texture binding is cleared, so a caller that draws afterwards must rebind its
        // own framebuffer.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return new int[]{texture[0], framebuffer[0]};
    }

    @Override
    public final boolean draw(GLImage imageA, GLImage imageB, float sensorX, float sensorY, float alpha, float intensity, int surfaceType) {
        // A config that is not a HeartEffectConfig throws ClassCastException here, before any
        // check.
        HeartEffectConfig cfg = (HeartEffectConfig) this.config;
        GLImageRenderer renderer = this.quad;
        // Missing programs return false before either image is bound.
        if (pass1Program == null || beamProgram == null || blendProgram == null) {
            WallpaperUtils.logVLogError(TAG, "mProgram == null");
            return false;
        }
        // A null image or a failed bind returns false. imageA is bound before imageB is checked.
        if (imageA == null || !imageA.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "imageA bind fail, imageA=" + imageA);
            return false;
        }
        if (imageB == null || !imageB.bind(false)) {
            WallpaperUtils.logVLogError(TAG, "imageB bind fail, imageB=" + imageB);
            return false;
        }
        placeImages(imageA, imageB);
        // In looping mode the mask source is imageA, otherwise imageB. A null texture or id 0
        // skips preparation, and it is tried again on the next draw while extraEffect stays not
        // ready.
        if (extraEffect != null && !extraEffect.ready) {
            GLImage source = cfg.isLooping ? imageA : imageB;
            if (source.getTexture() != null && source.getTexture().id != 0) {
                extraEffect.prepare(renderer, source.getTexture().id, (int) source.getTexture().width, (int) source.getTexture().height);
            }
        }
        // Seconds since startTime as a float; 1234 ms gives 1.234.
        float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        int[] oldFramebuffer = new int[1];
        int[] oldViewport = new int[4];
        // The caller's framebuffer and viewport are saved so that pass 3 draws where the caller
        // expected.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, oldFramebuffer, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);

        // Pass 1: rays from image A into the first half-size target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass1Framebuffer);
        GLES20.glViewport(0, 0, pixelWidth, pixelHeight);
        // Transparent black, so rays from the previous frame do not persist in the target.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        pass1Program.use();
        setMatrix(pass1Program, renderer);
        bindTexture(pass1Program, "s_TextureA", imageA.getTexture().id, 0);
        setFloat(pass1Program, "uTime", time);
        setFloat(pass1Program, "uRayDensity", rayDensity);
        setFloat(pass1Program, "uRayThicknessMin", rayThicknessMin);
        setFloat(pass1Program, "uRayThicknessMax", rayThicknessMax);
        setFloat(pass1Program, "uRayChromaticAberration", rayChromaticAberration);
        setFloat(pass1Program, "uRayBrightness", rayBrightness);
        setFloat(pass1Program, "uRayContrast", rayContrast);
        setFloat(pass1Program, "uRaySaturation", raySaturation);
        setFloat(pass1Program, "uSensorX", sensorX);
        setFloat(pass1Program, "uSensorY", sensorY);
        // uResolution is the target size in pixels, not the screen size.
        if (pass1Program.hasUniform("uResolution")) {
            GLES20.glUniform2f(pass1Program.getUniformLocation("uResolution"), pixelWidth, pixelHeight);
        }
        drawQuad(pass1Program, renderer);

        // Pass 2: blur of the rays into the second target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass2Framebuffer);
        // Uses the clear color and the pixel-size viewport set in pass 1. This fits because
        // createTargets sizes every target to pixelWidth by pixelHeight.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        beamProgram.use();
        setMatrix(beamProgram, renderer);
        // Reads beamTexture, the output of pass 1, on unit 0.
        bindTexture(beamProgram, "s_Texture", beamTexture, 0);
        if (beamProgram.hasUniform("uTexelSize")) {
            GLES20.glUniform2f(beamProgram.getUniformLocation("uTexelSize"), 1.0f / pixelWidth, 1.0f / pixelHeight);
        }
        drawQuad(beamProgram, renderer);

        // Pass 3: composite on the caller's framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFramebuffer[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        blendProgram.use();
        setMatrix(blendProgram, renderer);
        // Units 0, 1 and 2 hold image A, the blurred rays and image B.
        bindTexture(blendProgram, "s_TextureA", imageA.getTexture().id, 0);
        bindTexture(blendProgram, "iChannel1", beamTextureSecond, 1);
        bindTexture(blendProgram, "s_TextureB", imageB.getTexture().id, 2);
        setFloat(blendProgram, "uAlpha", alpha);
        setFloat(blendProgram, "uIntensity", intensity);
        setFloat(blendProgram, "uTime", time);
        if (blendProgram.hasUniform("uEffectArea")) {
            GLES20.glUniform1i(blendProgram.getUniformLocation("uEffectArea"), cfg.effectArea);
        }
        if (extraEffect != null) {
            extraEffect.bindMask(blendProgram);
        }
        setVec2(blendProgram, "u_TextureAPos", imageAPosX, imageAPosY);
        setVec2(blendProgram, "u_TextureAScale", imageAScaleX, imageAScaleY);
        setVec2(blendProgram, "u_TextureBPos", imageBPosX, imageBPosY);
        setVec2(blendProgram, "u_TextureBScale", imageBScaleX, imageBScaleY);
        if (blendProgram.hasUniform("u_SurfaceType")) {
            GLES20.glUniform1i(blendProgram.getUniformLocation("u_SurfaceType"), surfaceType);
        }
        if (blendProgram.hasUniform("uEvnType")) {
            // Same looping flag that chose the mask source above.
            GLES20.glUniform1i(blendProgram.getUniformLocation("uEvnType"), cfg.isLooping ? 1 : 0);
        }
        drawQuad(blendProgram, renderer);
        // Unit 0 is made active again, since bindTexture may have left unit 1 or 2 active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        return true;
    }

    /** Images with placement data use it; the others get identity scale and zero offset. */
    private void placeImages(GLImage imageA, GLImage imageB) {
        if (imageA instanceof GLLorraDexPreImage) {
            GLLorraDexPreImage a = (GLLorraDexPreImage) imageA;
            imageAScaleX = a.getScaleX();
            imageAScaleY = a.getScaleY();
            imageAPosX = a.getPosX();
            imageAPosY = a.getPosY();
        } else {
            imageAScaleX = 1.0f;
            imageAScaleY = 1.0f;
            imageAPosX = 0.0f;
            imageAPosY = 0.0f;
        }
        if (imageB instanceof GLLorraDexPreImage) {
            GLLorraDexPreImage b = (GLLorraDexPreImage) imageB;
            imageBScaleX = b.getScaleX();
            imageBScaleY = b.getScaleY();
            imageBPosX = b.getPosX();
            imageBPosY = b.getPosY();
        } else {
            imageBScaleX = 1.0f;
            imageBScaleY = 1.0f;
            imageBPosX = 0.0f;
            imageBPosY = 0.0f;
        }
    }

    /**
     * Unlike the other helpers this does not check hasUniform. GL ignores uniform calls at
     * location -1.
     */
    private static void setMatrix(ShaderProgram program, GLImageRenderer renderer) {
        GLES20.glUniformMatrix4fv(program.getUniformLocation("mMVPMatrix"), 1, false, renderer.getMatrixManager().getMvpMatrix(), 0);
    }

    private static void setFloat(ShaderProgram program, String name, float value) {
        if (program.hasUniform(name)) {
            GLES20.glUniform1f(program.getUniformLocation(name), value);
        }
    }

    private static void setVec2(ShaderProgram program, String name, float x, float y) {
        if (program.hasUniform(name)) {
            GLES20.glUniform2f(program.getUniformLocation(name), x, y);
        }
    }

    /**
     * When the uniform is absent, neither the active unit nor the binding changes.
     */
    private static void bindTexture(ShaderProgram program, String name, int texture, int unit) {
        if (program.hasUniform(name)) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(program.getUniformLocation(name), unit);
        }
    }

    /** The quad's positions come from vertexBuffer, texture coordinates and indices from the renderer. */
    private void drawQuad(ShaderProgram program, GLImageRenderer renderer) {
        int position = program.getAttributeLocation("a_position");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(position);
        int texCoord = program.getAttributeLocation("a_texCoord");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        // Both arrays are disabled after the draw, so a later program does not read these buffers
        // through stale attribute state. GL_ARRAY_BUFFER stays bound to the texture-coordinate
        // buffer.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    @Override
    public final void release() {
        // Each handle is deleted only if GL still recognizes it, and is zeroed either way, so a
        // second release finds zeros and deletes nothing. This must run with the context current.
        if (GLES20.glIsFramebuffer(pass1Framebuffer)) {
            GLES20.glDeleteFramebuffers(1, new int[]{pass1Framebuffer}, 0);
        }
        pass1Framebuffer = 0;
        if (GLES20.glIsFramebuffer(pass2Framebuffer)) {
            GLES20.glDeleteFramebuffers(1, new int[]{pass2Framebuffer}, 0);
        }
        pass2Framebuffer = 0;
        if (GLES20.glIsTexture(beamTexture)) {
            GLES20.glDeleteTextures(1, new int[]{beamTexture}, 0);
        }
        beamTexture = 0;
        if (GLES20.glIsTexture(beamTextureSecond)) {
            GLES20.glDeleteTextures(1, new int[]{beamTextureSecond}, 0);
        }
        beamTextureSecond = 0;
        if (GLES20.glIsBuffer(vertexBuffer)) {
            GLES20.glDeleteBuffers(1, new int[]{vertexBuffer}, 0);
        }
        vertexBuffer = 0;
        // The program fields are nulled even when glIsProgram was false.
        for (ShaderProgram program : new ShaderProgram[]{pass1Program, beamProgram, blendProgram}) {
            if (program != null && GLES20.glIsProgram(program.programId)) {
                GLES20.glDeleteProgram(program.programId);
            }
        }
        pass1Program = null;
        beamProgram = null;
        blendProgram = null;
        // extraEffect releases its own resources and is then dropped, so draw skips it afterwards.
        if (extraEffect != null) {
            extraEffect.release();
            extraEffect = null;
        }
    }
}
