/*
 * Holds firework settings: style, foreground flag and picture paths, background color and its
 * progress, filter, a service string and an inner id. All fields are private, with getters and
 * setters. equals and hashCode use the same four fields, and clone makes a field-by-field copy.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Objects;

public class FireworkCustomDataBean implements Cloneable {
    private int fireworkStyle;

    private boolean hasForeground;

    private int bgColorProgress;

    private int bgColor;


    private String foregroundPicPath;

    private int filter;

    private String service;

    private int innerId;

    /**
     * A second foreground path kept apart from foregroundPicPath; equals, hashCode and toString
     * all ignore it.
     */
    public String getTempForegroundPicPath() {
        return tempForegroundPicPath;
    }

    public void setTempForegroundPicPath(String tempForegroundPicPath) {
        this.tempForegroundPicPath = tempForegroundPicPath;
    }

    private String tempForegroundPicPath;

    public int getFireworkStyle() {
        return fireworkStyle;
    }

    public void setFireworkStyle(int fireworkStyle) {
        this.fireworkStyle = fireworkStyle;
    }

    public boolean isHasForeground() {
        return hasForeground;
    }

    public void setHasForeground(boolean hasForeground) {
        this.hasForeground = hasForeground;
    }

    public int getBgColorProgress() {
        return bgColorProgress;
    }

    public void setBgColorProgress(int bgColorProgress) {
        this.bgColorProgress = bgColorProgress;
    }

    public String getForegroundPicPath() {
        return foregroundPicPath;
    }

    public void setForegroundPicPath(String foregroundPicPath) {
        this.foregroundPicPath = foregroundPicPath;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    /**
     * Compares only fireworkStyle, hasForeground, bgColorProgress and filter, so two beans that
     * differ only in bgColor, picture paths, service or innerId are equal. The getClass check
     * means a subclass instance never equals a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FireworkCustomDataBean that = (FireworkCustomDataBean) o;
        return fireworkStyle == that.fireworkStyle && hasForeground == that.hasForeground && bgColorProgress == that.bgColorProgress && filter == that.filter;
    }

    /**
     * Hashes the same four fields that equals compares, so equal beans give equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(fireworkStyle, hasForeground, bgColorProgress, filter);
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getInnerId() {
        return innerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    /**
     * Prints style, foreground flag, progress, picture path, filter, service and inner id; an
     * unset path or service shows as 'null'.
     */
    @Override
    public String toString() {
        return "FireworkCustomDataBean{" +
                "fireworkStyle=" + fireworkStyle +
                ", hasForeground=" + hasForeground +
                ", bgColorProgress=" + bgColorProgress +
                ", foregroundPicPath='" + foregroundPicPath +
                '\'' + ", filter=" + filter +
                ", service='" + service +
                '\'' + ", innerid=" + innerId +
                '}';
    }

    /**
     * super.clone copies every field into a new object and shares the same String instances, which
     * strings' immutability makes harmless. Because the class implements Cloneable, the
     * AssertionError branch cannot be reached.
     */
    @Override
    public FireworkCustomDataBean clone() {
        try {
            return (FireworkCustomDataBean)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
