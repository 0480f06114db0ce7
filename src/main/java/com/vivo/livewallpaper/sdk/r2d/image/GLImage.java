/*
 * Wraps one GL texture and an optional vertex buffer for a quad centred on the origin, loaded from
 * whatever source is stored in mResId. The constructors only record the renderer, the source, the
 * ASTC flag and an optional size. No GL work happens until bind(), which picks a loader by the
 * runtime type of the source, fills any unset size from the texture, and can upload four corner
 * vertices. mIsLoaded gates the rest: bind() returns early once it is set, rebind() refills the
 * existing texture in place, and releaseGPU() deletes the GL objects and clears the flag so a
 * later bind() creates them again.
 */
package com.vivo.livewallpaper.sdk.r2d.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.gl2.GlUtil;
import app.gl2.NativeFloatBuffer;
import app.log.WallpaperUtils;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.Texture;

import app.image.ImageSource;

public class GLImage {
    /**
     * Stays 0 until bind() is called with vertex-buffer creation on; only then does it name a GL
     * buffer.
     */
    public int mVerticesVBOId;
    protected GlUtil mGl;
    protected GLImageRenderer mRender;
    /**
     * Holds an Integer, ImageSource, byte[], Bitmap or Color, or null; bind() dispatches on which
     * one it is, and null means an empty texture of mWidth by mHeight.
     */
    private Object mResId;
    protected Texture mTexture;
    private final String TAG = "GLImage";
    private boolean mIsCreateVerticesVBO = false;
    private boolean mIsTextureWrapRepeat = false;
    protected boolean mIsLoaded = false;
    /**
     * -1 marks an unset size; bind() and setSize(float, float) treat any value <= 0 as unset and
     * take it from the texture.
     */
    protected float mWidth = -1.0f;
    protected float mHeight = -1.0f;
    /**
     * Applied only when the height is taken from the texture, never to a caller-given height.
     */
    protected float mHeightScale = 1.0f;
    private NativeFloatBuffer mVerticesCoords = null;
    public boolean mIsASTC = false;

