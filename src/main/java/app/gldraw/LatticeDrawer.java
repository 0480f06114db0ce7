/*
 * Draws a textured image through a triangle mesh whose vertices follow the per-vertex offsets of a
 * SpringLattice, or through a fixed full-screen quad when no lattice is given. The first drawImage
 * call, and the first after release, compiles two shader programs and builds a VAO with a dynamic
 * position buffer, static texture-coordinate and index buffers, plus a line index buffer for
 * lattice edges. Every later call recomputes positions into vertexCache, uploads them with
 * glBufferSubData, sets the texture and mask offset/scale uniforms and draws indexed triangles.
 * release frees the GL objects and clears isPrepared so the next draw rebuilds them; all methods
 * that touch GL need a current GL context.
 */
package app.gldraw;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.torlavik.GLDuangEffectsPreImage;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture2D;
import effects.water.WaterLorraDexConfig;
import log.LogFormatter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * LatticeDrawer — 弹簧晶格网格渲染器。
 *
 * <p>将 {@link SpringLattice} 映射为 GPU 网格（VAO/VBO/EBO），每帧根据晶格位移刷新顶点位置后绘制纹理；
 * 晶格为空时退化为全屏矩形。
 */
public final class LatticeDrawer extends TexturedDrawer {

    private static final String TAG = "GLDuangDraw";

    // ── uniform 位置 ──────────────────────────────────────────

    public int mvpLoc;
    /**
     * Uniform locations inside imageProgram, filled by initProgram during each rebuild; a location
     * is -1 when the name is not active, and glUniform calls with -1 are ignored by GL.
     */
    public int textureLoc;
    public int depthMaskLoc;  // 深度遮罩纹理，surfaceType == 3 时用于叠加 Alpha
    public int alphaLoc;
    public int texturePosLoc;
    public int textureScaleLoc;
    public int maskPosLoc;
    public int maskScaleLoc;

    public int surfaceTypeLoc;
    public int pluginTypeLoc;

    public final int[] vaoIds = new int[1];
    public final int[] bufferIds = new int[1];
    public final int[] texCoordIds = new int[1];
    public final int[] indexIds = new int[1];
    public final int[] outlineIndexIds = new int[1];
    /**
     * May be null, in which case drawImage builds the four-vertex fallback quad and skips
     * per-frame position updates.
     */
    public final SpringLattice lattice;
    /**
     * For the fallback quad this is 6; for a lattice it is COLUMNS * ROWS * 6, e.g. a 10x20
     * lattice gives 1200.
     */
    public int indexCount = 0; // IBO 索引数量，每个四边形 6 个索引
    public boolean isPrepared = false;  // GPU 资源是否已初始化
    public int colorProgram;
    public int imageProgram;

    /**
     * Offset and scale applied to the texture coordinate in the shader as (uv + pos) * scale;
     * drawImage overwrites them on every call, with 0 and 1 giving the unchanged mapping.
     */
    public float textureALocalPosX = 0;
    public float textureALocalPosY = 0;
    public float textureALocalScaleX = 1.0f;
    public float textureALocalScaleY = 1.0f;

    // ── 几何信息 ──────────────────────────────────────────────

    /** 屏幕像素宽度（用于晶格顶点坐标映射，不是纹理像素宽度） */
    public int screenWidth = 0;
    /** 屏幕像素高度（用于晶格顶点坐标映射，不是纹理像素高度） */
    public int screenHeight = 0;

    /** 顶点位置缓存（每顶点 x, y, z），每帧刷新后通过 SubData 上传 */
    public float[] vertexCache = null;

    /**
     * Screen size comes from the renderer's design size once here and is never re-read, so
     * positions keep using this size for the drawer's lifetime.
     */
    public LatticeDrawer(GLImageRenderer renderer,
                         WaterLorraDexConfig settings,
                         SpringLattice lattice) {
        super(renderer, settings);
        screenWidth  = renderer.getDesignWidth();
        screenHeight = renderer.getDesignHeight();
        this.lattice       = lattice;

        LogFormatter.appendAndPrint(new StringBuilder("ctor lattice=")
                .append(lattice != null ? lattice.COLUMNS + "x" + lattice.ROWS : "null")
                .append(" screen=").append(screenWidth).append("x"), screenHeight, TAG);
    }

