/*
 * Keeps a copy of a firework data bean and the modification time of its foreground picture file.
 * It then reports whether a later bean differs from that copy, or whether the picture file now has
 * a newer modification time than the one recorded.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import com.vivo.livewallpaper.box.personalization.bean.FireworkCustomDataBean;

import java.io.File;

public class CustomDataChangeChecker {
    private long lastModifiedTime = 0;
    private final FireworkCustomDataBean mCustomDataBean;

    public CustomDataChangeChecker(FireworkCustomDataBean dataBean) {
        mCustomDataBean = dataBean.clone();
        if (mCustomDataBean.getForegroundPicPath() != null) {
            File file = new File(mCustomDataBean.getForegroundPicPath());
            if (file.isFile() && file.exists()) {
                lastModifiedTime = file.lastModified();
            }
        }
    }

    // Detect whether the data or its foreground picture changed
    public boolean hasCustomDataChange(FireworkCustomDataBean newCustomDataBean) {
        if (!mCustomDataBean.equals(newCustomDataBean)) {
            return true;
        } else {
            if (newCustomDataBean.getForegroundPicPath() == null) {
                return lastModifiedTime != 0;
            } else {
                long currentModifiedTime = new File(newCustomDataBean.getForegroundPicPath()).lastModified();
                // Only a strictly newer time counts, and it becomes the new baseline. Example:
                // stored 1000, file now at 2000 returns true once, then false until the file
                // changes again. A missing file reads as 0 and returns false.
                if (currentModifiedTime > lastModifiedTime) {
                    lastModifiedTime = currentModifiedTime;
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
}
