/*
 * Keeps a cloned snapshot of a bean taken at construction and reports whether a later bean differs
 * from it under the bean's equals.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import com.bumptech.glide.e_2;

public class PririTraCustomDataChangeChecker {
    private final PririTraCustomDataBean mOldCustomDataBean;

    public PririTraCustomDataChangeChecker(PririTraCustomDataBean oldCustomData) {
        // A null argument throws here. The clone keeps later setter calls on the original from
        // moving the snapshot, though curColor stays shared.
        mOldCustomDataBean = oldCustomData.clone();
    }

    public boolean hasCustomDataChange(PririTraCustomDataBean currentDataBean) {
        e_2.logInfo("PririTraCustomDataChangeChecker", "hasCustomDataChange() called with: mOldCustomDataBean = [" + mOldCustomDataBean + "]");
        e_2.logInfo("PririTraCustomDataChangeChecker", "hasCustomDataChange() called with: currentDataBean = [" + currentDataBean + "]");
        // Returns true for a null current bean, since equals rejects null.
        return !mOldCustomDataBean.equals(currentDataBean);
    }
}
