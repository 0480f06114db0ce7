/*
 * Renders an animated water effect over a wallpaper image with OpenGL ES. On the first drawImage
 * call it reads the renderer's design size and builds the shader programs, offscreen framebuffers
 * and two vertex arrays. Each frame it then draws a caustic pattern into a quarter-resolution
 * float texture and draws the image quad through a second program that samples that texture. A
 * mask given through setImages is blurred once, with a horizontal then a vertical pass, into a
 * design-size texture that the final pass reads while the blur flag holds. setOffset and the
 * public tapData and effectIntensity fields feed per-frame uniforms, and release frees the GL
 * objects built here and clears the initialized flag so the next draw builds them again.
 */
package app.gldraw;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.exifinterface.media.a_2;

import app.gl.GlShaderBase;
import app.log.WallpaperUtils;
import app.wallpaper.WallpaperDisplayHelper;
import com.vivo.livewallpaper.box.personalization.plugin.lorradex.GLLorraDexPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;
import effects.water.WaterDrawConfig;
import effects.water.WaterLorraDexConfig;

/**
 * All GL state lives in the public int fields and one-element ID arrays below; an ID of 0 marks an
 * object as not allocated, which the release methods test before deleting.
 */
public final class FlowingWaterDraw extends TexturedDrawer {
    private static final String TAG       = "GLFlowingWaterDraw";
    /**
     * Column-major 4x4 identity used as the MVP matrix for the offscreen blur and caustic passes,
     * so the fullscreen quad's -1..1 coordinates reach clip space unchanged and cover the whole
     * bound framebuffer.
     */
    public static final float[] IDENTITY_MATRIX       = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
    public int mMaskBlurEffectMaskLocation;
    /**
     * Scale and offset of the drawn texture, sent as u_TextureAScale and u_TextureAPos to the blur
     * and final programs; drawImage copies them from the texture each frame when it is a
     * GLLorraDexPreImage, and otherwise resets them to scale 1 and offset 0.
     */
    public float maskTextureScaleX            = 1.0f;
    public float maskTextureScaleY            = 1.0f;
    public float maskTextureOffsetX          = 0.0f;
    public float maskTextureOffsetY          = 0.0f;
    /**
     * Same pair for secondaryImage, sent as u_TextureBPos and u_TextureBScale, and refreshed or
     * reset on every drawImage in the same way.
     */
    public float overlayTextureOffsetX = 0.0f;
    public float overlayTextureOffsetY = 0.0f;
    public float overlayTextureScaleX = 1.0f;
    public float overlayTextureScaleY = 1.0f;
    /**
     * Seconds since mStartTime, recomputed before each frame's caustic pass and sent as u_time to
     * both the caustic and the final program.
     */
    public float mCausticTimeSeconds          = 0.0f;
    /**
     * Elapsed-realtime milliseconds captured once when GL resources are built, so animation time
     * restarts from zero after release and a new setup.
     */
    public long mStartTime         = 0L;
    /**
     * Design size in pixels, truncated to int wherever a texture or viewport size is needed; it
     * also gives the final quad its extent.
     */
    public float designWidth;
    public float designHeight;
    /**
     * Width over height, overwritten on the first draw; for a 1080x2400 design it is 1080 / 2400 =
     * 0.45, the same as the default. It is sent as u_ratio to both programs.
     */
    public float aspectRatio         = 0.45f;
    /**
     * Wave direction set through setOffset and sent each frame as u_lowWaveDirX and u_lowWaveDirY
     * to both programs; the default pair is (1, 0).
     */
    public float waveOffsetX           = 1.0f;
    public float waveOffsetY           = 0.0f;
    /** Scales caustic strength, wave strength and highlight; 1 draws them as configured, 0 flattens them. */
    public float effectIntensity       = 1.0f;
    /**
     * Caustic program rendered into mCausticFBO; it is 0 after releaseCausticPasses, which zeroes
     * it.
     */
    public int mPass1Program;
    public int mPass1MVPMatrixLocation;
    public int mPass1TimeLocation;
    public int mPass1SizeLocation;
    public int mPass1CausticStrengthLocation;
    public int mPass1WaveStrengthLocation;
    public int mPass1HighlightsLocation;
    public int mPass1RatioLocation;
    public int mPass1WaveOffsetXLocation;
    public int mPass1WaveOffsetYLocation;
    public int mTapCountLocation;
    /**
     * Final program that draws the image quad onto the caller's framebuffer, sampling the caustic
     * texture and, when present, the blurred mask.
     */
    public int mPass2Program;
    public int mPass2MVPMatrixLocation;
    public int mPass2TextureLocation;
    public int mPass2CausticTextureLocation;
    public int mPass2MaskTextureLocation;
    public int mPass2HasMaskLocation;
    public int mSurfaceTypeLocation;
    public int mAlphaLocation;
    public int mColorHighlightLocation;
    public int mPass2TimeLocation;             // uniform u_time
    public int mPass2CausticSizeLocation;
    public int mPass2CausticStrengthLocation;
    public int mPass2CausticRatioLocation;
    public int mPass2CausticOffsetXLocation;
    public int mPass2TextureAPosLocation;
    public int mPass2TextureAScaleLocation;
    public int mPass2TextureBPosLocation;
    public int mPass2TextureBScaleLocation;
    /**
     * Program used for both blur passes; the u_pass and u_blurDir uniforms select which pass it
     * performs.
     */
    public int mMaskBlurProgram;
    public int mMaskBlurMVPMatrixLocation;
    public int mMaskBlurMaskLocation;
    /**
     * One-element arrays let glGen and glDelete write and read the ID in place.
     */
    public final int[] mCausticFBO = new int[1];
    public final int[] mCausticTexture = new int[1];
    /**
     * A quarter of the design size, floored and at least 1; both the caustic texture and the Pass1
     * viewport use it.
     */
    public int mCausticFboWidth;
    public int mCausticFboHeight;
    /**
     * Final vertical-blur target at design resolution; its texture is what the final pass samples
     * as u_mask.
     */
    public final int[] mMaskBlurFBO = new int[1];
    public final int[] mMaskBlurTexture = new int[1];
    /**
     * Intermediate target that holds the horizontal blur result until the vertical pass reads it.
     */
    public final int[] mMaskInterFBO = new int[1];
    public final int[] mMaskInterTexture = new int[1];
    public int mMaskBlurBlurRadiusLocation;
    public int mMaskBlurIsPreviewLocation;
    public int mMaskBlurTextureAPosLocation;
    public int mMaskBlurTextureAScaleLocation;
    public int mMaskBlurTextureBPosLocation;
    public int mMaskBlurTextureBScaleLocation;
    public int mMaskBlurPassLocation;
    public int mMaskBlurBlurDirLocation;
    /**
     * True once the current mask has been blurred into mMaskBlurTexture; setImages and
     * releaseMaskBlurResources clear it so a later draw blurs again.
     */
    public boolean mMaskBlurred = false;
    /**
     * Design-space quad for the final pass, placed by the renderer's MVP matrix.
     */
    public final int[] mQuadVAO = new int[1];
    public final int[] mQuadVBO = new int[1];
    /**
     * Clip-space quad (-1..1) for the offscreen passes; its texture coordinates live in the
     * separate mTexCoordVBO.
     */
    public final int[] mFullscreenVAO = new int[1];
    public final int[] mFullscreenVBO = new int[1];
    public final int[] mTexCoordVBO = new int[1];
    /**
     * Set at the start of the first drawImage and cleared by release; it gates both lazy creation
     * and deletion.
     */
    public boolean initialized = false;
    /**
     * Layout read by drawImage: element 0 is the tap count, then four floats per tap, namely x, y,
     * radius and strength. Counts above 5 are cut to 5, and the array must hold at least 1 + 4 *
     * count entries, e.g. 9 for two taps.
     */
    public float[] tapData = null;           // 笔划数据 (null表示无笔划)
    /**
     * Uniform locations for the five slots of the shader's u_tapPos, u_tapRadius and u_tapStrength
     * arrays, looked up one element at a time.
     */
    public final int[] mTapPositionLocation = new int[5];
    public final int[] mTapRadiusLocation = new int[5];
    public final int[] mTapStrengthLocation = new int[5];
    /**
     * Location of u_tapRadiusScale, which receives 1080 divided by the design width each frame.
     */
    public int mTapRadiusGlobalLocation;
    /**
     * Makes no GL calls, so no context has to be current here; each GL object is created lazily by
     * the first drawImage.
     */
    public FlowingWaterDraw(GLImageRenderer imageRenderer, WaterLorraDexConfig config) {
        super(imageRenderer, config);
    }
    @Override
    public final void release() {
        // When nothing was built this only logs, so a second call, or one made before any draw,
        // deletes nothing.
        if (this.initialized) {
            this.releaseCausticPasses();
            this.releaseMaskBlurResources();

            // glIsBuffer and glIsVertexArray return false for the name 0, so objects that were
            // never generated are skipped.
            if (GLES30.glIsBuffer(this.mQuadVBO[0])) {
                GLES30.glDeleteBuffers(1, this.mQuadVBO, 0);
            }
            if (GLES30.glIsVertexArray(this.mQuadVAO[0])) {
                GLES30.glDeleteVertexArrays(1, this.mQuadVAO, 0);
            }

            if (GLES30.glIsBuffer(this.mFullscreenVBO[0])) {
                GLES30.glDeleteBuffers(1, this.mFullscreenVBO, 0);
            }
            if (GLES30.glIsBuffer(this.mTexCoordVBO[0])) {
                GLES30.glDeleteBuffers(1, this.mTexCoordVBO, 0);
            }
            if (GLES30.glIsVertexArray(this.mFullscreenVAO[0])) {
                GLES30.glDeleteVertexArrays(1, this.mFullscreenVAO, 0);
            }

            // Until setImages supplies images again, drawImage skips the mask blur and tells the
            // final pass there is no mask.
            this.maskImage = null;
            this.secondaryImage = null;
            this.initialized = false;
        }
        WallpaperUtils.logLvSdkInfo(TAG, "releaseGPU");
    }

