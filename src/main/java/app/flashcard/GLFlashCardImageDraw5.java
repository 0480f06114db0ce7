/*
 * Renders one frame in two passes. The first pass draws instanced particles into an offscreen
 * RenderTarget owned by a ParticleTextureRender, which is rebuilt whenever its cached parameters
 * or pattern name stop matching. The second pass draws a full quad that samples imageA, imageB,
 * that particle surface and optional mask textures. The cached particle parameters, pattern name,
 * per-image placement and mask readiness are fields that persist between frames. draw returns
 * false without issuing the final quad when its program is missing or an image fails to bind, but
 * the particle pass has already run by then. release frees the GL objects and may be called more
 * than once.
 */
package app.flashcard;

import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.exifinterface.media.a_2;

import app.evtato.BoxConfig;
import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;
import lorradex.HeartEffectConfig;
import postprocessing.RenderTarget;
import app.graphics.EffectDraw;

/**
 * Draws two images with a particle layer that is first rendered offscreen and then sampled as
 * iChannel1 in the final pass.
 */
public final class GLFlashCardImageDraw5 extends EffectDraw {
    /**
     * Shader for the final pass; it is checked for null on every draw and deleted and cleared by
     * release.
     */
    public ShaderProgram program;
    /**
     * GL state handle passed to the uniform and texture helper calls of the final pass.
     */
    public GlUtil glState;
    /**
     * The surface size is read once at the start of draw, truncated when the particle pass is
     * rebuilt, and written into the debug line.
     */
    public float width;
    public float height;
    /**
     * GL buffer id holding the final quad's positions as three floats per vertex; release deletes
     * it and sets it to 0.
     */
    public int vertexBuffer;
    /**
     * Mask preprocessor that is prepared on frames while it is not ready; when null, every mask
     * step in draw is skipped.
     */
    public MaskBlurPreprocessor maskEffect;
    /**
     * These four fields cache the parameters last used to build particleDraw, and draw compares
     * them exactly against fixed literals.
     */
    public int particleCount;
    public float randomFactor;
    public float scaleBase;
    public float flashAmplitude;
    /**
     * Pattern name last used to build particleDraw; null stands for no pattern.
     */
    public String pattern;
    /**
     * Offscreen particle pass; it is replaced on rebuild and owns the surface sampled as
     * iChannel1.
     */
    public ParticleTextureRender particleDraw;
    /**
     * The placement fields for both images are overwritten on every draw that gets past the bind
     * checks, just before they are uploaded as uniforms.
     */
    public float imageAPosX;
    public float imageAPosY;
    public float imageAScaleY;
    public float imageAScaleX;
    public float imageBPosX;
    public float imageBPosY;
    public float imageBScaleX;
    public float imageBScaleY;
    /**
     * Renderer that supplies the MVP matrix, the shared texture-coordinate and index buffers, and
     * the design and surface sizes.
     */
    public GLImageRenderer renderContext;

    /**
     * Only the superclass receives config; draw later casts this.config to HeartEffectConfig, so
     * any other config type fails there with a ClassCastException.
     */
    public GLFlashCardImageDraw5(Object config) {
        super(config);
    }

