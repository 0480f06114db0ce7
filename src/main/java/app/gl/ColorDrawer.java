/*
 * Builds a GL program that fills geometry with one flat RGB colour from the color uniform at the
 * opacity held in alpha. The vertex shader passes positions straight to clip space with no matrix,
 * so the ±1 quad in vertices covers the whole viewport.
 */
package app.gl;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class ColorDrawer extends GlShaderBase {
    public final GLImageRenderer renderer;

    public int alphaLocation;
    public int colorLocation;
    public int programId;

    public final int[] vao = new int[1];
    public final int[] vbo = new int[1];

    // 彩色矩形顶点数据：位置 (x, y, z)
    public final float[] vertices = {
            1f, 1f, 0f,     // 右上角
            -1f, 1f, 0f,    // 左上角
            -1f, -1f, 0f,   // 左下角
            1f, -1f, 0f     // 右下角
    };

    public boolean initialized = false;

    public ColorDrawer(GLImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void initProgram() {
        int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 a_position;\nvoid main()\n{\n  gl_Position = a_position;\n}\n",
                null);
        int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                "#version 320 es\nprecision mediump float;\nuniform vec3 color;\nuniform float alpha;\nout vec4 fragColor;\nvoid main()\n{\n  fragColor = vec4(color, alpha);\n}\n",
                null);
        // Uniform locations are read only after the program id exists. A draw must call
        // glUseProgram(programId) before setting colorLocation and alphaLocation, since glUniform
        // writes to the program in use.
        programId = renderer.createProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
        colorLocation = GLES20.glGetUniformLocation(programId, "color");
    }
}
