/*
 * Runs a full-screen pass that softens the input texture vertically by averaging three samples
 * spaced 3 pixels apart, and writes the result with a uniform alpha. The constructor copies the
 * transition widths for the configured style. createPrograms compiles the shader. updateUniforms
 * stores progress and alpha and uploads them with the surface size and widths, and drawEffect runs
 * one of the base class's two draw routines with the program. createPrograms must run before
 * updateUniforms or drawEffect, which read program.programId, and after release sets program to
 * null it must run again.
 */
package app.glrender;

import android.opengl.GLES20;

import app.gl2.GlUtil;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.RIEffectConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;
import postprocessing.FullScreenEffect;

public final class TransitionEffect extends FullScreenEffect {
    /**
     * Makes drawEffect use drawBlended instead of drawPass; the constructor sets it to false.
     */
    public boolean reversed;
    public float transitionWidth;
    public float maskTransitionWidth;
    public ShaderProgram program;
    public final GlUtil gl;

    public float progress;

    public float alpha;

    /**
     * Style ids 1 to 5 read transitionWith and maskTransitionWith from d1 to d5 in turn; any other
     * id returns early and leaves both widths at 0.
     */
    public TransitionEffect(GLImageRenderer context, RIEffectConfigure configure,
            int width, int height) {
        super(context, width, height);
        this.reversed = false;
        this.gl = context.getGL();
        switch (configure.getStyleId()) {
            case 1 -> {
                transitionWidth = configure.d1.transitionWith;
                maskTransitionWidth = configure.d1.maskTransitionWith;
            }
            case 2 -> {
                transitionWidth = configure.d2.transitionWith;
                maskTransitionWidth = configure.d2.maskTransitionWith;
            }
            case 3 -> {
                transitionWidth = configure.d3.transitionWith;
                maskTransitionWidth = configure.d3.maskTransitionWith;
            }
            case 4 -> {
                transitionWidth = configure.d4.transitionWith;
                maskTransitionWidth = configure.d4.maskTransitionWith;
            }
            case 5 -> {
                transitionWidth = configure.d5.transitionWith;
                maskTransitionWidth = configure.d5.maskTransitionWith;
            }
            default -> {
                return;
            }
        }

    }

    @Override
    public final void createPrograms() {
        AbstractGLRender context = this.context;
        String vShaderStr =
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nout vec2 vTexCoord;\nvoid main() {\n"
                        + "    gl_Position = vec4(aPosition.xy, 0.0, 1.0);\n"
                        + "    vTexCoord = aTexCoord;\n"
                        + "}";
        // dpx.y is 3 divided by the surface height, e.g. 3 / 2400 = 0.00125 for a 2400-pixel-high
        // surface, and each sample's alpha is replaced by 1 before averaging, so the texture's own
        // alpha never reaches the output.
        String fShaderStr =
                "#version 320 es\nprecision mediump float;\nuniform sampler2D uTex;\nuniform vec2 u_Resolution;\nuniform float u_ProgressM;\nuniform float u_TransWidth;\nuniform float u_MaskTransWidth;\nuniform float u_Alpha;\nin vec2 vTexCoord;\nout vec4 fragColor;\nvoid main() {\n"
                        + "    vec4 color;\n"
                        + "    float pam = u_ProgressM*(1.0 + u_TransWidth*2.0) - u_TransWidth; // 平移计算过渡带;\n"
                        + "    float pMask = smoothstep(pam - u_MaskTransWidth, pam, vTexCoord.x) * smoothstep(pam + u_MaskTransWidth, pam, vTexCoord.x);\n"
                        + "    vec2 dpx = 1.0/u_Resolution * 3.0;\n"
                        + "    vec2 uv = vTexCoord;\n"
                        + "    vec4 c0 = vec4(texture(uTex, vec2(uv.x, uv.y - dpx.y)).rgb, 1.0);\n"
                        + "    vec4 c1 = vec4(texture(uTex, vec2(uv.x, uv.y)).rgb, 1.0);\n"
                        + "    vec4 c2 = vec4(texture(uTex, vec2(uv.x, uv.y + dpx.y)).rgb, 1.0);\n"
                        + "    color = (c0 + c1 + c2) / 3.;\n"
                        + "    fragColor = vec4(color.rgb, u_Alpha);\n"
                        + "}";
        int vLoadShader = context.compileShader(GLES20.GL_VERTEX_SHADER, vShaderStr, null);
        int fLoadShader = context.compileShader(GLES20.GL_FRAGMENT_SHADER, fShaderStr, null);
        this.program = context.newProgram(vLoadShader, fLoadShader);
        // Only program.programId is used afterwards, by release, drawEffect and updateUniforms, so
        // the shader objects are not kept.
        GLES20.glDeleteShader(vLoadShader);
        GLES20.glDeleteShader(fLoadShader);
    }

    @Override
    public final void release() {
        super.release();
        // glIsProgram keeps the delete from running on a name that is no longer a program; program
        // becomes null only when a deletion happens.
        if (this.program != null && GLES20.glIsProgram(this.program.programId)) {
            GLES20.glDeleteProgram(this.program.programId);
            this.program = null;
        }
    }

    @Override
    public final void drawEffect() {
        // Both routines draw renderTarget with this program; reversed only selects which
        // base-class routine runs.
        if (this.reversed) {
            this.drawBlended(this.renderTarget, this.program.programId);
        } else {
            this.drawPass(this.renderTarget, null, this.program.programId);
        }
    }

    public final void updateUniforms(float progress, float alpha) {
        this.progress = progress;
        this.alpha = alpha;
        // glUniform calls set values on the program currently in use, so this program must be made
        // current before any of them.
        GLES20.glUseProgram(this.program.programId);
        int location;
        if (this.program.hasUniform("u_Resolution")) {
            location = this.program.getUniformLocation("u_Resolution");
            // The surface size is read fresh on every call, so a resize is reflected on the next
            // update.
            float surfaceWidth = this.context.getSurfaceWidth();
            float surfaceHeight = this.context.getSurfaceHeight();
            GLES20.glUniform2f(location, surfaceWidth, surfaceHeight);
        }

        if (this.program.hasUniform("u_ProgressM")) {
            location = this.program.getUniformLocation("u_ProgressM");
            // Non-positive progress is shifted up by one
            float progressValue = this.progress <= 0.0F ? this.progress + 1.0F : this.progress;
            // For example, -0.25 is sent as 0.75 and 0 as 1.0, while 0.4 is sent unchanged; the
            // stored progress field keeps the unshifted value.
            GLES20.glUniform1f(location, progressValue);
        }

        // Each uniform is set only when hasUniform reports it, so a shader that drops one of them
        // needs no change here.
        if (this.program.hasUniform("u_TransWidth")) {
            location = this.program.getUniformLocation("u_TransWidth");
            GLES20.glUniform1f(location, this.transitionWidth);
        }

        if (this.program.hasUniform("u_MaskTransWidth")) {
            location = this.program.getUniformLocation("u_MaskTransWidth");
            GLES20.glUniform1f(location, this.maskTransitionWidth);
        }

        if (this.program.hasUniform("u_Alpha")) {
            location = this.program.getUniformLocation("u_Alpha");
            GLES20.glUniform1f(location, this.alpha);
        }

    }
}
