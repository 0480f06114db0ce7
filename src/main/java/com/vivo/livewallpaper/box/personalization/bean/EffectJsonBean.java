/*
 * Holds an effect type, defaulting to 1, and an array of mask weights. The getter returns the
 * stored array itself, so a caller's changes show in this bean.
 */
package com.vivo.livewallpaper.box.personalization.bean;

import java.util.Arrays;

public class EffectJsonBean {
    public int type = 1;
    public float[] maskWeights;

    public float[] getMaskWeights() {
        return maskWeights;
    }

    public int getType() {
        return type;
    }

    public void setMaskWeights(float[] maskWeights) {
        this.maskWeights = maskWeights;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "EffectJsonBean{" +
                "type=" + type +
                ", maskWeights=" + Arrays.toString(maskWeights) +
                '}';
    }
}
