/*
 * Holds one page's customization settings as read from the lv_custom_data JSON files, with a
 * getter and setter per field. equals and hashCode decide when two beans count as the same
 * customization. clone gives a shallow snapshot, and PririTraCustomDataChangeChecker combines the
 * two to detect edits. toString prints every field for logging.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import java.util.Arrays;
import java.util.Objects;

public class PririTraCustomDataBean implements Cloneable{
    private String service;
    private int innerId;
    private String resType;
    private int textType;
    private int supportCustom;
    private int curLayout;
    private int styleId;
    private int styleNum;
    /**
     * The setter stores the caller's array reference, and clone copies only that reference, so a
     * bean and its clones share one array.
     */
    private int[] curColor;
    private int colorPos;
    private int colorType;
    /**
     * Starts at 98 and stays there unless setTextMax assigns another value.
     */
    private int textMax = 98;
    private int colorNum;
    private float colorPercent;
    private String text;
    private int fontId;
    private int textPos;
    private int textSize;

    //解锁深度保持状态
    private int pririTraDeepStatus;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getInnerId() {
        return innerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }

    public int getSupportCustom() {
        return supportCustom;
    }

    public void setSupportCustom(int supportCustom) {
        this.supportCustom = supportCustom;
    }

    public int getCurLayout() {
        return curLayout;
    }

    public void setCurLayout(int curLayout) {
        this.curLayout = curLayout;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getStyleNum() {
        return styleNum;
    }

    public void setStyleNum(int styleNum) {
        this.styleNum = styleNum;
    }

    /**
     * Returns the internal array, so writing to it changes this bean and every clone sharing it.
     */
    public int[] getCurColor() {
        return curColor;
    }

    public void setCurColor(int[] curColor) {
        this.curColor = curColor;
    }

    public int getColorPos() {
        return colorPos;
    }

    public void setColorPos(int colorPos) {
        this.colorPos = colorPos;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getTextMax() {
        return textMax;
    }

    public void setTextMax(int textMax) {
        this.textMax = textMax;
    }

    public int getColorNum() {
        return colorNum;
    }

    public void setColorNum(int colorNum) {
        this.colorNum = colorNum;
    }

    public float getColorPercent() {
        return colorPercent;
    }

    public void setColorPercent(float colorPercent) {
        this.colorPercent = colorPercent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public int getTextPos() {
        return textPos;
    }

    public void setTextPos(int textPos) {
        this.textPos = textPos;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getPririTraDeepStatus() {
        return pririTraDeepStatus;
    }

    public void setPririTraDeepStatus(int pririTraDeepStatus) {
        this.pririTraDeepStatus = pririTraDeepStatus;
    }

    /**
     * Equality compares the scalar fields and the three strings. curColor, textMax and
     * pririTraDeepStatus are not compared, so beans differing only in those are equal.
     * colorPercent goes through Float.compare, so two NaN values are equal.
     */
    @Override
    public boolean equals(Object o) {
        // Identity check first, then an exact class match, so an instance of a subclass is never
        // equal to a plain bean.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PririTraCustomDataBean that = (PririTraCustomDataBean) o;
        return innerId == that.innerId &&
                textType == that.textType &&
                supportCustom == that.supportCustom &&
                curLayout == that.curLayout &&
                styleId == that.styleId &&
                styleNum == that.styleNum &&
                colorPos == that.colorPos &&
                colorType == that.colorType &&
                colorNum == that.colorNum &&
                Float.compare(colorPercent, that.colorPercent) == 0 &&
                fontId == that.fontId &&
                textPos == that.textPos &&
                textSize == that.textSize &&
                Objects.equals(service, that.service) &&
                Objects.equals(resType, that.resType) &&
                Objects.equals(text, that.text);
    }

    /**
     * Hashes a subset of the fields that equals compares, leaving out textType and fontId among
     * others. Since every hashed field is also compared, equal beans always get equal hashes.
     * colorPercent is hashed by its bit pattern, which agrees with the Float.compare used in
     * equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(service, innerId, resType, supportCustom, curLayout, styleId, styleNum, colorPos, colorType, colorNum, colorPercent, text, textPos, textSize);
    }

    @Override
    public String toString() {
        // Includes the fields that equals ignores. curColor goes through Arrays.toString, so a
        // null array prints as "null" instead of an array identity string.
        return "PririTraCustomDataBean{" +
                "service='" + service + '\'' +
                ", innerId=" + innerId +
                ", resType='" + resType + '\'' +
                ", textType=" + textType +
                ", supportCustom=" + supportCustom +
                ", curLayout=" + curLayout +
                ", styleId=" + styleId +
                ", styleNum=" + styleNum +
                ", curColor=" + Arrays.toString(curColor) +
                ", colorPos=" + colorPos +
                ", colorType=" + colorType +
                ", textMax=" + textMax +
                ", colorNum=" + colorNum +
                ", colorPercent=" + colorPercent +
                ", text='" + text + '\'' +
                ", fontId=" + fontId +
                ", textPos=" + textPos +
                ", textSize=" + textSize +
                ", pririTraDeepStatus=" + pririTraDeepStatus +
                '}';
    }

    /**
     * Shallow copy through Object.clone: primitives and string references are copied, and curColor
     * is shared. The catch cannot be reached because the class implements Cloneable.
     */
    @Override
    public PririTraCustomDataBean clone() {
        try {
            return (PririTraCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
