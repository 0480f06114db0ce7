/*
 * Holds a chosen picture index and a list of picture paths, and defines value equality over both
 * so a copy made with clone can later be compared with the live bean to detect edits. The clone is
 * shallow: Object.clone copies the field, so the copy refers to the same list object as the
 * source. hashCode hashes the same two fields, so it stays consistent with equals.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import java.util.List;
import java.util.Objects;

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

    /**
     * Equal when the index and the paths are, so a change check against a clone finds no change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThreeDimensionalCustomDataBean bean = (ThreeDimensionalCustomDataBean) o;
        return picIndex == bean.picIndex && Objects.equals(picPaths, bean.picPaths);
    }

    @Override
    public int hashCode() {
        return Objects.hash(picIndex, picPaths);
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
            baseBean = (ThreeDimensionalCustomDataBean)super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable and so Object.clone does
            // not throw here; the AssertionError marks that.
            throw new AssertionError();
        }

        return baseBean;
    }

}
