/*
 * Base class for GL wallpaper renderers. It holds the context provider, the RenderHost and the
 * color-gamut flags, and it supplies shader compiling and linking, uniform and attribute maps,
 * resource reading and texture creation. Subclasses implement the glSurface hooks, which the host
 * calls on its GL thread. Every texture creator goes through newTextureId, which creates, binds
 * and configures a texture, so the upload that follows fills that new texture. The reload methods
 * skip that step and write into whatever texture the caller has bound. The host-forwarding methods
 * do nothing after destroy clears the host, except queueEvent.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;

import app.evtato.BoxResourceManager;
import app.gl2.GlUtil;
import app.image.ImageSource;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;

/**
 * The GL side of a wallpaper renderer: its context, shaders and textures, and the host that asks
 * for frames. The GL thread drives glSurfaceCreate, glSurfaceChange, glSurfaceDraw and
 * glSurfaceDrawEnd; every GL call here needs that thread's current context.
 */
public abstract class AbstractGLRender extends WallpaperRenderer {
    private static final String TAG = "AbstractGLRender";
    // The GL_COMPRESSED_RGBA_ASTC_*_KHR formats, in GL's order from 4x4 (37808) to 12x12
    private static final int[][] ASTC_BLOCKS = {{4, 4}, {5, 4}, {5, 5}, {6, 5}, {6, 6}, {8, 5}, {8, 6},
            {8, 8}, {10, 5}, {10, 6}, {10, 8}, {10, 10}, {12, 10}, {12, 12}};

    /**
     * Set once in the constructor; getContext reads its context field on every call.
     */
    public final ScreenSizeProvider mContext;
    /**
     * Passed to every texture that newTexture builds.
     */
    public final GlUtil mGl = new GlUtil();
    /**
     * Null before setCallback and after destroy; every forwarding method checks it first.
     */
    protected RenderHost mCallback;
    private boolean mWideColorGamutEnabled;
    private boolean mImageSRGBToP3Enable;
    private boolean mVideoSRGBToP3Enable;

    /**
     * Foreground/background surfaces a depth renderer draws into besides the wallpaper surface;
     * null for ordinary renderers.
     */
    public app.keyguard.SurfaceStateHolder glSurfaceHolder;

    /** Hands the holder to the host, whose GL thread then draws into its surfaces too. */
    public void setGLSurfaceHolder(app.keyguard.SurfaceStateHolder holder) {
        // The holder is stored even when no host is set; only a host present at this moment is
        // told about it.
        this.glSurfaceHolder = holder;
        if (this.mCallback != null) {
            this.mCallback.setKeyguardSurfaceHolder(holder);
        }
    }

    public AbstractGLRender(ScreenSizeProvider context) {
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext.context;
    }

    public abstract void glSurfaceCreate();

    public abstract void glSurfaceChange(int width, int height);

    public abstract void glSurfaceDraw();

    public abstract void glSurfaceDraw(int i);

    /**
     * The host's draw of one surface (1 the wallpaper, 2 background, 3 foreground); drawIndex
     * counts the surfaces already drawn this frame. By default the surface type's own draw runs.
     */
    public void glSurfaceDraw(int surfaceType, int drawIndex) {
        // The default ignores drawIndex, so a surface drawn twice in one frame runs the same draw
        // twice.
        glSurfaceDraw(surfaceType);
    }

    public abstract void glSurfaceDrawEnd();

    public abstract int getIndicesEBO();

    public void setCallback(RenderHost callback) {
        // A later call replaces the earlier host; passing null detaches the renderer just as
        // destroy does.
        this.mCallback = callback;
    }

    public void requestRending() {
        if (this.mCallback != null) {
            // With no host the request is dropped, and the same holds for pause and resume.
            this.mCallback.requestRending();
        }
    }

    public void pause() {
        if (this.mCallback != null) {
            this.mCallback.pause();
        }
    }

    public void resume() {
        if (this.mCallback != null) {
            this.mCallback.resume();
        }
    }

