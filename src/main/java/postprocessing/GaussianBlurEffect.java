/*
 * Applies a separable Gaussian blur to the captured frame, with a width that follows a progress
 * value. setProgress computes one side of a normalized Gaussian kernel, folds adjacent taps into
 * single linear-filtered samples, and uploads the same weights and offsets to both the horizontal
 * and vertical programs. drawEffect then runs horizontal and vertical passes twice, ping-ponging
 * between renderTarget and target. Finally it copies or alpha-blends renderTarget into the current
 * framebuffer. setProgress must be called before drawing, since the passes read only what it
 * uploaded.
 */
package postprocessing;

import android.opengl.GLES31;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class GaussianBlurEffect extends ProgressEffect{
    public final int maxRadius;
    public final float[] weights;
    public final float[] offsets;

    /**
     * The single ping-pong partner of renderTarget: each horizontal pass writes here, and each
     * vertical pass reads it back into renderTarget.
     */
    public RenderTarget target;

    public int copyProgram;
    public int verticalProgram;
    public int horizontalProgram;

    public int horizontalRadiusLocation;
    public int horizontalWeightLocation;
    public int horizontalOffsetLocation;
    public int horizontalTexSizeLocation;
    public int verticalRadiusLocation;
    public int verticalWeightLocation;
    public int verticalOffsetLocation;
    public int verticalTexSizeLocation;

    public final boolean useBlend;

    /**
     * These fields are assigned after the base constructor has already run createPrograms, so
     * createPrograms must not use maxRadius.
     */
    public GaussianBlurEffect(int maxRadius, int width, int height, GLImageRenderer context, boolean useBlend) {
        super(context, width, height);
        this.maxRadius = maxRadius;
        this.useBlend = useBlend;

        // 为合并后的权重和偏移预留额外空间
        weights = new float[maxRadius + 5];
        // With progress in 0..1, setProgress writes indices up to int_radius, which is at most
        // maxRadius, and up to final_radius - 1, which is at most maxRadius / 2 + 1, so both fit.
        offsets = new float[maxRadius + 5];
    }

    @Override
    public void createPrograms() {
        int vert = context.compileShader(GLES31.GL_VERTEX_SHADER, VERTEX_SHADER, null);
        int copyFrag = context.compileShader(GLES31.GL_FRAGMENT_SHADER, COPY_FRAGMENT_SHADER, null);
        int verticalFrag = context.compileShader(GLES31.GL_FRAGMENT_SHADER, VERTICAL_FRAGMENT_SHADER, null);
        int horizontalFrag = context.compileShader(GLES31.GL_FRAGMENT_SHADER, HORIZONTAL_FRAGMENT_SHADER, null);

        copyProgram = context.createProgram(vert, copyFrag);
        verticalProgram = context.createProgram(vert, verticalFrag);
        horizontalProgram = context.createProgram(vert, horizontalFrag);

        target = new RenderTarget(width, height);

        // shader各自被new为program了，可以释放
        GLES31.glDeleteShader(vert);
        GLES31.glDeleteShader(copyFrag);
        GLES31.glDeleteShader(verticalFrag);
        GLES31.glDeleteShader(horizontalFrag);

        horizontalRadiusLocation = GLES31.glGetUniformLocation(horizontalProgram, "radius");
        horizontalWeightLocation = GLES31.glGetUniformLocation(horizontalProgram, "weight");
        horizontalOffsetLocation = GLES31.glGetUniformLocation(horizontalProgram, "offset");
        horizontalTexSizeLocation = GLES31.glGetUniformLocation(horizontalProgram, "texSize");
        verticalRadiusLocation = GLES31.glGetUniformLocation(verticalProgram, "radius");
        verticalWeightLocation = GLES31.glGetUniformLocation(verticalProgram, "weight");
        verticalOffsetLocation = GLES31.glGetUniformLocation(verticalProgram, "offset");
        verticalTexSizeLocation = GLES31.glGetUniformLocation(verticalProgram, "texSize");
    }

    @Override
    public void release() {
        super.release();
        target.release();
        if (GLES31.glIsProgram(verticalProgram)) {GLES31.glDeleteProgram(verticalProgram);}
        if (GLES31.glIsProgram(horizontalProgram)) {GLES31.glDeleteProgram(horizontalProgram);}
        if (GLES31.glIsProgram(copyProgram)) {GLES31.glDeleteProgram(copyProgram);}
    }

    /**
     * Two horizontal-then-vertical rounds widen the effective blur. Every pass reads and writes
     * different textures, so no pass samples the texture it is drawing into.
     */
    @Override
    public void drawEffect() {
        // step1
        drawPass(renderTarget, target, horizontalProgram);
        // step2
        drawPass(target, renderTarget, verticalProgram);
        // step3
        drawPass(renderTarget, target, horizontalProgram);
        // step4
        drawPass(target, renderTarget, verticalProgram);
        // step5
        if (useBlend) {
            drawBlended(renderTarget, copyProgram);
        } else {
            drawPass(renderTarget, null, copyProgram);
        }
    }

    @Override
    public void setProgress(float progress) {
        // 配置模糊
        float radius = Math.max(progress * maxRadius, 1);
        int int_radius = (int) radius;
        float dec_radius = radius - int_radius;
        // sigma is 0.4 times the radius, placing the kernel edge at 2.5 sigma.
        float sigma = 0.4f * radius;
        // 1 / (2 * sigma^2)
        float invC2 = 1 / (2 * sigma * sigma);
        // 1 / (sqrt(2 * PI) * sigma)
        float a = 1 / (2.5066283f * sigma);

        // 求出weight
        float sum = 0f;
        // first weight = a;
        for (int i = 0; i < int_radius; i++){
            // Only one side of the kernel is stored. The sum adds each weight twice except the
            // centre, because the shaders sample every offset on both sides. The factor a cancels
            // in the normalization below.
            weights[i] = a * ((float) Math.exp(- (i * i) * invC2));
            sum += weights[i] + (i == 0? 0 : weights[i]);
        }
        // The outermost tap is scaled by dec_radius so the kernel grows smoothly between whole
        // radii. In the 7.5 example it gets half its Gaussian value; when the radius is a whole
        // number it is 0.
        weights[int_radius] = a * ((float) Math.exp(- (int_radius * int_radius) * invC2)) * dec_radius;
        sum += weights[int_radius] + (int_radius == 0? 0 : weights[int_radius]);
        // 归一化
        sum = 1f/sum;
        // After this loop, the centre plus twice every other weight sums to 1, which keeps
        // brightness unchanged. At radius 1 the outer weight is 0, so weights[0] becomes 1 and the
        // pass returns its input.
        for (int i = 0; i <= int_radius; i++){
            weights[i] *= sum;
        }

        // 计算offset，相邻两项合并为一次采样
        int final_radius = (int_radius / 2) + 2;
        // final_radius counts the centre, the merged pairs and the fractional tail, plus one
        // unpaired tap when int_radius is even. For int_radius 7 it is 7 / 2 + 2 = 5, i.e. indices
        // 0 to 4, and it becomes the loop bound in the shaders, whose arrays hold 30 entries.
        offsets[0] = 0.0f;
        // With odd int_radius, taps 1 to int_radius - 1 form whole pairs (1,2), (3,4) and so on,
        // leaving only the tail. With even int_radius, tap int_radius - 1 has no partner and is
        // kept alone.
        if (int_radius % 2 == 1) {
            int i = 1;
            int half = int_radius / 2;
            for (; i <= half; i++){
                int firstDex = i * 2 - 1;
                int lastDex = i * 2;
                float firstWeight = weights[firstDex];
                float lastWeight = weights[lastDex];

                float first_plus_last = firstWeight + lastWeight;
                // Sampling at the weight-averaged position between two adjacent texels lets
                // GL_LINEAR filtering return their weighted mix in one fetch. With sigma 3,
                // relative weights 0.946 at 1 and 0.801 at 2 give an offset of (0.946 + 1.602) /
                // 1.747 ≈ 1.458.
                offsets[i] = (firstDex * firstWeight + lastDex * lastWeight) / first_plus_last;
                // Compacting in place works because entry i reads indices 2i - 1 and 2i, which are
                // never below i, while earlier writes reached only indices below i.
                weights[i] = first_plus_last;
            }
            // 末尾的带小数权重项
            weights[i] = weights[int_radius];
            offsets[i] = int_radius;
        } else {
            int i = 1;
            int half = int_radius / 2;
            for (; i <= half - 1; i++){
                int firstDex = i * 2 - 1;
                int lastDex = i * 2;
                float firstWeight = weights[firstDex];
                float lastWeight = weights[lastDex];

                float first_plus_last = firstWeight + lastWeight;
                offsets[i] = (firstDex * firstWeight + lastDex * lastWeight) / first_plus_last;
                weights[i] = first_plus_last;
            }
            // 未能合并的单独一项
            offsets[i] = i * 2 - 1;
            // For int_radius 6, i ends at 3: entry 3 keeps tap 5 at offset 5, and entry 4 gets the
            // tail at offset 6. Index 2i - 1 has not been overwritten yet.
            weights[i] = weights[2 * i - 1];

            // 末尾的带小数权重项
            offsets[i + 1] = int_radius;
            weights[i + 1] = weights[int_radius];
        }

        // Both programs get identical data. Each is made current before its uploads, since
        // glUniform targets the current program, and the values persist into drawEffect. texSize
        // converts offsets from texels to texture coordinates.
        GLES31.glUseProgram(horizontalProgram);
        GLES31.glUniform1i(horizontalRadiusLocation, final_radius);
        GLES31.glUniform1fv(horizontalWeightLocation, final_radius, weights, 0);
        GLES31.glUniform1fv(horizontalOffsetLocation, final_radius, offsets, 0);
        GLES31.glUniform2f(horizontalTexSizeLocation, width, height);

        GLES31.glUseProgram(verticalProgram);
        GLES31.glUniform1i(verticalRadiusLocation, final_radius);
        GLES31.glUniform1fv(verticalWeightLocation, final_radius, weights, 0);
        GLES31.glUniform1fv(verticalOffsetLocation, final_radius, offsets, 0);
        GLES31.glUniform2f(verticalTexSizeLocation, width, height);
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
     * Plain copy, used only for the final output pass.
     */
    public final static String COPY_FRAGMENT_SHADER =
            "#version 320 es\n" +
                    "precision mediump float;\n" +
                    "uniform sampler2D uTex;\n" +
                    "in vec2 vTexCoord;\n" +
                    "out vec4 fragColor;\n" +
                    "void main() {\n" +
                    "    fragColor = texture(uTex, vTexCoord);\n" +
                    "}";

    /**
     * The centre sample is weighted by weight[0]; each entry 1 to radius - 1 then adds two samples
     * at plus and minus offset texels along y, each weighted by weight[i].
     */
    public final static String VERTICAL_FRAGMENT_SHADER =
            "#version 320 es\n" +
                    "precision highp float;\n" +
                    "uniform sampler2D uTex;\n" +
                    "uniform int radius;\n" +
                    "uniform float offset[30];\n" +
                    "uniform float weight[30];\n" +
                    "uniform vec2 texSize;\n" +
                    "in vec2 vTexCoord;\n" +
                    "out vec4 fragColor;\n" +
                    "void main() {\n" +
                    "    float offsetDelta = 1.0 / texSize.y;\n" +
                    "    fragColor = texture(uTex, vTexCoord);\n" +
                    "    if(radius > 0){\n" +
                    "        fragColor.rgba *= weight[0];\n" +
                    "    }\n" +
                    "    for(int i = 1; i < radius; i++){\n" +
                    "        fragColor.rgba += texture(uTex, vTexCoord + vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n" +
                    "        fragColor.rgba += texture(uTex, vTexCoord - vec2(0.0, offset[i] * offsetDelta)).rgba * weight[i];\n" +
                    "    }\n" +
                    "}";

    /**
     * Mirror of the vertical shader, stepping along x by 1 / texSize.x.
     */
    public final static String HORIZONTAL_FRAGMENT_SHADER =
            "#version 320 es\n" +
                    "precision highp float;\n" +
                    "uniform sampler2D uTex;\n" +
                    "uniform int radius;\n" +
                    "uniform float offset[30];\n" +
                    "uniform float weight[30];\n" +
                    "uniform vec2 texSize;\n" +
                    "in vec2 vTexCoord;\n" +
                    "out vec4 fragColor;\n" +
                    "void main() {\n" +
                    "    float offsetDelta = 1.0 / texSize.x;\n" +
                    "    fragColor = texture(uTex, vTexCoord);\n" +
                    "    if(radius > 0){\n" +
                    "        fragColor.rgba *= weight[0];\n" +
                    "    }\n" +
                    "    for(int i = 1; i < radius; i++){\n" +
                    "        fragColor.rgba += texture(uTex, vTexCoord + vec2(offset[i] * offsetDelta, 0.0)).rgba * weight[i];\n" +
                    "        fragColor.rgba += texture(uTex, vTexCoord - vec2(offset[i] * offsetDelta, 0.0)).rgba * weight[i];\n" +
                    "    }\n" +
                    "}";
}
