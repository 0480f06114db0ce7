/*
 * Holds integer frame settings, each with a default: an aod-to-lock frame range of 0 to 99, an aod
 * end frame of 0, a total of 1060 frames, a center offset of 165, an up offset of 770 and a down
 * offset of 440. It also holds two resource heights of 3730 and 2520, a fold offset of 0 and an
 * unlock frame interval of 12. All fields are public and mutable.
 */
package com.vivo.livewallpaper.box.wallpaper.oneshot.bean;

public class VideoDataBean {
    /**
     * aod切换到lock第一帧的帧序号
     * */
    public int aod2lockFirstFrameIndex = 0;
    /**
     * aod切换到lock最后一帧的帧序号
     * */
    public int aod2lockEndFrameIndex = 99;
    /**
     * aod终点帧的序号
     * */
    public int aodEndFrameIndex = 0;
    /**
     * 动态总的帧数（从开始到aod位置）
     * */
    public int totalFrameCount = 1060;

    /**
     * 中心点坐标y值
     * */
    public int resCenterOffsetY = 165;
    /**
     * 切近壁纸时目标帧偏移，向上偏移
     * */
    public int wallpaperUpOffsetY = 770;
    /**
     * 切远壁纸时目标帧偏移，向下偏移
     * */
    public int wallpaperDownOffsetY = 440;
    /**
     * 屏内切换壁纸时的分辨率
     * */
    public int screenOnResourceHeight = 3730;
    /**
     * 小屏切换壁纸时的分辨率
     * */
    public int lockResourceHeight = 2520;

    /**
     * 亮屏时折叠态帧数偏差
     * */
    public int offsetInFold = 0;
    /**
     * 解锁帧间隔
     * */
    public int unlockFrameInterval = 12;

    /**
     * Relies on the field initializers, so a new instance carries every default without further
     * setup.
     */
    public VideoDataBean() {
    }



    /**
     * offsetInFold and unlockFrameInterval are not printed, and three labels have a space after
     * the equals sign, so logs read like wallpaperDownOffsetY= 440.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("VideoDataBean {")
                .append("aod2lockFirstFrameIndex=").append(aod2lockFirstFrameIndex)
                .append(", aod2lockEndFrameIndex=").append(aod2lockEndFrameIndex)
                .append(", aodEndFrameIndex=").append(aodEndFrameIndex)
                .append(", totalFrameCount=").append(totalFrameCount)
                .append(", resCenterOffsetY=").append(resCenterOffsetY)
                .append(", wallpaperUpOffsetY=").append(wallpaperUpOffsetY)
                .append(", wallpaperDownOffsetY= ").append(wallpaperDownOffsetY)
                .append(", screenOnResourceHeight= ").append(screenOnResourceHeight)
                .append(", lockResourceHeight= ").append(lockResourceHeight)
                .append('}');
        return sb.toString();
    }
}
