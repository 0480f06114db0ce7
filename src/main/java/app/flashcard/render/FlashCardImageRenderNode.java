/*
 * Lazily builds one of five flash-card effect renderers, chosen by the config's currentFrame
 * value, and draws the layer's two images through it each frame. onPreDraw runs in a fixed order:
 * it drops the current draw when the dirty flag, pattern style, style id or surface size changes,
 * rebuilds it if it is missing, reads the two images from riRes and then calls draw with the layer
 * state. Each builder branch compiles its shader programs, uploads a quad sized to the renderer's
 * design size and sometimes creates an offscreen texture and framebuffer. onReset and onRelease
 * both clear draw and riRes, so the next onPreDraw starts from a fresh build.
 */
package app.flashcard.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import app.evtato.BoxConfig;
import app.flashcard.GLFlashCardImageDraw;
import app.flashcard.FlashCardImageDraw;
import app.flashcard.GLFlashCardImageDraw3;
import app.flashcard.GLFlashCardImageDraw4;
import app.flashcard.GLFlashCardImageDraw5;
import app.flashcard.MaskBlurPreprocessor;
import app.flashcard.ParticleTextureRender;
import app.flashcard.effect.EffectImageSlot;
import app.gl2.GlUtil;
import app.lifecycle.WaterEffectStrategy;
import app.image.ImageSource;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import lorradex.HeartEffectConfig;
import app.graphics.EffectDraw;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Layer node that owns at most one EffectDraw at a time, and the GL objects that draw creates, and
 * rebuilds it whenever the inputs it was built from change. All fields are public, so other code
 * can set riRes, renderMode or the cached values directly.
 */
public final class FlashCardImageRenderNode extends LayerNode {
    /**
     * Source of the two images to draw: its mConfig list is read as EffectImageSlot entries, slot
     * 0 for image A and slot 1 for image B. While it is null, onPreDraw still builds the draw but
     * returns before drawing.
     */
    public WaterEffectStrategy riRes;
    /**
     * Last config.patternStyle seen by onPreDraw. A change releases the current draw so it is
     * rebuilt with the new pattern.
     */
    public String patternStyle;

    /**
     * Current effect renderer; null means onPreDraw builds a new one on its next call, based on
     * styleId.
     */
    public EffectDraw draw;
    /**
     * Surface height seen by the last onPreDraw, kept only to detect a size change. It starts at
     * 0, so the first real surface counts as a change.
     */
    public int surfaceHeight;
    /**
     * Style number copied from config.currentFrame. Values 1 to 5 pick a builder branch; any other
     * value builds nothing and logs an error.
     */
    public int styleId;
    /**
     * Surface width seen by the last onPreDraw; paired with surfaceHeight for change detection.
     */
    public int surfaceWidth;
    public GlUtil gl;
    /**
     * Passed unchanged as the last argument of every draw.draw call.
     */
    public int renderMode;

    /**
     * Only forwards renderer and config to LayerNode. The fields start at 0 or null, so the first
     * onPreDraw always goes through the build path.
     */
    public FlashCardImageRenderNode(GLImageRenderer renderer, HeartEffectConfig config) {
        super(renderer, config);
    }

