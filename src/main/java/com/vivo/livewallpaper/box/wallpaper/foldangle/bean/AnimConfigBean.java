/*
 * Holds animation tuning as a frame count plus two spring stiffness and damping-ratio pairs.
 */
package com.vivo.livewallpaper.box.wallpaper.foldangle.bean;

public class AnimConfigBean {

    /**
     * Starts at 0 until assigned, while the four float spring fields keep Java's default of 0.0f.
     */
    public int videoFrameCount = 0;

    public float foldStiffness;//合上折叠时弹簧的动力学和阻尼系数
    public float foldDampingRatio;

    public float screenOnStiffness;//从黑屏到密码界面时弹簧的动力学和阻尼系数
    public float screenOnDampingRatio;

    public AnimConfigBean() {
    }

    public int getVideoFrameCount() {return videoFrameCount;}

    /**
     * Only videoFrameCount is printed, so the spring values never appear in this output.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AnimConfigBean{")
                .append("videoFrameCount=").append(videoFrameCount)
                ;
        return sb.toString();
    }

}
