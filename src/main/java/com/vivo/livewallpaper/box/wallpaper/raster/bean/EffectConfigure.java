/*
 * Holds the effect settings shared by raster wallpaper configurations: a resource type,
 * design-image sizes, sensor and tilt-angle parameters, transition curves for the lock-to-AOD and
 * lock-to-home changes, and flags for preview, plugin, depth and blur. Design sizes are kept as
 * two width/height pairs, a primary one (1080x2400) and a second one (1916x2160). The screen-type
 * getters and setters pick the primary pair only for SCREEN_TYPE_0 and the second pair for any
 * other value. The boolean overloads and updateDesignImageSize add fold handling: on a fold device
 * the small screen maps to the primary pair and the large screen to the second, while non-fold
 * devices use the primary pair.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import android.hardware.SensorManager;

import app.log.WallpaperUtils;

/**
 * 光栅效果通用参数
 */
public class EffectConfigure {
    /**
     * Protected so subclasses can preset it; RIEffectConfigure's constructor sets it to "image".
     */
    protected String resType;
    public int sourceFrom = 1;
    private String dumpImgsStr;
    private String dumpImgsSecondStr;
    private boolean isHomeBlur = false;
    protected float endAngle = 51.0f;
    protected int imageDesignScreenWidth = 1080;
    protected int imageDesignScreenHeight = 2400;
    //非SCREEN_TYPE_0类型屏幕使用的设计图尺寸
    protected int imageDesignScreenWidth1 = 1916;
    protected int imageDesignScreenHeight1 = 2160;

    /**
     * Chooses the routing in the boolean overloads and in updateDesignImageSize. It is false by
     * default, so until setFoldDevice(true) is called the isSmallScreen argument is ignored.
     */
    private boolean isFoldDevice;

    public int angleOffsetType = 1;
    public float rasterPerAngleDuration = 0.045f;
    public int rasterAnimationType = 0;
    /**
     * SENSOR_DELAY_UI is one of the SensorManager delay constants. Android's registerListener also
     * accepts these constants in its samplingPeriodUs parameter in place of a period in
     * microseconds.
     */
    public int samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
    public float maxAngle = 60f;
    public float maxAngleDuration = 3f;
    public float springDuration = 1f;
    public float notResponseAngle = 3f;
    public float springBounce = 0f;
    /**
     * Each transition is described by a four-element float array together with a delay and a
     * duration. RIEffectConfigure assigns fresh arrays rather than writing into these.
     */
    public float[] fullAODLockToAodAlphaPath = {0.17f, 0f, 0.13f, 1f};
    public long fullAODLockToAodAlphaDelay = 0L;
    public long fullAODLockToAodAlphaDuration = 250L;

    public float[] lockToHomeAlphaPath = {0.17f, 0f, 0.13f, 1f};
    public long lockToHomeAlphaDelay = 0L;
    public long lockToHomeAlphaDuration = 200L;

    public float[] lockToHomeBlurPath = {0.17f, 0f, 0.13f, 1f};
    public long lockToHomeBlurDelay = 0L;
    public long lockToHomeBlurDuration = 350L;

    private boolean isDepthModeEnable = false;
    private boolean isPreview;

    public int surfaceType = 1;
    private boolean isPlugin;
    public boolean isUseDepthPostProcessing = true;//是否使用深度后期处理

    private boolean isDeepOpen = false; //是否开启景深功能
    private boolean secondIsDeepOpen = false;  //折叠展开屏大面布局景深功能是否开启

    public int getAngleOffsetType() {
        return angleOffsetType;
    }

    public String getDumpImgsSecondStr() {
        return dumpImgsSecondStr;
    }

    public String getDumpImgsStr() {
        return dumpImgsStr;
    }

    public float getEndAngle() {
        return endAngle;
    }

    /**
     * The no-argument getters always read the primary pair, whatever isFoldDevice is.
     */
    public int getImageDesignScreenHeight() {
        return imageDesignScreenHeight;
    }

    public int getImageDesignScreenWidth() {
        return imageDesignScreenWidth;
    }

    /**
     * Example: with isFoldDevice true and isSmallScreen false, the call passes
     * SCREEN_TYPE_FOLD_LARGER (1). That is not SCREEN_TYPE_0, so the second height (2160 by
     * default) is returned. With isFoldDevice false the result is the primary height whatever
     * isSmallScreen is.
     */
    public int getImageDesignScreenHeight(boolean isSmallScreen) {
        if (isFoldDevice){
            if (isSmallScreen){
                return getImageDesignScreenHeight(SCREEN_TYPE_FOLD_SMALLER);
            }else {
                return getImageDesignScreenHeight(SCREEN_TYPE_FOLD_LARGER);
            }
        }else {
            return getImageDesignScreenHeight();
        }
    }

    public int getImageDesignScreenWidth(boolean isSmallScreen) {
        if (isFoldDevice){
            if (isSmallScreen){
                return getImageDesignScreenWidth(SCREEN_TYPE_FOLD_SMALLER);
            }else {
                return getImageDesignScreenWidth(SCREEN_TYPE_FOLD_LARGER);
            }
        }else {
            return getImageDesignScreenWidth();
        }
    }

    public String getResType() {
        return resType;
    }

    public boolean isDeepOpen() {
        return isDeepOpen;
    }

    public boolean isDepthModeEnable() {
        return isDepthModeEnable;
    }

    public boolean isFoldDevice() {
        return isFoldDevice;
    }

    public boolean isHomeBlur() {
        return isHomeBlur;
    }