    public GLImage(GLImageRenderer render) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
    }

    /**
     * With no source, bind() will create a blank texture of exactly this size.
     */
    public GLImage(GLImageRenderer render, int width, int height) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mWidth = width;
        this.mHeight = height;
        this.mResId = null;
        this.mIsASTC = false;
    }

    public GLImage(GLImageRenderer render, ImageSource resId, boolean isASTC) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mResId = resId;
        this.mIsASTC = isASTC;
    }

    public GLImage(GLImageRenderer render, ImageSource resId, boolean isASTC, boolean isTextureWrapRepeat) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mResId = resId;
        this.mIsASTC = isASTC;
        this.mIsTextureWrapRepeat = isTextureWrapRepeat;
    }

    public GLImage(GLImageRenderer render, ImageSource resId, int width, int height, boolean isASTC) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mResId = resId;
        this.mIsASTC = isASTC;
        this.mWidth = width;
        this.mHeight = height;
    }

    public GLImage(GLImageRenderer render, int resId, boolean isASTC) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mResId = Integer.valueOf(resId);
        this.mIsASTC = isASTC;
    }

    public GLImage(GLImageRenderer render, byte[] resId, boolean isASTC) {
        this.mVerticesVBOId = 0;
        this.mRender = render;
        this.mGl = render.getGL();
        this.mResId = resId;
        this.mIsASTC = isASTC;
    }

    /**
     * Only swaps the source; once loaded, bind() ignores it until releaseGPU() clears the loaded
     * flag.
     */
    public void updateGLImageResId(Bitmap newImage) {
        this.mResId = newImage;
    }

    public void updateGLImageResId(ImageSource newImage) {
        this.mResId = newImage;
    }

    public Object getResId() {
        return this.mResId;
    }

    public boolean bind() {
        return bind(true);
    }

    public boolean bind(boolean isCreateVerticesVBO) {
        // A later call's isCreateVerticesVBO is ignored here, so the first successful bind decides
        // whether a vertex buffer exists.
        if (this.mIsLoaded) {
            return true;
        }
        this.mIsCreateVerticesVBO = isCreateVerticesVBO;
        WallpaperUtils.logDebugIfEnabled("GLImage", "bind():" + this.mResId + "," + isCreateVerticesVBO);
        Object obj = this.mResId;
        if (obj == null) {
            this.mTexture = this.mRender.createTexture((int) this.mWidth, (int) this.mHeight);
        } else if (obj instanceof Integer) {
            this.mTexture = this.mRender.loadTexture(((Integer) obj).intValue(), this.mIsASTC);
        } else if (obj instanceof ImageSource) {
            if (this.mIsTextureWrapRepeat) {
                // linear min/mag filtering, repeat wrapping on both axes
                this.mTexture = this.mRender.loadTexture((ImageSource) obj, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_REPEAT, GLES20.GL_REPEAT, this.mIsASTC);
            } else {
                this.mTexture = this.mRender.loadTexture((ImageSource) obj, this.mIsASTC);
            }
        } else if (obj instanceof byte[]) {
            this.mTexture = this.mRender.loadTexture((byte[]) obj);
        } else if (obj instanceof Bitmap) {
            this.mTexture = this.mRender.loadTexture((Bitmap) obj);
        } else if (obj instanceof Color) {
            // A Color source gives a solid texture at the stored size, filled with its ARGB value.
            this.mTexture = this.mRender.createTexture((int) this.mWidth, (int) this.mHeight, ((Color) obj).toArgb());
        }
        Texture texture = this.mTexture;
        // A source of any other type leaves mTexture as it was, so this fails only if no texture
        // was ever set.
        if (texture == null) {
            WallpaperUtils.logVLogError("GLImage", "mTexture==null");
            return false;
        }
        // Example: a 512x256 texture with mHeightScale 0.5 and no size set gives mWidth 512 and
        // mHeight 128; the width is never scaled.
        if (this.mWidth <= 0.0f) {
            this.mWidth = (float) texture.width;
        }
        if (this.mHeight <= 0.0f) {
            this.mHeight = (float) (this.mTexture.height * this.mHeightScale);
        }
        WallpaperUtils.logDebugIfEnabled("GLImage", "bind(): width=" + this.mWidth);
        if (isCreateVerticesVBO) {
            // Corners go top-left, bottom-left, bottom-right, top-right, with z = 0; for 512x128
            // that is x = ±256 and y = ±64.
            float[] verticesCoords = {-(this.mWidth / 2.0f), this.mHeight / 2.0f, 0.0f, -(this.mWidth / 2.0f), -(this.mHeight / 2.0f), 0.0f, this.mWidth / 2.0f, -(this.mHeight / 2.0f), 0.0f, this.mWidth / 2.0f, this.mHeight / 2.0f, 0.0f};
            this.mVerticesCoords = new NativeFloatBuffer(verticesCoords);
            this.mVerticesVBOId = GlUtil.createBuffer();
            // The buffer is bound to GL_ARRAY_BUFFER before the upload, which is given no buffer
            // id.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.mVerticesVBOId);
            GlUtil.uploadBufferData(this.mVerticesCoords);
        }
        // Set last, so a failed load leaves it false and bind() can be tried again.
        this.mIsLoaded = true;
        return true;
    }

    /**
     * Stores the values as given, with no fallback to the texture; a loaded image keeps its old
     * vertex buffer.
     */
    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * A width or height <= 0 is taken from the texture when one exists; otherwise it stays unset
     * for the next bind().
     */
    public void setSize(float width, float height) {
        this.mWidth = width;
        this.mHeight = height;
        if (this.mWidth <= 0.0f && this.mTexture != null) {
            this.mWidth = (float) this.mTexture.width;
        }
        if (this.mHeight <= 0.0f && this.mTexture != null) {
            this.mHeight = (float) (this.mTexture.height * this.mHeightScale);
        }
    }

    /**
     * When loaded, the existing texture object is refilled rather than replaced. GL_TEXTURE_2D
     * is bound first so the reload writes into it. mResId changes only on success. Size
     * fields are never changed here.
     */
    public boolean rebind(int resId) {
        if (this.mIsLoaded) {
            int i = this.mTexture.id;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
            boolean ret = this.mRender.reloadTexture(resId, this.mTexture, this.mIsASTC);
            if (ret) {
                this.mResId = Integer.valueOf(resId);
            }
            return ret;
        }
        this.mResId = Integer.valueOf(resId);
        return bind();
    }

    /**
     * Same flow as the Integer overload: reload in place when loaded, otherwise store the source
     * and do a full bind().
     */
    public boolean rebind(ImageSource resId) {
        if (this.mIsLoaded) {
            int i = this.mTexture.id;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
            boolean ret = this.mRender.reloadTexture(resId, this.mTexture, this.mIsASTC);
            if (ret) {
                this.mResId = resId;
            }
            return ret;
        }
        this.mResId = resId;
        return bind();
    }

    /**
     * When loaded, width and height go only to the reload; mWidth, mHeight and the vertex buffer
     * keep their old values. When not, an empty texture is bound first, an unset size taken from
     * width and height, and the data is then loaded into it.
     */
    public boolean rebind(byte[] data, int width, int height) {
        if (this.mIsLoaded) {
            int i = this.mTexture.id;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
            return this.mRender.reloadTexture(data, width, height, this.mTexture, this.mIsASTC);
        }
        this.mResId = null;
        if (this.mWidth <= 0.0f) {
            this.mWidth = width;
        }
        if (this.mHeight <= 0.0f) {
            this.mHeight = height;
        }
        // With mResId null, bind() makes an empty texture. The recursive call then finds mIsLoaded
        // true and reloads the data into it. If bind() fails, the && skips the reload.
        return bind() && rebind(data, width, height);
    }

    /**
     * Unlike the other overloads, the Bitmap reload is given no ASTC flag.
     */
    public boolean rebind(Bitmap resId) {
        if (this.mIsLoaded) {
            int i = this.mTexture.id;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
            boolean ret = this.mRender.reloadTexture(resId, this.mTexture);
            if (ret) {
                this.mResId = resId;
            }
            return ret;
        }
        this.mResId = resId;
        return bind();
    }

    public void releaseGPU() {
        if (this.mIsLoaded) {
            int i = this.mTexture.id;
            // The delete runs only if the id still names a texture.
            boolean glIsTexture = GLES20.glIsTexture(i);
            if (glIsTexture) {
                int[] textures = {this.mTexture.id};
                GLES20.glDeleteTextures(1, textures, 0);
            }
            // The buffer is deleted only if bind() created one. mTexture and mVerticesVBOId keep
            // their old ids after release.
            if (this.mIsCreateVerticesVBO) {
                boolean isBuffer = GLES20.glIsBuffer(this.mVerticesVBOId);
                if (isBuffer) {
                    int[] buffers = {this.mVerticesVBOId};
                    GLES20.glDeleteBuffers(1, buffers, 0);
                }
            }
            this.mIsLoaded = false;
        }
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    /**
     * Takes effect only at the next bind() or setSize(float, float) that derives the height from
     * the texture.
     */
    public void setHeightScale(float scale) {
        this.mHeightScale = scale;
    }

    public boolean isBind() {
        return this.mIsLoaded;
    }

    public Texture getTexture() {
        return this.mTexture;
    }

    public void setTexture(Texture mTexture) {
        this.mTexture = mTexture;
    }

    /**
     * Needs a texture from a successful bind() or setTexture(); the program id is returned
     * unchanged.
     */
    public int attach(int program) {
        this.mTexture.bind(program);
        return program;
    }

    public GlUtil getGl() {
        return this.mGl;
    }
}
