/*
 * Draws the sticker scene for one pass: a background fill, then the sticker units, split into
 * those behind and those in front of a masked subject layer. onDrawBegin clears to the configured
 * color or draws the background image. drawStickers then prepares each unit's texture and draw
 * values, and draws the back range, the subject through MaskBlendProgram, and the front range with
 * premultiplied-alpha blending. Programs, vertex arrays and buffers are created lazily and deleted
 * by releaseGpu, while a dirty flag or releaseTextures only drops the references.
 */
package app.scene.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.exifinterface.media.a_2;
import app.gl.AlphaImageDrawer;
import app.gl.GlShaderBase;
import app.gl2.GlUtil;
import app.math.MatrixStack;
import app.sticker.StickerRender;
import app.sticker2.StickerUnit;
import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import render.NodeConfig;
import fenrodex.StreamingFenroDex;

import java.util.ArrayList;
import java.util.List;

public final class StickerContentNode extends SceneNode {
    public AlphaImageDrawer imageRenderer;
    public final GlUtil glState;
    public MaskBlendProgram maskProgram;
    /**
     * Last surface size seen; starting at 0 makes the first frame run releaseGpu, which then finds
     * nothing to free.
     */
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    public GLImage bgImage;
    public GLImage maskImage;
    /**
     * Read only when the layer renderer is created, so a new list takes effect only after
     * stickerLayer has been cleared.
     */
    public List stickers;
    public StickerLayerRenderer stickerLayer;
    /**
     * Matrix stack from the latest setPass; SceneNode.draw sets it just before each onDrawBegin,
     * and nothing is drawn while it is null.
     */
    public MatrixStack pass;

    public StickerContentNode(StickerRender r, NodeConfig g) {
        super(r, g);
        glState = r.getGL();
    }

