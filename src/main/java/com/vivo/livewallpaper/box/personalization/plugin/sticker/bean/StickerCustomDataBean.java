/*
 * Mutable snapshot of a sticker customization, with every field private behind a getter and
 * setter. It holds a service name, ids, layout, a color choice with hue, saturation and brightness
 * percentages, a prompt text value and two subject flags. equals and hashCode compare the value
 * fields but leave out the two subject flags. clone yields an independent copy.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker.bean;

import java.util.Objects;

public class StickerCustomDataBean implements Cloneable {
    private String service;
    private int innerId;
    private int stickerType;
    private int curLayout;
    private int curColor;
    private float colorPercent;
    private float huePercent;
    private float saturationPercent;
    private float brightnessPercent;
    private int colorPos;
    private int colorType;
    private int promptText;
    private boolean hasSubject;
    /**
     * Like hasSubject, this flag is excluded from equals and hashCode, but clone copies it and
     * toString prints it.
     */
    private boolean hasStickerUnderSubject;

    /**
     * Two beans are equal when every field except hasSubject and hasStickerUnderSubject matches,
     * so toggling either flag never changes equality or hash. Floats go through Float.compare, so
     * two NaN values count as equal while 0.0f and -0.0f do not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerCustomDataBean that = (StickerCustomDataBean) o;
        return innerId == that.innerId
                && stickerType == that.stickerType
                && curLayout == that.curLayout
                && curColor == that.curColor
                && Float.compare(that.colorPercent, colorPercent) == 0
                && Float.compare(that.huePercent, huePercent) == 0
                && Float.compare(that.saturationPercent, saturationPercent) == 0
                && Float.compare(that.brightnessPercent, brightnessPercent) == 0
                && colorPos == that.colorPos
                && colorType == that.colorType
                && promptText == that.promptText
                && Objects.equals(service, that.service);
    }

    public float getBrightnessPercent() {
        return brightnessPercent;
    }

    public float getColorPercent() {
        return colorPercent;
    }

    public int getColorPos() {
        return colorPos;
    }

    public int getColorType() {
        return colorType;
    }

    public int getCurColor() {
        return curColor;
    }

    public int getCurLayout() {
        return curLayout;
    }

    public float getHuePercent() {
        return huePercent;
    }

    public int getInnerId() {
        return innerId;
    }

    public int getPromptText() {
        return promptText;
    }

    public float getSaturationPercent() {
        return saturationPercent;
    }

    public String getService() {
        return service;
    }

    public int getStickerType() {
        return stickerType;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal beans get equal hashes. The
        // floats are boxed and hashed by Float.hashCode, which agrees with Float.compare.
        return Objects.hash(service, innerId, stickerType, curLayout, curColor, colorPercent,
                huePercent, saturationPercent, brightnessPercent, colorPos, colorType, promptText
        );
    }

    public boolean isHasStickerUnderSubject() {
        return hasStickerUnderSubject;
    }

    public boolean isHasSubject() {
        return hasSubject;
    }

    public void setBrightnessPercent(float brightnessPercent) {
        this.brightnessPercent = brightnessPercent;
    }

    public void setColorPercent(float colorPercent) {
        this.colorPercent = colorPercent;
    }

    public void setColorPos(int colorPos) {
        this.colorPos = colorPos;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setCurColor(int curColor) {
        this.curColor = curColor;
    }

    public void setCurLayout(int curLayout) {
        this.curLayout = curLayout;
    }
    public void setHasStickerUnderSubject(boolean hasStickerUnderSubject) {
        this.hasStickerUnderSubject = hasStickerUnderSubject;
    }

    public void setHasSubject(boolean hasSubject) {
        this.hasSubject = hasSubject;
    }

    public void setHuePercent(float huePercent) {
        this.huePercent = huePercent;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public void setPromptText(int promptText) {
        this.promptText = promptText;
    }

    public void setSaturationPercent(float saturationPercent) {
        this.saturationPercent = saturationPercent;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    /**
     * Unlike equals, the string includes both subject flags, so two equal beans can print
     * differently.
     */
    @Override
    public String toString() {
        return "StickerCustomDataBean{" +
                "service='" + service + '\'' +
                ", innerId=" + innerId +
                ", stickerType=" + stickerType +
                ", curLayout=" + curLayout +
                ", curColor=" + curColor +
                ", colorPercent=" + colorPercent +
                ", huePercent=" + huePercent +
                ", saturationPercent=" + saturationPercent +
                ", brightnessPercent=" + brightnessPercent +
                ", colorPos=" + colorPos +
                ", colorType=" + colorType +
                ", promptText=" + promptText +
                ", hasSubject=" + hasSubject +
                ", hasStickerUnderSubject=" + hasStickerUnderSubject +
                '}';
    }

    /**
     * A field-by-field shallow copy is enough here: every field is a primitive or an immutable
     * String, so changes to the copy never reach the original.
     */
    @Override
    public StickerCustomDataBean clone(){
        try {
            return (StickerCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // In practice this is not reached. The class implements Cloneable, so Object.clone
            // does not throw, and the AssertionError only satisfies the checked exception.
            throw new AssertionError();
        }
    }
}
