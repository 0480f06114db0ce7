/*
 * Adapts two ThemeEditInterfaceWrap callbacks, abandon-edit and blur-status change, onto one
 * GraphicsRenderEditImp. It hands each message string to that class's static dispatch methods,
 * which reach its private handlers.
 */
package com.vivo.livewallpaper.box.personalization.plugin.graphics;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

public final class GraphicsEditCallbackForwarder
        implements ThemeEditInterfaceWrap.IAbandonEditCallback, ThemeEditInterfaceWrap.DoBlurStatusChangedCallback {
    /**
     * Set once at construction, and every callback call goes to this instance.
     */
    public final GraphicsRenderEditImp renderEditImp;

    public GraphicsEditCallbackForwarder(GraphicsRenderEditImp renderEditImp) {
        this.renderEditImp = renderEditImp;
    }

    @Override
    public void onHandleAbandonEdit(String something) {
        GraphicsRenderEditImp.dispatchAbandonEdit(renderEditImp, something);
    }

    @Override
    public void onHandleBlurStatusChange(String something) {
        GraphicsRenderEditImp.dispatchBlurStatusChange(renderEditImp, something);
    }
}
