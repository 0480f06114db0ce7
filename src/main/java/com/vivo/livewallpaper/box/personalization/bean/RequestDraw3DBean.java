package com.vivo.livewallpaper.box.personalization.bean;

/**
 * Inherits noFollow, pageType, screenRange and the duration data; only the 2D/3D hierarchy choice
 * is added.
 */
public class RequestDraw3DBean extends RequestDrawBean {
    /**
     * 设置对应hierarchy应该是绘制2d或者3d
     * 0:2D，应用 HIERARCHY_MIXCLOCK_TYPE_2D 标志参数应用到2d页，其它天气 fh 页等应用到3d
     * 1:3D，应用 HIERARCHY_MIXCLOCK_TYPE_3D 标志参数应用到3d页，其它天气 fh 页等应用到2d
     * 2:2D+3D，应用 HIERARCHY_MIXCLOCK_TYPE_2D 和 HIERARCHY_MIXCLOCK_TYPE_3D 标志参数，绘制2d和3d页
     */
    public int hierarchyType;
}
