/*
 * Holds the user's settings for the effect as read from custom-data JSON, with plain getters and
 * setters. Ten fields make up equals, hashCode and toString, which lets a change checker compare a
 * cloned snapshot against the live bean. Fields marked transient carry runtime data such as icon
 * paths and labels and take part in none of those three methods.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

//自定义数据,配置json字段 lv_custom_data.json，即：自定义字段
public class LorraDexCustomDataBean implements Cloneable{
    /**
     * 生效模块的应用内部ID
     */
    private String service;
    private int innerId;
    /**
     * Defaults to 4, so the apply helper's effect.json check for area 5 fails until a value of 5
     * is read or set.
     */
    private int effectArea = 4;
    //涂抹的画笔大小
    private int smearBrushSize;

    /**
     * Non-transient, as are the fields below it through isBlurOpen. Among them effectType starts
     * at 1, so a bean whose type is never read or set already meets the apply helper's TorlaVik
     * condition for effect.json.
     */
    private boolean hasDoodled = false;

    // 效应类型
    private int effectType = 1;

    // 穿透折射档位
    private int refractionGear = 1;

    // 主体识别开关状态
    private boolean subjectState = true;

    // 样式名称
    private String patternStyle = "d5_pattern_circle";
    /**
     * Like subjectState above, this field is not transient but is left out of equals, hashCode and
     * toString, so a change to either alone is not reported by the change checker.
     */
    private String d5PatternPath;

    // 是否支持深度渲染
    private boolean machineSupportDeep = false;

    // 模糊开关
    private boolean isBlurOpen = false;

    // 动效图标路径
    private transient List<String> effectIconPaths;
    /**
     * Transient, as are the lists and flags below: Java marks them for skipping in serialization,
     * a modifier Gson also skips by default, and they are excluded from equals, hashCode and
     * toString.
     */
    private transient List<String> patternIconPaths;
    private transient List<String> interactIconPaths;
    // 纹理图标名称
    private transient List<String> patternNames;
    private transient List<String> interactLabels;
    /**
     * hasSubject and hasSubjectCallbackFired are runtime state; clone copies them, but equals
     * ignores them.
     */
    private transient boolean hasSubject = false;
    // 是否已经发生过是否存在主体的回调
    private transient boolean hasSubjectCallbackFired = false;

    public LorraDexCustomDataBean() {
    }

    public String getD5PatternPath() {
        return d5PatternPath;
    }

    public int getEffectArea() {
        return effectArea;
    }

    public List<String> getEffectIconPaths() {
        return effectIconPaths;
    }

    public int getEffectType() {
        return effectType;
    }

    public int getInnerId() {
        return innerId;
    }

    public List<String> getInteractIconPaths() {
        return interactIconPaths;
    }

    public List<String> getInteractLabels() {
        return interactLabels;
    }

    public List<String> getPatternIconPaths() {
        return patternIconPaths;
    }

    public List<String> getPatternNames() {
        return patternNames;
    }

    public String getPatternStyle() {
        return patternStyle;
    }

    public int getRefractionGear() {
        return refractionGear;
    }

    public String getService() {
        return service;
    }

    public int getSmearBrushSize() {
        return smearBrushSize;
    }

    public boolean isBlurOpen() {
        return isBlurOpen;
    }

    public boolean isHasDoodled() {
        return hasDoodled;
    }

    public boolean isHasSubject() {
        return hasSubject;
    }

    public boolean isHasSubjectCallbackFired() {
        return hasSubjectCallbackFired;
    }

    public boolean isMachineSupportDeep() {
        return machineSupportDeep;
    }

    public boolean isSubjectState() {
        return subjectState;
    }

    public void setBlurOpen(boolean blurOpen) {
        isBlurOpen = blurOpen;
    }

    public void setD5PatternPath(String d5PatternPath) {
        this.d5PatternPath = d5PatternPath;
    }

    public void setEffectArea(int effectArea) {
        this.effectArea = effectArea;
    }

    public void setEffectIconPaths(List<String> effectIconPaths) {
        this.effectIconPaths = effectIconPaths;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setHasDoodled(boolean hasDoodled) {
        this.hasDoodled = hasDoodled;
    }

    public void setHasSubject(boolean hasSubject) {
        this.hasSubject = hasSubject;
    }

    public void setHasSubjectCallbackFired(boolean hasSubjectCallbackFired) {
        this.hasSubjectCallbackFired = hasSubjectCallbackFired;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public void setInteractIconPaths(List<String> interactIconPaths) {
        this.interactIconPaths = interactIconPaths;
    }

    public void setInteractLabels(List<String> interactLabels) {
        this.interactLabels = interactLabels;
    }

    public void setMachineSupportDeep(boolean machineSupportDeep) {
        this.machineSupportDeep = machineSupportDeep;
    }

    public void setPatternIconPaths(List<String> patternIconPaths) {
        this.patternIconPaths = patternIconPaths;
    }

    public void setPatternNames(List<String> patternNames) {
        this.patternNames = patternNames;
    }

    public void setPatternStyle(String patternStyle) {
        this.patternStyle = patternStyle;
    }

    public void setRefractionGear(int refractionGear) {
        this.refractionGear = refractionGear;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSmearBrushSize(int smearBrushSize) {
        this.smearBrushSize = smearBrushSize;
    }

    public void setSubjectState(boolean subjectState) {
        this.subjectState = subjectState;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields equals compares, so equal beans hash alike; a field added
        // to one method must be added to the other.
        return Objects.hash(service, innerId, effectArea, hasDoodled, effectType, refractionGear, patternStyle, machineSupportDeep, isBlurOpen, smearBrushSize);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        LorraDexCustomDataBean that = (LorraDexCustomDataBean) obj;
        // The boxed comparisons for the last three fields auto-box the other side's primitive and
        // give the same result as ==.
        boolean isContentEquals = innerId == that.innerId
                && effectArea == that.effectArea
                && hasDoodled == that.hasDoodled
                && effectType == that.effectType
                && refractionGear == that.refractionGear
                && Objects.equals(patternStyle, that.patternStyle)
                && Objects.equals(service, that.service)
                && Boolean.valueOf(machineSupportDeep).equals(that.machineSupportDeep)
                && Boolean.valueOf(isBlurOpen).equals(that.isBlurOpen)
                && Integer.valueOf(smearBrushSize).equals(that.smearBrushSize);
        return isContentEquals;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the same ten fields as equals, so transient data, subjectState and d5PatternPath
        // never show in these logs.
        return "LorraDexCustomDataBean{" +
                "service='" + service + '\'' +
                ", innerId=" + innerId +
                ", effectArea=" + effectArea +
                ", hasDoodled=" + hasDoodled +
                ", effectType=" + effectType +
                ", refractionGear=" + refractionGear +
                ", patternStyle=" + patternStyle +
                ", machineSupportDeep=" + machineSupportDeep +
                ", isBlurOpen=" + isBlurOpen +
                ", smearBrushSize=" + smearBrushSize +
                '}';
    }

    @Override
    public LorraDexCustomDataBean clone() {
        try {
            // A shallow copy: primitives and immutable strings become independent, while the
            // transient lists are shared with the original; equals never reads those lists, so the
            // checker's snapshot still compares by value.
            return (LorraDexCustomDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur, since the class implements Cloneable; AssertionError marks that case
            // as impossible.
            throw new AssertionError("Clone not supported", e);
        }
    }
}
