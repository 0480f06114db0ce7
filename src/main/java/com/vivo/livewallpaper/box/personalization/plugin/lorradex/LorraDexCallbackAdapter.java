/*
 * Lets one LorraDexRenderPreEditImp receive page-load, blur-status, doodle-empty and
 * wallpaper-touch callbacks through a single object, each mapped one-to-one onto a method of
 * renderImp.
 */
package com.vivo.livewallpaper.box.personalization.plugin.lorradex;

import com.vivo.livewallpaper.box.personalization.ThemeEditInterfaceWrap;
import com.vivo.livewallpaper.box.personalization.bean.PageLoadCompleteBean;

/**
 * Forwards each editor callback to a static method of LorraDexRenderPreEditImp, passing the
 * held renderImp first. It keeps no other state.
 */
public final class LorraDexCallbackAdapter implements ThemeEditInterfaceWrap.IPageLoadCompleteCallback ,
        ThemeEditInterfaceWrap.DoBlurStatusChangedCallback,
        ThemeEditInterfaceWrap.OnDoodleEmptyStateCallback,
        ThemeEditInterfaceWrap.OnWallPaperTouchEvent {
    /**
     * Never reassigned; a null passed to the constructor makes every callback throw
     * NullPointerException.
     */
    public final LorraDexRenderPreEditImp renderImp;

    public LorraDexCallbackAdapter(LorraDexRenderPreEditImp renderImp) {
        this.renderImp = renderImp;
    }

    @Override
    public void onHandleBlurStatusChange(String status) {
        renderImp.receiveBlurStatusChange(status);
    }

    @Override
    public void onPageLoadComplete(final PageLoadCompleteBean bean) {
        renderImp.onPageLoadComplete(bean);
    }

    @Override
    public void onState(boolean empty) {
        // The empty flag goes to postToHandler unchanged; this adapter does no thread switching
        // itself.
        renderImp.postToHandler(empty);
    }

    @Override
    public void onTouchEvent(String action) {
        renderImp.dispatchWallpaperTouch(action);
    }
}
