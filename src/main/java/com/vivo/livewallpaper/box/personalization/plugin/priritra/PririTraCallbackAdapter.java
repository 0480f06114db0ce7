/*
 * Forwards the abandon-edit and blur-status callbacks to static helpers on the render edit
 * implementation. Each call passes the stored instance and the JSON string, which may be null,
 * without changing either.
 */
package com.vivo.livewallpaper.box.personalization.plugin.priritra;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

public final class PririTraCallbackAdapter implements ThemeEditInterfaceWrap.IAbandonEditCallback, ThemeEditInterfaceWrap.DoBlurStatusChangedCallback {

    /**
     * Set once in the constructor; both callbacks are routed to this instance.
     */
    @NonNull
    public final PririTraRenderEditImp renderEditImp;

    public PririTraCallbackAdapter(@NonNull PririTraRenderEditImp renderEditImp) {
        this.renderEditImp = renderEditImp;
    }

    @Override
    public void onHandleAbandonEdit(@Nullable String dataJsonStr) {
        PririTraRenderEditImp.callCheckDataChanged(renderEditImp, dataJsonStr);
    }

    @Override
    public void onHandleBlurStatusChange(@Nullable String blurResultJsonStr) {
        PririTraRenderEditImp.callBlurStatusChanged(renderEditImp, blurResultJsonStr);
    }
}
