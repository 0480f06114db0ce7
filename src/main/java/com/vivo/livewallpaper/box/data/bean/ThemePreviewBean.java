/*
 * Public data holder. packageName, isInnerRes and previewType have defaults, while id, service and
 * fromPackageName start null.
 */
package com.vivo.livewallpaper.box.data.bean;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

public class ThemePreviewBean {

    public String packageName = "com.vivo.livewallpaper.box";
    public boolean isInnerRes = false;

    public int previewType = 3;


    public SourceIdBean id;
    public String service;
    public String fromPackageName;


}
