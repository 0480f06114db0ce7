/*
 * Holds one int pinch value with a getter, a setter and toString.
 */
package com.vivo.livewallpaper.box.personalization.bean;

public class TwoFingersPinchBean {
    /**
     * Starts at 0 and takes any int; nothing checks its range.
     */
    private int twoFingersPinch;

    public int getTwoFingersPinch() {
        return twoFingersPinch;
    }

    public void setTwoFingersPinch(int twoFingersPinch) {
        this.twoFingersPinch = twoFingersPinch;
    }

    @Override
    public String toString() {
        return "TwoFingersPinchBean{" +
                "twoFingersPinch=" + twoFingersPinch +
                '}';
    }
}