    /** Runs on the GL thread; with no host (after destroy) there is none, and it runs here. */
    public void queueEvent(Runnable runnable) {
        if (this.mCallback != null) {
            this.mCallback.queueEvent(runnable);
        } else {
            // The runnable then runs on the caller's thread, so any GL call inside it only works
            // if that thread has a current context.
            runnable.run();
        }
    }

    /** Called when the engine goes away; what subclasses queue after it runs at once. */
    public void destroy() {
        // Only the host reference is cleared; programs and textures are not deleted here.
        this.mCallback = null;
    }

    public void setWideColorGamutEnable(boolean enable) {
        this.mWideColorGamutEnabled = enable;
    }

    public boolean isWideColorGamutEnabled() {
        return this.mWideColorGamutEnabled;
    }

    /**
     * True when the render decides the wide color gamut itself; the surface then takes its
     * isWideColorGamutEnabled as is instead of asking the device.
     */
    public boolean onHandleSetWideColorGamut() {
        // The default of false leaves the wide-gamut decision to the device.
        return false;
    }

    public void setImageSRGBToP3Enable(boolean enable) {
        this.mImageSRGBToP3Enable = enable;
    }

    public void setVideoSRGBToP3Enable(boolean enable) {
        this.mVideoSRGBToP3Enable = enable;
    }

    public boolean isVideoSRGBToP3Enable() {
        return this.mVideoSRGBToP3Enable;
    }

    /** Returns the shader id, or 0 when it does not compile; name only labels the log. */
    public int compileShader(int type, String source, String name) {
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it fails, for example when no GL context is current on
        // this thread.
        if (shader == 0) {
            WallpaperUtils.logVLogError(TAG, "glCreateShader failed, type=" + type + ", name=" + name);
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            WallpaperUtils.logVLogError(TAG, "compileShader " + name + " failed: " + GLES20.glGetShaderInfoLog(shader));
            // The failed shader is deleted, so a 0 return leaves no shader object behind.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Links the two shaders; returns the program id, or 0 when linking fails. */
    public int createProgram(int vertexShader, int fragmentShader) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            WallpaperUtils.logVLogError(TAG, "glCreateProgram failed");
            return 0;
        }
        // Both shaders stay attached after linking and are not deleted here, so the caller still
        // owns them.
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        if (GlUtil.getProgramParam(program, GLES20.GL_LINK_STATUS) != GLES20.GL_TRUE) {
            WallpaperUtils.logVLogError(TAG, "linkProgram failed: " + GLES20.glGetProgramInfoLog(program));
            // On a link failure only the program is deleted; the caller still holds the two
            // shaders.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public ShaderProgram newProgram(int vertexShader, int fragmentShader) {
        return new ShaderProgram(this, vertexShader, fragmentShader);
    }

    /** Active uniform name to location; an array uniform is listed under its plain name as well. */
    public HashMap getUniforms(int program) {
        HashMap<String, Integer> map = new HashMap<>();
        // Uniforms the driver finds unused are not active, so they are missing from the map and a
        // lookup for them returns null.
        int count = GlUtil.getProgramParam(program, GLES20.GL_ACTIVE_UNIFORMS);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count; i++) {
            // size and type are out-parameters the call needs; only the returned name is kept.
            String name = GLES20.glGetActiveUniform(program, i, size, 0, type, 0);
            int location = GLES20.glGetUniformLocation(program, name);
            map.put(name, location);
            // For example, "uWeights[0]" is stored under that name and also under "uWeights",
            // cutting the three characters of "[0]"; both map to element 0's location.
            if (name.endsWith("[0]")) {
                map.put(name.substring(0, name.length() - 3), location);
            }
        }
        return map;
    }

