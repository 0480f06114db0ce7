/*
 * Draws many small copies of one pattern image as a single instanced batch into an offscreen
 * target. The constructor does all setup at once: it compiles the program, uploads a shared quad
 * and a per-copy attribute buffer filled from a seeded generator, and logs the sizes. The per-copy
 * data never changes afterwards. Only the uSensorX and uSensorY uniforms vary between frames,
 * moving each copy by its drift and shifting its flicker. release frees the target, the image,
 * both buffers and the program, and sets program to null.
 */
package app.flashcard;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import app.image.ImageSource;
import app.log.WallpaperUtils;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import lorradex.HeartEffectConfig;
import postprocessing.RenderTarget;

import java.util.Random;

/**
 * The sparkle layer of the pattern flash card (style 5): an 11 x 11 grid of copies of the pattern
 * image, drawn instanced into an offscreen surface of the card's size. Each copy has its own size
 * and flicker phase; the sensor tilt shifts the copies and moves their flicker, so the sparkles
 * follow the phone's movement. GLFlashCardImageDraw5 runs the pass and samples surface.
 */
public final class ParticleTextureRender {
    private static final int GRID = 11;
    private static final float SCALE_BASE = 0.366f;
    private static final float RANDOM_FACTOR = 0.1f;
    /**
     * Caps how far a copy dims. a_flash lies between 0.2995 and 0.599, and the shader's wave lies
     * in 0..1, so the alpha factor stays between 0.401 and 1.
     */
    private static final float FLASH_AMPLITUDE = 0.599f;
    /** Floats per particle: centre (2), size, phase, flash amount, drift (2). */
    private static final int PARTICLE_FLOATS = 7;

    /**
     * Each copy places the quad, scaled by a_size, at a_center plus a_drift times the sensor
     * values. The flicker adds π × (uSensorX + uSensorY) to every phase, so tilting shifts all
     * copies together while their own phases keep them out of step.
     */
    private static final String VERTEX_SHADER = "#version 300 es\n"
            + "layout(location = 0) in vec4 a_position;\n"
            + "layout(location = 1) in vec2 a_texCoord;\n"
            + "layout(location = 2) in vec2 a_center;\n"
            + "layout(location = 3) in float a_size;\n"
            + "layout(location = 4) in float a_phase;\n"
            + "layout(location = 5) in float a_flash;\n"
            + "layout(location = 6) in vec2 a_drift;\n"
            + "uniform mat4 mMVPMatrix;\n"
            + "uniform float uSensorX;\n"
            + "uniform float uSensorY;\n"
            + "out vec2 v_texCoord;\n"
            + "out float v_alpha;\n"
            + "void main() {\n"
            + "    vec2 offset = a_drift * vec2(uSensorX, uSensorY);\n"
            + "    gl_Position = mMVPMatrix * vec4(a_position.xy * a_size + a_center + offset, 0.0, 1.0);\n"
            + "    v_texCoord = a_texCoord;\n"
            + "    float wave = 0.5 + 0.5 * sin(a_phase + (uSensorX + uSensorY) * 3.14159);\n"
            + "    v_alpha = 1.0 - a_flash * wave;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#version 300 es\n"
            + "precision mediump float;\n"
            + "in vec2 v_texCoord;\n"
            + "in float v_alpha;\n"
            + "uniform sampler2D uTexture;\n"
            + "out vec4 fragColor;\n"
            + "void main() {\n"
            + "    vec4 color = texture(uTexture, v_texCoord);\n"
            + "    fragColor = vec4(color.rgb, color.a * v_alpha);\n"
            + "}\n";

    public final GLImageRenderer context;
    public final GlUtil gl;
    public final RenderTarget surface;
    public final GLImage patternImage;
    public final int[] idHolder = new int[1];
    public ShaderProgram program;
    public int quadBuffer;
    public int particleBuffer;
    /**
     * 121 copies, one per grid cell, each taking PARTICLE_FLOATS floats in particleBuffer.
     */
    public final int particleCount = GRID * GRID;

