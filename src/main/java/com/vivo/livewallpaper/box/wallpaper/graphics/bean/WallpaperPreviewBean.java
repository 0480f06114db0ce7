/*
 * Holds six public preview fields that callers set directly, plus a toString for logs.
 */
package com.vivo.livewallpaper.box.wallpaper.graphics.bean;

public class WallpaperPreviewBean {
    public String service;
    public String previewMode;
    public int innerId;
    public int graphicsType;
    public int sizeType;
    public int colorIndex;

    @Override
    public String toString() {
        // previewMode is printed last although it is declared second; concatenation prints a null
        // service or previewMode as null.
        return "WallpaperPreviewBean {service=" + service +
            ", innerId=" + innerId +
            ", graphicsType=" + graphicsType +
            ", sizeType=" + sizeType +
            ", colorIndex=" + colorIndex +
            ", previewMode=" + previewMode;
    }
}
