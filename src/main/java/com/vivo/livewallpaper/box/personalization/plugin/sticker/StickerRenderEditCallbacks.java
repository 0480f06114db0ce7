/*
 * Bundles the editor's state callbacks and the sticker-selection listener in one object, so a
 * single instance can be registered wherever any of these interfaces is expected. The handlers
 * themselves live on StickerRenderEditImp.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.PageLoadCompleteBean;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.service.StickerServiceManager;

/**
 * 文件功能：贴纸渲染编辑回调聚合（监听多种状态）。
 */
public final class StickerRenderEditCallbacks implements ThemeEditInterfaceWrap.IAbandonEditCallback, ThemeEditInterfaceWrap.IEditModeStateCallback,
        ThemeEditInterfaceWrap.DoBlurStatusChangedCallback, ThemeEditInterfaceWrap.IStickerLayoutChangedCallback,
        ThemeEditInterfaceWrap.IStickerCountChangedCallback, ThemeEditInterfaceWrap.ISubjectStateCallback, ThemeEditInterfaceWrap.IPageLoadCompleteCallback,
        StickerServiceManager.OnStickerSelectedListener {

    /**
     * Every callback forwards its arguments unchanged to the handler method of editImp that does
     * the work. No state is kept here.
     */
    public final StickerRenderEditImp editImp;

    /**
     * editImp must be non-null; otherwise each callback throws NullPointerException when it is
     * invoked.
     */
    public StickerRenderEditCallbacks(StickerRenderEditImp editImp) {
        this.editImp = editImp;
    }

    @Override
    public void onHandleAbandonEdit(String token) {
        editImp.handleAbandonEdit(token);
    }

    @Override
    public void onHandleBlurStatusChange(String str) {
        editImp.handleBlurStatusChange(str);
    }

    @Override
    public Object onHandleEditModeState(int param) {
        // The Object returned to the caller comes straight from handleEditModeState.
        return editImp.handleEditModeState(param);
    }

    @Override
    public void onHandleStickerCountChanged(int action, boolean isFiniteStroke) {
        editImp.handleStickerCountChanged(action, isFiniteStroke);
    }

    @Override
    public void onHandleStickerLayoutChanged() {
        editImp.handleStickerLayoutChanged();
    }

    @Override
    public void onPageLoadComplete(PageLoadCompleteBean pageLoadCompleteBean) {
        // The bean is passed by reference, so any change editImp makes to it is visible to the
        // caller.
        editImp.handlePageLoadComplete(pageLoadCompleteBean);
    }

    @Override
    public void onStickerSelected(String actionName, String activity, int experimentType, String packageName, String label, int taskId, int width) {
        // All seven values are passed on in the same order the listener receives them.
        editImp.handleStickerSelected(actionName, activity, experimentType, packageName, label, taskId, width);
    }

    @Override
    public Object onSubjectState(Boolean param) {
        // param is a boxed Boolean, so null is possible and is handed on as null rather than
        // unboxed here.
        return editImp.handleSubjectState(param);
    }
}
