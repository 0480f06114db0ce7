/*
 * Holds integer frame indices, vertical offsets and resource heights for the lock-screen and
 * unlock video, each field with a default that stays in place unless reassigned.
 */
package com.vivo.livewallpaper.sdk.videoAnim.bean;

public class VideoDataBean {
    //解锁前视频资源的第一帧是锁屏到AOD的第几帧
    public int aod2lockFirstFrameIndex = 0;
    //解锁前视频资源的最后一帧是锁屏到AOD的第几帧
    public int aod2lockEndFrameIndex = 99;
    //解锁前视频AOD的最后一帧是对应锁屏壁纸的第几帧
    public int aodEndFrameIndex = 0;
    //总帧数（含解锁前和解锁后）
    public int totalFrameCount = 1060;
    //解锁前的视频里一些元素与中心的偏移量
    public int resCenterOffsetY = 165;
    //解锁前的视频里桌面的偏移量
    public int wallpaperUpOffsetY=770;
    //解锁后的视频锁屏界面下移的偏移量
    public int wallpaperDownOffsetY=440;
    //亮屏状态的资源高度
    public int screenOnResourceHeight = 3730;
    //锁屏状态的资源高度
    public int lockResourceHeight =2520;
    //折叠屏状态视频偏移量
    public int offsetInFold = 0;
    //锁屏到桌面的视频中桌面模糊程度的变化索引循环回退的帧数
    public int unlockFrameInterval = 12;

    @Override
    public String toString() {
        // Prints fields in declaration order up to lockResourceHeight.
        return "VideoDataBean {" +
                "aod2lockFirstFrameIndex=" + aod2lockFirstFrameIndex +
                ", aod2lockEndFrameIndex=" + aod2lockEndFrameIndex +
                ", aodEndFrameIndex=" + aodEndFrameIndex +
                ", totalFrameCount=" + totalFrameCount +
                ", resCenterOffsetY=" + resCenterOffsetY +
                ", wallpaperUpOffsetY=" + wallpaperUpOffsetY +
                ", wallpaperDownOffsetY= " + wallpaperDownOffsetY +
                ", screenOnResourceHeight= " + screenOnResourceHeight +
                ", lockResourceHeight= " + lockResourceHeight +
                '}';
    }
}
