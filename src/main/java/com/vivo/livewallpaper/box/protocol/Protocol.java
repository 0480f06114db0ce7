/*
 * Method-name strings sent through the communication client; LiveWallpaperBoxUtils uses
 * GET_PREINSTALL_RES and GET_SERVICE_METADATA.
 */
package com.vivo.livewallpaper.box.protocol;

public class Protocol {
    public static final String WALL_PAPER_3D_SUPPORT = "wallpaper3DSupport";

    public static final String GET_PREINSTALL_RES = "getPreinstallRes";

    // 获取元数据
    public static final String GET_SERVICE_METADATA = "getServiceMetaData";

    public static final String GET_RESOURCE = "getResourceData";

}