    /**
     * Per-frame entry point. It invalidates the draw when its inputs changed, builds a new one
     * when needed, then draws both images using the layer's alpha, scale and translation. All GL
     * calls here assume the renderer's GL context is current on this thread.
     */
    @Override
    public final void onPreDraw() {
        // Read before the change checks, so the comparison below is against the previous frame's
        // style and not the new value.
        String patternStyle = this.patternStyle;

        // The dirty flag forces a rebuild. The reference is cleared without calling release(),
        // unlike the three checks below.
        if (this.dirty) {
            app.log.WallpaperUtils.logLvSdkInfo("FlashCardImageRenderNode", "onDrawFrameBegin0: style id = " + styleId);
            this.dirty = false;

            draw = null;
        }

        // Apply config changes
        HeartEffectConfig config = this.config;
        // Objects.equals treats two nulls as equal, so a pattern that stays null causes no
        // rebuild, while null changing to a name, or back, does.
        String newPatternStyle = config.patternStyle;
        if (!Objects.equals(patternStyle, newPatternStyle)) {
            this.patternStyle = config.patternStyle;
            EffectDraw drawObj = draw;
            if (drawObj != null) {
                drawObj.release();
                draw = null;
            }
        }

        int currentStyleId = this.styleId;
        // The style id comes from config.currentFrame. For example, a change from 2 to 4 releases
        // the FlashCardImageDraw, and the builder for case 4 runs later in this call.
        int newStyleId = config.currentFrame;
        if (currentStyleId != newStyleId) {
            this.styleId = newStyleId;

            EffectDraw drawObj = this.draw;
            if (drawObj != null) {
                drawObj.release();
                this.draw = null;
            }
        }

        // Check surface size change
        GLImageRenderer renderInfo = this.surface;
        // The trigger is the live surface size, but each builder sizes its quad and framebuffers
        // from getDesignWidth and getDesignHeight. A resize therefore rebuilds at the design size
        // again.
        if (this.surfaceWidth != renderInfo.getSurfaceWidth() || this.surfaceHeight != renderInfo.getSurfaceHeight()) {
            this.surfaceWidth = renderInfo.getSurfaceWidth();
            this.surfaceHeight = renderInfo.getSurfaceHeight();

            EffectDraw drawObj = this.draw;
            if (drawObj != null) {
                drawObj.release();
                this.draw = null;
            }
        }

        // Create draw if needed
        if (this.draw == null) {
            // Build path. It runs on the first frame, after any invalidation above, and again on
            // every frame while the style id matches no builder.
            app.log.WallpaperUtils.logLvSdkInfo("FlashCardImageRenderNode", "onDrawFrameBegin1: style id = " + this.styleId);

            // The local shadows the field of the same name and holds the value just copied from
            // config.
            int styleId = this.styleId;

            EffectDraw drawInstance = null;
            app.log.WallpaperUtils.logVLogDebug("FlashCardImageRenderNode", ": style id = " + styleId);

            // The nested checks map 1 to GLFlashCardImageDraw, 2 to FlashCardImageDraw, 3 to
            // GLFlashCardImageDraw3, 4 to GLFlashCardImageDraw4 and 5 to GLFlashCardImageDraw5.
            // Reaching the innermost else leaves drawInstance null.
            if (styleId != 1) {
                if (styleId != 2) {
                    if (styleId != 3) {
                        if (styleId != 4) {
                            if (styleId != 5) {
                                // For any other id, such as the initial 0, only an error is
                                // logged. draw stays null, so this log repeats every frame until
                                // the style id changes.
                                app.log.WallpaperUtils.logVLogError("FlashCardImageRenderNode", "createDraw: style id = " + styleId);
                            } else {
                                // Case 5. The design size, not the surface size, sets the quad
                                // extent and the particle renderer's size.
                                float width = renderInfo.getDesignWidth();
                                float height = renderInfo.getDesignHeight();
                                GLFlashCardImageDraw5 drawV5 = new GLFlashCardImageDraw5(config);
                                drawInstance = drawV5;

                                // Initialize v5 fields
                                drawV5.width = 1080.0f;
                                // The fixed size is a placeholder. It is replaced by the design
                                // size once the programs are linked.
                                drawV5.height = 2400.0f;

                                // Handles start at zero and image placement starts as identity
                                // (position 0, scale 1) until the draw's own code moves them.
                                drawV5.vertexBuffer = 0;
                                drawV5.imageAPosX = 0.0f;
                                drawV5.imageAPosY = 0.0f;
                                drawV5.imageAScaleX = 1.0f;
                                drawV5.imageAScaleY = 1.0f;
                                drawV5.imageBPosX = 0.0f;
                                drawV5.imageBPosY = 0.0f;
                                drawV5.imageBScaleX = 1.0f;
                                drawV5.imageBScaleY = 1.0f;

                                // The draw keeps the renderer for its later GL work, and the
                                // GlUtil it exposes as glState.
                                drawV5.renderContext = renderInfo;
                                GlUtil glHelper = renderInfo.getGL();
                                drawV5.glState = glHelper;

                                // Create shader program
                                boolean isLooping = config.isLooping;
                                // The pattern image's name is used twice: as the particle texture
                                // name and as the draw's pattern field.
                                BoxConfig heartTextureInfo = config.patternImage;
                                ImageSource imageSource;
                                String fragmentSrc;
                                // Looping configs read the fragment shader from d5p.glsl; all
                                // others read it from d5.glsl. Both are paired with the same
                                // vertex shader below.
                                if (isLooping) {
                                    imageSource = new ImageSource(1, "flash_card/d5p.glsl");
                                    fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), imageSource);
                                } else {
                                    imageSource = new ImageSource(1, "flash_card/d5.glsl");
                                    fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), imageSource);
                                }

                                // Pass-through vertex stage: position at attribute location 0,
                                // texture coordinate at location 1, both multiplied by mMVPMatrix.
                                // The quad below is in design-pixel units, so that matrix must map
                                // those units to clip space.
                                String vertexSrc =
                                        "#version 300 es   \n" +
                                                "layout(location = 0) in vec4 a_position;   \n" +
                                                "layout(location = 1) in vec2 a_texCoord;   \n" +
                                                "out vec2 v_texCoord;   \n" +
                                                "uniform mat4 mMVPMatrix;   \n" +
                                                "void main()                                \n" +
                                                "{                                          \n" +
                                                "   gl_Position = mMVPMatrix*a_position;               \n" +
                                                "   v_texCoord = a_texCoord;                \n" +
                                                "}                                          \n";

                                // Both stages are compiled by the renderer and linked into one
                                // program that is stored on the draw.
                                int vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                                int fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                                drawV5.program = renderInfo.newProgram(vertShader, fragShader);
                                // Deleting after linking only marks the shader objects for
                                // deletion. The linked program keeps working, and the shaders are
                                // freed once the program no longer holds them.
                                GLES20.glDeleteShader(vertShader);
                                GLES20.glDeleteShader(fragShader);

                                // These overwrite the 1080 by 2400 placeholder with the design
                                // size actually used.
                                drawV5.width = width;
                                drawV5.height = height;

                                // The size is truncated to int for the particle renderer. For
                                // example, a design width of 1080.5 becomes 1080.
                                drawV5.particleDraw = new ParticleTextureRender(renderInfo, config, (int) width, (int) height, heartTextureInfo.name);
                                // Fixed particle settings for this style; nothing in config
                                // changes them here.
                                drawV5.particleCount = 121;
                                drawV5.randomFactor = 0.1f;
                                drawV5.scaleBase = 0.366f;
                                drawV5.flashAmplitude = 0.599f;
                                drawV5.pattern = heartTextureInfo.name;

                                // Init fullscreen quad
                                float hw = width / 2.0f;
                                float hh = height / 2.0f;
                                // Quad centred on the origin, with vertices in the order top-left,
                                // bottom-left, bottom-right, top-right. A 1080 by 2400 design
                                // gives corners at plus or minus 540 and plus or minus 1200.
                                float[] quadVertices = new float[] {
                                        -hw,  hh, 0.0f,
                                        -hw, -hh, 0.0f,
                                        hw, -hh, 0.0f,
                                        hw,  hh, 0.0f,
                                };
                                // A direct buffer in native byte order is what glBufferData reads.
                                // The size is 12 floats times 4 bytes, which is 48 bytes.
                                FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                                vertexBuffer.put(quadVertices);
                                ((Buffer) vertexBuffer).position(0);
                                // GlUtil.createBuffer supplies the VBO name. It is bound to
                                // GL_ARRAY_BUFFER so the upload that follows fills it.
                                drawV5.vertexBuffer = GlUtil.createBuffer();
                                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawV5.vertexBuffer);
                                // The quad is uploaded once per draw instance, the FloatBuffer is not kept
                                // afterwards, and the VBO is left bound to GL_ARRAY_BUFFER.
                                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

                                // Init mask effect preprocessor
                                if (config.effectArea == 1) {
                                    // The mask preprocessor is created only when effectArea is 1;
                                    // any other value leaves the field as the constructor set it.
                                    drawV5.maskEffect = new MaskBlurPreprocessor(renderInfo);
                                }

                                // Logs the design size and effectArea the draw was built with.
                                app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw5",
                                        "GLFlashCardImageDraw5:, mWidth=" + width + ", mHeight=" + height + ", effectArea=" + config.effectArea);
                            }
                        } else {
                            // Case 4, which renders into a half-size particle framebuffer and then
                            // composes the result in a second program.
                            float width = renderInfo.getDesignWidth();
                            float height = renderInfo.getDesignHeight();
                            GLFlashCardImageDraw4 drawV4 = new GLFlashCardImageDraw4(config);

                            // Init fields
                            drawV4.width = 1080.0f; // will be overridden
                            drawV4.height = 2400.0f; // will be overridden
                            // GL handles and viewport size stay zero until the texture and
                            // framebuffer are created later in this branch.
                            drawV4.vertexBuffer = 0;
                            drawV4.framebuffer = 0;
                            drawV4.texture = 0;
                            drawV4.viewportWidth = 0;
                            drawV4.viewportHeight = 0;

                            // Init default shader params
                            drawV4.smallScale = 257.0f;
                            // Base shader parameters for the small and large spot layers. They
                            // apply when config.layerFour is null and are partly replaced
                            // otherwise.
                            drawV4.smallContrast = 1227.0f;
                            drawV4.smallBright = -310.0f;
                            drawV4.threshold = 0.9f;
                            drawV4.softness = 0.9f;
                            drawV4.densityPower = 28.0f;
                            drawV4.spotSize = 16.0f;
                            drawV4.spotShape = 1.0f;
                            drawV4.spotBoost = 20.0f;
                            drawV4.highlightRoll = 10.8f;
                            drawV4.smallBrightScale = 0.35f;
                            drawV4.largeScale = 40.0f;
                            drawV4.largeContrast = 788.0f;
                            drawV4.largeBright = -180.0f;
                            drawV4.largeThreshold = 0.93f;
                            drawV4.largeSoftness = 0.04f;
                            drawV4.largeDensityPower = 1.4f;
                            drawV4.largeSpotSize = 6.0f;
                            drawV4.largeSpotShape = 0.6f;
                            drawV4.largeSpotBoost = 2.5f;
                            drawV4.largeHighlightRoll = 0.5f;
                            drawV4.largeLayerWeight = 1.0f;
                            // Timing and motion state starts at zero, so every rebuild restarts
                            // the effect's evolution from scratch.
                            drawV4.lastFrameTime = 0L;
                            drawV4.evolution = 0.0f;
                            drawV4.lastX = 0.0f;
                            drawV4.lastY = 0.0f;
                            // Flow, particle, dark-floor and aperture values are set only here;
                            // the layerFour block leaves them untouched.
                            drawV4.flowScale = 4.0f;
                            drawV4.particleBoost = 3.0f;
                            drawV4.speedFloor = 0.002f;
                            drawV4.speedCeiling = 0.55f;
                            drawV4.particleArea = 0.2f;
                            drawV4.particleGain = 1.5f;
                            drawV4.particleGamma = 0.3f;
                            drawV4.darkFloor = 0.4f;
                            drawV4.apertureRadius = 0.4f;
                            drawV4.apertureSoftness = 0.12f;
                            drawV4.apertureFactor = 0.25f;
                            drawV4.apertureCenterX = 0.5f;
                            drawV4.apertureCenterY = 0.5f;

                            // Init base defaults
                            drawV4.imageAPosX = 0.0f;
                            // Image placement starts as identity: offset 0 and scale 1 for both
                            // images.
                            drawV4.imageAPosY = 0.0f;
                            drawV4.imageAScaleX = 1.0f;
                            drawV4.imageAScaleY = 1.0f;
                            drawV4.imageBPosX = 0.0f;
                            drawV4.imageBPosY = 0.0f;
                            drawV4.imageBScaleX = 1.0f;
                            drawV4.imageBScaleY = 1.0f;

                            // Stores the renderer and its GlUtil for the draw's later GL calls.
                            drawV4.rendererHelper = renderInfo;
                            GlUtil glHelper = renderInfo.getGL();
                            drawV4.gl = glHelper;
                            // The message is logged on every build of this style, including
                            // rebuilds after a resize or style change.
                            app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw4", "onConfigure() CALLED");

                            // layer4 specific overrides
                            if (config.layerFour != null) {
                                // With a non-null layerFour, the spot-layer values are replaced
                                // with this second set. For example, threshold changes from 0.9 to
                                // 0.72 and largeScale from 40 to 167.7, while spotShape, spotBoost
                                // and highlightRoll keep their earlier values.
                                drawV4.smallScale = 257.0f;
                                drawV4.smallContrast = 1250.0f;
                                drawV4.smallBright = -310.0f;
                                drawV4.threshold = 0.72f;
                                drawV4.softness = 0.86f;
                                drawV4.densityPower = 48.0f;
                                drawV4.spotSize = 29.0f;
                                drawV4.spotShape = 1.0f;
                                drawV4.spotBoost = 20.0f;
                                drawV4.highlightRoll = 10.8f;
                                drawV4.smallBrightScale = 0.35f;
                                drawV4.largeScale = 167.7f;
                                drawV4.largeContrast = 956.0f;
                                drawV4.largeBright = -295.0f;
                                drawV4.largeThreshold = 0.85f;
                                drawV4.largeSoftness = 0.4f;
                                drawV4.largeDensityPower = 4.8f;
                                drawV4.largeSpotSize = 28.0f;
                                drawV4.largeSpotShape = 0.6f;
                                drawV4.largeSpotBoost = 12.5f;
                                drawV4.largeHighlightRoll = 2.5f;
                                drawV4.largeLayerWeight = 1.08f;
                            }

                            // Pass A shader
                            ImageSource safResA = new ImageSource(1, "flash_card/d4_ext.glsl");
                            // Pass A always reads d4_ext.glsl, whatever isLooping is; its linked
                            // program is stored as program.
                            String fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResA);
                            String vertexSrc =
                                    "#version 300 es   \n" +
                                            "layout(location = 0) in vec4 a_position;   \n" +
                                            "layout(location = 1) in vec2 a_texCoord;   \n" +
                                            "out vec2 vUV;   \n" +
                                            "uniform mat4 mMVPMatrix;   \n" +
                                            "void main()                                \n" +
                                            "{                                          \n" +
                                            "   gl_Position = mMVPMatrix*a_position;   \n" +
                                            "   vUV = a_texCoord;                \n" +
                                            "}                                          \n";

                            int vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                            int fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                            // Compile, link, then flag the shaders for deletion, in the same
                            // sequence as every other pass in this method.
                            drawV4.program = renderInfo.newProgram(vertShader, fragShader);
                            GLES20.glDeleteShader(vertShader);
                            GLES20.glDeleteShader(fragShader);

                            // Pass B shader (compose)
                            Context context2 = renderInfo.getContext();
                            // Pass B's fragment source depends on isLooping, choosing
                            // d4p_compose.glsl or d4_compose.glsl, and the result is stored as
                            // programBlur.
                            String pBShader = config.isLooping ? "flash_card/d4p_compose.glsl" : "flash_card/d4_compose.glsl";
                            ImageSource safResB = new ImageSource(1, pBShader);
                            fragmentSrc = com.bumptech.glide.c_2.readResourceText(context2, safResB);
                            vertexSrc =
                                    "#version 300 es   \n" +
                                            "layout(location = 0) in vec4 a_position;   \n" +
                                            "layout(location = 1) in vec2 a_texCoord;   \n" +
                                            "out vec2 vUV;   \n" +
                                            "uniform mat4 mMVPMatrix;   \n" +
                                            "void main()                                \n" +
                                            "{                                          \n" +
                                            "   gl_Position = mMVPMatrix*a_position;   \n" +
                                            "   vUV = a_texCoord;                \n" +
                                            "}                                          \n";

                            vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                            fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                            // Same vertex stage as pass A, paired with the compose fragment
                            // shader.
                            drawV4.programBlur = renderInfo.newProgram(vertShader, fragShader);
                            GLES20.glDeleteShader(vertShader);
                            GLES20.glDeleteShader(fragShader);

                            // Init fullscreen quad
                            drawV4.width = width;
                            // Design size replaces the placeholder before the quad half-extents
                            // are computed from it.
                            drawV4.height = height;
                            float hw = width / 2.0f;
                            float hh = height / 2.0f;
                            float[] quadVertices = new float[] {
                                    -hw,  hh, 0.0f,
                                    -hw, -hh, 0.0f,
                                    hw, -hh, 0.0f,
                                    hw,  hh, 0.0f,
                            };
                            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                            vertexBuffer.put(quadVertices);
                            ((Buffer) vertexBuffer).position(0);
                            // One static VBO per draw instance holds the four quad vertices,
                            // uploaded once.
                            drawV4.vertexBuffer = GlUtil.createBuffer();
                            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawV4.vertexBuffer);
                            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
                            // Wall-clock start time, recorded after the shader and quad setup.
                            drawV4.startTime = System.currentTimeMillis();

                            // Create particle FBO at half size
                            float scale = 0.5f;
                            // Particle target at half the design size, truncated toward zero. For
                            // example, 1080 by 2400 gives 540 by 1200, and a width of 1081 gives
                            // 540.
                            int fboW = (int) (width * scale);
                            int fboH = (int) (height * scale);
                            // The framebuffer size is kept as the viewport to use when rendering
                            // into this target.
                            drawV4.viewportWidth = fboW;
                            drawV4.viewportHeight = fboH;
                            int[] dumTex = new int[1];
                            // A single texture name is generated and bound so its storage and
                            // parameters can be set.
                            GLES20.glGenTextures(1, dumTex, 0);
                            drawV4.texture = dumTex[0];
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawV4.texture);
                            // RGBA8 storage of fboW×fboH is allocated with
                            // null data, so its contents are undefined until rendered into.
                            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, fboW, fboH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                            // Linear filtering smooths the half-size image when it is scaled back
                            // up. Clamp-to-edge stops edge texels from wrapping around to the
                            // opposite side.
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                            // Unbinding leaves texture unit state as it was before the build.
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                            int[] dumFboBuf = new int[1];
                            // One framebuffer name is generated; it has no attachment until the
                            // texture is attached below.
                            GLES20.glGenFramebuffers(1, dumFboBuf, 0);
                            drawV4.framebuffer = dumFboBuf[0];

                            int[] prevFBO = new int[1];
                            // The caller's framebuffer is saved
                            // here and rebound after the status check, so building the target
                            // never changes what is bound on exit.
                            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);
                            // The draw's framebuffer must be bound for the attach and status calls
                            // that follow.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, drawV4.framebuffer);
                            // The texture is attached by name, so it does not need to be bound here.
                            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, drawV4.texture, 0);

                            int fboStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                            // Any other status is only logged,
                            // and construction continues with this framebuffer.
                            if (fboStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                                // The status value is included in the log; the draw is still used
                                // as is.
                                app.log.WallpaperUtils.logVLogError("GLFlashCardImageDraw4", "ParticleFBO incomplete: " + fboStatus);
                            }

                            // Puts back whatever framebuffer was bound before the build, possibly
                            // 0, the default framebuffer.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);

                            // Init mask effect preprocessor
                            if (config.effectArea == 1) {
                                // The mask preprocessor is created only when effectArea is 1, as
                                // in the other branches.
                                drawV4.maskBlur = new MaskBlurPreprocessor(renderInfo);
                            }

                            app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw4",
                                    "GLFlashCardImageDraw4: mWidth=" + width + ", mHeight=" + height
                                            + ", fbo=" + drawV4.viewportWidth + "x" + drawV4.viewportHeight
                                            + ", effectArea=" + config.effectArea);
                            // Assigned at the end here, whereas the other branches assign right
                            // after construction. Nothing in between reads drawInstance, so the
                            // result is the same.
                            drawInstance = drawV4;
                        }
                    } else {
                        // createDraw case 3
                        float width = renderInfo.getDesignWidth();
                        float height = renderInfo.getDesignHeight();
                        // Case 3, a three-program beam effect with two half-size render targets.
                        GLFlashCardImageDraw3 drawV3 = new GLFlashCardImageDraw3(config);
                        drawInstance = drawV3;

                        // Init v3 fields
                        drawV3.width = 1080.0f;
                        // Placeholder size, later replaced by the design size before the targets
                        // and quad are built.
                        drawV3.height = 2400.0f;
                        drawV3.vertexBuffer = 0;
                        drawV3.pass1Framebuffer = 0;
                        drawV3.beamTexture = 0;
                        drawV3.pass2Framebuffer = 0;
                        drawV3.beamTextureSecond = 0;
                        // These ray values are overwritten by the set assigned a few steps below,
                        // so only that later set reaches the draw.
                        drawV3.rayDensity = 30.0f;
                        drawV3.rayThicknessMin = 0.81f;
                        drawV3.rayThicknessMax = 0.87f;
                        drawV3.rayChromaticAberration = 0.02f;
                        drawV3.rayBrightness = 1.5f;
                        drawV3.rayContrast = 1.0f;
                        drawV3.raySaturation = 1.5f;
                        drawV3.imageAPosX = 0.0f;
                        drawV3.imageAPosY = 0.0f;
                        drawV3.imageAScaleX = 1.0f;
                        drawV3.imageAScaleY = 1.0f;
                        drawV3.imageBPosX = 0.0f;
                        drawV3.imageBPosY = 0.0f;
                        drawV3.imageBScaleX = 1.0f;
                        drawV3.imageBScaleY = 1.0f;

                        // The field named quad receives the renderer, and the field named context
                        // receives its GlUtil. The names stay as they are.
                        drawV3.quad = renderInfo;
                        GlUtil glHelper = renderInfo.getGL();
                        drawV3.context = glHelper;

                        // Ray parameter defaults (v3)
                        float rayDensity = 18.0f;
                        // The ray settings actually used for this style. For example, density ends
                        // up at 18 rather than the 30 set above.
                        float rayThicknessMin = 0.70f;
                        float rayThicknessMax = 0.87f;
                        float rayChromaticAberration = 0.02f;
                        float rayBrightness = 2.42f;
                        float rayContrast = 1.0f;
                        float raySaturation = 0.5f;

                        // Copied onto the draw before the log below reads them back.
                        drawV3.rayDensity = rayDensity;
                        drawV3.rayThicknessMin = rayThicknessMin;
                        drawV3.rayThicknessMax = rayThicknessMax;
                        drawV3.rayChromaticAberration = rayChromaticAberration;
                        drawV3.rayBrightness = rayBrightness;
                        drawV3.rayContrast = rayContrast;
                        drawV3.raySaturation = raySaturation;

                        // Pass1
                        ImageSource safResA = new ImageSource(1, "flash_card/d3_beam.glsl");
                        // Pass 1 renders the beams with d3_beam.glsl; the result is stored as
                        // pass1Program.
                        String fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResA);
                        String vertexSrc =
                                "#version 300 es   \n" +
                                        "layout(location = 0) in vec4 a_position;   \n" +
                                        "layout(location = 1) in vec2 a_texCoord;   \n" +
                                        "out vec2 v_texCoord;   \n" +
                                        "uniform mat4 mMVPMatrix;   \n" +
                                        "void main()                                \n" +
                                        "{                                          \n" +
                                        "   gl_Position = mMVPMatrix*a_position;               \n" +
                                        "   v_texCoord = a_texCoord;                \n" +
                                        "}                                          \n";

                        int vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                        int fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                        drawV3.pass1Program = renderInfo.newProgram(vertShader, fragShader);
                        GLES20.glDeleteShader(vertShader);
                        GLES20.glDeleteShader(fragShader);

                        // Pass2
                        String pass2Path = "flash_card/d3_beam_blur.glsl";
                        // Pass 2 always uses d3_beam_blur.glsl and is stored as beamProgram.
                        ImageSource safResB = new ImageSource(1, pass2Path);
                        fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResB);
                        vertexSrc =
                                "#version 300 es   \n" +
                                        "layout(location = 0) in vec4 a_position;   \n" +
                                        "layout(location = 1) in vec2 a_texCoord;   \n" +
                                        "out vec2 v_texCoord;   \n" +
                                        "uniform mat4 mMVPMatrix;   \n" +
                                        "void main()                                \n" +
                                        "{                                          \n" +
                                        "   gl_Position = mMVPMatrix*a_position;               \n" +
                                        "   v_texCoord = a_texCoord;                \n" +
                                        "}                                          \n";

                        vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                        fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                        drawV3.beamProgram = renderInfo.newProgram(vertShader, fragShader);
                        GLES20.glDeleteShader(vertShader);
                        GLES20.glDeleteShader(fragShader);

                        // Pass3
                        Context context4 = renderInfo.getContext();
                        // Pass 3 depends on isLooping, choosing d3p.glsl or d3_composite.glsl, and
                        // is stored as blendProgram.
                        String pass3Path = config.isLooping ? "flash_card/d3p.glsl" : "flash_card/d3_composite.glsl";
                        ImageSource safResC = new ImageSource(1, pass3Path);
                        fragmentSrc = com.bumptech.glide.c_2.readResourceText(context4, safResC);
                        vertexSrc =
                                "#version 300 es   \n" +
                                        "layout(location = 0) in vec4 a_position;   \n" +
                                        "layout(location = 1) in vec2 a_texCoord;   \n" +
                                        "out vec2 v_texCoord;   \n" +
                                        "uniform mat4 mMVPMatrix;   \n" +
                                        "void main()                                \n" +
                                        "{                                          \n" +
                                        "   gl_Position = mMVPMatrix*a_position;               \n" +
                                        "   v_texCoord = a_texCoord;                \n" +
                                        "}                                          \n";

                        vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                        fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                        drawV3.blendProgram = renderInfo.newProgram(vertShader, fragShader);
                        GLES20.glDeleteShader(vertShader);
                        GLES20.glDeleteShader(fragShader);

                        // Design size replaces the placeholder.
                        drawV3.width = width;
                        drawV3.height = height;
                        float hw = width / 2.0f;
                        // Half size truncated to int becomes the beam target size. For example,
                        // 1080 by 2400 gives 540 by 1200. Unlike cases 1 and 2, it is not raised
                        // to a minimum of 1.
                        int hu = (int) hw;
                        drawV3.pixelWidth = hu;
                        float hh = height / 2.0f;
                        int hwS = (int) hh;
                        drawV3.pixelHeight = hwS;

                        int[] prevFBO = new int[1];
                        // The current framebuffer binding is saved before createTargets runs
                        // twice, and rebound after both calls. The build therefore leaves the
                        // caller's binding unchanged, whatever createTargets binds.
                        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);

                        // Each createTargets call returns a pair, read here as index 0 the texture
                        // and index 1 the framebuffer. The first pair is the beam target and the
                        // second the blur target.
                        int[] pass1Result = drawV3.createTargets();
                        drawV3.beamTexture = pass1Result[0];
                        drawV3.pass1Framebuffer = pass1Result[1];

                        int[] pass2Result = drawV3.createTargets();
                        drawV3.beamTextureSecond = pass2Result[0];
                        drawV3.pass2Framebuffer = pass2Result[1];

                        // Restores the framebuffer saved before the two createTargets calls.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);

                        // Logs the half size and the four GL names, so a zero name shows up in the
                        // log.
                        app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw3",
                                "createBeamFBO: " + hu + "x" + hwS
                                        + ", beamFbo=" + drawV3.pass1Framebuffer
                                        + ", beamTex=" + drawV3.beamTexture
                                        + ", blurFbo=" + drawV3.pass2Framebuffer
                                        + ", blurTex=" + drawV3.beamTextureSecond);

                        // Init fullscreen quad
                        float[] quadVertices = new float[] {
                                -hw,  hh, 0.0f,
                                -hw, -hh, 0.0f,
                                hw, -hh, 0.0f,
                                hw,  hh, 0.0f,
                        };

                        // 48-byte direct buffer in native order holding the same centred quad as
                        // the other styles.
                        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4)
                                .order(ByteOrder.nativeOrder())
                                .asFloatBuffer();
                        vertexBuffer.put(quadVertices);
                        ((Buffer) vertexBuffer).position(0);

                        // The new VBO name is stored on the draw and bound in the same expression,
                        // before the upload.
                        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawV3.vertexBuffer = GlUtil.createBuffer());
                        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

                        // Init mask effect preprocessor
                        if (config.effectArea == 1) {
                            // Mask preprocessor only when effectArea is 1.
                            drawV3.extraEffect = new MaskBlurPreprocessor(renderInfo);
                        }

                        // Logs the ray values the draw actually received, not the first set
                        // assigned above.
                        String logMsg = "GLFlashCardImageDraw3:, mWidth=" + width + ", mHeight=" + height
                                + ", mHalfWidth=" + hu + ", mHalfHeight=" + hwS
                                + ", mRayDensity=" + drawV3.rayDensity
                                + ", mRayThicknessMin=" + drawV3.rayThicknessMin
                                + ", mRayThicknessMax=" + drawV3.rayThicknessMax
                                + ", mRayChromaticAberration=" + drawV3.rayChromaticAberration
                                + ", mRayBrightness=" + drawV3.rayBrightness
                                + ", mRayContrast=" + drawV3.rayContrast
                                + ", mRaySaturation=" + drawV3.raySaturation
                                + ", effectArea=" + config.effectArea;
                        app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw3", logMsg);
                    }
                } else {
                    // createDraw case 2
                    float width = renderInfo.getDesignWidth();
                    float height = renderInfo.getDesignHeight();
                    // Case 2, built as FlashCardImageDraw: one effect program, one preprocessing
                    // program and one half-size framebuffer.
                    FlashCardImageDraw drawV2 = new FlashCardImageDraw(config);
                    drawInstance = drawV2;

                    // Placeholder size and zero handles until the programs and framebuffer exist.
                    drawV2.width = 1080.0f;
                    drawV2.height = 2400.0f;
                    drawV2.positionVBO = 0;
                    drawV2.fbo = 0;
                    drawV2.effectTexture = 0;
                    drawV2.fboWidth = 0;
                    drawV2.fboHeight = 0;

                    // Init image defaults
                    drawV2.textureAPosX = 0.0f;
                    // Image placement starts as identity for both textures.
                    drawV2.textureAPosY = 0.0f;
                    drawV2.textureAScaleX = 1.0f;
                    drawV2.textureAScaleY = 1.0f;
                    drawV2.textureBPosX = 0.0f;
                    drawV2.textureBPosY = 0.0f;
                    drawV2.textureBScaleX = 1.0f;
                    drawV2.textureBScaleY = 1.0f;

                    // Set rendering context
                    drawV2.renderContext = renderInfo;
                    // Stores the renderer and its GlUtil for later GL calls by the draw.
                    GlUtil glHelper = renderInfo.getGL();
                    drawV2.glHelper = glHelper;

                    Context passAContext = renderInfo.getContext();
                    // Pass A's fragment source depends on isLooping, choosing d2p.glsl or d2.glsl.
                    String passAPath = config.isLooping ? "flash_card/d2p.glsl" : "flash_card/d2.glsl";
                    String fragmentSrc = com.bumptech.glide.c_2.readResourceText(passAContext, new ImageSource(1, passAPath));

                    // Pass A: effect application
                    app.log.WallpaperUtils.logVLogDebug("GLFlashCardImageDraw2", "GLFlashCardImageDraw2 create");
                    String vertexSrc =
                            "#version 300 es   \n" +
                                    "layout(location = 0) in vec4 a_position;   \n" +
                                    "layout(location = 1) in vec2 a_texCoord;   \n" +
                                    "out vec2 v_texCoord;   \n" +
                                    "uniform mat4 mMVPMatrix;   \n" +
                                    "void main()                                \n" +
                                    "{                                          \n" +
                                    "   gl_Position = mMVPMatrix*a_position;               \n" +
                                    "   v_texCoord = a_texCoord;                \n" +
                                    "}                                          \n";

                    int vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                    int fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                    // Linked effect program; the shader objects are released right after.
                    drawV2.program = renderInfo.newProgram(vertShader, fragShader);
                    GLES20.glDeleteShader(vertShader);
                    GLES20.glDeleteShader(fragShader);

                    // Pass B: FBO preprocessing
                    ImageSource safResB = new ImageSource(1, "flash_card/d2_fbo.glsl");
                    // Pass B always uses d2_fbo.glsl and becomes fboProgram.
                    fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResB);

                    vertexSrc =
                            "#version 300 es   \n" +
                                    "layout(location = 0) in vec4 a_position;   \n" +
                                    "layout(location = 1) in vec2 a_texCoord;   \n" +
                                    "out vec2 v_texCoord;   \n" +
                                    "uniform mat4 mMVPMatrix;   \n" +
                                    "void main()                                \n" +
                                    "{                                          \n" +
                                    "   gl_Position = mMVPMatrix*a_position;               \n" +
                                    "   v_texCoord = a_texCoord;                \n" +
                                    "}                                          \n";

                    vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                    fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                    drawV2.fboProgram = renderInfo.newProgram(vertShader, fragShader);
                    GLES20.glDeleteShader(vertShader);
                    GLES20.glDeleteShader(fragShader);

                    drawV2.width = width;
                    drawV2.height = height;
                    float hw = width / 2.0f;
                    // Half the design size, truncated, but never below 1 so the texture never has
                    // a zero size. For example, 1080 gives 540, and a width of 1 gives 0.5,
                    // truncated to 0 and raised to 1.
                    int fboW = drawV2.fboWidth = Math.max(1, (int) hw);
                    float hh = height / 2.0f;
                    int fboH = drawV2.fboHeight = Math.max(1, (int) hh);

                    // Create half-size FBO
                    int[] fboTex = new int[1];
                    // The texture name is stored as effectTexture and bound in the same call.
                    GLES20.glGenTextures(1, fboTex, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawV2.effectTexture = fboTex[0]);
                    // RGBA8 storage with null data, so the contents are undefined until the
                    // preprocessing pass draws into it.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, fboW, fboH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                    int[] fboBuf = new int[1];
                    // Framebuffer that the effect texture is attached to.
                    GLES20.glGenFramebuffers(1, fboBuf, 0);
                    drawV2.fbo = fboBuf[0];

                    int[] prevFBO = new int[1];
                    // Saves the current binding so it can be rebound once the framebuffer is set
                    // up.
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, drawV2.fbo);
                    // Attaches mip level 0 of the effect texture as the only colour output.
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, drawV2.effectTexture, 0);

                    // Both results are only logged; the draw keeps this framebuffer either way.
                    int fboStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                    if (fboStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                        app.log.WallpaperUtils.logVLogError("GLFlashCardImageDraw2",
                                "createFbo: FBO incomplete, status=" + fboStatus);
                    } else {
                        app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw2", "createFbo: FBO created OK, size=" + fboW + "x" + fboH);
                    }
                    // Rebinds the framebuffer saved before setup.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);

                    // Init fullscreen quad
                    float[] quadVertices = new float[] {
                            -hw,  hh, 0.0f,
                            -hw, -hh, 0.0f,
                            hw, -hh, 0.0f,
                            hw,  hh, 0.0f,
                    };
                    // Direct, native-order buffer for the 12 quad floats.
                    FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                    vertexBuffer.put(quadVertices);
                    ((Buffer) vertexBuffer).position(0);
                    // VBO stored as positionVBO, bound and filled in one sequence.
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawV2.positionVBO = GlUtil.createBuffer());
                    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

                    // Init mask effect preprocessor
                    if (config.effectArea == 1) {
                        // Mask preprocessor only when effectArea is 1.
                        drawV2.effect = new MaskBlurPreprocessor(renderInfo);
                    }

                    // Logs the design size, framebuffer size and effectArea.
                    String logMsg = "GLFlashCardImageDraw2:, mWidth=" + width + ", mHeight=" + height
                            + ", mFboWidth=" + fboW
                            + ", mFboHeight=" + fboH
                            + ", effectArea=" + config.effectArea;
                    app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw2", logMsg);
                }
            } else {
                // createDraw case 1
                float width = renderInfo.getDesignWidth();
                float height = renderInfo.getDesignHeight();
                // Case 1, with the same two-program, half-size framebuffer layout as case 2, plus
                // three images loaded at build time.
                GLFlashCardImageDraw drawV1 = new GLFlashCardImageDraw(config);
                drawInstance = drawV1;

                // Placeholder size and zero handles until the setup below replaces them.
                drawV1.width = 1080.0f;
                drawV1.height = 2400.0f;
                drawV1.vertexBuffer = 0;
                drawV1.framebuffer = 0;
                drawV1.effectTexture = 0;
                drawV1.framebufferWidth = 0;
                drawV1.framebufferHeight = 0;

                // Init image defaults
                drawV1.textureAPosX = 0.0f;
                // Identity placement for both textures at build time.
                drawV1.textureAPosY = 0.0f;
                drawV1.textureAScaleX = 1.0f;
                drawV1.textureAScaleY = 1.0f;
                drawV1.textureBPosX = 0.0f;
                drawV1.textureBPosY = 0.0f;
                drawV1.textureBScaleX = 1.0f;
                drawV1.textureBScaleY = 1.0f;

                // Set rendering context
                drawV1.renderInfo = renderInfo;
                // Stores the renderer and its GlUtil on the draw.
                GlUtil glHelper = renderInfo.getGL();
                drawV1.glHelper = glHelper;
                app.log.WallpaperUtils.logVLogDebug("GLFlashCardImageDraw1", "onConfigure(): ");

                ImageSource safResSrc;
                String fragmentSrc;
                // Looping configs read the pass A shader from d1p.glsl; all others read it from
                // d1.glsl.
                if (config.isLooping) {
                    safResSrc = new ImageSource(1, "flash_card/d1p.glsl");
                    fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResSrc);
                } else {
                    safResSrc = new ImageSource(1, "flash_card/d1.glsl");
                    fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResSrc);
                }

                // Pass A: effect application
                String vertexSrc =
                        "#version 300 es   \n" +
                                "layout(location = 0) in vec4 a_position;   \n" +
                                "layout(location = 1) in vec2 a_texCoord;   \n" +
                                "out vec2 v_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "   gl_Position = mMVPMatrix*a_position;               \n" +
                                "   v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";

                int vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                int fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                // Effect program linked from the shared vertex stage and the selected fragment
                // shader.
                drawV1.program = renderInfo.newProgram(vertShader, fragShader);
                GLES20.glDeleteShader(vertShader);
                GLES20.glDeleteShader(fragShader);

                // Pass B: FBO preprocessing
                ImageSource safResB = new ImageSource(1, "flash_card/d1_fbo.glsl");
                // Pass B always uses d1_fbo.glsl and becomes fboProgram.
                fragmentSrc = com.bumptech.glide.c_2.readResourceText(renderInfo.getContext(), safResB);

                vertexSrc =
                        "#version 300 es   \n" +
                                "layout(location = 0) in vec4 a_position;   \n" +
                                "layout(location = 1) in vec2 a_texCoord;   \n" +
                                "out vec2 v_texCoord;   \n" +
                                "uniform mat4 mMVPMatrix;   \n" +
                                "void main()                                \n" +
                                "{                                          \n" +
                                "   gl_Position = mMVPMatrix*a_position;               \n" +
                                "   v_texCoord = a_texCoord;                \n" +
                                "}                                          \n";

                vertShader = renderInfo.compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc, null);
                fragShader = renderInfo.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc, null);
                drawV1.fboProgram = renderInfo.newProgram(vertShader, fragShader);
                GLES20.glDeleteShader(vertShader);
                GLES20.glDeleteShader(fragShader);

                drawV1.width = width;
                drawV1.height = height;
                float hw = width / 2.0f;
                // Same minimum-1 half size as case 2. For example, 1080 by 2400 gives 540 by 1200.
                int fboW = drawV1.framebufferWidth = Math.max(1, (int) hw);
                float hh = height / 2.0f;
                int fboH = Math.max(1, (int) hh);
                drawV1.framebufferHeight = fboH;

                // Create half-size FBO
                int[] fboTex = new int[1];
                // The texture is generated, stored as effectTexture and bound for setup.
                GLES20.glGenTextures(1, fboTex, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawV1.effectTexture = fboTex[0]);
                // Storage allocated without data, and filtered linearly with clamped edges like
                // the other targets.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, fboW, fboH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                int[] fboBuf = new int[1];
                // The framebuffer receives the effect texture as its colour attachment below.
                GLES20.glGenFramebuffers(1, fboBuf, 0);
                drawV1.framebuffer = fboBuf[0];

                int[] prevFBO = new int[1];
                // Saves the caller's binding before binding the new framebuffer.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFBO, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, drawV1.framebuffer);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, drawV1.effectTexture, 0);

                // Logged only; the build continues whatever the status is.
                int fboStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                if (fboStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                    app.log.WallpaperUtils.logVLogError("GLFlashCardImageDraw1", "createFbo: FBO incomplete, status=" + fboStatus);
                } else {
                    app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw1", "createFbo: FBO created OK, size=" + fboW + "x" + fboH);
                }
                // The saved binding is restored, so the build does not change the current
                // framebuffer.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFBO[0]);

                // Pick the device-specific image, then load it and the rainbow layers
                String deviceImageName = com.bumptech.glide.d_2.rasterDataFileName(14);
                // The image name starts as rasterDataFileName(14). Pad devices get
                // rasterDataFileName(20) instead, otherwise fold devices get
                // rasterDataFileName(15). Pad is checked first, so a device reporting both gets
                // the pad name.
                if (config.isPadDevice()) {
                    deviceImageName = com.bumptech.glide.d_2.rasterDataFileName(20);
                } else if (config.isFoldDevice()) {
                    deviceImageName = com.bumptech.glide.d_2.rasterDataFileName(15);
                }
                // All three image sources are resolved against config; the two rainbow file names
                // are fixed.
                ImageSource deviceSource = com.bumptech.glide.c_2.resolveImageSource(config, deviceImageName);
                ImageSource parentRainbowSource = com.bumptech.glide.c_2.resolveImageSource(config, "d1_parent_rainbow.png");
                ImageSource childRainbowSource = com.bumptech.glide.c_2.resolveImageSource(config, "d1_child_rainbow.png");
                // The device image is created with both boolean flags set, and the two rainbow
                // images with both cleared.
                drawV1.rasterImage = new GLImage(renderInfo, deviceSource, true, true);
                drawV1.parentRainbowImage = new GLImage(renderInfo, parentRainbowSource, false, false);
                drawV1.childRainbowImage = new GLImage(renderInfo, childRainbowSource, false, false);

                // Init fullscreen quad
                float[] quadVertices = new float[] {
                        -hw,  hh, 0.0f,   // top-left
                        -hw, -hh, 0.0f,   // bottom-left
                        hw, -hh, 0.0f,   // bottom-right
                        hw,  hh, 0.0f,   // top-right
                };

                // 48-byte native-order buffer filled with the corner order given above.
                FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertexBuffer.put(quadVertices);
                ((Buffer) vertexBuffer).position(0);

                // Quad VBO for this draw, uploaded once with GL_STATIC_DRAW.
                drawV1.vertexBuffer = GlUtil.createBuffer();
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, drawV1.vertexBuffer);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);

                // Init mask effect preprocessor
                if (config.effectArea == 1) {
                    // Mask preprocessor only when effectArea is 1.
                    drawV1.effectPass = new MaskBlurPreprocessor(renderInfo);
                }

                // Logs the design size and the half-size framebuffer dimensions.
                String logMsg = "GLFlashCardImageDraw1:, mWidth=" + width + ", mHeight=" + height
                        + ", mFboWidth=" + fboW
                        + ", mFboHeight=" + fboH
                        + ", effectArea=" + config.effectArea;
                app.log.WallpaperUtils.logLvSdkInfo("GLFlashCardImageDraw1", logMsg);
            }
            // Null when the style id matched no branch, which makes the check before drawing
            // return early.
            this.draw = drawInstance;
        }

        // Get riRes and images
        WaterEffectStrategy riRes = this.riRes;
        // Returning here still keeps any draw built above, so a later frame with riRes set draws
        // without rebuilding.
        if (riRes == null) {
            app.log.WallpaperUtils.logVLogError("FlashCardImageRenderNode", "mRiRes is null" + config.surfaceType + this);
            return;
        }

        // Get imageA and imageB
        GLImage imageA = null;
        GLImage imageB = null;

        // mConfig is read as a list of at least two entries; with fewer, ArrayList.get throws
        // IndexOutOfBoundsException. A null slot is tolerated and leaves the image null.
        EffectImageSlot slotA = (EffectImageSlot) ((ArrayList) riRes.mConfig).get(0);
        if (slotA != null) {
            imageA = slotA.image;
        }
        // A missing image is only logged; the frame continues and the null is passed to draw.
        if (imageA == null) {
            app.log.WallpaperUtils.logVLogError("FlashCardImageRenderNode", "onDrawFrameBegin: imageA or imageB is null");
        }

        // Reads the field again rather than the local copy; both refer to the same object within
        // this call.
        EffectImageSlot slotB = (EffectImageSlot) ((ArrayList) this.riRes.mConfig).get(1);
        if (slotB != null) {
            imageB = slotB.image;
        }
        if (imageB == null) {
            app.log.WallpaperUtils.logVLogError("FlashCardImageRenderNode", "onDrawFrameBegin: imageA or imageB is null");
        }

        // With an unknown style id there is nothing to draw, so the frame ends here after the
        // image lookups.
        if (draw == null) {
            return;
        }

        // Layer state supplies the alpha, vertical scale and translation for this frame.
        LayerState state = this.state;

        // Blend only while not fully opaque
        if (state.alpha < 1.0f) {
            // Blending is enabled only for partial alpha and disabled again
            // afterwards, so later draws start with blending off.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            // Arguments are image A, image B, scaleY, translateX, alpha, translateY, renderMode,
            // in that order.
            draw.draw(imageA, imageB, state.scaleY, state.translateX, state.alpha, state.translateY, renderMode);
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            // At alpha 1 or above the blend state is not touched at all, and the draw runs with
            // whatever blending is already set.
            draw.draw(imageA, imageB, state.scaleY, state.translateX, state.alpha, state.translateY, renderMode);
        }
    }

    /**
     * Clears the draw reference without calling release(), so the next onPreDraw builds a new draw
     * from scratch.
     */
    @Override
    public final void onReset() {
        if (this.draw != null) {
            this.draw = null;
        }
        // With riRes cleared, onPreDraw returns before drawing until other code sets riRes again.
        this.riRes = null;
        app.log.WallpaperUtils.logVLogDebug("FlashCardImageRenderNode", "setRiResNull p");
    }

    /**
     * Final teardown: calls release() on the current draw before clearing it, then clears riRes.
     */
    @Override
    public final void onRelease() {
        EffectDraw drawObj = this.draw;
        if (drawObj != null) {
            // release() runs only when a draw exists, and the field is cleared right after, so a
            // second onRelease does nothing to it.
            drawObj.release();
            this.draw = null;
        }
        // Same log text as onReset, so the two paths cannot be told apart from this message alone.
        this.riRes = null;
        app.log.WallpaperUtils.logVLogDebug("FlashCardImageRenderNode", "setRiResNull p");
    }
}
