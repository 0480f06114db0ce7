/*
 * Describes an image buffer for transfer to the algorithm service: format string, width, height,
 * per-plane row strides and plane sizes, plus where the pixels live (shared memory, a hardware
 * buffer or a Bitmap). Constructors fill these fields from explicit values, from a camera Image,
 * from a Bitmap, or by deriving strides and sizes from the format with computeRowStrides and
 * computePlaneSizes. For YUV camera images the luma plane size relies on getScanline, which tries
 * a reflective Java helper before falling back to a native library. checkFrame is the validation
 * step run on a frame before processing.
 */
package com.vivo.vivo3rdalgoservice.datastruct;

import app.error.TextException;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.os.SharedMemory;

import com.vivo.vivo3rdalgointerface.Vivo3rdAlgoServiceInterface;
import com.vivo.vivo3rdalgoservice.debug.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * 封装了image buffer的格式、尺寸、行步长及其存储。
 */
public class VImage {

    private static final Log.Tag TAG = new Log.Tag("VImage");

    /**
     * Format names used here are the string keys of the switches below, such as "NV21" or
     * "R8G8B8A8"; the field stays null when a Bitmap config has no mapping.
     */
    public String mFormat = null;
    public int mWidth = 0;
    public int mHeight = 0;
    /**
     * Bytes per row for each plane, in plane order.
     */
    public int[] mRowStrides = null;
    public int[] mPlaneSizes = null;

    /**
     * Each constructor sets at most one storage field: the Image and HardwareBuffer ones set
     * mHardwareBuffer, the Bitmap ones set mBitmap, and one sets none.
     */
    public SharedMemory mSharedMemory = null;
    public HardwareBuffer mHardwareBuffer = null;

    public Bitmap mBitmap = null;

    public VImage() {
    }

    /**
     * Rejects the frame when width or height is not positive, the format is null, the stride array
     * is null or empty, or neither shared memory nor a hardware buffer is attached; then every
     * stride must be positive. An image backed only by a Bitmap therefore fails here, and
     * mPlaneSizes is not checked.
     */
    public static void checkFrame(VImage image) throws TextException{
        if (image.mWidth <= 0 || image.mHeight <= 0 || image.mFormat == null
                || image.mRowStrides == null || image.mRowStrides.length <= 0
                || (image.mSharedMemory == null && image.mHardwareBuffer == null)) {
            Log.e(TAG, "process image failed, invalid image");
            throw new TextException("image.width <= 0 || image.height <= 0 || image.format == null || image.rowStrides"
                    + " == null || image.rowStrides.length <= 0 || (image.planes == null && image.sharedMemory == "
                    + "null && image.hardwareBuffer == null && image.byteBuffers == null && image.planeSizes == "
                    + "null)");
        }

        for (int i = 0; i < image.mRowStrides.length; i++) {
            if (image.mRowStrides[i] <= 0) {
                Log.e(TAG, "process image failed, invalid image, rowStride <= 0");
                throw new TextException("image.rowStrides[i] <= 0");
            }
        }
    }

    /**
     * Returns the byte size of each plane for tightly packed data, or null for an unlisted format
     * such as "JPEG"; the format must not be null, since a switch on a null String throws
     * NullPointerException. Two-plane YUV formats give a full-size luma plane and a half-size
     * chroma plane, so NV21 at 640x480 yields {307200, 153600}. Packed RAW uses fractional bytes
     * per pixel, so MIPI_RAW10 at 4000x3000 gives 4000*3000*5/4 = 15000000; products are computed
     * in int.
     */
    public static int[] computePlaneSizes(String format, int width, int height) {
        switch (format) {
            case "ALPHA8":
                return new int[] { width * height };
            case "GRAY":
                return new int[] { width * height };
            case "RGB565":
                return new int[] { width * height * 2 };
            case "R4G4B4A4":
                return new int[] { width * height * 2 };
            case "RGBAF16":
                return new int[] { width * height * 8 };
            case "RAW12_UNPACKED":
                return new int[] { width * height * 2 };
            case "RAW16":
                return new int[] { width * height * 2 };
            case "RAW10_UNPACKED":
                return new int[] { width * height * 2 };
            case "MIPI_RAW10":
                return new int[] { width * height * 5 / 4 };
            case "MIPI_RAW12":
                return new int[] { width * height * 3 / 2 };
            case "YUYV":
                return new int[] { width * height * 2 };
            case "NV21":
                return new int[] { width * height, width * height / 2 };
            case "NV16":
                return new int[] { width * height * 2 };
            case "NV12":
                return new int[] { width * height, width * height / 2 };
            case "I420":
                return new int[] { width * height, width * height / 2 };
            case "R8G8B8":
                return new int[] { width * height * 3 };
            case "R8G8B8A8":
                return new int[] { width * height * 4 };
            case "YV12":
                return new int[] { width * height, width * height / 2 };
            case "YU12":
                return new int[] { width * height, width * height / 2 };
            default:

        }
        return null;
    }

