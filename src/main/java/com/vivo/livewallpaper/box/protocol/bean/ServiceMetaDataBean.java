/*
 * Holds int flags that describe a wallpaper service, plus the service name. Every flag starts at 0
 * except live_implement_in_keyguard, which starts at 1. Each setter overwrites one field, checks
 * no range and does not return this, so calls can't be chained.
 */
package com.vivo.livewallpaper.box.protocol.bean;

public class ServiceMetaDataBean {
    /**
     * The flags are plain ints, so any value is stored as given; the defaults shown here use only
     * 0 and 1.
     */
    public int wallpaper_can_not_launcher_only = 0;
    public int support_multiple_services = 0;
    public int wallpaper_can_be_replaced = 0;
    public int live_implement_in_keyguard = 1;
    public int supportApplyType = 0;
    public String serviceName;

    public void setLiveImplementInKeyguard(int live_implement_in_keyguard) {
        this.live_implement_in_keyguard = live_implement_in_keyguard;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSupportApplyType(int supportApplyType) {
        this.supportApplyType = supportApplyType;
    }

    public void setSupportMultipleServices(int support_multiple_services) {
        this.support_multiple_services = support_multiple_services;
    }

    public void setWallpaperCanBeReplaced(int wallpaper_can_be_replaced) {
        this.wallpaper_can_be_replaced = wallpaper_can_be_replaced;
    }

    public void setWallpaperCanNotLauncherOnly(int wallpaper_can_not_launcher_only) {
        this.wallpaper_can_not_launcher_only = wallpaper_can_not_launcher_only;
    }
}
