package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import java.util.List;

/**
 * Clone copies fields only, so a copy shares the same picPaths list with its original.
 */
public class ThreeDimensionalCustomDataBean implements Cloneable {
    private int picIndex;
    private List<String> picPaths;

    public int getPicIndex() {
        return picIndex;
    }

    public List<String> getPicPaths() {
        return picPaths;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("ThreeDimensionalCustomDataBean{");
        buf.append("picPaths=");
        buf.append(this.picPaths);
        buf.append(", ");
        buf.append("picIndex=");
        buf.append(this.picIndex);
        buf.append('}');

        return buf.toString();
    }

    @Override
    public ThreeDimensionalCustomDataBean clone() {
        ThreeDimensionalCustomDataBean baseBean;
        try {
            // This cannot throw because the class implements Cloneable; the AssertionError only
            // marks that unreachable path.
            baseBean = (ThreeDimensionalCustomDataBean)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }

        return baseBean;
    }

}
