/*
 * Runnable acting on the owner's toast window at the given x and y offsets. Mode 0 shows the
 * window as a drop-down under the seek bar and fades the toast view in. Any other mode moves the
 * already-shown window, passing -1 for width and height.
 */
package com.torviria.widget.vgearseekbar;

import com.vivo.livewallpaper.box.R;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ToastShowRunnable implements Runnable {
    public final int mode;
    public final VGearSeekBar owner;
    public final int[] offsets;

    public ToastShowRunnable(VGearSeekBar outer, int[] offset, int id) {
        mode = id;
        owner = outer;
        offsets = offset;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (owner.mToastWindow != null) {

                    owner.mToastWindow.showAsDropDown(owner, offsets[0], offsets[1]);

                    // The window is shown even when there is no toast view; only the fade needs
                    // the view.
                    if (owner.mToastView != null) {
                        Animation fadeAnim = AnimationUtils.loadAnimation(owner.mContext, R.anim.vigour_toast_show_alpha);
                        owner.mToastView.startAnimation(fadeAnim);
                    }

                }
                break;
            default:
                if (owner.mToastWindow != null) {
                    owner.mToastWindow.update(owner, offsets[0], offsets[1], -1, -1);
                }
        }

    }
}
