/*
 * Draws a GLImage texture on a centered quad the size of the design area and multiplies its alpha
 * by a per-call value. The first draw compiles one of two fragment shaders, links the program,
 * looks up the uniforms and uploads the quad's vertex buffer; later draws reuse them. The
 * non-legacy path records its attribute setup once in a vertex array object. The legacy path
 * rebinds buffers and pointers on every draw and sets three extra integer uniforms. Texture
 * coordinates are offset and scaled by values from a GLDuangEffectsPreImage, or left as identity,
 * and release frees the GL objects once they exist.
 */
package render.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.GLDuangEffectsPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 该类负责 GLImage 资源的带透明度绘制，并兼容新旧两种属性绑定方式。
 *
 * <p>核心功能包括：</p>
 *
 * <ul>
 * <li>从 {@link GLImage} 中获取纹理对象并绑定用于绘制。</li>
 * <li>根据旧/新版属性绑定方式选择不同的着色器程序和实现逻辑。</li>
 * <li>实现透明度绘制，支持纹理坐标的平移与缩放。</li>
 * <li>提供资源释放接口，包括着色器程序、顶点缓冲对象和 VAO。</li>
 * </ul>
 */
public final class AlphaImageRenderer extends e_2 {

    /**
     * Single-element id arrays filled by the glGen* calls; a vertex array id is generated only in
     * the non-legacy path.
     */
    public final int[] vertexArrayIds = new int[1];
    public final int[] vertexBufferIds = new int[1];
    public int program;
    public int mvpMatrixLocation;
    public int textureLocation;
    public int alphaLocation;
    /**
     * Fixed at construction; selects both the fragment shader and whether a vertex array object is
     * used.
     */
    public final boolean legacyAttributes;
    /**
     * Set at the start of the first draw; it gates the one-time setup and release.
     */
    public boolean initialized = false;
    public final GLImageRenderer renderContext;
    /**
     * The three integer uniform locations below are looked up only in the legacy path.
     */
    public int surfaceTypeLocation;
    public int useRdppLocation;
    public int textureDepthLocation;
    public int texturePositionLocation;
    public int textureScaleLocation;
    /**
     * Sent as u_TextureAPos and u_TextureAScale; the shader samples at (uv + position)·scale, so
     * position (0.25, 0) with scale (0.5, 1) maps u 0..1 to 0.125..0.625.
     */
    public float positionX = 0.0F;
    public float positionY = 0.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    /**
     * Captured once on the first draw, so the quad keeps that size even if the design size changes
     * later.
     */
    public float designWidth;
    public float designHeight;

    public AlphaImageRenderer(GLImageRenderer glImageRenderer, boolean attributes) {
        renderContext = glImageRenderer;
        legacyAttributes = attributes;
    }

