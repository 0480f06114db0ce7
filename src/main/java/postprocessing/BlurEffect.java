/*
 * Blurs the captured frame by running a one-sided line blur six times along three directions 120
 * degrees apart, then averaging three results in a mix pass. setProgress must run before a frame
 * is drawn, because it fills the radius and texSize uniforms that the blur program keeps between
 * draws. drawEffect reuses targetA as scratch and writes partial results into targetB, targetC and
 * renderTarget. It then draws their average either straight into the current framebuffer or
 * alpha-blended over it.
 */
package postprocessing;

import android.opengl.GLES31;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class BlurEffect extends ProgressEffect{
    /**
     * Scratch target, overwritten three times per frame, each time from renderTarget's captured
     * image.
     */
    public RenderTarget targetA;
    /**
     * Holds the up-then-210-degree result, sampled by the mix pass on texture unit 1.
     */
    public RenderTarget targetB;
    /**
     * Holds the up-then-330-degree result, sampled by the mix pass on texture unit 2.
     */
    public RenderTarget targetC;

    public int blurProgram;
    public int mixProgram;

    public int directionLocation;
    public int radiusLocation;
    public int texSizeLocation;
    public int tex1Location;
    public int tex2Location;

    /**
     * When true, the final pass blends with source alpha over the current framebuffer instead of
     * replacing it.
     */
    public boolean useBlend;

    // 指定用自定义时长来控制blur
    public static boolean useCustomDuration;
    // 自定义的blur长度
    public static int customDuration;

    // 默认blur长度
    public int defaultRadius;

    /**
     * The base constructor calls createPrograms, so programs and targets already exist when this
     * body runs. No field here has an initializer, which keeps those assignments from being reset
     * after super returns.
     */
    public BlurEffect(GLImageRenderer context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void createPrograms() {
        // One vertex shader is compiled once and linked into both programs.
        int vert = context.compileShader(GLES31.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int blurFrag = context.compileShader(GLES31.GL_FRAGMENT_SHADER, FRAGMENT_SHADER, null);
        int mixFrag = context.compileShader(GLES31.GL_FRAGMENT_SHADER, MIX_FRAGMENT_SHADER, null);

        blurProgram = context.createProgram(vert, blurFrag);
        mixProgram = context.createProgram(vert, mixFrag);

        targetA = new RenderTarget(width, height);
        targetB = new RenderTarget(width, height);
        targetC = new RenderTarget(width, height);

        // shader各自被new为program了，可以释放
        GLES31.glDeleteShader(vert);
        GLES31.glDeleteShader(blurFrag);
        GLES31.glDeleteShader(mixFrag);

        // Locations are looked up once here; each program's uTex sampler is set by drawPass on
        // every draw instead.
        directionLocation = GLES31.glGetUniformLocation(blurProgram, "direction");
        radiusLocation = GLES31.glGetUniformLocation(blurProgram, "radius");
        texSizeLocation = GLES31.glGetUniformLocation(blurProgram, "texSize");
        tex1Location = GLES31.glGetUniformLocation(mixProgram, "uTex1");
        tex2Location = GLES31.glGetUniformLocation(mixProgram, "uTex2");
    }

    @Override
    public void release() {
        super.release();
        // The base release has already freed renderTarget and the quad buffers by this point.
        targetA.release();
        targetB.release();
        targetC.release();
        if (GLES31.glIsProgram(blurProgram)) {GLES31.glDeleteProgram(blurProgram);}
        if (GLES31.glIsProgram(mixProgram)) {GLES31.glDeleteProgram(mixProgram);}
    }

    @Override
    public void drawEffect() {
        // step1
        GLES31.glUseProgram(blurProgram);
        // glUniform writes to the current program, so direction must be set while blurProgram is
        // bound; drawPass binds the same program again, so the value carries into its draw. The
        // shader normalizes it, so (-1.732, -1) becomes about (-0.866, -0.5), i.e. 210 degrees,
        // and (1.732, -1) becomes 330 degrees.
        GLES31.glUniform2f(directionLocation, 0.0f, 1.0f);
        // 输入默认buffer，输出targetA
        drawPass(renderTarget, targetA, blurProgram);

        // step2
        GLES31.glUniform2f(directionLocation, -1.732f, -1.0f);
        // 输入targetA，输出targetB
        drawPass(targetA, targetB, blurProgram);

        // step3
        GLES31.glUniform2f(directionLocation, 0.0f, 1.0f);
        // 输入默认buffer，输出targetA
        drawPass(renderTarget, targetA, blurProgram);

        // step4
        GLES31.glUniform2f(directionLocation, 1.732f, -1.0f);
        // 输入targetA，输出targetC
        drawPass(targetA, targetC, blurProgram);

        // step5
        GLES31.glUniform2f(directionLocation, -1.732f, -1.0f);
        // 输入默认buffer，输出targetA
        drawPass(renderTarget, targetA, blurProgram);

        // step6
        GLES31.glUniform2f(directionLocation, 1.732f, -1.0f);
        // 输入非默认buffer，输出默认buffer
        drawPass(targetA, renderTarget, blurProgram);

        // step7，合成
        GLES31.glUseProgram(mixProgram);
        targetB.bindToUnit(1);
        // bindToUnit leaves unit 2 active, but drawPass calls input.bind, which switches back to
        // unit 0 before binding renderTarget for uTex. The three samplers therefore end up on
        // units 0, 1 and 2.
        targetC.bindToUnit(2);
        GLES31.glUniform1i(tex1Location, 1);
        GLES31.glUniform1i(tex2Location, 2);

        // Both branches draw into whatever framebuffer is bound now, which is the one restored
        // when present ended the capture.
        if (useBlend) {
            drawBlended(renderTarget, mixProgram);
        } else {
            // 输入默认buffer，输出至当前帧缓冲
            drawPass(renderTarget, null, mixProgram);
        }
    }

    @Override
    public void setProgress(float progress) {
        // 配置模糊
        int radius = (int) (progress * (useCustomDuration ? customDuration : defaultRadius) );

        // Example: progress 0.5 with defaultRadius 20 gives radius 10, so each pass averages 10
        // texels stepping one texel along its direction; fractions are truncated. The two custom
        // fields are static, so they switch every instance at once. Until this runs, radius reads
        // 0 and the shader returns unblurred samples.
        GLES31.glUseProgram(blurProgram);
        GLES31.glUniform1i(radiusLocation, radius);
        GLES31.glUniform2f(texSizeLocation, width, height);
    }

    public final static String VERTEX_SHADER =
            "#version 320 es\n" +
                    "layout (location = 0) in vec4 aPosition;\n" +
                    "layout (location = 1) in vec2 aTexCoord;\n" +
                    "out vec2 vTexCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = vec4(aPosition.xy, 0.0, 1.0);\n" +
                    "    vTexCoord = aTexCoord;\n" +
                    "}";

    /**
     * blurTexture averages radius samples taken only on the positive side of uv along the
     * direction, one texel apart via texSize, so each pass smears the image one way. A radius
     * below 1 returns the plain sample.
     */
    public final static String FRAGMENT_SHADER =
            "#version 320 es\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D uTex;\n" +
                    "uniform int radius;\n" +
                    "uniform vec2 texSize;\n" +
                    "uniform vec2 direction;\n" +
                    "in vec2 vTexCoord;\n" +
                    "out vec4 fragColor;\n" +
                    "\n" +
                    "// \u6a21\u7cca\u7ed3\u679c\u7684\u8ba1\u7b97\n" +
                    "vec4 blurTexture(sampler2D tex, vec2 uv, vec2 direction, int radius) {\n" +
                    "    if (radius >= 1){\n" +
                    "        vec4 finalColor = vec4(0.0);\n" +
                    "        for (int i = 0; i < radius; i += 1) {\n" +
                    "            vec4 color = texture(tex, uv + direction / texSize * float(i));\n" +
                    "            finalColor += color;\n" +
                    "        }\n" +
                    "        return finalColor / float(radius);\n" +
                    "    }\n" +
                    "    return texture(tex, uv);\n" +
                    "}\n" +
                    "\n" +
                    "void main() {\n" +
                    "    vec2 dir = normalize(direction);\n" +
                    "    fragColor = blurTexture(uTex, vTexCoord, dir, radius);\n" +
                    "}";

    /**
     * Equal-weight average of renderTarget on unit 0 and targetB and targetC on units 1 and 2.
     */
    public final static String MIX_FRAGMENT_SHADER =
            "#version 320 es\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D uTex;\n" +
                    "uniform sampler2D uTex1;\n" +
                    "uniform sampler2D uTex2;\n" +
                    "in vec2 vTexCoord;\n" +
                    "out vec4 fragColor;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    vec4 color0 = texture(uTex, vTexCoord);\n" +
                    "    vec4 color1 = texture(uTex1, vTexCoord);\n" +
                    "    vec4 color2 = texture(uTex2, vTexCoord);\n" +
                    "    fragColor = (color0 + color1 + color2) / 3.0;\n" +
                    "}";
}
