/*
 * Extends the shared effect settings with the raster-image preset: the five per-style parameter
 * sets d1 to d5, a style-number mapping, two dump-image path lists, two depth-state lists and
 * tables keyed by image count. updateRasterParams stores a new image count and takes endAngle,
 * maxAngle and maxAngleDuration from those tables, keeping the current values for counts with no
 * entry. The instance initializer blocks fill the maps before the constructor body runs. The
 * constructor then resets the inherited fields, changing maxAngle to 30 and the lock-to-home blur
 * curve and duration (500) from the base defaults.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

import android.hardware.SensorManager;

import app.image.ImageSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 光栅效果配置，包含五种样式
 */
public class RIEffectConfigure extends EffectConfigure {
    /**
     * Both lists start empty from the constructor; the setters store the caller's list reference
     * as it is.
     */
    private List<ImageSource> dumpImgPathList;
    private List<ImageSource> dumpImgSecondPathList;
    /**
     * The default count 4 matches the table entries 51, 30 and 3, which are also the constructor's
     * endAngle, maxAngle and maxAngleDuration.
     */
    private int imageCount = 4;
    private int styleId = 1;
    public static final int RI_STYLE_NUM = 5;

    /**
     * These have no initial value, so their getters return null until the setters are called.
     */
    private List<Integer> imageDepthState;
    private List<Integer> imageDepthStateSecond;
    private static final String TAG = "RIEffectConfigure";

    public Draw1Configure d1 = new Draw1Configure();
    public Draw2Configure d2 = new Draw2Configure();
    public Draw3Configure d3 = new Draw3Configure();
    public Draw4Configure d4 = new Draw4Configure();
    public Draw5Configure d5 = new Draw5Configure();

    //样式映射
    public HashMap<Integer, Integer> styleMap = new HashMap<>();
    {
        // Keys 1 to 5 (RI_STYLE_NUM) each map to a style number in the same range. Any other key
        // has no entry, and get returns null for it.
        styleMap.put(1, 2);
        styleMap.put(2, 3);
        styleMap.put(3, 4);
        styleMap.put(4, 1);
        styleMap.put(5, 5);
    }

    private HashMap<Integer, Float> endAngleMap = new HashMap<>();
    {
        endAngleMap.put(2, 23f);
        endAngleMap.put(3, 38f);
        endAngleMap.put(4, 51f);
    }

    private HashMap<Integer, Float> maxAngleMap = new HashMap<>();
    {
        maxAngleMap.put(2, 15f);
        maxAngleMap.put(3, 20f);
        maxAngleMap.put(4, 30f);
    }

    private HashMap<Integer, Float> maxAngleDurationMap = new HashMap<>();
    {
        maxAngleDurationMap.put(2, 1.5f);
        maxAngleDurationMap.put(3, 2f);
        maxAngleDurationMap.put(4, 3f);
    }

    public RIEffectConfigure() {
        dumpImgPathList = new ArrayList<>();
        dumpImgSecondPathList = new ArrayList<>();

        resType = "image";
        endAngle = 51.0f;
        imageDesignScreenWidth = 1080;
        imageDesignScreenHeight = 2400;
        imageDesignScreenWidth1 = 1916;
        imageDesignScreenHeight1 = 2160;

        angleOffsetType = 1;
        rasterPerAngleDuration = 0.045f;
        rasterAnimationType = 0;
        samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
        maxAngle = 30f;
        maxAngleDuration = 3f;
        springDuration = 1f;
        notResponseAngle = 3f;
        springBounce = 0f;
        fullAODLockToAodAlphaPath = new float[]{0.17f, 0f, 0.13f, 1f};
        fullAODLockToAodAlphaDelay = 0L;
        fullAODLockToAodAlphaDuration = 250L;

        lockToHomeAlphaPath = new float[]{0.17f, 0f, 0.13f, 1f};
        lockToHomeAlphaDelay = 0L;
        lockToHomeAlphaDuration = 200L;

        lockToHomeBlurPath = new float[]{0.15f, 0.5f, 0.25f, 1f};
        lockToHomeBlurDelay = 0L;
        lockToHomeBlurDuration = 500L;
    }

    public List<ImageSource> getDumpImgPathList() {
        return dumpImgPathList;
    }

    public List<ImageSource> getDumpImgSecondPathList() {
        return dumpImgSecondPathList;
    }

    public int getImageCount() {
        return imageCount;
    }

    public List<Integer> getImageDepthState() {
        return imageDepthState;
    }

    public List<Integer> getImageDepthStateSecond() {
        return imageDepthStateSecond;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setDumpImgPathList(List<ImageSource> dumpImgPathList) {
        this.dumpImgPathList = dumpImgPathList;
    }

    public void setDumpImgSecondPathList(List<ImageSource> dumpImgSecondPathList) {
        this.dumpImgSecondPathList = dumpImgSecondPathList;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImageDepthState(List<Integer> imageDepthState) {
        this.imageDepthState = imageDepthState;
    }

    public void setImageDepthStateSecond(List<Integer> imageDepthStateSecond) {
        this.imageDepthStateSecond = imageDepthStateSecond;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void updateRasterParams(int imageCount){

        this.imageCount = imageCount;
        // Example: imageCount 3 gives endAngle 38, maxAngle 20 and maxAngleDuration 2. imageCount
        // 5 is stored but leaves all three at their current values.
        endAngle = getEndAngle(imageCount);
        maxAngle = getMaxAngle(imageCount);
        maxAngleDuration = getMaxAngleDuration(imageCount);
        androidx.exifinterface.media.a_2.appendFloatAndLogDebug(new StringBuilder("updateRasterParams endAngle:").append(endAngle)
                .append(",maxAngle:").append(maxAngle).append(",maxAngleDuration:"), maxAngleDuration, TAG);
    }

    private float getEndAngle(int imageCount){
        Float endAngle = endAngleMap.get(imageCount);
        // The null check is needed because get returns null for a missing key, and returning that
        // null as a float would unbox it and throw NullPointerException.
        if (endAngle == null){
            return this.endAngle;
        }
        return endAngle;
    }

    private float getMaxAngle(int imageCount){
        Float maxAngle = maxAngleMap.get(imageCount);
        if (maxAngle == null){
            return this.maxAngle;
        }
        return maxAngle;
    }

    private float getMaxAngleDuration(int imageCount){
        Float maxAngleDuration = maxAngleDurationMap.get(imageCount);
        if (maxAngleDuration == null){
            return this.maxAngleDuration;
        }
        return maxAngleDuration;
    }

}