    /** 编译并链接着色器程序，属性 0 绑定 aPosition，属性 1 绑定 aTexCoord。 */
    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentSource);
        GLES20.glCompileShader(fragmentShader);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        // Attribute locations must be bound before glLinkProgram to take effect; indices 0 and 1
        // match the glVertexAttribPointer slots used when drawImage builds the VAO.
        GLES20.glBindAttribLocation(program, 0, "aPosition");
        GLES20.glBindAttribLocation(program, 1, "aTexCoord");
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only flags them; they stay alive while attached to
        // the program and are freed when the program is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Creates a direct buffer in native byte order, two bytes per short, as GL buffer uploads
     * need, and rewinds it to position 0 so GL reads from the first index; the cast to Buffer
     * selects the position method that exists on every Java runtime.
     */
    public static ShortBuffer toShortBuffer(short[] values) {
        ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) buffer.put(values)).position(0);
        return buffer;
    }

    // ── GL 状态管理 ───────────────────────────────────────────

    @Override
    public final void release() {
        // Only acts when resources were built; each delete is guarded by a glIs* check so names
        // that were never generated are skipped.
        if (isPrepared) {
            // Clearing the cache makes the per-frame upload in drawImage log and skip instead of
            // writing into a deleted buffer.
            vertexCache = null;

            if (GLES20.glIsProgram(imageProgram)) {
                GLES20.glDeleteProgram(imageProgram);
            }

            if (GLES20.glIsProgram(colorProgram)) {
                GLES20.glDeleteProgram(colorProgram);
            }

            // 顶点位置 VBO
            if (GLES20.glIsBuffer(bufferIds[0])) {
                GLES20.glDeleteBuffers(1, bufferIds, 0);
            }

            // TEXCOORD VBO
            if (GLES20.glIsBuffer(texCoordIds[0])) {
                GLES20.glDeleteBuffers(1, texCoordIds, 0);
            }

            // IBO（6 索引三角形）
            if (GLES20.glIsBuffer(indexIds[0])) {
                GLES20.glDeleteBuffers(1, indexIds, 0);
            }

            // IBO（LINES 线框）
            if (GLES20.glIsBuffer(outlineIndexIds[0])) {
                GLES20.glDeleteBuffers(1, outlineIndexIds, 0);
            }

            // VAO
            if (GLES30.glIsVertexArray(vaoIds[0])) {
                GLES30.glDeleteVertexArrays(1, vaoIds, 0);
            }

            // Cleared last so the next drawImage call recreates programs, VAO and buffers from
            // scratch.
            isPrepared = false;
        }

        e_2.logInfo(TAG, "releaseGPU");
    }

    @Override
    public final void initProgram() {
        // ── 纹理渲染管线 ──
        final String vs = "uniform mat4 uMVPMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying highp vec2 vTexCoord;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    vTexCoord = aTexCoord;\n" +
                "}\n";

        // Samples uTexture at (uv + u_TextureAPos) * u_TextureAScale, e.g. uv (0.4, 0.5) with pos
        // (0.1, 0) and scale (0.5, 1) reads (0.25, 0.5). For surface type 3 alpha becomes u_Alpha
        // times the mask's red channel, and rgb is also multiplied by the mask unless pluginType
        // is 1; other surface types use u_Alpha alone.
        final String fs = "precision highp float;\n" +
                "uniform sampler2D uTexture;\n" +
                "uniform sampler2D uDepthMask;\n" +     // 深度遮罩，surfaceType == 3 时叠加 Alpha
                "uniform vec2 u_TextureAPos;\n" +
                "uniform vec2 u_TextureAScale;\n" +
                "uniform vec2 u_MaskPos;\n" +
                "uniform vec2 u_MaskScale;\n" +
                "uniform int uSurfaceType;\n" +
                "uniform float u_Alpha;\n" +
                "varying highp vec2 vTexCoord;\n" +
                "uniform int pluginType;\n" +          // 插件ID
                "void main() {\n" +
                "    vec2 uv = vTexCoord;\n" +
                "    vec2 uvTexA;\n" +
                "    uvTexA.x = (uv.x + u_TextureAPos.x) * u_TextureAScale.x;\n" +
                "    uvTexA.y = (uv.y + u_TextureAPos.y) * u_TextureAScale.y;\n" +
                "    vec4 color = texture2D(uTexture, uvTexA);\n" +
                "    if (uSurfaceType == 3) {\n" +          // 遮罩分支
                // 计算遮罩纹理的 UV
                "        vec2 uvMask;\n" +
                "        uvMask.x = (uv.x + u_MaskPos.x) * u_MaskScale.x;\n" +
                "        uvMask.y = (uv.y + u_MaskPos.y) * u_MaskScale.y;\n" +
                "        float mask = texture2D(uDepthMask, uvMask).r;\n" +
                "        if(pluginType == 1){\n" +
                "             gl_FragColor = vec4(color.rgb, u_Alpha*mask);\n" +
                "        }else{\n" +
                "             gl_FragColor = vec4(color.rgb * mask, u_Alpha*mask);\n" +
                "        }\n" +
                "    } else {\n" +
                // 屏幕模式：透明度叠加
                "        gl_FragColor = vec4(color.rgb, u_Alpha);\n" +
                "    }\n" +
                "}\n";

        imageProgram = buildProgram(vs, fs);

        // ── 纯色/线框渲染管线 ──
        final String cvs =
                "uniform mat4 uMVPMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "void main() {\n" +
                        "    gl_Position = uMVPMatrix * aPosition;\n" +
                        "    gl_PointSize = 8.0;\n" +
                        "}\n";

        final String cfs =
                "precision highp float;\n" +
                        "uniform vec4 uColor;\n" +
                        "void main() {\n" +
                        "    gl_FragColor = uColor;\n" +
                        "}\n";

        colorProgram = buildProgram(cvs, cfs);


        // Locations are looked up only after both programs are built, so they always refer to the
        // imageProgram created in this rebuild.
        mvpLoc       = GLES20.glGetUniformLocation(imageProgram, "uMVPMatrix");
        textureLoc = GLES20.glGetUniformLocation(imageProgram, "uTexture");
        depthMaskLoc   = GLES20.glGetUniformLocation(imageProgram, "uDepthMask");
        surfaceTypeLoc = GLES20.glGetUniformLocation(imageProgram, "uSurfaceType");
        alphaLoc     = GLES20.glGetUniformLocation(imageProgram, "u_Alpha");

        GLES20.glGetUniformLocation(colorProgram, "uMVPMatrix");
        GLES20.glGetUniformLocation(colorProgram, "uColor");
        GLES20.glGetAttribLocation(colorProgram, "aPosition");

        texturePosLoc = GLES20.glGetUniformLocation(imageProgram, "u_TextureAPos");
        textureScaleLoc = GLES20.glGetUniformLocation(imageProgram, "u_TextureAScale");

        maskPosLoc = GLES20.glGetUniformLocation(imageProgram, "u_MaskPos");
        maskScaleLoc = GLES20.glGetUniformLocation(imageProgram, "u_MaskScale");

        // Set per draw to 1 in interactive mode and 0 otherwise, choosing the fragment branch that
        // keeps or scales rgb by the mask.
        pluginTypeLoc = GLES20.glGetUniformLocation(imageProgram, "pluginType");
        e_2.logDebug(TAG, "createShader done");
    }

    // ── 渲染管线 ──────────────────────────────────────────────

    /**
     * 渲染一次晶格网格到当前目标表面。
     *
     * <p>首次调用（或释放后）创建着色器与 VAO/VBO/EBO，之后每帧只刷新顶点位置（glBufferSubData）。
     *
     * @param alphaValue  整体透明度
     * @param surfaceType 目标表面类型，为 3 时使用深度遮罩
     * @param image       要绘制的图片
     * @return 是否完成绘制
     */
    @Override
    public final boolean drawImage(final float alphaValue, int surfaceType, final GLImage image) {
        // Both early returns happen before any GL state changes, so a null or unbindable image
        // leaves nothing enabled.
        if (image == null) {
            e_2.logError(TAG, "doDrawImage: image is null");
            return false;
        }

        // Because this check precedes the build block, GPU resources are created only on the first
        // draw whose image binds.
        if(!image.bind(false)){
            e_2.logWarn(TAG, "doDrawImage: image.bind failed, skip");
            return false;
        }

        // ── 构建几何：首次绘制或释放后重建（着色器 + VAO）──
        if (!isPrepared) {

            // Set before the build starts, so this block runs at most once until release clears
            // the flag.
            isPrepared = true;
            image.getWidth();
            image.getHeight();

            // Creates fresh program names on each rebuild, replacing those deleted by release.
            initProgram();  // create shader and program

            final int[] bufs  = bufferIds;
            final int[] uvBuf = texCoordIds;
            final int[] eboBuf = indexIds;

            if (lattice == null) {

                // lattice 为 null：fallback 直接渲染全屏矩形
                e_2.logWarn(TAG, "createVAO: lattice is null, fallback to fullscreen quad");
                // Positions use a pixel space centred on the screen, the same space as
                // updateVertexPositions, so one MVP matrix serves both paths; a 1080x2340 screen
                // gives corners at ±540, ±1170.
                final float hw = screenWidth / 2.0f;
                final float hh = screenHeight / 2.0f;
                final float[] pos = {
                        -hw, hh, 0, -hw, -hh, 0,
                        hw, hh, 0, hw, -hh, 0
                };
                indexCount = 6;

                GLES30.glGenVertexArrays(1, vaoIds, 0);
                GLES30.glBindVertexArray(vaoIds[0]);

                GLES20.glGenBuffers(1, bufs, 0);
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufs[0]);
                GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER, pos.length * 4,
                        toFloatBuffer(pos), GLES30.GL_STATIC_DRAW);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(0);

                // Vertex 0 is the top-left corner and gets uv (0, 0), vertex 1 is bottom-left with
                // (0, 1), so v grows downward on screen, matching row 0 of the lattice path.
                final float[] uvs = {
                        0, 0, 0, 1,
                        1, 0, 1, 1
                };
                GLES20.glGenBuffers(1, uvBuf, 0);
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, uvBuf[0]);
                GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER, uvs.length * 4,
                        toFloatBuffer(uvs), GLES30.GL_STATIC_DRAW);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);

                // Triangles (0,1,2) and (2,1,3) share the diagonal between vertices 1 and 2 and
                // together cover the whole quad.
                final short[] idx = {0, 1, 2, 2, 1, 3};
                GLES20.glGenBuffers(1, eboBuf, 0);
                GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, eboBuf[0]);
                GLES20.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, idx.length * 2,
                        toShortBuffer(idx), GLES30.GL_STATIC_DRAW);

                // The element-array binding is recorded in the VAO, so the index buffer was bound
                // while the VAO was active; unbinding keeps later buffer binds from altering it.
                GLES30.glBindVertexArray(0);
                e_2.logDebug(TAG, "createFallbackVAO done");

            } else {
                final int cols = lattice.COLUMNS;
                final int rows = lattice.ROWS;
                // Each cell has a vertex at every corner, e.g. 10 columns by 20 rows gives 11 * 21
                // = 231 vertices. Indices are cast to short and drawn as GL_UNSIGNED_SHORT, so
                // values above 32767 still come back right and vertex indices up to 65535 work.
                final int totalVerts = (cols + 1) * (rows + 1);

                // ── 顶点位置缓冲 ──
                vertexCache = new float[totalVerts * 3];  // x, y, z (每顶点)
                // Filled once here so the initial glBufferData upload holds valid positions before
                // the first per-frame SubData.
                updateVertexPositions(lattice, vertexCache);

                // ── 索引缓冲（每个四边形 = 6 个索引）──
                final int quadCount = cols * rows;
                final int idxCount = quadCount * 6;
                final short[] indices = new short[idxCount];
                int idx = 0;
                // Each cell becomes two triangles, (bl, tl, br) and (br, tl, tr), using
                // lattice.index(c, r) to find the vertex slot for column c and row r, with c in
                // 0..cols and r in 0..rows.
                for (int r = 0; r < rows; r++) {
                    for (int c = 0; c < cols; c++) {
                        // BL(左下) BR(右下) TL(左上) TR(右上)
                        short bl = (short) lattice.index(c, r);
                        short br = (short) lattice.index(c + 1, r);
                        short tl = (short) lattice.index(c, r + 1);
                        short tr = (short) lattice.index(c + 1, r + 1);
                        indices[idx++] = bl; indices[idx++] = tl; indices[idx++] = br;
                        indices[idx++] = br; indices[idx++] = tl; indices[idx++] = tr;
                    }
                }
                indexCount = idxCount;

                // ── 创建 VAO ──
                GLES30.glGenVertexArrays(1, vaoIds, 0);
                GLES30.glBindVertexArray(vaoIds[0]);

                // 绑定顶点 VBO（DYNAMIC 每次 SubData 更新）
                GLES20.glGenBuffers(1, bufs, 0);
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufs[0]);
                GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER,
                        vertexCache.length * 4,
                        toFloatBuffer(vertexCache),
                        GLES30.GL_DYNAMIC_DRAW);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(0);

                // 绑定 TEXCOORD VBO
                float[] tc = new float[totalVerts * 2]; // u, v(每顶点)
                // u = c / cols and v = r / rows, e.g. with 4 columns c = 1 gives u = 0.25; row 0
                // sits at the top of the screen with v = 0, like the fallback quad.
                for (int r = 0; r <= rows; r++) {
                    for (int c = 0; c <= cols; c++) {
                        int i = lattice.index(c, r);
                        tc[i * 2 ]     = c /(float) cols;
                        tc[i * 2 + 1 ] = r/(float) rows;
                    }
                }
                GLES20.glGenBuffers(1, uvBuf, 0);
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, uvBuf[0]);
                GLES20.glBufferData(GLES30.GL_ARRAY_BUFFER,
                        tc.length * 4,
                        toFloatBuffer(tc),
                        GLES30.GL_STATIC_DRAW);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);

                // EBO
                GLES20.glGenBuffers(1, eboBuf, 0);
                GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, eboBuf[0]);
                GLES20.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, idxCount * 2,
                        toShortBuffer(indices), GLES30.GL_STATIC_DRAW);

                // The VAO is unbound before the line index buffer is bound, so that binding does
                // not replace the triangle index buffer stored in the VAO.
                GLES30.glBindVertexArray(0);

                // IBO（LINES）：收集晶格边（水平 + 垂直）
                int lineVC = (cols + 1) * rows + cols * (rows + 1);
                final short[] lineIdx = new short[lineVC * 2];
                int li = 0;
                // 水平线
                for (int r = 0; r <= rows; r++) {
                    for (int c = 0; c < cols; c++) {
                        lineIdx[li++] = (short) lattice.index(c, r);
                        lineIdx[li++] = (short) lattice.index(c + 1, r);
                    }
                }
                // 垂直线
                for (int c = 0; c <= cols; c++) {
                    for (int r = 0; r < rows; r++) {
                        lineIdx[li++] = (short) lattice.index(c, r);
                        lineIdx[li++] = (short) lattice.index(c, r + 1);
                    }
                }
                GLES20.glGenBuffers(1, outlineIndexIds, 0);
                GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, outlineIndexIds[0]);
                GLES20.glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, lineIdx.length * 2,
                        toShortBuffer(lineIdx), GLES30.GL_STATIC_DRAW);
                // With no VAO bound this resets the global element-array binding rather than any
                // VAO state.
                GLES20.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, 0);

                LogFormatter.appendAndLog(new StringBuilder("createVAO done VERT=").append(totalVerts)
                        .append(" IDX="), indexCount, TAG);
            }
        }

        // Alpha < 1，或非插件模式下绘制到表面类型 3 时，启用 GL_BLEND
        final boolean needExtraBlend = alphaValue < 1.0f
                || (surfaceType == 3 && !this.settings.useInteractiveMode);
        if (needExtraBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        }

        // glCreateProgram returns 0 when it cannot create a program, so a non-positive name means
        // there is nothing usable to draw with.
        if (imageProgram <= 0) {
            e_2.logError(TAG, "doDrawImage: skip mImgProgram=" + imageProgram);
            return false;
        }

        // ── 每帧位置更新 ────
        if (lattice != null) {
            float[] vc = vertexCache;
            if (vc != null) {
                updateVertexPositions(lattice, vc);
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, bufferIds[0]);
                GLES20.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0,
                        vc.length * 4, toFloatBuffer(vc));
                GLES20.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0);
            } else {
                e_2.logWarn(TAG, "updatePositionVBO: mVertexCache is null, skip (releaseGPU may have been called concurrently)");
            }
        }

        float maskPosX;
        float maskPosY;
        float maskScaleX;
        float maskScaleY;

        //多实例兼容逻辑
        if (this.settings.useInteractiveMode && image instanceof GLDuangEffectsPreImage) {
            //图片本体的位置与缩放
            GLDuangEffectsPreImage multipleImage = (GLDuangEffectsPreImage) image;
            textureALocalScaleX = multipleImage.getScaleX();
            textureALocalScaleY = multipleImage.getScaleY();
            textureALocalPosX = multipleImage.getPosX();
            textureALocalPosY = multipleImage.getPosY();

            //遮罩的位置与缩放
            maskPosX = multipleImage.getPosXNoExpand();
            maskPosY = multipleImage.getPosYNoExpand();
            maskScaleX = multipleImage.getScaleXNoExpand();
            maskScaleY = multipleImage.getScaleYNoExpand();

            // Logs the full placement on every interactive-mode draw.
            StringBuilder sb = new StringBuilder();
            sb.append("mTextureALocalPosX=").append(textureALocalPosX)
                    .append(", mTextureALocalPosY=").append(textureALocalPosY)
                    .append(", mTextureALocalScaleX=").append(textureALocalScaleX)
                    .append(", mTextureALocalScaleY=");
            LogFormatter.appendFloatPair(sb, textureALocalScaleY, ", mMaskLocalPosX=", maskPosX, ", mMaskLocalPosY=");
            LogFormatter.appendFloatPair(sb, maskPosY, ", mMaskLocalScaleX=", maskScaleX, ", mMaskLocalScaleY=");
            LogFormatter.appendAndLog(sb.append(maskScaleY)
                    .append(", mText = ").append(multipleImage.getTexture().id)
                    .append(" , MaskTexture = ").append(((Texture2D) multipleImage.getTexture()).textureId)
                    .append(", preImageInfo = ").append(multipleImage.getDebugInfo())
                    .append(",  surfaceType = "), surfaceType, TAG);
        }else {
            // Resets to the identity mapping so values taken from an earlier interactive-mode
            // image do not carry over to this draw.
            textureALocalScaleX = 1;
            textureALocalScaleY = 1;
            textureALocalPosX = 0;
            textureALocalPosY = 0;
            maskPosX = 0;
            maskPosY = 0;
            maskScaleX = 1;
            maskScaleY = 1;
        }

        // The MVP matrix is fetched from the renderer on every draw, so camera or projection
        // changes apply at once.
        final float[] mvpArr =  renderer.getMatrixManager().getMvpMatrix();
        GLES20.glUseProgram(imageProgram);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpArr, 0);

        final GLImage depthMask = maskImage;
        // The mask image is bound only when drawing to surface type 3 and one has been set through
        // setImages.
        if (surfaceType == 3 && depthMask != null) {
            depthMask.bind(false);
        }

        //绑定目标图片纹理
        image.getTexture().bind(0);

        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniform1i(surfaceTypeLoc, surfaceType);
        GLES20.glUniform1f(alphaLoc, alphaValue);

        GLES20.glUniform2f(texturePosLoc, textureALocalPosX, textureALocalPosY);
        GLES20.glUniform2f(textureScaleLoc, textureALocalScaleX, textureALocalScaleY);
        GLES20.glUniform2f(maskPosLoc, maskPosX, maskPosY);
        GLES20.glUniform2f(maskScaleLoc, maskScaleX, maskScaleY);

        //插件融合选择识别id
        GLES20.glUniform1i(pluginTypeLoc, this.settings.useInteractiveMode ? 1 : 0);

        // In interactive mode the mask sampler reads unit 1, where the image's own texture is
        // bound when it is a Texture2D; otherwise the separate mask image goes to unit 1 only for
        // surface type 3. If neither applies, uDepthMask keeps the value last set in this program.
        if (this.settings.useInteractiveMode) {
            // 绑定图片自带的遮罩纹理到纹理单元 1
            if (image instanceof GLDuangEffectsPreImage) {
                GLDuangEffectsPreImage multipleImage = (GLDuangEffectsPreImage) image;
                if (multipleImage.getTexture() instanceof Texture2D) {
                    Texture2D texture2D = (Texture2D) multipleImage.getTexture();
                    texture2D.bindTexture(1);
                    GLES20.glUniform1i(depthMaskLoc, 1);
                }
            }
        } else if (surfaceType == 3 && depthMask != null && depthMask.getTexture() != null) {
            depthMask.getTexture().bind(1);
            GLES20.glUniform1i(depthMaskLoc, 1);
        }

        // Binding the VAO restores both attribute pointers and the triangle index buffer, so
        // indexCount indices are drawn from offset 0.
        GLES30.glBindVertexArray(vaoIds[0]);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES30.glBindVertexArray(0);

        // Matches the earlier enable, so blending is switched off only if this call switched it
        // on.
        if (needExtraBlend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        return true;
    }

    // ── 内部工具 ──────────────────────────────────────────────

    public final void updateVertexPositions(SpringLattice lat, float[] out) {
        final int cols = lat.COLUMNS;
        final int rows = lat.ROWS;
        final float halfX = screenWidth / 2.0f;
        final float halfY = screenHeight / 2.0f;

        for (int r = 0; r <= rows; r++) {
            for (int c = 0; c <= cols; c++) {
                int idx = lat.index(c, r);
                int i = idx * 3;
                out[i]     = halfX * ((c / (float) cols) * 2.0f - 1.0f) + halfY *lat.offsetX[idx];
                out[i + 1] = halfY * (1.0f - (r / (float) rows) * 2.0f) + halfY *lat.offsetY[idx];
                out[i + 2] = 0;
            }
        }
    }
}
