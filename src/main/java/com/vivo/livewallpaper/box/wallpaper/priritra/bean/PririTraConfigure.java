/*
 * Holds the settings for one text-effect wallpaper: image sources, dump beans and a set of active
 * style fields that other code reads directly. Up to three custom data beans (primary, second
 * screen, landscape) are stored through their setters. setIsLandScreen or setIsSecondScreen then
 * copies the style values of the matching bean, or of the primary bean as a fallback, into the
 * public fields. The beans must be set before those calls, because a later setter call does not
 * refresh the active fields. setCurWallpaperInfo separately derives isEnableHomeBlur from the
 * source config.
 */
package com.vivo.livewallpaper.box.wallpaper.priritra.bean;

import app.config2.SourceConfig;
import app.log.WallpaperUtils;

import com.vivo.livewallpaper.box.data.bean.ReverseSupportBean;
import com.vivo.livewallpaper.box.personalization.bean.DumpImgsBean;
import com.vivo.livewallpaper.box.personalization.plugin.priritra.PririTraCustomDataBean;

import app.image.ImageSource;

/**
 * Text-depth settings. The active style fields (styleId, gradientColor, curLayout, colorPos,
 * pririTraStyleIndex, colorType, isDeepOpened) are copied from one of the custom data beans by
 * setIsLandScreen or setIsSecondScreen.
 */
public class PririTraConfigure extends TextEffectConfigure {

    private static final String TAG = "PririTraConfigure";

    //color depth 图片路径
    public ImageSource sceneRootPath;
    public ImageSource userAodPath;
    public ImageSource userAodSecondPath;
    public ImageSource userDeskPath;
    public ImageSource userDeskSecondPath;
    public ImageSource userLockPath;
    public ImageSource userSecondLockPath;
    public ImageSource layerDeepPath;
    public ImageSource layerDeepSecondPath;
    //私人定制壁纸
    public DumpImgsBean dumpImgsBean;
    public DumpImgsBean dumpImgsSecondBean;
    private PririTraCustomDataBean pririTraCustomDataBean;
    private PririTraCustomDataBean pririTraCustomDataBeanSecond;
    //文件根目录
    public ImageSource dumpSourceRootPath;
    public String sourcePrefixPath;
    /**
     * Kept as one comma-separated string of three values; nothing in this class parses it.
     */
    public String textAsideSpringParams = "0.4,0,0";
    //textclock input
    public int styleId = 4;//时钟字体
    public int colorType;//渐变色功能 1 + color1 + color2 + color3 ; 静态色 0 + color ; 主题色
    public int[] gradientColor;//上面取值
    public int pririTraType = 3;//use time type
    public boolean isEnableHomeBlur = false;
    /**
     * Starts true; a copy sets it true only when the bean's deep status is 0, so any other status
     * turns it off.
     */
    public boolean isDeepOpened = true;

    /**
     * Written only by setIsSecondScreen; setIsLandScreen leaves it as it was.
     */
    private boolean isSecondScreen;
    public int curLayout = 0;
    public int colorPos = 0;

    public int pririTraStyleIndex;

    private PririTraCustomDataBean textDpethCustomDataBeanLand;
    private SourceConfig curWallpaperInfo;

    public ImageSource userLandLockPath;
    public ImageSource userTextLandPath;
    public ImageSource userTextSecondPath;
    public ImageSource layerDeepLandPath;
    public ImageSource userDeskLandPath;
    public ImageSource userTextPath;

    public DumpImgsBean dumpImgsLandBean;

    public ReverseSupportBean reverseBean;

    public PririTraConfigure() {
        super();
        setResType("pririTra");
    }

    public SourceConfig getCurWallpaperInfo() {
        return curWallpaperInfo;
    }

    public PririTraCustomDataBean getPririTraCustomDataBean() {
        return pririTraCustomDataBean;
    }

    public PririTraCustomDataBean getPririTraCustomDataBeanSecond() {
        return pririTraCustomDataBeanSecond;
    }

