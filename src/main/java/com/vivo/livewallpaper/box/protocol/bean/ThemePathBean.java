/*
 * Public-field holder for preview video, AOD, lock preview, preview and thumb paths, plus a source
 * path type.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class ThemePathBean {
    public String previewVideoPath;
    public String aodPath;
    public String lockPreviewPath;
    public String previewPath;
    public String sourcePathType;
    public String thumbPath;
}
