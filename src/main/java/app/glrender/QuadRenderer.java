/*
 * Builds the GL objects for drawing one full-screen textured quad: a linked program plus buffers
 * for vertex positions, texture coordinates and triangle indices. The constructor creates all of
 * them and release frees them. The fragment shader reads an external texture whose left half holds
 * color and right half holds a mask. It can convert color from sRGB to Display P3 and takes alpha
 * from the mask's red channel when u_SurfaceType is 3; any other surface type outputs alpha 1. The
 * constructor and release both issue GL calls, so they must run with the owning GL context
 * current.
 */
package app.glrender;

import android.opengl.GLES20;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * 全屏四边形渲染器，含 VBO 创建、Shader 编译、Shader 程序链接
 */
public final class QuadRenderer {

    /**
     * Four corners in clip space, three floats each (12 floats, 48 bytes), ordered top-left,
     * bottom-left, bottom-right, top-right. z is ignored because the vertex shader uses only xy.
     */
    public static final float[] VERTICES = {
            -1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    /**
     * One (u, v) pair per vertex, in the same order as VERTICES, so v is 1 at the top corners.
     * uTexMatrix transforms these before sampling.
     */
    public static final float[] TEX_COORDS = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    // GL_ELEMENT_ARRAY_BUFFER
    public static final int[] INDICES = {0, 1, 2, 0, 2, 3};

    /**
     * Each id sits in a one-element array because glGenBuffers writes ids into an array. INDICES
     * splits the quad into triangles 0-1-2 and 0-2-3 along the top-left to bottom-right diagonal.
     */
    public final int[] indexBufferId;

    public final GLImageRenderer gl;

    public final int[] vertexBufferId;

    /**
     * Null after release, which is how a repeated release skips the program.
     */
    public ShaderProgram program;

    public final int[] texCoordBufferId;

    public QuadRenderer(GLImageRenderer renderer) {

        this.indexBufferId = new int[1];

        this.vertexBufferId = new int[1];

        this.texCoordBufferId = new int[1];

        this.gl = renderer;

        // The vertex stage applies mMVPMatrix to the position with z forced to 0 and w to 1. It
        // passes the texture coordinate through uTexMatrix to the fragment stage.
        int vertexShader = renderer.compileShader(GLES20.GL_VERTEX_SHADER,
                "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texCoord;\n" +
                        "uniform mat4 mMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = mMVPMatrix * vec4(a_position.xy, 0.0, 1.0);\n" +
                        "    v_texCoord = (uTexMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;\n" +
                        "}", null);

        // SRGBToDisplayP3 linearizes each channel with the sRGB curve (0.02, being below 0.04045,
        // becomes about 0.0015), multiplies by the matrix and re-encodes; the GLSL mat3
        // constructor fills columns, so each written row is a column. colorUV reads the left half
        // and maskUV the same spot in the right half: with u_IsConcat 1, v_texCoord.x 0.4 gives
        // 0.2 and 0.7. Otherwise u_FormRect picks a sub-rectangle first: x 0.25, width 0.5 and
        // v_texCoord.x 0.5 give sampleX 0.5, hence 0.25 and 0.75. Premultiplying color (1, 0.5, 0)
        // by alpha 0.5 gives (0.5, 0.25, 0).
        int fragmentShader = renderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 v_texCoord;\n" +
                        "uniform samplerExternalOES s_TextureMap;\n" +
                        "uniform int u_SurfaceType;\n" +
                        "uniform int u_IsConcat;\n" +
                        "uniform vec4 u_FormRect;\n" +              // [normX, normY, normW, normH]
                        "uniform int u_Premultiply;\n" +
                        "uniform int u_isNeedSRGBToP3;\n" +
                        // sRGB → Display P3
                        "const mat3 SRGB_TO_DP3_MATRIX = mat3(\n" +
                        "     0.8225, 0.0335, 0.0174,\n" +
                        "     0.1775, 0.9669, 0.0723,\n" +
                        "     0.0000, -0.0004, 0.9104);\n" +
                        "vec3 SRGBToDisplayP3(vec3 srgb) {\n" +
                        "    vec3 color = srgb;\n" +
                        "    float Gs = 2.4;\n" +
                        "    float As = 0.94786733;\n" +
                        "    float Bs = 0.052132703;\n" +
                        "    float Cs = 0.07739938;\n" +
                        "    float Ds = 0.04045;\n" +
                        "    float Es = 0.0;\n" +
                        "    float Fs = 0.0;\n" +
                        "    color.r = color.r < Ds ? Cs * color.r + Fs : pow(As * color.r + Bs, Gs) + Es;\n" +
                        "    color.g = color.g < Ds ? Cs * color.g + Fs : pow(As * color.g + Bs, Gs) + Es;\n" +
                        "    color.b = color.b < Ds ? Cs * color.b + Fs : pow(As * color.b + Bs, Gs) + Es;\n" +
                        "    color = SRGB_TO_DP3_MATRIX * color;\n" +
                        "    float Gd = 0.41666666;\n" +
                        "    float Ad = 1.1371188;\n" +
                        "    float Bd = -0.0;\n" +
                        "    float Cd = 12.92;\n" +
                        "    float Dd = 0.003130805;\n" +
                        "    float Ed = -0.05499994;\n" +
                        "    float Fd = -0.0;\n" +
                        "    color.r = color.r < Dd ? Cd * color.r + Fd : pow(Ad * color.r + Bd, Gd) + Ed;\n" +
                        "    color.g = color.g < Dd ? Cd * color.g + Fd : pow(Ad * color.g + Bd, Gd) + Ed;\n" +
                        "    color.b = color.b < Dd ? Cd * color.b + Fd : pow(Ad * color.b + Bd, Gd) + Ed;\n" +
                        "    return color;\n" +
                        "}\n" +
                        "void main() {\n" +
                        "    vec2 colorUV;\n" +
                        "    vec2 maskUV;\n" +
                        "    if (u_IsConcat == 1) {\n" +
                        "        // 景深融合格式（fused_lock.mp4）：左=彩色，右=遮罩\n" +
                        "        colorUV = vec2(v_texCoord.x * 0.5, v_texCoord.y);\n" +
                        "        maskUV  = vec2(0.5 + v_texCoord.x * 0.5, v_texCoord.y);\n" +
                        "    } else {\n" +
                        "        // 非拼接融合视频：从 formRect 区域采样（左半边坐标系归一化）\n" +
                        "        // u_FormRect = [normX, normY, normW, normH]（相对于左半边纹理区域归一化）\n" +
                        "        float sampleX = u_FormRect.x + v_texCoord.x * u_FormRect.z;\n" +
                        "        float sampleY = u_FormRect.y + v_texCoord.y * u_FormRect.w;\n" +
                        "        colorUV = vec2(sampleX * 0.5, sampleY);\n" +
                        "        maskUV  = vec2(0.5 + sampleX * 0.5, sampleY);\n" +
                        "    }\n" +
                        "    vec4 color = texture2D(s_TextureMap, colorUV);\n" +
                        "    if (u_isNeedSRGBToP3 == 1) {\n" +
                        "        color.rgb = SRGBToDisplayP3(color.rgb);\n" +
                        "    }\n" +
                        "    if (u_SurfaceType == 3) {\n" +
                        "        float alpha = texture2D(s_TextureMap, maskUV).r;\n" +
                        "        if (u_Premultiply == 1) {\n" +
                        "            gl_FragColor = vec4(color.rgb * alpha, alpha);\n" +
                        "        } else {\n" +
                        "            gl_FragColor = vec4(color.rgb, alpha);\n" +
                        "        }\n" +
                        "    } else {\n" +
                        "        gl_FragColor = vec4(color.rgb, 1.0);\n" +
                        "    }\n" +
                        "}", null);


        // The shaders are deleted right after linking. GL only flags a shader for deletion while
        // it is attached to a program, so the program stays usable.
        program = renderer.newProgram(vertexShader, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // Data goes through a direct buffer in native byte order because GL reads the raw memory.
        // put leaves the position at the end and glBufferData reads from the current position, so
        // the position is reset. Casting to Buffer binds the call to Buffer.position, which also
        // exists on runtimes without the covariant FloatBuffer override.
        GLES20.glGenBuffers(1, this.vertexBufferId, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId[0]);
        ByteBuffer vertexDataBuf = ByteBuffer.allocateDirect(VERTICES.length * 4);
        vertexDataBuf.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBuf = vertexDataBuf.asFloatBuffer();
        vertexBuf.put(VERTICES);
        ((Buffer) vertexBuf).position(0);
        // Size is capacity times four bytes, so 12 floats give 48 bytes. GL_STATIC_DRAW fits
        // because the data is uploaded once.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuf.capacity() * 4, vertexBuf, GLES20.GL_STATIC_DRAW);
        // The same steps for the texture coordinates: 8 floats, 32 bytes.
        GLES20.glGenBuffers(1, this.texCoordBufferId, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordBufferId[0]);
        ByteBuffer texCoordDataBuf = ByteBuffer.allocateDirect(TEX_COORDS.length * 4);
        texCoordDataBuf.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordBuf = texCoordDataBuf.asFloatBuffer();
        texCoordBuf.put(TEX_COORDS);
        ((Buffer) texCoordBuf).position(0);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, texCoordBuf.capacity() * 4, texCoordBuf, GLES20.GL_STATIC_DRAW);
        // The indices are uploaded as 32-bit ints, 6 of them for 24 bytes, and bound to the
        // element array target.
        GLES20.glGenBuffers(1, this.indexBufferId, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId[0]);
        ByteBuffer indexDataBuf = ByteBuffer.allocateDirect(INDICES.length * 4);
        indexDataBuf.order(ByteOrder.nativeOrder());
        IntBuffer indexBuf = indexDataBuf.asIntBuffer();
        indexBuf.put(INDICES);
        ((Buffer) indexBuf).position(0);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuf.capacity() * 4, indexBuf, GLES20.GL_STATIC_DRAW);
        // Unbinding both targets keeps later GL calls from writing into these buffers by accident.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * glIsBuffer skips ids that are 0 because generation never ran, and ids that no longer name a
     * buffer.
     */
    public final void release() {
        if (GLES20.glIsBuffer(this.vertexBufferId[0])) {
            GLES20.glDeleteBuffers(1, this.vertexBufferId, 0);
        }
        if (GLES20.glIsBuffer(this.texCoordBufferId[0])) {
            GLES20.glDeleteBuffers(1, this.texCoordBufferId, 0);
        }
        if (GLES20.glIsBuffer(this.indexBufferId[0])) {
            GLES20.glDeleteBuffers(1, this.indexBufferId, 0);
        }
        // Returns early when there is no program or its id no longer names one. Otherwise it
        // deletes the program and drops the reference.
        if (this.program == null || !GLES20.glIsProgram(this.program.programId)) {
            return;
        }
        GLES20.glDeleteProgram(this.program.programId);
        this.program = null;
    }
}
