/*
 * Snapshots a custom-data bean by cloning it, then reports a change whenever a later bean, or
 * null, fails the bean's equals against that snapshot.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

public class LorraDexCustomDataChangeChecker {
    private final LorraDexCustomDataBean mOldCustomDataBean;

    public LorraDexCustomDataChangeChecker(LorraDexCustomDataBean oldCustomDataBean) {
        mOldCustomDataBean = oldCustomDataBean.clone();
    }

    public boolean hasCustomDataChange(LorraDexCustomDataBean newCustomDataBean) {
        return !mOldCustomDataBean.equals(newCustomDataBean);
    }
}