    public final void draw(GLImage glImage, float alpha) {
        glImage.bind(false);
        if (!initialized) {
            initialized = true;
            designWidth = renderContext.getDesignWidth();
            designHeight = renderContext.getDesignHeight();

            int vertexShader = renderContext.compileShader(GLES20.GL_VERTEX_SHADER,
                    """
                    #version 320 es
                    layout (location = 0) in vec4 a_position;
                    layout (location = 1) in vec2 a_texCoord;
                    uniform mat4 mMVPMatrix;
                    out vec2 v_texCoord;
                    void main()
                    {
                       gl_Position = mMVPMatrix*a_position;
                       v_texCoord = a_texCoord;
                    }
                    """, null);
            // The draw call always sets u_useRDPP to 0 and u_SurfaceType to 1, so the legacy
            // shader takes its last branch and outputs texture RGB with alpha 1.0 times alpha,
            // ignoring texture alpha. The other shader multiplies the texture's own alpha.
            int fragmentShader = renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, legacyAttributes ?
                    """
                    #version 320 es
                    precision mediump float;
                    in vec2 v_texCoord;
                    uniform vec2 u_TextureAPos;
                    uniform vec2 u_TextureAScale;
                    uniform sampler2D s_TextureMap;
                    uniform float alpha;
                    uniform int u_SurfaceType;
                    uniform int u_useRDPP;
                    uniform int u_TextureDepth;
                    out vec4 fragColor;
                    void main()
                    {
                      vec2 uv = v_texCoord;
                      vec2 uvTexA;
                      uvTexA.x = (uv.x + u_TextureAPos.x) * u_TextureAScale.x;
                      uvTexA.y = (uv.y + u_TextureAPos.y) * u_TextureAScale.y;
                      if (u_useRDPP == 1) {
                        fragColor = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, uvTexA).rgba) : vec4(texture(s_TextureMap, uvTexA).rgb, 0.0);
                      } else {
                        if (u_SurfaceType == 3) {
                          vec4 color = (u_TextureDepth == 1) ? vec4(texture(s_TextureMap, uvTexA).rgba) : vec4(texture(s_TextureMap, uvTexA).rgb, 0.0);
                          fragColor = vec4(color.rgb*color.a, color.a);
                        } else {
                          fragColor = vec4(texture(s_TextureMap, uvTexA).rgb, 1.0);
                        }
                      }
                      fragColor.a *= alpha;
                    }
                    """
                    : """
                    #version 320 es
                    precision mediump float;
                    in vec2 v_texCoord;
                    uniform vec2 u_TextureAPos;
                    uniform vec2 u_TextureAScale;
                    uniform sampler2D s_TextureMap;
                    uniform float alpha;
                    out vec4 fragColor;
                    void main()
                    {
                      vec2 uv = v_texCoord;
                      vec2 uvTexA;
                      uvTexA.x = (uv.x + u_TextureAPos.x) * u_TextureAScale.x;
                      uvTexA.y = (uv.y + u_TextureAPos.y) * u_TextureAScale.y;
                      fragColor = texture(s_TextureMap, uvTexA);
                      fragColor.a *= alpha;
                    }
                    """, null);
            program = renderContext.createProgram(vertexShader, fragmentShader);
            // Shaders are flagged for deletion right after linking; GL keeps them alive while they
            // are attached, so only the program id is kept.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            
            mvpMatrixLocation = GLES20.glGetUniformLocation(program, "mMVPMatrix");
            textureLocation = GLES20.glGetUniformLocation(program, "s_TextureMap");
            alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
            texturePositionLocation = GLES20.glGetUniformLocation(program, "u_TextureAPos");
            textureScaleLocation = GLES20.glGetUniformLocation(program, "u_TextureAScale");

            if (legacyAttributes) {
                surfaceTypeLocation = GLES20.glGetUniformLocation(program, "u_SurfaceType");
                useRdppLocation = GLES20.glGetUniformLocation(program, "u_useRDPP");
                textureDepthLocation = GLES20.glGetUniformLocation(program, "u_TextureDepth");
            }
            
            float designWidth = this.designWidth;
            float halfWidth = designWidth / 2.0F;
            float designHeight = this.designHeight;
            float halfHeight = designHeight / 2.0F;
            // Four corners centered on the origin, from top-left through bottom-left and
            // bottom-right to top-right; a 1080 by 2400 design gives x ±540 and y ±1200. The
            // vertex shader multiplies them by mMVPMatrix.
            float[] vertexData = new float[]{
                    -halfWidth, halfHeight, 0.0F,
                    -halfWidth, -halfHeight, 0.0F,
                    halfWidth, -halfHeight, 0.0F,
                    halfWidth, halfHeight, 0.0F
            };
            // Binding the vertex array first makes the buffer, the attribute pointers and the
            // element buffer below part of its recorded state.
            if (!legacyAttributes) {
                GLES30.glGenVertexArrays(1, vertexArrayIds, 0);
                GLES30.glBindVertexArray(vertexArrayIds[0]);
            }
            
            GLES20.glGenBuffers(1, vertexBufferIds, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0]);
            // A direct buffer in native byte order at 4 bytes per float, 48 bytes for the 12
            // floats; its position is reset to 0 so glBufferData reads from the start.
            FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            vertexBuffer.put(vertexData);
            ((Buffer) vertexBuffer).position(0);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.length * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
            
