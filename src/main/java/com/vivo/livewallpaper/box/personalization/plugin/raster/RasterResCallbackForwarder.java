package com.vivo.livewallpaper.box.personalization.plugin.raster;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

/**
 * Each callback passes its result string, unchanged, to the handler of the RasterRenderPreEditImp
 * held here, so one object can be registered for all three events.
 */
public final class RasterResCallbackForwarder implements ThemeEditInterfaceWrap.DoBlurStatusChangedCallback,
        ThemeEditInterfaceWrap.IRasterResChangedCallback, ThemeEditInterfaceWrap.IImageIndexChangedCallback {
    public final RasterRenderPreEditImp renderEditImp;
    public RasterResCallbackForwarder(final RasterRenderPreEditImp renderEditImp ) {
        this.renderEditImp = renderEditImp;
    }

    @Override
    public void onHandleBlurStatusChange(final String result) {
        renderEditImp.onReceiveBlurStatusChange(result);
    }

    @Override
    public void onHandleImageIndexChange(final String result) {
        renderEditImp.onReceiveIndexChange(result);
    }

    @Override
    public void onHandleResChangedResult(final String result) {
        renderEditImp.onReceiveResChange(result);
    }
}
