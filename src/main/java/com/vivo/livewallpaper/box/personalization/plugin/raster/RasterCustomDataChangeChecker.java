/*
 * Snapshots a bean with a shallow clone at construction and reports a change whenever a later bean
 * is not equal to that snapshot.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster;

public class RasterCustomDataChangeChecker {
    private final RasterCustomDataBean mOldCustomDataBean;

    public RasterCustomDataChangeChecker(RasterCustomDataBean mRasterCustomData) {
        mOldCustomDataBean = mRasterCustomData.clone();
    }

    public boolean hasCustomDataChange(RasterCustomDataBean mNewRasterCustomData) {
        return !mOldCustomDataBean.equals(mNewRasterCustomData);
    }
}
