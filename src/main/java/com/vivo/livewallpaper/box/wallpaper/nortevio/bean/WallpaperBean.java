/*
 * Holds per-wallpaper options with defaults: a gear type string, a maximum gear-change count, a
 * blur-layer ordering flag, a design size of 1080 by 2400, and three ints for reverse support,
 * delay and type.
 */
package com.vivo.livewallpaper.box.wallpaper.nortevio.bean;

public class WallpaperBean {
    public String gearType = "windSpeed"; //风向速度手势动画类型：档位速度动画
    public int gearChangeNum = 0;  //风向速度档位变化最大次数
    public boolean isSingleBlurLayer = false;  //背景蒙层排序从中间到前景
    /**
     * Together with deepDesignHeight this sets a 1080 by 2400 reference, which is a 9 to 20 aspect
     * ratio (1080/2400 = 0.45).
     */
    public int deepDesignWidth = 1080; //纵深的设计宽度
    public int deepDesignHeight = 2400;  //纵深的设计高度
    public int reverseSupport = 0;
    public int delayTime = 1500;
    public int norteVioType = 0;


    public WallpaperBean() {
    }

    /**
     * reverseSupport, delayTime and norteVioType are left out, so logs show only the first five
     * fields.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("WallpaperBean {")
                .append("gearType=").append(gearType)
                .append(", gearChangeNum=").append(gearChangeNum)
                .append(", isSingleBlurLayer=").append(isSingleBlurLayer)
                .append(", deepDesignWidth=").append(deepDesignWidth)
                .append(", deepDesignHeight=").append(deepDesignHeight)
                .append('}');
        return sb.toString();
    }
}