    /**
     * A null config keeps the previous isEnableHomeBlur; otherwise blur is on exactly when density
     * is 0, so density 1 gives false.
     */
    public void setCurWallpaperInfo(SourceConfig wallpaperInfo) {
        curWallpaperInfo = wallpaperInfo;
        if (wallpaperInfo != null) {
            this.isEnableHomeBlur = wallpaperInfo.density == 0;
        }
    }

    /**
     * The landscape bean is used only when isLandScreen is true and that bean exists; otherwise
     * the primary bean is used. If the primary bean is also null, every active field keeps its
     * current value. styleId and pririTraStyleIndex both take the bean's style id.
     */
    public void setIsLandScreen(boolean isLandScreen) {
        WallpaperUtils.logVLogDebug(TAG, "setIsLandScreen:" + isLandScreen);
        if (isLandScreen && textDpethCustomDataBeanLand != null) {
            styleId = textDpethCustomDataBeanLand.getStyleId();
            gradientColor = textDpethCustomDataBeanLand.getCurColor();
            curLayout = textDpethCustomDataBeanLand.getCurLayout();
            colorPos = textDpethCustomDataBeanLand.getColorPos();
            pririTraStyleIndex = textDpethCustomDataBeanLand.getStyleId();
            colorType = textDpethCustomDataBeanLand.getColorType();
            isDeepOpened = textDpethCustomDataBeanLand.getPririTraDeepStatus() == 0;

        } else if (pririTraCustomDataBean != null) {
            styleId = pririTraCustomDataBean.getStyleId();
            gradientColor = pririTraCustomDataBean.getCurColor();
            curLayout = pririTraCustomDataBean.getCurLayout();
            colorPos = pririTraCustomDataBean.getColorPos();
            pririTraStyleIndex = pririTraCustomDataBean.getStyleId();
            colorType = pririTraCustomDataBean.getColorType();
            isDeepOpened = pririTraCustomDataBean.getPririTraDeepStatus() == 0;
        }
    }

    /**
     * Same selection as setIsLandScreen, but with the second-screen bean. Whichever of the two
     * methods runs last decides the active fields, so setIsLandScreen(true) followed by
     * setIsSecondScreen(false) ends with the primary bean's values.
     */
    public void setIsSecondScreen(boolean isSecondScreen) {
        this.isSecondScreen = isSecondScreen;
        WallpaperUtils.logLvSdkInfo(TAG, "setIsSecondScreen:" + isSecondScreen);

        if (isSecondScreen && pririTraCustomDataBeanSecond != null) {
            styleId = pririTraCustomDataBeanSecond.getStyleId();
            gradientColor = pririTraCustomDataBeanSecond.getCurColor();
            curLayout = pririTraCustomDataBeanSecond.getCurLayout();
            colorPos = pririTraCustomDataBeanSecond.getColorPos();
            pririTraStyleIndex = pririTraCustomDataBeanSecond.getStyleId();
            colorType = pririTraCustomDataBeanSecond.getColorType();
            isDeepOpened = pririTraCustomDataBeanSecond.getPririTraDeepStatus() == 0;

        } else if (pririTraCustomDataBean != null) {
            styleId = pririTraCustomDataBean.getStyleId();
            gradientColor = pririTraCustomDataBean.getCurColor();
            curLayout = pririTraCustomDataBean.getCurLayout();
            colorPos = pririTraCustomDataBean.getColorPos();
            pririTraStyleIndex = pririTraCustomDataBean.getStyleId();
            colorType = pririTraCustomDataBean.getColorType();
            isDeepOpened = pririTraCustomDataBean.getPririTraDeepStatus() == 0;
        }
    }

    /**
     * Only stores the bean; the active fields change at the next setIsLandScreen(true) call.
     */
    public void setLandPririTraCustomDataBean(PririTraCustomDataBean textDpethCustomDataBeanLand) {
        this.textDpethCustomDataBeanLand = textDpethCustomDataBeanLand;
    }

    public void setSecondPririTraCustomDataBean(PririTraCustomDataBean pririTraCustomDataBean) {
        pririTraCustomDataBeanSecond = pririTraCustomDataBean;
    }

    public void setPririTraCustomDataBean(PririTraCustomDataBean pririTraCustomDataBean) {
        this.pririTraCustomDataBean = pririTraCustomDataBean;
    }
}
