/*
 * Draws the current video frame of a RasterResource's player once per prepare call. When depth
 * mode is enabled on the EldaBexConfigure, it issues raw GLES calls through a QuadRenderer's
 * program; otherwise it draws through a TextureDrawer compiled from VERTEX_SHADER and the
 * raster/dv.glsl fragment shader. Both drawers are created lazily and dropped when the node is
 * dirty or the surface size changes. resource must be assigned before prepare, and onRelease or
 * onInvalidate clears it again.
 */
package app.render3;

import android.opengl.GLES20;

import com.vivo.livewallpaper.box.wallpaper.raster.bean.EffectConfigure;
import com.vivo.livewallpaper.box.wallpaper.raster.bean.EldaBexConfigure;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

import app.glrender.QuadRenderer;
import app.glrender.TextureDrawer;
import app.gl2.GlUtil;
import app.log.WallpaperUtils;
import app.eldabex.RasterResource;
import app.image.ImageSource;

import mediaplayer.GLImage;

/**
 * Draws the current video frame from resource, through QuadRenderer in depth mode or a
 * TextureDrawer otherwise; configure must be an EldaBexConfigure.
 */
public final class VideoRenderNode extends EffectRenderNode {
    /**
     * Deletes the texture drawer's program only while GL still reports it as a program, releases
     * the depth renderer, and clears resource so prepare draws nothing until a new one is set.
     */
    @Override
    public final void onRelease() {
        if (videoDraw != null) {
            if (videoDraw.program != null && GLES20.glIsProgram(videoDraw.program.programId)) {
                GLES20.glDeleteProgram(videoDraw.program.programId);
                videoDraw.program = null;
            }
            videoDraw = null;
        }
        if (depthDraw != null) {
            depthDraw.release();
            depthDraw = null;
        }
        resource = null;
        WallpaperUtils.logVLogDebug("VideoRasterRenderNode", "setRiResNull p");
    }

    /**
     * Drops the drawers without touching GL objects, unlike onRelease; resource is cleared here as
     * well.
     */
    @Override
    public final void onInvalidate() {
        if (videoDraw != null) {
            videoDraw = null;
        }
        if (depthDraw != null) {
            depthDraw = null;
        }
        resource = null;
        WallpaperUtils.logVLogDebug("VideoRasterRenderNode", "setRiResNull p");

    }

    /**
     * Supplies videoPlayer, whose videoImage, transformMatrix and dataSpace feed every draw.
     */
    public RasterResource resource;
    public int lastWidth;
    public int lastHeight;
    public GlUtil gl;
    public TextureDrawer videoDraw;
    public QuadRenderer depthDraw;

    public VideoRenderNode(GLImageRenderer renderer, EffectConfigure configure) {
        super(renderer, configure);
    }

