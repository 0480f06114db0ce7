/*
 * Holds a mutable set of custom wallpaper state: a service string, the page's inner id, resource
 * type, style and count, a list of image paths with a selected index, video source and frame
 * details, and image-depth settings. equals compares only part of the fields, and clone makes a
 * shallow copy; the change checker relies on both to detect edits. picIndex, videoTime,
 * videoIsConcat, the real video size and videoFormRect are outside equals, so changing only these
 * does not count as a change. toString leaves out the concat flag, the real size and the rect.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

import java.util.List;
import java.util.Objects;

/**
 * 自定义  动态壁纸的自定义的插件
 * 相关功能的自定义的补充
 */
public class RasterCustomDataBean implements Cloneable{

    private String service;
    private int innerId;

    private String resType;
    private int styleId;
    private int resNum;

    /**
     * Paired with picIndex; nothing here checks that the index lies within the list.
     */
    private List<String> rasterPaths;
    private int picIndex;

    private String videoPath;
    private String videoFirstFrame;
    private int videoFrameNum;
    private int videoFrameRate;

    private long videoTime;
    private String videoResFrom;
    private List<Integer> imageDepthState;
    /**
     * Starts at 2 rather than 0 and is compared in equals.
     */
    private int imageDepthOpen = 2;
    private boolean machineSupportDeep = false;

    /**
     * Plain mutable rectangle with four public floats; it has no equals and is not compared by the
     * bean.
     */
    public static class VideoFormRect {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    /**
     * None of these four fields is compared in equals or printed by toString.
     */
    private boolean videoIsConcat = false;
    private int videoRealWidth = 0;
    private int videoRealHeight = 0;
    private VideoFormRect videoFormRect;


    public int getImageDepthOpen() {
        return imageDepthOpen;
    }

    public List<Integer> getImageDepthState() {
        return imageDepthState;
    }

    public int getInnerId() {
        return innerId;
    }

    public int getPicIndex() {
        return picIndex;
    }

    public List<String> getRasterPaths() {
        return rasterPaths;
    }

    public int getResNum() {
        return resNum;
    }

    public String getResType() {
        return resType;
    }

    public String getService() {
        return service;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getVideoFirstFrame() {
        return videoFirstFrame;
    }

    public VideoFormRect getVideoFormRect() {
        return videoFormRect;
    }

    public int getVideoFrameNum() {
        return videoFrameNum;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoRealHeight() {
        return videoRealHeight;
    }

    public int getVideoRealWidth() {
        return videoRealWidth;
    }

    public String getVideoResFrom() {
        return videoResFrom;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public boolean isMachineSupportDeep() {
        return machineSupportDeep;
    }

    public boolean isVideoIsConcat() {
        return videoIsConcat;
    }

    public void setImageDepthOpen(int imageDepthOpen) {
        this.imageDepthOpen = imageDepthOpen;
    }

    /**
     * Stores the caller's list reference directly; the getter returns the same list, so changes
     * made in place are shared.
     */
    public void setImageDepthState(List<Integer> imageDepthState) {
        this.imageDepthState = imageDepthState;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public void setMachineSupportDeep(boolean machineSupportDeep) {
        this.machineSupportDeep = machineSupportDeep;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    /**
     * Stores the reference without copying, like setImageDepthState.
     */
    public void setRasterPaths(List<String> rasterPaths) {
        this.rasterPaths = rasterPaths;
    }

    public void setResNum(int resNum) {
        this.resNum = resNum;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setVideoFirstFrame(String videoFirstFrame) {
        this.videoFirstFrame = videoFirstFrame;
    }

    public void setVideoFormRect(VideoFormRect videoFormRect) {
        this.videoFormRect = videoFormRect;
    }

    public void setVideoFrameNum(int videoFrameNum) {
        this.videoFrameNum = videoFrameNum;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setVideoIsConcat(boolean videoIsConcat) {
        this.videoIsConcat = videoIsConcat;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoRealHeight(int videoRealHeight) {
        this.videoRealHeight = videoRealHeight;
    }

    public void setVideoRealWidth(int videoRealWidth) {
        this.videoRealWidth = videoRealWidth;
    }

    public void setVideoResFrom(String videoResFrom) {
        this.videoResFrom = videoResFrom;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }


    @Override
    public String toString() {
        return "RasterCustomDataBean{" +
                "service='" + service + '\'' +
                ", innerId=" + innerId +
                ", resType='" + resType + '\'' +
                ", styleId=" + styleId +
                ", resNum=" + resNum +
                ", rasterPaths=" + rasterPaths +
                ", picIndex=" + picIndex +
                ", videoPath='" + videoPath + '\'' +
                ", videoFirstFrame='" + videoFirstFrame + '\'' +
                ", videoFrameNum=" + videoFrameNum +
                ", videoFrameRate=" + videoFrameRate +
                ", videoTime=" + videoTime +
                ", videoResFrom='" + videoResFrom + '\'' +
                ", imageDepthState='" + imageDepthState + '\'' +
                ", imageDepthOpen='" + imageDepthOpen + '\'' +
                ", machineSupportDeep='" + machineSupportDeep + '\'' +
                '}';
    }

    /**
     * int and boolean fields go through Objects.equals after autoboxing, which compares values.
     * Example: two beans that differ only in picIndex, 0 against 3, are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        RasterCustomDataBean that = (RasterCustomDataBean) o;
        return innerId == that.innerId &&
                styleId == that.styleId &&
                resNum == that.resNum &&
                Objects.equals(service, that.service) &&
                Objects.equals(resType, that.resType) &&
                Objects.equals(rasterPaths, that.rasterPaths) &&
                Objects.equals(videoPath, that.videoPath) &&
                Objects.equals(videoFirstFrame, that.videoFirstFrame) &&
                Objects.equals(videoFrameNum, that.videoFrameNum) &&
                Objects.equals(videoFrameRate, that.videoFrameRate) &&
                Objects.equals(videoResFrom, that.videoResFrom) &&
                Objects.equals(imageDepthState, that.imageDepthState) &&
                Objects.equals(imageDepthOpen, that.imageDepthOpen) &&
                Objects.equals(machineSupportDeep, that.machineSupportDeep);
    }

    // 克隆方法
    @Override
    public RasterCustomDataBean clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares rasterPaths,
            // imageDepthState and videoFormRect with the original; an in-place change to one of
            // these lists also changes the snapshot.
            return (RasterCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // 由于我们实现了Cloneable接口，这个异常不应该被抛出
            // 如果确实捕获到了异常，则表示有严重问题
            throw new AssertionError();
        }
    }
}
