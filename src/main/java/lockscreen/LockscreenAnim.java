/*
 * Draws one full-screen quad with OpenGL ES 2.0, filling it either with the latest SurfaceTexture
 * frame through an external-texture program or with one of several 2D textures. The constructor
 * sizes the quad in pixel units around the origin. initMatrix must run before drawing, since
 * drawAnim returns early while mMatrixManager is null. initVertexBuffers uploads the quad and
 * texture coordinates into buffer objects that both draw methods bind. Every GL call needs a
 * current GL context on the calling thread, and the program, attribute, uniform and texture handle
 * fields must hold valid values before drawing.
 */
package lockscreen;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.math.MatrixStack;
import app.wallpaper.DeviceUtils;

import com.bumptech.glide.e_2;

import log.LogFormatter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class LockscreenAnim {
    /**
     * drawAnim chooses what to draw from its argument, not from this field.
     */
    public int mDrawStatus;
    /**
     * Index into whichever texture array drawAnim selects; on fold devices both selected arrays
     * have two entries, so it must stay below 2 there and below 3 otherwise.
     */
    public int mFirstBitmapIndex;
    public MatrixStack mMatrixManager;
    public int mMediaCoordAttr;
    public int mMediaMatrixUniform;
    public int mMediaPosAttr;
    public int mMediaProgram;
    public int mMediaSamplerUniform;
    public int mMediaTexId;
    public int mScreenHeight;
    public int mScreenWidth;
    public SurfaceTexture mSurfaceTexture;
    public FloatBuffer mVertexBuffer;
    /**
     * Corners ordered top-left, top-right, bottom-left, bottom-right, so a four-vertex triangle
     * strip covers the whole rectangle.
     */
    public final float[] mVertexCoords;
    public final Context mContext;
    public FloatBuffer flippedTexCoordBuffer;
    /**
     * Same corners as unitTexCoords with the v axis reversed, so an image drawn with it would
     * appear upside down relative to unitTexCoords.
     */
    public final float[] flippedTexCoords;
    public final int flippedTexCoordsSize;
    public final int[] foldLastTextures;
    public final String[] foldLastPaths;
    public FloatBuffer unitTexCoordBuffer;
    public final float[] unitTexCoords;
    public final int unitTexCoordsSize;
    public int texProgram;
    public int texAlphaUniform;
    public int texCoordAttr;
    public int texMatrixUniform;
    public int texPosAttr;
    public int texSamplerUniform;

    public final int vertexBufferSize;


    public final String[] contentPaths;
    public final String[] firstPaths;
    public final String[] lastPaths;
    public final int[] contentTextures;
    public final int[] firstTextures;
    public final int[] lastTextures;
    public final int[] spareTextureIds;
    public final int[] spareBufferIds;
    /**
     * Buffer 0 holds quad positions, 1 the unit texture coordinates and 2 the flipped ones, all
     * filled by initVertexBuffers.
     */
    public final int[] mVboIds;


    public LockscreenAnim(Context context, int width, int height) {
        // These literals fit a 1080 by 2400 screen and are overwritten below from the real size.
        this.mVertexCoords = new float[]{-540.0f, 1200.0f, 540.0f, 1200.0f, -540.0f, -1200.0f, 540.0f, -1200.0f};
        this.unitTexCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        this.flippedTexCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        // Byte sizes for the direct buffers: 8 floats at 4 bytes each is 32 bytes.
        this.vertexBufferSize = this.mVertexCoords.length * 4;
        this.unitTexCoordsSize = this.unitTexCoords.length * 4;
        this.flippedTexCoordsSize = this.flippedTexCoords.length * 4;
        this.contentPaths = new String[]{"content/small1.astc", "content/small2.astc", "content/large.astc"};
        this.firstPaths = new String[]{"content/small_first.astc", "content/large_first.astc"};
        this.lastPaths = new String[]{"content/last_small.astc", "content/last_small_rand.astc", "content/last_large.astc"};
        this.foldLastPaths = new String[]{"content/fold_last_small.astc", "content/fold_last_large.astc"};
        this.spareTextureIds = new int[2];
        this.spareBufferIds = new int[2];
        this.contentTextures = new int[this.contentPaths.length];
        this.firstTextures = new int[this.firstPaths.length];
        this.lastTextures = new int[this.lastPaths.length];
        this.foldLastTextures = new int[this.foldLastPaths.length];
        this.mVboIds = new int[3];
        this.mDrawStatus = 3;
        this.mFirstBitmapIndex = 0;
        this.mMatrixManager = null;
        this.mContext = context;
        this.mScreenWidth = width;
        this.mScreenHeight = height;
        // Recomputed from the real size: 1080 by 2400 gives the same ±540 and ±1200 corners, and
        // float division keeps odd sizes exact, so a width of 1081 gives ±540.5.
        this.mVertexCoords[0] = (-mScreenWidth) / 2.0f;
        this.mVertexCoords[1] = mScreenHeight / 2.0f;
        this.mVertexCoords[2] = mScreenWidth / 2.0f;
        this.mVertexCoords[3] = mScreenHeight / 2.0f;
        this.mVertexCoords[4] = (-mScreenWidth) / 2.0f;
        this.mVertexCoords[5] = (-mScreenHeight) / 2.0f;
        this.mVertexCoords[6] = mScreenWidth / 2.0f;
        this.mVertexCoords[7] = (-mScreenHeight) / 2.0f;
    }

    /**
     * Synchronized, so two drawAnim calls on one instance never interleave; drawStatus 1 draws the
     * SurfaceTexture frame, 2 a first texture and 3 a last texture, and any other value draws
     * nothing.
     */
    public final synchronized void drawAnim(int drawStatus) {
        if (this.mMatrixManager == null) {
            e_2.logInfo("LockscreenAnim", "mMatrixManager  == null ");
            return;
        }
        // Without a SurfaceTexture, status 1 draws nothing while statuses 2 and 3 still draw their
        // static texture.
        if (this.mSurfaceTexture != null) {
            if (this.mSurfaceTexture.isReleased()) {
                e_2.logInfo("LockscreenAnim", "drawLockAnim:isReleased ");
                return;
            }
            try {
                e_2.logInfo("LockscreenAnim", "updateTexImage: " + this.mSurfaceTexture.getTimestamp());
                // Latches the newest frame on every call, even when status 2 or 3 will draw a
                // static texture instead.
                this.mSurfaceTexture.updateTexImage();
                if (drawStatus == 1) {
                    drawMediaTexture();
                    return;
                }
            } catch (Exception e) {
                // After a failed update, status 1 falls through and draws nothing, while 2 and 3
                // go on to their textures.
                e_2.logError("LockscreenAnim", "updateTexImage fail" + e);
            }
        }
        if (drawStatus == 2) {
            // Fold devices read firstTextures, others contentTextures, both at mFirstBitmapIndex.
            drawTexture((DeviceUtils.isFoldDevice() ? this.firstTextures : this.contentTextures)[this.mFirstBitmapIndex]);
        } else if (drawStatus == 3) {
            e_2.logInfo("LockscreenAnim", "drawLockAnim:DRAW_LAUNCHER_ONLY mFirstBitmapIndex = " + this.mFirstBitmapIndex);
            drawTexture((DeviceUtils.isFoldDevice() ? this.foldLastTextures : this.lastTextures)[this.mFirstBitmapIndex]);
        }
    }

    public final void drawMediaTexture() {
        int[] linkStatus = new int[1];
        // The link status is only logged, and drawing continues with the program either way.
        GLES20.glGetProgramiv(this.mMediaProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            e_2.logError("LockscreenAnim", "Program link error: " + GLES20.glGetProgramInfoLog(this.mMediaProgram));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("drawMediaTexToScreen start");
        LogFormatter.logBuilderInt(builder, this.mDrawStatus, "LockscreenAnim");
        GLES20.glViewport(0, 0, this.mScreenWidth, this.mScreenHeight);
        StringBuilder builder2 = new StringBuilder();
        builder2.append("drawMediaTexToScreen mScreenWidth: ");
        builder2.append(this.mScreenWidth);
        builder2.append(",  mScreenHeight: ");
        LogFormatter.logBuilderInt(builder2, this.mScreenHeight, "LockscreenAnim");
        GLES20.glUseProgram(this.mMediaProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[0]);
        GLES20.glEnableVertexAttribArray(this.mMediaPosAttr);
        // Each attribute reads two floats per vertex with a stride of 8 bytes (2 floats × 4
        // bytes), starting at offset 0 of its own buffer object.
        GLES20.glVertexAttribPointer(this.mMediaPosAttr, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[1]);
        GLES20.glEnableVertexAttribArray(this.mMediaCoordAttr);
        GLES20.glVertexAttribPointer(this.mMediaCoordAttr, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // SurfaceTexture frames are sampled through GL_TEXTURE_EXTERNAL_OES, so this path needs
        // its own program rather than the 2D one used by drawTexture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.mMediaTexId);
        GLES20.glUniform1i(this.mMediaSamplerUniform, 0);
        // The push and pop bracket the MVP read, so the stack depth is the same after the draw.
        this.mMatrixManager.pushMatrix();
        GLES20.glUniformMatrix4fv(this.mMediaMatrixUniform, 1, false, this.mMatrixManager.getMvpMatrix(), 0);
        this.mMatrixManager.popMatrix();
        // Drawn without blending, so the frame replaces what is already in the framebuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        e_2.logDebug("LockscreenAnim", "LockscreenAnim drawMediaTexToScreen eeror: " + GLES20.glGetError());
    }


    public final void drawTexture(int texId) {
        LogFormatter.logPrefixedInt(texId, "drawTexToScreen texId: ", "LockscreenAnim");
        GLES20.glViewport(0, 0, this.mScreenWidth, this.mScreenHeight);
        GLES20.glUseProgram(this.texProgram);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[0]);
        GLES20.glEnableVertexAttribArray(this.texPosAttr);
        GLES20.glVertexAttribPointer(this.texPosAttr, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[1]);
        GLES20.glEnableVertexAttribArray(this.texCoordAttr);
        GLES20.glVertexAttribPointer(this.texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, 0);
        // Alpha is fixed at full, so the texture's own alpha alone decides the blend.
        GLES20.glUniform1f(this.texAlphaUniform, 1.0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(this.texSamplerUniform, 0);
        this.mMatrixManager.pushMatrix();
        GLES20.glUniformMatrix4fv(this.texMatrixUniform, 1, false, this.mMatrixManager.getMvpMatrix(), 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE for the source expects colours already multiplied by alpha: a texel with alpha
        // 0.5 adds its colour and keeps half of the colour beneath it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Blending is switched off again so later draws start with it disabled.
        GLES20.glDisable(GLES20.GL_BLEND);
        this.mMatrixManager.popMatrix();
        e_2.logDebug("LockscreenAnim", "LockscreenAnim drawTexToScreen eeror: " + GLES20.glGetError());
    }

    public final void initMatrix() {
        this.mMatrixManager = new MatrixStack();
        // Casting before dividing avoids integer division, which would turn 1080 / 2400 into 0
        // instead of 0.45.
        float aspect = (float) this.mScreenWidth / this.mScreenHeight;
        float fov = (float) (45.0f * 3.141592653589793d / 180.0d);
        // tan(22.5°) ≈ 0.4142, so focalLength ≈ 1 / 0.8284 ≈ 1.2071.
        float focalLength = (float) (1.0d / (Math.tan(fov * 0.5f) * 2.0d));
        // A 45-degree vertical view from distance camZ spans exactly mScreenHeight units, since 2
        // × camZ × tan(22.5°) equals the height; for 2400 pixels camZ ≈ 2897.
        float camZ = focalLength * this.mScreenHeight;
        this.mMatrixManager.setPerspective(aspect, camZ + 10.0f);
        this.mMatrixManager.lookAt(camZ);
        this.mMatrixManager.loadRotationIdentity();
    }

    public final void initVertexBuffers() {
        // Direct, native-order buffers are needed by GLES20 calls that read from a Buffer, and
        // position(0) rewinds after put so glBufferData reads from the first float.
        this.mVertexBuffer = ByteBuffer.allocateDirect(this.vertexBufferSize).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.mVertexCoords);
        ((Buffer) this.mVertexBuffer).position(0);
        this.unitTexCoordBuffer = ByteBuffer.allocateDirect(this.unitTexCoordsSize).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.unitTexCoords);
        ((Buffer) this.unitTexCoordBuffer).position(0);
        this.flippedTexCoordBuffer = ByteBuffer.allocateDirect(this.flippedTexCoordsSize).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.flippedTexCoords);
        ((Buffer) this.flippedTexCoordBuffer).position(0);
        // The three names land in mVboIds in the order the draw methods expect.
        GLES20.glGenBuffers(3, this.mVboIds, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[0]);
        // capacity() counts floats, so multiplying by 4 gives bytes: 8 floats upload as 32 bytes.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.mVertexBuffer.capacity() * 4, this.mVertexBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[1]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.unitTexCoordBuffer.capacity() * 4, this.unitTexCoordBuffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVboIds[2]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.flippedTexCoordBuffer.capacity() * 4, this.flippedTexCoordBuffer, GLES20.GL_STATIC_DRAW);
        // Unbinding sets GL_ARRAY_BUFFER back to 0, so later attribute setup can't read from these
        // buffers by accident.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        StringBuilder builder = new StringBuilder();
        builder.append("mVboBuf[0]: ");
        builder.append(this.mVboIds[0]);
        builder.append(",  mVboBuf[1]: ");
        builder.append(this.mVboIds[1]);
        builder.append(",  mVboBuf[2]: ");
        builder.append(this.mVboIds[2]);
        builder.append(", mVertexBuffer.capacity(): ");
        builder.append(this.mVertexBuffer.capacity());
        e_2.logInfo("LockscreenAnim", builder.toString());
    }




    public final void setDrawStatus(int drawStatus) {
        LogFormatter.logStatusInt(drawStatus, "setDrawStatus = ", "LockscreenAnim");
        this.mDrawStatus = drawStatus;
    }

}
