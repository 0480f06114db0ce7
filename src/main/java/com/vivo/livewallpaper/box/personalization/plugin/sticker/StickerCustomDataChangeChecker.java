/*
 * Holds a cloned baseline of the edit page's custom data and reports whether a later bean differs
 * from it by equals.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import androidx.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerCustomDataBean;

/**
 * 记录编辑页面的自定义数据，用于判断自定义数据是否发生变化
 */
public class StickerCustomDataChangeChecker {
    private final StickerCustomDataBean mOldCustomDataBean;

    public StickerCustomDataChangeChecker(@NonNull StickerCustomDataBean oldCustomDataBean) {
        // Keeps its own clone instead of the caller's object, so changes made to the passed bean
        // afterwards do not move the baseline.
        mOldCustomDataBean = oldCustomDataBean.clone();
    }

    @NonNull
    public StickerCustomDataBean getSnapshot() {
        // Returns a new clone on every call rather than the stored object.
        return mOldCustomDataBean.clone();
    }

    /**
     * 实际判断是否有变化的接口
     */
    public boolean hasCustomDataChange(StickerCustomDataBean currentDataBean) {
        e_2.logInfo("StickerCustomDataChangeChecker", "hasCustomDataChange() called with: mOldCustomDataBean = [" + mOldCustomDataBean + "]");
        e_2.logInfo("StickerCustomDataChangeChecker", "hasCustomDataChange() called with: currentDataBean = [" + currentDataBean + "]");

        // A change is reported exactly when equals on the stored baseline returns false.
        if (mOldCustomDataBean.equals(currentDataBean)) {
            return false;
        }
        return true;
    }
}
