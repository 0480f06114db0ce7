/*
 * Pairs an int frame count with a float curve array for four transitions: aod to lock, lock to
 * home, lock to aod and home to lock. A separate customized int sits alongside them. The arrays
 * start null, and Arrays.toString renders a null array as the text null, so toString stays safe to
 * call on a fresh instance.
 */
package com.vivo.livewallpaper.box.wallpaper.oneshot.bean;

import java.util.Arrays;

public class DynamicEffectCurve {
    /**
     * This is an int rather than a boolean, and it starts at 0.
     */
    public int customized;
    public int aod2lockFrame;
    /**
     * Nothing here enforces a link between aod2lockFrame and this array's length; the same holds
     * for the other three pairs.
     */
    public float[] aod2lockCurve;
    public int lock2homeFrame;
    public float[] lock2homeCurve;
    public int lock2aodFrame;
    public float[] lock2aodCurve;
    public int home2lockFrame;
    public float[] home2lockCurve;

    public DynamicEffectCurve() {

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DynamicEffectCurve{")
                .append("customized=").append(customized)
                .append(", aod2lockFrame=").append(aod2lockFrame)
                .append(", aod2lockCurve=").append(Arrays.toString(aod2lockCurve))
                .append(", lock2homeFrame=").append(lock2homeFrame)
                .append(", lock2homeCurve=").append(Arrays.toString(lock2homeCurve))
                .append(", lock2aodFrame=").append(lock2aodFrame)
                .append(", lock2aodCurve=").append(Arrays.toString(lock2aodCurve))
                .append(", home2lockFrame=").append(home2lockFrame)
                .append(", home2lockCurve=").append(Arrays.toString(home2lockCurve))
                .append('}');
        return sb.toString();
    }
}