    /**
     * Returns the packed bytes per row for each plane, using the same per-pixel factors as
     * computePlaneSizes, or null for an unlisted format; a null format throws as above. Integer
     * division truncates, so MIPI_RAW10 at width 10 gives 10*5/4 = 12. The YUV entries give two
     * strides equal to the width, one for luma and one for chroma.
     */
    public static int[] computeRowStrides(String format, int width) {
        switch (format) {
            case "ALPHA8":
                return new int[] { width };
            case "GRAY":
                return new int[] { width };
            case "RGB565":
                return new int[] { width * 2 };
            case "R4G4B4A4":
                return new int[] { width * 2 };
            case "RGBAF16":
                return new int[] { width * 8 };
            case "RAW12_UNPACKED":
                return new int[] { width * 2 };
            case "RAW16":
                return new int[] { width * 2 };
            case "RAW10_UNPACKED":
                return new int[] { width * 2 };
            case "MIPI_RAW10":
                return new int[] { width * 5 / 4 };
            case "MIPI_RAW12":
                return new int[] { width * 3 / 2 };
            case "YUYV":
                return new int[] { width * 2 };
            case "NV21":
                return new int[] { width, width };
            case "NV16":
                return new int[] { width, width };
            case "NV12":
                return new int[] { width, width };
            case "I420":
                return new int[] { width, width };
            case "R8G8B8":
                return new int[] { width * 3 };
            case "R8G8B8A8":
                return new int[] { width * 4 };
            case "YV12":
                return new int[] { width, width };
            case "YU12":
                return new int[] { width, width };
            default:

        }
        return null;
    }

