/*
 * Wraps one FaceCurveBean, created at construction so faceCurve starts non-null.
 */
package com.vivo.livewallpaper.box.wallpaper.keyguardslide.bean;

public class AnimationCurveBean {
    public FaceCurveBean faceCurve = new FaceCurveBean();

    public AnimationCurveBean() {

    }
}
