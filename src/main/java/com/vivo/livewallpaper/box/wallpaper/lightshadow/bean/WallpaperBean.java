/*
 * Holds a single string option, gearType, that defaults to nightMode, and prints it as
 * WallpaperBean {gearType=nightMode} for logs.
 */
package com.vivo.livewallpaper.box.wallpaper.lightshadow.bean;

public class WallpaperBean {
    //灯光壁纸特殊配置项
    public String  gearType  = "nightMode";   //夜间模式场景下启用档位效果

    public WallpaperBean() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WallpaperBean {")
                .append("gearType=").append(gearType)
                .append('}');
        return sb.toString();
    }

}
