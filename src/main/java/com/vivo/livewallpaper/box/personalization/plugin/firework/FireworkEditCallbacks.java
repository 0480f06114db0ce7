package com.vivo.livewallpaper.box.personalization.plugin.firework;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

/**
 * One object serves three edit callbacks. Each forwards its argument, together with the held
 * instance, to a static method of FireworkRenderEditImp.
 */
public final class FireworkEditCallbacks implements ThemeEditInterfaceWrap.IAbandonEditCallback, ThemeEditInterfaceWrap.DoBlurStatusChangedCallback, ThemeEditInterfaceWrap.IToCompositionModelCallback {
    public final FireworkRenderEditImp imp;

    public FireworkEditCallbacks(FireworkRenderEditImp imp) {
        this.imp = imp;
    }

    @Override
    public void onHandleAbandonEdit(String originData) {
        FireworkRenderEditImp.handleDataChanged(this.imp, originData);
    }

    @Override
    public void onHandleBlurStatusChange(String switchStatus) {
        FireworkRenderEditImp.receiveBlurStatusChange(this.imp, switchStatus);
    }

    @Override
    public void onHandleToCompositionModel(int selectWpId) {
        FireworkRenderEditImp.enableForegroundFor(this.imp, selectWpId);
    }
}
