/*
 * Holds the settings one wallpaper effect is drawn with: source ids, effect type and area, blur
 * and depth flags per screen, masks and lock images, and the size the effect images were designed
 * for. That design size lives in two slots chosen by a screen index, where 0 picks the first slot
 * and any other value the second. The fold and pad flags must be set before the dump-image setters
 * run, because those flags decide which slot each dump size is written to. setCustomDataBean and
 * setWallpaperInfo copy values in from other beans, and toString uses the same fold-then-pad order
 * as the dump setters.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.bean.EffectJsonBean;
import app.image.ImageSource;
import app.config2.SourceConfig;

public class LorraDexConfig {

    /**
     * Screen indexes only matter as 0 or not 0 here, so fold-smaller, pad-portrait and flip-larger
     * all use the first design slot. Fold-larger, pad-landscape and flip-smaller use the second.
     */
    public static int SCREEN_TYPE_PAD_PORT = 0;
    public static int SCREEN_TYPE_PAD_LAND = 1;
    public static int SCREEN_TYPE_FOLD_SMALLER = 0;
    public static int SCREEN_TYPE_FOLD_LARGER = 1;
    public static int SCREEN_TYPE_FLIP_SMALLER = 1;
    public static int SCREEN_TYPE_FLIP_LARGER = 0;
    public static int SCREEN_TYPE_DEFAULT = 0;
    /**
     * The value is copied from SCREEN_TYPE_DEFAULT when the class initializes, so reassigning
     * SCREEN_TYPE_DEFAULT later does not move SCREEN_TYPE_0.
     */
    public static int SCREEN_TYPE_0 = SCREEN_TYPE_DEFAULT;
    public static int SCREEN_TYPE_1 = 1;
    public static final int EFFECT_AREA_ALL = 4;

    //业务id
    public String service;

    public int resId;

    //源Id
    public int innerId;
    public int effectType;
    /**
     * Starts at EFFECT_AREA_ALL and keeps that value until setCustomDataBean is given a non-null
     * bean.
     */
    public int effectArea = EFFECT_AREA_ALL;
    public int surfaceType;
    public String sourcePrefixPath;
    private boolean isDeepOpened = false;
    private boolean secondIsDeepOpen = false;
    private boolean isLandDeepOpen = false;
    private boolean isBlurOpen = false;
    public int refractionGear = 1; // 屈光档位
    public boolean isFoldDevice;

    public boolean isPadDevice;


    public boolean isPreview;

    public EffectJsonBean effect;
    /**
     * The Second fields are what toString reports for fold devices, and the Land fields what it
     * reports for pad devices.
     */
    public EffectJsonBean effectSecond;
    public EffectJsonBean effectLand;

    public MaskImageInfo maskImageInfo;
    public ImageSource wallpaperMaskPath;
    public ImageSource wallpaperMaskSecondPath;
    public ImageSource wallpaperMaskLandPath;
    public MaskImageInfo maskImageInfoSecond;
    public MaskImageInfo maskLandImageInfo;
    public ImageSource userLockImagePath;
    public ImageSource userLockSecondImagePath;
    public ImageSource userLandImagePath;
    public String patternStyle = ""; // 样式

    // Size of the screen the effect is drawn on, in pixels
    public int screenWidth;
    public int screenHeight;
    // Preview type the config was built for: 1 static preview, 2 animated preview
    public int appearance;

    /**
     * These defaults stay in place whenever no dump bean with a non-zero width and height arrives
     * for a slot.
     */
    protected int imageDesignScreenWidth = 1080;
    protected int imageDesignScreenHeight = 2400;
    protected int imageDesignScreenWidth1 = 1916;
    protected int imageDesignScreenHeight1 = 2160;

    /**
     * Index 0 returns the first slot and every other index returns the second. For example, both 1
     * and 2 return imageDesignScreenHeight1, which is 2160 by default.
     */
    public int getImageDesignScreenHeight(int index) {
        if (index == SCREEN_TYPE_0) {
            return imageDesignScreenHeight;
        }
        return imageDesignScreenHeight1;
    }

    public int getImageDesignScreenWidth(int index) {
        if (index == SCREEN_TYPE_0) {
            return imageDesignScreenWidth;
        }
        return imageDesignScreenWidth1;
    }

    public boolean isBlurOpen() {
        return isBlurOpen;
    }

    public boolean isDeepOpened() {
        return isDeepOpened;
    }

    public boolean isFoldDevice() {
        return isFoldDevice;
    }

    public boolean isLandDeepOpen() {
        return isLandDeepOpen;
    }

    public boolean isPadDevice() {
        return isPadDevice;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public boolean isSecondIsDeepOpen() {
        return secondIsDeepOpen;
    }

    public void setBlurOpen(boolean bol) {
        this.isBlurOpen = bol;
    }

    /**
     * A null bean leaves every field unchanged. A null pattern style becomes "", so this path
     * never leaves patternStyle null.
     */
    public void setCustomDataBean(LorraDexCustomDataBean lorraDexCustomDataBean) {
        if (lorraDexCustomDataBean != null) {
            effectArea = lorraDexCustomDataBean.getEffectArea();
            effectType = lorraDexCustomDataBean.getEffectType();
            refractionGear = lorraDexCustomDataBean.getRefractionGear();
            patternStyle = lorraDexCustomDataBean.getPatternStyle() != null ? lorraDexCustomDataBean.getPatternStyle() : "";
        }
    }

    public void setDeepOpened(boolean deepOpened) {
        this.isDeepOpened = deepOpened;
    }

    /**
     * Fold is tested before pad, so a config with both flags set takes the fold branch. On a fold
     * device the size goes to index 0 (the first slot), and on a pad device to index 1 (the second
     * slot). Any other device ignores the call.
     */
    public void setDumImgsBeanSecond(DumpImgsBean dumpImgsBean) {
        if (dumpImgsBean != null && dumpImgsBean.width != 0 && dumpImgsBean.height != 0) {
            if (isFoldDevice) {
                setImageDesignScreenWidth(SCREEN_TYPE_FOLD_SMALLER, dumpImgsBean.width);
                setImageDesignScreenHeight(SCREEN_TYPE_FOLD_SMALLER, dumpImgsBean.height);
            } else if (isPadDevice) {
                setImageDesignScreenWidth(SCREEN_TYPE_PAD_LAND, dumpImgsBean.width);
                setImageDesignScreenHeight(SCREEN_TYPE_PAD_LAND, dumpImgsBean.height);
            }
        }
    }

    /**
     * Mirrors setDumImgsBeanSecond with the slots swapped. For example, on a fold device a
     * 1916x2160 bean goes to index 1 and fills imageDesignScreenWidth1/Height1, while on a pad or
     * a plain phone it fills the first slot.
     */
    public void setDumpImgsBean(DumpImgsBean dumpImgsBean) {
        // A null bean, or one with a zero width or height, is skipped so the current design size
        // survives.
        if (dumpImgsBean != null && dumpImgsBean.width != 0 && dumpImgsBean.height != 0) {
            if (isFoldDevice) {
                setImageDesignScreenWidth(SCREEN_TYPE_FOLD_LARGER, dumpImgsBean.width);
                setImageDesignScreenHeight(SCREEN_TYPE_FOLD_LARGER, dumpImgsBean.height);
            } else if (isPadDevice) {
                setImageDesignScreenWidth(SCREEN_TYPE_PAD_PORT, dumpImgsBean.width);
                setImageDesignScreenHeight(SCREEN_TYPE_PAD_PORT, dumpImgsBean.height);
            } else {
                setImageDesignScreenWidth(dumpImgsBean.width);
                setImageDesignScreenHeight(dumpImgsBean.height);
            }
        }
    }

    public void setFoldDevice(boolean foldDevice) {
        this.isFoldDevice = foldDevice;
    }

    /**
     * Writes the first slot directly, with the same effect as the indexed setter called with index
     * 0.
     */
    public void setImageDesignScreenHeight(int height) {
        this.imageDesignScreenHeight = height;
    }

    public void setImageDesignScreenWidth(int width) {
        this.imageDesignScreenWidth = width;
    }

    public void setLandDeepOpen(boolean landDeepOpen) {
        this.isLandDeepOpen = landDeepOpen;
    }

    public void setPadDevice(boolean padDevice) {
        this.isPadDevice = padDevice;
    }

    public void setPreview(boolean preview) {
        this.isPreview = preview;
    }

    public void setSecondIsDeepOpen(boolean secondIsDeepOpen) {
        this.secondIsDeepOpen = secondIsDeepOpen;
    }

    /**
     * Expects sourceConfig and its sourceId to be non-null, since both are dereferenced. Blur is
     * turned on exactly when density is 0, which overwrites any earlier setBlurOpen call.
     */
    public void setWallpaperInfo(SourceConfig sourceConfig) {
        innerId = sourceConfig.sourceId.innerId;
        resId = sourceConfig.sourceId.resId;
        this.isBlurOpen = sourceConfig.density == 0;
    }

    @Override
    public String toString() {
        // The fold layout adds the second-screen depth flag and mask.
        if (this.isFoldDevice) {
            return "{ innerId= " + this.innerId + "\n" +
                    "  resId= " + this.resId + "\n" +
                    "  effectType= " + this.effectType + "\n" +
                    "  effectArea= " + this.effectArea + "\n" +
                    "  refractionGear=" + this.refractionGear + "\n" +
                    "  isBlurOpen=" + this.isBlurOpen + "\n" +
                    "  isDeepOpened= " + this.isDeepOpened + "\n" +
                    "  secondIsDeepOpen= " + this.secondIsDeepOpen + "\n" +
                    "  maskImageInfo= " + this.maskImageInfo + "\n" +
                    "  maskImageInfoSecond= " + this.maskImageInfoSecond + "\n" +
                    "}";
        }
        // The pad layout adds the landscape depth flag and mask instead.
        if (this.isPadDevice) {
            return "{ innerId=" + this.innerId + "\n" +
                    "  resId=" + this.resId + "\n" +
                    "  effectType=" + this.effectType + "\n" +
                    "  effectArea=" + this.effectArea + "\n" +
                    "  refractionGear= " + this.refractionGear + "\n" +
                    "  isBlurOpen= " + this.isBlurOpen + "\n" +
                    "  isDeepOpened= " + this.isDeepOpened + "\n" +
                    "  isLandDeepOpen= " + this.isLandDeepOpen + "\n" +
                    "  maskImageInfo= " + this.maskImageInfo + "\n" +
                    "  maskLandImageInfo= " + this.maskLandImageInfo + "\n" +
                    "}";
        }
        // All other devices print only the first-screen fields.
        return "{ innerId= " + this.innerId + "\n" +
                "  resId= " + this.resId + "\n" +
                "  effectType= " + this.effectType + "\n" +
                "  effectArea= " + this.effectArea + "\n" +
                "  isDeepOpened= " + this.isDeepOpened + "\n" +
                "  refractionGear= " + this.refractionGear + "\n" +
                "  isBlurOpen= " + this.isBlurOpen + "\n" +
                "  maskImageInfo= " + this.maskImageInfo + "\n" +
                "}";
    }

    public int getImageDesignScreenHeight() {
        return imageDesignScreenHeight;
    }

    public int getImageDesignScreenWidth() {
        return imageDesignScreenWidth;
    }

    /**
     * Any index other than SCREEN_TYPE_0 writes the second slot, so an unexpected index still
     * overwrites imageDesignScreenHeight1 and not the first slot.
     */
    public void setImageDesignScreenHeight(int index, int height) {
        if (index == SCREEN_TYPE_0) {
            this.imageDesignScreenHeight = height;
        } else {
            this.imageDesignScreenHeight1 = height;
        }
    }

    public void setImageDesignScreenWidth(int index, int width) {
        if (index == SCREEN_TYPE_0) {
            this.imageDesignScreenWidth = width;
        } else {
            this.imageDesignScreenWidth1 = width;
        }
    }
}