    @Override
    public final void onDrawBegin(int pass) {
        if (this.pass == null) {
            return;
        }

        // A dirty node drops its drawers and layer renderer without deleting GL names, so each is
        // rebuilt lazily on its next use.
        if (dirty) {
            imageRenderer = null;
            maskProgram = null;
            if (stickerLayer != null) {
                stickerLayer.ready = false;
                stickerLayer.programId = 0;
                stickerLayer = null;
            }
            dirty = false;
        }
        StickerRender r = context;
        int w = r.getSurfaceWidth();
        int h = r.getSurfaceHeight();
        // A new surface size deletes the GL objects, which drawStickers and the background drawer
        // rebuild on their next use.
        if (surfaceWidth != w || surfaceHeight != h) {
            surfaceWidth = w;
            surfaceHeight = h;
            releaseGpu();
        }

        // Pass 3 draws the stickers and subject only, with no background clear or image.
        if (pass == 3) {
            drawStickers();
            return;
        }

        NodeConfig g = settings;
        // Color type 0 keeps the original background image, and a background color of 0 counts as
        // unset and falls back to it as well.
        if (g.colorType != 0 && g.bgColor != 0) {
            // Premultiplied ARGB clear color.
            int color = g.bgColor;
            // Example: 0x80FF0000 gives a = 128/255 ≈ 0.502, r ≈ 0.502 and g = b = 0; the clear
            // alpha is forced to 1, so the background stays opaque.
            float a = ((color >>> 24) & 0xFF) / 255.0f;
            float r_chan = ((color >>> 16) & 0xFF) / 255.0f * a;
            float g_chan = ((color >>> 8) & 0xFF) / 255.0f * a;
            float b_chan = (color & 0xFF) / 255.0f * a;
            GLES20.glClearColor(r_chan, g_chan, b_chan, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            GLImage gLImage = bgImage;
            if (gLImage != null) {
                if (imageRenderer == null) {
                    // The drawer is built once and reused until dirty, releaseTextures or
                    // releaseGpu clears it.
                    imageRenderer = new AlphaImageDrawer(r, 0);
                }
                imageRenderer.draw(gLImage, 1.0f, 0.0f);
            }
        }

        drawStickers();
    }

    @Override
    public final void releaseTextures() {
        bgImage = null;
        maskImage = null;
        imageRenderer = null;
        maskProgram = null;
        if (stickerLayer != null) {
            stickerLayer.ready = false;
            stickerLayer.programId = 0;
            stickerLayer = null;
        }
    }

    @Override
    public final void releaseGpu() {
        int[] vao;
        int[] vbo;
        // Each object is deleted only if it was set up, and each name is checked with glIs* first,
        // so names not known to the current context are skipped.
        if (imageRenderer != null) {
            imageRenderer.release();
            imageRenderer = null;
        }
        if (maskProgram != null) {
            MaskBlendProgram mp = maskProgram;
            vao = mp.vaoIds;
            vbo = mp.vboIds;
            if (mp.uploaded) {
                if (GLES20.glIsProgram(mp.program)) {
                    GLES20.glDeleteProgram(mp.program);
                }
                if (GLES20.glIsBuffer(vbo[0])) {
                    GLES20.glDeleteBuffers(1, vbo, 0);
                }
                if (GLES30.glIsVertexArray(vao[0])) {
                    GLES30.glDeleteVertexArrays(1, vao, 0);
                }
            }
            maskProgram = null;
        }
        if (stickerLayer != null) {
            StickerLayerRenderer sl = stickerLayer;
            vao = sl.vaoId;
            vbo = sl.indexBuffer;
            if (sl.ready) {
                if (GLES20.glIsProgram(sl.programId)) {
                    GLES20.glDeleteProgram(sl.programId);
                }
                if (GLES20.glIsBuffer(vbo[0])) {
                    GLES20.glDeleteBuffers(1, vbo, 0);
                }
                if (GLES30.glIsVertexArray(vao[0])) {
                    GLES30.glDeleteVertexArrays(1, vao, 0);
                }
                sl.ready = false;
            }
            e_2.logDebug("StickerLayerDraw", "[releaseGPU]");
            stickerLayer = null;
        }
    }

    @Override
    public final void setPass(MatrixStack mvp) {
        super.setPass(mvp);
        pass = mvp;
    }

    /**
     * Builds the layer renderer on first use, prepares per-unit textures and draw values, then
     * draws the back stickers, the subject and the front stickers in that order.
     */
    public final void drawStickers() {
        if (stickerLayer == null) {
            stickerLayer = new StickerLayerRenderer(context);
            stickerLayer.setUnits(stickers);
        }
        StickerLayerRenderer renderer = stickerLayer;
        if (!renderer.units.isEmpty()) {
            GLImageRenderer helper = renderer.renderer;
            // On first use this reads the design size, links the program and stores a centered
            // quad in a vertex array; for a 1080x2340 design the corners are (-540, 1170), (-540,
            // -1170), (540, -1170) and (540, 1170).
            if (!renderer.ready) {
                renderer.canvasWidth = helper.getDesignWidth();
                renderer.canvasHeight = helper.getDesignHeight();
                renderer.initProgram();
                float planeHW = renderer.canvasWidth;
                float planeHH = renderer.canvasHeight;
                float planeL = -planeHW / 2;
                float planeU = planeHH / 2;
                float planeR = planeHW / 2;
                float planeD = -planeHH / 2;
                float[] planeVertices = new float[]{planeL, planeU, 0, planeL, planeD, 0, planeR, planeD, 0, planeR, planeU, 0};
                int[] vao = renderer.vaoId;
                GLES30.glGenVertexArrays(1, vao, 0);
                GLES30.glBindVertexArray(vao[0]);
                int[] vbo = renderer.indexBuffer;
                GLES20.glGenBuffers(1, vbo, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0]);
                // 48 bytes holds the 12 floats of four three-component corners.
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(planeVertices), GLES20.GL_STATIC_DRAW);
                GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                a_2.enableAttribAndBindTextureVbo(helper, 0, GLES20.GL_ARRAY_BUFFER);
                GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glEnableVertexAttribArray(1);
                // Binding the element buffer while the vertex array is bound records it in that
                // array, so later draws only need glBindVertexArray.
                GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, helper.getIndicesEBO());
                GLES30.glBindVertexArray(0);
                renderer.ready = true;
            }
            ArrayList units = renderer.units;
            int n = units.size();
            for (int i = 0; i < n; i++) {
                StickerUnit u = (StickerUnit) units.get(i);
                // Each unit starts not ready; only a unit whose texture is bound and has a
                // positive size ends this loop with drawReady set.
                u.drawReady = false;
                // A frame count of Integer.MAX_VALUE together with a final source selects the
                // final texture, which is created once and then only bound.
                if (u.frameCount == Integer.MAX_VALUE && u.finalSource != null) {
                    if (u.finalTexture == null) {
                        u.finalTexture = new GLImage(u.renderer, u.finalSource, false);
                    }
                    u.finalTexture.bind();
                } else if (u.decoder != null && u.decoder.hasNewFrame) {
                    // A finished animation is kept as a static texture.
                    boolean shouldDowngrade = u.decoder.isFinished;
                    boolean downgraded = false;
                    if (shouldDowngrade) {
                        a_2.appendStringAndLogDebug(new StringBuilder("Downgrading to static texture: "), u.name, "StickerUnit");
                        // The decoder is released before its bitmap is read; if neither the static
                        // bitmap nor the last frame is usable, downgraded stays false and the
                        // regular frame path below runs.
                        u.decoder.release();
                        StreamingFenroDex dec = u.decoder;
                        Bitmap bitmap = dec.staticBitmap != null ? dec.staticBitmap : dec.lastFrame.get();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            if (u.texture == null) {
                                u.texture = new GLImage(u.renderer);
                            }
                            u.texture.rebind(bitmap);
                            a_2.appendStringAndLogDebug(new StringBuilder("Static texture uploaded: "), u.name, "StickerUnit");
                            StreamingFenroDex dec2 = u.decoder;
                            // After the upload only the texture holds the image, so the static
                            // bitmap is recycled and the last-frame reference is cleared.
                            if (dec2.staticBitmap != null && !dec2.staticBitmap.isRecycled()) {
                                dec2.staticBitmap.recycle();
                                dec2.staticBitmap = null;
                                dec2.lastFrame.set(null);
                                e_2.logDebug("StreamingFenroDex", "Static bitmap recycled");
                            }
                            downgraded = true;
                        }
                    }
                    if (!downgraded) {
                        // getAndSet consumes the ready flag atomically, so each decoded frame is
                        // uploaded and counted once; an unbound texture is also refilled from the
                        // current bitmap without being counted.
                        boolean isNewFrame = u.decoder.frameReady.getAndSet(false);
                        StreamingFenroDex dec = u.decoder;
                        Bitmap b = dec.staticBitmap != null ? dec.staticBitmap : dec.lastFrame.get();
                        if (b != null && !b.isRecycled()) {
                            if (u.texture == null) {
                                u.texture = new GLImage(u.renderer);
                            }
                            if (isNewFrame || !u.texture.isBind()) {
                                u.texture.rebind(b);
                                if (isNewFrame) {
                                    u.frameCount++;
                                }
                            }
                        }
                    }
                } else {
                    // Units without an active decoder use a still image, whose texture is created
                    // only once.
                    if (u.texture == null) {
                        // type 1 prefers altSource when it is present.
                        if (u.type == 1 && u.altSource != null) {
                            u.texture = new GLImage(u.renderer, u.altSource, false);
                        } else if (u.source != null) {
                            u.texture = new GLImage(u.renderer, u.source, false);
                        }
                    }
                    u.texture.bind();
                }
                // The final texture is drawn only while the frame count is Integer.MAX_VALUE;
                // otherwise the regular texture is used.
                GLImage target = u.frameCount == Integer.MAX_VALUE && u.finalTexture != null ? u.finalTexture : u.texture;
                if (target != null) {
                    boolean isReady = target.isBind();

                    if (isReady) {
                        int dw = u.renderer.getDesignWidth();
                        int dh = u.renderer.getDesignHeight();

                        // Normalized position to design-space coordinates around the center.
                        u.drawX = (u.currentX - 0.5f) * dw;
                        // Y is flipped so that smaller normalized values lie higher: with currentX
                        // 0.75, currentY 0.25 and a 1080x2340 design, drawX is 270 and drawY is
                        // 585.
                        u.drawY = (0.5f - u.currentY) * dh;

                        float w = target.getWidth();
                        float h = target.getHeight();
                        // A zero-size texture leaves the unit not ready, without logging.
                        if (w <= 0 || h <= 0) {
                            continue;
                        }

                        // Scale is uniform and alpha is fixed at 1 for every ready unit.
                        u.drawScaleX = u.currentScale;
                        u.drawScaleY = u.currentScale;
                        u.drawAlpha = 1.0f;
                        u.drawReady = true;
                        continue;
                    }
                }
                // Reached when there is no texture or the texture is not bound.
                a_2.appendStringAndLogDebug(new StringBuilder("prepareDraw skip (texture not ready): "), u.name, "StickerUnit");
            }
        }

        int count = stickerLayer.units.size();
        StickerDataBean s = settings.stickerData;
        StickerDataBean.SubjectData subj = (s == null) ? null : s.subject;
        // The subject layer needs the background image, the mask image and a subject entry marked
        // as existing.
        boolean hasSubject = bgImage != null
                && maskImage != null
                && subj != null
                && subj.exists;
        // With nothing to draw, the method returns before touching blend state.
        if (count == 0 && !hasSubject) {
            return;
        }

        {
            glState.getClass();


            GLES20.glEnable(GLES20.GL_BLEND);
        }

        {
            glState.getClass();


            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA matches premultiplied colors such as the mask
            // shader's color.rgb * alpha output.
            GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // Without a subject, bgCount stays at count, so every sticker is drawn by the first range
        // call and the second call is skipped.
        int bgCount = count;

        // Stickers before the first one below the subject are drawn behind it.
        if (hasSubject) {
            int subjectZ = 0;

            StickerDataBean.SubjectData sd;
            StickerDataBean s2 = settings.stickerData;
            if (s2 == null) sd = null;
            else {
                sd = s2.subject;
            }
            // Missing subject data leaves the threshold at 0.
            if (sd != null) subjectZ = sd.zOrder;
            // Example: with subjectZ 5 and zOrders 9, 7, 3, 1, the scan stops at index 2, so units
            // 0 and 1 go behind the subject and units 2 and 3 in front; if no unit is below
            // subjectZ, all of them go behind.
            bgCount = 0;
            if (stickerLayer != null) {
                int total = stickerLayer.units.size();
                bgCount = total;
                int i=0;
                while (true) {
                    if (i >= total) {
                        break;
                    }
                    ArrayList<StickerUnit> list = stickerLayer.units;
                    StickerUnit u = (i < 0 || i >= list.size()) ? null : list.get(i);
                    if (u != null && u.zOrder < subjectZ) {
                        bgCount = i;
                        break;
                    }
                    i++;
                }
            }
        }

        if (bgCount > 0) {
            stickerLayer.drawRange(0, bgCount);
        }
        if (hasSubject) {
            if (maskProgram == null) {
                this.maskProgram = new MaskBlendProgram(context);
            }
            MaskBlendProgram prog = maskProgram;

            GLImage fg = bgImage;
            GLImage mask = maskImage;
            int[] vaoId = prog.vaoIds;
            GLImageRenderer renderer1 = prog.renderer;
            // The subject is skipped entirely if the foreground image cannot be bound, but the
            // front stickers are still drawn.
            boolean isForegroundValid = fg.bind(false);


            if (isForegroundValid) {

                // The flag is set before the quad is built, and the quad matches the sticker
                // layer's, centered on the design size.
                if (!prog.uploaded) {
                    prog.uploaded = true;
                    prog.designWidth = renderer1.getDesignWidth();
                    prog.designHeight = renderer1.getDesignHeight();
                    prog.initProgram();
                    float planeHW = prog.designWidth;
                    float planeHH = prog.designHeight;
                    float planeL = (-planeHW) / 2;
                    float planeU = ( planeHH) / 2;
                    float planeR = ( planeHW) / 2;
                    float planeD = (-planeHH) / 2;
                    float[] planeVertices = {planeL, planeU, 0, planeL, planeD, 0, planeR, planeD, 0, planeR, planeU, 0};
                    GLES30.glGenVertexArrays(1, vaoId, 0);
                    GLES30.glBindVertexArray(vaoId[0]);
                    int[] vboId = prog.vboIds;
                    GLES20.glGenBuffers(1, vboId, 0);
                    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboId[0]);
                    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 48, GlShaderBase.toFloatBuffer(planeVertices), GLES20.GL_STATIC_DRAW);
                    GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, 0, 0);
                    a_2.enableAttribAndBindTextureVbo(renderer1, 0, GLES20.GL_ARRAY_BUFFER);
                    GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, 0);
                    GLES20.glEnableVertexAttribArray(1);
                    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, renderer1.getIndicesEBO());
                    GLES30.glBindVertexArray(0);
                }
                boolean hasMask = mask != null;

                if (hasMask) {
                    mask.bind(false);
                }
                GLES20.glUseProgram(prog.program);
                a_2.setMvpMatrixUniform(prog.mvpLocation, 1, 0, renderer1, false);
                if (fg.getTexture() == null) {
                    e_2.logError("GLImageDrawWithAlpha", "Texture is null, cannot draw foreground.");
                } else {

                    a_2.bindTextureToSampler(fg, 0, prog.textureLocation, 0);
                    boolean drawForeground = true;
                    // A mask without a texture skips the foreground instead of falling back to the
                    // image's own alpha.
                    if (hasMask) {
                        if (mask.getTexture() == null) {
                            e_2.logError("GLImageDrawWithAlpha", "Mask texture is null, skip foreground (no valid alpha source).");
                            drawForeground = false;
                        } else {

                            a_2.bindTextureToSampler(mask, 1, prog.maskLocation, 1);
                        }
                    }
                    if (drawForeground) {
                        GLES20.glUniform1i(prog.hasMaskLocation, hasMask ? 1 : 0);

                        GLES30.glBindVertexArray(vaoId[0]);

                        // Six unsigned short indices draw the quad as two triangles from the
                        // element buffer stored in the vertex array.
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, 0);

                        GLES30.glBindVertexArray(0);
                    }
                }
            }
        }
        // Stickers from bgCount on are drawn over the subject.
        if (bgCount < count) {
            stickerLayer.drawRange(bgCount, count);
        }
        {
            glState.getClass();

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
