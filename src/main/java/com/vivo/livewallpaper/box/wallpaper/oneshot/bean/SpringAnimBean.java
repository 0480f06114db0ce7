/*
 * Holds spring defaults for the slide, reverse and unlock motions as damping-ratio and stiffness
 * pairs, plus a pause start value and a slide threshold.
 */
package com.vivo.livewallpaper.box.wallpaper.oneshot.bean;

public class SpringAnimBean {

    /**
     * In the usual spring model a damping ratio of 1.0 is critical damping, so each phase settles
     * without overshoot by default.
     */
    public float slideDampingRatio = 1.0f;

    public float slideStiffness = 70.0f;

    public float reverseDampingRatio = 1.0f;

    /**
     * Reverse defaults to a softer spring than slide, 50 against 70, and unlock is the stiffest at
     * 100.
     */
    public float reverseStiffness = 50.0f;

    public float unlockDampingRatio = 1.0f;

    public float unlockStiffness = 100.0f;

    public float startPauseValue = 1460f;

    /**
     * The integer literal 110 widens to 110.0f, so toString prints it as 110.0.
     */
    public float slideCountThreshold = 110;

    public SpringAnimBean() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SpringAnimBean ")
                .append("{slideDampingRatio=").append(slideDampingRatio)
                .append(", slideStiffness=").append(slideStiffness)
                .append(", reverseDampingRatio=").append(reverseDampingRatio)
                .append(", reverseStiffness=").append(reverseStiffness)
                .append(", unlockDampingRatio=").append(unlockDampingRatio)
                .append(", unlockStiffness=").append(unlockStiffness)
                .append(", startPauseValue=").append(startPauseValue)
                .append(", slideCountThreshold=").append(slideCountThreshold)
                .append('}');
        return sb.toString();
    }
}
