/*
 * Carries screen range, screen orientation and edit mode as private ints with plain accessors.
 * toString prints all three in declaration order, for example EditModePreparedBean{screenRange=0,
 * screenOrientation=1, editMode=2}.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class EditModePreparedBean {
    /**
     * All three values default to 0 until their setters run.
     */
    private int screenRange;
    private int screenOrientation;
    private int editMode;

    public int getEditMode() {
        return editMode;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getScreenRange() {
        return screenRange;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setScreenRange(int screenRange) {
        this.screenRange = screenRange;
    }

    @Override
    public String toString() {
        return "EditModePreparedBean{" +
                "screenRange=" + screenRange +
                ", screenOrientation=" + screenOrientation +
                ", editMode=" + editMode +
                '}';
    }
}