    public ParticleTextureRender(GLImageRenderer context, HeartEffectConfig config, int width, int height, String patternName) {
        this.context = context;
        this.gl = context.getGL();
        this.surface = new RenderTarget(width, height);
        // Pattern images ship with the flash card shaders.
        this.patternImage = new GLImage(context, new ImageSource(1, "flash_card/" + patternName), false);
        int vertexShader = context.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int fragmentShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER, null);
        this.program = context.newProgram(vertexShader, fragmentShader);
        // Deleting after linking only flags the shader objects; GL keeps them while they are
        // attached to the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // A unit quad in the renderer's vertex order (top-left, bottom-left, bottom-right, top-right).
        quadBuffer = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quadBuffer);
        GlUtil.uploadBufferData(new NativeFloatBuffer(new float[]{-0.5f, 0.5f, 0.0f, -0.5f, -0.5f, 0.0f, 0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f}));

        // The grid covers the surface centred on the origin; each copy is SCALE_BASE of a cell,
        // varied by RANDOM_FACTOR. The seed is fixed so a rebuild shows the same layout.
        Random random = new Random(GRID);
        float cellWidth = width / (float) GRID;
        float cellHeight = height / (float) GRID;
        // The smaller cell side sets size and drift, so copies stay square and fit a cell in both
        // directions. At 1080 x 2340 the cells are about 98.2 x 212.7, and cell is 98.2.
        float cell = Math.min(cellWidth, cellHeight);
        float[] particles = new float[particleCount * PARTICLE_FLOATS];
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                int base = (row * GRID + col) * PARTICLE_FLOATS;
                // Centres sit half a cell in from the left edge, and y goes down row by row from
                // the top. For 1080 x 2340, column 0 is at x ≈ -490.9 and row 0 at y ≈ 1063.6.
                particles[base] = -width / 2.0f + (col + 0.5f) * cellWidth;
                particles[base + 1] = height / 2.0f - (row + 0.5f) * cellHeight;
                // Size is 0.366 of a cell, scaled by 0.9 to 1.1 (about 32.3 to 39.5 at a cell of
                // 98.2). Each copy takes five nextFloat calls, always in this order, so adding or
                // reordering one changes every later copy, not just this one.
                particles[base + 2] = cell * SCALE_BASE * (1.0f + RANDOM_FACTOR * (random.nextFloat() * 2.0f - 1.0f));
                // The phase is spread evenly over a full turn, 0 to 2π.
                particles[base + 3] = random.nextFloat() * 6.2831855f;
                particles[base + 4] = FLASH_AMPLITUDE * (0.5f + 0.5f * random.nextFloat());
                // Drift in x and y lies within ±0.1 of a cell, about ±9.8 at a cell of 98.2. The
                // shader multiplies it by the sensor values.
                particles[base + 5] = cell * RANDOM_FACTOR * (random.nextFloat() * 2.0f - 1.0f);
                particles[base + 6] = cell * RANDOM_FACTOR * (random.nextFloat() * 2.0f - 1.0f);
            }
        }
        particleBuffer = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, particleBuffer);
        GlUtil.uploadBufferData(new NativeFloatBuffer(particles));
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        WallpaperUtils.logLvSdkInfo("GLParticleTextureRender", "create: " + width + "x" + height + ", pattern=" + patternName
                + ", particles=" + particleCount);
    }

    public void release() {
        surface.release();
        patternImage.releaseGPU();
        // glIsBuffer returns false for 0, so a buffer this method has already released and zeroed
        // is not deleted again.
        if (GLES20.glIsBuffer(quadBuffer)) {
            GLES20.glDeleteBuffers(1, new int[]{quadBuffer}, 0);
        }
        quadBuffer = 0;
        if (GLES20.glIsBuffer(particleBuffer)) {
            GLES20.glDeleteBuffers(1, new int[]{particleBuffer}, 0);
        }
        particleBuffer = 0;
        // program is set to null after deletion, so a second release skips it.
        if (program != null && GLES20.glIsProgram(program.programId)) {
            GLES20.glDeleteProgram(program.programId);
        }
        program = null;
    }
}
