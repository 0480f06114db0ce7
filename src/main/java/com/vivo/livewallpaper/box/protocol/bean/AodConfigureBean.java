/*
 * Public-field data holder for image info, a version code, two AOD ids, design size and offsets,
 * and preview offsets defaulting to 0 and 400.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class AodConfigureBean {
    public ImageBean imageInfo;
    public int versionCode;

    public int mainAodId;
    public int subAodId;
    public int designWidth;
    public int designHeight;
    public int designOffsetX;
    public int designOffsetY;

    public int previewOffsetX = 0;
    public int previewOffsetY = 400;
}
