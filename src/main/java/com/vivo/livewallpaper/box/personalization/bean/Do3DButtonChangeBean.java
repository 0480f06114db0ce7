/*
 * Holds an int open flag plus cloud mask and cloud mesh strings, each behind a plain getter and
 * setter.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class Do3DButtonChangeBean {

    /**
     * Stored as an int rather than a boolean; defaults to 0.
     */
    private int isOpen;

    private String cloudMask;

    private String cloudMesh;

    public String getCloudMask() {
        return cloudMask;
    }

    public String getCloudMesh() {
        return cloudMesh;
    }

    public int getIsOpen() {
        return isOpen;
    }


    public void setCloudMask(String cloudMask) {
        this.cloudMask = cloudMask;
    }

    public void setCloudMesh(String cloudMesh) {
        this.cloudMesh = cloudMesh;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Joins all three fields into one string; unset strings print as null.
     */
    @Override
    public String toString() {
        return "Do3DButtonChangeBean{" +
                "isOpen=" + isOpen +
                ", cloudMask='" + cloudMask +
                ", cloudMesh='" + cloudMesh + " }";
    }
}
