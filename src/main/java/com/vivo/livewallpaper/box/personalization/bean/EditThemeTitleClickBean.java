/*
 * Carries screen range, screen orientation and click type as private ints with plain accessors.
 * toString prints all three in declaration order, for example
 * EditThemeTitleClickBean{screenRange=0, screenOrientation=1, clickType=2}.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class EditThemeTitleClickBean {
    /**
     * All three values default to 0 until their setters run.
     */
    private int screenRange;
    private int screenOrientation;
    private int clickType;

    public int getClickType() {
        return clickType;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getScreenRange() {
        return screenRange;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setScreenRange(int screenRange) {
        this.screenRange = screenRange;
    }

    @Override
    public String toString() {
        return "EditThemeTitleClickBean{" +
                "screenRange=" + screenRange +
                ", screenOrientation=" + screenOrientation +
                ", clickType=" + clickType +
                '}';
    }
}
