/*
 * Holds animation settings as five fields: two video frame counts, a screen-on spring stiffness
 * and damping pair, and a float named startVecMul. Each field has a plain getter and setter that
 * read or write it without any check. The fields are also public, so direct writes and setters
 * reach the same value. toString prints all five in declaration order inside braces.
 */
package com.vivo.livewallpaper.box.wallpaper.galmelix.bean;

public class AnimConfigBean {
    /**
     * No initializer, so a new instance reports 0 until setVideoFrameCount or a direct write
     * changes it.
     */
    public int videoFrameCount;
    /**
     * Independent of videoFrameCount and read through getVideoFrameCountFlip; it also starts at 0.
     */
    public int videoFrameCountFlip;
    public float screenOnStiffness;
    public float screenOnDamping;
    public float startVecMul;

    public float getScreenOnDamping() {
        return this.screenOnDamping;
    }

    public float getScreenOnStiffness() {
        return this.screenOnStiffness;
    }

    public float getStartVecMul() {
        return this.startVecMul;
    }

    public int getVideoFrameCount() {
        return this.videoFrameCount;
    }

    public int getVideoFrameCountFlip() {
        return this.videoFrameCountFlip;
    }

    /**
     * Setters accept any float, including negatives or NaN, with no range check.
     */
    public void setScreenOnDamping(float screenOnDamping) {
        this.screenOnDamping = screenOnDamping;
    }

    public void setScreenOnStiffness(float screenOnStiffness) {
        this.screenOnStiffness = screenOnStiffness;
    }

    public void setStartVecMul(float startVecMul) {
        this.startVecMul = startVecMul;
    }

    public void setVideoFrameCount(int videoFrameCount) {
        this.videoFrameCount = videoFrameCount;
    }

    public void setVideoFrameCountFlip(int videoFrameCountFlip) {
        this.videoFrameCountFlip = videoFrameCountFlip;
    }

    /**
     * With every field unset this prints AnimConfigBean{videoFrameCount=0, videoFrameCountFlip=0,
     * screenOnStiffness=0.0, screenOnDamping=0.0, startVecMul=0.0}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AnimConfigBean{videoFrameCount=");
        stringBuilder.append(this.videoFrameCount);
        stringBuilder.append(", videoFrameCountFlip=");
        stringBuilder.append(this.videoFrameCountFlip);
        stringBuilder.append(", screenOnStiffness=");
        stringBuilder.append(this.screenOnStiffness);
        stringBuilder.append(", screenOnDamping=");
        stringBuilder.append(this.screenOnDamping);
        stringBuilder.append(", startVecMul=");
        stringBuilder.append(this.startVecMul);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
