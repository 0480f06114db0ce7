/*
 * Snapshots a bean by cloning it, so that later setter calls on the original do not affect the
 * snapshot, then reports whether a newer bean differs in graphics type, size type or color index.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

public class GraphicsCustomDataChangeChecker {

    private final GraphicsCustomDataBean mOldCustomDataBean;

    public GraphicsCustomDataChangeChecker(GraphicsCustomDataBean oldCustomDataBean) {
        mOldCustomDataBean = oldCustomDataBean.clone();
    }

    public boolean hasCustomDataChange(GraphicsCustomDataBean newCustomDataBean) {
        return !mOldCustomDataBean.equals(newCustomDataBean);
    }
}
