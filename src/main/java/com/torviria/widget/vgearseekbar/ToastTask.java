/*
 * Performs one toast step for a seek bar; data holds either an int array offset or a String, as
 * the mode requires.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import java.io.Serializable;

/**
 * Mode 0 shows the toast window, mode 1 moves it, any other mode announces the given text.
 */
public final class ToastTask implements Runnable {

    public final int mode;

    public final AbstractVSeekbar target;

    public final Serializable data;

    public ToastTask(AbstractVSeekbar target, Serializable data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                PopupWindow toastWindow = j_.mToastWindow;
                if (toastWindow == null) {
                    return;
                }
                // data must be an int array whose first two entries are the x and y offsets from
                // the seek bar, which serves as anchor.
                int[] locationF = (int[]) data;
                toastWindow.showAsDropDown(j_, locationF[0], locationF[1]);
                if (j_.mToastView != null) {
                    // The show animation is loaded fresh on each run and only when a toast view
                    // exists; the window is shown either way.
                    Animation amToastShow = AnimationUtils.loadAnimation(j_.mContext, R.anim.vigour_toast_show_alpha);
                    j_.mToastView.startAnimation(amToastShow);
                }
            }
            case 1 -> {
                BaseVigourSeekbar j_ = (BaseVigourSeekbar) target;
                int[] location = (int[]) data;
                // Width and height of -1 make PopupWindow keep its current size and only move.
                j_.mToastWindow.update(j_, location[0], location[1], -1, -1);
            }
            default -> {
                // Any data that is not a String throws ClassCastException here; the text is read
                // out through the target's announceForAccessibility.
                String contentDesc = (String) data;
                target.announceForAccessibility(contentDesc);
            }
        }
    }
}