    public boolean isPlugin() {
        return isPlugin;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isSecondIsDeepOpen() {
        return secondIsDeepOpen;
    }

    public void setAngleOffsetType(int angleOffsetType) {
        this.angleOffsetType = angleOffsetType;
    }

    public void setDepthModeEnable(boolean depthModeEnable) {
        isDepthModeEnable = depthModeEnable;
    }

    public void setDumpImgsSecondStr(String dumpImgsSecondStr) {
        this.dumpImgsSecondStr = dumpImgsSecondStr;
    }

    public void setDumpImgsStr(String dumpImgsStr) {
        this.dumpImgsStr = dumpImgsStr;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }


    public void setImageDesignScreenHeight(int imageDesignScreenHeight) {
        this.imageDesignScreenHeight = imageDesignScreenHeight;
    }

    public void setImageDesignScreenWidth(int imageDesignScreenWidth) {
        this.imageDesignScreenWidth = imageDesignScreenWidth;
    }

    public void setIsDeepOpen(boolean isDeepOpen) {
        this.isDeepOpen = isDeepOpen;
    }

    public void setFoldDevice(boolean foldDevice) {
        isFoldDevice = foldDevice;
    }

    public void setHomeBlur(boolean homeBlur) {
        isHomeBlur = homeBlur;
    }

    public void setPlugin(boolean plugin) {
        isPlugin = plugin;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setSecondIsDeepOpen(boolean secondIsDeepOpen) {
        this.secondIsDeepOpen = secondIsDeepOpen;
    }

    public void updateDesignImageSize(int w, int h, boolean isSmallScreen){
        WallpaperUtils.logVLogDebug("EffectConfigure","updateDesignImageSize width:"+w+",height:"+h);
        // Non-positive sizes are ignored: w 0 leaves both pairs unchanged and only the log line is
        // written. Example: for a fold device's large screen, w 1800 and h 2000 overwrite only the
        // second pair, so the small screen still reads the primary pair.
        if (w > 0 && h > 0){
            if (isFoldDevice){
                if (isSmallScreen){
                    setImageDesignScreenWidth(SCREEN_TYPE_FOLD_SMALLER, w);
                    setImageDesignScreenHeight(SCREEN_TYPE_FOLD_SMALLER, h);
                }else {
                    setImageDesignScreenWidth(SCREEN_TYPE_FOLD_LARGER, w);
                    setImageDesignScreenHeight(SCREEN_TYPE_FOLD_LARGER, h);
                }
            }else {
                setImageDesignScreenWidth(w);
                setImageDesignScreenHeight(h);
            }
        }
    }


    /**
     * 折叠展开屏小面
     */
    public static int SCREEN_TYPE_FOLD_SMALLER = 0;
    /**
     * 折叠展开屏大面
     */
    public static int SCREEN_TYPE_FOLD_LARGER = 1;
    /**
     * 翻盖屏
     */
    public static int SCREEN_TYPE_FLIP_SMALLER = SCREEN_TYPE_FOLD_LARGER;
    /**
     * The flip constants swap the fold values. The flip smaller screen equals 1 and so reads the
     * second pair, and the flip larger screen equals 0 and reads the primary pair.
     */
    public static int SCREEN_TYPE_FLIP_LARGER = SCREEN_TYPE_FOLD_SMALLER;

    public static int SCREEN_TYPE_DEFAULT = 0;

    public static int SCREEN_TYPE_0 = SCREEN_TYPE_DEFAULT;
    /**
     * 使用width1、height1设计图尺寸的屏幕类型
     */
    public static int SCREEN_TYPE_1 = SCREEN_TYPE_FOLD_LARGER;

    /** 获取不同类型屏幕的宽高值
     * @param screenType 屏幕类型
     * @return  对应类型参数
     */
    public int getImageDesignScreenHeight(int screenType) {
        // Any value other than SCREEN_TYPE_0 selects the second pair, so an unknown type such as 7
        // gets 2160 by default rather than an error.
        if (screenType == SCREEN_TYPE_0 ){
            return imageDesignScreenHeight;
        }else {
            return imageDesignScreenHeight1;
        }
    }
    /** 获取不同类型屏幕的宽高值
     * @param screenType 屏幕类型
     * @return 对应类型参数
     */
    public int getImageDesignScreenWidth(int screenType) {
        if (screenType == SCREEN_TYPE_0){
            return imageDesignScreenWidth;
        }else {
            return imageDesignScreenWidth1;
        }
    }

    /**
     * 设置不同屏幕类型的高度值
     * @param screenType 屏幕类型
     * @param imageDesignScreenHeight 高度
     */
    public void setImageDesignScreenHeight(int screenType,int imageDesignScreenHeight) {
        // Same routing as the getters: any type other than SCREEN_TYPE_0 writes the second pair.
        if (screenType == SCREEN_TYPE_0){
            this.imageDesignScreenHeight = imageDesignScreenHeight;

        }else {
            imageDesignScreenHeight1 = imageDesignScreenHeight;
        }
    }

    /**
     * 设置不同屏幕类型的宽度值
     * @param screenType 屏幕类型
     * @param imageDesignScreenWidth 宽度
     */
    public void setImageDesignScreenWidth(int screenType,int imageDesignScreenWidth) {
        if (screenType == SCREEN_TYPE_0) {
            this.imageDesignScreenWidth = imageDesignScreenWidth;
        } else {
            imageDesignScreenWidth1 = imageDesignScreenWidth;
        }
    }
}
