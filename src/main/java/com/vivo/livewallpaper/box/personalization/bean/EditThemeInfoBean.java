/*
 * Records an edit theme's id, its creation and update times, and flags for blur, AOD and desktop
 * linkage and the deep layer.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class EditThemeInfoBean {

    public String id;

    public long createTime; //创建时间

    public long updateTime;  //更新时间

    public int isBlurOpen;  //是否开启模糊

    public int isAODFollow;  //AOD是否联动

    public int isDesktopFollow;    //桌面是否联动

    /**
     * The only boolean flag; the others are ints.
     */
    public boolean isDeepImageExist = false;   //深层图是否存在

    public int isDeepOpened;   //是否有深层
}