            // Attribute 0 reads three floats per vertex from offset 0 of the quad buffer.
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderContext, 0, GLES20.GL_ARRAY_BUFFER);

            // Attribute 1 reads two floats per vertex from offset 0 of whatever buffer is bound to
            // GL_ARRAY_BUFFER after the helper call above.
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            // The render context's shared index buffer supplies the six indices drawn as two
            // triangles.
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderContext.getIndicesEBO());
            if (!legacyAttributes) {
                // Unbinding stops later GL calls from changing the recorded vertex array state.
                GLES30.glBindVertexArray(0);
            }
        }

        // Position and scale are refreshed on every draw. Plain images reset them to identity so a
        // previous pre-image's values do not carry over.
        if (glImage instanceof GLDuangEffectsPreImage) {
            GLDuangEffectsPreImage preImage = (GLDuangEffectsPreImage) glImage;
            scaleX = preImage.getScaleX();
            scaleY = preImage.getScaleY();
            positionX = preImage.getPosX();
            positionY = preImage.getPosY();

            // 输出调试信息
            e_2.logDebug("GLImageDrawWithAlpha",
                    "mTextureALocalPosX=" + positionX + ", mTextureALocalPosY=" + positionY + ", mTextureALocalScaleX=" + scaleX
                    + ", mTextureALocalScaleY=" + scaleY + ", preImage: id=" + preImage.getTexture().id + ", height: "
                    + glImage.getHeight() + ", surfaceType: 1,textId = " + preImage.getTexture().id + ", preImageInfo: "
                    + preImage.getDebugInfo());
        } else {
            // 非GLDuangEffectsPreImage类型的初始化
            scaleX = 1.0f;
            scaleY = 1.0f;
            positionX = 0.0f;
            positionY = 0.0f;
        }
        // The program must be in use before the glUniform calls, which apply only to the current
        // program.
        GLES20.glUseProgram(program);
        androidx.exifinterface.media.a_2.setMvpMatrixUniform(mvpMatrixLocation, 1, 0, renderContext, false);
        androidx.exifinterface.media.a_2.bindTextureToSampler(glImage, 0, textureLocation, 0);
        GLES20.glUniform1f(alphaLocation, alpha);
        GLES20.glUniform2f(texturePositionLocation, positionX, positionY);
        GLES20.glUniform2f(textureScaleLocation, scaleX, scaleY);
        if (!legacyAttributes) {
            GLES30.glBindVertexArray(vertexArrayIds[0]);
            // Draws the six unsigned short indices from the element buffer recorded in the vertex
            // array object.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
            GLES30.glBindVertexArray(0);
        } else {
            // With no vertex array object to hold them, the buffers and pointers are rebound each
            // draw in case other drawing changed them.
            GLES20.glUniform1i(surfaceTypeLocation, 1);
            GLES20.glUniform1i(useRdppLocation, 0);
            GLES20.glUniform1i(textureDepthLocation, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferIds[0]);
            GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
            androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(renderContext, 0, GLES20.GL_ARRAY_BUFFER);
            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(1);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderContext.getIndicesEBO());
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
        }
    }

    public final void release() {
        // Nothing exists before the first draw. The glIs* checks skip ids that do not name live
        // objects, and the vertex array is deleted only in the non-legacy path that created it.
        if (this.initialized) {

            if (GLES20.glIsProgram(this.program)) {
                GLES20.glDeleteProgram(this.program);
            }

            if (GLES20.glIsBuffer(this.vertexBufferIds[0])) {
                GLES20.glDeleteBuffers(1, this.vertexBufferIds, 0);
            }

            if (!this.legacyAttributes && GLES30.glIsVertexArray(this.vertexArrayIds[0])) {
                GLES30.glDeleteVertexArrays(1, this.vertexArrayIds, 0);
            }
        }
    }
}
