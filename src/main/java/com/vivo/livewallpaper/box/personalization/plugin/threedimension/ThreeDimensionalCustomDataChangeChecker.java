/*
 * Snapshots a bean with clone at construction and reports a change whenever a later bean is not
 * equal to that snapshot; passing null to hasCustomDataChange returns true.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

public class ThreeDimensionalCustomDataChangeChecker {
    private final ThreeDimensionalCustomDataBean mOldCustomDataBean;

    public ThreeDimensionalCustomDataChangeChecker(ThreeDimensionalCustomDataBean customDataBean) {
        mOldCustomDataBean = customDataBean.clone();
    }

    public boolean hasCustomDataChange(ThreeDimensionalCustomDataBean newCustomDataBean) {
        return !mOldCustomDataBean.equals(newCustomDataBean);
    }
}