    /**
     * sensorX and sensorY reach only the particle shader and the debug line, while alpha,
     * intensity and surfaceType go only to the final pass.
     */
    @Override
    public final boolean draw(GLImage imageA, GLImage imageB, float sensorX, float sensorY, float alpha, float intensity, int surfaceType) {
        float h = this.height;
        float w = this.width;
        HeartEffectConfig cfg = (HeartEffectConfig) this.config;
        BoxConfig patternCfg = cfg.patternImage;
        // For example, a cached pattern of "a" with a configured name of null counts as a change,
        // and so does "a" to "b".
        String patternName = patternCfg.name;
        // Nonzero when the configured pattern name differs from the cached one, including a switch
        // from a name to null; null to null counts as unchanged.
        int patternChanged = patternName != null && !patternName.equals(this.pattern) || patternCfg.name == null && this.pattern != null ? 1 : 0;

        // The particle pass is rebuilt whenever its fixed parameters or the pattern differ from the cached ones
        boolean currentSquare = Float.compare(0.1f, this.randomFactor) == 0 && Float.compare(0.366f, this.scaleBase) == 0 && Float.compare(0.599f, this.flashAmplitude) == 0;
        // The compare is exact. After a rebuild the cached fields hold these same literals, so
        // later frames skip the rebuild unless the pattern changes.
        boolean shouldRecreate = !(121 == this.particleCount && currentSquare) || patternChanged != 0;

        // When the cache already holds 121, 0.1, 0.366 and 0.599 and the pattern is unchanged,
        // this block is skipped. Any other cached value, such as a particleCount of 0, forces a
        // rebuild.
        if (shouldRecreate) {
            WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw5", "Particle params changed, rebuilding GLParticleTextureDraw... count=121 randomFactor=0.1 scaleBase=0.366 flashAmp=0.599 pattern=" + patternCfg.name);
            ParticleTextureRender oldDraw = this.particleDraw;
            // particleDraw must be non-null here; the old pass is released before its replacement
            // is built.
            oldDraw.release();
            GLImageRenderer context = this.renderContext;
            // The surface size is truncated to whole pixels, so 1080.7 becomes 1080.
            this.particleDraw = new ParticleTextureRender(context, cfg, (int) this.width, (int) this.height, patternCfg.name);
            // The cache is written only after the new pass exists, so it always describes the
            // particleDraw currently held.
            this.particleCount = 121;
            this.randomFactor = 0.1f;
            this.scaleBase = 0.366f;
            this.flashAmplitude = 0.599f;
            this.pattern = patternCfg.name;
        }

        // Render the particles into the offscreen target, keeping the caller's GL_BLEND state
        ParticleTextureRender pDraw = this.particleDraw;
        // Everything between begin and end renders into this pass's own surface, which the final
        // pass samples later.
        RenderTarget surface = pDraw.surface;
        surface.begin();
        // The slot is zeroed first, so it holds 1 only if blending was enabled
        // when this pass began.
        int[] blendFunc = pDraw.idHolder; blendFunc[0] = 0; GLES20.glGetIntegerv(GLES20.GL_BLEND, blendFunc, 0);
        GLImageRenderer pContext = pDraw.context;
        GlUtil pGl = pDraw.gl;
        ShaderProgram pProgram = pDraw.program;
        // A missing program logs and skips drawing, but control still falls through to end.
        if (pProgram == null) {
            WallpaperUtils.logVLogError("GLParticleTextureRender", "mProgram == null");
        } else {
            pProgram.use();
            if (!pDraw.patternImage.bind(false)) {
                WallpaperUtils.logVLogError("GLParticleTextureRender", "mRasterImage bind fail");
            } else {
                // Clears to opaque black, then blends by source alpha.
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT); GLES20.glEnable(GLES20.GL_BLEND); GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // The particle shader receives the same renderer MVP matrix as the final pass.
                int mvpLoc = pProgram.getUniformLocation("mMVPMatrix");
                a_2.setMvpMatrixUniform(mvpLoc, 1, 0, pContext, false);
                // The pattern image is bound to texture unit 0 for the particle shader.
                if (pProgram.hasUniform("uTexture")) { int texLoc = pProgram.getUniformLocation("uTexture"); a_2.bindTextureToSamplerForGl(pDraw.patternImage, 0, pGl, texLoc, 0); }
                if (pProgram.hasUniform("uSensorX")) { a_2.setUniformFloat(pProgram, "uSensorX", pGl, sensorX); }
                if (pProgram.hasUniform("uSensorY")) { a_2.setUniformFloat(pProgram, "uSensorY", pGl, sensorY); }
                // Attribute 0 reads three floats per vertex from the pass's quad buffer. Attribute
                // 1 reads two floats per vertex, offset 0, from whichever array buffer is bound
                // after the helper call that follows.
                int pQuadBuf = pDraw.quadBuffer; GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, pQuadBuf);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0); a_2.enableAttribAndBindTextureVbo(pContext, 0, GLES20.GL_ARRAY_BUFFER); GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0); GLES20.glEnableVertexAttribArray(1);
                // Per-instance attributes, 28 bytes per particle
                int particleBufId = pDraw.particleBuffer; GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, particleBufId);
                // Each particle has seven floats: a vec2 at byte 0, single floats at 8, 12 and 16,
                // and a vec2 at 20. Divisor 1 advances these once per instance rather than per
                // vertex.
                GLES20.glVertexAttribPointer(2, 2, GLES20.GL_FLOAT, false, 28, 0); GLES20.glEnableVertexAttribArray(2); GLES30.glVertexAttribDivisor(2, 1);
                // With a stride of 28, particle i's float at byte 8 sits at 28*i+8, so particle
                // 2's is at byte 64.
                GLES20.glVertexAttribPointer(3, 1, GLES20.GL_FLOAT, false, 28, 8); GLES20.glEnableVertexAttribArray(3); GLES30.glVertexAttribDivisor(3, 1);
                GLES20.glVertexAttribPointer(4, 1, GLES20.GL_FLOAT, false, 28, 12); GLES20.glEnableVertexAttribArray(4); GLES30.glVertexAttribDivisor(4, 1);
                GLES20.glVertexAttribPointer(5, 1, GLES20.GL_FLOAT, false, 28, 16); GLES20.glEnableVertexAttribArray(5); GLES30.glVertexAttribDivisor(5, 1);
                GLES20.glVertexAttribPointer(6, 2, GLES20.GL_FLOAT, false, 28, 20); GLES20.glEnableVertexAttribArray(6); GLES30.glVertexAttribDivisor(6, 1);
                // The index buffer is the shared renderer EBO, the same one the final pass binds.
                int ebo = pContext.getIndicesEBO(); GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ebo);
                // Six unsigned-short indices form two triangles, and the quad is repeated once per
                // particle.
                int pCount = pDraw.particleCount; GLES30.glDrawElementsInstanced(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0, pCount);
                // Divisors persist in GL state, so slots 2 to 6 are set back to per-vertex for any
                // later draw that uses them.
                GLES30.glVertexAttribDivisor(2, 0); GLES30.glVertexAttribDivisor(3, 0); GLES30.glVertexAttribDivisor(4, 0); GLES30.glVertexAttribDivisor(5, 0); GLES30.glVertexAttribDivisor(6, 0);
                // Blending is switched off here and then set back to the state saved before the
                // pass once end has run.
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
        // Reached even when the program is missing or the pattern fails to bind, so every begin is
        // paired with an end.
        surface.end();
        // Restores the GL_BLEND state read before the particle pass.
        if (blendFunc[0] == 1) { GLES20.glEnable(GLES20.GL_BLEND); } else { GLES20.glDisable(GLES20.GL_BLEND); }

        GLImageRenderer context2 = this.renderContext;
        GlUtil gl = this.glState;
        // When this returns false the particle surface has already been redrawn.
        if (this.program == null) { WallpaperUtils.logVLogError("GLFlashCardImageDraw5", "mProgram == null"); return false; }
        // The program must be in use before any uniform is set, because the glUniform calls act on
        // the current program.
        this.program.use();

        // A null image fails the same way as a failed bind.
        boolean imageBound = imageA != null && imageA.bind(false);
        // imageA is checked first, so when it fails, imageB is never bound.
        if (!imageBound) { WallpaperUtils.logVLogError("GLFlashCardImageDraw5", "imageA bind fail, imageA=" + imageA); return false; }
        imageBound = imageB != null && imageB.bind(false);
        if (!imageBound) { WallpaperUtils.logVLogError("GLFlashCardImageDraw5", "imageB bind fail, imageB=" + imageB); return false; }

        // Placement is taken from GLLorraDexPreImage getters. A plain image gets scale (1, 1) and
        // position (0, 0).
        boolean isPreA = imageA instanceof GLLorraDexPreImage;
        if (isPreA) {
            GLLorraDexPreImage pA = (GLLorraDexPreImage) imageA;
            this.imageAScaleX = pA.getScaleX();
            this.imageAScaleY = pA.getScaleY();
            this.imageAPosX = pA.getPosX();
            this.imageAPosY = pA.getPosY();
        } else {
            // Images without placement data get identity scale and zero offset.
            this.imageAScaleX = 1.0f; this.imageAScaleY = 1.0f; this.imageAPosX = 0.0f; this.imageAPosY = 0.0f;
        }
        boolean isPreB = imageB instanceof GLLorraDexPreImage;
        if (isPreB) {
            GLLorraDexPreImage pB = (GLLorraDexPreImage) imageB;
            this.imageBScaleX = pB.getScaleX();
            this.imageBScaleY = pB.getScaleY();
            this.imageBPosX = pB.getPosX();
            this.imageBPosY = pB.getPosY();
        } else {
            this.imageBScaleX = 1.0f; this.imageBScaleY = 1.0f; this.imageBPosX = 0.0f; this.imageBPosY = 0.0f;
        }

        MaskBlurPreprocessor mask = this.maskEffect;
        // The mask is prepared only while it is not ready. When no texture id is found, prepare is
        // not called this frame.
        if (mask != null && !mask.ready) {
            int maskW = 0; int maskH = 0; int maskTex = 0;
            // In looping mode the mask comes from imageA, and only if its texture is a Texture2D.
            // Otherwise imageB's texture is used.
            if (cfg.isLooping) {
                // The looping branch takes its id only from a Texture2D, whereas the non-looping
                // branch reads the id field of whatever texture imageB returns.
                if (imageA.getTexture() instanceof Texture2D) { Texture2D texture = (Texture2D) imageA.getTexture(); maskTex = texture.textureId; maskW = (int) (float) texture.width; maskH = (int) (float) texture.height; }
            } else { maskTex = imageB.getTexture().id; maskW = (int) (float) imageB.getTexture().width; maskH = (int) (float) imageB.getTexture().height; }
            // A texture id of 0 means no source was found. ready is not changed here, so the block
            // runs again on a later frame.
            if (maskTex != 0) { this.maskEffect.prepare(context2, maskTex, maskW, maskH); }
        }

        // The final pass uses the same renderer MVP matrix as the particle pass.
        int mvpLoc2 = this.program.getUniformLocation("mMVPMatrix");
        a_2.setMvpMatrixUniform(mvpLoc2, 1, 0, context2, false);

        // Texture units are A on 0, particle surface on 1, B on 2 and masks on 3 and 4. Each
        // sampler needs its own unit.
        if (this.program.hasUniform("s_TextureA")) { int texA = this.program.getUniformLocation("s_TextureA"); a_2.bindTextureToSamplerForGl(imageA, 0, gl, texA, 0); }
        // The particle surface is bound to unit 1, and the sampler is pointed at that unit
        // directly.
        if (this.program.hasUniform("iChannel1")) { int iChLoc = this.program.getUniformLocation("iChannel1"); RenderTarget pSurface = this.particleDraw.surface; pSurface.bindToUnit(1); GLES20.glUniform1i(iChLoc, 1); }
        if (this.program.hasUniform("s_TextureB")) { int texB = this.program.getUniformLocation("s_TextureB"); a_2.bindTextureToSamplerForGl(imageB, 2, gl, texB, 2); }
        // The mask samplers are bound only when the image's texture is a Texture2D. The same
        // textures as A and B are bound again on units 3 and 4.
        if (this.program.hasUniform("s_TextureMaskA") && imageA.getTexture() instanceof Texture2D) { int maskLocA = this.program.getUniformLocation("s_TextureMaskA"); Texture2D tA = (Texture2D) imageA.getTexture(); tA.bindTexture(3); GLES20.glUniform1i(maskLocA, 3); }
        if (this.program.hasUniform("s_TextureMaskB") && imageB.getTexture() instanceof Texture2D) { int maskLocB = this.program.getUniformLocation("s_TextureMaskB"); Texture2D tB = (Texture2D) imageB.getTexture(); tB.bindTexture(4); GLES20.glUniform1i(maskLocB, 4); }
        if (this.program.hasUniform("uAlpha")) { a_2.setUniformFloat(this.program, "uAlpha", gl, alpha); }
        if (this.program.hasUniform("uIntensity")) { a_2.setUniformFloat(this.program, "uIntensity", gl, intensity); }
        // effectArea is passed through unchanged as an int and also appears in the debug line.
        if (this.program.hasUniform("uEffectArea")) { int effLoc = this.program.getUniformLocation("uEffectArea"); int area = cfg.effectArea; GLES20.glUniform1i(effLoc, area); }
        // The mask sets its uniforms on the program that is already in use.
        MaskBlurPreprocessor eff = this.maskEffect; if (eff != null) { eff.bindMask(this.program); }
        // These placement uniforms come from the fields written earlier in this call.
        if (this.program.hasUniform("u_TextureAPos")) { int posLocA = this.program.getUniformLocation("u_TextureAPos"); float pAX = this.imageAPosX; float pAY = this.imageAPosY; GLES20.glUniform2f(posLocA, pAX, pAY); }
        if (this.program.hasUniform("u_TextureAScale")) { int sclLocA = this.program.getUniformLocation("u_TextureAScale"); float sAX = this.imageAScaleX; float sAY = this.imageAScaleY; GLES20.glUniform2f(sclLocA, sAX, sAY); }
        if (this.program.hasUniform("u_TextureBPos")) { int posLocB = this.program.getUniformLocation("u_TextureBPos"); float pBX = this.imageBPosX; float pBY = this.imageBPosY; GLES20.glUniform2f(posLocB, pBX, pBY); }
        if (this.program.hasUniform("u_TextureBScale")) { int sclLocB = this.program.getUniformLocation("u_TextureBScale"); float sBX = this.imageBScaleX; float sBY = this.imageBScaleY; GLES20.glUniform2f(sclLocB, sBX, sBY); }
        // surfaceType is forwarded unchanged and is also appended to the debug line.
        if (this.program.hasUniform("u_SurfaceType")) { int surfaceTypeLoc = this.program.getUniformLocation("u_SurfaceType"); int stPass = surfaceType; GLES20.glUniform1i(surfaceTypeLoc, stPass); }
        // Set to 1 when the config is paused.
        if (this.program.hasUniform("u_useRDPP")) { int useRdppLoc = this.program.getUniformLocation("u_useRDPP"); boolean rdppPaused = cfg.isPaused; GLES20.glUniform1i(useRdppLoc, rdppPaused ? 1 : 0); }
        // The same isLooping flag that chooses the mask source is sent here as 1 or 0.
        if (this.program.hasUniform("uEvnType")) { int evnTypeLoc = this.program.getUniformLocation("uEvnType"); boolean looping = cfg.isLooping; GLES20.glUniform1i(evnTypeLoc, looping ? 1 : 0); }

        // This debug line is rebuilt every frame and stored in cfg.subtitleText. h and w are the
        // sizes read at the start of the call.
        StringBuilder sb = new StringBuilder("doDrawImage(D5): effectArea=");
        // The line records the effect area, design size, surface size, sensor values, frame size,
        // surface type and pattern.
        sb.append(cfg.effectArea);
        sb.append(",dw=");
        sb.append(context2.getDesignWidth());
        sb.append(",dh=");
        sb.append(context2.getDesignHeight());
        sb.append(",sw =  ");
        sb.append(context2.getSurfaceWidth());
        sb.append(",sh = ");
        sb.append(context2.getSurfaceHeight());
        sb.append(",sox=");
        log.LogFormatter.appendFloats(sb, sensorX, ",sox=", sensorY, ",h=");
        log.LogFormatter.appendFloats(sb, h, ",w=", w, ",surfaceType=");
        // Debug info is appended only for GLLorraDexPreImage instances; other images contribute an
        // empty string.
        cfg.subtitleText = sb.append(surfaceType).append(",pattern=").append(cfg.patternStyle).append(",imageAInfo: ").append(isPreA ? ((GLLorraDexPreImage) imageA).getDebugInfo() : "").append(",imageBInfo: ").append(isPreB ? ((GLLorraDexPreImage) imageB).getDebugInfo() : "").toString();

        // Attribute locations are looked up by name on every frame rather than cached.
        int posAttr = this.program.getAttributeLocation("a_position");
        // Positions come from this object's buffer, while texture coordinates and indices come
        // from the shared renderer buffers.
        int vb = this.vertexBuffer; GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vb);
        // Three floats per vertex are read from this object's vertexBuffer.
        GLES20.glVertexAttribPointer(posAttr, 3, GLES20.GL_FLOAT, false, 0, 0); GLES20.glEnableVertexAttribArray(posAttr);
        int texAttr = this.program.getAttributeLocation("a_texCoord");
        int texCoordBuf = context2.getTextureVBO(); GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuf);
        // Two floats per vertex are read from the renderer's shared texture-coordinate buffer.
        GLES20.glVertexAttribPointer(texAttr, 2, GLES20.GL_FLOAT, false, 0, 0); GLES20.glEnableVertexAttribArray(texAttr);
        int texEbo = context2.getIndicesEBO(); GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, texEbo);
        // Six indices draw one quad as two triangles in a single draw call, with no instancing.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        // true means the final quad was issued with every available sampler and uniform set.
        return true;
    }

    /**
     * Frees the final program, the vertex buffer, the particle pass and the mask, in that order.
     */
    @Override
    public final void release() {
        // Each resource is freed only if GL still knows it and is then cleared, so a second call
        // does nothing.
        if (this.program != null && GLES20.glIsProgram(this.program.programId)) {
            // Clearing the field makes the next draw log "mProgram == null" and return false.
            GLES20.glDeleteProgram(this.program.programId);
            this.program = null;
        }
        int vbo = this.vertexBuffer;
        // glIsBuffer returns false for id 0, so after the first release the cleared id is skipped.
        if (GLES20.glIsBuffer(vbo)) {
            GLES20.glDeleteBuffers(1, new int[]{vbo}, 0);
            this.vertexBuffer = 0;
        }
        ParticleTextureRender pDraw = this.particleDraw;
        if (pDraw != null) {
            // The particle pass frees its own resources, including the surface that was sampled as
            // iChannel1.
            pDraw.release();
            this.particleDraw = null;
        }
        MaskBlurPreprocessor mask = this.maskEffect;
        if (mask != null) {
            // Setting maskEffect to null makes later draws skip mask preparation and binding.
            mask.release();
            this.maskEffect = null;
        }
    }
}
