/*
 * Wraps one StickerRenderEditImp call as a Runnable that can be posted for later; the action code
 * picks which call.
 */
package com.vivo.livewallpaper.box.personalization.plugin.sticker;

public final class RenderEditRunnable implements Runnable {

    public final int action;

    public final StickerRenderEditImp editImp;

    public RenderEditRunnable(StickerRenderEditImp editImp, int type) {
        this.action = type;
        this.editImp = editImp;
    }

    @Override
    public final void run() {
        // Code 0 shows the sticker-limit toast; every other code runs the page-load timeout
        // handling.
        switch (action) {
            case 0:
                editImp.showStickerLimitToastMessage();
                break;
            default:
                editImp.handlePageLoadTimeout();
                break;
        }
    }

}
