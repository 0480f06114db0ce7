/*
 * Sends the end of a dynamic animation to a static DragAnimHelper method chosen by mode, along
 * with the helper, the animation, its trigger flag and both float values. Mode 0 goes to
 * onPrimarySettle; every other mode goes to onSecondarySettle.
 */
package com.vivo.livewallpaper.box.personalization.plugin.raster.panelview.adapter;

import androidx.dynamicanimation.animation.DynamicAnimation;

// 按 mode 将动画结束回调分发给 DragAnimHelper
public final class DragAnimDelegate implements DynamicAnimation.OnAnimationEndListener {

    public final int mode;
    public final DragAnimHelper helper;

    public DragAnimDelegate(DragAnimHelper helper, int mode) {
        this.mode   = mode;
        this.helper = helper;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation settle,
                                   boolean wasTriggered,
                                   float vTx, float vTy) {
        switch (mode) {
            case 0: DragAnimHelper.onPrimarySettle(helper, settle, wasTriggered, vTx, vTy); break;
            default: DragAnimHelper.onSecondarySettle(helper, settle, wasTriggered, vTx, vTy); break;
        }
    }
}
