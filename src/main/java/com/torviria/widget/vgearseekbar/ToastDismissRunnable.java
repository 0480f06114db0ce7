/*
 * Hides the seek bar's toast, animated when it lives in the root view and otherwise by dismissing
 * a showing popup window; it does nothing while the user is touching.
 */
package com.torviria.widget.vgearseekbar;

public final class ToastDismissRunnable implements Runnable {

    public final BaseVigourSeekbar seekBar;

    public ToastDismissRunnable(BaseVigourSeekbar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        if (seekBar.isToastRootView()) {
            if (seekBar.mIsTouching) return;
            seekBar.dismissToastViewAnim();
        } else {
            if (seekBar.mToastWindow != null && seekBar.mToastWindow.isShowing()) {
                if (seekBar.mIsTouching) return;
                seekBar.mToastWindow.dismiss();
            }
        }
    }
}
