/*
 * Wraps a native translucent-colour compositor behind a long handle and forwards one large
 * parameter set to it. The native library loads once when the class initialises. create() obtains
 * the handle, setColorTranslucentParams() copies every field of a Params into a single positional
 * native call, and destroy() releases the handle and sets it back to zero. Clock and widget
 * settings travel alongside the input and output texture ids, an output framebuffer id and the
 * input and output sizes, so callers fill one Params and pass it again whenever anything changes.
 */
package com.vivo.spacesystemblur;

import app.log.WallpaperUtils;

public class ColorTranslucentToImage {
    private static final String TAG = "ColorTranslucentToImage";
    /**
     * Zero means there is no native object: the handle starts at zero, create() replaces it with
     * the native result, and destroy() sets it back to zero.
     */
    private long mNativeHandle = 0;

    /**
     * Plain mutable holder that is read field by field into the native call. The rect arrays hold
     * x, y, width and height, and each widget array has three entries; every array is handed to
     * native code whole.
     */
    public static class Params {
        /**
         * 时钟贴图ID
         */
        public int clockTexId;

        /**
         * 时钟半透路径 时钟的坐标xy和宽高wh
         */
        public float[] clockRect = new float[4];

        /**
         * 时钟颜色
         */
        public int timeColor;

        /**
         * 时钟光固定值
         */
        public float timeOptical;

        /**
         * 时钟融合方式
         */
        public int timeFusionType;

        /**
         * 时钟饱和度
         */
        public float timeSaturation;

        /**
         * 时钟模糊
         */
        public float timeBlur;

        public boolean isTimePre;

        public boolean bOpenSmartBlur;

        public boolean useGlass;

        /**
         * 控件贴图ID
         */
        public int widgetTexId;

        /**
         * 控件半透路径 控件的坐标xy和宽高wh
         */
        public float[] widgetRect = new float[4];

        /**
         * 控件颜色
         */
        public int[] widgetColor = new int[3];

        /**
         * 控件光固定值
         */
        public float[] widgetOptical = new float[3];

        /**
         * 控件融合方式
         */
        public int[] widgetFusionType = new int[3];

        /**
         * 控件饱和度
         */
        public float[] widgetSaturation = new float[3];

        /**
         * 控件模糊
         */
        public float widgetBlur;

        public boolean isWidgetPre;

        /**
         * 输入贴图ID
         */
        public int inputTexId;

        /**
         * 输出贴图ID
         */
        public int outputTexId;

        /**
         * 输出帧缓冲区对象 Frame Buffer Object
         */
        public int outputFboId;

        /**
         * 输入的宽
         */
        public int inWidth;

        /**
         * 输入的高
         */
        public int inHeight;

        /**
         * 输出的宽
         */
        public int outWidth;

        /**
         * 输出的高
         */
        public int outHeight;

        /**
         * 是否支持模糊
         */
        public boolean isSupportBlur;
    }

    static {
        try {
            // A failed load is logged and swallowed, so class initialisation still succeeds; any
            // later native call then throws UnsatisfiedLinkError.
            System.loadLibrary("ColorTranslucentToImageJNI");
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            WallpaperUtils.logVLogError(TAG, "ColorTranslucentToImage load library fail exception: " + unsatisfiedLinkError);
            unsatisfiedLinkError.printStackTrace();
        }
    }

    public void create() {
        // A second call stores a new handle over the first one without passing the old handle to
        // nativeDestroy.
        mNativeHandle = nativeCreate();
    }

    public void destroy() {
        // Together, the zero check and the reset below make a repeated destroy(), or a destroy()
        // before create(), skip the native call.
        if (mNativeHandle != 0) {
            nativeDestroy(mNativeHandle);
        }
        mNativeHandle = 0;
    }

    /**
     * Arguments are positional and must stay in the order of the native declaration. The handle is
     * passed as is, so it is zero before create(). params must not be null.
     */
    public void setColorTranslucentParams(Params params) {
        nativeSetColorTranslucentParams(mNativeHandle, params.clockTexId, params.clockRect, params.timeColor,
                params.timeOptical, params.timeFusionType, params.timeSaturation, params.timeBlur, params.isTimePre,
                params.bOpenSmartBlur, params.useGlass, params.widgetTexId, params.widgetRect, params.widgetColor,
                params.widgetOptical, params.widgetFusionType, params.widgetSaturation, params.widgetBlur,
                params.isWidgetPre, params.inputTexId, params.outputTexId, params.outputFboId, params.inWidth,
                params.inHeight, params.outWidth, params.outHeight, params.isSupportBlur);
    }

    /**
     * Its return value becomes mNativeHandle, which is later passed as the first argument of the
     * other two native methods.
     */
    public native long nativeCreate();

    public native void nativeDestroy(long handle);

    public native void nativeSetColorTranslucentParams(long handle, int clockTexId, float[] clockRect, int timeColor, float timeOptical, int timeFusionType,
                                                       float timeSaturation, float timeBlur, boolean isTimePre, boolean bOpenSmartBlur, boolean useGlass, int widgetTexId, float[] widgetRect,
                                                       int[] widgetColor, float[] widgetOptical, int[] widgetFusionType, float[] widgetSaturation, float widgetBlur, boolean isWidgetPre, int inputTexId, int outputTexId,
                                                       int outputFboId, int inWidth, int inHeight, int outWidth, int outHeight, boolean isSupportBlur);
}
