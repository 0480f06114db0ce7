/*
 * Groups stiffness and damping-ratio pairs for the slide, pause and unlock phases, plus a reverse
 * stiffness, a start pause value, a slide threshold, a draw time, an unlock type, split settings
 * and a curve flag. None of the fields has an initializer, so each unset value stays 0, 0.0f or
 * false. toString lists all fourteen fields.
 */
package com.vivo.livewallpaper.box.wallpaper.keyguardslide.bean;

public class AnimationParameterBean {
    public float slideDampingRatio;
    public float slideStiffness;
    public float pauseDampingRatio;
    public float pauseStiffness;
    public float unlockDampingRatio;
    public float unlockStiffness;
    public float startPauseValue;
    /**
     * Declared as float, so any comparison against this threshold is done in floating point.
     */
    public float slideCountThreshold;
    public float drawTime;
    public int unlockType;
    /**
     * Nothing here ties isSplit to splitIndex, so splitIndex keeps its value even when isSplit is
     * false.
     */
    public boolean isSplit;
    public int splitIndex;
    public float reverseStiffness;
    public boolean isSupportCurve;

    public AnimationParameterBean() {

    }

    /**
     * splitIndex is printed before isSplit, the reverse of their declaration order.
     */
    @Override
    public String toString() {
        return "AnimationParameterBean{" +
                "slideDampingRatio=" + slideDampingRatio +
                ", slideStiffness=" + slideStiffness +
                ", pauseDampingRatio=" + pauseDampingRatio +
                ", pauseStiffness=" + pauseStiffness +
                ", unlockDampingRatio=" + unlockDampingRatio +
                ", unlockStiffness=" + unlockStiffness +
                ", startPauseValue=" + startPauseValue +
                ", slideCountThreshold=" + slideCountThreshold +
                ", drawTime=" + drawTime +
                ", unlockType=" + unlockType +
                ", splitIndex=" + splitIndex +
                ", isSplit=" + isSplit +
                ", reverseStiffness=" + reverseStiffness +
                ", isSupportCurve=" + isSupportCurve +
                '}';
    }
}
