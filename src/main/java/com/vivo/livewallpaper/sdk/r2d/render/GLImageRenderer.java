/*
 * Draws a 2D wallpaper through OpenGL ES 2.0 and holds the quad buffers, camera and scaling that
 * drawing code reads through its getters. The constructor fills a unit-square texture-coordinate
 * array and a six-index array. glSurfaceCreate uploads them into GPU buffers, onReleaseGPU deletes
 * those buffers, and glSurfaceCreateInPlugin uploads them again after such a release.
 * glSurfaceChange records the surface and device screen sizes and sets the perspective camera, and
 * push and pop wrap drawing in a matrix scaled from design size to screen size. On foldables and
 * pads with redraw waiting enabled, onSurfaceRedraw blocks its caller for up to 500 ms after a
 * size change, until glSurfaceDrawEnd sees a frame drawn at that size.
 */
package com.vivo.livewallpaper.sdk.r2d.render;

import app.gl2.GlUtil;
import app.gl2.IndexData;
import app.gl2.NativeFloatBuffer;
import app.keyguard.ScreenSizeProvider;
import app.log.WallpaperUtils;
import app.math.MatrixStack;
import app.state.WallpaperState;
import com.bumptech.glide.LogUtils;
import app.wallpaper.DeviceUtils;
import app.wallpaper.FrameRefreshListener;
import app.wallpaper.RenderState;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Size;
import android.view.SurfaceHolder;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GLImageRenderer extends AbstractGLRender
        implements FrameRefreshListener {
    private final static boolean mIsDebug = false;
    private final String TAG = "GLImageRender";

    private IndexData indices;
    private NativeFloatBuffer textureCoords = null;

    protected MatrixStack mMatrixManager = null;

    /**
     * The device screen size defaults to 1080 by 2400 until initDeviceScreenSize reads the real
     * size from the context during glSurfaceChange; the setters can also overwrite it.
     */
    private int mDeviceScreenWidth = 1080;
    private int mDeviceScreenHeight = 2400;
    /**
     * The surface size starts at 1 by 1 and is replaced on each glSurfaceChange; isLandscape and
     * push compare and divide with these values.
     */
    protected int mSurfaceWidth = 1;
    protected int mSurfaceHeight = 1;
    /**
     * Device screen width per unit of design width, recomputed in glSurfaceChange; for example,
     * 1080 / 1080 gives 1.
     */
    protected float mScaleBase = (float) 1;
    private int mDesignWidth;
    private int mDesignHeight;

    /**
     * GL buffer names from glSurfaceCreate; they are 0 until then and still hold the deleted names
     * after onReleaseGPU.
     */
    private int mTextureVBO = 0;
    private int mIndicesEBO = 0;

    protected ArrayList<GLImage> mGLImageList = new ArrayList<GLImage>(32);

    /**
     * Mode numbers read by push: landscape mode 1 or 2 and portrait mode 1 each choose a scaling
     * rule, and any other value uses the default rule.
     */
    private int mLandscapeMode;
    private int mPortraitMode;

    private boolean mIsPreserveEGLContextOnPause = true;

    /**
     * True while the GPU buffers must be created again; it starts true so the first
     * glSurfaceCreateInPlugin builds them, and onReleaseGPU sets it again.
     */
    private boolean mIsReleaseGPU = true;

    /**
     * create wires up redraw waiting only if this flag is already true, so setRedrawWaitEnable
     * must be called before create.
     */
    private boolean mRedrawWaitEnable = false;
    private RenderState mRedrawWaitHelper = null;

    private float mScale = 1f;

    /**
     * Asks to keep the bitmaps of these image paths when caches are trimmed. The renderer keeps no
     * bitmap cache (each texture load decodes, uploads and drops its bitmap), so the paths are only
     * logged.
     */
    public void addBitmapNoRecyclePath(String[] paths) {
        WallpaperUtils.logLvSdkInfo(TAG, "addBitmapNoRecyclePath: " + java.util.Arrays.toString(paths));
    }

    /**
     * Copies the named resources into the app's cache directory (cache/local_cache), so they stay
     * readable after the source package goes away. A name that is not absolute is resolved
     * against sourcePrefix. Previews cache nothing; files already cached are left alone. Runs on
     * the caller's thread: callers start it on a worker thread.
     */
    public void addToLocalCache(WallpaperState state, String sourcePrefix, String[] names) {
        // Null names, a preview state or a missing context all return without touching the disk; a
        // null state is not treated as a preview.
        if (names == null || (state != null && state.isPreview) || getContext() == null) {
            return;
        }
        java.io.File dir = new java.io.File(getContext().getCacheDir(), "local_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            WallpaperUtils.logVLogError(TAG, "addToLocalCache: cannot create " + dir);
            return;
        }
        for (String name : names) {
            if (name == null || name.isEmpty()) {
                continue;
            }
            // A name starting with "/", or any name when the prefix is null, is used as it is; for
            // example, "a.png" with prefix "/data/x" reads /data/x/a.png.
            java.io.File source = name.startsWith("/") || sourcePrefix == null
                    ? new java.io.File(name) : new java.io.File(sourcePrefix, name);
            // The cached copy keeps only the base name, so two sources with the same name in
            // different folders share one target, and the second is skipped.
            java.io.File target = new java.io.File(dir, source.getName());
            // Missing sources and non-regular files are skipped, and an existing target counts as
            // already cached without its contents being checked.
            if (!source.isFile() || target.exists()) {
                continue;
            }
            try (java.io.InputStream in = new java.io.FileInputStream(source);
                 java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop; the 8 KiB buffer
                // streams a file of any size.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (java.io.IOException e) {
                WallpaperUtils.logVLogError(TAG, "addToLocalCache: " + source + " " + e.getMessage());
                // The partial target is deleted because an existing target would otherwise be
                // skipped as cached on the next call.
                target.delete();
            }
        }
    }

    /**
     * Copies the design size, both orientation modes and the preserve-context flag from config,
     * then builds the CPU-side buffers with init; GL objects are created later in glSurfaceCreate.
     */
    public GLImageRenderer(RenderConfig config, ScreenSizeProvider screenSizeProvider) {
        super(screenSizeProvider);
        WallpaperUtils.logLvSdkInfo(TAG, "[GLImageRender]");

        mDesignWidth = config.designWidth;
        mDesignHeight = config.designHeight;
        mLandscapeMode = config.landscapeMode;
        mPortraitMode = config.portraitMode;
        mIsPreserveEGLContextOnPause = config.isPreserveEGLContextOnPause;

        init();
    }

    private void init() {
        // One (u, v) pair per quad corner: (0,0), (0,1), (1,1), (1,0).
        float[] texCoords = { 0, 0, 0, 1, 1, 1, 1, 0 };

        textureCoords = new NativeFloatBuffer(texCoords);

        IndexData indexData = new IndexData();
        // count is in bytes: 12 bytes hold the six 2-byte shorts below, and glSurfaceCreate passes
        // the same 12 as the buffer size.
        indexData.count = 12;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(indexData.count).order(ByteOrder.nativeOrder());
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        indexData.buffer = shortBuffer;

        // Two triangles, corners 0-1-2 and 0-2-3, cover the quad.
        short[] t_indices = {0,1,2,0,2,3};
        shortBuffer.put(t_indices);
        // Rewinding to 0 lets glBufferData read from the first index.
        shortBuffer.position(0);

        indices = indexData;

        mMatrixManager = new MatrixStack();
    }

    @Override
    public void create(SurfaceHolder holder, app.render.RenderConfig dataManager, WallpaperState wallpaperState) {
        super.create(holder, dataManager, wallpaperState);
        // Waiting for a redrawn frame is only set up on the device types reported by DeviceUtils
        if ((DeviceUtils.isFoldableDevice() || DeviceUtils.isPadDevice()) && mRedrawWaitEnable) {
            RenderState renderState = new RenderState();
            // The size pair starts at 0 and the offset pair at 1, so they stay unequal until
            // onSurfaceRedraw and glSurfaceChange have both recorded real sizes.
            renderState.mWidth = 0;
            renderState.mHeight = 0;
            renderState.mOffsetX = 1;
            renderState.mOffsetY = 1;
            // mRenderer is this renderer, so onSurfaceRedraw ends up calling this class's
            // refreshOneFrame.
            renderState.mRenderer = this;
            mRedrawWaitHelper = renderState;
        }
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDeviceScreenHeight() {
        return mDeviceScreenHeight;
    }

    public GlUtil getGL() {
        return mGl;
    }

    public int getIndicesEBO() {
        return mIndicesEBO;
    }

    public MatrixStack getMatrixManager() {
        return mMatrixManager;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getTextureVBO() {
        return mTextureVBO;
    }

    @Override
    public void glSurfaceChange(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        initDeviceScreenSize(width, height);

        // The division is done in floats, so a design width of 1080 on a 1440-wide screen gives
        // about 1.333.
        mScaleBase = (float) mDeviceScreenWidth / mDesignWidth;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        WallpaperUtils.logLvSdkInfo(TAG, "[surfaceChangeSize]" + " sw=" + width + ", sh=" + height +
                ", dw=" + mDeviceScreenWidth + ", dh=" + mDeviceScreenHeight);

        // A 45-degree vertical field of view, in radians.
        float fovy = (float) (45 * Math.PI / 180);
        float n = (float) (1.0 / (Math.tan(0.5f * fovy) * 2.0));
        // n = 1 / (2 tan 22.5°) ≈ 1.207, so d = height × n is the eye distance at which that field
        // of view spans exactly the surface height; for example, 2400 × 1.207 ≈ 2897.
        double d = mSurfaceHeight * n;
        // The aspect is width over height; for a 1080-wide surface the second argument is (1.207 +
        // 0.5) × 1080 × 2.4 ≈ 4425.
        mMatrixManager.setPerspective(mSurfaceWidth / (float) mSurfaceHeight, (n + 0.5f) * mSurfaceWidth * 2.4f);
        mMatrixManager.lookAt((float) d);
        mMatrixManager.loadRotationIdentity();

        // The surface size stored here is what glSurfaceDrawEnd compares with the size that
        // onSurfaceRedraw requested.
        if (mRedrawWaitHelper != null) {
            com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "onGLSurfaceChanged:width:" + mSurfaceWidth +
                    "height:" + mSurfaceHeight
                    + ",this:" + mRedrawWaitHelper);
            // Pads compare sizes in their current orientation; other devices store the short side
            // then the long side, so 1080×2400 and its 2400×1080 rotation compare equal.
            if (DeviceUtils.isPadDevice()) {
                mRedrawWaitHelper.mOffsetX = mSurfaceWidth;
                mRedrawWaitHelper.mOffsetY = mSurfaceHeight;
            } else {
                mRedrawWaitHelper.mOffsetX = Math.min(mSurfaceWidth, mSurfaceHeight);
                mRedrawWaitHelper.mOffsetY = Math.max(mSurfaceWidth, mSurfaceHeight);
            }
        }
    }

    @Override
    public void glSurfaceCreate() {
        WallpaperUtils.logLvSdkInfo(TAG, "[surfaceCreate]");
        // The texture-coordinate VBO and the index EBO are created in whatever GL context is
        // current on the calling thread.
        mTextureVBO = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mTextureVBO);
        GlUtil.uploadBufferData(textureCoords);

        mIndicesEBO = GlUtil.createBuffer();
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndicesEBO);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.count, indices.buffer, GLES20.GL_STATIC_DRAW);
        // Both bindings are reset to 0 so later drawing starts with no buffer bound.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void glSurfaceCreateInPlugin() {
        // Buffers are rebuilt only on the first call or after onReleaseGPU, so repeated calls
        // create no extra buffers.
        if (mIsReleaseGPU) {
            mIsReleaseGPU = false;
            glSurfaceCreate();
        }
    }

    @Override
    public void glSurfaceDraw(int i) {
        // Both draw overloads only clear the color buffer to opaque black; the int argument is
        // ignored.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void glSurfaceDraw() {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void glSurfaceDrawEnd() {
        // Releases a waiting onSurfaceRedraw once a frame is drawn at the requested size; the
        // latch field is then cleared, so it counts down only once.
        if (mRedrawWaitHelper != null) {
            if (null != mRedrawWaitHelper.mReadyLatch) {
                com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "cancelAWait mGLSurfaceWidth:" +
                        mRedrawWaitHelper.mOffsetX + " mGLSurfaceHeight:" + mRedrawWaitHelper.mOffsetY + " mLastRedrawWidth:" +
                        mRedrawWaitHelper.mWidth + " mLastRedrawHeight:" +
                        mRedrawWaitHelper.mHeight + "," + "this" + mRedrawWaitHelper);
                // For example, a request of (1080, 2400) matches only after glSurfaceChange has
                // recorded 1080 by 2400; until then the waiter keeps waiting, for at most 500 ms.
                if (mRedrawWaitHelper.mOffsetX == mRedrawWaitHelper.mWidth &&
                        mRedrawWaitHelper.mOffsetY == mRedrawWaitHelper.mHeight) {
                    mRedrawWaitHelper.mReadyLatch.countDown();
                    mRedrawWaitHelper.mReadyLatch = null;
                }
            }
        }
    }

    /**
     * The width and height arguments are ignored; the size always comes from the context's screen
     * size.
     */
    public void initDeviceScreenSize(int width, int height) {
        Size screenSize = mContext.getScreenSize();
        mDeviceScreenWidth = screenSize.getWidth();
        mDeviceScreenHeight = screenSize.getHeight();
    }

    public boolean isLandscape() {
        return mSurfaceWidth > mSurfaceHeight;
    }

    public boolean isPortraitFollowHeight() {
        // Always false here.
        return false;
    }

    public boolean isPreserveEGLContextOnPause() {
        return mIsPreserveEGLContextOnPause;
    }

    /**
     * Marks the buffers for rebuilding by glSurfaceCreateInPlugin and deletes each one only if
     * glIsBuffer reports it as a buffer, which skips name 0.
     */
    public void onReleaseGPU() {
        mIsReleaseGPU = true;
        if (GLES20.glIsBuffer(mTextureVBO)) {
            final int[] texVBO = new int[] {
                mTextureVBO
            };
            GLES20.glDeleteBuffers(1, texVBO, 0);
        }
        if (GLES20.glIsBuffer(mIndicesEBO)) {
            final int[] texEBO = new int[] {
                    mIndicesEBO
            };
            GLES20.glDeleteBuffers(1, texEBO, 0);
        }
    }

    public void onSurfaceRedraw(SurfaceHolder holder) {
        if (mRedrawWaitHelper != null) {
            com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "onSurfaceRedrawNeeded:this" + mRedrawWaitHelper);
            Rect surfaceFrame = holder.getSurfaceFrame();
            // A null or zero-sized frame does nothing, and the caller is not blocked.
            if (surfaceFrame != null && surfaceFrame.width() != 0 && surfaceFrame.height() != 0) {
                com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "onSurfaceRedrawNeeded:width=" + surfaceFrame.width()
                        + ",height=" + surfaceFrame.height()
                        + "mLastRedrawWidth=" + mRedrawWaitHelper.mWidth + ",mLastRedrawHeight=" + mRedrawWaitHelper.mHeight);

                int width = surfaceFrame.width();
                int height = surfaceFrame.height();
                if (!DeviceUtils.isPadDevice()) {
                    width = Math.min(surfaceFrame.width(), surfaceFrame.height());
                    height = Math.max(surfaceFrame.width(), surfaceFrame.height());
                }
                // If the normalized size equals the last request, the method returns at once, so
                // only a real size change waits.
                if (mRedrawWaitHelper.mWidth == width && mRedrawWaitHelper.mHeight == height) {
                    return;
                }

                mRedrawWaitHelper.mWidth = width;
                mRedrawWaitHelper.mHeight = height;
                boolean isCompletedOnTime;
                try {
                    // The latch is created before the frame request, so a count-down from
                    // glSurfaceDrawEnd cannot arrive before the latch exists.
                    mRedrawWaitHelper.mReadyLatch= new CountDownLatch(1);
                    mRedrawWaitHelper.mRenderer.refreshOneFrame(mRedrawWaitHelper.mWidth, mRedrawWaitHelper.mHeight);
                    com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "onSurfaceRedrawNeeded "
                            + "mRedrawNeededLatch prepare await 500ms     this" + mRedrawWaitHelper.hashCode());
                    CountDownLatch viewReadyLatch = mRedrawWaitHelper.mReadyLatch;
                    // The latch is read into a local because glSurfaceDrawEnd sets the field to
                    // null after counting down; a null here means the frame has already finished,
                    // and await returns false after 500 ms without a matching frame.
                    isCompletedOnTime = (null == viewReadyLatch) ? true : viewReadyLatch.await(500, TimeUnit.MILLISECONDS);
                } catch (Exception ex) {
                    // Any exception, including an interrupt during await, is logged and treated as
                    // finished, so the caller continues.
                    isCompletedOnTime = true;
                    LogUtils.logException(ex, new StringBuilder("onSurfaceRedrawNeeded exception:"), "RedrawNeedLatchHelper");
                }

                com.bumptech.glide.e_2.logInfo("RedrawNeedLatchHelper", "onSurfaceRedrawNeeded has finished " + mRedrawWaitHelper.hashCode() + ",isCompletedOnTime:" + isCompletedOnTime);
            }
        }
    }

    public void pop() {
        mMatrixManager.popMatrix();
    }

    /**
     * Pushes a matrix and applies the orientation and scale rules, so each push needs a matching
     * pop; for example, mode 0 on a 2400×1080 surface with design width 1080 scales by 2400 / 1080
     * ≈ 2.22.
     */
    public void push() {
        mMatrixManager.pushMatrix();
        // Landscape mode 1 rotates in landscape and follows the surface, mode 2 follows the device screen;
        // portrait mode 1 scales by height instead of width
        if (mLandscapeMode == 1) {
            if ( isLandscape() ) {
                mMatrixManager.rotate(90f, 0f, 1f);
                // In landscape the scene is rotated by 90 degrees and scaled by surface height
                // over design width, which is 1080 / 1080 = 1 for a 2400×1080 surface and a design
                // width of 1080.
                mScale = (float) mSurfaceHeight / mDesignWidth;
            } else if (mPortraitMode == 1) {
                mScale = (float) mSurfaceHeight / mDesignHeight;
            } else {
                mScale = (float) mSurfaceWidth / mDesignWidth;
            }
        } else if (mLandscapeMode == 2) {
            if ( isLandscape() ) {
                mScale = (float) mDeviceScreenWidth / mDesignWidth;
            } else if (mPortraitMode == 1) {
                mScale = (float) mDeviceScreenHeight / mDesignHeight;
            } else {
                mScale = (float) mDeviceScreenWidth / mDesignWidth;
            }
        } else {
            if ( isLandscape() ) {
                mScale = (float) mSurfaceWidth / mDesignWidth;
            } else if (mPortraitMode == 1) {
                mScale = (float) mSurfaceHeight / mDesignHeight;
            } else {
                mScale = (float) mSurfaceWidth / mDesignWidth;
            }
        }
        // A scale of exactly 1 skips the scale call.
        if (mScale != 1.0f) {
            mMatrixManager.scale(mScale, mScale);
        }

    }

    /**
     * onSurfaceRedraw calls this method through the redraw helper; with this empty body the
     * request draws nothing itself, and the wait ends at the next frame glSurfaceDrawEnd sees at
     * the new size or after 500 ms.
     */
    @Override
    public void refreshOneFrame(int i, int i2) {

    }

    /**
     * push uses the new design size from its next call, but mScaleBase keeps its old value until
     * the next glSurfaceChange.
     */
    public void setDesignSize(int designWidth, int designHeight) {
        mDesignWidth = designWidth;
        mDesignHeight = designHeight;
    }

    public void setDeviceScreenHeight(int deviceScreenHeight) {
        mDeviceScreenHeight = deviceScreenHeight;
    }

    public void setDeviceScreenWidth(int deviceScreenWidth) {
        mDeviceScreenWidth = deviceScreenWidth;
    }

    /**
     * Only the landscape mode can change after construction; the portrait mode stays as
     * configured.
     */
    public void setLandscape(int mode) {
        mLandscapeMode = mode;
    }

    /**
     * Has effect only when set before create.
     */
    public void setRedrawWaitEnable(boolean redrawWaitEnable) {
        mRedrawWaitEnable = redrawWaitEnable;
    }
}
