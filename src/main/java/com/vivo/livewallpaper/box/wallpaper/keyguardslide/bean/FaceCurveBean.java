/*
 * Holds the five face-curve floats of the slide animation config, with a toString for logging.
 */
package com.vivo.livewallpaper.box.wallpaper.keyguardslide.bean;

/**
 * The face curve of animation_curve.json: how many samples to take and the control points
 * v1..v4 (x1, y1, x2, y2) of its interpolator. A field left at 0 keeps the engine's built-in
 * value.
 */
public class FaceCurveBean {
    public float curveCount;
    public float v1;
    public float v2;
    public float v3;
    public float v4;

    public FaceCurveBean() {

    }

    @Override
    public String toString() {
        // Prints all five floats, so a logged value of 0 shows which fields fell back to the
        // built-in values.
        return "FaceCurveBean{" +
                "curveCount=" + curveCount +
                ", v1=" + v1 +
                ", v2=" + v2 +
                ", v3=" + v3 +
                ", v4=" + v4 +
                '}';
    }
}
