/*
 * Data holder of public, mutable fields. id, templatePath, service and
 * wallpaper_aod_style_description start null, and every other field starts with the default shown.
 */
package com.vivo.livewallpaper.box.data.bean;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

public class ThemeApplyBean {

    public String packageName = "com.vivo.livewallpaper.box";

    public int applyType = 0;

    public boolean isInnerRes = false;

    public SourceIdBean id;

    public String templatePath;

    public String service;

    public int applyScene = 0;

    public int screenRange = 0;

    public String mainAodId = "";
    public String subAodId = "";
    public String aodPath = "";
    public int subType = 3;
    public String wallpaper_aod_style_description;
    public int isDeepOpened = 2;
    public int isBlurOpen = 2;


}
