/*
 * Forwards theme-edit callbacks and spatial region changes to a single
 * ThreeDimensionalRenderEditImp, passing each string argument unchanged to the matching method on
 * it. It keeps no state beyond that reference, so the edit implementation receives calls in the
 * order they arrive here. Several target names differ from the callback names; for example,
 * onHandle3DButtonChange goes to on3DButtonChange and onScrollStateChangedCallback goes to
 * onScrollState.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;

import app.spatial.RegionListener;

// 将主题编辑相关回调转发给 ThreeDimensionalRenderEditImp
public final class ThreeDimensionalEditCallbackAdapter implements ThemeEditInterfaceWrap.I3DExpandImageCallback, ThemeEditInterfaceWrap.I3DButtonChangeCallback, ThemeEditInterfaceWrap.IEditThemeTitleClickCallback, ThemeEditInterfaceWrap.IEditModePreparedCallback, ThemeEditInterfaceWrap.IScrollStateChangedCallback, ThemeEditInterfaceWrap.ITwoFingersPinchChangedCallback, ThemeEditInterfaceWrap.IPageChangedCallback, ThemeEditInterfaceWrap.IScreenChangeCallback, RegionListener {

    /**
     * Every callback forwards to this same editImp; it is not checked for null here.
     */
    public final ThreeDimensionalRenderEditImp editImp;

    /**
     * editImp is final, so sending callbacks to another edit implementation takes a new adapter.
     */
    public ThreeDimensionalEditCallbackAdapter(ThreeDimensionalRenderEditImp editImp) {
        this.editImp = editImp;
    }

    @Override
    public void onRegionChanged(float x, float y, float scale, float width, int width2,
            int height) {
        // The two integer sizes go first and the float named width goes last; this order must stay
        // in step with onPlayerRender.
        editImp.onPlayerRender(width2, height, x, y, scale, width);
    }

    @Override
    public void onEditModePreparedCallback(String result) {
        editImp.onEditModePrepared(result);
    }

    @Override
    public void onHandle3DButtonChange(String text) {
        editImp.on3DButtonChange(text);
    }

    @Override
    public void onHandle3DExpandImage(String text) {
        editImp.on3DExpandImage(text);
    }

    @Override
    public void onHandleEditThemeTitleClick(String text) {
        editImp.onEditThemeTitleClick(text);
    }

    @Override
    public void onPageChangedCallback(String result) {
        editImp.onPageChanged(result);
    }

    @Override
    public void onScreenChange(String result) {
        editImp.onScreenChange(result);
    }

    @Override
    public void onScrollStateChangedCallback(String result) {
        editImp.onScrollState(result);
    }

    @Override
    public void onTwoFingersPinchChangedCallback(String result) {
        editImp.onTwoFingersPinch(result);
    }
}
