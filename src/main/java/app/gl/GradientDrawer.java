/*
 * Fills the viewport with a vertical gradient of two, three or four colours, each channel dithered
 * by a per-pixel noise offset. Each draw method first calls initBuffers, which on its first call
 * only builds the program and a VAO holding positions, the renderer's texture coordinates and its
 * index buffer. The method then selects the program, sets uniforms and draws six indices. The
 * colours and the shader's type are uploaded only on the first draw of any kind, guarded by
 * uniformsSet, so later calls keep those values. Only drawFourColors updates alpha on every call.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

public final class GradientDrawer extends GlShaderBase {
    public final GLImageRenderer renderer;
    public int programId;
    public final int[] vao = new int[1];
    public final int[] vbo = new int[1];
    public boolean initialized = false;
    public boolean uniformsSet = false;

    // 几何数据：每个顶点的位置 (x, y, z)
    public final float[] vertices = {
            -1.0f, -1.0f, 0.0f,   // 左下
            -1.0f, 1.0f, 0.0f,   // 左上
            1.0f, 1.0f, 0.0f,   // 右上
            1.0f, -1.0f, 0.0f    // 右下
    };

    public int alphaLocation;
    public int colorFirstLocation, colorSecondLocation, colorThirdLocation, colorFourthLocation;
    public int typeLocation;

    public GradientDrawer(GLImageRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void initProgram() {
        int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
                "#version 320 es\nlayout (location = 0) in vec4 aPosition;\nlayout (location = 1) in vec2 aTexCoord;\nout vec2 vTexCoord;\n\nvoid main() {\n    gl_Position = aPosition;\n    vTexCoord = aTexCoord;\n}\n",
                null);
        // noise gives a value in [0, 1) per pixel from vTexCoord * 20, and mix(c - 1/255, c +
        // 2/255, n) moves each colour between 1/255 below and 2/255 above c. Type 0 blends two
        // gradients (colorSecond to colorFirst and colorFourth to colorThird as vTexCoord.y goes
        // from 0 to 1) by alpha. Type 1 runs from colorSecond to colorFirst. Type 2 runs from
        // colorThird to colorSecond below y 0.5 and from colorSecond to colorFirst above it, so at
        // y 0.75 it sits halfway between colorSecond and colorFirst.
        int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                "#version 320 es\nprecision highp float;\nin vec2 vTexCoord;\nout vec4 fragColor;\nuniform vec3 colorFirst;\nuniform vec3 colorSecond;\nuniform vec3 colorThird;\nuniform vec3 colorFourth;\nuniform float alpha;\nuniform int type;\n\nfloat noise(vec2 st){\n    return fract(sin(dot(st.xy, vec2(12.9898, 78.233))) * 43758.5453);\n}\n\nvoid main(){\n    float n = noise(vTexCoord * 20.0);\n    if (type == 0) {\n        vec3 lightcolor = vec3(colorFourth + (colorThird - colorFourth) * vTexCoord.y);\n        vec3 darkcolor = vec3(colorSecond + (colorFirst - colorSecond) * vTexCoord.y);\n        darkcolor = mix(darkcolor - vec3(1.0 / 255.0), darkcolor + vec3(2.0 / 255.0), n);\n        lightcolor = mix(lightcolor - vec3(1.0 / 255.0), lightcolor + vec3(2.0 / 255.0), n);\n        fragColor = vec4(darkcolor + (lightcolor - darkcolor) * alpha, 1.0);\n    }\n    else if (type == 1) {\n        vec3 color0 = mix(colorSecond - vec3(1.0 / 255.0), colorSecond + vec3(2.0 / 255.0), n);\n        vec3 color1 = mix(colorFirst - vec3(1.0 / 255.0), colorFirst + vec3(2.0 / 255.0), n);\n        fragColor = vec4(mix(color0, color1, vTexCoord.y), 1.0);\n    }\n    else {\n        if (vTexCoord.y < 0.5){\n            vec3 color0 = mix(colorThird - vec3(1.0 / 255.0), colorThird + vec3(2.0 / 255.0), n);\n            vec3 color1 = mix(colorSecond - vec3(1.0 / 255.0), colorSecond + vec3(2.0 / 255.0), n);\n            fragColor = vec4(mix(color0, color1, vTexCoord.y * 2.0), 1.0);\n        }\n        else {\n            vec3 color0 = mix(colorSecond - vec3(1.0 / 255.0), colorSecond + vec3(2.0 / 255.0), n);\n            vec3 color1 = mix(colorFirst - vec3(1.0 / 255.0), colorFirst + vec3(2.0 / 255.0), n);\n            fragColor = vec4(mix(color0, color1, (vTexCoord.y - 0.5) * 2.0), 1.0);\n        }\n    }\n}",
                null);
        programId = renderer.createProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        alphaLocation = GLES20.glGetUniformLocation(programId, "alpha");
        colorFirstLocation = GLES20.glGetUniformLocation(programId, "colorFirst");
        colorSecondLocation = GLES20.glGetUniformLocation(programId, "colorSecond");
        colorThirdLocation = GLES20.glGetUniformLocation(programId, "colorThird");
        colorFourthLocation = GLES20.glGetUniformLocation(programId, "colorFourth");
        typeLocation = GLES20.glGetUniformLocation(programId, "type");
    }

    public final void drawTwoColors(float[] colorFirst, float[] colorSecond) {
        initBuffers();

        // glUseProgram must precede the glUniform calls, which write to the program in use.
        GLES20.glUseProgram(programId);
        if (!uniformsSet) {
            uniformsSet = true;
            GLES20.glUniform3fv(colorFirstLocation, 1, colorFirst, 0);
            GLES20.glUniform3fv(colorSecondLocation, 1, colorSecond, 0);
            GLES20.glUniform1i(typeLocation, 1);
        }

        // 绘制矩形（两个三角形）
        GLES30.glBindVertexArray(vao[0]);
        // Draws 6 unsigned-short indices from the index buffer recorded in the VAO. Unbinding
        // afterwards keeps later buffer binds from other drawers out of this VAO.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    public final void drawThreeColors(float[] colorFirst, float[] colorSecond, float[] colorThird) {
        initBuffers();

        GLES20.glUseProgram(programId);
        if (!uniformsSet) {
            uniformsSet = true;
            GLES20.glUniform3fv(colorFirstLocation, 1, colorFirst, 0);
            GLES20.glUniform3fv(colorSecondLocation, 1, colorSecond, 0);
            GLES20.glUniform3fv(colorThirdLocation, 1, colorThird, 0);
            GLES20.glUniform1i(typeLocation, 2);
        }

        // 绘制矩形（两个三角形）
        GLES30.glBindVertexArray(vao[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    public final void drawFourColors(float[] colorFirst, float[] colorSecond,
                               float[] colorThird, float[] colorFourth, float alpha) {
        initBuffers();

        GLES20.glUseProgram(programId);
        // Set on every call so the dark-to-light blend can change per frame: 0 gives the
        // colorSecond/colorFirst gradient, 1 the colorFourth/colorThird one, and 0.5 lies halfway
        // between them.
        GLES20.glUniform1f(alphaLocation, alpha);
        if (!uniformsSet) {
            uniformsSet = true;
            GLES20.glUniform3fv(colorFirstLocation, 1, colorFirst, 0);
            GLES20.glUniform3fv(colorSecondLocation, 1, colorSecond, 0);
            GLES20.glUniform3fv(colorThirdLocation, 1, colorThird, 0);
            GLES20.glUniform3fv(colorFourthLocation, 1, colorFourth, 0);
            GLES20.glUniform1i(typeLocation, 0);
        }

        // 绘制矩形（两个三角形）
        GLES30.glBindVertexArray(vao[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);
    }

    public final void initBuffers() {
        if (initialized) return;

        initialized = true;
        // initProgram runs here, so programId and the uniform locations exist before any draw
        // method sets uniforms.
        initProgram();

        // 创建并绑定VAO
        GLES30.glGenVertexArrays(1, vao, 0);
        // The VAO is bound before any attribute or element-buffer setup so that this state is
        // recorded in it.
        GLES30.glBindVertexArray(vao[0]);

        // 创建并绑定VBO
        GLES20.glGenBuffers(1, vbo, 0);
        // The 12 floats of vertices (four x, y, z corners) go up as 48 bytes. Attribute 0 then
        // reads them three at a time with stride 0, feeding aPosition at location 0.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);

        // 将顶点数据上传到GPU
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
                vertices.length * 4,
                toFloatBuffer(vertices),
                GLES20.GL_STATIC_DRAW);

        // 配置顶点属性
        GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false,
                0, 0);
        GLES20.glEnableVertexAttribArray(0);

        // 配置顶点属性
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, renderer.getTextureVBO());
        // glVertexAttribPointer captures the buffer bound at that moment. Attribute 1 (aTexCoord,
        // two floats per vertex) therefore reads from the renderer's texture buffer, while
        // attribute 0 keeps vbo.
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
                0, 0);
        // Next the renderer's index buffer is bound while the VAO is still bound, since the
        // element-array binding is part of VAO state. The VAO is then unbound.
        GLES20.glEnableVertexAttribArray(1);

        // 绑定IBO
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer.getIndicesEBO());

        // 解绑
        GLES30.glBindVertexArray(0);
    }
}
