/*
 * Runs deferred work for a sheet dialog reached through the dispatcher's target; the kind given at
 * construction picks what run does, and only kind 2 has any effect.
 */
package com.torviria.widget.vgearseekbar;

import app.bottomsheet.VBottomSheetDialog;
import app.dialog.GlobalLayoutDispatcher;

/**
 * A runnable of the sheet dialog. Kind 2, posted by a sheet dialog's first layout, starts its enter
 * animation: the content spring and, when the scrim fades in too, the scrim animator.
 */
public final class SheetEnterRunnable implements Runnable {
    private final GlobalLayoutDispatcher dispatcher;
    private final boolean dimAnimated;
    private final int kind;

    public SheetEnterRunnable(GlobalLayoutDispatcher dispatcher, boolean dimAnimated, int kind) {
        this.dispatcher = dispatcher;
        this.dimAnimated = dimAnimated;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 2 returns at once and does nothing.
        if (kind != 2) {
            return;
        }
        // The cast throws ClassCastException if the dispatcher's target is not a
        // VBottomSheetDialog, so only a sheet dialog's dispatcher may post kind 2.
        VBottomSheetDialog dialog = (VBottomSheetDialog) dispatcher.target;
        if (dialog.contentHelper != null) {
            dialog.contentHelper.start();
        }
        // Each part has its own null check, so a missing content helper still lets the scrim
        // animator start, and the reverse.
        if (dimAnimated && dialog.enterAnimator != null) {
            dialog.enterAnimator.start();
        }
    }
}
