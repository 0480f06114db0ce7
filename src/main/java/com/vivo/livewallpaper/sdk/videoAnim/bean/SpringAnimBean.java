/*
 * Holds float tuning values with defaults: a damping ratio and stiffness pair for each of slide,
 * reverse and unlock, plus startPauseValue and slideCountThreshold.
 */
package com.vivo.livewallpaper.sdk.videoAnim.bean;

public class
SpringAnimBean {
    /**
     * Each damping ratio defaults to 1; only the stiffness differs between the three pairs, at 70,
     * 50 and 100.
     */
    public float slideDampingRatio = 1;
    public float slideStiffness = 70.0f;
    public float reverseDampingRatio = 1;
    public float reverseStiffness = 50.0f;
    public float unlockDampingRatio = 1;
    public float unlockStiffness = 100.0f;
    public float startPauseValue = 1460.0f;
    public float slideCountThreshold = 110.0f;

    @Override
    public String toString() {
        // Prints all eight fields in declaration order.
        return "SpringAnimBean {" +
                "slideDampingRatio=" + slideDampingRatio +
                ", slideStiffness=" + slideStiffness +
                ", reverseDampingRatio=" + reverseDampingRatio +
                ", reverseStiffness=" + reverseStiffness +
                ", unlockDampingRatio=" + unlockDampingRatio +
                ", unlockStiffness=" + unlockStiffness +
                ", startPauseValue=" + startPauseValue +
                ", slideCountThreshold=" + slideCountThreshold +
                '}';
    }
}
