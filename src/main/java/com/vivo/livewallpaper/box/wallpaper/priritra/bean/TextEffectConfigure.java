/*
 * Base configuration for text effects: it keeps the resource type, a few flags and two slots of
 * design screen size. Slot 0 defaults to 1080x2400 and slot 1 to 1916x2160. updateDesignImageSize
 * writes, and the boolean-argument getters read, the slot chosen by isFoldDevice and the isLs
 * flag. On a fold device, isLs true maps to slot 0 and false to slot 1, so setFoldDevice must run
 * before either call.
 */
package com.vivo.livewallpaper.box.wallpaper.priritra.bean;

import app.log.WallpaperUtils;

public class TextEffectConfigure {
    protected String resType;

    private boolean isHomeBlur = false;

    private boolean isFoldDevice;

    //是否是预览图
    private boolean isPreview;

    //是否是插件渲染
    private boolean isPlugin;

    /**
     * Slot 0 design size, used by the no-argument accessors and by any screen type equal to
     * SCREEN_TYPE_0.
     */
    protected int imageDesignScreenWidth = 1080;
    protected int imageDesignScreenHeight = 2400;

    /**
     * Slot 1 design size, returned for every screen type other than SCREEN_TYPE_0.
     */
    protected int imageDesignScreenWidth1 = 1916;
    protected int imageDesignScreenHeight1 = 2160;

    //折叠屏 左侧自由折叠
    public static int SCREEN_TYPE_FOLD_LARGER = 1;

    //左侧翻盖折叠 平铺展开
    public static int SCREEN_TYPE_FLIP_LARGER = 0;

    // 左侧翻盖折叠 翻盖折起
    public static int SCREEN_TYPE_FLIP_SMALLER = 1;

    //左侧盖壳折叠 展开
    public static int SCREEN_TYPE_0 = 0;

    // 左侧盖壳折叠 折起
    public static int SCREEN_TYPE_1 = 1;

    /**
     * Because this is 0 and SCREEN_TYPE_FOLD_LARGER is 1, the slot routing sends isLs true to slot
     * 0 and isLs false to slot 1.
     */
    public static int SCREEN_TYPE_FOLD_SMALLER = 0;

    public static int SCREEN_TYPE_DEFAULT = 0;

    public int sourceFrom = 1;

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public int getImageDesignScreenWidth() {
        return imageDesignScreenWidth;
    }

    public int getImageDesignScreenHeight() {
        return imageDesignScreenHeight;
    }

    public void setImageDesignScreenWidth(int imageDesignScreenWidth) {
        this.imageDesignScreenWidth = imageDesignScreenWidth;
    }

    public void setImageDesignScreenHeight(int imageDesignScreenHeight) {
        this.imageDesignScreenHeight = imageDesignScreenHeight;
    }

    public boolean isHomeBlur() {
        return isHomeBlur;
    }

    public void setHomeBlur(boolean homeBlur) {
        isHomeBlur = homeBlur;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    public boolean isFoldDevice() {
        return isFoldDevice;
    }

    public void setFoldDevice(boolean foldDevice) {
        isFoldDevice = foldDevice;
    }

    public boolean isPlugin() {
        return isPlugin;
    }

    public void setPlugin(boolean plugin) {
        isPlugin = plugin;
    }

    /**
     * A width or height of 0 or less leaves both slots unchanged. Example: on a fold device,
     * (1920, 2200, false) writes slot 1, after which getImageDesignScreenWidth(false) returns
     * 1920. On other devices isLs is ignored and slot 0 is written.
     */
    public void updateDesignImageSize(int width, int height, boolean isLs) {
        WallpaperUtils.logVLogDebug("EffectConfigure", "updateDesignImageSize width:" + width + ",height:" + height);
        if (width > 0 && height > 0) {
            if (isFoldDevice) {
                if (isLs) {
                    setImageDesignScreenWidth(SCREEN_TYPE_FOLD_SMALLER, width);
                    setImageDesignScreenHeight(SCREEN_TYPE_FOLD_SMALLER, height);
                } else {
                    setImageDesignScreenWidth(SCREEN_TYPE_FOLD_LARGER, width);
                    setImageDesignScreenHeight(SCREEN_TYPE_FOLD_LARGER, height);
                }
            } else {
                setImageDesignScreenWidth(width);
                setImageDesignScreenHeight(height);
            }
        }
    }

    //根据折叠屏获取
    public int getImageDesignScreenWidth(int screenType) {
        // Only 0 selects slot 0; any other value, including a negative one, falls through to slot
        // 1.
        if (screenType == SCREEN_TYPE_0) {
            return imageDesignScreenWidth;
        }
        return imageDesignScreenWidth1;
    }

    //根据折叠屏获取
    public int getImageDesignScreenHeight(int screenType) {
        if (screenType == SCREEN_TYPE_0) {
            return imageDesignScreenHeight;
        }
        return imageDesignScreenHeight1;
    }

    /**
     * Same rule as the getter: 0 writes slot 0, anything else writes slot 1.
     */
    public void setImageDesignScreenWidth(int screenType, int imageDesignScreenWidth) {
        if (screenType == SCREEN_TYPE_0) {
            this.imageDesignScreenWidth = imageDesignScreenWidth;
        } else {
            imageDesignScreenWidth1 = imageDesignScreenWidth;
        }
    }

    public void setImageDesignScreenHeight(int screenType, int imageDesignScreenHeight) {
        if (screenType == SCREEN_TYPE_0) {
            this.imageDesignScreenHeight = imageDesignScreenHeight;
        } else {
            imageDesignScreenHeight1 = imageDesignScreenHeight;
        }
    }

    /**
     * On a non-fold device isLs is ignored and slot 0 is returned.
     */
    public int getImageDesignScreenWidth(boolean isLs) {
        if (isFoldDevice) {
            if (isLs) {
                return getImageDesignScreenWidth(SCREEN_TYPE_FOLD_SMALLER);
            } else {
                return getImageDesignScreenWidth(SCREEN_TYPE_FOLD_LARGER);
            }
        } else {
            return getImageDesignScreenWidth();
        }
    }

    public int getImageDesignScreenHeight(boolean isLs) {
        if (isFoldDevice) {
            if (isLs) {
                return getImageDesignScreenHeight(SCREEN_TYPE_FOLD_SMALLER);
            } else {
                return getImageDesignScreenHeight(SCREEN_TYPE_FOLD_LARGER);
            }
        } else {
            return getImageDesignScreenHeight();
        }
    }
}