    /**
     * Maps a Bitmap config to this class's format string; ARGB_8888 maps to "R8G8B8A8", and any
     * config not listed returns null.
     */
    private String readFormatFromBitmap(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ALPHA_8) {
            return "ALPHA8";
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return "R8G8B8A8";
        } else if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            return "RGB565";
        } else if (bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
            return "RGBAF16";
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_4444) {
            return "R4G4B4A4";
        } else {
            return null;
        }
    }

    /**
     * 优先通过反射调用Vivo3rdAlgoServiceUtil计算scanline，失败时加载GetScanline库并调用其native实现。
     */
    private static int getScanline(ByteBuffer yBuffer, ByteBuffer vBuffer, int rowStride) {
        // Both paths take the luma buffer, the buffer of plane 2 and the luma row stride. Any
        // caught reflection exception, a null method or a non-Integer result leaves found false,
        // so the native path runs.
        int scanline;
        boolean found;
        try {
            Class<?> utilClass = Class.forName("com.vivo.vivo3rdalgoservice.Vivo3rdAlgoServiceUtil");
            Method method = utilClass.getMethod("getScanline", ByteBuffer.class, ByteBuffer.class, int.class);
            if (method != null) {
                Object result = method.invoke(utilClass, yBuffer, vBuffer, rowStride);
                if (result instanceof Integer) {
                    scanline = (Integer) result;
                    found = true;
                } else {
                    scanline = 0;
                    found = false;
                }
            } else {
                scanline = 0;
                found = false;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Log.e(Vivo3rdAlgoServiceInterface.logTag, "" + e, e);
            scanline = 0;
            found = false;
        }
        if (!found) {
            // The inner check under initLock stops a thread that waited for the lock from loading
            // the library again after another thread has set initialized.
            if (!Vivo3rdAlgoServiceInterface.initialized) {
                synchronized (Vivo3rdAlgoServiceInterface.initLock) {
                    if (!Vivo3rdAlgoServiceInterface.initialized) {
                        System.loadLibrary("GetScanline");
                        Vivo3rdAlgoServiceInterface.initialized = true;
                    }
                }
            }
            scanline = Vivo3rdAlgoServiceInterface.getScanline(yBuffer, vBuffer, rowStride);
        }
        return scanline;
    }

    /**
     * Takes the dimensions and real row strides from the camera Image and keeps the given hardware
     * buffer as storage. Plane sizes use the padded stride rather than only the width. Formats not
     * listed leave mPlaneSizes null.
     */
    public VImage(String format, Image image, HardwareBuffer hardwareBuffer) {
        mFormat = format;
        mWidth = image.getWidth();
        mHeight = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        mRowStrides = new int[planes.length];
        for (int i = 0; i < planes.length; i++) {
            mRowStrides[i] = planes[i].getRowStride();
        }
        mHardwareBuffer = hardwareBuffer;
        switch (format) {
            case "YUYV":
                // Takes the larger of the packed size and stride times height, so row padding is
                // counted: YUYV at 1920x1080 with a 4096-byte stride gives max(4147200, 4423680) =
                // 4423680.
                mPlaneSizes = new int[] { Math.max(mWidth * mHeight * 2, mRowStrides[0] * mHeight) };
                break;
            case "NV21":
                // The YUV cases read plane 2, so the Image must have at least three planes. The
                // luma size uses the scanline count from getScanline instead of the height. With a
                // 4032 stride, height 3000 and a scanline of 3008, this gives {3008*4032,
                // 4032*3000/2} = {12128256, 6048000}.
                ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
                ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
                int rowStride = image.getPlanes()[0].getRowStride();
                int scanImagePlane = getScanline(yBuffer, vBuffer, rowStride);
                mPlaneSizes = new int[] { scanImagePlane * mRowStrides[0], mRowStrides[0] * mHeight / 2 };
                break;
            case "NV16":
                mPlaneSizes = new int[] { Math.max(mWidth * mHeight * 2, mRowStrides[0] * mHeight) };
                break;
            case "NV12":
                ByteBuffer yBuffer2 = image.getPlanes()[0].getBuffer();
                ByteBuffer vBuffer2 = image.getPlanes()[2].getBuffer();
                int rowStride2 = image.getPlanes()[0].getRowStride();
                int scanImagePlane2 = getScanline(yBuffer2, vBuffer2, rowStride2);
                mPlaneSizes = new int[] { scanImagePlane2 * mRowStrides[0], mRowStrides[0] * mHeight / 2 };
                break;
            case "I420":
                ByteBuffer yBuffer3 = image.getPlanes()[0].getBuffer();
                ByteBuffer vBuffer3 = image.getPlanes()[2].getBuffer();
                int rowStride3 = image.getPlanes()[0].getRowStride();
                int scanImagePlane3 = getScanline(yBuffer3, vBuffer3, rowStride3);
                mPlaneSizes = new int[] { scanImagePlane3 * mRowStrides[0], mRowStrides[0] * mHeight / 2 };
                break;
            case "YV12":
                ByteBuffer yBuffer4 = image.getPlanes()[0].getBuffer();
                ByteBuffer vBuffer4 = image.getPlanes()[2].getBuffer();
                int rowStride4 = image.getPlanes()[0].getRowStride();
                int scanImagePlane4 = getScanline(yBuffer4, vBuffer4, rowStride4);
                mPlaneSizes = new int[] { scanImagePlane4 * mRowStrides[0], mRowStrides[0] * mHeight / 2 };
                break;
            case "YU12":
                ByteBuffer yBuffer5 = image.getPlanes()[0].getBuffer();
                ByteBuffer vBuffer5 = image.getPlanes()[2].getBuffer();
                int rowStride5 = image.getPlanes()[0].getRowStride();
                int scanImagePlane5 = getScanline(yBuffer5, vBuffer5, rowStride5);
                mPlaneSizes = new int[] { scanImagePlane5 * mRowStrides[0], mRowStrides[0] * mHeight / 2 };
                break;
            case "RAW16":
                mPlaneSizes = new int[] { Math.max(mWidth * mHeight * 2, mRowStrides[0] * mHeight) };
                break;
            case "MIPI_RAW10":
                mPlaneSizes = new int[] { Math.max(mWidth * mHeight * 5 / 4, mRowStrides[0] * mHeight) };
                break;
            case "MIPI_RAW12":
                mPlaneSizes = new int[] { Math.max(mWidth * mHeight * 3 / 2, mRowStrides[0] * mHeight) };
                break;
            case "JPEG":
                // JPEG data is compressed, so its size is the bytes remaining in plane 0's buffer
                // rather than a value derived from the dimensions.
                mPlaneSizes = new int[] { image.getPlanes()[0].getBuffer().remaining() };
                break;
            default:
                break;
        }

    }


    /**
     * Derives sizes and strides from the format, assuming tightly packed rows. An unlisted format
     * leaves both arrays null, which checkFrame then rejects.
     */
    public VImage(String format, SharedMemory shareMemory, int width, int height) {
        mFormat = format;
        mSharedMemory = shareMemory;
        mPlaneSizes = computePlaneSizes(format, width, height);
        mWidth = width;
        mHeight = height;
        mRowStrides = computeRowStrides(format, width);
    }

    public VImage(String format, HardwareBuffer hardwareBuffer, int width, int height) {
        mFormat = format;
        mHardwareBuffer = hardwareBuffer;
        mPlaneSizes = computePlaneSizes(format, width, height);
        mWidth = width;
        mHeight = height;
        mRowStrides = computeRowStrides(format, width);
    }


    /**
     * Stores the caller's arrays themselves, so later changes to them show through this object.
     */
    public VImage(String format, SharedMemory shareMemory, int[] planeSizes, int width, int height, int[] rowStrides) {
        mFormat = format;
        mSharedMemory = shareMemory;
        mPlaneSizes = planeSizes;
        mWidth = width;
        mHeight = height;
        mRowStrides = rowStrides;
    }

    public VImage(String format, HardwareBuffer hardwareBuffer, int[] planeSizes, int width, int height, int[] rowStrides) {
        mFormat = format;
        mHardwareBuffer = hardwareBuffer;
        mPlaneSizes = planeSizes;
        mWidth = width;
        mHeight = height;
        mRowStrides = rowStrides;
    }

    /**
     * No storage is attached, so checkFrame rejects this image until mSharedMemory or
     * mHardwareBuffer is set.
     */
    public VImage(String format, int[] planeSizes, int width, int height, int[] rowStrides) {
        mFormat = format;
        mPlaneSizes = planeSizes;
        mWidth = width;
        mHeight = height;
        mRowStrides = rowStrides;
    }

    /**
     * The single plane's stride and size come straight from the Bitmap, and its config decides the
     * format, which may be null.
     */
    public VImage(Bitmap bitmap) {

        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mRowStrides = new int[] { bitmap.getRowBytes() };
        mPlaneSizes = new int[] { bitmap.getByteCount() };
        mFormat = readFormatFromBitmap(bitmap);
        mBitmap = bitmap;
    }

    /**
     * A null format falls back to the Bitmap's config; otherwise the given string is used even if
     * it disagrees with the config.
     */
    public VImage(Bitmap bitmap, String format) {

        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        mRowStrides = new int[] { bitmap.getRowBytes() };
        mPlaneSizes = new int[] { bitmap.getByteCount() };
        if (format == null) {
            mFormat = readFormatFromBitmap(bitmap);
        } else {
            mFormat = format;
        }
        mBitmap = bitmap;
    }
}