    @Override
    public final void prepare() {
        // render begin
        if (dirty) {
            // Dirty only drops the drawer references; the checks below recreate whichever drawer
            // the current mode needs.
            WallpaperUtils.logLvSdkInfo("VideoRasterRenderNode", "onDrawFrameBegin: lost context");
            dirty = false;
            videoDraw = null;
            depthDraw = null;
        }
        // A size change deletes the drawers' GL objects the way onRelease does, which forces a
        // rebuild for the new surface.
        if (lastWidth != renderContext.getSurfaceWidth() || lastHeight != renderContext.getSurfaceHeight()) {
            lastWidth = renderContext.getSurfaceWidth();
            lastHeight = renderContext.getSurfaceHeight();
            if (videoDraw != null) {
                if (videoDraw.program != null && GLES20.glIsProgram(videoDraw.program.programId)) {
                    GLES20.glDeleteProgram(videoDraw.program.programId);
                    videoDraw.program = null;
                }
                videoDraw = null;
            }
            if (depthDraw != null) {
                depthDraw.release();
                depthDraw = null;
            }
        }
        if (resource == null) {
            WallpaperUtils.logVLogError("VideoRasterRenderNode", "mRVRes is null");
            return;
        }
        // The video frame: the player's external texture and its quad.
        GLImage image = resource.videoPlayer.videoImage;
        if (image == null) {
            WallpaperUtils.logVLogError("VideoRasterRenderNode", "onDrawFrameBegin: imageA or imageB is null");
            return;
        }

        EldaBexConfigure ec = (EldaBexConfigure) configure;

        if (ec.isDepthModeEnable()) {
            if (depthDraw == null) {
                WallpaperUtils.logLvSdkInfo("VideoRasterRenderNode", "onDrawFrameBegin: create depth draw");
                depthDraw = new QuadRenderer(renderContext);
            }
            int surfaceType = ec.surfaceType;
            WallpaperUtils.logVLogDebug("VideoRasterRenderNode", "onDrawFrameBegin: depth draw surfaceType=" + surfaceType);
            renderContext.getMatrixManager().getMvpMatrix();
            // needOpacity inverts the plugin flag: a plugin gives 0 and anything else gives 1,
            // which is uploaded as u_Premultiply.
            int isPlugin = ec.isPlugin() ? 1 : 0;
            int needOpacity = isPlugin ^ 1;
            QuadRenderer drawer = depthDraw;
            float[] texMatrix = resource.videoPlayer.transformMatrix;
            ec.getVideoRealWidth();
            ec.getVideoRealHeight();
            ec.getVideoFormRect();
            int dataSpace = resource.videoPlayer.dataSpace;
            GLImageRenderer drawContext = drawer.gl;
            ShaderProgram program = drawer.program;
            // Without a linked program nothing is drawn, yet the method still returns below and
            // never falls back to the texture drawer.
            if (program != null) {
                GLES20.glUseProgram(program.programId);
                image.setup();
                // The 180-degree rotation is pushed, uploaded as mMVPMatrix and popped again, so
                // the shared matrix stack is unchanged for later draws.
                drawContext.getMatrixManager().pushMatrix();
                drawContext.getMatrixManager().rotate(180.0f, 1.0f, 0.0f);
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(drawer.program.programId, "mMVPMatrix"), 1, false,
                        drawContext.getMatrixManager().getMvpMatrix(), 0);
                drawContext.getMatrixManager().popMatrix();
                GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(drawer.program.programId, "uTexMatrix"), 1, false,
                        texMatrix, 0);
                int textureLocation = GLES20.glGetUniformLocation(drawer.program.programId, "s_TextureMap");
                image.bindTexture();
                GLES20.glUniform1i(textureLocation, 0);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(drawer.program.programId, "u_SurfaceType"), surfaceType);
                // u_IsConcat is fixed at 1 here, whereas the texture path reads isVideoIsConcat
                // from the configure.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(drawer.program.programId, "u_IsConcat"), 1);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(drawer.program.programId, "u_Premultiply"), needOpacity);
                int colorSpace = com.torviria.core.utils.f_2.colorSpaceType(dataSpace);
                // The flag is 1 only when wide colour gamut and sRGB-to-P3 video are both enabled
                // and colorSpaceType maps dataSpace to 1.
                int needSRGBToP3 = drawContext.isWideColorGamutEnabled() && drawContext.isVideoSRGBToP3Enable()
                        && colorSpace == 1 ? 1 : 0;
                GLES20.glUniform1i(GLES20.glGetUniformLocation(drawer.program.programId, "u_isNeedSRGBToP3"), needSRGBToP3);
                GLES20.glUniform4f(GLES20.glGetUniformLocation(drawer.program.programId, "u_FormRect"), 0.0f, 0.0f, 1.0f, 1.0f);
                // For surface type 3, a non-plugin blends with GL_ONE and GL_ONE_MINUS_SRC_ALPHA,
                // the premultiplied-colour blend that matches u_Premultiply 1, while a plugin
                // overwrites with blending off; other surface types keep the current blend state.
                if (surfaceType == 3) {
                    if (isPlugin == 0) {
                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    } else {
                        GLES20.glDisable(GLES20.GL_BLEND);
                    }
                }
                // Attribute 0 reads three floats per vertex from the image's own vertex buffer,
                // and attribute 1 reads two floats per vertex from the buffer bound by the call
                // after it.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, image.bufferId);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                androidx.exifinterface.media.a_2.enableAttribAndBindTextureVbo(drawContext, 0, GLES20.GL_ARRAY_BUFFER);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);
                // Six unsigned-short indices from the renderer's shared index buffer draw the quad
                // as two triangles.
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, drawContext.getIndicesEBO());
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);
                // Buffers and attribute arrays are unbound and disabled so that later draws do not
                // inherit them.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
                GLES20.glDisableVertexAttribArray(1);
                GLES20.glDisableVertexAttribArray(0);
                // Turns off only the blending that the surface type 3 branch above may have
                // enabled.
                if (surfaceType == 3) {
                    GLES20.glDisable(GLES20.GL_BLEND);
                }
            }
            return;
        }

        // The texture drawer is built once: both shaders are compiled, linked and then deleted,
        // which GL allows because a shader attached to a program stays alive until the program is
        // deleted.
        if (videoDraw == null) {
            WallpaperUtils.logLvSdkInfo("VideoRasterRenderNode", "onDrawFrameBegin: create video draw");
            TextureDrawer drawer = new TextureDrawer();
            drawer.context = renderContext;
            drawer.gl = renderContext.getGL();
            String shader = WallpaperUtils.readResourceAsString(renderContext.getContext(), new ImageSource(1, "raster/dv.glsl"));
            final int vertexShader = renderContext.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER, null);
            final int fragmentShader = renderContext.compileShader(GLES20.GL_FRAGMENT_SHADER, shader, null);
            drawer.program = renderContext.newProgram(vertexShader, fragmentShader);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            videoDraw = drawer;
        }
        boolean isVideoIsConcat = ec.isVideoIsConcat();
        // Alpha under 1 is drawn blended at that alpha, and anything else draws unblended at
        // exactly 1, so 0.4 blends at 0.4 while 1.3 draws as 1.0.
        if (transform.alpha < 1.0f) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            videoDraw.drawWithParams(
                    image,
                    resource.videoPlayer.transformMatrix,
                    transform.alpha,
                    resource.videoPlayer.dataSpace,
                    isVideoIsConcat);
            GLES20.glDisable(GLES20.GL_BLEND);
        } else {
            videoDraw.drawWithParams(
                    image,
                    resource.videoPlayer.transformMatrix,
                    1.0f,
                    resource.videoPlayer.dataSpace,
                    isVideoIsConcat);
        }
    }

    /**
     * Positions are transformed by mMVPMatrix and texture coordinates by uTexMatrix, and only the
     * xy of the result pass to the fragment shader as v_texCoord.
     */
    private final static String VERTEX_SHADER = "attribute vec4 a_position;   \n" +
            "attribute vec4 a_texCoord;   \n" +
            "uniform mat4 mMVPMatrix;   \n" +
            "uniform mat4 uTexMatrix;   \n" +
            "varying vec2 v_texCoord;                       \n" +
            "void main()                                \n" +
            "{                                          \n" +
            "   gl_Position = mMVPMatrix*a_position;               \n" +
            "   v_texCoord = (uTexMatrix*a_texCoord).xy;                \n" +
            "}                                          \n";
}
