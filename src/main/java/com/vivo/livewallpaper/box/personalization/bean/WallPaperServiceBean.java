/*
 * Holds seven wallpaper service names as plain strings: a default, plus one for each pairing of
 * the main or secondary screen with the desktop, the lock screen or both. Each field has a
 * matching getter and setter that store and return the value unchanged with no checks, so any name
 * may be null or empty. toString lists all seven fields in declaration order, with each value
 * wrapped in single quotes.
 */
package com.vivo.livewallpaper.box.personalization.bean;

/**
 * 封装了服务名称的类
 * 分别代表默认、主桌面、副桌面以及主副桌面锁屏的服务名称
 *
 */
public class WallPaperServiceBean {
    /**
     * No constructor or initializer assigns these fields, so every name is null until its setter
     * is called.
     */
    private String defaultServiceName;
    private String mainDeskLockServiceName;
    private String mainDeskServiceName;
    private String mainLockServiceName;
    private String secondaryDeskLockServiceName;
    private String secondaryDeskServiceName;
    private String secondaryLockServiceName;

    /*
     * 获取默认服务名称。
     *
     */
    public String getDefaultServiceName() {
        return defaultServiceName;
    }

    /*
     * 获取主桌面锁屏服务名字。
     *
     */
    public String getMainDeskLockServiceName() {
        return mainDeskLockServiceName;
    }

    /*
     * 获取主桌面服务名字。
     *
     */
    public String getMainDeskServiceName() {
        return mainDeskServiceName;
    }

    /*
     * 获取主屏锁屏服务名字。
     *
     */
    public String getMainLockServiceName() {
        return mainLockServiceName;
    }

    /*
     * 获取副屏桌面锁屏服务名字。
     *
     */
    public String getSecondaryDeskLockServiceName() {
        return secondaryDeskLockServiceName;
    }

    /*
     * 获取副屏桌面服务名字。
     *
     */
    public String getSecondaryDeskServiceName() {
        return secondaryDeskServiceName;
    }

    /*
     * 获取副屏锁屏服务名字。
     *
     */
    public String getSecondaryLockServiceName() {
        return secondaryLockServiceName;
    }

    /*
     * 设置默认服务的名称。
     *
     */
    public void setDefaultServiceName(String defaultServiceName) {
        this.defaultServiceName = defaultServiceName;
    }

    /*
     * 设置主桌面锁屏服务的名称。
     *
     */
    public void setMainDeskLockServiceName(String mainDeskLockServiceName) {
        this.mainDeskLockServiceName = mainDeskLockServiceName;
    }

    /*
     * 设置主桌面服务的名称。
     *
     */
    public void setMainDeskServiceName(String mainDeskServiceName) {
        this.mainDeskServiceName = mainDeskServiceName;
    }

    /*
     * 设置主屏锁屏服务的名称。
     *
     */
    public void setMainLockServiceName(String mainLockServiceName) {
        this.mainLockServiceName = mainLockServiceName;
    }

    /*
     * 设置副屏桌面锁屏服务的名称。
     *
     */
    public void setSecondaryDeskLockServiceName(String secondaryDeskLockServiceName) {
        this.secondaryDeskLockServiceName = secondaryDeskLockServiceName;
    }

    /*
     * 设置副屏桌面服务的名称。
     *
     */
    public void setSecondaryDeskServiceName(String secondaryDeskServiceName) {
        this.secondaryDeskServiceName = secondaryDeskServiceName;
    }

    /*
     * 设置副屏锁屏服务的名称。
     *
     */
    public void setSecondaryLockServiceName(String secondaryLockServiceName) {
        this.secondaryLockServiceName = secondaryLockServiceName;
    }


    @Override
    public String toString() {
        // A field that was never set prints as null inside the quotes, for example
        // defaultServiceName='null', because string concatenation turns a null reference into that
        // text.
        return "WallPaperServiceBean{defaultServiceName='"
                + defaultServiceName
                + "', mainDeskLockServiceName='"
                + mainDeskLockServiceName
                + "', mainDeskServiceName='"
                + mainDeskServiceName
                + "', mainLockServiceName='"
                + mainLockServiceName
                + "', secondaryDeskLockServiceName='"
                + secondaryDeskLockServiceName
                + "', secondaryDeskServiceName='"
                + secondaryDeskServiceName
                + "', secondaryLockServiceName='"
                + secondaryLockServiceName
                + "'}";
    }
}
