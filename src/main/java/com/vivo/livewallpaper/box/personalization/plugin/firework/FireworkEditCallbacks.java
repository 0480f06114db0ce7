/*
 * Forwards three edit-page callbacks from ThemeEditInterfaceWrap to one FireworkRenderEditImp.
 * Abandoning an edit and a blur status change pass their string straight through. Switching to
 * composition mode calls setForegroundEnable with the selected wallpaper id and true.
 */
package com.vivo.livewallpaper.box.personalization.plugin.firework;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

public final class FireworkEditCallbacks implements ThemeEditInterfaceWrap.IAbandonEditCallback, ThemeEditInterfaceWrap.DoBlurStatusChangedCallback, ThemeEditInterfaceWrap.IToCompositionModelCallback {
    public final FireworkRenderEditImp imp;

    public FireworkEditCallbacks(FireworkRenderEditImp imp) {
        this.imp = imp;
    }

    @Override
    public void onHandleAbandonEdit(String originData) {
        this.imp.handleAbandonEdit(originData);
    }

    @Override
    public void onHandleBlurStatusChange(String switchStatus) {
        this.imp.onReceiveBlurStatusChange(switchStatus);
    }

    @Override
    public void onHandleToCompositionModel(int selectWpId) {
        this.imp.setForegroundEnable(selectWpId, true);
    }
}