    public HashMap getAttributes(int program) {
        HashMap<String, Integer> map = new HashMap<>();
        int count = GlUtil.getProgramParam(program, GLES20.GL_ACTIVE_ATTRIBUTES);
        int[] size = new int[1];
        int[] type = new int[1];
        for (int i = 0; i < count; i++) {
            String name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0);
            // Attributes get no array alias, unlike uniforms.
            map.put(name, GLES20.glGetAttribLocation(program, name));
        }
        return map;
    }

    /**
     * The bytes of the source: type 1 from the app's assets, type 2 from the resource package's
     * assets, any other from the file path.
     */
    public byte[] readResource(ImageSource source) {
        if (source.type == 2) {
            // Type 2 returns whatever readSystemAsset gives, null included, and never opens a
            // stream here.
            return BoxResourceManager.getInstance().readSystemAsset(source.path);
        }
        InputStream in = null;
        try {
            in = source.type == 1 ? getContext().getAssets().open(source.path) : new FileInputStream(source.path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            // The data is copied in 16 KB chunks until read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            WallpaperUtils.logVLogError(TAG, "readResource failed: " + source.path + ", " + e);
            // Any IOException, including a missing file, becomes null, and the texture loaders
            // pass that on as "no texture".
            return null;
        } finally {
            // This runs on both the success and the failure path; in is still null when the open
            // itself threw.
            WallpaperUtils.closeQuietly(in);
        }
    }

    public Texture createTexture(int width, int height) {
        int id = newTextureId(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        // Passing null pixels allocates storage for width x height without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        return newTexture(id, width, height);
    }

    /** A width x height texture filled with one ARGB color. */
    public Texture createTexture(int width, int height, int color) {
        int id = newTextureId(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        // The buffer takes 4 bytes per pixel, in native order, to match the int writes below.
        IntBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        // RGBA bytes in memory; on a little-endian int that is ABGR.
        int abgr = (Color.alpha(color) << 24) | (Color.blue(color) << 16) | (Color.green(color) << 8) | Color.red(color);
        // For example 0x80FF0000 (half-transparent red) becomes the int 0x800000FF, stored
        // little-endian as the bytes FF 00 00 80, which is R, G, B, A.
        for (int i = 0; i < width * height; i++) {
            pixels.put(abgr);
        }
        // The position is back at 0 so that GL reads from the first pixel; after the loop it sits
        // at the end.
        pixels.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, pixels);
        return newTexture(id, width, height);
    }

    /** A drawable or raw resource of the app: a bitmap, or an .astc file when astc is set. */
    public Texture loadTexture(int resId, boolean astc) {
        if (astc) {
            // The ASTC path reads the raw resource bytes and uses linear filtering with edge
            // clamping, the same defaults as the bitmap path.
            byte[] data = readRawBytes(resId);
            return data == null ? null : loadAstc(data, GLES20.GL_LINEAR, GLES20.GL_LINEAR,
                    GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        }
        // decodeResource returns null for data it cannot decode, and loadTexture(Bitmap) then logs
        // and returns null.
        return loadTexture(BitmapFactory.decodeResource(getContext().getResources(), resId));
    }

    /** The bytes of a raw resource of the app, or null when it can't be read. */
    private byte[] readRawBytes(int resId) {
        // try-with-resources closes the stream; an unknown id throws Resources.NotFoundException,
        // which is not an IOException and so is not caught here.
        try (InputStream in = getContext().getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            WallpaperUtils.logVLogError(TAG, "read res " + resId + " failed: " + e);
            return null;
        }
    }

    public Texture loadTexture(ImageSource source, boolean astc) {
        // Linear min and mag filters with edge clamping on both axes.
        return loadTexture(source, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE,
                GLES20.GL_CLAMP_TO_EDGE, astc);
    }

    public Texture loadTexture(ImageSource source, int minFilter, int magFilter, int wrapS, int wrapT, boolean astc) {
        // The bytes are read, and in the bitmap branch decoded, before any texture id is made, so
        // those failures leave no texture behind.
        byte[] data = readResource(source);
        if (data == null) {
            return null;
        }
        if (astc) {
            return loadAstc(data, minFilter, magFilter, wrapS, wrapT);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            WallpaperUtils.logVLogError(TAG, "loadTexture: cannot decode " + source.path);
            return null;
        }
        int id = newTextureId(minFilter, magFilter, wrapS, wrapT);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The size is taken before recycle; GL already holds its own copy of the pixels, so the
        // bitmap can be freed.
        Texture texture = newTexture(id, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        return texture;
    }

    public Texture loadTexture(byte[] data) {
        if (data == null) {
            return null;
        }
        // An undecodable array gives a null bitmap, which the Bitmap overload logs and turns into
        // null.
        return loadTexture(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public Texture loadTexture(Bitmap bitmap) {
        if (bitmap == null) {
            e_2.logError(TAG, "loadTexture: bitmap is null");
            return null;
        }
        int id = newTextureId(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        // The bitmap is not recycled here, so the caller keeps ownership of it.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return newTexture(id, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The reload forms upload new pixels into the texture already bound by the caller. */
    public boolean reloadTexture(int resId, Texture texture, boolean astc) {
        if (astc) {
            byte[] data = readRawBytes(resId);
            // The ASTC reload uploads into the bound texture, with the format taken from the
            // file's block size.
            return data != null && uploadAstc(data);
        }
        // A bitmap that cannot be decoded arrives as null, and the reload then returns false.
        return reloadTexture(BitmapFactory.decodeResource(getContext().getResources(), resId), texture);
    }

    public boolean reloadTexture(ImageSource source, Texture texture, boolean astc) {
        byte[] data = readResource(source);
        if (data == null) {
            return false;
        }
        if (astc) {
            return uploadAstc(data);
        }
        // A decode failure yields false through the Bitmap overload's null check.
        return reloadTexture(BitmapFactory.decodeByteArray(data, 0, data.length), texture);
    }

    /** Raw RGBA pixels of width x height. */
    public boolean reloadTexture(byte[] data, int width, int height, Texture texture, boolean astc) {
        if (data == null) {
            return false;
        }
        if (astc) {
            return uploadAstc(data);
        }
        // data is expected to hold width * height * 4 bytes in RGBA order; it is copied into a
        // direct buffer and rewound before the upload.
        ByteBuffer pixels = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        pixels.put(data).position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, pixels);
        return true;
    }

    public boolean reloadTexture(Bitmap bitmap, Texture texture) {
        if (bitmap == null) {
            return false;
        }
        // The pixels go into level 0 of the texture currently bound to GL_TEXTURE_2D.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return true;
    }

    private Texture loadAstc(byte[] data, int minFilter, int magFilter, int wrapS, int wrapT) {
        // The new id is bound before the upload, so glCompressedTexImage2D fills this texture.
        int id = newTextureId(minFilter, magFilter, wrapS, wrapT);
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        // The format comes from header bytes 4 and 5, the block width and height.
        int format = astcFormat(data);
        int[] header = c_2.parseAstcHeader(buffer);
        if (header == null) {
            return null;
        }
        // header[0] is passed as the image size in bytes and header[1] and header[2] as the width
        // and height; the buffer is handed over from position 0.
        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, header[1], header[2], 0, header[0], buffer);
        return newTexture(id, header[1], header[2]);
    }

    private boolean uploadAstc(byte[] data) {
        // Same upload as loadAstc but with no new id, so the data goes into the caller's bound
        // texture.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        int format = astcFormat(data);
        int[] header = c_2.parseAstcHeader(buffer);
        if (header == null) {
            return false;
        }
        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, header[1], header[2], 0, header[0], buffer);
        return true;
    }

    /** The format for the block size in the .astc header (bytes 4 and 5); 8x8 when unlisted. */
    private static int astcFormat(byte[] data) {
        // The length check makes sure bytes 4 and 5 exist. For example, a 6x5 block matches index
        // 3 and gives 37811; an 8x8 block matches index 7 and gives 37815, the same value as the
        // fallback.
        if (data.length > 5) {
            for (int i = 0; i < ASTC_BLOCKS.length; i++) {
                if (ASTC_BLOCKS[i][0] == data[4] && ASTC_BLOCKS[i][1] == data[5]) {
                    return 37808 + i;
                }
            }
        }
        return 37815;
    }

    private int newTextureId(int minFilter, int magFilter, int wrapS, int wrapT) {
        int id = GlUtil.createTexture();
        // The texture is left bound on return, and every caller's next upload depends on that.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT);
        return id;
    }

    /**
     * Every texture built here shares this renderer's mGl and gets its textureId set after
     * construction.
     */
    private Texture newTexture(int id, int width, int height) {
        Texture2D texture = new Texture2D(id, height, width, this.mGl);
        texture.textureId = id;
        return texture;
    }
}
