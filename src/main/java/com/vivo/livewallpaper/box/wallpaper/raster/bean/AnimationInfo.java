/*
 * Carries one wallpaper animation request: a numeric type and small-screen and full-screen flags
 * that together identify it, a flag for whether rendering must be requested, and two readiness
 * flags, for lock-screen resources and for the surface, that other code changes after
 * construction. refreshOneFrame works out from the type and the full-screen flag whether the
 * request belongs to the single-frame group. equals compares only the type and the two screen
 * flags, so requests that differ only in readiness or the rendering flag count as equal.
 */
package com.vivo.livewallpaper.box.wallpaper.raster.bean;

/**
 * 动画数据类，用于保存动画元素
 */
public class AnimationInfo {

    /**
     * 动画类型
     */
    private int type;

    /**
     * 是否为小屏
     */
    private boolean isSmallScreen;

    /**
     * 是否为全屏
     */
    private boolean isFullScreen;

    /**
     * 是否需要发送rending
     */
    private boolean needRequestRending;

    /**
     * 锁屏资源是否就绪
     */
    private boolean lockResourceReady;

    /**
     * 对应surface对象是否可用
     */
    private volatile boolean surfaceReady = true;

    public AnimationInfo(int type, boolean isSmallScreen, boolean isFullScreen,boolean needRequestRending){
        this.type = type;
        this.isSmallScreen = isSmallScreen;
        this.isFullScreen = isFullScreen;
        this.needRequestRending = needRequestRending;
        if(refreshOneFrame()){
            //需要刷新一帧的类型，surface视为可用
            surfaceReady = true;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isNeedRequestRending(){
        return needRequestRending;
    }

    public void setSmallScreen(boolean smallScreen) {
        isSmallScreen = smallScreen;
    }

    /**
     * The field is volatile and both accessors are synchronized, so a value written on one thread
     * is seen by a reader on another.
     */
    public synchronized boolean isSurfaceReady() {
        return surfaceReady;
    }

    public boolean isLockResourceReady() {
        return lockResourceReady;
    }

    public void setLockResourceReady(boolean lockResourceReady) {
        this.lockResourceReady = lockResourceReady;
    }

    public synchronized void setSurfaceReady(boolean surfaceReady) {
        this.surfaceReady = surfaceReady;
    }

    public boolean refreshOneFrame(){
        // Examples: type 3 with isFullScreen false gives true, and type 3 at full screen gives
        // false. Types 5 and 6 give true whatever the screen flags are. The method reads the
        // current type, so a later setType can change the answer.
        return (type == 3 && !isFullScreen) || type ==5 || type ==6;
    }

    //类型、小屏、全屏状态均相同才视为相等
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        AnimationInfo that = (AnimationInfo)obj;
        return this.type == that.type && this.isSmallScreen == that.isSmallScreen && this.isFullScreen== that.isFullScreen;
    }
}