    /**
     * Shared vertex stage for all three programs: it multiplies attribute 0 by mMVPMatrix and
     * forwards attribute 1 as v_texCoord, matching the attribute indices 0 and 1 set up in both
     * vertex arrays.
     */
    private static final String VERTEX_SHADER =
        "#version 320 es\nlayout (location = 0) in vec4 a_position;\n" +
        "layout (location = 1) in vec2 a_texCoord;\nuniform mat4 mMVPMatrix;\n" +
        "out vec2 v_texCoord;\nvoid main()\n{\n   gl_Position = mMVPMatrix*a_position;\n" +
        "   v_texCoord = a_texCoord;\n}\n";

    @Override
    public final void initProgram() {
        // ========== 创建 Pass1 资源 (Caustic 焦散) ==========
        WallpaperUtils.logVLogDebug(TAG, "createDualPassResources mCausticFboScale : 4");
        // The cast happens before the division, so a 1080x2400 design gives 1080 / 4 = 270 by 2400
        // / 4 = 600, and any side under 4 pixels is raised to 1 rather than 0.
        this.mCausticFboWidth = Math.max(1, (int) this.designWidth / 4);   // 中间 FBO 尺寸（降采样）
        this.mCausticFboHeight = Math.max(1, (int) this.designHeight / 4);

        // Linear filtering lets the final pass upsample the quarter-size caustic smoothly;
        // clamp-to-edge stops samples at the border from wrapping to the opposite edge.
        android.opengl.GLES20.glGenTextures(1, this.mCausticTexture, 0);
        android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, this.mCausticTexture[0]);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MIN_FILTER,
                android.opengl.GLES20.GL_LINEAR);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MAG_FILTER,
                android.opengl.GLES20.GL_LINEAR);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_S,
                android.opengl.GLES20.GL_CLAMP_TO_EDGE);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_T,
                android.opengl.GLES20.GL_CLAMP_TO_EDGE);
        // Half-float RGBA storage, allocated empty; each frame's caustic pass fills it, and unlike
        // RGBA8 it can hold values outside 0..1.
        android.opengl.GLES20.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, mCausticFboWidth, mCausticFboHeight, 0, GLES30.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        android.opengl.GLES20.glGenFramebuffers(1, this.mCausticFBO, 0);
        android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mCausticFBO[0]);
        android.opengl.GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D, this.mCausticTexture[0], 0);

        // The framebuffer is unbound before branching, so both outcomes leave binding 0, and
        // drawImage later restores the caller's binding.
        int glCheckFramebufferStatus = android.opengl.GLES20.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
        android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        if (glCheckFramebufferStatus != GLES30.GL_FRAMEBUFFER_COMPLETE) {
            WallpaperUtils.logVLogError(TAG, "FBO incomplete, status=0x" + Integer.toHexString(glCheckFramebufferStatus));
            // No program exists yet on this path, so only the texture and FBO need freeing.
            this.releaseCausticBuffers();
        } else {
            // Shader source comes from a resource; empty or null text fails the stage without
            // attempting compilation.
            String pass1FragmentShader = WallpaperDisplayHelper.readSystemResource(
                    this.renderer.getContext(), "natural_effects/p1.glsl");
            if (TextUtils.isEmpty(pass1FragmentShader)) {
                WallpaperUtils.logVLogError(TAG, "Pass1 shader source is null");
                this.releaseCausticBuffers();
            } else {
                // Shaders are deleted right after linking; GL keeps them alive while they are
                // attached to the program, so only the program ID needs tracking.
                int vs1 = this.renderer.compileShader(android.opengl.GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
                int fs1 = this.renderer.compileShader(android.opengl.GLES20.GL_FRAGMENT_SHADER, pass1FragmentShader, null);
                this.mPass1Program = this.renderer.createProgram(vs1, fs1);
                android.opengl.GLES20.glDeleteShader(vs1);
                android.opengl.GLES20.glDeleteShader(fs1);

                // Any ID that glIsProgram rejects, including 0, counts as a failed build.
                if (!android.opengl.GLES20.glIsProgram(this.mPass1Program)) {
                    WallpaperUtils.logVLogError(TAG, "Pass1 program creation failed");
                    this.releaseCausticBuffers();
                } else {
                    // A name the shader does not declare, or optimizes away, returns -1, and
                    // glUniform calls with -1 are silently ignored, so a missing uniform does not
                    // fail the build.
                    this.mPass1MVPMatrixLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "mMVPMatrix");
                    this.mPass1TimeLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_time");
                    this.mPass1SizeLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_size");
                    this.mPass1CausticStrengthLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_caustic");
                    this.mPass1WaveStrengthLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_waves");
                    this.mPass1HighlightsLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_highlights");
                    this.mPass1RatioLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_ratio");
                    this.mPass1WaveOffsetXLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_lowWaveDirX");
                    this.mPass1WaveOffsetYLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_lowWaveDirY");
                    this.mTapCountLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_tapCount");

                    // 5个笔划点
                    for (int i = 0; i < 5; i++) {
                        // Array elements are queried by name, e.g. u_tapPos[2], which gives each
                        // slot its own location for drawImage to fill individually.
                        this.mTapPositionLocation[i] = android.opengl.GLES20.glGetUniformLocation(
                                this.mPass1Program, "u_tapPos[" + i + "]");
                        this.mTapRadiusLocation[i] = android.opengl.GLES20.glGetUniformLocation(
                                this.mPass1Program, "u_tapRadius[" + i + "]");
                        this.mTapStrengthLocation[i] = android.opengl.GLES20.glGetUniformLocation(
                                this.mPass1Program, "u_tapStrength[" + i + "]");
                    }
                    this.mTapRadiusGlobalLocation = android.opengl.GLES20.glGetUniformLocation(
                            this.mPass1Program, "u_tapRadiusScale");

                    // When useInteractiveMode is set, the p2p source overwrites the p2 text read
                    // just above.
                    String pass2FragmentShader = WallpaperDisplayHelper.readSystemResource(
                            this.renderer.getContext(), "natural_effects/p2.glsl");
                    if(this.settings.useInteractiveMode) {
                        pass2FragmentShader = WallpaperDisplayHelper.readSystemResource(
                                this.renderer.getContext(), "natural_effects/p2p.glsl");
                    }
                    if (TextUtils.isEmpty(pass2FragmentShader)) {
                        WallpaperUtils.logVLogError(TAG, "Pass2 shader source is null");
                        // Releases Pass1's program together with the buffers, so the caustic stage
                        // is kept only when both programs built.
                        this.releaseCausticPasses();
                    } else {
                        int vs2 = this.renderer.compileShader(android.opengl.GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
                        int fs2 = this.renderer.compileShader(android.opengl.GLES20.GL_FRAGMENT_SHADER, pass2FragmentShader, null);
                        this.mPass2Program = this.renderer.createProgram(vs2, fs2);
                        android.opengl.GLES20.glDeleteShader(vs2);
                        android.opengl.GLES20.glDeleteShader(fs2);

                        if (!android.opengl.GLES20.glIsProgram(this.mPass2Program)) {
                            WallpaperUtils.logVLogError(TAG, "Pass2 program creation failed");
                            this.releaseCausticPasses();
                        } else {
                            // Pass2 locations; besides its own samplers it shares u_time, u_waves,
                            // u_ratio, u_lowWaveDirX and u_lowWaveDirY with Pass1.
                            this.mPass2MVPMatrixLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "mMVPMatrix");
                            this.mPass2TextureLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_texture");
                            this.mPass2CausticTextureLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_causticTex");
                            this.mPass2MaskTextureLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_mask");
                            this.mPass2HasMaskLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_hasMask");
                            this.mSurfaceTypeLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_surfaceType");
                            this.mAlphaLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_alpha");
                            this.mColorHighlightLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_colorHighlight");
                            this.mPass2TimeLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_time");
                            // These four fields hold the locations of u_waves, u_ratio,
                            // u_lowWaveDirX and u_lowWaveDirY; drawImage fills them with wave
                            // strength, aspect ratio and the two wave offsets, the same values
                            // Pass1 gets under those names.
                            this.mPass2CausticSizeLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_waves");
                            this.mPass2CausticStrengthLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_ratio");
                            this.mPass2CausticRatioLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_lowWaveDirX");
                            this.mPass2CausticOffsetXLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_lowWaveDirY");
                            this.mPass2TextureAPosLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_TextureAPos");
                            this.mPass2TextureAScaleLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_TextureAScale");
                            this.mPass2TextureBPosLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_TextureBPos");
                            this.mPass2TextureBScaleLocation = android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "u_TextureBScale");
                            android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "s_TextureMapMaskA");
                            android.opengl.GLES20.glGetUniformLocation(
                                    this.mPass2Program, "s_TextureMapMaskB");

                            a_2.appendIntAndLogInfo(new StringBuilder("Dual-pass resources created: FBO=")
                                    .append(this.mCausticFBO[0]).append(" tex=").append(this.mCausticTexture[0]).append(" size=").append(this.mCausticFboWidth).append("x"),
                                    this.mCausticFboHeight, TAG);
                        }
                    }
                }
            }
        }

        // ========== 创建 Mask Blur 资源 ==========
        String maskBlurSource = WallpaperDisplayHelper.readSystemResource(
                this.renderer.getContext(), "natural_effects/mb.glsl");
        // Blur setup runs whatever happened above. Either early return leaves the blur texture ID
        // at 0, which later makes drawImage report no mask to the final pass.
        if (TextUtils.isEmpty(maskBlurSource)) {
            WallpaperUtils.logVLogError(TAG, "Mask blur shader source is null");
            return;
        }

        int vs3 = this.renderer.compileShader(android.opengl.GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int fs3 = this.renderer.compileShader(android.opengl.GLES20.GL_FRAGMENT_SHADER, maskBlurSource, null);
        this.mMaskBlurProgram = this.renderer.createProgram(vs3, fs3);
        android.opengl.GLES20.glDeleteShader(vs3);
        android.opengl.GLES20.glDeleteShader(fs3);

        // Without a program no blur targets are allocated; drawImage checks the program before
        // blurring.
        if (!android.opengl.GLES20.glIsProgram(this.mMaskBlurProgram)) {
            WallpaperUtils.logVLogError(TAG, "Mask blur program creation failed");
            return;
        }

        this.mMaskBlurMVPMatrixLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "mMVPMatrix");
        this.mMaskBlurMaskLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_mask");
        this.mMaskBlurBlurRadiusLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_blurRadius");
        this.mMaskBlurIsPreviewLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_isPreview");
        this.mMaskBlurEffectMaskLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_effectMask");
        this.mMaskBlurTextureAPosLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_TextureAPos");
        this.mMaskBlurTextureAScaleLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_TextureAScale");
        this.mMaskBlurTextureBPosLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_TextureBPos");
        this.mMaskBlurTextureBScaleLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_TextureBScale");
        this.mMaskBlurPassLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_pass");
        this.mMaskBlurBlurDirLocation = android.opengl.GLES20.glGetUniformLocation(
                this.mMaskBlurProgram, "u_blurDir");

        // 创建 Mask Blur 最终纹理和FBO（使用设计分辨率）
        int designW = (int) this.designWidth;
        int designH = (int) this.designHeight;
        // Both blur targets are plain RGBA8 at full design size, e.g. 1080x2400, unlike the
        // quarter-size half-float caustic target.
        android.opengl.GLES20.glGenTextures(1, this.mMaskBlurTexture, 0);
        android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, this.mMaskBlurTexture[0]);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MIN_FILTER,
                android.opengl.GLES20.GL_LINEAR);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MAG_FILTER,
                android.opengl.GLES20.GL_LINEAR);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_S,
                android.opengl.GLES20.GL_CLAMP_TO_EDGE);
        android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_T,
                android.opengl.GLES20.GL_CLAMP_TO_EDGE);
        android.opengl.GLES20.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, designW,
                designH, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
        android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

        android.opengl.GLES20.glGenFramebuffers(1, this.mMaskBlurFBO, 0);
        android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mMaskBlurFBO[0]);
        android.opengl.GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D, this.mMaskBlurTexture[0], 0);

        // On failure, binding 0 is restored before cleanup, matching the other exit paths of this
        // method.
        int maskBlurFboStatus = android.opengl.GLES20.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
        if (maskBlurFboStatus != GLES30.GL_FRAMEBUFFER_COMPLETE) {
            WallpaperUtils.logVLogError(TAG, "Mask blur FBO incomplete, status=0x" + Integer.toHexString(maskBlurFboStatus));
            android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            // releaseMaskBlurResources also deletes the blur program, so drawImage's glIsProgram
            // test skips blurring from then on.
            this.releaseMaskBlurResources();
        } else {
            // 创建水平Pass中间FBO（同分辨率，用于存储水平模糊结果）
            android.opengl.GLES20.glGenTextures(1, this.mMaskInterTexture, 0);
            // The intermediate texture gets the same size, format and filtering as the final blur
            // target.
            android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, this.mMaskInterTexture[0]);
            android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MIN_FILTER,
                    android.opengl.GLES20.GL_LINEAR);
            android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_MAG_FILTER,
                    android.opengl.GLES20.GL_LINEAR);
            android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_S,
                    android.opengl.GLES20.GL_CLAMP_TO_EDGE);
            android.opengl.GLES20.glTexParameteri(GLES30.GL_TEXTURE_2D, android.opengl.GLES20.GL_TEXTURE_WRAP_T,
                    android.opengl.GLES20.GL_CLAMP_TO_EDGE);
            android.opengl.GLES20.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, GLES30.GL_RGBA, designW,
                    designH, 0, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, null);
            android.opengl.GLES20.glBindTexture(GLES30.GL_TEXTURE_2D, 0);

            android.opengl.GLES20.glGenFramebuffers(1, this.mMaskInterFBO, 0);
            android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mMaskInterFBO[0]);
            android.opengl.GLES20.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0,
                    GLES30.GL_TEXTURE_2D, this.mMaskInterTexture[0], 0);

            int interFboStatus = android.opengl.GLES20.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
            android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
            if (interFboStatus != GLES30.GL_FRAMEBUFFER_COMPLETE) {
                WallpaperUtils.logVLogError(TAG, "Intermediate mask blur FBO incomplete, status=0x" + Integer.toHexString(interFboStatus));
                // Also frees the already complete final target and the program, so the blur stage
                // is kept only as a whole.
                this.releaseMaskBlurResources();
            } else {
                StringBuilder builder = new StringBuilder("Mask blur resources created: finalFBO=");
                builder.append(this.mMaskBlurFBO[0]);
                builder.append(" interFBO=");
                builder.append(this.mMaskInterFBO[0]);
                builder.append(" size=");
                builder.append(designW);
                builder.append("x");
                a_2.appendIntAndLogInfo(builder, designH, TAG);
            }
        }
    }

    @Override
    public final boolean drawImage(float alpha, int surfaceType, GLImage texture) {
        texture.bind(false);
        // First call only: initialized is set before initProgram runs, so a failed build is not
        // retried on later frames; it stays that way until release.
        if (!this.initialized) {
            WallpaperUtils.logLvSdkInfo(TAG, "init:" + this.initialized);
            // 保存渲染环境
            int[] savedFramebuffer = new int[1];
            // initProgram binds and unbinds framebuffers and leaves 0 bound, so this saved binding
            // is put back at the end of setup.
            android.opengl.GLES20.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, savedFramebuffer, 0);

            this.initialized = true;
            // These must be set before initProgram, which sizes every FBO from them.
            this.designWidth = this.renderer.getDesignWidth();
            this.designHeight = this.renderer.getDesignHeight();
            this.aspectRatio = this.designWidth / this.designHeight;
            this.initProgram();

            // Quad centered on the origin in design units, e.g. corners at (±540, ±1200) for a
            // 1080x2400 design, listed top-left, bottom-left, bottom-right, top-right.
            float halfWidth = this.designWidth / 2.0f;
            float halfHeight = this.designHeight / 2.0f;
            float[] vertices = new float[]{
                    -halfWidth, halfHeight, 0.0f,
                    -halfWidth, -halfHeight, 0.0f,
                    halfWidth, -halfHeight, 0.0f,
                    halfWidth, halfHeight, 0.0f
            };

            // The quad VAO records the attribute pointers and the element buffer, so the final
            // pass only has to bind it.
            GLES30.glGenVertexArrays(1, this.mQuadVAO, 0);
            GLES30.glBindVertexArray(this.mQuadVAO[0]);
            android.opengl.GLES20.glGenBuffers(1, this.mQuadVBO, 0);
            android.opengl.GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.mQuadVBO[0]);
            android.opengl.GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER, vertices.length * 4,
                    GlShaderBase.toFloatBuffer(vertices), GLES30.GL_STATIC_DRAW);
            android.opengl.GLES20.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 0, 0);
            a_2.enableAttribAndBindTextureVbo(this.renderer, 0, GLES30.GL_ARRAY_BUFFER);
            // glVertexAttribPointer captures whichever GL_ARRAY_BUFFER is bound when it runs, so
            // attribute 1 reads from the buffer the preceding call left bound, not from mQuadVBO.
            android.opengl.GLES20.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 0, 0);
            android.opengl.GLES20.glEnableVertexAttribArray(1);
            // The GL_ELEMENT_ARRAY_BUFFER binding is stored in the bound VAO, so it must be set
            // before the VAO is unbound; glDrawElements with 6 indices then draws the four
            // vertices as two triangles.
            android.opengl.GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.renderer.getIndicesEBO());
            GLES30.glBindVertexArray(0);

            // Corners in clip space, in the same order as the quad above, so with the identity MVP
            // the quad fills whatever viewport an offscreen pass sets.
            float[] fullscreenVertices = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
            // Texture coordinates per corner: top-left (0,1), bottom-left (0,0), bottom-right
            // (1,0), top-right (1,1).
            float[] texCoords = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};
            GLES30.glGenVertexArrays(1, this.mFullscreenVAO, 0);
            GLES30.glBindVertexArray(this.mFullscreenVAO[0]);

            android.opengl.GLES20.glGenBuffers(1, this.mFullscreenVBO, 0);
            android.opengl.GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.mFullscreenVBO[0]);
            android.opengl.GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER, fullscreenVertices.length * 4,
                    GlShaderBase.toFloatBuffer(fullscreenVertices), GLES30.GL_STATIC_DRAW);
            android.opengl.GLES20.glVertexAttribPointer(0, 3, GLES30.GL_FLOAT, false, 0, 0);
            android.opengl.GLES20.glEnableVertexAttribArray(0);

            android.opengl.GLES20.glGenBuffers(1, this.mTexCoordVBO, 0);
            android.opengl.GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.mTexCoordVBO[0]);
            android.opengl.GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER, texCoords.length * 4,
                    GlShaderBase.toFloatBuffer(texCoords), GLES30.GL_STATIC_DRAW);
            android.opengl.GLES20.glVertexAttribPointer(1, 2, GLES30.GL_FLOAT, false, 0, 0);
            android.opengl.GLES20.glEnableVertexAttribArray(1);
            android.opengl.GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.renderer.getIndicesEBO());
            GLES30.glBindVertexArray(0);

            // The animation clock starts only once setup is finished.
            this.mStartTime = SystemClock.elapsedRealtime();
            android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, savedFramebuffer[0]);
        }

        float scaleX;
        float scaleY;
        // Transform A is taken from the drawn texture, not from maskImage; non-preview textures
        // get the identity transform so values from an earlier preview frame do not linger.
        if (texture instanceof GLLorraDexPreImage) {
            GLLorraDexPreImage previewImage = (GLLorraDexPreImage) texture;
            scaleX = previewImage.getScaleX();
            scaleY = previewImage.getScaleY();
            float translateX = previewImage.getPosX();
            float translateY = previewImage.getPosY();
            this.maskTextureScaleX = scaleX;
            this.maskTextureScaleY = scaleY;
            this.maskTextureOffsetX = translateX;
            this.maskTextureOffsetY = translateY;
        } else {
            this.maskTextureScaleX = 1.0f;
            this.maskTextureScaleY = 1.0f;
            this.maskTextureOffsetX = 0.0f;
            this.maskTextureOffsetY = 0.0f;
        }

        float maskAPosX;
        float maskAPosY;
        // Transform B follows secondaryImage in the same way; a null secondaryImage fails
        // instanceof and gets the identity transform.
        if (this.secondaryImage instanceof GLLorraDexPreImage) {
            GLLorraDexPreImage maskPreviewImage = (GLLorraDexPreImage) this.secondaryImage;
            this.overlayTextureScaleX = maskPreviewImage.getScaleX();
            this.overlayTextureScaleY = maskPreviewImage.getScaleY();
            maskAPosX = maskPreviewImage.getPosX();
            maskAPosY = maskPreviewImage.getPosY();
            this.overlayTextureOffsetX = maskAPosX;
            this.overlayTextureOffsetY = maskAPosY;
        } else {
            this.overlayTextureScaleX = 1.0f;
            this.overlayTextureScaleY = 1.0f;
            this.overlayTextureOffsetX = 0.0f;
            this.overlayTextureOffsetY = 0.0f;
        }

        // 只对 mask 做一次两遍高斯模糊
        if (this.maskImage != null && !this.mMaskBlurred) {
            WallpaperUtils.logLvSdkInfo(TAG, "blurMaskOnce (two-pass gaussian)");
            // If the blur program is missing, the flag stays false, so this branch is entered
            // again and logs every frame while the final pass keeps reporting no mask.
            if (this.maskImage != null && android.opengl.GLES20.glIsProgram(this.mMaskBlurProgram)) {
                int[] savedViewport = new int[4];
                // The caller's viewport and framebuffer are saved here and restored after the
                // second pass.
                android.opengl.GLES20.glGetIntegerv(android.opengl.GLES20.GL_VIEWPORT, savedViewport, 0);
                int[] savedFramebuffer = new int[1];
                android.opengl.GLES20.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, savedFramebuffer, 0);

                // Both passes render at design resolution, the size the blur targets were
                // allocated with.
                int texW = (int) this.designWidth;
                int texH = (int) this.designHeight;
                android.opengl.GLES20.glUseProgram(this.mMaskBlurProgram);
                // Uniforms set before the first pass stay on the program for the second; only
                // u_pass, u_blurDir and the sampler on unit 0 change between the passes.
                android.opengl.GLES20.glUniformMatrix4fv(this.mMaskBlurMVPMatrixLocation, 1, false, IDENTITY_MATRIX, 0);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurTextureAPosLocation, this.maskTextureOffsetX, this.maskTextureOffsetY);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurTextureAScaleLocation, this.maskTextureScaleX, this.maskTextureScaleY);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurTextureBPosLocation, this.overlayTextureOffsetX, this.overlayTextureOffsetY);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurTextureBScaleLocation, this.overlayTextureScaleX, this.overlayTextureScaleY);

                android.opengl.GLES20.glUniform1f(this.mMaskBlurBlurRadiusLocation, 0.06f);

                // 判断是否是预览模式：需要同时有maskImage和maskImage2，且都是GLLorraDexPreImage
                boolean isPreview = this.settings.isPreview
                    && this.maskImage instanceof GLLorraDexPreImage
                    && this.secondaryImage instanceof GLLorraDexPreImage;
                // Preview needs the settings flag and both images to be GLLorraDexPreImage; if
                // either image is plain, the one-texture path below is used even in preview.
                android.opengl.GLES20.glUniform1i(this.mMaskBlurIsPreviewLocation, isPreview ? 1 : 0);

                // Pass 0 is horizontal, direction (1, 0), and renders into the intermediate target
                // after clearing it to opaque black.
                android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mMaskInterFBO[0]);
                android.opengl.GLES20.glViewport(0, 0, texW, texH);
                android.opengl.GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT);
                android.opengl.GLES20.glUniform1i(this.mMaskBlurPassLocation, 0);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurBlurDirLocation, 1.0f, 0.0f);

                this.maskImage.bind(false);
                // In preview the secondary image's texture goes to unit 0 as u_mask and the main
                // mask's texture to unit 1 as u_effectMask.
                if (isPreview) {
                    this.secondaryImage.bind(false);

                    // Both images must return a Texture2D from getTexture for these casts.
                    Texture2D maskAlphaTex = (Texture2D) this.secondaryImage.getTexture();
                    maskAlphaTex.bindTexture(0);
                    android.opengl.GLES20.glUniform1i(this.mMaskBlurMaskLocation, 0);

                    Texture2D maskRgbTex = (Texture2D) this.maskImage.getTexture();
                    maskRgbTex.bindTexture(1);
                    android.opengl.GLES20.glUniform1i(this.mMaskBlurEffectMaskLocation, 1);
                } else {
                    a_2.bindTextureToSampler(this.maskImage, 0, this.mMaskBlurMaskLocation, 0);
                }
                // Six unsigned-short indices from the renderer's element buffer, recorded in the
                // fullscreen VAO, draw the quad as two triangles.
                GLES30.glBindVertexArray(this.mFullscreenVAO[0]);
                android.opengl.GLES20.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_SHORT, 0);

                // Pass 1 is vertical, direction (0, 1), and reads the intermediate texture into
                // the final blur target.
                android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mMaskBlurFBO[0]);
                android.opengl.GLES20.glViewport(0, 0, texW, texH);
                android.opengl.GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT);

                android.opengl.GLES20.glUniform1i(this.mMaskBlurPassLocation, 1);
                android.opengl.GLES20.glUniform2f(this.mMaskBlurBlurDirLocation, 0.0f, 1.0f);

                // Only unit 0 is rebound, to the intermediate result; in preview unit 1 still
                // holds the main mask texture, so u_effectMask samples the same image in both
                // passes.
                android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
                android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, this.mMaskInterTexture[0]);
                android.opengl.GLES20.glUniform1i(this.mMaskBlurMaskLocation, 0);

                // The fullscreen VAO is still bound from the first pass.
                android.opengl.GLES20.glDrawElements(android.opengl.GLES20.GL_TRIANGLES, 6, android.opengl.GLES20.GL_UNSIGNED_SHORT, 0);

                GLES30.glBindVertexArray(0);

                // Restoring the caller's framebuffer and viewport here lets the caustic pass below
                // save and restore the right state.
                android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, savedFramebuffer[0]);
                android.opengl.GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
                // Set only after both passes finish; the blur does not run again until setImages
                // or a release clears the flag.
                this.mMaskBlurred = true;
                WallpaperUtils.logVLogDebug(TAG, "blurMaskOnce completed (two-pass gaussian)");
            }
        }

        // Millisecond difference converted to seconds, e.g. a start at 10000 ms and a current time
        // of 12500 ms give 2.5.
        this.mCausticTimeSeconds = (SystemClock.elapsedRealtime() - this.mStartTime) / 1000.0f;

        int[] pass1SavedViewport = new int[4];
        android.opengl.GLES20.glGetIntegerv(android.opengl.GLES20.GL_VIEWPORT, pass1SavedViewport, 0);
        int[] pass1SavedFramebuffer = new int[1];
        android.opengl.GLES20.glGetIntegerv(GLES30.GL_FRAMEBUFFER_BINDING, pass1SavedFramebuffer, 0);

        // The caustic pass draws at quarter size, e.g. a 270x600 viewport for a 1080x2400 design,
        // after clearing to opaque black.
        android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, this.mCausticFBO[0]);
        android.opengl.GLES20.glViewport(0, 0, this.mCausticFboWidth, this.mCausticFboHeight);
        android.opengl.GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT);

        android.opengl.GLES20.glUseProgram(this.mPass1Program);
        android.opengl.GLES20.glUniformMatrix4fv(this.mPass1MVPMatrixLocation, 1, false, IDENTITY_MATRIX, 0);
        android.opengl.GLES20.glUniform1f(this.mPass1TimeLocation, this.mCausticTimeSeconds);

        // 卡片设置
        WaterDrawConfig waterConfig = this.settings.waterConfig;
        // Card settings: size is sent unchanged, while the three strengths are multiplied by
        // effectIntensity, e.g. causticStrength 0.8 at intensity 0.5 sends 0.4.
        android.opengl.GLES20.glUniform1f(this.mPass1SizeLocation, waterConfig.causticSize);
        android.opengl.GLES20.glUniform1f(this.mPass1CausticStrengthLocation,
                waterConfig.causticStrength * this.effectIntensity);
        android.opengl.GLES20.glUniform1f(this.mPass1WaveStrengthLocation,
                waterConfig.waveStrength * this.effectIntensity);
        android.opengl.GLES20.glUniform1f(this.mPass1HighlightsLocation,
                waterConfig.highLight * this.effectIntensity);

        android.opengl.GLES20.glUniform1f(this.mPass1RatioLocation, this.aspectRatio);
        android.opengl.GLES20.glUniform1f(this.mPass1WaveOffsetXLocation, this.waveOffsetX);
        android.opengl.GLES20.glUniform1f(this.mPass1WaveOffsetYLocation, this.waveOffsetY);

        // 按比例缩放笔划半径：基准 1080px，适配不同分辨率
        float tapRadiusScale = this.designWidth > 0 ? (1080.0f / this.designWidth) : 1.0f;
        // 1080 over the design width, e.g. a width of 1440 gives 0.75 and 720 gives 1.5; a width
        // of 0 or below falls back to 1.
        android.opengl.GLES20.glUniform1f(this.mTapRadiusGlobalLocation, tapRadiusScale);

        // This local holds the u_tapCount uniform location, not a count.
        int tapCount = this.mTapCountLocation;
        float[] tapData = this.tapData;
        // Element 0 is cast to int and capped at 5, the number of uniform slots; a null or empty
        // array sends a count of 0.
        if (tapData != null && tapData.length >= 1) {
            int count = (int) tapData[0];
            if (count > 5) {
                count = 5;
            }
            // The count tells the shader how many of the five slots to read; slots past the count
            // keep whatever values an earlier frame left in them.
            android.opengl.GLES20.glUniform1i(tapCount, count);
            for (int i = 0; i < count; i++) {
                // Four floats per tap follow the leading count, e.g. tap 1 reads indices 5 and 6
                // as position, 7 as radius and 8 as strength.
                int base = i * 4;
                android.opengl.GLES20.glUniform2f(this.mTapPositionLocation[i], this.tapData[base + 1], this.tapData[base + 2]);
                android.opengl.GLES20.glUniform1f(this.mTapRadiusLocation[i], this.tapData[base + 3]);
                android.opengl.GLES20.glUniform1f(this.mTapStrengthLocation[i], this.tapData[base + 4]);
            }
        } else {
            android.opengl.GLES20.glUniform1i(tapCount, 0);
        }

        // The clip-space quad with the identity MVP fills the whole caustic target.
        GLES30.glBindVertexArray(this.mFullscreenVAO[0]);
        android.opengl.GLES20.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);

        // Restoring the caller's target before Pass2 makes the final quad draw there rather than
        // into the caustic FBO.
        android.opengl.GLES20.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, pass1SavedFramebuffer[0]);
        android.opengl.GLES20.glViewport(pass1SavedViewport[0], pass1SavedViewport[1], pass1SavedViewport[2], pass1SavedViewport[3]);

        // Standard alpha blending is used only for partly transparent frames; at alpha 1 or above
        // the blend state is left as the caller had it.
        boolean blendEnabled = alpha < 1.0f;
        if (blendEnabled) {
            android.opengl.GLES20.glEnable(android.opengl.GLES20.GL_BLEND);
            android.opengl.GLES20.glBlendFunc(android.opengl.GLES20.GL_SRC_ALPHA, android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        android.opengl.GLES20.glUseProgram(this.mPass2Program);
        a_2.setMvpMatrixUniform(this.mPass2MVPMatrixLocation, 1, 0, this.renderer, false);
        texture.getTexture().bind(0);

        android.opengl.GLES20.glUniform1i(this.mPass2TextureLocation, 0);
        // The caustic texture goes on unit 1; its linear filter upsamples the quarter-size result
        // across the full quad.
        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE1);
        android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, this.mCausticTexture[0]);
        android.opengl.GLES20.glUniform1i(this.mPass2CausticTextureLocation, 1);

        // 判断是否有模糊后的 mask（resources 存在且 mask 已模糊）
        boolean hasMaskTexture = this.maskImage != null && this.mMaskBlurred && this.mMaskBlurTexture[0] != 0;
        // A mask counts only if an image is set, the blur has run and the final blur texture still
        // exists; otherwise u_hasMask is 0 and unit 2 is not touched.
        if (hasMaskTexture) {
            android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE2);
            android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, this.mMaskBlurTexture[0]);
            android.opengl.GLES20.glUniform1i(this.mPass2MaskTextureLocation, 2);
            android.opengl.GLES20.glUniform1i(this.mPass2HasMaskLocation, 1);
        } else {
            android.opengl.GLES20.glUniform1i(this.mPass2HasMaskLocation, 0);
        }

        // surfaceType and alpha come straight from the caller; the tint color is a four-float
        // array from the card config.
        android.opengl.GLES20.glUniform1i(this.mSurfaceTypeLocation, surfaceType);
        android.opengl.GLES20.glUniform1f(this.mAlphaLocation, alpha);
        android.opengl.GLES20.glUniform4fv(this.mColorHighlightLocation, 1, waterConfig.tintColor, 0);

        android.opengl.GLES20.glUniform1f(this.mPass2TimeLocation, this.mCausticTimeSeconds);
        // The same wave strength, ratio and offset values that Pass1 received, uploaded through
        // the four fields that map to those uniform names.
        android.opengl.GLES20.glUniform1f(this.mPass2CausticSizeLocation, waterConfig.waveStrength * this.effectIntensity);
        android.opengl.GLES20.glUniform1f(this.mPass2CausticStrengthLocation, this.aspectRatio);
        android.opengl.GLES20.glUniform1f(this.mPass2CausticRatioLocation, this.waveOffsetX);
        android.opengl.GLES20.glUniform1f(this.mPass2CausticOffsetXLocation, this.waveOffsetY);
        android.opengl.GLES20.glUniform2f(this.mPass2TextureAPosLocation, this.maskTextureOffsetX, this.maskTextureOffsetY);
        android.opengl.GLES20.glUniform2f(this.mPass2TextureAScaleLocation, this.maskTextureScaleX, this.maskTextureScaleY);
        android.opengl.GLES20.glUniform2f(this.mPass2TextureBPosLocation, this.overlayTextureOffsetX, this.overlayTextureOffsetY);
        android.opengl.GLES20.glUniform2f(this.mPass2TextureBScaleLocation, this.overlayTextureScaleX, this.overlayTextureScaleY);

        // The design-size quad is drawn through the renderer's MVP matrix set above.
        GLES30.glBindVertexArray(this.mQuadVAO[0]);
        android.opengl.GLES20.glDrawElements(GLES30.GL_TRIANGLES, 6, GLES30.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);

        // Turns blending back off only when this call turned it on.
        if (blendEnabled) {
            android.opengl.GLES20.glDisable(android.opengl.GLES20.GL_BLEND);
        }
        return true;
    }

    @Override
    public final void setImages(GLImage maskImage, GLImage maskImage2) {
        this.maskImage = maskImage;
        this.secondaryImage = maskImage2;
        this.mMaskBlurred = false;
    }

    @Override
    public final void setOffset(float x, float y) {
        this.waveOffsetX = x;
        this.waveOffsetY = y;
    }

    /**
     * Frees the caustic texture and FBO plus both pass programs, zeroing each ID so a repeated
     * call deletes nothing.
     */
    public final void releaseCausticPasses() {
        this.releaseCausticBuffers();

        if (android.opengl.GLES20.glIsProgram(this.mPass1Program)) {
            android.opengl.GLES20.glDeleteProgram(this.mPass1Program);
            this.mPass1Program = 0;
        }

        if (android.opengl.GLES20.glIsProgram(this.mPass2Program)) {
            android.opengl.GLES20.glDeleteProgram(this.mPass2Program);
            this.mPass2Program = 0;
        }
    }


    /**
     * Deletes only non-zero IDs and zeroes them afterwards; the stored FBO size is kept.
     */
    public final void releaseCausticBuffers() {
        if (this.mCausticTexture[0] != 0) {
            android.opengl.GLES20.glDeleteTextures(1, this.mCausticTexture, 0);
            this.mCausticTexture[0] = 0;
        }

        if (this.mCausticFBO[0] != 0) {
            android.opengl.GLES20.glDeleteFramebuffers(1, this.mCausticFBO, 0);
            this.mCausticFBO[0] = 0;
        }
    }

    /**
     * Frees both blur targets and the blur program, zeroing each ID; clearing mMaskBlurred makes
     * the final pass report no mask until a new blur completes.
     */
    public final void releaseMaskBlurResources() {
        if (this.mMaskBlurTexture[0] != 0) {
            android.opengl.GLES20.glDeleteTextures(1, this.mMaskBlurTexture, 0);
            this.mMaskBlurTexture[0] = 0;
        }

        if (this.mMaskBlurFBO[0] != 0) {
            android.opengl.GLES20.glDeleteFramebuffers(1, this.mMaskBlurFBO, 0);
            this.mMaskBlurFBO[0] = 0;
        }

        if (this.mMaskInterTexture[0] != 0) {
            android.opengl.GLES20.glDeleteTextures(1, this.mMaskInterTexture, 0);
            this.mMaskInterTexture[0] = 0;
        }

        if (this.mMaskInterFBO[0] != 0) {
            android.opengl.GLES20.glDeleteFramebuffers(1, this.mMaskInterFBO, 0);
            this.mMaskInterFBO[0] = 0;
        }

        if (android.opengl.GLES20.glIsProgram(this.mMaskBlurProgram)) {
            android.opengl.GLES20.glDeleteProgram(this.mMaskBlurProgram);
            this.mMaskBlurProgram = 0;
        }
        this.mMaskBlurred = false;
    }
}
